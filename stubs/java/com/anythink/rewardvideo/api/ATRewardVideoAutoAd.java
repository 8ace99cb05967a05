// Stand-in for the TopOn (AnyThink) ad SDK: auto-loading rewarded video. show() posts play start, reward, play end, closed.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandIn;

import java.util.HashMap;
import java.util.Map;

public class ATRewardVideoAutoAd {
    static final Map<String, Integer> STATUS = new HashMap<>();

    public static void init(Context context, String[] ids, ATRewardVideoAutoLoadListener l) {
        for (String id : ids) {
            StandIn.load(STATUS, id, () -> l.onRewardVideoAutoLoaded(id), e -> l.onRewardVideoAutoLoadFail(id, e));
        }
    }

    public static ATAdStatusInfo checkAdStatus(String id) {
        return StandIn.status(STATUS, id);
    }

    public static void setLocalExtra(String id, Map<String, Object> extra) {
        StandIn.EXTRAS.put(id, extra);
    }

    /**
     * The activity is ignored and nothing appears on screen, while the SDK plays the video in a
     * full-screen activity.
     */
    public static void show(Activity activity, String id, ATRewardVideoAutoEventListener l) {
        ATAdInfo info = new ATAdInfo(id);
        if (!StandIn.take(STATUS, id)) {
            StandIn.post(() -> l.onRewardedVideoAdPlayFailed(new AdError("4002", "ad not ready"), info));
            return;
        }
        StandIn.post(() -> l.onRewardedVideoAdPlayStart(info), () -> l.onReward(info),
                () -> l.onRewardedVideoAdPlayEnd(info), () -> l.onRewardedVideoAdClosed(info));
    }
}
