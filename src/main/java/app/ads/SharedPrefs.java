/*
 * Holds one process-wide SharedPreferences file named "ads" together with its editor. Both stay
 * null until init runs after AdManager has a context, and further init calls do nothing once prefs
 * is set.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public static SharedPrefs instance;
    static {
        instance = new SharedPrefs();
    }

    public static synchronized SharedPrefs getInstance() {
        return instance;
    }

    public static synchronized void init() {
        if (instance.prefs == null && AdManager.getInstance().context != null) {
            instance.prefs = AdManager.getInstance().context.getSharedPreferences("ads", Context.MODE_PRIVATE);
            instance.prefsEditor = instance.prefs.edit();
        }
    }
}
