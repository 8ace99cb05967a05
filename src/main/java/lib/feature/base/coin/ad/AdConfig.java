package lib.feature.base.coin.ad;

import android.app.Activity;
import android.content.Context;

import app.ads.AdManager;
import app.ads.SharedPrefs;
import app.ads.api.AdNetwork;
import app.ads.util.AdUtils;

import lib.main.core.data.observer.UserSession;

/**
 * The app's entry to the ad library (TopOn, as the ad test screen uses).
 */
public class AdConfig {
    public static String appKey = "";

    public static void init(Context context) {
        AdManager.getInstance().context = context.getApplicationContext();
        SharedPrefs.init();
    }

    /**
     * Readies the ad library from this activity when init has not run; bindUser sends the
     * signed-in user's id with the ad requests.
     */
    public static void attachActivity(Activity activity, boolean bindUser) {
        if (AdManager.getInstance().context == null) {
            init(activity);
        }
        if (bindUser) {
            AdUtils.saveSdkUid(UserSession.getInstance().userId);
        }
    }

    /**
     * Caches the interstitial and native ads, and the rewarded video when withVideo.
     */
    public static void preload(Activity activity, boolean withVideo) {
        AdIds ids = AdIds.getInstance();
        if (withVideo) {
            AdUtils.cacheVideo(activity, ids.getVideoId(), AdNetwork.TopOn);
        }
        AdUtils.cacheInsert(activity, ids.getInsertId(), AdNetwork.TopOn);
        AdUtils.cacheExpress(activity, ids.getExpressId(), AdNetwork.TopOn);
    }
}
