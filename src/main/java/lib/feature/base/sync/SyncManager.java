/*
 * Lazy singleton holding the latest sync data, as SyncCallback sets it.
 */
package lib.feature.base.sync;

import com.google.gson.JsonObject;

/**
 * Keeps the last sync/index data.
 */
public class SyncManager {
    /**
     * Volatile for the double-checked creation.
     */
    private static volatile SyncManager instance;
    /**
     * Null until the first successful sync.
     */
    public JsonObject syncData;

    public static SyncManager getInstance() {
        if (instance == null) {
            synchronized (SyncManager.class) {
                if (instance == null) {
                    instance = new SyncManager();
                }
            }
        }
        return instance;
    }
}
