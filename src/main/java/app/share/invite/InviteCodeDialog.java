/*
 * Shows a dialog where the user types an invite code and submits it for binding. Title,
 * description, hint and button text all come from the app config. The submit handler checks the
 * trimmed input before calling CommonUtils.bindInviteCode, and the result comes back through an
 * inline RequestCallback that shows a toast and closes the dialog only on success.
 */
package app.share.invite;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.BaseDialog;
import core.net.callback.RequestCallback;
import core.util.AppHelper;
import core.util.CommonUtils;

import com.batch.financier.scissor.R;

public class InviteCodeDialog extends BaseDialog {

    public InviteCodeDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_invite_input;
    }

    @Override
    public void initViews() {
        applyDefaultStyle();
        findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ((TextView)findViewById(R.id.title_tv)).setText(AppHelper.getConfig().getBind_title());
        ((TextView)findViewById(R.id.code_desc)).setText(AppHelper.getConfig().getInvite_code_desc());
        final EditText codeInput = findViewById(R.id.invite_code_input);
        codeInput.setHint(AppHelper.getConfig().getBind_tips2());
        final TextView submitView = findViewById(R.id.invite_code_submit);
        submitView.setText(AppHelper.getConfig().getSubmit_btn1());
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击确定提交邀请码;
                String inviteCode = codeInput.getText().toString().trim();
                // Whitespace-only input trims to empty and is rejected locally with the same
                // config text used as the hint, so no request is sent.
                if (TextUtils.isEmpty(inviteCode)) {
                    CommonUtils.showToast(AppHelper.getConfig().getBind_tips2());
                } else {
                    CommonUtils.bindInviteCode(inviteCode, getContext(), new RequestCallback() {
                        // On failure the dialog stays open so the user can correct the code, and
                        // the server message is shown as it is.
                        @Override
                        public void onFailure(int code, String message) {
                            CommonUtils.showToast(message);
                        }

                        @Override
                        public void onSuccess(Object data) {
                            CommonUtils.showToast(AppHelper.getConfig().getBind_tips());
                            dismiss();
                        }
                    });
                }
            }
        });
    }
}
