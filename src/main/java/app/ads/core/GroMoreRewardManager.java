/*
 * Loads and plays GroMore rewarded videos, keeping at most one ad per unit id in ads. loadAd
 * reports once through callback whether an ad is ready. show plays the ad and removes it from the
 * map. The shared listener then reports each step through AdManager.reportEvent and drives target,
 * which must be a RewardAdActivity, until close finishes it. This class only ever clears target,
 * on close or on a show with no ready ad.
 */
package app.ads.core;

import android.app.Activity;
import android.text.TextUtils;

import app.ads.AdLoadCallback;
import app.ads.AdManager;
import app.ads.RewardTarget;
import app.ads.api.AdEventListener;
import app.ads.api.AdExtraProvider;
import app.ads.api.AdNetwork;
import app.ads.extra.ExtraProvider;

import com.belmetor.platform.view.RewardAdActivity;
import com.bytedance.msdk.api.GMAd;

import java.util.HashMap;
import java.util.Map;

/**
 * GroMore rewarded video, the counterpart of RewardAdManager: callback gets one load outcome,
 * target gets playback events until close.
 */
public class GroMoreRewardManager {
    public static volatile GroMoreRewardManager instance;

    public static GroMoreRewardManager getInstance() {
        if (null == instance) {
            synchronized (GroMoreRewardManager.class) {
                if (null == instance) {
                    instance = new GroMoreRewardManager();
                }
            }
        }
        return instance;
    }

    public RewardTarget target;
    public AdLoadCallback callback;
    public final Map<String, GMAd> ads = new HashMap<>();

    /**
     * With a ready ad, loaded is reported at once. With an ad still loading, the call returns, and
     * that load's onLoaded notifies whichever callback is current then. Otherwise a new reward ad
     * is built carrying user_id and the provider's extras.
     */
    public void loadAd(Activity activity, String id, AdLoadCallback callback) {
        this.callback = callback;
        if (TextUtils.isEmpty(id)) {
            notifyFail(0, "id avail");
            return;
        }
        GMAd ad = ads.get(id);
        if (ad != null && ad.isReady()) {
            notifyLoaded();
            return;
        }
        if (ad != null && ad.isLoading()) {
            return;
        }
        ad = new GMAd(id, true);
        AdManager manager = AdManager.getInstance();
        // An empty or null user id leaves user_id out of the request.
        if (!TextUtils.isEmpty(manager.getUserId())) {
            ad.extra.put("user_id", manager.getUserId());
        }
        AdExtraProvider provider = manager.extraProvider;
        if (provider != null) {
            // The provider must be an ExtraProvider. Its map is put after user_id, so a "user_id"
            // key there overwrites it.
            ad.extra.putAll(((ExtraProvider) provider).getExtra(AdNetwork.GroMore));
        }
        ads.put(id, ad);
        ad.load(activity, listener);
    }

    public void show(Activity activity, String id) {
        GMAd ad = ads.get(id);
        // With no ready ad, the target gets error code 0 and is dropped, so it receives nothing
        // more.
        if (ad == null || !ad.isReady()) {
            if (target != null) {
                RewardTarget t = target;
                target = null;
                ((RewardAdActivity) t).showError(0, "ad not ready");
            }
            return;
        }
        ads.remove(id);
        ad.show(activity, null);
    }

    /**
     * One listener serves every load, so events from any unit id act on the current target and
     * callback.
     */
    public final GMAd.Listener listener = new GMAd.Listener() {
        @Override
        public void onLoaded(GMAd ad) {
            AdManager.getInstance().reportEvent(ad.unitId, 0, AdNetwork.GroMore, 1, 0, null);
            notifyLoaded();
        }

        @Override
        public void onFailed(GMAd ad, int code, String msg) {
            ads.remove(ad.unitId);
            AdManager.getInstance().reportEvent(ad.unitId, 0, AdNetwork.GroMore, 2, code, msg);
            notifyFail(code, msg);
        }

        @Override
        public void onShown(GMAd ad) {
            AdManager.getInstance().reportEvent(ad.unitId, 0, AdNetwork.GroMore, 3, 0, null);
            // The activity's shown flag lets onShow reach rewardListener only once per activity,
            // even if the SDK reports the show again.
            if (target != null && !((RewardAdActivity) target).shown) {
                ((RewardAdActivity) target).shown = true;
                AdEventListener l = AdManager.getInstance().rewardListener;
                if (l != null) {
                    l.onShow();
                }
            }
        }

        @Override
        public void onClicked(GMAd ad) {
            AdEventListener l = AdManager.getInstance().rewardListener;
            if (target != null && l != null) {
                l.onClick();
            }
        }

        @Override
        public void onRewarded(GMAd ad) {
            // Reward data comes from the ad: show id, eCPM, precision, firm id and the
            // user_custom_data extra set at load time.
            if (target != null) {
                ((RewardAdActivity) target).onReward(ad.getShowId(), ad.getEcpm(), ad.getPrecision(),
                        ad.getFirmId(), ad.extra.get("user_custom_data"));
            }
        }

        @Override
        public void onClosed(GMAd ad) {
            if (target != null) {
                RewardTarget t = target;
                target = null;
                ((RewardAdActivity) t).finish();
            }
        }
    };

    /**
     * notifyLoaded and notifyFail clear callback before calling it, so each loadAd gets one
     * outcome.
     */
    public final void notifyLoaded() {
        if (callback != null) {
            AdLoadCallback cb = callback;
            callback = null;
            cb.onLoaded();
        }
    }

    public final void notifyFail(int code, String msg) {
        if (callback != null) {
            AdLoadCallback cb = callback;
            callback = null;
            cb.onFail(code, msg);
        }
    }
}
