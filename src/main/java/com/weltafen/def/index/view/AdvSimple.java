/*
 * Provides a screen for triggering each ad format by hand through the TopOn network. initView
 * initialises AdConfig, saves the current userId as the SDK uid, and pre-caches video,
 * interstitial and express ads using ids from AdIds. insert, express, splash and video each take a
 * View, the shape Android uses for click handlers declared in a layout. video is the only one with
 * a listener, and it reports only the close event.
 */
package com.weltafen.def.index.view;

import android.view.View;

import app.ads.util.AdUtils;

import com.batch.financier.scissor.R;
import com.belmetor.platform.view.ExpressView;
import com.belmetor.platform.view.SplashView;

import app.ads.api.AdEventListener;
import app.ads.api.AdNetwork;
import app.ads.api.AdResult;
import lib.feature.base.BaseActivity;
import lib.feature.base.coin.ad.AdConfig;
import lib.feature.base.coin.ad.AdIds;
import lib.main.core.data.observer.UserSession;
import lib.main.core.util.RewardHelper;

public class AdvSimple extends BaseActivity {


    @Override
    public int getLayoutId() {
        return R.layout.adv_simple;
    }

    @Override
    public void initView() {
        AdConfig.init(getApplicationContext());
        AdUtils.saveSdkUid(UserSession.getInstance().userId);
        String videoId = AdIds.getInstance().getVideoId();
        AdNetwork network = AdNetwork.TopOn;
        AdUtils.cacheVideo(this, videoId, network);
        AdUtils.cacheInsert(this, AdIds.getInstance().getInsertId(), network);
        AdUtils.cacheExpress(this, AdIds.getInstance().getExpressId(), network);
    }

    public void insert(View view) {
        String insertId = AdIds.getInstance().getInsertId();
        AdUtils.showInterstitial(this, insertId, AdNetwork.TopOn, null);
    }

    public void express(View view) {
        ExpressView expressView = findViewById(R.id.express_view);
        String expressId = AdIds.getInstance().getExpressId();
        // Express and splash ads load into views from this layout with a null listener, so nothing
        // here learns whether loading worked.
        expressView.loadAd(expressId, AdNetwork.TopOn, null);
    }

    public void splash(View view) {
        SplashView sv = findViewById(R.id.splash_view);
        String splashId = AdIds.getInstance().getSplashId();
        sv.loadSplashAd(splashId, AdNetwork.TopOn, null);
    }

    public void video(View view) {
        String videoId = AdIds.getInstance().getVideoId();
        AdUtils.showVideo(this, videoId, AdNetwork.TopOn, new AdEventListener() {
            @Override
            public void onAdResult(AdResult result) {

            }

            @Override
            public void onAdClosed() {
                RewardHelper.onVideoFinished();
            }
        });
    }
}
