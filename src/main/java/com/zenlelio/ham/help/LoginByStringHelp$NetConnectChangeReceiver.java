/*
 * Handles connectivity broadcasts for a LoginByStringHelp, routing connected and disconnected
 * states to two private methods. A missing NetworkInfo counts as disconnected, and the alert runs
 * before the log line. On connect, the network-error text in statusText is cleared if it is still
 * showing, then a retry starts as the branch below decides. On disconnect, a network tone plays
 * and the error is shown through showMessage.
 */
package com.zenlelio.ham.help;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.res.StringResourceIds;

import com.bumptech.glide.SessionFlags;
import com.zenlelio.ham.activity.Login1Activity;

import app.util.HamUtils2;
import app.util.CommonUtils;

import app.login.LoginByStringHelp;

/**
 * 获取网络连接状态
 */
public class LoginByStringHelp$NetConnectChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "ham_LoginByStringHelp";

    public final LoginByStringHelp helper;

    public LoginByStringHelp$NetConnectChangeReceiver(LoginByStringHelp helper) {
        this.helper = helper;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            if (networkInfo.isConnected()) {
                networkConnected();
            } else {
                networkDisConnected();
            }
        } else {
            networkDisConnected();
            CommonUtils.logInfo(TAG, "networkInfo is null 没有网络信息 ");
        }
    }

    private void networkConnected() {
        CommonUtils.logInfo(TAG, "networkConnected() 网络连接成功 ");
        if (helper.statusText != null) {
            String accPwdTextstr = helper.statusText.getText().toString();
            // Uses getString2, the same lookup as networkDisConnected, so the compared text
            // matches the shown error; only an exact match is cleared.
            if (helper.getString2(StringResourceIds.str_net_work_error).equals(accPwdTextstr)) {
                helper.statusText.setText("");
            }
        }

        // When SessionFlags.loggedIn is false, only a Login1Activity host retries auto login. Otherwise
        // scheduleRetry() runs whatever the host type.
        if (!SessionFlags.loggedIn) {
            if (helper.activity instanceof Login1Activity) {
                Login1Activity login1Activity = (Login1Activity) helper.activity;
                // tryAutoLogin is reached only through the instanceof check above, so other hosts
                // skip the retry.
                login1Activity.tryAutoLogin();
            }
        } else {
            helper.scheduleRetry();
        }
    }

    private void networkDisConnected() {
        CommonUtils.logInfo(TAG, "Network DisConnected  网络不给力 ");
        // Both the tone and the message need the host activity, so with none the disconnect is
        // only logged.
        if (helper.activity != null) {
            // 弹出提示框.
            HamUtils2.resourcePool.playNetworkTone(helper.activity);
            helper.showMessage(helper.getString2(StringResourceIds.str_net_work_error));
        }
    }
}
