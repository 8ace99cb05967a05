/*
 * Handles the sync response: when the data carries a "coins" number and a full user is loaded, it
 * overwrites that user's coin balance, then passes the data on to the callback. Failures go
 * through the base handling before the callback hears the code and message.
 */
package lib.main.core.data.observer;

import android.content.Context;

import com.google.gson.JsonObject;
import com.heat.uncertainty.net.bean.BaseBean;

import core.net.observer.BaseObserver;

import lib.main.core.base.callback.ApiCallback;

/**
 * sync/index: updates the session user's coins, then hands the data on.
 */
public class SyncObserver extends BaseObserver<JsonObject> {
    public final ApiCallback callback;

    public SyncObserver(Context context, ApiCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void onResult(BaseBean<JsonObject> bean) {
        JsonObject data = bean.getData();
        UserSession session = UserSession.getInstance();
        // Without a loaded userInfo the coins are dropped, but the callback still receives the
        // data.
        if (data != null && data.has("coins") && session.userInfo != null) {
            session.userInfo.coins = data.get("coins").getAsDouble();
        }
        if (callback != null) callback.onSuccess(data);
    }

    @Override
    public void onFailure(BaseBean bean) {
        super.onFailure(bean);
        if (callback != null) callback.onError(bean.getCode(), bean.getMessage());
    }
}
