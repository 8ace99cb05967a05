/*
 * Loads rewarded video ads through the SDK's auto-load API, working on one placement at a time.
 * loadAd stores a one-shot callback, checks its input and refreshes the local extras. It then
 * reports an ad that is already cached, waits for a running load, or starts auto-loading, whose
 * listener reports events and answers the callback. eventListener handles playback and uses
 * rewardActivity, the screen showing the ad, together with AdManager's rewardListener;
 * rewardActivity is cleared on play failure and on close. Every path that answers the callback
 * nulls it first, so each load request is answered once.
 */
package app.ads;

import android.app.Activity;
import android.text.TextUtils;

import app.ads.api.AdEventListener;
import app.ads.api.AdExtraProvider;
import app.ads.api.AdNetwork;
import app.ads.extra.ExtraProvider;
import app.ads.util.AdUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAutoAd;
import com.anythink.rewardvideo.api.ATRewardVideoAutoEventListener;
import com.anythink.rewardvideo.api.ATRewardVideoAutoLoadListener;
import com.belmetor.platform.view.RewardAdActivity;

import java.util.HashMap;
import java.util.Map;

public class RewardAdManager {
    public static volatile RewardAdManager instance;

    public static RewardAdManager getInstance() {
        if (null == instance) {
            synchronized (RewardAdManager.class) {
                if (null == instance) {
                    instance = new RewardAdManager();
                }
            }
        }
        return instance;
    }

    public String placementId;
    public AdLoadCallback callback;
    public RewardTarget rewardActivity;

    public void loadAd(Activity activity, String id, AdLoadCallback callback) {
        // The callback is stored before validation so that notifyFail can answer it when the
        // activity is null or the id is empty.
        this.callback = callback;
        if (activity == null) {
            notifyFail(0, "context avail");
            return;
        }
        if (TextUtils.isEmpty(id)) {
            notifyFail(0, "id avail");
            return;
        }
        // Kept in a field because eventListener reports playback events under this placement.
        placementId = id;

        // Extras are refreshed on every call, even when a cached ad is reported right away.
        applyLocalExtra(id);

        ATAdStatusInfo ready = ATRewardVideoAutoAd.checkAdStatus(id);
        if (ready.isReady()) {
            if (this.callback != null) {
                AdLoadCallback cb = this.callback;
                this.callback = null;
                cb.onLoaded();
            }
            return;
        }
        // A running load reaches the listener registered by an earlier init, and that listener
        // answers the callback stored above.
        if (ready.isLoading()) {
            return;
        }

        // The listener methods read RewardAdManager.this.callback, the manager's current callback,
        // rather than the argument passed to this call.
        ATRewardVideoAutoAd.init(activity, new String[]{id}, new ATRewardVideoAutoLoadListener() {
            @Override
            public void onRewardVideoAutoLoaded(String placementId) {
                // Extras are applied again when auto-loading finishes, so user id and provider
                // values stay current.
                applyLocalExtra(placementId);

                // Each outcome is sent to AdManager with its own event code: 1 on load, 2 on load
                // failure, 3 on play start, 4 on play failure.
                AdManager.getInstance().reportEvent(placementId,
                        0, AdNetwork.TopOn,
                        1,0,null);
                if (RewardAdManager.this.callback != null) {
                    AdLoadCallback cb = RewardAdManager.this.callback;
                    RewardAdManager.this.callback = null;
                    cb.onLoaded();
                }
            }

            @Override
            public void onRewardVideoAutoLoadFail(String placementId, AdError adError) {
                AdManager.getInstance().reportEvent(placementId,
                        0, AdNetwork.TopOn,
                        2,AdUtils.parseIntSafe(adError.getCode()),adError.getFullErrorInfo());
                notifyFail(AdUtils.parseIntSafe(adError.getCode()), adError.getFullErrorInfo());
            }
        });
    }

    public ATRewardVideoAutoEventListener eventListener = new ATRewardVideoAutoEventListener() {
        @Override
        public void onReward(ATAdInfo entity) {
            // Forwards the show id, ecpm, precision, network id and the user_custom_data local
            // extra to the reward activity; any exception along the way is only printed.
            if (rewardActivity != null) {
                try {
                    double ecpm = entity.getEcpm();
                    String ecpmPrecision = entity.getEcpmPrecision();

                    int netWorkId = entity.getNetworkFirmId();

                    Map<String, Object> extraMap = entity.getLocalExtra();
                    String gmExtra = null;
                    if (null != extraMap) {
                        gmExtra = (String) extraMap.get("user_custom_data");
                        AdLog.logDebug("onRewardVerify-->gmExtra:" + gmExtra);
                    }
                    ((RewardAdActivity) rewardActivity).onReward(entity.getShowId(), ecpm, ecpmPrecision, netWorkId, gmExtra);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
            AdManager.getInstance().reportEvent(placementId,
                    0, AdNetwork.TopOn,
                    3,0,null);
            if (rewardActivity != null) {
                RewardAdActivity activity = (RewardAdActivity) rewardActivity;
                // 只在首次开始播放时通知展示
                if (!activity.shown) {
                    activity.shown = true;
                    AdEventListener listener = AdManager.getInstance().rewardListener;
                    if (listener != null) {
                        listener.onShow();
                    }
                }
            }
        }

        @Override
        public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {

        }

        @Override
        public void onRewardedVideoAdPlayFailed(AdError errCode, ATAdInfo entity) {
            AdManager.getInstance().reportEvent(placementId,
                    0, AdNetwork.TopOn,
                    4,0,"video error");
            int errorCode = AdUtils.parseIntSafe(errCode.getCode());
            String errorMsg = errCode.getFullErrorInfo();
            // The activity is detached before showing the error, so a later close event cannot
            // finish it a second time.
            if (rewardActivity != null) {
                RewardTarget target = rewardActivity;
                rewardActivity = null;
                ((RewardAdActivity) target).showError(errorCode, errorMsg);
            }

        }

        @Override
        public void onRewardedVideoAdClosed(ATAdInfo entity) {
            // Closing finishes the reward activity and detaches it, so later events for this ad
            // are ignored.
            if (rewardActivity != null) {
                RewardTarget target = rewardActivity;
                rewardActivity = null;
                ((RewardAdActivity) target).finish();
            }

        }

        @Override
        public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
            // Clicks are forwarded only while a reward activity is attached.
            if (rewardActivity != null) {
                AdEventListener listener = AdManager.getInstance().rewardListener;
                if (listener != null) {
                    listener.onClick();
                }
            }

        }
    };

    /**
     * Answers the pending load callback at most once, because it is nulled before the call.
     */
    public final void notifyFail(int code, String msg) {
        if (callback != null) {
            AdLoadCallback cb = callback;
            callback = null;
            cb.onFail(code, msg);
        }
    }

    /**
     * Builds the placement's local extras from AdManager's user id, when that id is not empty,
     * plus the extra provider's TopOn entries. Provider entries with the same key overwrite
     * user_id.
     */
    public final void applyLocalExtra(String id){
        Map<String,Object> localParams=new HashMap<>();
        if(!TextUtils.isEmpty(AdManager.getInstance().getUserId())){
            localParams.put("user_id",AdManager.getInstance().getUserId());
        }
        AdExtraProvider extraProvider = AdManager.getInstance().extraProvider;
        if(extraProvider!=null){
           // Requires the provider to be an ExtraProvider, because it is cast before getExtra is
           // called.
           Map<String,String> extra = ((ExtraProvider) extraProvider).getExtra(AdNetwork.TopOn);
           if(extra.size()>0){
               localParams.putAll(extra);
           }
        }
        ATRewardVideoAutoAd.setLocalExtra(id, localParams);
    }
}
