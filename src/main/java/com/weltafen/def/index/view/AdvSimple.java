package com.weltafen.def.index.view;

import android.view.View;

import app.ads.util.b_2;

import com.batch.financier.scissor.R;
import com.belmetor.platform.view.ExpressView;
import com.belmetor.platform.view.SplashView;

import lib.ads.api.AdEventListener;
import lib.ads.api.AdNetwork;
import lib.ads.api.AdResult;
import lib.feature.base.BaseActivity;
import lib.feature.base.coin.ad.AdConfig;
import lib.feature.base.coin.ad.AdIds;
import lib.main.core.data.observer.UserSession;
import lib.main.core.util.RewardHelper;

/**
 * Test screen with one button handler per ad format, all using the TopOn network. Handler
 * signatures take a View, as onClick handlers in a layout require.
 */
public class AdvSimple extends BaseActivity {


    @Override
    public int getLayoutId() {
        return R.layout.adv_simple;
    }

    @Override
    public void initView() {
        // Ad config and the user id are set before the three load calls that follow.
        AdConfig.init(getApplicationContext());
        b_2.n(UserSession.getInstance().userId);
        String videoId = AdIds.getInstance().getVideoId();
        String appKey = AdConfig.appKey;
        AdNetwork network = AdNetwork.TopOn;
        b_2.h(this, videoId, network);
        b_2.g(this, AdIds.getInstance().getInsertId(), network);
        b_2.f(this, AdIds.getInstance().getExpressId(), network);
    }

    public void insert(View view) {
        String insertId = AdIds.getInstance().getInsertId();
        String appKey = AdConfig.appKey;
        b_2.o(this, insertId, AdNetwork.TopOn, null);
    }

    public void express(View view) {
        ExpressView expressView = findViewById(R.id.express_view);
        String expressId = AdIds.getInstance().getExpressId();
        String appKey = AdConfig.appKey;
        expressView.loadAd(expressId, AdNetwork.TopOn, null);
    }

    public void splash(View view) {
        SplashView sv = findViewById(R.id.splash_view);
        String splashId = AdIds.getInstance().getSplashId();
        String appKey = AdConfig.appKey;
        sv.loadSplashAd(splashId, AdNetwork.TopOn, null);
    }

    public void video(View view) {
        String videoId = AdIds.getInstance().getVideoId();
        String appKey = AdConfig.appKey;
        // The reward is granted in onAdClosed only. onAdResult is left empty, so a result alone
        // grants nothing.
        b_2.p(this, videoId, AdNetwork.TopOn, new AdEventListener() {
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
