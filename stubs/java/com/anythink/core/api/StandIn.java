// Stand-in for the TopOn (AnyThink) ad SDK: the stand-in's shared state and helpers (not an SDK class).
// Loads succeed on the main looper; a placement id starting with "fail" fails to load (no fill).
package com.anythink.core.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public final class StandIn {
    public static final Map<String, Map<String, Object>> EXTRAS = new HashMap<>();
    static int shows;

    public static void post(Runnable... events) {
        for (Runnable r : events) {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    public static void postDelayed(Runnable r, long ms) {
        new Handler(Looper.getMainLooper()).postDelayed(r, ms);
    }

    public static boolean fails(String id) {
        return id.startsWith("fail");
    }

    /** Status map of the auto-loading ads: 1 loading, 2 ready. */
    public static ATAdStatusInfo status(Map<String, Integer> m, String id) {
        Integer s = m.get(id);
        return new ATAdStatusInfo(s != null && s == 1, s != null && s == 2);
    }

    public static void load(Map<String, Integer> m, String id, Runnable loaded, Consumer<AdError> failed) {
        m.put(id, 1);
        post(() -> {
            if (fails(id)) {
                m.remove(id);
                failed.accept(new AdError("4001", "no fill"));
            } else {
                m.put(id, 2);
                loaded.run();
            }
        });
    }

    /** Takes a ready ad for showing; false when none is ready. */
    public static boolean take(Map<String, Integer> m, String id) {
        Integer s = m.get(id);
        if (s == null || s != 2) {
            return false;
        }
        m.remove(id);
        return true;
    }

    public static TextView placeholder(Context context, int height, View.OnClickListener click) {
        TextView v = new TextView(context);
        v.setText("AD");
        v.setGravity(Gravity.CENTER);
        v.setBackgroundColor(Color.LTGRAY);
        v.setMinHeight(height);
        v.setOnClickListener(click);
        return v;
    }
}
