/*
 * Keeps one lazily created native ad loader and hands each finished load to a single pending
 * callback. loadAd stores the callback and builds the loader with size extras on first use. It
 * then delivers a cached ad at once, waits while a load is running, or issues a request whose
 * outcome arrives through networkListener. Every delivery path clears the callback before invoking
 * it, so each callback fires once, and a later loadAd replaces a callback that is still waiting.
 */
package app.ads;

import android.content.Context;
import android.text.TextUtils;

import app.ads.util.AdUtils;

import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;

import java.util.HashMap;

public class NativeAdManager {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * manager.
     */
    public static volatile NativeAdManager instance;

    public static NativeAdManager getInstance() {
        if (null == instance) {
            synchronized (NativeAdManager.class) {
                if (null == instance) {
                    instance = new NativeAdManager();
                }
            }
        }
        return instance;
    }

    public AdLoadCallback callback;
    public ATNative nativeLoader;

    public void loadAd(Context context, String placementId, AdLoadCallback callback) {
        // An empty id fails at once with code 0 and leaves any earlier pending callback in place.
        if (TextUtils.isEmpty(placementId)){
            if (callback != null){
                callback.onFail(0,"id avail");
            }
            return;
        }
        this.callback = callback;
        // The loader is built with the first placementId passed; later calls with another id reuse
        // that same loader.
        if (nativeLoader == null) {
            nativeLoader = new ATNative(context,placementId,networkListener);
            HashMap<String, Object> localExtra = new HashMap<>();
            //原生信息流广告视图的宽度
            localExtra.put("key_width", AdUtils.getMinScreenSize(context));
            //原生信息流广告视图的高度
            localExtra.put("key_height", -2);
            //广点通原生广告视图的高度
            localExtra.put("gdtad_height", -2);

            // Extras are set only once, when the loader is created, so later size changes are not
            // picked up.
            nativeLoader.setLocalExtra(localExtra);
        }
        ATAdStatusInfo ready = nativeLoader.checkAdStatus();
        // When the loader reports ready but getNativeAd returns null, a new request is made and
        // networkListener delivers the result to the stored callback.
        if (ready.isReady()) {
            if (this.callback != null) {
                NativeAd nativeAd = nativeLoader.getNativeAd();
                if (nativeAd != null) {
                    if (this.callback != null) {
                        AdLoadCallback cb = this.callback;
                        this.callback = null;
                        cb.onNativeAd(nativeAd);
                    }
                } else {
                    nativeLoader.makeAdRequest();
                }
            }
            return;
        }
        // A running load finishes in networkListener, which reads the callback that was just
        // stored.
        if (ready.isLoading()) {
            return;
        }

        // Neither ready nor loading: any ad still held by the loader is delivered first, and only
        // when there is none is a fresh request made.
        if (this.callback != null) {
            NativeAd nativeAd = nativeLoader.getNativeAd();
            if (nativeAd != null) {
                if (this.callback != null) {
                    AdLoadCallback cb = this.callback;
                    this.callback = null;
                    cb.onNativeAd(nativeAd);
                }
                return;
            }
        }
        nativeLoader.makeAdRequest();
    }

    public ATNativeNetworkListener networkListener = new ATNativeNetworkListener() {
        @Override
        public void onNativeAdLoaded() {
            // A load success with no retrievable ad is reported to the callback as failure code 0.
            if (callback != null) {
                NativeAd nativeAd = nativeLoader == null ? null : nativeLoader.getNativeAd();
                if (nativeAd != null) {
                    if (callback != null) {
                        AdLoadCallback cb = callback;
                        callback = null;
                        cb.onNativeAd(nativeAd);
                    }
                    return;
                }
            }
            if (callback != null) {
                AdLoadCallback cb = callback;
                callback = null;
                cb.onFail(0,"null");
            }
        }

        @Override
        public void onNativeAdLoadFail(AdError adError) {
            // The SDK's error code is converted to an int through AdUtils.parseIntSafe before it
            // reaches the callback.
            int errCode = AdUtils.parseIntSafe(adError.getCode());
            String errMsg = adError.getFullErrorInfo();
            if (callback != null) {
                AdLoadCallback cb = callback;
                callback = null;
                cb.onFail(errCode, errMsg);
            }
        }
    };
}
