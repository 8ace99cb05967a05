// Stand-in for the TopOn (AnyThink) ad SDK: the native ad loader; it keeps one loaded ad until getNativeAd takes it.
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandIn;

import java.util.Map;

public class ATNative {
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private boolean loading;
    private NativeAd ad;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> extra) {
        StandIn.EXTRAS.put(placementId, extra);
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(loading, ad != null);
    }

    public NativeAd getNativeAd() {
        NativeAd a = ad;
        ad = null;
        return a;
    }

    /**
     * No network request, unlike the SDK: calls during a pending load are ignored; the posted
     * result fails only for "fail" ids.
     */
    public void makeAdRequest() {
        if (loading) {
            return;
        }
        loading = true;
        StandIn.post(() -> {
            loading = false;
            if (StandIn.fails(placementId)) {
                listener.onNativeAdLoadFail(new AdError("4001", "no fill"));
            } else {
                ad = new NativeAd(placementId);
                listener.onNativeAdLoaded();
            }
        });
    }
}
