/*
 * Splash ad container that chooses TopOn or GroMore from the requested AdNetwork and the installed
 * SDKs, then adds a full-size child view for that SDK and starts its load. The inherited
 * adListener is set first and handed to the child, which reports the ad's events itself; failures
 * found here go through the inherited notifyError. Detaching removes the children and drops the
 * listener.
 */
package com.belmetor.platform.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import app.ads.api.AdEventListener;
import app.ads.api.AdNetwork;
import app.ads.api.view.AdContainerView;
import app.ads.AdLog;
import app.ads.core.GroMoreSplashView;
import app.ads.SplashAdView;
import app.ads.util.AdUtils;

import com.anythink.splashad.api.ATSplashAd;

import java.util.HashMap;

/**
 * 支持TopOn和GroMore
 */
public class SplashView extends AdContainerView {
    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public void loadSplashAd(String id, AdNetwork platform, AdEventListener callback) {
        AdLog.logDebug("SplashView-->id:" + id + ",platform:" + platform);
        // Stored before the id check so the empty-id failure also reaches the caller.
        adListener = callback;
        if (TextUtils.isEmpty(id)) {
            notifyError(0, "id avail");
            return;
        }
        //AdNetwork为Auto
        if (AdNetwork.Auto == platform) {
            if (AdUtils.hasTopOnSdk()) {
                // Auto prefers TopOn when both SDKs are present, like ExpressView.
                loadTopOnAd(id);
                return;
            } else if (AdUtils.hasGroMoreSdk()) {
                final GroMoreSplashView splashAdView = new GroMoreSplashView(getContext());
                // Each call adds a new child without removing earlier ones.
                addView(splashAdView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                splashAdView.loadAd(id, adListener);
                return;
            }
            notifyError(0, "unknown platform");
        } else if (AdNetwork.TopOn == platform) {
            if (AdUtils.hasTopOnSdk()) {
                loadTopOnAd(id);
            } else {
                notifyError(0, "unknown topOn sdk");
            }
        } else if (AdNetwork.GroMore == platform) {
            if (AdUtils.hasGroMoreSdk()) {
                final GroMoreSplashView splashAdView = new GroMoreSplashView(getContext());
                addView(splashAdView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                splashAdView.loadAd(id, adListener);
            } else {
                notifyError(0, "unknown GroMore sdk");
            }
        } else {
            notifyError(0, "unknown platform");
        }
    }

    //TopOn开屏：按屏幕尺寸设置宽高后加载
    private void loadTopOnAd(String id) {
        final SplashAdView splashAdView = new SplashAdView(getContext());
        addView(splashAdView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        splashAdView.adListener = adListener;
        // The SplashAdView is passed as the third argument, and it also keeps the ATSplashAd in
        // its splashAd field.
        splashAdView.splashAd = new ATSplashAd(splashAdView.getContext(), id, splashAdView);
        HashMap<String, Object> localExtra = new HashMap<>();
        // The width comes from AdUtils.getScreenWidth, while the height below is read from the
        // display metrics.
        localExtra.put("key_width", AdUtils.getScreenWidth(splashAdView.getContext()));
        DisplayMetrics displayMetrics = splashAdView.getContext().getResources().getDisplayMetrics();
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        //高度取屏幕长边
        localExtra.put("key_height", widthPixels <= heightPixels ? heightPixels : widthPixels);
        // The extras are set before loadAd so this request uses the screen size.
        splashAdView.splashAd.setLocalExtra(localExtra);
        splashAdView.splashAd.loadAd();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the SDK child view, so a later splash load builds a new one.
        removeAllViews();
        adListener = null;
    }
}
