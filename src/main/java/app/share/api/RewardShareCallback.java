/*
 * Bridges the reward-claim request's observer to a plain RequestCallback: failures forward the
 * code and message, and success forwards only the payload unwrapped from the response. A null
 * callback makes both paths silent past the base class.
 */
package app.share.api;

import android.content.Context;

import core.net.callback.RequestCallback;
import core.net.observer.BaseObserver;

import com.heat.uncertainty.net.bean.BaseBean;
import com.weltafen.def.share.bean.RewardShareResult;

public class RewardShareCallback extends BaseObserver<RewardShareResult>{

    public final RequestCallback callback;
    public RewardShareCallback(Context context, RequestCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void onFailure(BaseBean bean) {
        // Base handling runs first, so it still happens when no callback is set.
        super.onFailure(bean);
        if (null != callback) {
            callback.onFailure(bean.getCode(), bean.getMessage());
        }
    }

    @Override
    public void onResult(BaseBean<RewardShareResult> bean) {
        if (null != callback) {
            callback.onSuccess(bean.getData());
        }
    }
}
