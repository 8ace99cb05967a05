/*
 * Holds the startup screen until three asynchronous steps finish: the splash ad is done or
 * skipped, the app config is loaded, and the user is refreshed. On first launch a permission
 * request may run before SDK setup. initSdks starts analytics, ads and MMKV, and decides on the
 * splash ad. It then fires loadAdConfig and loadUserInfo, first waiting for an OAID on newer
 * devices. Each completion calls navigateNext, which leaves for the next screen only once all
 * three flags are set. Failures open a retry dialog.
 */
package com.weltafen.def.index.view;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.batch.financier.scissor.R;
import com.belmetor.platform.view.SplashView;
import com.heat.uncertainty.user.bean.AppConfigBean;
import com.heat.uncertainty.user.view.LoginActivity;
import com.weltafen.def.App;
import com.weltafen.def.index.MainActivity;
import com.support.Answer;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.ads.api.AdNetwork;
import core.util.CommonUtils;
import lib.feature.base.BaseActivity;
import lib.feature.base.coin.ad.AdConfig;
import lib.feature.base.coin.ui.DismissListener;
import lib.feature.base.coin.ui.RetryClickListener;
import lib.feature.base.coin.ui.SplashAdListener;
import lib.main.core.base.callback.ApiCallback;
import lib.main.core.data.api.ApiService;
import lib.main.core.data.observer.ConfigObserver;
import lib.main.core.data.observer.UserObserver;
import lib.main.core.data.observer.UserSession;
import core.util.AppHelper;
import lib.main.core.util.AppInfo;
import lib.main.core.util.AppStatus;
import lib.main.core.util.InitThread;
import lib.main.core.util.PrefsUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SplashActivity extends BaseActivity {

    /**
     * Each of the first three flags is set by one completion path, and navigated stops a second
     * startActivity once the move has happened.
     */
    public boolean splashShown;
    public boolean adConfigLoaded;
    public boolean userChecked;
    public boolean navigated;

    @Override
    public void initView() {
        ImageView bgImg = findViewById(R.id.bg_img);
        Uri bgUri = Uri.parse("file:///android_asset/bg_splash_img.png");
        // When bg_img is missing, the App context is used for loading instead of the view's own.
        CommonUtils.loadImage(bgImg != null ? bgImg.getContext() : App.instance.getContext(), bgImg, bgUri,
                R.mipmap.ic_kuod_default_lftz_cover);

        Glide.with(getContext()).asBitmap().load(Uri.parse("file:///android_asset/ic_splash_logo.png"))
                .diskCacheStrategy(DiskCacheStrategy.NONE).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NotNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                ImageView logoImageView = findViewById(R.id.logo_img);
                logoImageView.setImageBitmap(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });

        // The flag is committed before the call, so only the very first launch takes the
        // permission-request path.
        if (!PrefsUtils.getInstance().prefs.getBoolean("privacy", false)) {
            PrefsUtils prefsUtils = PrefsUtils.getInstance();
            prefsUtils.editor.putBoolean("privacy", true);
            prefsUtils.editor.commit();
            checkPermissions(true);
        } else checkPermissions(false);
    }

    public final void loadAdConfig() {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                adConfigLoaded = true;
                navigateNext();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                showErrorDialog(SplashActivity.this, errorCode, errorMsg, 0);
            }
        };
        CommonUtils.getInstance().create(ApiService.class).getAppConfig().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConfigObserver(App.instance.getApplicationContext(), callback));
    }

    public final void checkPermissions(boolean first) {
        // These run on every call, before any permission check, so they start whether or not a
        // request follows.
        Answer.init(App.instance);
        new InitThread().start();

        int CODE_MULTIPLE_PERMISSION = 1102;
        if (first) {
            // The request only happens from API 23 up to but not including 29, and only when
            // READ_PHONE_STATE is missing. Returning here defers initSdks to
            // onRequestPermissionsResult.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                if (getContext().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CODE_MULTIPLE_PERMISSION);
                    return;
                }
            }
        }
        initSdks();
    }

    public final void navigateNext() {
        if (navigated) return;
        // For example, if the config arrives first, only adConfigLoaded is true and this returns.
        // A later user refresh sets userChecked, but the screen still waits until splashShown is
        // also true.
        if (splashShown && adConfigLoaded && userChecked) {
            navigated = true;
            UserSession userState = UserSession.getInstance();
            AppConfigBean appConfig = AppHelper.appConfig;
            // When the config or its wechat_login entry is null, the option counts as closed.
            boolean wechatLoginOpen = appConfig != null && appConfig.getWechat_login() != null
                    ? appConfig.getWechat_login().isOpen() : false;
            Intent intent;
            // LoginActivity is chosen only when that option is open, wechatInfo exists and
            // wechatBound is false; every other case goes to MainActivity.
            if (wechatLoginOpen && userState.wechatInfo != null && !userState.wechatBound) {
                intent = new Intent(SplashActivity.this, LoginActivity.class);
            } else {
                intent = new Intent(SplashActivity.this, MainActivity.class);
            }
            startActivity(intent);
            // finish removes the splash from the back stack, so Back cannot return to it.
            finish();
        }
    }

    public final void loadUserInfo() {
        String userId = UserSession.getInstance().userId;
        Context context = App.instance.getApplicationContext();
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                userChecked = true;
                navigateNext();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // On failure, the in-memory session and the persisted user_id, nickname, avatar
                // and login_token are blanked. userChecked stays false, so navigation waits until
                // a retry succeeds.
                UserSession session = UserSession.getInstance();
                session.userId = "";
                session.nickname = "";
                session.avatar = "";
                session.loginToken = "";
                session.extraInfo = "";
                session.userInfo = null;
                session.wechatInfo = null;
                PrefsUtils userIdPrefs = PrefsUtils.getInstance();
                userIdPrefs.editor.putString("user_id", "");
                userIdPrefs.editor.commit();
                PrefsUtils nicknamePrefs = PrefsUtils.getInstance();
                nicknamePrefs.editor.putString("nickname", "");
                nicknamePrefs.editor.commit();
                PrefsUtils avatarPrefs = PrefsUtils.getInstance();
                avatarPrefs.editor.putString("avatar", "");
                avatarPrefs.editor.commit();
                PrefsUtils tokenPrefs = PrefsUtils.getInstance();
                tokenPrefs.editor.putString("login_token", "");
                tokenPrefs.editor.commit();
                SplashActivity.showErrorDialog(SplashActivity.this, errorCode, errorMsg, 1);
            }
        };
        // The server receives "1" or "0" depending on whether the named package is installed.
        boolean alipayInstalled = AppHelper.isAppInstalled("com.eg.android.AlipayGphone");
        CommonUtils.getInstance().create(ApiService.class).refreshUser(alipayInstalled ? "1" : "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UserObserver(context, callback));
    }

    public final void initSdks() {
        // 友盟
        UMConfigure.init(App.instance, AdConfig.appKey, AppInfo.getChannel().getName(), UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        // 广告
        AdConfig.init(getApplicationContext());
        // 缓存
        MMKV.initialize(getApplicationContext());
        // 预加载开屏广告
        Boolean isChecked = AppStatus.getStatus().first;
        // The splash ad is skipped when the first status value is true or no "splash" id is
        // stored, and in both cases splashShown is set directly. When an ad is loaded, this method
        // does not set it.
        if (!isChecked) {
            String splashId = PrefsUtils.getInstance().prefs.getString("splash", null);
            if (!TextUtils.isEmpty(splashId)) {
                SplashView sv = findViewById(R.id.container);
                sv.loadSplashAd(splashId, AdNetwork.TopOn, new SplashAdListener(this));
            } else {
                splashShown = true;
                navigateNext();
            }
        } else {
            splashShown = true;
            navigateNext();
        }
        // On Android 10 and later with no OAID yet, both requests wait for UMConfigure's answer.
        // An empty answer is stored as "0" in AppInfo.oaid and the "oid" preference.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && TextUtils.isEmpty(AppInfo.getOaid())) {
            UMConfigure.getOaid(getApplicationContext(), new OnGetOaidListener() {
                @Override
                public void onGetOaid(String oaid) {
                    if (TextUtils.isEmpty(oaid)) {
                        oaid = "0";
                    }
                    AppInfo.oaid = oaid;
                    PrefsUtils prefsUtils = PrefsUtils.getInstance();
                    prefsUtils.editor.putString("oid", oaid);
                    prefsUtils.editor.commit();
                    loadAdConfig();
                    loadUserInfo();
                }
            });
        } else {
            loadAdConfig();
            loadUserInfo();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        fullScreen = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // initSdks runs whatever the request code or grant results are, so startup continues even
        // when permissions are denied.
        initSdks();
    }

    /**
     * flag 0, sent by loadAdConfig, labels the failure as initialisation; any other value, such as
     * the 1 sent by loadUserInfo, labels it as login.
     */
    public static final int DEFAULT_FLAG = 0;

    public static void showErrorDialog(final SplashActivity activity, int code, String msg, final int flag) {
        // Nothing is shown once the activity is finishing. The dialog cannot be cancelled and has
        // no negative button, so retry is its only action, and DismissListener receives the same
        // flag.
        if (!activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity.getContext())
                    .setTitle("失败")
                    .setMessage((flag == DEFAULT_FLAG ? "初始化" : "登录") + "失败" + "，code：" + code + "，error：" + msg)
                    .setPositiveButton("重试", new RetryClickListener(activity))
                    .setNegativeButton(null, null);
            final Dialog dialog = builder.create();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnDismissListener(new DismissListener(activity, flag));
            dialog.show();
        }
    }

}
