/*
 * Passes reward ad load results to the manager's current reward activity. A completed load tells
 * that activity to show the ad, but only while the launching activity is not finishing. A failure
 * detaches the activity from the manager before handing it the error.
 */
package app.ads;

import android.app.Activity;

import com.anythink.nativead.api.NativeAd;
import com.belmetor.platform.view.RewardAdActivity;

public class RewardAdCallback implements AdLoadCallback {
    public final RewardAdManager manager;
    public final Activity activity;
    public RewardAdCallback(RewardAdManager manager, Activity activity){
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onLoaded() {
        if(activity!=null&&!activity.isFinishing()){
            if(manager.rewardActivity!=null){
                ((RewardAdActivity) manager.rewardActivity).showAd();
            }
        }
    }

    @Override
    public void onNativeAd(NativeAd ad) {

    }

    @Override
    public void onFail(int errCode, String errMsg) {
        if (manager.rewardActivity != null) {
           // Clearing the field before the call means a second failure cannot reach the same
           // activity.
           RewardTarget cb = manager.rewardActivity;
            manager.rewardActivity = null;
            ((RewardAdActivity) cb).showError(errCode, errMsg);
        }
    }
}
