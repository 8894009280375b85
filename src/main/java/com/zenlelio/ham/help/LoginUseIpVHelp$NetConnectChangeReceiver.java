/*
 * Broadcast receiver that reacts to connectivity changes for the IP login screen through its
 * IpLoginHelper. When the active network is connected, it clears the status text if that text
 * shows the network error message, then either logs in or logs in again. When the network is
 * disconnected or there is no active network, it finishes the helper's activity through
 * SimCardUtils.activityFinisher and shows the network error tip.
 */
package com.zenlelio.ham.help;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.widget.AppCompatTextView;

import app.res.StringResourceIds;

import com.zenlelio.ham.activity.LoginUseIpVActivity;

import util.ActivityFinisher;
import util.SimCardUtils;
import app.util.CommonUtils;

import kotlin.reflect.MiniSessionFlags;

import login.IpLoginHelper;

/**
 * 网络广播监听
 */
public class LoginUseIpVHelp$NetConnectChangeReceiver extends BroadcastReceiver {
    public final IpLoginHelper help;

    public LoginUseIpVHelp$NetConnectChangeReceiver(IpLoginHelper help) {
        this.help = help;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any other broadcast action returns early; calling equals on the literal also keeps a
        // null action from throwing.
        if (!"android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
            return;
        }
        // getActiveNetworkInfo returns null when there is no active network, which the final else
        // branch handles.
        NetworkInfo networkInfo = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Read once up front but used only in the two disconnected branches.
        ActivityFinisher activityFinisher = SimCardUtils.activityFinisher;
        if (networkInfo != null) {
            // 存在网络信息
            if (networkInfo.isConnected()) {
                CommonUtils.logDebug("ham_LoginUseIpVHelp", "networkConnected() 网络连接成功 ");
                // 存在网络
                AppCompatTextView statusTextView = help.statusTextView;
                if (statusTextView != null) {
                    String statusText = statusTextView.getText().toString();
                    // Cleared only when the text exactly matches the network error string, so
                    // other status messages are kept.
                    if (help.getString(StringResourceIds.str_net_work_error).equals(statusText)) {
                        help.statusTextView.setText("");
                    }
                }

                // When MiniSessionFlags.loggedIn is false, login() always runs. Otherwise relogin() runs only if
                // shouldLogin() returns true. This path has no auto-login flags.
                if (!MiniSessionFlags.loggedIn) {
                    help.login();
                } else if (help.shouldLogin()) {
                    help.relogin();
                }
            } else {
                CommonUtils.logWarning("ham_LoginUseIpVHelp", "onReceive,检测到网络断开");
                // 网络不给力
                CommonUtils.logDebug("ham_LoginUseIpVHelp", "networkDisConnected() 网络不给力 ");
                LoginUseIpVActivity activity = help.activity;
                // With no activity bound, finishing and the tip are both skipped.
                if (activity != null) {
                    // 提示网络断开
                    activityFinisher.finish(activity);
                    help.showTips(help.getString(StringResourceIds.str_net_work_error));
                }
            }
        } else {
            // 无网络信息
            CommonUtils.logWarning("ham_LoginUseIpVHelp", "onReceive,没有网络信息 ");
            // Same handling as the disconnected branch; only the log messages differ.
            CommonUtils.logDebug("ham_LoginUseIpVHelp", "networkDisConnected() 网络不给力 ");
            LoginUseIpVActivity activity = help.activity;
            if (activity != null) {
                activityFinisher.finish(activity);
                help.showTips(help.getString(StringResourceIds.str_net_work_error));
            }
        }
    }
}
