package com.zenlelio.ham.help;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.widget.AppCompatTextView;

import app.res.StringResourceIds;

import com.zenlelio.ham.base.BaseActivity;

import app.util.HamUtils2;
import app.util.CommonUtils;

import kotlin.reflect.MiniSessionFlags;

import app.login.AccountLoginHelper;

/**
 * Reacts to connectivity changes. On connect it clears the network error text and may auto-login.
 * When there is no connection it plays the network tone and shows the network error.
 */
public class LoginByAccountPwdHelp$NetConnectChangeReceiver extends BroadcastReceiver {
    public final AccountLoginHelper help;

    public LoginByAccountPwdHelp$NetConnectChangeReceiver(AccountLoginHelper help) {
        this.help = help;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Every other broadcast action is ignored.
        if (!"android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
            return;
        }
        // A null result means there is no active network. That case is handled below in the same
        // way as a disconnected network.
        NetworkInfo networkInfo = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (networkInfo != null) {
            // 存在网络信息
            if (networkInfo.isConnected()) {
                CommonUtils.logDebug("ham_LoginByAccountPwdHelp", "networkConnected() 网络连接成功 ");
                // 存在网络
                AppCompatTextView statusTextView = help.infoTextView;
                if (statusTextView != null) {
                    String statusText = statusTextView.getText().toString();
                    // Only the network error text is cleared, so any other status message stays.
                    if (help.getStringRes(StringResourceIds.str_net_work_error).equals(statusText)) {
                        help.infoTextView.setText("");
                    }
                }

                // Auto-login runs only when MiniSessionFlags.loggedIn is false and none of the three blocking flags
                // applies. The checks run in this order, so only the first matching reason is
                // logged.
                if (!MiniSessionFlags.loggedIn) {
                    if (help.changeAccount) {
                        CommonUtils.logDebug("ham_LoginByAccountPwdHelp", "用户想要切换账号,此时不能自动登录");
                    } else if (help.loginByOtherDevice) {
                        // 已经在另一台设备登录了, 就不能自动登录了
                        CommonUtils.logDebug("ham_LoginByAccountPwdHelp", "已经在另一台设备登录了, 就不能自动登录了");
                    } else if (!help.autoLogin) {
                        CommonUtils.logDebug("ham_LoginByAccountPwdHelp", "设置了不让自动登录");
                    } else {
                        CommonUtils.logDebug("ham_LoginByAccountPwdHelp", "尝试使用账号密码,自动登录");
                        help.loginByAccount();
                    }
                }
            } else {
                // 网络不给力
                CommonUtils.logDebug("ham_LoginByAccountPwdHelp", "Network DisConnected  网络不给力 ");
                // The network tone plays before the tip is shown.
                BaseActivity activity = help.activity;
                if (activity != null) {
                    // 提示网络断开
                    HamUtils2.resourcePool.playNetworkTone(activity);
                    help.showTip(help.getStringRes(StringResourceIds.str_net_work_error));
                }
            }
        } else {
            // 无网络信息
            CommonUtils.logDebug("ham_LoginByAccountPwdHelp", "Network DisConnected  网络不给力 ");
            BaseActivity activity = help.activity;
            if (activity != null) {
                HamUtils2.resourcePool.playNetworkTone(activity);
                help.showTip(help.getStringRes(StringResourceIds.str_net_work_error));
            }
            CommonUtils.logDebug("ham_LoginByAccountPwdHelp", "networkInfo is null 没有网络信息 ");
        }
    }
}
