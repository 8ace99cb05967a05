/*
 * Turns a GroMore reward load result into calls on the manager's target, cast to RewardAdActivity.
 * Success shows the ad unless the activity is finishing; failure shows the error once.
 */
package app.ads.core;

import app.ads.AdLoadCallback;
import app.ads.RewardTarget;

import com.anythink.nativead.api.NativeAd;
import com.belmetor.platform.view.RewardAdActivity;

/**
 * Passes GroMore load results to the RewardAdActivity held by the manager.
 */
public class GroMoreRewardCallback implements AdLoadCallback {
    public final GroMoreRewardManager manager;

    public GroMoreRewardCallback(GroMoreRewardManager manager) {
        this.manager = manager;
    }

    @Override
    public void onLoaded() {
        // The cast requires target to be a RewardAdActivity or null.
        RewardAdActivity activity = (RewardAdActivity) manager.target;
        if (activity != null && !activity.isFinishing()) {
            activity.showAd();
        }
    }

    @Override
    public void onNativeAd(NativeAd ad) {
    }

    @Override
    public void onFail(int errCode, String errMsg) {
        if (manager.target != null) {
            RewardTarget t = manager.target;
            // Cleared before showError so the failure is delivered once.
            manager.target = null;
            ((RewardAdActivity) t).showError(errCode, errMsg);
        }
    }
}
