/*
 * Full-screen activity that loads and shows a rewarded video for the placement id and platform in
 * its intent, through RewardAdManager for TopOn or GroMoreRewardManager for GroMore. onCreate and
 * onNewIntent both run handleIntent, which resolves the platform, registers this activity with the
 * chosen manager and starts or reuses a load. The managers then call back into this activity
 * through showAd and onReward. onReward stores the reward values, and finish turns them into an
 * AdResult for AdManager's shared rewardListener before closing it. The close button finishes the
 * activity at any time.
 */
package com.belmetor.platform.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ads.api.AdEventListener;
import app.ads.api.AdNetwork;
import app.ads.api.AdResult;
import app.ads.AdLog;
import app.ads.AdManager;
import app.ads.core.GroMoreRewardCallback;
import app.ads.core.GroMoreRewardManager;
import app.ads.RewardAdManager;
import app.ads.RewardAdCallback;
import app.ads.RewardTarget;
import app.ads.util.AdUtils;

import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.rewardvideo.api.ATRewardVideoAutoAd;
import com.batch.financier.scissor.R;

public class RewardAdActivity extends Activity implements View.OnClickListener, RewardTarget {
    public String placementId;
    /**
     * Set when a show call is issued and reset by handleIntent; showAd returns early while it is
     * true.
     */
    public boolean showing;
    public boolean shown;
    /**
     * Holds TopOn or GroMore once a load starts (never Auto); finish clears it, and showAd treats
     * null as an error.
     */
    public AdNetwork platform;
    //showId, cpm, precision, firmId, customExtra五个值
    public double cpm;
    /**
     * Zero means no reward has been reported; finish uses it as the test for a rewarded result.
     */
    public int firmId;
    public String precision;
    public String customExtra;
    public String showId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_activity_reward);
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    public final void handleIntent(Intent intent) {
        // This also runs from onNewIntent; each call resets the progress bar and the showing flag
        // and starts the request again.
        showing = false;
        findViewById(R.id.close).setOnClickListener(this);
        final ProgressBar progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(true);
        placementId = intent.getStringExtra("id");
        //广告请求平台
        final int platform = intent.getIntExtra("platform", AdNetwork.Auto.value);
        AdLog.logDebug("player-->id:" + placementId + ",platform:" + platform);
        //自动
        if (AdNetwork.Auto.value == platform) {
            if (AdUtils.hasTopOnSdk()) {
                this.platform = AdNetwork.TopOn;
                loadTopOnAd();
                return;
            } else if (AdUtils.hasGroMoreSdk()) {
                this.platform = AdNetwork.GroMore;
                loadGroMoreAd();
                return;
            }
            showError(0, "unknown platform");
            //使用TopOn
        } else if (AdNetwork.TopOn.value == platform) {
            if (AdUtils.hasTopOnSdk()) {
                this.platform = AdNetwork.TopOn;
                loadTopOnAd();
                return;
            }
            showError(0, "not find topOn sdk");
            //使用GroMore
        } else if (AdNetwork.GroMore.value == platform) {
            if (AdUtils.hasGroMoreSdk()) {
                this.platform = AdNetwork.GroMore;
                loadGroMoreAd();
                return;
            }
            showError(0, "not find GroMore sdk");
        } else {
            showError(0, "unknown platform");
        }
    }

    //TopOn：已就绪则直接展示，正在加载则等待回调，否则发起加载
    private void loadTopOnAd() {
        RewardAdManager manager = RewardAdManager.getInstance();
        String id = placementId;
        // Dropping any earlier callback means a listener from a previous request cannot handle
        // this one.
        manager.callback = null;
        manager.rewardActivity = this;
        manager.placementId = id;
        ATAdStatusInfo statusInfo = ATRewardVideoAutoAd.checkAdStatus(id);
        // A cached ad is shown at once through the manager's target, which is this activity as set
        // two lines above.
        if (statusInfo.isReady()) {
            RewardTarget target = manager.rewardActivity;
            if (target != null) {
                ((RewardAdActivity) target).showAd();
            }
            return;
        }
        RewardAdCallback listener = new RewardAdCallback(manager, this);
        // While a load is already running, the listener is stored on the manager instead of
        // starting a second load.
        if (statusInfo.isLoading()) {
            manager.callback = listener;
            return;
        }
        manager.loadAd(this, id, listener);
    }

    //GroMore：加载广告
    private void loadGroMoreAd() {
        GroMoreRewardManager manager = GroMoreRewardManager.getInstance();
        String id = placementId;
        // The target is set before loading so the GroMore manager has this activity to call back.
        manager.target = this;
        manager.loadAd(this, id, new GroMoreRewardCallback(manager));
    }

    //广告就绪后展示
    public void showAd() {
        // Stops a second show call for the same request; handleIntent resets showing.
        if (showing) {
            return;
        }
        // Null here means handleIntent found no usable SDK, or finish has already cleared the
        // platform.
        if (null == platform) {
            showError(0, "unknown platform");
            return;
        }
        //AdNetwork为TopOn平台
        if (AdNetwork.TopOn == platform) {
            showing = true;
            RewardAdManager manager = RewardAdManager.getInstance();
            String id = placementId;
            manager.placementId = id;
            // The placement id is written again so the manager's eventListener matches the id
            // being shown.
            ATRewardVideoAutoAd.show(this, id, manager.eventListener);
            //AdNetwork为GroMore平台
        } else if (AdNetwork.GroMore == platform) {
            showing = true;
            GroMoreRewardManager.getInstance().show(this, placementId);
        } else {
            showError(0, "unknown platform");
        }
    }

    /**
     * For example, onReward("s1", 1.5, "p", 8, null) sets firmId to 8, so a later finish reports
     * rewarded with cpm 1.5 and firm 8.
     */
    public void onReward(String showId, double cpm, String precision, int networkFirmId, String customExtra) {
        AdLog.logDebug("onReward-->showId:" + showId + ",cpm:" + cpm + ",precision:" + precision + ",networkFirmId:" + networkFirmId + ",customExtra:" + customExtra);
        this.showId = showId;
        this.cpm = cpm;
        this.precision = precision;
        this.firmId = networkFirmId;
        this.customExtra = customExtra;
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        AdLog.logDebug("finish-->cpm:" + cpm + ",firmId:" + firmId + ",precision:" + precision + ",customExtra:" + customExtra + ",showId:" + showId);
        // Values are copied and the fields reset before the result is built, so a second finish
        // call reports no reward.
        final double _cpm = cpm;
        final int _firmId = firmId;
        final String _customExtra = customExtra;
        final String _showId = showId;
        final AdNetwork _platform = platform;
        final String _precision = precision;
        platform = null;
        cpm = 0;
        firmId = 0;
        precision = null;
        customExtra = null;
        showId = null;
        AdResult rewardAdResult = new AdResult();
        // A zero firm id, from no onReward or one with firm id 0, leaves all reward fields of the
        // AdResult unset.
        if (0 != _firmId) {
            rewardAdResult.rewarded = true;
            rewardAdResult.firmId = _firmId;
            rewardAdResult.cpm = _cpm;
            rewardAdResult.platform = _platform;
            rewardAdResult.precision = _precision;
            rewardAdResult.customExtra = _customExtra;
            rewardAdResult.showId = _showId;
        }
        AdManager adManager = AdManager.getInstance();
        AdEventListener listener = adManager.rewardListener;
        if (listener != null) {
            // The listener is cleared before it is called, so the result goes out at most once
            // per listener.
            adManager.rewardListener = null;
            // onAdResult is always delivered before onAdClosed.
            listener.onAdResult(rewardAdResult);
            listener.onAdClosed();
        }

    }

    //显示错误
    public final void showError(int code, String err) {
        // rewardListener is not cleared here, so the same listener still gets the result when
        // the activity finishes.
        AdEventListener listener = AdManager.getInstance().rewardListener;
        if (listener != null) {
            listener.onAdFailed(code, err);
        }
        ((TextView) findViewById(R.id.error)).setText("code:" + code + ",error:" + err);
        ProgressBar progressBar = findViewById(R.id.progressBar);
        progressBar.setIndeterminate(false);
        progressBar.setVisibility(View.GONE);
    }

}
