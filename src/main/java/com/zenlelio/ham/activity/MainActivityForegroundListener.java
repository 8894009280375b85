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
     * PickStore.limitActivated is set here and cleared again in onForeground.
     */
    @Override
    public final void onBackground() {
        CommonUtils.logInfo("ham_main", "来到后台 ");
        com.bumptech.glide.PickStore.limitActivated = true;
        this.activity.refreshFloatButton();
    }

    @Override
    public final void onForeground() {
        boolean z = false;
        MainActivity mainActivity = this.activity;
        CommonUtils.logInfo("ham_main", "来到前台 ");
        com.bumptech.glide.PickStore.limitActivated = false;
        // The floating talker is removed on every return to the foreground.
        mainActivity.floatTalker.removeView();
        AppCompatActivity topActivity = ActivityStack.INSTANCE.topActivity();
        // The package check runs only when MainActivity or VoxGroupCallActivity is on top;
        // otherwise the float PTT button is refreshed.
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
            // With the app in the foreground the float PTT button goes; otherwise it is shown
            // again as the setting says.
            if (z) {
                mainActivity.removeFloatButton();
            } else {
                mainActivity.refreshFloatButton();
            }
        } else {
            mainActivity.refreshFloatButton();
        }
    }
}
