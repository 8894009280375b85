/*
 * Reacts to connectivity-change broadcasts on behalf of a LoginUseIpVHelp helper. When the active
 * network is connected, it clears the helper's network-error text. It then starts the helper if
 * the app-wide AppState.started flag is false, or restarts it if the helper reports that it needs
 * one. When there is no active network, or it is not connected, it plays a network tone through
 * the shared HamUtils2 resource pool and shows the network-error string, but only while the helper
 * still holds its activity. All state it reads or changes belongs to the helper.
 */
package com.zenlelio.ham.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.widget.AppCompatTextView;

import app.res.StringResourceIds;
import state.AppState;
import app.util.HamUtils2;
import app.util.NetworkUnavailableTone;
import app.util.CommonUtils;

public class LoginUseIpVHelp$NetConnectChangeReceiver extends BroadcastReceiver {
    public final LoginUseIpVHelp helper;

    public LoginUseIpVHelp$NetConnectChangeReceiver(LoginUseIpVHelp helper) {
        this.helper = helper;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Only the connectivity-change action is handled; any other intent passes through without
        // effect.
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            // getActiveNetworkInfo returns null when no network is active, which sends control to
            // the final branch at the end of the method.
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
            NetworkUnavailableTone tipHelper = HamUtils2.resourcePool;
            if (activeNetworkInfo != null) {
                if (activeNetworkInfo.isConnected()) {
                    CommonUtils.logInfo("ham_LoginUseIpVHelp", "networkConnected() 网络连接成功 ");
                    AppCompatTextView appCompatTextView = this.helper.messageView;
                    if (appCompatTextView != null) {
                        String charSequence = appCompatTextView.getText().toString();
                        // The text is cleared only when it exactly equals the network-error
                        // string, so any other message already on screen is kept.
                        if (this.helper.getString(StringResourceIds.str_net_work_error).equals(charSequence)) {
                            this.helper.messageView.setText("");
                        }
                    }
                    // Start wins over restart: while AppState.started is false, needsRestart is
                    // never consulted.
                    if (!AppState.started) {
                        this.helper.start();
                        return;
                    } else if (this.helper.needsRestart()) {
                        this.helper.restart();
                        return;
                    } else {
                        return;
                    }
                }
                // A network that exists but is not connected gets the same tone and message as the
                // null-network case below.
                CommonUtils.logVerbose("ham_LoginUseIpVHelp", "onReceive,检测到网络断开");
                CommonUtils.logInfo("ham_LoginUseIpVHelp", "networkDisConnected() 网络不给力 ");
                LoginUseIpVActivity loginUseIpVActivity = this.helper.activity;
                // Without the activity there is no context for the tone, so both the tone and the
                // message are skipped.
                if (loginUseIpVActivity != null) {
                    tipHelper.playNetworkTone(loginUseIpVActivity);
                    this.helper.showMessage(this.helper.getString(StringResourceIds.str_net_work_error));
                    return;
                }
                return;
            }
            CommonUtils.logVerbose("ham_LoginUseIpVHelp", "onReceive,没有网络信息 ");
            CommonUtils.logInfo("ham_LoginUseIpVHelp", "networkDisConnected() 网络不给力 ");
            LoginUseIpVActivity loginUseIpVActivity2 = this.helper.activity;
            if (loginUseIpVActivity2 != null) {
                tipHelper.playNetworkTone(loginUseIpVActivity2);
                this.helper.showMessage(this.helper.getString(StringResourceIds.str_net_work_error));
            }
        }
    }
}
