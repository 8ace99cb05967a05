package app.ads.core;

import android.content.Context;
import android.text.TextUtils;

import app.ads.AdLog;

import com.bytedance.msdk.api.GMAd;

import java.util.HashMap;
import java.util.Map;

/**
 * GroMore native ads: loads and keeps one ad per id. Only the latest errorListener hears of a
 * failure, once.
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
    public final Map<String, GMAd> ads = new HashMap<>();

    public void loadAd(Context context, String id, AdErrorListener listener) {
        errorListener = listener;
        if (TextUtils.isEmpty(id)) {
            notifyError(0, "id avail");
            return;
        }
        GMAd ad = ads.get(id);
        if (ad != null && ad.isReady()) {
            errorListener = null;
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
            }

            @Override
            public void onFailed(GMAd ad, int code, String msg) {
                ads.remove(ad.unitId);
                notifyError(code, msg);
            }
        });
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
