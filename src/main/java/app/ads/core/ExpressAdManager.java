package app.ads.core;

import android.content.Context;
import android.text.TextUtils;

import app.ads.AdLog;
import app.ads.util.AdUtils;

import com.belmetor.platform.view.ExpressView;
import com.bytedance.msdk.api.GMAd;

import java.util.HashMap;
import java.util.Map;

/**
 * GroMore native ads: loads and keeps one ad per id, and shows it in the ExpressView that asked for
 * it (none for a load only, as cacheExpress makes). Only the latest errorListener hears of a
 * failure, once; show and click reach that view's adListener.
 */
public class ExpressAdManager {
    public static volatile ExpressAdManager instance;

    public static ExpressAdManager getInstance() {
        if (null == instance) {
            synchronized (ExpressAdManager.class) {
                if (null == instance) {
                    instance = new ExpressAdManager();
                }
            }
        }
        return instance;
    }

    public AdErrorListener errorListener;
    public ExpressView expressView;
    public final Map<String, GMAd> ads = new HashMap<>();

    public void loadAd(Context context, String id, AdErrorListener listener) {
        loadAd(context, id, listener, null);
    }

    public void loadAd(Context context, String id, AdErrorListener listener, ExpressView view) {
        errorListener = listener;
        expressView = view;
        if (TextUtils.isEmpty(id)) {
            notifyError(0, "id avail");
            return;
        }
        GMAd ad = ads.get(id);
        if (ad != null && ad.isReady()) {
            errorListener = null;
            show(ad);
            return;
        }
        if (ad != null && ad.isLoading()) {
            return;
        }
        ad = new GMAd(id, false);
        ads.put(id, ad);
        ad.load(context, new GMAd.Listener() {
            @Override
            public void onLoaded(GMAd ad) {
                AdLog.logDebug("GroMoreExpress-->loaded:" + ad.unitId);
                errorListener = null;
                show(ad);
            }

            @Override
            public void onFailed(GMAd ad, int code, String msg) {
                ads.remove(ad.unitId);
                notifyError(code, msg);
            }

            @Override
            public void onShown(GMAd ad) {
                if (expressView != null && expressView.adListener != null) {
                    expressView.adListener.onShow();
                }
            }

            @Override
            public void onClicked(GMAd ad) {
                if (expressView != null && expressView.adListener != null) {
                    expressView.adListener.onClick();
                }
            }
        });
    }

    /** Shows a loaded ad in place of the view's old one; with no view it stays ready. */
    private void show(GMAd ad) {
        if (expressView != null) {
            ads.remove(ad.unitId);
            expressView.clearContainer();
            ad.show(AdUtils.getActivity(expressView.getContext()), expressView.container);
        }
    }

    public final void notifyError(int code, String msg) {
        AdLog.logError("GroMoreExpress-->code:" + code + ",message:" + msg);
        if (errorListener != null) {
            AdErrorListener l = errorListener;
            errorListener = null;
            l.onError(code, msg);
        }
    }
}
