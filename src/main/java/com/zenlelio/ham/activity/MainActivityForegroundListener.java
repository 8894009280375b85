package com.zenlelio.ham.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

import app.support.ForegroundListener;
import app.mapui.ActivityStack;
import app.util.CommonUtils;

import java.util.List;

public final class MainActivityForegroundListener implements ForegroundListener {
    public final MainActivity activity;

    public MainActivityForegroundListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * e_2.c is set here and cleared again in onForeground.
     */
    @Override
    public final void onBackground() {
        CommonUtils.logInfo("ham_main", "来到后台 ");
        com.bumptech.glide.e_2.limitActivated = true;
        this.activity.refreshMainUi();
    }

    @Override
    public final void onForeground() {
        boolean z = false;
        MainActivity mainActivity = this.activity;
        CommonUtils.logInfo("ham_main", "来到前台 ");
        com.bumptech.glide.e_2.limitActivated = false;
        // foregroundTimer is cancelled on every return to the foreground.
        mainActivity.foregroundTimer.cancel();
        AppCompatActivity topActivity = ActivityStack.INSTANCE.topActivity();
        // The package check runs only when MainActivity or VoxGroupCallActivity is on top;
        // otherwise the main UI is just refreshed.
        if ((topActivity instanceof MainActivity) || (topActivity instanceof VoxGroupCallActivity)) {
            ActivityManager activityManager = (ActivityManager) mainActivity.getSystemService("activity");
            // Checks whether this app's package is currently in the foreground
            if (Build.VERSION.SDK_INT <= 20) {
                try {
                    // On API 20 and below the top task's package decides. Any exception counts as
                    // not in the foreground.
                    ComponentName componentName = ((ActivityManager.RunningTaskInfo) activityManager.getRunningTasks(1).get(0)).topActivity;
                    z = componentName != null && componentName.getPackageName().equals(mainActivity.getPackageName());
                } catch (Exception e) {
                    e.printStackTrace();
                    z = false;
                }
            } else {
                List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
                if (runningAppProcesses != null && !runningAppProcesses.isEmpty()) {
                    search:
                    for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
                        // 100 is RunningAppProcessInfo.IMPORTANCE_FOREGROUND. The first such
                        // process whose package list contains this package ends the search.
                        if (runningAppProcessInfo.importance == 100) {
                            for (String packageName : runningAppProcessInfo.pkgList) {
                                if (packageName.equals(mainActivity.getPackageName())) {
                                    z = true;
                                    break search;
                                }
                            }
                        }
                    }
                }
            }
            // In the foreground the activity is brought to front; otherwise only the UI is
            // refreshed.
            if (z) {
                mainActivity.bringToFront();
            } else {
                mainActivity.refreshMainUi();
            }
        } else {
            mainActivity.refreshMainUi();
        }
    }
}
