/*
 * Receives the outcome of an ad load: ready, a native ad, or a failure.
 */
package app.ads;

import com.anythink.nativead.api.NativeAd;

public interface AdLoadCallback {
    void onLoaded();

    void onNativeAd(NativeAd ad);

    void onFail(int errCode, String errMsg);
}
