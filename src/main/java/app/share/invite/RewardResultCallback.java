/*
 * Reacts to the reward claim result: a failure shows the server message, and a success shows a
 * RewardDialog with the returned amount and reloads the share index so the claimed record
 * refreshes.
 */
package app.share.invite;

import android.widget.TextView;

import core.net.callback.RequestCallback;
import core.util.CommonUtils;

import com.batch.financier.scissor.R;
import com.weltafen.def.share.bean.RewardShareResult;
import com.weltafen.def.share.ui.InviteActivity;

public class RewardResultCallback implements RequestCallback {

    public final InviteActivity activity;

    public RewardResultCallback(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int code, String message) {
        // 如果奖励发送失败了，则显示错误信息;
        CommonUtils.showToast(message);
    }

    @Override
    public void onSuccess(Object data) {
        // The cast assumes RewardShareCallback passed the RewardShareResult payload; any other
        // type would throw ClassCastException.
        RewardShareResult result = (RewardShareResult)data;
        RewardDialog dialog = new RewardDialog(activity);
        final String rewardMoney = result.getReward_money();
        ((TextView) dialog.findViewById(R.id.reward_money)).setText(rewardMoney);
        dialog.show();
        activity.loadShareIndex(false);
    }
}
