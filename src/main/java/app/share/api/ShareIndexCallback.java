/*
 * Has the same adapter shape as RewardShareCallback, but for the share index payload: the base
 * observer handles failure first, and then the code and message go to the callback. On success
 * only the unwrapped data object is handed on, and a null callback receives nothing.
 */
package app.share.api;

import android.content.Context;

import core.net.callback.RequestCallback;
import core.net.observer.BaseObserver;

import com.heat.uncertainty.net.bean.BaseBean;
import com.weltafen.def.share.bean.ShareIndexBean;

public class ShareIndexCallback extends BaseObserver<ShareIndexBean> {

    public final RequestCallback callback;

    public ShareIndexCallback(Context context, RequestCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void onFailure(BaseBean bean) {
        super.onFailure(bean);
        if (null != callback) {
            callback.onFailure(bean.getCode(), bean.getMessage());
        }
    }

    @Override
    public void onResult(BaseBean<ShareIndexBean> bean) {
        if (null != callback) {
            callback.onSuccess(bean.getData());
        }
    }
}
