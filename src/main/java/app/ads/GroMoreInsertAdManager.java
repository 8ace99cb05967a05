/*
 * Keeps at most one GroMore interstitial per unit id in ads, and either shows it or keeps it for
 * later. showAd and cacheAd both go through load and differ only in whether a ready or newly
 * loaded ad is shown. A shown ad leaves the map, so the next call loads a fresh one. Events go to
 * the single listener field, which each call replaces.
 */
package app.ads;

import android.app.Activity;

import app.ads.api.AdEventListener;

import com.bytedance.msdk.api.GMAd;

import java.util.HashMap;
import java.util.Map;

/**
 * GroMore interstitials: shows a ready ad, waits while one loads, else loads then shows.
 */
public class GroMoreInsertAdManager {
    public static volatile GroMoreInsertAdManager instance;

    public static GroMoreInsertAdManager getInstance() {
        if (null == instance) {
            synchronized (GroMoreInsertAdManager.class) {
                if (null == instance) {
                    instance = new GroMoreInsertAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Shared by all unit ids, so the last showAd or cacheAd caller receives events, even for an ad
     * that another call started.
     */
    public AdEventListener listener;
    public final Map<String, GMAd> ads = new HashMap<>();

    public void showAd(Activity activity, String id, AdEventListener listener) {
        this.listener = listener;
        load(activity, id, true);
    }

    public void cacheAd(Activity activity, String id, AdEventListener listener) {
        this.listener = listener;
        load(activity, id, false);
    }

    /**
     * Example: cacheAd on an id creates and loads the ad with show false. A showAd that arrives
     * while that load is running only replaces listener and returns, so the ad is not shown when
     * it loads. It stays ready in the map for the next showAd, which removes it and shows it.
     */
    private void load(final Activity activity, String id, final boolean show) {
        GMAd ad = ads.get(id);
        if (ad != null && ad.isReady()) {
            if (show) {
                ads.remove(id);
                ad.show(activity, null);
            }
            return;
        }
        if (ad != null && ad.isLoading()) {
            return;
        }
        ad = new GMAd(id, false);
        ads.put(id, ad);
        ad.load(activity, new GMAd.Listener() {
            @Override
            public void onLoaded(GMAd ad) {
                if (show) {
                    ads.remove(ad.unitId);
                    ad.show(activity, null);
                }
            }

            @Override
            public void onFailed(GMAd ad, int code, String msg) {
                AdLog.logError("GroMoreInsert-->code:" + code + ",message:" + msg);
                // Dropping the failed ad lets the next call start a new load. The listener is
                // cleared before onAdFailed, so a failure is reported once.
                ads.remove(ad.unitId);
                if (listener != null) {
                    AdEventListener l = listener;
                    listener = null;
                    l.onAdFailed(code, msg);
                }
            }

            @Override
            public void onShown(GMAd ad) {
                if (listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void onClicked(GMAd ad) {
                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void onClosed(GMAd ad) {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
    }
}
