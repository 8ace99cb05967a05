/*
 * Shows a non-cancelable, undimmed loading dialog whose progress bar spins only while it is shown.
 * show turns indeterminate mode on after the base show, and dismiss turns it off after the base
 * dismiss, so the animation doesn't keep running on a hidden dialog.
 */
package app.ui.widget;

import android.content.Context;
import android.widget.ProgressBar;

import app.BaseDialog;

import com.batch.financier.scissor.R;

public class LoadingDialog extends BaseDialog {

    @Override
    public void dismiss() {
        super.dismiss();
         ((ProgressBar)findViewById(R.id.dg_progress)).setIndeterminate(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_loading;
    }

    @Override
    public void initViews() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setDimAmount(0);
    }

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    public void show() {
        super.show();
        ((ProgressBar)findViewById(R.id.dg_progress)).setIndeterminate(true);
    }
}
