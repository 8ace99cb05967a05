/*
 * ApiCallback that stores a successful sync answer in its SyncManager and only logs errors.
 */
package lib.feature.base.sync;

import android.util.Log;

import com.google.gson.JsonObject;

import lib.main.core.base.callback.ApiCallback;

public class SyncCallback implements ApiCallback {
    public final SyncManager manager;

    public SyncCallback(SyncManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Object result) {
        // Locks the manager object while its data is replaced; a result that is not a JsonObject
        // throws ClassCastException.
        synchronized (manager) {
            manager.syncData = (JsonObject) result;
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        Log.w("SyncCallback", "sync failed: " + errorCode + " " + errorMsg);
    }
}
