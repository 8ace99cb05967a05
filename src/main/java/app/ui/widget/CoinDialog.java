/*
 * A dialog that cannot be cancelled and shows the coin amount above a countdown close control.
 * Showing it plays the reward effect and starts a 3000 ms countdown; the control's callback
 * dismisses the dialog.
 */
package app.ui.widget;

import android.content.Context;
import android.widget.TextView;

import app.BaseDialog;
import core.util.CommonUtils;

import com.batch.financier.scissor.R;
import com.weltafen.def.index.widget.ReceiveCountdown;

/** Shows the coins received; it can be closed only once its countdown ends. */
public class CoinDialog extends BaseDialog {

    public static final long CLOSE_DELAY = 3000L;
    /**
     * Assigned in initViews, which runs from the BaseDialog constructor before this class's field
     * initializers. It has no initializer, so that assignment is kept.
     */
    public ReceiveCountdown countdown;

    public CoinDialog(Context context, String coins) {
        super(context);
        ((TextView) findViewById(R.id.coin_amount)).setText("+" + coins);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_coin;
    }

    @Override
    public void initViews() {
        applyDefaultStyle();
        setDimAmount(0.5f);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        countdown = findViewById(R.id.receive_close);
        countdown.callback = new CountdownDialogCallback(this);
    }

    @Override
    public void show() {
        super.show();
        CommonUtils.playRewardEffect();
        countdown.start(CLOSE_DELAY);
    }
}
