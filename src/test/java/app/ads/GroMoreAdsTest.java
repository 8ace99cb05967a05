/*
 * Checks the ad flows against AdNetwork.GroMore: reward video, interstitial, preloading, native
 * express and splash. Each test starts from cleared ad managers and a new activity. It reuses the
 * recorder and helpers from TopOnAdsTest, so events are compared as ordered strings.
 */
package app.ads;

import static app.ads.TopOnAdsTest.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.TextView;

import app.ads.api.AdNetwork;
import app.ads.core.*;
import app.ads.util.AdUtils;
import com.batch.financier.scissor.R;
import com.belmetor.platform.view.*;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import testsupport.AppTestCase;

public class GroMoreAdsTest extends AppTestCase {
    static final AdNetwork GM = AdNetwork.GroMore;
    Activity act;

    @Before
    public void reset() {
        // Clears the static manager instances so that no cached ad from an earlier test leaks in.
        resetAds();
        act = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void rewardedVideo() {
        Rec l = new Rec(), f = new Rec();
        // A completed reward closes the reward screen, so the returned activity is finishing.
        assertTrue(video("gv1", GM, l).isFinishing());
        assertRewarded(l, GM, "gm_show_");
        // A failing unit shows "code:…,error:…" in the error view and passes the same code and
        // message to the listener.
        TextView error = video("failGV", GM, f).findViewById(R.id.error);
        assertEquals("code:40000,error:no fill", error.getText().toString());
        assertEquals(List.of("40000 no fill"), f.ev);
    }

    @Test
    public void interstitial() {
        Rec l = new Rec(), f = new Rec();
        AdUtils.showInterstitial(act, "gi1", GM, l);
        // Lets the main looper run the pending load and show before the events are checked.
        idle(0);
        assertEquals(List.of("show", "closed"), l.ev);
        AdUtils.showInterstitial(act, "failGI", GM, f);
        idle(0);
        assertEquals(List.of("40000 no fill"), f.ev);
    }

    @Test
    public void preloads() {
        AdUtils.cacheVideo(act, "gpv", GM);
        AdUtils.cacheInsert(act, "gpi", GM);
        AdUtils.cacheExpress(act, "gpe", GM);
        idle(0);
        // Each cache call leaves a ready ad under its unit id in that manager's map.
        assertTrue(GroMoreRewardManager.getInstance().ads.get("gpv").isReady());
        assertTrue(GroMoreInsertAdManager.getInstance().ads.get("gpi").isReady());
        assertTrue(ExpressAdManager.getInstance().ads.get("gpe").isReady());
        Rec l = new Rec();
        ExpressView v = new ExpressView(act, null);
        v.loadAd("gpe", GM, l);
        idle(0);
        // The express view shows the preloaded "gpe" ad as a single child and reports one show.
        assertEquals(1, v.container.getChildCount());
        assertEquals(List.of("show"), l.ev);
    }

    @Test
    public void nativeAdShowsAndFailsOnce() {
        Rec l = new Rec(), f = new Rec();
        ExpressView v = new ExpressView(act, null);
        act.setContentView(v);
        v.loadAd("gn1", GM, l);
        idle(0);
        // The native ad is found by its "AD" label and clicked.
        find(v.container, "AD").performClick();
        idle(0);
        assertEquals(List.of("show", "click"), l.ev);
        new ExpressView(act, null).loadAd("failGE", GM, f);
        idle(0);
        assertEquals(List.of("40000 no fill"), f.ev);
    }

    @Test
    public void splash() {
        SplashView s = new SplashView(act, null);
        act.setContentView(s);
        Rec l = new Rec();
        s.loadSplashAd("gs1", GM, l);
        idle(0);
        assertTrue(s.getChildAt(0) instanceof GroMoreSplashView);
        find(s, "AD").performClick();
        // Advances the looper 3 s so the splash runs out and reports its result and close.
        idle(3000);
        assertEquals(List.of("show", "click", "result", "closed"), l.ev);
        assertEquals(GM, l.result.platform);
    }
}
