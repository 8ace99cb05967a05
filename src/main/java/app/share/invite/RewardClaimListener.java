/*
 * Handles taps on invite record rows by claiming the row's reward. The record comes from the view
 * tag set by InviteRecordAdapter. An unclaimed record triggers a rewardShare request that runs on
 * the io scheduler and is observed on the main thread, and its outcome flows through
 * RewardShareCallback into RewardResultCallback.
 */
package app.share.invite;

import android.view.View;

import app.share.api.RewardShareCallback;
import app.share.api.ShareApi;
import core.util.CommonUtils;

import com.weltafen.def.share.bean.ShareIndexBean;
import com.weltafen.def.share.ui.InviteActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;

public class RewardClaimListener implements com.chad.library.adapter.base.listener.OnItemClickListener {

    public final InviteActivity activity;

    public RewardClaimListener(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(@NotNull com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, @NotNull View view, int position) {
        // 领取奖励;
        if ((null != view.getTag()) && (view.getTag() instanceof ShareIndexBean.RewardNoteBean)) {
            final ShareIndexBean.RewardNoteBean item = (ShareIndexBean.RewardNoteBean)view.getTag();
            // Claimed rows still reach this handler, because the adapter disables only the button,
            // so this status check is what keeps them from sending a request.
            if ("0".equals(item.getStatus())) {
                RewardResultCallback callback = new RewardResultCallback(activity);
                CommonUtils.getInstance().create(ShareApi.class)
                        .rewardShare(item.getReward_id(), item.getUserid())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RewardShareCallback(activity, callback));
            }
        }
    }
}
