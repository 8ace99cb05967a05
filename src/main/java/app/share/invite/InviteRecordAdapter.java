/*
 * Binds each invite reward record to a row with an avatar, nickname, formatted text and a claim
 * button whose label and enabled state follow the record's status.
 */
package app.share.invite;

import android.widget.TextView;

import core.util.AppHelper;
import core.util.CommonUtils;

import com.batch.financier.scissor.R;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weltafen.def.share.bean.ShareIndexBean;

public class InviteRecordAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<ShareIndexBean.RewardNoteBean, BaseViewHolder> {

    public InviteRecordAdapter() {
        super(R.layout.item_invite_record, null);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, ShareIndexBean.RewardNoteBean item) {
        if (null != item) {
            // The record is stored as the row's tag; RewardClaimListener reads it back from the
            // clicked view to decide whether to claim.
            baseViewHolder.itemView.setTag(item);
            CommonUtils.loadAvatar(baseViewHolder.getView(R.id.invite_avatar), item.getAvatar(), R.mipmap.ic_nop_default_xmsm_circle);
            baseViewHolder.setText(R.id.item_name, item.getNickname());
            TextView desc = baseViewHolder.getView(R.id.item_desc);
            final TextView receiveBtn = baseViewHolder.getView(R.id.item_btn);
            desc.setText(AppHelper.formatText(item.getTxt()));
            // Only status "0" counts as unclaimed; any other value, including null, shows the
            // claimed label and disables the button.
            boolean isReceive = "0".equals(item.getStatus());
            if (isReceive) {
                receiveBtn.setText("领取");
            } else {
                receiveBtn.setText("已领取");
            }
            receiveBtn.setEnabled(isReceive);
        }
    }
}
