/*
 * Static helpers shared across the app: the cached config, a global RxJava error handler, lenient
 * int parsing, HTML text, clipboard copying, and launching or checking installed apps. The only
 * state is appConfig, which other code sets and getConfig reads.
 */
package core.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Html;
import android.util.Log;

import com.heat.uncertainty.user.bean.AppConfigBean;
import com.weltafen.def.App;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

public class AppHelper {
    /** The last config/index answer (ConfigObserver sets it). */
    public static AppConfigBean appConfig;

    /** The config, or an empty one (no texts) before it has loaded. */
    public static AppConfigBean getConfig() {
        // The field is read into a local once, so the null check and the return see the same value
        // even if another thread replaces it.
        AppConfigBean config = appConfig;
        return config != null ? config : new AppConfigBean();
    }

    /** Errors that arrive after a request was dropped are logged instead of crashing the app. */
    public static void init() {
        // A handler that is already installed is kept, so calling init twice, or after another
        // setup, changes nothing.
        if (RxJavaPlugins.getErrorHandler() == null) {
            RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
                @Override
                public void accept(Throwable e) {
                    Log.w("AppHelper", "undelivered error", e);
                }
            });
        }
    }

    /**
     * Any failure falls back to def: null fails with a caught NullPointerException and gives def,
     * " 42 " gives 42, and "4.2" gives def.
     */
    public static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static CharSequence formatText(String s) {
        // Null becomes an empty string instead of going to the HTML parser.
        return s == null ? "" : Html.fromHtml(s, Html.FROM_HTML_MODE_LEGACY);
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Without a clipboard service the copy is skipped silently.
        if (cm != null) cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /** Opens the app's launcher screen, or tells that it is not installed. */
    public static void launchApp(Activity activity, String pkg, boolean newTask) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent == null) {
            CommonUtils.showToast("未安装该应用");
            return;
        }
        if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static boolean isAppInstalled(String pkg) {
        try {
            // Flags 0 only checks that the package exists; a missing package throws
            // NameNotFoundException, which becomes false.
            App.instance.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
