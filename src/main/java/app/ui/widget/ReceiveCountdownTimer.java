/*
 * Drives a ReceiveCountdown widget: each tick writes the whole seconds left. On finish the widget
 * becomes selected and clickable, its label hides, and the dialog held by its callback becomes
 * cancelable. When the widget has a callback, it must be a CountdownDialogCallback.
 */
package app.ui.widget;

import android.os.CountDownTimer;
import android.view.View;

import com.weltafen.def.index.widget.ReceiveCountdown;

import java.util.Locale;

/**
 * 定时Countdown;
 */

public class ReceiveCountdownTimer extends CountDownTimer {

    public final ReceiveCountdown countdown;

    @Override
    public void onFinish() {
        countdown.setSelected(true);
        countdown.setClickable(true);
        if (null != countdown.textView) {
            countdown.textView.setVisibility(View.GONE);
        }
        if (null != countdown.callback) {
            CountdownDialogCallback cb = (CountdownDialogCallback)countdown.callback;
            cb.dialog.setCancelable(true);
            cb.dialog.setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {

        if (null != countdown.textView) {
            // Integer division truncates, so 2999 ms left shows "2s".
            countdown.textView.setText(String.format(Locale.CHINA, "%ds", millisUntilFinished / 1000));
        }
    }

    public ReceiveCountdownTimer(ReceiveCountdown widget, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        countdown = widget;
    }
}
