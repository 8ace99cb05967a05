/*
 * Lazy singleton over the shared preferences that reads the four ad ids by key.
 */
package lib.feature.base.coin.ad;

import lib.main.core.util.PrefsUtils;

/**
 * The ad ids the config stored in prefs; "" when none.
 */
public class AdIds {
    /**
     * Volatile for the double-checked creation in getInstance.
     */
    public static volatile AdIds instance;

    public static AdIds getInstance() {
        if (null == instance) {
            synchronized (AdIds.class) {
                if (null == instance) {
                    instance = new AdIds();
                }
            }
        }
        return instance;
    }

    public String getSplashId() {
        return get("splash");
    }

    public String getVideoId() {
        return get("video");
    }

    public String getInsertId() {
        return get("insert");
    }

    public String getExpressId() {
        return get("express");
    }

    private String get(String key) {
        // These keys match the ones ConfigObserver writes, so renaming one means renaming the
        // other.
        return PrefsUtils.getInstance().prefs.getString(key, "");
    }
}
