/*
 * Shows a splash ad inside an ad container and turns the SDK callbacks into adListener events. A
 * finished load calls show on the view's activity with this view as the container. Dismissal
 * builds an AdResult with ecpm, precision and network id, while timeouts and no-fill go through
 * notifyError. Detaching destroys the ad and drops the listener.
 */
package app.ads;

import android.content.Context;

import app.ads.api.AdEventListener;
import app.ads.api.AdNetwork;
import app.ads.api.AdResult;
import app.ads.api.view.AdContainerView;
import app.ads.util.AdUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;

/**
 * Hosts a splash ad and forwards its events to adListener. Clearing adListener on close and on
 * detach limits onAdResult and onAdClosed to one call each.
 */
public class SplashAdView extends AdContainerView implements ATSplashAdListener {
    /**
     * Not assigned in this class; if it is still null when onAdLoaded fires, the load is reported
     * as an unknown ad error.
     */
    public ATSplashAd splashAd;

    public SplashAdView(Context context) {
        super(context, null, 0);
    }

    @Override
    public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo splashAdExtraInfo) {
        AdResult result = new AdResult();
        result.success = true;
        result.cpm = atAdInfo.getEcpm();
        result.precision = atAdInfo.getEcpmPrecision();
        result.firmId = atAdInfo.getNetworkFirmId();
        result.platform = AdNetwork.TopOn;


        AdLog.logDebug(new StringBuilder("adClose-->result:")
                .append(result.toString())
                .toString());


        // The ad's views are removed before the listener hears about the result and the close.
        removeAllViews();

        if (adListener != null) {
            AdEventListener cb = adListener;
            adListener = null;
            cb.onAdResult(result);
            cb.onAdClosed();
        }
    }

    @Override
    public void onAdClick(ATAdInfo atAdInfo) {
        if (adListener != null) {
            adListener.onClick();
        }
    }

    @Override
    public void onAdLoadTimeout() {
        notifyError(0, "timeout");
    }

    @Override
    public void onAdLoaded(boolean b) {
        // Earlier content is cleared before show places the splash in this view.
        removeAllViews();

        if (splashAd != null) {
            splashAd.show(AdUtils.getActivity(getContext()),SplashAdView.this);
        } else {
            notifyError(0, "unknown ad");
        }
    }

    @Override
    public void onAdShow(ATAdInfo atAdInfo) {
        if (adListener != null) {
            adListener.onShow();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the ad on detach and nulls the field so it cannot be shown or destroyed again.
        if (splashAd != null) {
            splashAd.onDestory();
            splashAd = null;
        }
        this.removeAllViews();
        adListener = null;
    }

    @Override
    public void onNoAdError(AdError adError) {
        // The SDK error code is converted to an int through AdUtils.parseIntSafe before
        // notifyError.
        notifyError(AdUtils.parseIntSafe(adError.getCode()), adError.getFullErrorInfo());
    }
}
