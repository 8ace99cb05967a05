/*
 * Answers questions about the running App: its package name, a channel read once from the
 * manifest's meta-data and then cached, and the OAID, taken from memory or else from stored
 * preferences.
 */
package lib.main.core.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.weltafen.def.App;

public class AppInfo {
    /** The device's OAID once known (also stored as "oid"). */
    public static String oaid;
    private static Channel channel;

    public static String getPackageId() {
        return App.instance.getPackageName();
    }

    /** The manifest meta-data "CHANNEL", else "official". */
    public static synchronized Channel getChannel() {
        // The first call reads and caches under the class lock; every later call returns the same
        // Channel.
        if (channel == null) {
            String name = null;
            try {
                ApplicationInfo info = App.instance.getPackageManager()
                        .getApplicationInfo(getPackageId(), PackageManager.GET_META_DATA);
                Bundle meta = info.metaData;
                // String.valueOf keeps non-string meta values, so an integer CHANNEL of 7 becomes
                // "7". A missing key or an empty name falls back to "official".
                if (meta != null && meta.get("CHANNEL") != null) name = String.valueOf(meta.get("CHANNEL"));
            } catch (PackageManager.NameNotFoundException e) {
                // no meta-data: default channel
            }
            channel = new Channel(TextUtils.isEmpty(name) ? "official" : name);
        }
        return channel;
    }

    public static String getOaid() {
        // The in-memory value wins. Otherwise the stored "oid" is read, and before preferences are
        // opened the result is empty.
        if (!TextUtils.isEmpty(oaid)) return oaid;
        PrefsUtils utils = PrefsUtils.getInstance();
        return utils.prefs != null ? utils.prefs.getString("oid", "") : "";
    }

    public static class Channel {
        public final String name;

        public Channel(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
