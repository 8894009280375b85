/*
 * Launches the app's WelcomeActivity once the device finishes booting, unless the
 * is_auto_launch_after_boot preference is off; it defaults to true, so auto-launch happens unless
 * that preference is stored as false. The launch carries an extra_key_auto_login flag, and any
 * exception is caught and logged with its stack trace.
 */
package com.zenlelio.ham.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import app.util.CommonUtils;

import com.zenlelio.ham.activity.WelcomeActivity;

import java.util.Arrays;

public class AutoStartReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            try {
                boolean isAutoLaunch = CommonUtils.getBooleanPref("is_auto_launch_after_boot", true);
                if (isAutoLaunch) {
                    String pkgName = context.getPackageName();
                    Intent intent2 = new Intent();
                    // NEW_TASK is needed because a receiver's context is not an activity;
                    // CLEAR_TASK removes any existing task so the welcome screen starts at the
                    // root.
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent2.setComponent(new ComponentName(pkgName, WelcomeActivity.class.getName()));
                    intent2.putExtra("extra_key_auto_login", true);
                    context.startActivity(intent2);
                }
            } catch (Exception e) {
                CommonUtils.logError("ham_autoStart", "开机自启动出错," + Arrays.toString(e.getStackTrace()));
            }
        }
    }

}
