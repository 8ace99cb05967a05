// Stand-in for the TopOn (AnyThink) ad SDK: a loaded native ad; it renders an "AD" placeholder (click: onAdClicked) and reports its
// impression once prepared.
package com.anythink.nativead.api;

import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.StandIn;

public class NativeAd {
    private final ATAdInfo info;
    private ATNativeEventExListener listener;

    public NativeAd(String placementId) {
        info = new ATAdInfo(placementId);
    }

    /**
     * Does nothing here, while the SDK records an impression for the ad.
     */
    public void manualImpressionTrack() {
    }

    public void setNativeEventListener(ATNativeEventExListener listener) {
        this.listener = listener;
    }

    /**
     * Always true here, while the SDK answers by the kind of ad it loaded.
     */
    public boolean isNativeExpress() {
        return true;
    }

    public void renderAdContainer(ATNativeAdView view, View selfRenderView) {
        int height = (int) (120 * view.getResources().getDisplayMetrics().density);
        view.addView(StandIn.placeholder(view.getContext(), height, v -> {
            if (listener != null) {
                listener.onAdClicked(view, info);
            }
        }));
    }

    public void prepare(ATNativeAdView view, ATNativePrepareExInfo exInfo) {
        StandIn.post(() -> {
            if (listener != null) {
                listener.onAdImpressed(view, info);
            }
        });
    }

    public void destory() {
        listener = null;
    }
}
