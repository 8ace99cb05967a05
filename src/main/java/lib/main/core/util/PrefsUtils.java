/*
 * Keeps one preferences file and one editor for the whole process; both stay null until init runs.
 */
package lib.main.core.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences (App opens them at start-up).
 */
public class PrefsUtils {
    private static volatile PrefsUtils instance;
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    /**
     * Every caller shares the one editor this creates, so a commit by any caller writes whatever
     * the others have put before it.
     */
    public static void init(Context context, String name, int mode) {
        PrefsUtils utils = getInstance();
        utils.prefs = context.getSharedPreferences(name, mode);
        utils.editor = utils.prefs.edit();
    }

    public static PrefsUtils getInstance() {
        if (instance == null) {
            synchronized (PrefsUtils.class) {
                if (instance == null) {
                    instance = new PrefsUtils();
                }
            }
        }
        return instance;
    }
}
