/*
 * Shows a bold countdown text and registers the view as the listener for one slot of the shared
 * CoinFreezeStore. startCountdown claims the slot under the store lock. It creates an entry and
 * calls prepare, then either hides the text for a zero or negative time or starts a
 * CoinCountDownTimer that ticks once a second. Clicks on the whole view go to a CoinCountdownItem
 * built around this view.
 */
package com.weltafen.def.index.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.batch.financier.scissor.R;

import lib.feature.base.coin.ad.CoinCountDownTimer;
import lib.feature.base.coin.ad.CoinFreezeStore;
import lib.feature.base.coin.ui.CoinCountdownItem;
import core.util.AppHelper;

public class CoinCountdownView extends FrameLayout implements CoinFreezeStore.OnCountdownListener {

    public TextView countdownText;
    public int index;

    public interface OnReceiveCoinListener {
    }

    public OnReceiveCoinListener coinListener;

    public CoinCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        inflate(context, R.layout.view_coin_countdown, this);
        countdownText = findViewById(R.id.view_time);
        countdownText.getPaint().setFakeBoldText(true);
        setOnClickListener(new CoinCountdownItem(this));
    }

    /**
     * seconds holds the countdown as text. A non-numeric value becomes 0. For example, "30" gives a
     * 30000 ms timer ticking every 1000 ms with totalSeconds 30.
     */
    public void startCountdown(int index, String seconds) {
        int countdownTime = AppHelper.parseInt(seconds, 0);
        setIndex(index);
        CoinFreezeStore store = CoinFreezeStore.getInstance();
        // Checking and filling the slot under the store lock keeps two calls for the same index
        // from both creating an entry; index must lie within store.entries.
        synchronized (store) {
            CoinFreezeStore.CoinFreezeEntry coinFreezeEntry = store.entries[index];
            if (coinFreezeEntry == null) {
                store.entries[index] = (coinFreezeEntry = store.new CoinFreezeEntry(null));
            } else {
                // An existing entry means the slot is already claimed, so a repeated call leaves
                // its timer and listener untouched.
                return;
            }
            store.prepare(index);
            // 使用后台返回的秒数
            long countDownMillis = 1000L * countdownTime;
            if (countDownMillis <= 0) {
                // The new entry stays in the slot even without a timer, so later calls for this
                // index also return early.
                resetText();
            } else {
                coinFreezeEntry.listener = this;
                coinFreezeEntry.index = index;
                // countDownMillis is an exact multiple of 1000, so this is simply countdownTime
                // again, for example 30 for "30".
                coinFreezeEntry.totalSeconds = (int) (countDownMillis / 1000);
                coinFreezeEntry.passedSeconds = 0;
                coinFreezeEntry.timer = new CoinCountDownTimer(coinFreezeEntry, countDownMillis, 1000L);
                coinFreezeEntry.timer.start();
            }
        }
    }

    public void resetText() {
        if (countdownText != null) {
            countdownText.setText("");
            // GONE also frees the text's layout space, not just its pixels.
            countdownText.setVisibility(GONE);
        }
    }

    public void setIndex(int i) {
        index = i;
    }

    public void setOnReceiveCoinListener(OnReceiveCoinListener listener) {
        coinListener = listener;
    }

}
