/*
 * Reacts to an interstitial load result by showing the auto interstitial for its placement when a
 * native ad arrives. Any failure, whether reported by the loader or thrown by show, goes to the
 * owning manager's notifyFail.
 */
package app.ads;

import android.app.Activity;

import com.anythink.interstitial.api.ATInterstitialAutoAd;
import com.anythink.nativead.api.NativeAd;

public class InterstitialAdCallback implements AdLoadCallback {
    public final InterstitialAdManager owner;
    public final Activity activity;
    public final String placementId;

    public InterstitialAdCallback(InterstitialAdManager owner,Activity activity,String placementId){
        this.owner = owner;
        this.activity = activity;
        this.placementId = placementId;
    }

    @Override
    public void onNativeAd(NativeAd nativeAd) {
        AdLog.logDebug("showInsert-->onLoaded:");
        try {
            // If show throws, the failure is reported with code 0 and the throwable's message.
            ATInterstitialAutoAd.show(activity,placementId,owner.autoEventListener);
        } catch (Throwable error) {
            error.printStackTrace();
            owner.notifyFail(0,error.getMessage());
        }
    }

    @Override
    public void onFail(int code, String errorMsg) {
        AdLog.logError("showInsert-->onFail,code:"+code+",message:"+errorMsg);
        owner.notifyFail(code,errorMsg);
    }

    /**
     * Does nothing, because only onNativeAd starts the interstitial.
     */
    @Override
    public void onLoaded() {

    }
}
