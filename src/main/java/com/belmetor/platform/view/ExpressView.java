/*
 * Hosts one native ad inside the view_express layout, loading it through NativeAdManager when
 * TopOn is chosen or ExpressAdManager when GroMore is chosen, based on the requested AdNetwork and
 * which SDK is present. loadAd stores the caller's listener and looks up lib_container before
 * starting a load. The view is itself the AdLoadCallback, so a loaded ad comes back through
 * onNativeAd, which builds an ATNativeAdView in lib_container and forwards impressions and clicks.
 * Every failure goes through notifyError, which empties the container and reports to the listener
 * once. Detaching destroys the held ad and drops the listener.
 */
package com.belmetor.platform.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.ads.api.AdEventListener;
import app.ads.api.AdNetwork;
import app.ads.core.AdErrorListener;
import app.ads.AdLoadCallback;
import app.ads.AdLog;
import app.ads.core.ExpressAdManager;
import app.ads.NativeAdManager;
import app.ads.util.AdUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventExListener;
import com.anythink.nativead.api.ATNativePrepareExInfo;
import com.anythink.nativead.api.NativeAd;
import com.batch.financier.scissor.R;

/**
 * 支持TopOn和GroMore
 * 可以进行关于广告的一系列操作
 */
public class ExpressView extends FrameLayout implements AdLoadCallback {
    /**
     * Passed only to the GroMore load, so GroMore errors reach notifyError the same way TopOn
     * errors arrive through onFail.
     */
    public AdErrorListener loadCallback = new AdErrorListener() {
        @Override
        public void onError(int code, String error) {
            notifyError(code, error);
        }
    };
    //聚合平台广告对象
    public NativeAd nativeAd;
    /**
     * Looked up only just before a load starts, so it is still null when loadAd fails early;
     * clearContainer checks for that.
     */
    public FrameLayout container;
    /**
     * Nulled by notifyError and on detachment, so any event that arrives after those is dropped.
     */
    public AdEventListener adListener;
    /**
     * Code used for failures found by this view rather than reported by an SDK.
     */
    public static final int defaultCode = 0;

    /**
     * 构造方法
     */
    public ExpressView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Inflating into this view is what makes lib_container findable by findViewById in loadAd.
        inflate(context, R.layout.view_express, this);
    }

    /**
     * 加载广告
     * @param id  广告ID
     * @param platform  聚合平台
     * @param callback 回调
     */
    public void loadAd(String id, AdNetwork platform, AdEventListener callback) {
        AdLog.logDebug("ExpressView-->id:" + id + ",platform:" + platform);
        // Stored before the id check so that even the empty-id failure reaches the caller.
        adListener = callback;
        //没有id表示出错
        if (TextUtils.isEmpty(id)) {
            notifyError(defaultCode, "id avail");
            return;
        }
        //平台是自动的
        if (AdNetwork.Auto == platform) {
            //是topOn平台
            if (AdUtils.hasTopOnSdk()) {
                // Auto prefers TopOn when both SDKs are present; GroMore is used only when TopOn
                // is absent.
                container = findViewById(R.id.lib_container);
                NativeAdManager.getInstance().loadAd(getContext(), id, this);
            } else if (AdUtils.hasGroMoreSdk()) {
                //是GroMore平台
                container = findViewById(R.id.lib_container);
                // GroMore gets two callbacks: loadCallback for errors and this view for the loaded
                // ad.
                ExpressAdManager.getInstance().loadAd(getContext(), id, loadCallback, this);
            } else {
                //SDK问题
                notifyError(defaultCode, "unknown platform");
            }
            //是topOn平台
        } else if (AdNetwork.TopOn == platform) {
            if (AdUtils.hasTopOnSdk()) {
                container = findViewById(R.id.lib_container);
                NativeAdManager.getInstance().loadAd(getContext(), id, this);
            } else {
                notifyError(defaultCode, "unknown topOn sdk");
            }
            //GroMore平台
        } else if (AdNetwork.GroMore == platform) {
            if (AdUtils.hasGroMoreSdk()) {
                container = findViewById(R.id.lib_container);
                ExpressAdManager.getInstance().loadAd(getContext(), id, loadCallback, this);
            } else {
                notifyError(defaultCode, "unknown GroMore sdk");
            }
            //平台未知
        } else {
            notifyError(defaultCode, "unknown platform");
        }
    }

    @Override
    public void onNativeAd(NativeAd nativeAd) {
        // Empties lib_container and destroys the replaced ad before the new ad is set up.
        clearContainer();
        if (null != this.nativeAd) {
            this.nativeAd.destory();
        }
        this.nativeAd = nativeAd;
        String err = null;
        if (null != nativeAd) {
            try {
                nativeAd.manualImpressionTrack();
                nativeAd.setNativeEventListener(new ATNativeEventExListener() {

                    @Override
                    public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                        // Impressions and clicks are forwarded only while a listener is still set;
                        // video and deeplink events are ignored.
                        if (null != adListener) {
                            adListener.onShow();
                        }
                    }

                    @Override
                    public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                        if (null != adListener) {
                            adListener.onClick();
                        }
                    }

                    @Override
                    public void onAdVideoStart(ATNativeAdView view) {
                    }

                    @Override
                    public void onAdVideoEnd(ATNativeAdView view) {

                    }

                    @Override
                    public void onAdVideoProgress(ATNativeAdView view, int progress) {

                    }

                    @Override
                    public void onDeeplinkCallback(ATNativeAdView aTNativeAdView, ATAdInfo aTAdInfo, boolean b) {

                    }
                });
                ATNativeAdView atNativeAdView = new ATNativeAdView(getContext());
                ATNativePrepareExInfo aTNativePrepareExInfo = new ATNativePrepareExInfo();
                // The ad view is added to lib_container (emptied above, so it replaces the old ad)
                // before the ad is rendered or prepared into it.
                container.addView(atNativeAdView);
                // Template ads are rendered into the view first; every ad, templated or not, is
                // then prepared with an empty prepare info.
                if (nativeAd.isNativeExpress()) {
                    //使用模版
                    nativeAd.renderAdContainer(atNativeAdView, null);
                }
                nativeAd.prepare(atNativeAdView, aTNativePrepareExInfo);
                // Success returns here, so the notifyError below runs only for a null ad or a step
                // that throws.
                return;
            } catch (Throwable e) {
                e.printStackTrace();
                err = e.getMessage();
            }
        } else {
            err = "unknown ad";
        }
        notifyError(defaultCode, err);
    }

    @Override
    public void onLoaded() {
    }

    @Override
    public void onFail(int code, String err) {
        notifyError(code, err);
    }

    //出现错误
    public final void notifyError(int code, String err) {
        AdLog.logError("adError-->code:" + code + ",error:" + err);
        clearContainer();
        if (null != adListener) {
            // Nulling the field before calling means a second error, such as an exception after a
            // null ad, gives no second onAdFailed.
            final AdEventListener listener = adListener;
            adListener = null;
            listener.onAdFailed(code, err);
        }
    }

    //清除container
    public final void clearContainer() {
        if (container != null) {
            container.removeAllViews();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != nativeAd) {
            nativeAd.destory();
            nativeAd = null;
        }
        clearContainer();
        // This also removes the inflated view_express layout itself, not just the ad inside
        // lib_container.
        removeAllViews();
        adListener = null;
    }
}
