/*
 * Callback pair: a result object, or an error code and message.
 */
package lib.main.core.base.callback;

public interface ApiCallback {
    void onSuccess(Object result);

    void onError(int errorCode, String errorMsg);
}
