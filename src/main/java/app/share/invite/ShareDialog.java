/*
 * Offers the invite sharing sheet: a radio group picks a target, which switches between the
 * poster, QR and link panels, relabels the action button and stores a code in shareTarget. The
 * action button then acts on that code: 2 renders the QR panel into a cached bitmap and saves it
 * or asks for storage permission, 3 copies shareLink, and 0 or 1 copy the download path and launch
 * an app. shareListener must be an InviteActivity.InviteShareListener for the save and launch
 * paths, and the cached bitmap is recycled when the dialog is dismissed.
 */
package app.share.invite;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.BaseDialog;
import core.account.model.UserInfo;
import core.util.AppHelper;
import core.util.CommonUtils;
import lib.main.core.util.ScreenUtils;

import com.batch.financier.scissor.R;
import com.weltafen.def.share.ui.InviteActivity;

public class ShareDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Holds the selected target code: 0 is the poster default, 1 is the share_qq radio, 2 is the
     * QR code and 3 is the link. It starts at 0, so a press before any radio change takes the
     * launch branch.
     */
    public int shareTarget = 0;
    public ShareActionListener shareListener;
    /**
     * Holds the lazily rendered QR image, which is reused across presses and recycled on dismiss.
     */
    public Bitmap posterBitmap;
    /**
     * Copied by both the link-copy button and the action button in link mode; nothing in this
     * class assigns it.
     */
    public String shareLink;

    @Override
    public void initViews() {
        // Back closes the dialog, but a tap outside it does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setDimAmount(0.75f);

        TextView cancelView = findViewById(R.id.cancel_action);
        cancelView.setText(AppHelper.getConfig().getShare_cancel());
        cancelView.setOnClickListener(this);
        TextView copyView = findViewById(R.id.share_link_copy);
        copyView.setText(AppHelper.getConfig().getCopy_url());
        copyView.setOnClickListener(this);
        final TextView actionView = findViewById(R.id.share_action);
        actionView.setText(AppHelper.getConfig().getShare_tv());
        actionView.setOnClickListener(this);

        ImageView avatarView = findViewById(R.id.poster_avatar);
        CommonUtils.loadImage(getContext(), avatarView, UserInfo.getInstance().avatar, R.mipmap.ic_kuod_default_lftz_cover);

        ((TextView)findViewById(R.id.poster_code)).setText(String.format(AppHelper.getConfig().getMy_invite(), UserInfo.getInstance().inviteCode));

        ((TextView)findViewById(R.id.qrcode_desc)).setText(AppHelper.getConfig().getQrcode_desc());
        ((TextView)findViewById(R.id.qrcode_desc1)).setText(AppHelper.getConfig().getQrcode_desc1());
        ((TextView)findViewById(R.id.qrcode_desc2)).setText(AppHelper.getConfig().getQrcode_desc2());
        ((TextView)findViewById(R.id.link_title)).setText(AppHelper.getConfig().getLink_title());
        // Recycling frees the QR bitmap's pixels, and nulling the field makes the next capture
        // render a new one.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (null != posterBitmap) {
                    posterBitmap.recycle();
                    posterBitmap = null;
                }
            }
        });

        RadioGroup shareGroup = findViewById(R.id.share_group);
        final RelativeLayout posterView = findViewById(R.id.poster_view);
        final LinearLayout qrShareLayout = findViewById(R.id.qrshare_ly);
        final LinearLayout linkShareLayout = findViewById(R.id.link_share_ly);
        shareGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each branch shows exactly one panel and sets the action label; the final else
                // covers both poster radios, which differ only in whether share_qq is checked.
                int target = 0;
                if (checkedId == R.id.share_qrcode) {
                    posterView.setVisibility(View.GONE);
                    qrShareLayout.setVisibility(View.VISIBLE);
                    linkShareLayout.setVisibility(View.GONE);
                    actionView.setText(AppHelper.getConfig().getSave_qrcode());

                    target = 2;
                } else if (checkedId == R.id.share_link) {
                    posterView.setVisibility(View.GONE);
                    qrShareLayout.setVisibility(View.GONE);
                    linkShareLayout.setVisibility(View.VISIBLE);
                    actionView.setText(AppHelper.getConfig().getCopy_url());

                    target = 3;
                } else {
                    posterView.setVisibility(View.VISIBLE);
                    qrShareLayout.setVisibility(View.GONE);
                    linkShareLayout.setVisibility(View.GONE);
                    actionView.setText(AppHelper.getConfig().getShare_tv());

                    target = (checkedId == R.id.share_qq)? 1: 0;
                }
                shareTarget = target;
            }
        });
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        if (viewId == R.id.cancel_action) {
            dismiss();
        } else if (viewId == R.id.share_action) {
            // 开始分享
            if (2 == shareTarget) {
                // 分享二维码
                if (null != shareListener) {
                    if (null == posterBitmap) {
                        // Width 0 means the view has had no layout pass yet, so a fallback size of
                        // 180 by 202 dp is converted to pixels through ScreenUtils.
                        int defaultWidth = ScreenUtils.dp2px(180), defaultHeight = ScreenUtils.dp2px(202);
                        View qrcodeView = findViewById(R.id.qrcode_ly2);
                        int widthMeasure = qrcodeView.getWidth();
                        int heightMeasure = qrcodeView.getHeight();
                        if (widthMeasure == 0) {
                            widthMeasure = defaultWidth;
                            heightMeasure = defaultHeight;
                        }
                        // ARGB_4444 uses two bytes per pixel, half of ARGB_8888, at the cost of
                        // colour depth.
                        Bitmap bitmap = Bitmap.createBitmap(widthMeasure, heightMeasure, Bitmap.Config.ARGB_4444);
                        Canvas canvas = new Canvas(bitmap);
                        // Drawing the view onto the canvas copies its current look, so the saved
                        // image matches what the QR panel showed at the first press.
                        qrcodeView.draw(canvas);
                        posterBitmap = bitmap;
                    }
                    // The cast gives access to the activity for the permission check and the
                    // pending bitmap; any other listener type throws ClassCastException.
                    InviteActivity activity = ((InviteActivity.InviteShareListener) shareListener).activity;
                    // From Android M storage writes need a runtime grant. Without it the bitmap is
                    // kept on the activity while permission is requested with code 1108.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && activity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        activity.pendingBitmap = posterBitmap;
                        activity.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1108);
                    } else {
                        // With permission held, or below Android M, the bitmap is saved directly
                        // through CommonUtils.saveBitmap.
                        CommonUtils.saveBitmap(posterBitmap, 100, "");
                    }
                }
            } else if (3 == shareTarget) {
                // 拷贝邀请链接
                AppHelper.copyToClipboard(getContext(), shareLink);
                // Does the same thing as the separate share_link_copy button, reached here when
                // the link radio is selected.
                CommonUtils.showToast(AppHelper.getConfig().getUrl_copy());
            } else {
                // Copy the download link and open WeChat or QQ;
                if (null != shareListener) {
                    InviteActivity activity = ((InviteActivity.InviteShareListener) shareListener).activity;
                    // The download path is read from the activity's shareInfo, not from shareLink,
                    // so this needs the activity's share info to be set.
                    AppHelper.copyToClipboard(activity.getContext(), activity.shareInfo.getDown_path());
                    String packageName;
                    // Only codes 0 and 1 map to a package; any other code returns after the copy
                    // without launching anything.
                    if (0 == shareTarget) {
                        packageName = "com.tencent.mm";
                    } else if (1 == shareTarget) {
                        packageName = "com.tencent.mobileqq";
                    } else {
                        return;
                    }
                    AppHelper.launchApp(activity, packageName, true);
                }
            }
        } else if (viewId == R.id.share_link_copy) {
            // 邀请链接;
            AppHelper.copyToClipboard(getContext(), shareLink);
            CommonUtils.showToast(AppHelper.getConfig().getUrl_copy());
        }
    }

    public ShareDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_share;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getWindow can return null, so the animation style is applied only when a window exists.
        Window window = getWindow();
        if (null != window) {
            window.setWindowAnimations(R.style.BottomAnimation);
        }
    }

    /**
     * Empty marker type; ShareDialog uses it only through a cast to
     * InviteActivity.InviteShareListener.
     */
    public interface ShareActionListener {

    }
}
