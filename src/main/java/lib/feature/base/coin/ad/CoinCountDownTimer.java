/*
 * Countdown bound to one CoinFreezeStore entry. Each tick sets passedSeconds to totalSeconds minus
 * the whole seconds left. When the countdown finishes, it releases the slot and then sets
 * passedSeconds to totalSeconds. The bubble text changes only when the entry's listener is a
 * CoinCountdownView.
 */
package lib.feature.base.coin.ad;

import android.os.CountDownTimer;
import android.view.View;

import com.weltafen.def.index.view.CoinCountdownView;

/** Shows the seconds left on the bubble; when done frees its slot and hides the text. */
public class CoinCountDownTimer extends CountDownTimer {

    public final CoinFreezeStore.CoinFreezeEntry entry;

    public CoinCountDownTimer(CoinFreezeStore.CoinFreezeEntry entry, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.entry = entry;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Rounds up to whole seconds: 2001 ms left gives 3, and 2000 ms gives 2.
        int left = (int) ((millisUntilFinished + 999) / 1000);
        entry.passedSeconds = entry.totalSeconds - left;
        if (entry.listener instanceof CoinCountdownView) {
            CoinCountdownView view = (CoinCountdownView) entry.listener;
            view.countdownText.setVisibility(View.VISIBLE);
            view.countdownText.setText(left + "s");
        }
    }

    @Override
    public void onFinish() {
        CoinFreezeStore store = CoinFreezeStore.getInstance();
        synchronized (store) {
            // The slot is cleared only if it still holds this entry, so a newer entry at the same
            // index survives. The lock is the store's own monitor, which its synchronized methods
            // share.
            if (store.entries[entry.index] == entry) store.entries[entry.index] = null;
        }
        entry.passedSeconds = entry.totalSeconds;
        if (entry.listener instanceof CoinCountdownView) ((CoinCountdownView) entry.listener).resetText();
    }
}
