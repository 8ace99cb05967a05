/*
 * Shows the reward-received dialog with config texts and a spinning image. show starts the reward
 * effect and an endless rotation; dismiss cancels the rotation and clears the field, so each later
 * show builds a fresh animator.
 */
package app.share.invite;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import app.BaseDialog;
import core.util.AppHelper;
import core.util.CommonUtils;

import com.batch.financier.scissor.R;

public class RewardDialog extends BaseDialog {

    public ObjectAnimator rotationAnimator;

    public RewardDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_invite_reward;
    }

    @Override
    public void dismiss() {
        // Cancelling before super.dismiss stops the endless animator from running on after the
        // dialog closes; the null check covers a dismiss with no prior show.
        if (null != rotationAnimator) {
            rotationAnimator.cancel();
            rotationAnimator = null;
        }
        super.dismiss();
    }

    @Override
    public void initViews() {
        // Back presses and outside touches are ignored, so the receive button's dismiss is the
        // only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setDimAmount(0.5f);

        final TextView receiveBtn = findViewById(R.id.reward_btn);
        receiveBtn.setText(AppHelper.getConfig().getInvite_reward_receive());
        receiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ((TextView)findViewById(R.id.title_tv1)).setText(AppHelper.getConfig().getInvite_reward_title());
        ((TextView)findViewById(R.id.reward_desc)).setText(AppHelper.getConfig().getInvite_reward_desc());
    }

    @Override
    public void show() {
        super.show();
        // 打开窗口后启动动画
        CommonUtils.playRewardEffect();
        rotationAnimator = ObjectAnimator.ofFloat(
                findViewById(R.id.iv_animator),
                "rotation",
                0.0f,
                360f);
        rotationAnimator.setDuration(3 * 1000);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        // One full turn every 3000 ms at constant speed, repeated without end.
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.start();
    }
}
