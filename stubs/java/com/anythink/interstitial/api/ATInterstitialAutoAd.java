// Stand-in for the TopOn (AnyThink) ad SDK: auto-loading interstitial. show() posts show, then close.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandIn;

import java.util.HashMap;
import java.util.Map;

public class ATInterstitialAutoAd {
    static final Map<String, Integer> STATUS = new HashMap<>();

    public static void init(Context context, String[] ids, ATInterstitialAutoLoadListener l) {
        for (String id : ids) {
            StandIn.load(STATUS, id, () -> l.onInterstitialAutoLoaded(id), e -> l.onInterstitialAutoLoadFail(id, e));
        }
    }

    public static ATAdStatusInfo checkAdStatus(String id) {
        return StandIn.status(STATUS, id);
    }

    /**
     * Unlike the real SDK, this shows no ad screen and close does not wait for the user.
     */
    public static void show(Activity activity, String id, ATInterstitialAutoEventListener l) {
        if (!StandIn.take(STATUS, id)) {
            StandIn.post(() -> l.onInterstitialAdVideoError(new AdError("4002", "ad not ready")));
            return;
        }
        ATAdInfo info = new ATAdInfo(id);
        StandIn.post(() -> l.onInterstitialAdShow(info), () -> l.onInterstitialAdClose(info));
    }
}
