/*
 * Callback pair for a request: the success data, or an error code and message.
 */
package core.net.callback;

public interface RequestCallback {
    void onSuccess(Object data);

    void onFailure(int code, String message);
}
