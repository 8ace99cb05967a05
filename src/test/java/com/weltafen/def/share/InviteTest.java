/*
 * Tests the invite screen, InviteActivity, against the local server with the app config loaded
 * before each test. login() switches the current user by setting the login token and refreshing
 * the user; a null token yields a fresh user, and a and b below must differ. invitees() adds users
 * who bind a given code, and open() builds the activity and waits for the share data. The tests
 * cover the loading dialog and per-record claim buttons, the three-or-all toggle, and invite code
 * binding with a single claim. They also cover the share dialog's WeChat, link and QR modes.
 */
package com.weltafen.def.share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.share.api.ShareApi;
import app.share.invite.*;
import app.ui.widget.LoadingDialog;
import core.account.model.UserInfo;
import core.util.AppHelper;
import core.util.CommonUtils;
import lib.main.core.data.api.ApiService;
import lib.main.core.data.observer.*;

import com.batch.financier.scissor.R;
import com.weltafen.def.App;
import com.weltafen.def.share.bean.ShareIndexBean;
import com.weltafen.def.share.ui.InviteActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppTestCase;

/**
 * A fixed screen size lets the RecyclerView lay out enough rows for button() to find.
 */
@Config(qualifiers = "w411dp-h891dp")
public class InviteTest extends AppTestCase {
    App app;

    @Before
    public void setUp() {
        app = (App) RuntimeEnvironment.getApplication();
        // The assert that follows needs the config to be stored by the time subscribe returns.
        CommonUtils.getInstance().create(ApiService.class).getAppConfig().subscribe(new ConfigObserver(app, null));
        assertNotNull(AppHelper.appConfig);
    }

    static UserInfo login(String token) {
        UserSession.getInstance().loginToken = token;
        // A null first argument to UserObserver is used here; the returned userInfo must already
        // be filled when subscribe returns.
        CommonUtils.getInstance().create(ApiService.class).refreshUser("0").subscribe(new UserObserver(null, null));
        return UserSession.getInstance().userInfo;
    }

    /** n new users bind a's code; a is then the current user again. */
    static void invitees(UserInfo a, int n) {
        for (int i = 0; i < n; i++) {
            login(null);
            // blockingFirst waits for each bind, so the next login cannot overtake it.
            CommonUtils.getInstance().create(ShareApi.class).bindShare(a.inviteCode).blockingFirst();
        }
        login(a.loginToken);
    }

    static InviteActivity open() {
        InviteActivity a = Robolectric.buildActivity(InviteActivity.class).setup().get();
        // shareInfo is set once the share index response arrives; the tests read records from it.
        waitFor(() -> a.shareInfo != null);
        return a;
    }

    /**
     * Waits until the row is laid out and returns its claim button. Rows are RecyclerView
     * children, so the index counts visible rows.
     */
    static TextView button(InviteActivity a, int row) {
        RecyclerView records = a.findViewById(R.id.invite_records);
        waitFor(() -> records.getChildCount() > row);
        return records.getChildAt(row).findViewById(R.id.item_btn);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void openShowsLoadingThenRecords() {
        UserInfo a = login(null);
        invitees(a, 2);
        // The first record is claimed through the API before the page opens, so the page shows one
        // claimed and one unclaimed row.
        ShareIndexBean.RewardNoteBean first = CommonUtils.getInstance().create(ShareApi.class).getShareIndex().blockingFirst().getData().getList().get(0);
        CommonUtils.getInstance().create(ShareApi.class).rewardShare(first.getReward_id(), first.getUserid()).blockingFirst();
        InviteActivity act = open();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && !loading.isShowing());
        // "已领取" means claimed; that button is disabled, while "领取" (claim) is enabled.
        assertEquals("已领取", button(act, 0).getText().toString());
        assertFalse(button(act, 0).isEnabled());
        assertEquals("领取", button(act, 1).getText().toString());
        assertTrue(button(act, 1).isEnabled());

        // Read before the loop stops the server, because the final toast must end with this port.
        String port = ":" + server.port();
        for (boolean down : new boolean[]{false, true}) {
            if (down) server.stop();
            // Passing true shows the loading dialog. Each pass checks that it closes both when the
            // load succeeds and when it fails.
            act.loadShareIndex(true);
            Dialog again = ShadowDialog.getLatestDialog();
            assertTrue(again instanceof LoadingDialog && again.isShowing());
            waitFor(() -> !again.isShowing());
        }
        assertTrue(toast().endsWith(port));
    }

    @Test
    public void toggleShowsAllOrFirstThree() {
        // Four invitees exceed the collapsed limit of three, so the toggle changes the count
        // between 3 and 4.
        invitees(login(null), 4);
        InviteActivity act = open();
        InviteRecordAdapter adapter = act.toggle.adapter;
        TextView text = act.findViewById(R.id.invite_toggle_text);
        View image = act.findViewById(R.id.invite_toggle_img);
        assertEquals(3, adapter.getItemCount());
        act.findViewById(R.id.invite_toggle).performClick();
        assertTrue(act.showAll);
        assertEquals(4, adapter.getItemCount());
        // "收起" (collapse) and a 180° arrow mark the expanded list; "查看全部" (view all) and 0° mark
        // the collapsed one.
        assertEquals("收起", text.getText().toString());
        assertEquals(180f, image.getRotation(), 0);
        act.findViewById(R.id.invite_toggle).performClick();
        assertEquals(3, adapter.getItemCount());
        assertEquals("查看全部", text.getText().toString());
        assertEquals(0f, image.getRotation(), 0);
    }

    @Test
    public void bindCodeThenInviterClaimsOnce() {
        UserInfo a = login(null), b = login(null);
        InviteActivity actB = open();
        actB.findViewById(R.id.invite_bind).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        assertTrue(input instanceof InviteCodeDialog);
        TextView code = input.findViewById(R.id.invite_code_input);
        View submit = input.findViewById(R.id.invite_code_submit);
        // A code of only spaces counts as empty and gives the "enter a code" toast without a
        // request.
        code.setText("  ");
        submit.performClick();
        assertEquals("请输入邀请码", toast());
        code.setText(b.inviteCode);
        submit.performClick();
        // Submitting one's own code is refused with a toast, and the dialog stays open for another
        // try.
        waitFor(() -> "不能填写自己的邀请码".equals(toast()));
        // Two toasts in total means the blank and own-code attempts each showed exactly one.
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(input.isShowing());
        code.setText(a.inviteCode);
        submit.performClick();
        // Binding a's code succeeds and closes the input dialog.
        waitFor(() -> "邀请码绑定成功".equals(toast()));
        assertFalse(input.isShowing());

        login(a.loginToken);
        InviteActivity act = open();
        // Kept from before the claim, so it still carries the unclaimed status for the repeat
        // attempt below.
        ShareIndexBean.RewardNoteBean stale = act.shareInfo.getList().get(0);
        TextView btn = button(act, 0);
        assertEquals("领取", btn.getText().toString());
        ((View) btn.getParent()).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RewardDialog);
        Dialog reward = ShadowDialog.getLatestDialog();
        // The reward dialog shows the amount of the claim, 0.50.
        assertEquals("0.50", ((TextView) reward.findViewById(R.id.reward_money)).getText().toString());
        waitFor(() -> "1".equals(act.shareInfo.getList().get(0).getStatus()));
        // Refreshing the list after the claim opens no further dialog.
        assertSame(reward, ShadowDialog.getLatestDialog());
        assertEquals("已领取", button(act, 0).getText().toString());

        // The claimed button is now disabled, so a fake row tagged with the stale record drives
        // the listener directly. The server must answer "奖励已领取" (reward already claimed).
        View row = new View(act);
        row.setTag(stale);
        new RewardClaimListener(act).onItemClick(act.toggle.adapter, row, 0);
        waitFor(() -> "奖励已领取".equals(toast()));
    }

    @Test
    public void shareDialogSwitchesAndActs() {
        login(null);
        InviteActivity act = open();
        act.findViewById(R.id.invite_share).performClick();
        ShareDialog d = (ShareDialog) ShadowDialog.getLatestDialog();
        TextView action = d.findViewById(R.id.share_action);
        View poster = d.findViewById(R.id.poster_view), qr = d.findViewById(R.id.qrshare_ly), link = d.findViewById(R.id.link_share_ly);
        ClipboardManager clip = (ClipboardManager) app.getSystemService(App.CLIPBOARD_SERVICE);

        // Registering a launcher activity for com.tencent.mm makes the package manager report that
        // app as installed, so the action can start it.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.tencent.mm");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.tencent.mm";
        info.activityInfo.name = "com.tencent.mm.ui.LauncherUI";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launch, info);
        action.performClick();
        assertEquals(act.shareInfo.getDown_path(), clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("com.tencent.mm", shadowOf(act).getNextStartedActivity().getComponent().getPackageName());

        ((RadioButton) d.findViewById(R.id.share_link)).setChecked(true);
        assertEquals(View.VISIBLE, link.getVisibility());
        assertEquals(View.GONE, poster.getVisibility());
        assertEquals("复制链接", action.getText().toString());
        action.performClick();
        assertEquals(act.shareInfo.getShare_url(), clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("链接已复制", toast());

        ((RadioButton) d.findViewById(R.id.share_qrcode)).setChecked(true);
        assertEquals(View.VISIBLE, qr.getVisibility());
        assertEquals(View.GONE, link.getVisibility());
        assertEquals("保存图片", action.getText().toString());
        action.performClick();
        // The first save keeps the bitmap and asks for storage permission with request code 1108.
        // The grant (0, PERMISSION_GRANTED) writes exactly one file to the Pictures directory and
        // clears the bitmap.
        assertNotNull(act.pendingBitmap);
        assertEquals(1108, shadowOf(act).getLastRequestedPermission().requestCode);
        act.onRequestPermissionsResult(1108, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{0});
        assertNull(act.pendingBitmap);
        assertEquals(1, app.getExternalFilesDir(Environment.DIRECTORY_PICTURES).list().length);

        ((RadioButton) d.findViewById(R.id.share_wechat)).setChecked(true);
        assertEquals(View.VISIBLE, poster.getVisibility());
        assertEquals(View.GONE, qr.getVisibility());
        assertEquals("立即分享", action.getText().toString());
    }
}
