/*
 * Drives the app from its launch intent inside Robolectric, one screen at a time. Each activity
 * named in a started intent is built and recorded. The main looper is then advanced in 100 ms
 * steps, with short real sleeps, until another activity starts or about ten seconds pass. The
 * current screen's visible texts are printed, and the next listed tap is made when no new screen
 * opened. At the end the last screen, dialogs included, is drawn into a PNG.
 */
package com.weltafen.def;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.TextView;

import com.batch.financier.scissor.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start in its host (scripts/start.sh): runs the launcher from the manifest against the
 * server given by -Dapi.base.url, follows each screen it opens and prints what it shows, then taps
 * the views named in -Dtaps (resource ids, comma-separated) in turn, and saves the last screen to
 * -Dscreen.png. Not a test (Surefire does not pick this name).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppStart {

    /**
     * Running through JUnitCore gives the Robolectric runner its environment; the exit status is 0
     * only when the run succeeded.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // Registers the raw music resource with a 600000 ms duration so that the shadow media
        // player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + app.getPackageName() + "/" + R.raw.music), new ShadowMediaPlayer.MediaInfo(600000, 0));
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // An unset property splits into one empty entry, so the loop stops at its first tap check;
        // "a,b" gives two taps.
        String[] taps = System.getProperty("taps", "").split(",");
        int tapped = 0;
        while (true) {
            if (intent != null) {
                Activity next = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup().get();
                // Every built activity is kept so that windows() can leave out the windows of
                // screens that are no longer current.
                opened.add(current = next);
            }
            intent = null;
            // At most 100 rounds of 100 ms, which is up to 10 s of looper time per screen. The 50
            // ms real sleep gives other threads time to post their results.
            for (int i = 0; i < 100 && intent == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                intent = shadowOf(current).getNextStartedActivity();
                if (intent == null) Thread.sleep(50);
            }
            List<String> texts = new ArrayList<>();
            for (View window : windows()) collect(window, texts);
            System.out.println("== " + current.getClass().getSimpleName() + " shows: " + texts);
            // A new screen was started, so it is built and printed before any tap is spent.
            if (intent != null) continue;
            if (tapped == taps.length || taps[tapped].isEmpty()) break;
            String name = taps[tapped++];
            // getIdentifier gives 0 for a name that has no id resource.
            int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
            View target = null;
            // The first window holding the id wins, in bottom-first order.
            for (View window : windows()) if (target == null) target = window.findViewById(id);
            if (target == null) {
                System.out.println("== " + name + " is not on the " + current.getClass().getSimpleName() + " screen");
                break;
            }
            System.out.println("== tap " + name);
            target.performClick();
        }
        save(System.getProperty("screen.png", "target/screen.png"));
    }

    final List<Activity> opened = new ArrayList<>();
    Activity current;

    /** The current activity's window and its dialogs, bottom first. */
    List<View> windows() {
        List<View> windows = new ArrayList<>();
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            boolean other = false;
            // A window is dropped when its token equals the decor token of an opened activity
            // other than the current one. This leaves out earlier screens and their dialogs.
            for (Activity a : opened) other |= a != current && token(a.getWindow().getDecorView()) == token(window);
            if (!other) windows.add(window);
        }
        // Sorted by window type, lower first; List.sort is stable, so windows of equal type keep
        // their order.
        windows.sort((a, b) -> ((WindowManager.LayoutParams) a.getLayoutParams()).type
                - ((WindowManager.LayoutParams) b.getLayoutParams()).type);
        return windows;
    }

    static void collect(View view, List<String> out) {
        // An invisible view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null && view.getId() != View.NO_ID) {
            out.add("[image " + view.getResources().getResourceEntryName(view.getId()) + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    static Object token(View window) {
        return ((WindowManager.LayoutParams) window.getLayoutParams()).token;
    }

    void save(String path) throws Exception {
        View decor = current.getWindow().getDecorView();
        // The bitmap takes the current decor's size, and the windows are drawn into it in the
        // order windows() gives.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View window : windows()) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window.getLayoutParams();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                // A dimming window first darkens what is already drawn: a dimAmount of 0.6 gives
                // black at alpha 153.
                canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            }
            Rect frame = new Rect();
            // Gravity places each window inside the bitmap, so a centered dialog smaller than the
            // screen lands in the middle.
            Gravity.apply(lp.gravity, window.getWidth(), window.getHeight(), new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), frame);
            canvas.save();
            canvas.translate(frame.left, frame.top);
            window.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen saved to " + path);
    }
}
