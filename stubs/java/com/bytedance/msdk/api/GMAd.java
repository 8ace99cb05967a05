// Stand-in for the GroMore (ByteDance) ad SDK: one ad of any kind, with its loader and one listener.
// Events come on the main looper. A unit id starting with "fail" fails to load (no fill). show()
// without a container posts shown, rewarded (reward ads), closed; in a container it puts an "AD"
// placeholder there (click: onClicked), posts shown, and closes after a 3 s countdown.
package com.bytedance.msdk.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class GMAd {
    public abstract static class Listener {
        public void onLoaded(GMAd ad) {
        }

        public void onFailed(GMAd ad, int code, String msg) {
        }

        public void onShown(GMAd ad) {
        }

        public void onClicked(GMAd ad) {
        }

        public void onRewarded(GMAd ad) {
        }

        public void onClosed(GMAd ad) {
        }
    }

    private static int shows;
    public final String unitId;
    public final boolean reward;
    /** Custom data sent with the ad request (user_id, user_custom_data...). */
    public final Map<String, String> extra = new HashMap<>();
    private Listener listener;
    private boolean loading, ready, destroyed;
    private String showId;

    public GMAd(String unitId, boolean reward) {
        this.unitId = unitId;
        this.reward = reward;
    }

    private void post(Runnable r, long delay) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!destroyed) {
                r.run();
            }
        }, delay);
    }

    public void load(Context context, Listener l) {
        listener = l;
        loading = true;
        post(() -> {
            loading = false;
            if (unitId.startsWith("fail")) {
                listener.onFailed(this, 40000, "no fill");
            } else {
                ready = true;
                listener.onLoaded(this);
            }
        }, 0);
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity, ViewGroup container) {
        if (!ready) {
            post(() -> listener.onFailed(this, 40001, "ad not ready"), 0);
            return;
        }
        ready = false;
        showId = "gm_show_" + (++shows);
        post(() -> listener.onShown(this), 0);
        if (container != null) {
            TextView v = new TextView(container.getContext());
            v.setText("AD");
            v.setGravity(Gravity.CENTER);
            v.setBackgroundColor(Color.LTGRAY);
            v.setOnClickListener(view -> post(() -> listener.onClicked(this), 0));
            container.addView(v, new ViewGroup.LayoutParams(-1, -1));
            post(() -> listener.onClosed(this), 3000);
            return;
        }
        if (reward) {
            post(() -> listener.onRewarded(this), 0);
        }
        post(() -> listener.onClosed(this), 0);
    }

    public double getEcpm() {
        return 10.0;
    }

    public String getPrecision() {
        return "exact";
    }

    public int getFirmId() {
        return 15;
    }

    public String getShowId() {
        return showId;
    }

    public void destroy() {
        destroyed = true;
    }
}
