/*
 * Wraps the auto-loading interstitial API. loadAd registers one placement and hands its single
 * load result to an AdLoadCallback. autoEventListener forwards show, click, close and video errors
 * to the AdEventListener field. Both fields are public and shared across placements, so the latest
 * caller wins.
 */
package app.ads;

import android.app.Activity;

import app.ads.api.AdEventListener;
import app.ads.util.AdUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitialAutoAd;
import com.anythink.interstitial.api.ATInterstitialAutoEventListener;
import com.anythink.interstitial.api.ATInterstitialAutoLoadListener;

/**
 * Singleton for ATInterstitialAutoAd. The callback gets one load outcome; SDK events go to listener.
 */
public class InterstitialAdManager {
    public static volatile InterstitialAdManager instance;

    public static InterstitialAdManager getInstance() {
        if (null == instance) {
            synchronized (InterstitialAdManager.class) {
                if (null == instance) {
                    instance = new InterstitialAdManager();
                }
            }
        }
        return instance;
    }

    public AdEventListener listener;
    /**
     * takeCallback reads and clears this field, so at most one load outcome reaches it per loadAd.
     */
    public AdLoadCallback callback;

    /**
     * A video error ends the listener's session through notifyFail, so later show, click or close
     * events go nowhere.
     */
    public ATInterstitialAutoEventListener autoEventListener = new ATInterstitialAutoEventListener() {
        @Override
        public void onInterstitialAdShow(ATAdInfo info) {
            if (listener != null) {
                listener.onShow();
            }
        }

        @Override
        public void onInterstitialAdClicked(ATAdInfo info) {
            if (listener != null) {
                listener.onClick();
            }
        }

        @Override
        public void onInterstitialAdClose(ATAdInfo info) {
            if (listener != null) {
                listener.onAdClosed();
            }
        }

        @Override
        public void onInterstitialAdVideoError(AdError error) {
            // The SDK error code goes through AdUtils.parseIntSafe before it reaches the
            // listener's int parameter.
            notifyFail(AdUtils.parseIntSafe(error.getCode()), error.getFullErrorInfo());
        }
    };

    /**
     * A null callback only preloads; a loaded ad goes to callback.onNativeAd (no native object).
     */
    public void loadAd(Activity activity, String id, AdLoadCallback callback) {
        // Stored before init is called, so a result reported during or after init finds it. A
        // second loadAd replaces any callback that is still waiting.
        this.callback = callback;
        ATInterstitialAutoAd.init(activity, new String[]{id}, new ATInterstitialAutoLoadListener() {
            @Override
            public void onInterstitialAutoLoaded(String placementId) {
                AdLog.logDebug("Insert-->loaded:" + placementId);
                AdLoadCallback cb = takeCallback();
                if (cb != null) {
                    // null means "loaded" here; callers must not dereference the argument.
                    cb.onNativeAd(null);
                }
            }

            @Override
            public void onInterstitialAutoLoadFail(String placementId, AdError error) {
                AdLog.logError("Insert-->load fail:" + error.getFullErrorInfo());
                AdLoadCallback cb = takeCallback();
                if (cb != null) {
                    cb.onFail(AdUtils.parseIntSafe(error.getCode()), error.getFullErrorInfo());
                }
            }
        });
    }

    private AdLoadCallback takeCallback() {
        AdLoadCallback cb = callback;
        callback = null;
        return cb;
    }

    /**
     * listener is cleared before it is called, so repeated or re-entrant failures are reported
     * once.
     */
    public final void notifyFail(int code, String msg) {
        if (listener != null) {
            AdEventListener l = listener;
            listener = null;
            l.onAdFailed(code, msg);
        }
    }
}
