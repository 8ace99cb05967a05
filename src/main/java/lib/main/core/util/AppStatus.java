package lib.main.core.util;

import android.util.Pair;

/**
 * Start-up status: first = the stored review flag (true skips the splash ad), second = when it
 * was read (ms). ready turns true once InitThread has read it.
 */
public class AppStatus {
    public static volatile boolean ready;
    private static Pair<Boolean, Long> status;

    public static synchronized void refresh() {
        PrefsUtils utils = PrefsUtils.getInstance();
        boolean review = utils.prefs != null && utils.prefs.getBoolean("review", false);
        status = new Pair<>(review, System.currentTimeMillis());
    }

    public static synchronized void release() {
        status = null;
        ready = false;
    }

    public static synchronized Pair<Boolean, Long> getStatus() {
        if (status == null) refresh();
        return status;
    }
}
