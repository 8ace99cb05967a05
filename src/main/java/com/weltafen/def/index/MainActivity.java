/*
 * Hosts the home screen, where a bottom navigation bar switches a two-page pager between a
 * CoinCountdownListener fragment and a SportsFragment. initView also hands the activity to
 * AdConfig for ads and preloading. It then sends a sync request on an IO thread and delivers the
 * result on the main thread to a SyncObserver. onStart and onStop manage the background music
 * through the static MusicPlayer.player. Each start replaces any existing player with a fresh
 * looping one, and each stop stops it, releases it and clears it.
 */
package com.weltafen.def.index;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.batch.financier.scissor.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.weltafen.def.App;
import com.weltafen.def.index.widget.EnablePager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import core.util.CommonUtils;
import lib.feature.base.BaseActivity;
import lib.feature.base.coin.ad.AdConfig;
import lib.feature.base.coin.ui.CoinCountdownListener;
import lib.feature.base.sync.SyncCallback;
import lib.feature.base.sync.SyncManager;
import lib.main.core.data.api.ApiService;
import lib.main.core.data.observer.SyncObserver;
import lib.main.core.data.ui.SportsFragment;
import lib.main.core.util.AppStatus;
import lib.main.core.util.MusicPlayer;
import lib.main.core.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    public EnablePager viewPager;

    @Override
    public void initView() {
        ScreenUtils.setStatusBar(true, this);
        BottomNavigationView navView = findViewById(R.id.navigation);
        viewPager = findViewById(R.id.view_pager);
        // A null tint list keeps each icon's own colours instead of tinting them, and the 56 dp
        // size is converted to pixels for the current screen.
        navView.setItemIconTintList(null);
        navView.setItemIconSize(ScreenUtils.dp2px(56));

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        Fragment health = new CoinCountdownListener();
        // The order of the adds fixes the page positions, health first at 0 and sports at 1, which
        // the navigation handler below relies on; reordering one means updating the other.
        viewPagerAdapter.fragments.add(health);
        SportsFragment sports = new SportsFragment();
        viewPagerAdapter.fragments.add(sports);
        viewPager.setAdapter(viewPagerAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // recreate them.
        viewPager.setOffscreenPageLimit(2);
        navView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.navigation_health_care:
                        viewPager.setCurrentItem(0);
                        return true;
                    case R.id.navigation_sports_hub:
                        viewPager.setCurrentItem(1);
                        return true;
                }
                // Returning false for any other id leaves that item unselected and the pager where
                // it was.
                return false;
            }
        });

        AdConfig.attachActivity(this, true);

        AdConfig.preload(this, true);

        SyncManager syncManager = SyncManager.getInstance();
        // Only the building and subscription of the request happen while the SyncManager lock is
        // held. subscribeOn moves the call to an IO thread, and observeOn posts the result to the
        // main thread later, so SyncObserver runs outside this block.
        synchronized (syncManager) {
            SyncCallback callback = new SyncCallback(syncManager);
            CommonUtils.getInstance().create(ApiService.class).getSyncData()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SyncObserver(App.instance.getApplicationContext(), callback));
        }
    }

    /**
     * The fragments list is filled by initView before setAdapter, and getCount and getItem read it
     * directly, so it must not change after the adapter is attached.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        public List<Fragment> fragments = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate so it is already in place for everything the base
        // class runs during creation.
        fullScreen = true;

        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onStart() {
        super.onStart();
        AppStatus.refresh();

        // 重新播放背景音乐
        MusicPlayer.getInstance();
        // Any previous player is stopped and released first, so each start replays the track from
        // the beginning instead of stacking players. A stop that throws is ignored; the player is
        // still released.
        Context context = getContext();
        MediaPlayer current = MusicPlayer.player;
        if (current != null) {
            try {
                current.stop();
            } catch (Throwable e) {
            }
            MusicPlayer.player.release();
            MusicPlayer.player = null;
        }
        try {
            // MediaPlayer.create returns null when it cannot prepare the track. The following
            // setLooping call then throws, the catch swallows it, and music stays off until the
            // next onStart.
            MusicPlayer.player = MediaPlayer.create(context, R.raw.music);
            MusicPlayer.player.setLooping(true);
            MusicPlayer.player.start();
        } catch (Throwable e) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        MusicPlayer.getInstance();
        // This mirrors the release in onStart, so no player outlives the visible activity; the
        // next onStart builds a new one.
        MediaPlayer current = MusicPlayer.player;
        if (current != null) {
            try {
                current.stop();
            } catch (Throwable e) {
            }
            MusicPlayer.player.release();
            MusicPlayer.player = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
