/*
 * The invite screen. It fills in the invite code from the config pattern and the user's code, sets
 * up the record list with a claim listener and a show-all toggle, and fetches the share index,
 * whose result updates shareInfo and redraws the list. Tapping share before shareInfo has arrived
 * refetches instead of opening the share dialog. showAll, shareInfo and toggle are the state
 * shared by the click handler, the network callback and updateRecordView.
 */
package com.weltafen.def.share.ui;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.share.api.ShareApi;
import app.share.api.ShareIndexCallback;
import app.share.invite.InviteCodeDialog;
import app.share.invite.InviteRecordAdapter;
import app.share.invite.InviteToggleListener;
import app.share.invite.RewardClaimListener;
import app.share.invite.ShareDialog;
import app.ui.widget.LoadingDialog;
import app.ui.widget.SpacingItemDecoration;
import core.account.model.UserInfo;
import core.net.callback.RequestCallback;
import core.util.AppHelper;
import core.util.CommonUtils;
import lib.feature.base.BaseActivity;
import lib.main.core.util.ScreenUtils;

import com.batch.financier.scissor.R;
import com.weltafen.def.share.bean.ShareIndexBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Invite page: the user's invite code, sharing, binding a code and the invite records.
 */
public class InviteActivity extends BaseActivity implements View.OnClickListener {
    public boolean showAll;
    /**
     * Null until the first successful share index load; both sharing and the record list depend on
     * it.
     */
    public ShareIndexBean shareInfo;
    /** The QR bitmap waiting for the storage permission (request 1108). */
    public Bitmap pendingBitmap;
    /**
     * Also holds the adapter and the two toggle views, which the network callback passes back to
     * updateRecordView.
     */
    public InviteToggleListener toggle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite;
    }

    @Override
    public void initView() {
        // The invite code text below comes from formatting the my_invite pattern with the user's
        // invite code, so a null pattern throws here.
        ScreenUtils.setStatusBar(true, this);
        ((TextView) findViewById(R.id.invite_code)).setText(String.format(AppHelper.getConfig().getMy_invite(), UserInfo.getInstance().inviteCode));
        RecyclerView records = findViewById(R.id.invite_records);
        records.setLayoutManager(new LinearLayoutManager(this));
        records.addItemDecoration(new SpacingItemDecoration(ScreenUtils.dp2px(4)));
        InviteRecordAdapter adapter = new InviteRecordAdapter();
        adapter.setOnItemClickListener(new RewardClaimListener(this));
        records.setAdapter(adapter);
        toggle = new InviteToggleListener(this, adapter, (ImageView) findViewById(R.id.invite_toggle_img), (TextView) findViewById(R.id.invite_toggle_text));
        findViewById(R.id.invite_toggle).setOnClickListener(toggle);
        findViewById(R.id.invite_share).setOnClickListener(this);
        findViewById(R.id.invite_bind).setOnClickListener(this);
        // Draws the empty list and the toggle state before the request returns.
        updateRecordView(adapter, toggle.imageView, toggle.textView);
        loadShareIndex(true);
    }

    @Override
    public void onClick(View v) {
        // Registered only on the share and bind views, so any id other than bind is the share tap.
        if (v.getId() == R.id.invite_bind) {
            new InviteCodeDialog(this).show();
        } else if (null == shareInfo) {
            // Sharing needs the links of the share index.
            loadShareIndex(true);
        } else {
            // The dialog gets the share url as its link. applyDefaultStyle sets centre gravity, so
            // the bottom gravity must be set after it.
            ShareDialog dialog = new ShareDialog(this);
            dialog.shareListener = new InviteShareListener(this);
            dialog.shareLink = shareInfo.getShare_url();
            dialog.applyDefaultStyle();
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.show();
        }
    }

    public void loadShareIndex(boolean showLoading) {
        // With showLoading false no dialog is made, and the null checks below skip it.
        final LoadingDialog loading = showLoading ? new LoadingDialog(this) : null;
        if (null != loading) {
            loading.show();
        }
        CommonUtils.getInstance().create(ShareApi.class).getShareIndex()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShareIndexCallback(this, new RequestCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        if (null != loading) {
                            loading.dismiss();
                        }
                        shareInfo = (ShareIndexBean) data;
                        // Redraws the list with the new records, keeping the current showAll
                        // state.
                        updateRecordView(toggle.adapter, toggle.imageView, toggle.textView);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        if (null != loading) {
                            loading.dismiss();
                        }
                        CommonUtils.showToast(message);
                    }
                }));
    }

    /** Shows every record when showAll, else the first 3; image and text show the state. */
    public void updateRecordView(InviteRecordAdapter adapter, ImageView image, TextView text) {
        List<ShareIndexBean.RewardNoteBean> list = (null == shareInfo || null == shareInfo.getList())
                ? new ArrayList<ShareIndexBean.RewardNoteBean>() : shareInfo.getList();
        // Example: with 5 records and showAll false, subList(0, 3) shows the first three. With 2
        // records the size check skips subList, which would throw for a list shorter than 3.
        adapter.setList((showAll || list.size() <= 3) ? list : list.subList(0, 3));
        // One label marks the expanded state and the other the collapsed one; the arrow turns 180
        // degrees when expanded.
        text.setText(showAll ? "收起" : "查看全部");
        image.setRotation(showAll ? 180f : 0f);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (1108 == requestCode) {
            // ShareDialog recycles its bitmap on dismiss, so a recycled one is not saved.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && null != pendingBitmap && !pendingBitmap.isRecycled()) {
                CommonUtils.saveBitmap(pendingBitmap, 100, "");
            }
            // Cleared whether or not permission was granted, so a later grant does not save an old
            // bitmap.
            pendingBitmap = null;
        }
    }

    /**
     * Links the ShareDialog's share actions back to this activity.
     */
    public static class InviteShareListener implements ShareDialog.ShareActionListener {
        public final InviteActivity activity;

        public InviteShareListener(InviteActivity activity) {
            this.activity = activity;
        }
    }
}
