/*
 * A successful answer with data runs in a fixed order: cache the config, write the preferences and
 * commit them, refresh AppStatus, then notify the optional callback. An empty config and any
 * request failure both end in onFailure, which logs and passes the code and message to
 * callback.onError.
 */
package lib.main.core.data.observer;

import android.content.Context;

import com.heat.uncertainty.net.bean.BaseBean;
import com.heat.uncertainty.user.bean.AppConfigBean;

import core.net.observer.BaseObserver;
import core.util.AppHelper;

import lib.main.core.base.callback.ApiCallback;
import lib.main.core.util.AppStatus;
import lib.main.core.util.PrefsUtils;

/**
 * Keeps the config in AppHelper.appConfig and stores the ad ids and the review flag.
 */
public class ConfigObserver extends BaseObserver<AppConfigBean> {
    public final ApiCallback callback;

    public ConfigObserver(Context context, ApiCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void onResult(BaseBean<AppConfigBean> bean) {
        AppConfigBean config = bean.getData();
        if (config == null) {
            // A null config takes the failure path with code -1, so the callback still hears an
            // error.
            onFailure(new BaseBean(-1, "empty config"));
            return;
        }
        AppHelper.appConfig = config;
        PrefsUtils prefsUtils = PrefsUtils.getInstance();
        // putString with a null value removes the key, so AdIds then returns an empty id.
        prefsUtils.editor.putString("splash", config.getSplash_id());
        prefsUtils.editor.putString("video", config.getVideo_id());
        prefsUtils.editor.putString("insert", config.getInsert_id());
        prefsUtils.editor.putString("express", config.getExpress_id());
        prefsUtils.editor.putBoolean("review", config.isReview());
        // commit writes synchronously, so the values are stored before AppStatus.refresh and the
        // callback run.
        prefsUtils.editor.commit();
        AppStatus.refresh();
        if (callback != null) callback.onSuccess(config);
    }

    @Override
    public void onFailure(BaseBean bean) {
        super.onFailure(bean);
        if (callback != null) callback.onError(bean.getCode(), bean.getMessage());
    }
}
