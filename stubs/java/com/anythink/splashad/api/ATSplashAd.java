// Stand-in for the TopOn (AnyThink) ad SDK: a splash ad. show() puts an "AD" placeholder (click: onAdClick) into the container,
// posts onAdShow, and dismisses after a 3 s countdown (advance the main looper's clock).
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandIn;

import java.util.Map;

public class ATSplashAd {
    private final String placementId;
    private final ATSplashAdListener listener;
    private boolean destroyed;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> extra) {
        StandIn.EXTRAS.put(placementId, extra);
    }

    public void loadAd() {
        StandIn.post(() -> {
            if (destroyed) {
                return;
            }
            if (StandIn.fails(placementId)) {
                listener.onNoAdError(new AdError("4001", "no fill"));
            } else {
                // Loading never times out here: isTimeout is always false and onAdLoadTimeout
                // never fires, unlike the SDK, which reports a slow load as a timeout.
                listener.onAdLoaded(false);
            }
        });
    }

    public void show(Activity activity, ViewGroup container) {
        ATAdInfo info = new ATAdInfo(placementId);
        container.addView(StandIn.placeholder(container.getContext(), 0, v -> {
            if (!destroyed) {
                listener.onAdClick(info);
            }
        }), new ViewGroup.LayoutParams(-1, -1));
        StandIn.post(() -> {
            if (!destroyed) {
                listener.onAdShow(info);
            }
        });
        StandIn.postDelayed(() -> {
            if (!destroyed) {
                listener.onAdDismiss(info, new ATSplashAdExtraInfo());
            }
        }, 3000);
    }

    public void onDestory() {
        destroyed = true;
    }
}
