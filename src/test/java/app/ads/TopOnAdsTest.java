/*
 * Checks the ad flows against AdNetwork.TopOn and holds the helpers that GroMoreAdsTest reuses.
 * Each listener call is recorded as a string, so a test asserts the exact order of show, click,
 * failure, result and close. Main-looper time only moves when a test calls idle, so loads and
 * countdowns happen at those points.
 */
package app.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.net.Uri;
import android.os.Looper;
import android.view.*;
import android.widget.*;
import app.ads.api.*;
import app.ads.core.*;
import app.ads.extra.ExtraProvider;
import app.ads.util.AdUtils;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandIn;
import com.anythink.interstitial.api.ATInterstitialAutoAd;
import com.anythink.rewardvideo.api.ATRewardVideoAutoAd;
import com.batch.financier.scissor.R;
import com.belmetor.platform.view.*;
import com.weltafen.def.index.view.AdvSimple;
import core.util.CommonUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.time.Duration;
import java.util.*;
import lib.feature.base.coin.ad.AdConfig;
import lib.main.core.data.api.ApiService;
import lib.main.core.data.observer.*;
import lib.main.core.util.PrefsUtils;
import org.junit.*;
import org.robolectric.*;
import org.robolectric.shadows.*;
import testsupport.AppTestCase;

public class TopOnAdsTest extends AppTestCase {
    /**
     * Records callbacks in call order. A failure becomes "code message", as in "40000 no fill",
     * and the last AdResult is kept for field checks.
     */
    static class Rec extends AdEventListener {
        List<String> ev = new ArrayList<>();
        AdResult result;
        public void onShow() { ev.add("show"); }
        public void onClick() { ev.add("click"); }
        public void onAdFailed(int c, String m) { ev.add(c + " " + m); }
        public void onAdResult(AdResult r) { result = r; ev.add("result"); }
        public void onAdClosed() { ev.add("closed"); }
    }

    static final AdNetwork TO = AdNetwork.TopOn;
    Activity act;

    @Before
    public void reset() {
        resetAds();
        act = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The managers are static singletons. Nulling them and running AdConfig.init again gives each
     * test empty caches and no old listeners.
     */
    static void resetAds() {
        AdManager.instance = null;
        SharedPrefs.instance = new SharedPrefs();
        RewardAdManager.instance = null;
        InterstitialAdManager.instance = null;
        NativeAdManager.instance = null;
        GroMoreRewardManager.instance = null;
        GroMoreInsertAdManager.instance = null;
        ExpressAdManager.instance = null;
        AdConfig.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Robolectric keeps the main looper paused. This runs every task due within ms of virtual
     * time, and 0 runs only what is already due.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Depth-first search, children in index order, for the first TextView whose text equals the
     * given text exactly; returns null when none matches.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /**
     * The "cd" extra set here is the customExtra that assertRewarded expects. Robolectric records
     * the started intent instead of launching it, so the activity is built from that intent here.
     */
    static RewardAdActivity video(String id, AdNetwork n, Rec l) {
        ExtraProvider extra = new ExtraProvider();
        extra.extras.put("user_custom_data", "cd");
        AdManager.getInstance().extraProvider = extra;
        Application app = RuntimeEnvironment.getApplication();
        AdUtils.showVideo(app, id, n, l);
        RewardAdActivity a = Robolectric.buildActivity(RewardAdActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        idle(0);
        return a;
    }

    /**
     * The fields expected from a full reward: rewarded true, firmId 15, cpm 10.0, precision
     * "exact", the given network and extra "cd". The show id must start with the network's prefix.
     */
    static void assertRewarded(Rec l, AdNetwork n, String showPrefix) {
        AdResult r = l.result;
        assertEquals(List.of("show", "result", "closed"), l.ev);
        assertEquals(List.of(true, 15, 10.0, "exact", n, "cd"),
                Arrays.asList(r.rewarded, r.firmId, r.cpm, r.precision, r.platform, r.customExtra));
        assertTrue(r.showId.startsWith(showPrefix));
    }

    @Test
    public void rewardedVideo() {
        Rec l = new Rec();
        assertTrue(video("tv1", TO, l).isFinishing());
        assertRewarded(l, TO, "show_");
    }

    @Test
    public void videoErrorThenUnrewardedClose() {
        Rec l = new Rec();
        // An empty unit id fails with code 0 and "id avail", shown in the error view.
        RewardAdActivity a = video("", TO, l);
        assertEquals("code:0,error:id avail", ((TextView) a.findViewById(R.id.error)).getText().toString());
        // Closing without a reward still reports a result, with rewarded false, firmId 0 and no
        // platform.
        a.findViewById(R.id.close).performClick();
        assertEquals(List.of("0 id avail", "result", "closed"), l.ev);
        assertEquals(Arrays.asList(false, 0, null), Arrays.asList(l.result.rewarded, l.result.firmId, l.result.platform));
    }

    @Test
    public void newRequestShowsAfterPlayFailure() {
        Rec l = new Rec() {
            public void onShow() {
                super.onShow();
                // The play failure is raised from inside onShow, so it arrives while the first
                // show is still being handled.
                RewardAdManager.getInstance().eventListener.onRewardedVideoAdPlayFailed(new AdError("4003", "play"), null);
            }
        };
        Application app = RuntimeEnvironment.getApplication();
        AdUtils.showVideo(app, "tv2", TO, l);
        android.content.Intent i = shadowOf(app).getNextStartedActivity();
        var c = Robolectric.buildActivity(RewardAdActivity.class, i).setup();
        // A second intent to the same activity asks for unit "tv3". The recorded order shows the
        // failure formatted as "code:4003,desc:play", then one result and the close.
        c.newIntent(i.putExtra("id", "tv3"));
        idle(0);
        assertTrue(c.get().isFinishing());
        assertEquals(List.of("show", "4003 code:4003,desc:play", "result", "closed"), l.ev);
    }

    @Test
    public void sdkUidGoesWithRewardRequest() {
        AdUtils.saveSdkUid("u42");
        assertEquals("u42", act.getSharedPreferences("ads", 0).getString("sdk_uid", null));
        // With the in-memory uid cleared, the "user_id" extra for "tuid" can only come from the
        // "sdk_uid" stored in the "ads" preferences.
        AdManager.getInstance().sdkUid = null;
        AdUtils.cacheVideo(act, "tuid", TO);
        assertEquals("u42", StandIn.EXTRAS.get("tuid").get("user_id"));
    }

    @Test
    public void interstitial() {
        Rec l = new Rec(), f = new Rec(), none = new Rec();
        AdUtils.showInterstitial(act, "ti1", TO, l);
        // The second request for the same unit before idling adds no events, so one show and one
        // close are expected.
        AdUtils.showInterstitial(act, "ti1", TO, l);
        idle(0);
        assertEquals(List.of("show", "closed"), l.ev);
        // A shown interstitial is used up until it is cached again.
        assertFalse(ATInterstitialAutoAd.checkAdStatus("ti1").isReady());
        AdUtils.cacheInsert(act, "ti1", TO);
        idle(0);
        AdUtils.showInterstitial(act, "ti1", TO, l);
        idle(0);
        // After caching again, the third show adds another show and close: 2 + 2 = 4 events.
        assertEquals(4, l.ev.size());
        AdUtils.showInterstitial(act, "failI", TO, f);
        AdUtils.showInterstitial(act, "", TO, none);
        // An empty id and a null network both end silently: none records nothing, and "ti2" is
        // never loaded.
        AdUtils.showInterstitial(act, "ti2", null, none);
        idle(0);
        assertEquals(List.of("4001 code:4001,desc:no fill"), f.ev);
        assertTrue(none.ev.isEmpty() && !ATInterstitialAutoAd.checkAdStatus("ti2").isLoading());
    }

    @Test
    public void nativeAd() {
        ExpressView v = new ExpressView(act, null);
        act.setContentView(v);
        Rec l = new Rec(), e = new Rec(), p = new Rec();
        v.loadAd("tn1", TO, l);
        idle(0);
        find(v, "AD").performClick();
        assertEquals(List.of("show", "click"), l.ev);
        // Loading the same unit again replaces the ad instead of adding one, so the container
        // still holds one child.
        v.loadAd("tn1", TO, l);
        idle(0);
        assertEquals(1, v.container.getChildCount());
        new ExpressView(act, null).loadAd("", TO, e);
        new ExpressView(act, null).loadAd("tn1", null, p);
        InterstitialAdManager.getInstance().listener = e;
        // This load fails on the empty id through an interstitial callback. Its error therefore
        // goes to the interstitial manager's listener, e, which makes e's second "0 id avail".
        NativeAdManager.getInstance().loadAd(act, "", new InterstitialAdCallback(InterstitialAdManager.getInstance(), act, ""));
        assertEquals(List.of("0 id avail", "0 id avail"), e.ev);
        assertEquals(List.of("0 unknown platform"), p.ev);
        // Replacing the content detaches v, which clears its native ad and removes its children.
        act.setContentView(new FrameLayout(act));
        assertNull(v.nativeAd);
        assertEquals(0, v.getChildCount());
    }

    @Test
    public void splash() {
        SplashView s = new SplashView(act, null), s2 = new SplashView(act, null);
        act.setContentView(s);
        Rec l = new Rec(), l2 = new Rec();
        s.loadSplashAd("ts1", TO, l);
        idle(0);
        View ad = find(s, "AD");
        ad.performClick();
        idle(3000);
        // A click after the splash has closed adds no event.
        ad.performClick();
        assertEquals(List.of("show", "click", "result", "closed"), l.ev);
        assertEquals(TO, l.result.platform);
        act.setContentView(s2);
        s2.loadSplashAd("ts2", TO, l2);
        idle(0);
        // Detaching the second splash before its countdown ends leaves only "show": no result or
        // close follows, and its children are removed.
        act.setContentView(new FrameLayout(act));
        idle(3000);
        assertEquals(List.of("show"), l2.ev);
        assertEquals(0, s2.getChildCount());
    }

    @Test
    public void preloadRoutes() {
        // Auto for video still loads the unit through the reward video path checked below.
        AdUtils.cacheVideo(act, "pv", AdNetwork.Auto);
        AdUtils.cacheExpress(act, "pe", TO);
        AdUtils.cacheInsert(act, "pi", null);
        AdUtils.cacheInsert(act, "", TO);
        idle(0);
        assertTrue(ATRewardVideoAutoAd.checkAdStatus("pv").isReady());
        assertTrue(NativeAdManager.getInstance().nativeLoader.checkAdStatus().isReady());
        assertFalse(ATInterstitialAutoAd.checkAdStatus("pi").isReady());
    }

    @Test
    public void adTestScreenPreloadsAndRewards() {
        // The user refresh goes through UserObserver, which fills the session and the stored login
        // token; waitFor polls until that has happened.
        CommonUtils.getInstance().create(ApiService.class).refreshUser("0").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new UserObserver(act, null));
        waitFor(() -> UserSession.getInstance().loginToken != null);
        // The ad screen is expected to preload the units stored under these three keys when it is
        // created.
        PrefsUtils.getInstance().editor.putString("video", "avV").putString("insert", "avI")
                .putString("express", "avE").commit();
        AdvSimple a = Robolectric.buildActivity(AdvSimple.class).setup().get();
        idle(0);
        assertTrue(ATRewardVideoAutoAd.checkAdStatus("avV").isReady());
        assertTrue(ATInterstitialAutoAd.checkAdStatus("avI").isReady());
        assertTrue(NativeAdManager.getInstance().nativeLoader.checkAdStatus().isReady());
        // Tapping "video" starts the reward screen, and building it from the recorded intent plays
        // the ad. The test then waits for the coin toast showing an amount of 100.
        find(a.getWindow().getDecorView(), "video").performClick();
        Robolectric.buildActivity(RewardAdActivity.class, shadowOf(a).getNextStartedActivity()).setup();
        waitFor(() -> "获得100金币".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void helpers() {
        assertEquals(List.of(AdNetwork.GroMore, TO), AdUtils.getAvailablePlatforms());
        assertSame(act, AdUtils.getActivity(new ContextThemeWrapper(new ContextThemeWrapper(act, 0), 0)));
        // "12" gives 12, while an overflowing number and null give 0 each, so the sum is 12.
        assertEquals(12, AdUtils.parseIntSafe("12") + AdUtils.parseIntSafe("99999999999") + AdUtils.parseIntSafe(null));
        // A landscape 800×400 dp screen makes the height the smaller side.
        RuntimeEnvironment.setQualifiers("w800dp-h400dp");
        Application app = act.getApplication();
        assertNull(AdUtils.getActivity(app));
        assertEquals(app.getResources().getDisplayMetrics().heightPixels, AdUtils.getMinScreenSize(app));
        AdUtils.checkArgument(true, "x");
        // The message comes back as given, with "%s" left unformatted.
        assertEquals("bad %s", assertThrows(IllegalArgumentException.class,
                () -> AdUtils.checkArgument(false, "bad %s")).getMessage());
        assertTrue(AdUtils.isMediaContentUri(Uri.parse("content://media/external/images/1")));
        assertFalse(AdUtils.isMediaContentUri(Uri.parse("content://com.x/1")) || AdUtils.isMediaContentUri(null));
        // 512 by 384 is the largest size accepted; one more on either side, or a negative width,
        // is refused.
        assertTrue(AdUtils.isWithinBounds(512, 384));
        assertFalse(AdUtils.isWithinBounds(513, 1) || AdUtils.isWithinBounds(1, 385)
                || AdUtils.isWithinBounds(Integer.MIN_VALUE, 1));
        // Only messages logged while debugEnabled is true reach the "AdPlatform" tag.
        AdLog.debugEnabled = false;
        AdLog.logError("off");
        AdLog.debugEnabled = true;
        AdLog.logError("on");
        assertEquals(List.of("on"), ShadowLog.getLogsForTag("AdPlatform").stream().map(i -> i.msg).toList());
    }
}
