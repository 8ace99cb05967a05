/*
 * A splash ad container. loadAd creates a GroMore ad, shows it inside this view once it loads and
 * relays show and click to adListener. On close it builds an AdResult from the ad's price data and
 * delivers onAdResult, then onAdClosed, once. A failure goes through notifyError. Detaching
 * destroys the ad and drops the listener, so no event reaches the caller after the view leaves the
 * window.
 */
package app.ads.core;

import android.content.Context;

import app.ads.AdLog;
import app.ads.api.AdEventListener;
import app.ads.api.AdNetwork;
import app.ads.api.AdResult;
import app.ads.api.view.AdContainerView;
import app.ads.util.AdUtils;

import com.bytedance.msdk.api.GMAd;

/**
 * Hosts a GroMore splash ad; show, click, close and failure reach adListener, close once.
 */
public class GroMoreSplashView extends AdContainerView {
    public GMAd splashAd;

    public GroMoreSplashView(Context context) {
        super(context, null, 0);
    }

    public void loadAd(String id, AdEventListener listener) {
        // Set before loading so that an early failure still reaches it.
        adListener = listener;
        splashAd = new GMAd(id, false);
        splashAd.load(getContext(), new GMAd.Listener() {
            @Override
            public void onLoaded(GMAd ad) {
                // Clears any earlier content so the ad is the only child.
                removeAllViews();
                ad.show(AdUtils.getActivity(getContext()), GroMoreSplashView.this);
            }

            @Override
            public void onFailed(GMAd ad, int code, String msg) {
                notifyError(code, msg);
            }

            @Override
            public void onShown(GMAd ad) {
                if (adListener != null) {
                    adListener.onShow();
                }
            }

            @Override
            public void onClicked(GMAd ad) {
                if (adListener != null) {
                    adListener.onClick();
                }
            }

            @Override
            public void onClosed(GMAd ad) {
                AdResult result = new AdResult();
                result.success = true;
                result.cpm = ad.getEcpm();
                result.precision = ad.getPrecision();
                result.firmId = ad.getFirmId();
                result.showId = ad.getShowId();
                result.platform = AdNetwork.GroMore;
                AdLog.logDebug("GroMoreSplash-->close:" + result);
                removeAllViews();
                if (adListener != null) {
                    AdEventListener cb = adListener;
                    // Cleared first, so a repeated close or a later error reaches no one.
                    adListener = null;
                    cb.onAdResult(result);
                    cb.onAdClosed();
                }
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // destroy releases the SDK ad; nulling the field keeps a second detach from destroying it
        // again.
        if (splashAd != null) {
            splashAd.destroy();
            splashAd = null;
        }
        removeAllViews();
        adListener = null;
    }
}
