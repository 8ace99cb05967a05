/*
 * RxJava observer that unwraps the server's BaseBean envelope and sends each answer to one of two
 * hooks. Subclasses implement onResult and may override onFailure.
 */
package core.net.observer;

import android.content.Context;
import android.util.Log;

import com.heat.uncertainty.net.bean.BaseBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * A success code goes to onResult; any other code, or a network failure (code -1), to onFailure.
 */
public abstract class BaseObserver<T> implements Observer<BaseBean<T>> {
    public final Context context;

    public BaseObserver(Context context) {
        this.context = context;
    }

    public abstract void onResult(BaseBean<T> bean);

    /**
     * The default failure handling only logs, and overriding subclasses that call super keep that
     * log.
     */
    public void onFailure(BaseBean bean) {
        Log.w("BaseObserver", "request failed: " + bean.getCode() + " " + bean.getMessage());
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseBean<T> bean) {
        // A null answer counts as a failure with code -1.
        if (bean == null) {
            onFailure(new BaseBean(-1, "empty answer"));
        } else if (bean.getCode() == BaseBean.SUCCESS) {
            onResult(bean);
        } else {
            onFailure(bean);
        }
    }

    @Override
    public void onError(Throwable e) {
        // Some throwables have no message, so their toString text is used instead.
        onFailure(new BaseBean(-1, e.getMessage() != null ? e.getMessage() : e.toString()));
    }

    @Override
    public void onComplete() {
    }
}
