/*
 * Static helpers that send ad load and show requests to TopOn or GroMore managers, chosen from an
 * AdNetwork value and from which SDK classes can be loaded at runtime. For Auto, the cache methods
 * and showInterstitial try TopOn first and GroMore second. Listeners and the SDK uid are kept on
 * singletons (AdManager, InterstitialAdManager), so a later call replaces what an earlier one
 * stored. The remaining methods are small context, screen, view and URI helpers.
 */
package app.ads.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import app.ads.AdManager;
import app.ads.AdLog;
import app.ads.GroMoreInsertAdManager;
import app.ads.core.ExpressAdManager;
import app.ads.core.GroMoreRewardManager;
import app.ads.InterstitialAdCallback;
import app.ads.InterstitialAdManager;
import app.ads.NativeAdManager;
import app.ads.RewardAdManager;
import app.ads.SharedPrefs;
import app.ads.api.AdEventListener;
import app.ads.api.AdNetwork;

import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.interstitial.api.ATInterstitialAutoAd;
import com.anythink.sdk.core.BuildConfig;
import com.bytedance.pangle.sdk.component.adnet.R;
import com.belmetor.platform.view.RewardAdActivity;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class AdUtils {
    /**
     * SharedPrefs.init() runs before instance is read. commit() writes synchronously, then the uid
     * is mirrored onto AdManager so in-memory readers see the same value as the stored one.
     */
    public static void saveSdkUid(String sdkUid) {
        AdManager manager = AdManager.getInstance();
        SharedPrefs.init();
        SharedPrefs prefs = SharedPrefs.instance;
        prefs.prefsEditor.putString("sdk_uid", sdkUid);
        prefs.prefsEditor.commit();
        manager.sdkUid = sdkUid;
    }

    /**
     * A null platform is checked before the id, so a null platform with an empty id logs the
     * platform error only. Every failure is logged and returns without calling the listener.
     */
    public static void showInterstitial(Activity activity, String id, AdNetwork platform, AdEventListener listener) {
        AdLog.logDebug("Insert-->id:" + id + ",platform:" + platform);
        if (platform == null) {//未知广告平台
            AdLog.logError("Insert-->unknown platform");
            return;
        } else if (TextUtils.isEmpty(id)) {
            AdLog.logError("Insert-->error,id avail");
            return;
        }
        // For Auto with TopOn present, none of these branches returns, so control falls through to
        // the TopOn code below. Without TopOn, Auto uses GroMore if it is present.
        if (AdNetwork.Auto == platform) {
            if (!hasTopOnSdk()) {
                if (hasGroMoreSdk()) {
                    GroMoreInsertAdManager.getInstance().showAd(activity, id, listener);
                    return;
                }
                AdLog.logError("Insert-->unknown platform");
                return;
            }
        } else if (AdNetwork.TopOn == platform) {
            if (!hasTopOnSdk()) {
                AdLog.logError("Insert-->not find topOn sdk");
                return;
            }
        } else if (AdNetwork.GroMore == platform) {
            if (hasGroMoreSdk()) {
                GroMoreInsertAdManager.getInstance().showAd(activity, id, listener);
                return;
            }
            AdLog.logError("Insert-->not find GroMore sdk");
            return;
        } else {
            AdLog.logError("Insert-->unknown platform");
            return;
        }
        // TopOn interstitial: show when ready, otherwise load it unless already loading
        InterstitialAdManager manager = InterstitialAdManager.getInstance();
        // Set before the status check, so it replaces any listener left by an earlier call, even
        // when this call ends in the isLoading branch without showing anything.
        manager.listener = listener;
        ATAdStatusInfo statusInfo = ATInterstitialAutoAd.checkAdStatus(id);
        AdLog.logDebug("showInsert-->isReady:" + statusInfo.isReady() + ",isLoading:" + statusInfo.isLoading());
        if (statusInfo.isReady()) {
            AdLog.logDebug("showInsert-->isReady:");
            ATInterstitialAutoAd.show(activity, id, manager.autoEventListener);
            return;
        }
        // An interstitial already loading for this id is not shown or reloaded, so this call
        // displays nothing.
        if (statusInfo.isLoading()) {
            AdLog.logDebug("showInsert-->isLoading:");
            return;
        }
        manager.loadAd(activity, id, new InterstitialAdCallback(manager, activity, id));
    }

    /**
     * The platform is not validated: a null platform throws when its value is read. The listener
     * is parked on the AdManager singleton, so a second call replaces the first one's listener.
     */
    public static void showVideo(Context context, String id, AdNetwork platform, AdEventListener listener) {
        AdLog.logDebug("showVideo-->id:" + id + ",platform:" + platform);
        AdManager.getInstance().rewardListener = listener;
        Intent intent = new Intent(context, RewardAdActivity.class);
        intent.putExtra("platform", platform.value);
        intent.putExtra("id", id);
        // NEW_TASK is required by Android when startActivity is called from a Context that is not
        // an Activity, such as an Application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Follows getBaseContext() recursively through android.view.ContextThemeWrapper layers. Any
     * other wrapper, such as an Application or Service, yields null.
     */
    public static Activity getActivity(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextThemeWrapper) {
            return getActivity(((ContextThemeWrapper) context).getBaseContext());
        } else {
            return null;
        }
    }

    /**
     * Instantiating a class from the TopOn SDK throws NoClassDefFoundError when that SDK is not on
     * the classpath, and catching Throwable turns this into false. Nothing is cached, so the probe
     * and its stack trace repeat on every call.
     */
    public static boolean hasTopOnSdk() {
        boolean bTopOn = true;
        try {
            new BuildConfig();
        } catch (Throwable th) {
            th.printStackTrace();
            bTopOn = false;
        }
        return bTopOn;
    }

    /**
     * null, empty, non-numeric and out-of-range input such as "2147483648" all return 0, which
     * cannot be told apart from a real "0".
     */
    public static int parseIntSafe(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Throwable e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Same class-loading probe as hasTopOnSdk, using an R class from the GroMore SDK.
     */
    public static boolean hasGroMoreSdk() {
        boolean bGroMore = true;
        try {
            new R();
        } catch (Throwable th) {
            th.printStackTrace();
            bGroMore = false;
        }
        return bGroMore;
    }

    /**
     * Uses the current orientation's metrics. A 1080x2400 portrait screen gives 1080, and the same
     * screen in landscape (2400x1080) also gives 1080.
     */
    public static int getMinScreenSize(Context context) {
        int minSize;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        if (screenWidth > screenHeight) {
            minSize = screenHeight;
        } else {
            minSize = screenWidth;
        }
        return minSize;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Preloads only: the null callback means no caller is notified. A null platform reaches the
     * final else and logs "unknown platform" instead of throwing.
     */
    public static void cacheExpress(Context context, String id, AdNetwork platform) {
        AdLog.logDebug("cacheExpress-->id:" + id + ",platform:" + platform);
        if (TextUtils.isEmpty(id)) {
            AdLog.logError("cacheExpress-->error,id avail");
            return;
        }
        String errMsg;
        if (AdNetwork.Auto == platform) {
            if (hasTopOnSdk()) {
                NativeAdManager.getInstance().loadAd(context, id, null);
                return;
            }
            if (hasGroMoreSdk()) {
                ExpressAdManager.getInstance().loadAd(context, id, null);
                return;
            }
            errMsg = "cacheExpress-->unknown platform";
        } else if (AdNetwork.TopOn == platform) {
            if (hasTopOnSdk()) {
                NativeAdManager.getInstance().loadAd(context, id, null);
                return;
            }
            errMsg = "cacheExpress-->not find topOn sdk";
        } else if (AdNetwork.GroMore == platform) {
            if (hasGroMoreSdk()) {
                ExpressAdManager.getInstance().loadAd(context, id, null);
                return;
            }
            errMsg = "cacheExpress-->not find GroMore sdk";
        } else {
            errMsg = "cacheExpress-->unknown platform";
        }
        AdLog.logError(errMsg);
    }

    /**
     * Same routing as cacheExpress, but with the interstitial managers. On GroMore it calls
     * cacheAd rather than loadAd.
     */
    public static void cacheInsert(Activity activity, String id, AdNetwork platform) {
        AdLog.logDebug("cacheInsert-->id:" + id + ",platform:" + platform);
        if (TextUtils.isEmpty(id)) {
            AdLog.logError("cacheInsert-->error,id avail");
            return;
        }
        String errMsg;
        if (AdNetwork.Auto == platform) {
            if (hasTopOnSdk()) {
                InterstitialAdManager.getInstance().loadAd(activity, id, null);
                return;
            }
            if (hasGroMoreSdk()) {
                GroMoreInsertAdManager.getInstance().cacheAd(activity, id, null);
                return;
            }
            errMsg = "cacheInsert-->unknown platform";
        } else if (AdNetwork.TopOn == platform) {
            if (hasTopOnSdk()) {
                InterstitialAdManager.getInstance().loadAd(activity, id, null);
                return;
            }
            errMsg = "cacheInsert-->not find topOn sdk";
        } else if (AdNetwork.GroMore == platform) {
            if (hasGroMoreSdk()) {
                GroMoreInsertAdManager.getInstance().cacheAd(activity, id, null);
                return;
            }
            errMsg = "cacheInsert-->not find GroMore sdk";
        } else {
            errMsg = "cacheInsert-->unknown platform";
        }
        AdLog.logError(errMsg);
    }

    /**
     * Same routing again for rewarded video. Nothing is shown here; showVideo displays the ad
     * through RewardAdActivity.
     */
    public static void cacheVideo(Activity activity, String id, AdNetwork platform) {
        AdLog.logDebug("cacheVideo-->id:" + id + ",platform:" + platform);
        if (TextUtils.isEmpty(id)) {
            AdLog.logError("cacheVideo-->error,id avail");
            return;
        }
        String errMsg;
        if (AdNetwork.Auto == platform) {
            if (hasTopOnSdk()) {
                RewardAdManager.getInstance().loadAd(activity, id, null);
                return;
            }
            if (hasGroMoreSdk()) {
                GroMoreRewardManager.getInstance().loadAd(activity, id, null);
                return;
            }
            errMsg = "cacheVideo-->unknown platform";
        } else if (AdNetwork.TopOn == platform) {
            if (hasTopOnSdk()) {
                RewardAdManager.getInstance().loadAd(activity, id, null);
                return;
            }
            errMsg = "cacheVideo-->not find topOn sdk";
        } else if (AdNetwork.GroMore == platform) {
            if (hasGroMoreSdk()) {
                GroMoreRewardManager.getInstance().loadAd(activity, id, null);
                return;
            }
            errMsg = "cacheVideo-->not find GroMore sdk";
        } else {
            errMsg = "cacheVideo-->unknown platform";
        }
        AdLog.logError(errMsg);
    }

    /**
     * The message is used as given; no placeholders in it are filled in.
     */
    public static void checkArgument(boolean expression, @NonNull String errorMessageTemplate) {
        if (!expression) {
            throw new IllegalArgumentException(errorMessageTemplate);
        }
    }

    /**
     * 获取本地支持的广告
     */
    public static List<AdNetwork> getAvailablePlatforms() {
        // A new list is built on each call. GroMore is listed before TopOn, and the list is empty
        // when neither SDK class loads.
        List<AdNetwork> availablePlatforms = new ArrayList<>();
        if (hasGroMoreSdk()) {
            availablePlatforms.add(AdNetwork.GroMore);
        }
        if (hasTopOnSdk()) {
            availablePlatforms.add(AdNetwork.TopOn);
        }
        return availablePlatforms;
    }

    @NotNull
    public static final View inflateView(@NotNull ViewGroup parent, @LayoutRes int layoutResId) {
        // attachToRoot is false, so the parent only supplies layout params. The caller must add
        // the returned view itself.
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
    }

    /**
     * 判断uri是否是媒体库uri
     */
    public static boolean isMediaContentUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        if (!"content".equals(scheme)) {
            return false;
        }
        String authority = uri.getAuthority();
        return "media".equals(authority);
    }

    /**
     * 是否在大小范围内
     */
    public static boolean isWithinBounds(int widthCurrent, int heightCurrent) {
        // Integer.MIN_VALUE in either argument is rejected before the size test.
        if (widthCurrent == Integer.MIN_VALUE || heightCurrent == Integer.MIN_VALUE)
            return false;
        // Width and height are checked against different limits, so orientation matters: 400x384
        // passes, while 384x512 fails because its height exceeds 384.
        if (widthCurrent <= 512 && heightCurrent <= 384) {
            return true;
        } else {
            return false;
        }
    }

}
