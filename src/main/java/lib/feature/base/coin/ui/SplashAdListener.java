/*
 * Ad event handler that ends the splash ad step on close or on failure.
 */
package lib.feature.base.coin.ui;

import app.ads.api.AdEventListener;

import com.weltafen.def.index.view.SplashActivity;

/** The splash ad's close or failure ends the splash step. */
public class SplashAdListener extends AdEventListener {

    public final SplashActivity activity;

    public SplashAdListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        // The flag is set before navigateNext, so it is already true when navigation runs.
        activity.splashShown = true;
        activity.navigateNext();
    }

    @Override
    public void onAdFailed(int code, String msg) {
        onAdClosed();
    }
}
