/*
 * Sets up app-wide state once, and only in the main process. onCreate looks up the name of the
 * process that owns its own pid and returns early unless that name equals the package name. In the
 * main process it runs AppHelper.init, publishes itself as the static instance and opens the
 * shared preferences. An optional AppObservable observer receives values through update and is
 * emptied by clearObservers, which onTerminate calls after AppStatus.release.
 */
package com.weltafen.def;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import lib.feature.base.coin.AppObservable;
import core.util.AppHelper;
import lib.main.core.util.AppInfo;
import lib.main.core.util.AppStatus;
import lib.main.core.util.PrefsUtils;

import java.util.List;

public class App extends Application {

    @SuppressLint("StaticFieldLeak")
    public static App instance;
    public AppObservable observer;

    @Override
    public void onCreate() {
        super.onCreate();
        /**
         * App类会在多进程中初始化多次，如果没有做特殊判断，则初始化多次
         */
        boolean isMainProcess = false;
        // If the process list is null, no entry has this pid, or any call throws, isMainProcess
        // stays false and all setup below is skipped.
        try {
            String packageName = getPackageName();
            int myPid = android.os.Process.myPid();
            List<ActivityManager.RunningAppProcessInfo> processes =
                    ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
            String processName = null;
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == myPid) {
                        processName = info.processName;
                        break;
                    }
                }
            }
            isMainProcess = packageName.equals(processName);
        } catch (Exception e) {
            // pass
        }
        if (!isMainProcess) {
            return;
        }

        AppHelper.init();
        // instance is assigned only here, so in every other process it stays null and code reading
        // App.instance, such as getContext, needs the main process.
        instance = this;
        // The preference file name is the package id followed by ".config".
        PrefsUtils.init(
                getApplicationContext(),
                AppInfo.getPackageId() + ".config",
                MODE_MULTI_PROCESS
        );
    }

    public void clearObservers() {
        if (observer != null) {
            observer.deleteObservers();
        }
    }

    public Context getContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onTerminate() {
        AppStatus.release();
        clearObservers();
        super.onTerminate();
    }

    /**
     * When no observer has been assigned, the value is dropped silently.
     */
    public void update(Object arg) {
        if (observer != null) observer.update(arg);
    }

}
