/*
 * Screen helpers: laying content out under a transparent status bar, and converting dp to pixels
 * with the app's display density.
 */
package lib.main.core.util;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

import com.weltafen.def.App;

public class ScreenUtils {
    /** Transparent status bar over the content; dark = dark icons on a light page. */
    public static void setStatusBar(boolean dark, Activity activity) {
        Window window = activity.getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // The light-status-bar flag turns the icons dark, for pages with a light top.
        if (dark) flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        window.getDecorView().setSystemUiVisibility(flags);
    }

    public static int dp2px(float dp) {
        Resources res = App.instance != null ? App.instance.getResources() : Resources.getSystem();
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is
        // 27.5 + 0.5 = 28 px. Before App.instance exists, the system resources supply the density.
        return (int) (dp * res.getDisplayMetrics().density + 0.5f);
    }
}
