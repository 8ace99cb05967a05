/*
 * Dialog dismiss hook that retries one of the splash screen's loads, chosen by flag.
 */
package lib.feature.base.coin.ui;

import android.content.DialogInterface;

import com.weltafen.def.index.view.SplashActivity;

/** Retries the failed load: flag 0 the config, else the user. */
public class DismissListener implements DialogInterface.OnDismissListener {

    public final SplashActivity activity;
    public final int flag;

    public DismissListener(SplashActivity activity, int flag) {
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, including a cancel by back press; any flag other than
        // DEFAULT_FLAG reloads the user.
        if (flag == SplashActivity.DEFAULT_FLAG) activity.loadAdConfig();
        else activity.loadUserInfo();
    }
}
