/*
 * Watches connectivity broadcasts for an AccountLoginHelper and routes them to networkConnected or
 * networkDisConnected. A missing NetworkInfo is logged and then handled as a disconnect. On
 * connect, the network-error text is cleared, and if no session is active an account login starts
 * once three guards pass. On disconnect, a network tone plays and the helper shows the error as a
 * tip.
 */
package com.zenlelio.ham.help;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.res.StringResourceIds;

import com.bumptech.glide.SessionFlags;

import app.util.HamUtils2;
import app.util.CommonUtils;

import app.login.AccountLoginHelper;

/**
 * 获取网络连接状态
 */
public class LoginByAccPwdHelp$NetConnectChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "ham_LoginByAccPwdHelp";

    public final AccountLoginHelper helper;

    public LoginByAccPwdHelp$NetConnectChangeReceiver(AccountLoginHelper helper) {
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
            CommonUtils.logInfo(TAG, "networkInfo is null 没有网络信息 ");
            networkDisConnected();
        }
    }

    private void networkConnected() {
        CommonUtils.logInfo(TAG, "networkConnected() 网络连接成功.");
        if (helper.infoTextView != null) {
            String accPwdTextstr = helper.infoTextView.getText().toString();
            // Exact comparison with the error string, so only the network-error text is removed
            // and any other message stays.
            if (helper.getStringRes(StringResourceIds.str_net_work_error).equals(accPwdTextstr)) {
                helper.infoTextView.setText("");
            }
        }

        // Nothing further happens when a session is already active.
        if (!SessionFlags.loggedIn) {
            // 自动登录
            if (helper.changeAccount) {
                CommonUtils.logError(TAG, "用户想要切换账号,此时不能自动登录");
                return;
            }
            if (helper.loginByOtherDevice) {
                CommonUtils.logError(TAG, "已经在另一台设备登录了, 就不能自动登录了");
                return;
            }
            if (!helper.autoLogin) {//设置不让自动登录
                CommonUtils.logError(TAG, "设置了不让自动登录");
                return;
            }
            // 启动自动登入.
            CommonUtils.logInfo(TAG, "尝试使用账号密码,自动登录");
            helper.loginByAccount();
        }
    }

    private void networkDisConnected() {
        CommonUtils.logError(TAG, "Network DisConnected 网络连接异常!");
        // Both the tone and the tip need the host activity, so without one only the log line is
        // written.
        if (helper.activity != null) {
            // 弹出提示框.
            HamUtils2.resourcePool.playNetworkTone(helper.activity);
            helper.showTip(helper.getStringRes(StringResourceIds.str_net_work_error));
        }
    }
}
