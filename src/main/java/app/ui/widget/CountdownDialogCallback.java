package app.ui.widget;

import android.app.Dialog;
import android.view.View;

/** The close click of a ReceiveCountdown: dismisses its dialog. */
public class CountdownDialogCallback implements View.OnClickListener {

    public final Dialog dialog;

    public CountdownDialogCallback(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
