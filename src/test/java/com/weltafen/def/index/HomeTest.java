/*
 * Tests the home screen, MainActivity, in Robolectric with config and user loaded up front. The
 * areas covered are the bottom bar, the background music lifecycle, the ad preloading and sync
 * started on open, and the coin bubbles on the first page. open() feeds the config and user
 * observers directly, clears the stub ad SDK's static status maps and the ad and sync singletons,
 * then builds the activity. The bubble tests drive CoinCountdownView taps through tap(), which
 * sets the click throttle's last-click time, and move time with idle() so countdowns tick. They
 * then read the results from the page and from CoinFreezeStore's entries and frozenIds.
 */
package com.weltafen.def.index;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ads.AdManager;
import app.ads.NativeAdManager;
import app.ui.widget.ClickThrottleListener;
import app.ui.widget.CoinDialog;
import com.anythink.interstitial.api.ATInterstitialAutoAd;
import com.anythink.nativead.api.ATNative;
import com.anythink.rewardvideo.api.ATRewardVideoAutoAd;
import com.batch.financier.scissor.R;
import com.google.gson.JsonObject;
import com.heat.uncertainty.user.bean.AppConfigBean;
import com.weltafen.def.App;
import com.weltafen.def.index.view.CoinCountdownView;
import com.weltafen.def.share.ui.InviteActivity;
import core.util.AppHelper;
import core.util.CommonUtils;
import lib.feature.base.coin.ad.CoinFreezeStore;
import lib.feature.base.coin.ui.CoinCountdownListener;
import lib.feature.base.sync.SyncManager;
import lib.main.core.data.api.ApiService;
import lib.main.core.data.observer.ConfigObserver;
import lib.main.core.data.observer.UserObserver;
import lib.main.core.data.observer.UserSession;
import lib.main.core.data.ui.SportsFragment;
import lib.main.core.util.MusicPlayer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Calendar;
import java.util.Map;

import testsupport.AppTestCase;

public class HomeTest extends AppTestCase {
    ActivityController<MainActivity> ctl;
    MainActivity act;
    MainActivity.ViewPagerAdapter pages;
    CoinCountdownListener page;
    CoinFreezeStore store;

    @Before
    public void open() {
        App app = (App) RuntimeEnvironment.getApplication();
        // The shadow media player cannot prepare a source it has no info for, so the raw music
        // resource is registered with a 600000 ms duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/"
                + R.raw.music), new ShadowMediaPlayer.MediaInfo(600000, 0));
        // Config and user are loaded before the activity is built, so the page and ad code find
        // them in AppHelper and UserSession.
        ApiService api = CommonUtils.getInstance().create(ApiService.class);
        api.getAppConfig().subscribe(new ConfigObserver(app, null));
        api.refreshUser("0").subscribe(new UserObserver(app, null));
        // The stub SDK keeps ad load state in static maps that outlive a test. Clearing them makes
        // each test's preload start from "not loaded", and reflection is used because the field is
        // package-private.
        for (Class<?> c : new Class<?>[]{ATRewardVideoAutoAd.class, ATInterstitialAutoAd.class}) {
            ((Map<?, ?>) ReflectionHelpers.getStaticField(c, "STATUS")).clear();
        }
        NativeAdManager.instance = null;
        AdManager.getInstance().sdkUid = null;
        SyncManager.getInstance().syncData = null;
        ctl = Robolectric.buildActivity(MainActivity.class).setup();
        act = ctl.get();
        pages = (MainActivity.ViewPagerAdapter) act.viewPager.getAdapter();
        // The first page implements CoinCountdownListener and exposes the bubbles and the coin
        // total used below.
        page = (CoinCountdownListener) pages.getItem(0);
        store = CoinFreezeStore.getInstance();
    }

    /**
     * Advances the main looper clock by ms and runs every task that falls due, such as countdown
     * ticks.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * A lastClick of 0 looks long past, so the click goes through. A value of now minus 500 makes
     * it look like a click half a second ago, so the throttle can drop it.
     */
    static void tap(View bubble, long lastClick) {
        ((ClickThrottleListener) shadowOf(bubble).getOnClickListener()).lastClickTime = lastClick;
        bubble.performClick();
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void bottomBarSelectsPages() {
        assertTrue(pages.getItem(1) instanceof SportsFragment);
        ViewGroup item = act.findViewById(R.id.navigation_health_care);
        View icon = item.getChildAt(0), labels = item.getChildAt(1);
        assertTrue(icon.getBottom() <= labels.getTop() && labels.getBottom() <= item.getHeight());
        float w = act.viewPager.getWidth();
        // Eleven events 10 ms apart move from the right edge leftward by w/12 each, ending about
        // 10/12 of the width to the left.
        for (int i = 0; i <= 10; i++) { // a swipe left: down, moves, up
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < 10 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            act.viewPager.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, action, w - 1 - i * w / 12, 100, 0));
        }
        idle(1000);
        // The swipe leaves the page at 0, so only the bottom bar changes pages.
        assertEquals(0, act.viewPager.getCurrentItem());
        act.findViewById(R.id.navigation_sports_hub).performClick();
        assertEquals(1, act.viewPager.getCurrentItem());
        act.findViewById(R.id.navigation_health_care).performClick();
        assertEquals(0, act.viewPager.getCurrentItem());
    }

    @Test
    public void musicLoopsWhileStarted() {
        MediaPlayer first = MusicPlayer.player;
        assertTrue(first.isPlaying() && first.isLooping());
        // Pausing and stopping releases the player (state END) and clears the static reference. A
        // later start builds a new looping player.
        ctl.pause().stop();
        assertNull(MusicPlayer.player);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        ctl.start();
        assertNotSame(first, MusicPlayer.player);
        assertTrue(MusicPlayer.player.isPlaying() && MusicPlayer.player.isLooping());
    }

    @Test
    public void openPreloadsAdsAndSyncs() {
        // The sync data is set last among the open-time work checked here, so waiting for it first
        // lets the ad asserts run on finished loads.
        waitFor(() -> SyncManager.getInstance().syncData != null);
        AppConfigBean c = AppHelper.getConfig();
        assertTrue(ATRewardVideoAutoAd.checkAdStatus(c.getVideo_id()).isReady());
        assertTrue(ATInterstitialAutoAd.checkAdStatus(c.getInsert_id()).isReady());
        ATNative n = NativeAdManager.getInstance().nativeLoader;
        // The stub ATNative keeps its placement id in a private field, so reflection reads it.
        assertEquals(c.getExpress_id(), ReflectionHelpers.getField(n, "placementId"));
        assertTrue(n.checkAdStatus().isReady());
        assertEquals(UserSession.getInstance().userId, AdManager.getInstance().sdkUid);
        JsonObject sync = SyncManager.getInstance().syncData;
        assertEquals(0, sync.get("coins").getAsInt());
        assertTrue(sync.has("time"));
    }

    @Test
    public void tapFreeBubbleShowsCoinsAndCountdowns() {
        // Bubble 1 grants 20 coins on a tap. It starts a 60 s countdown, and the coin dialog can
        // only be closed after its own 1 to 3 s countdown ends.
        CoinCountdownView b = page.bubbles[1];
        tap(b, 0);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CoinDialog);
        CoinDialog d = (CoinDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("+20", ((TextView) d.findViewById(R.id.coin_amount)).getText().toString());
        assertEquals("20", page.totalText.getText().toString());
        assertSame(b, store.entries[1].listener);
        assertEquals("60s", b.countdownText.getText().toString());
        // The range allows for the 20 ms steps waitFor may have advanced before the dialog was
        // seen.
        assertTrue(d.countdown.textView.getText().toString().matches("[1-3]s"));
        assertFalse(shadowOf(d).isCancelable());
        // Clicking before the dialog countdown ends leaves the dialog open.
        d.countdown.performClick();
        assertTrue(d.isShowing());
        idle(3000);
        // 60 s minus the 3000 ms idled gives 57s.
        assertEquals("57s", b.countdownText.getText().toString());
        assertTrue(d.countdown.isSelected() && d.countdown.isClickable());
        assertEquals(View.GONE, d.countdown.textView.getVisibility());
        assertTrue(shadowOf(d).isCancelable() && shadowOf(d).isCancelableOnTouchOutside());
        d.countdown.performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void takenSlotFreezesAndThrottleIgnores() {
        // A taken slot 2 counts as frozen. The second tap, 500 ms after a recorded click, is
        // dropped by the throttle, so no toast appears and frozenIds stays "".
        CoinCountdownView b = page.bubbles[2];
        tap(b, 0);
        waitFor(() -> store.entries[2] != null);
        tap(b, Calendar.getInstance().getTimeInMillis() - 500);
        assertEquals("", store.frozenIds.get(2));
        assertEquals(0, ShadowToast.shownToastCount());
        tap(b, 0);
        // Once the throttle passes, tapping the taken slot shows the config's coin_freeze text.
        assertEquals(AppHelper.getConfig().getCoin_freeze(), ShadowToast.getTextOfLatestToast());
        tap(b, 0);
        // After two throttle-passing taps on the taken slot, entry 2 of frozenIds reads "2,2".
        assertEquals("2,2", store.frozenIds.get(2));
    }

    @Test
    public void finishFreesSlotAndServerRefusalToasts() {
        CoinCountdownView b = page.bubbles[0];
        tap(b, 0);
        waitFor(() -> store.entries[0] != null);
        // Slot 0's countdown runs out within 30000 ms of simulated time, which frees the entry and
        // hides the countdown text.
        idle(30000);
        assertNull(store.entries[0]);
        assertEquals(View.GONE, b.countdownText.getVisibility());
        // This tap goes to the server, which refuses it. The app shows the freeze toast but
        // records no frozen id and takes no slot.
        tap(b, 0);
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(AppHelper.getConfig().getCoin_freeze(), ShadowToast.getTextOfLatestToast());
        assertEquals("", store.frozenIds.get(0));
        assertNull(store.entries[0]);
    }

    @Test
    public void inviteButtonOpensInvitePage() {
        page.getView().findViewById(R.id.invite_btn).performClick();
        assertEquals(InviteActivity.class.getName(),
                shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }
}
