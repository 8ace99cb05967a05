/*
 * Holds process-wide ad settings (context, reward listener, extra-parameter provider and SDK user
 * id), resolves the user id and turns ad events into debug log lines.
 */
package app.ads;

import android.content.Context;
import android.text.TextUtils;

import app.ads.api.AdEventListener;
import app.ads.api.AdExtraProvider;
import app.ads.api.AdNetwork;

public class AdManager {
    /**
     * volatile together with the double check in getInstance, so only one instance is built and
     * other threads see it fully constructed.
     */
    public static volatile AdManager instance;

    public static AdManager getInstance() {
        if (null == instance) {
            synchronized (AdManager.class) {
                if (null == instance) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    public Context context;
    public AdEventListener rewardListener;
    public AdExtraProvider extraProvider;
    public String sdkUid;

    public String getUserId() {
        // A set sdkUid wins; otherwise the stored "sdk_uid" preference is read, or null comes back
        // when SharedPrefs has no prefs.
        if (!TextUtils.isEmpty(sdkUid)) {
            return sdkUid;
        }
        SharedPrefs.init();
        SharedPrefs prefs = SharedPrefs.getInstance();
        return prefs.prefs == null ? null : prefs.prefs.getString("sdk_uid", null);
    }

    /**
     * type 0 reward video; event 1 loaded, 2 load failed, 3 shown, 4 play failed.
     */
    public void reportEvent(String placementId, int type, AdNetwork network, int event, int code, String msg) {
        // Only logs; nothing is sent or kept.
        AdLog.logDebug("event-->id:" + placementId + ",type:" + type + ",platform:" + network
                + ",event:" + event + ",code:" + code + ",msg:" + msg);
    }
}
