/*
 * Base for dialogs built from a layout id: the constructor sets the content view and then calls
 * initViews, and two helpers adjust the window.
 */
package app;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        // This runs inside the super constructor chain, so a subclass's getLayoutId and initViews
        // execute before that subclass's constructor body and field initializers.
        setContentView(getLayoutId());
        initViews();
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    /** Transparent window, full width, centred. */
    public void applyDefaultStyle() {
        Window window = getWindow();
        if (window == null) return;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    public void setDimAmount(float amount) {
        Window window = getWindow();
        if (window != null) window.setDimAmount(amount);
    }
}
