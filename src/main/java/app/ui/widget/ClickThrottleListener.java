/*
 * Throttles clicks on a coin countdown item and decides whether a coin request may start. An
 * accepted click checks the shared CoinFreezeStore slot for the item's index while holding the
 * store's lock. An empty slot lets the countdown's listener request coins; an occupied slot
 * records the entry's id in the frozen list and shows the freeze toast instead. Subclasses must be
 * CoinCountdownItem, because onClick casts this.
 */
package app.ui.widget;

import android.text.TextUtils;
import android.view.View;

import lib.feature.base.coin.ui.CoinCountdownItem;
import lib.feature.base.coin.ui.CoinCountdownListener;
import lib.feature.base.coin.ad.CoinFreezeStore;
import core.util.AppHelper;
import core.util.CommonUtils;

import java.util.Calendar;

/**
 * CountDown click util;
 */

public abstract class ClickThrottleListener implements View.OnClickListener {
    private static final int THROTTLE_DELTA = 800;
    public long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long nowTime = Calendar.getInstance().getTimeInMillis();
        long timeD = nowTime - lastClickTime;
        // Only clicks more than 800 ms after the last accepted one pass; for example, with the
        // last accepted click at 1000, a click at 1700 is dropped and one at 1801 is taken.
        // Dropped clicks don't move lastClickTime.
        if (timeD > THROTTLE_DELTA) {
            lastClickTime = nowTime;
            CoinCountdownItem item = (CoinCountdownItem) this;
            CoinFreezeStore store = CoinFreezeStore.getInstance();
            int index = item.countdownView.index;
            boolean notFrozen;
            // An empty slot may start; otherwise its id is added to the frozen list of this index
            synchronized (store) {
                CoinFreezeStore.CoinFreezeEntry entry = store.entries[index];
                if (entry == null) {
                    notFrozen = true;
                } else {
                    int id = entry.index;
                    if (!TextUtils.isEmpty(store.frozenIds.get(index))) {
                        // A non-empty list gets ",id" appended, so "4" with id 7 becomes "4,7"; an
                        // empty or missing list is replaced by the id alone.
                        StringBuilder builder = new StringBuilder(store.frozenIds.get(index));
                        builder.append(TextUtils.isEmpty(builder.toString()) ? "" : "," + id);
                        store.frozenIds.put(index, builder.toString());
                    } else {
                        store.frozenIds.put(index, "" + id);
                    }
                    notFrozen = false;
                }
            }
            if (notFrozen) {
                if (item.countdownView.coinListener != null) {
                    CoinCountdownListener handler = (CoinCountdownListener) item.countdownView.coinListener;
                    handler.requestCoin(false, item.countdownView.index, handler.coinParams, handler.coinExtras);
                }
            } else {
                CommonUtils.showTimedToast(AppHelper.getConfig().getCoin_freeze(), 0);
            }
        }
    }
}
