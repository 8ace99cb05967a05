package app.ads;

import android.content.SharedPreferences;

public class SharedPrefs {
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public static SharedPrefs instance;
    static {
        // Created eagerly. prefs and prefsEditor are not set here and start null.
        instance = new SharedPrefs();
    }

    public static synchronized SharedPrefs getInstance() {
        return instance;
    }
}
