/*
 * Retry button handler for the splash screen's error dialog.
 */
package lib.feature.base.coin.ui;

import android.content.DialogInterface;

import com.weltafen.def.index.view.SplashActivity;

/** 重试: dismisses the dialog; its DismissListener retries the load. */
public class RetryClickListener implements DialogInterface.OnClickListener {

    public final SplashActivity activity;

    public RetryClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only dismisses the dialog; the reload runs in the dialog's dismiss listener, so without
        // one the retry does nothing.
        dialog.dismiss();
    }
}
