/*
 * Listens for connectivity changes on behalf of a LoginSilentHelper. A connected active network
 * clears any network-error text left in tipInfoView and resumes login. A missing or disconnected
 * network plays a tone and shows the error through showError. onReceive only classifies the
 * broadcast; the two private methods do the handling.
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

import app.login.LoginSilentHelper;

/**
 * 网络状态监听
 */
public class LoginSilentHelp$NetConnectChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "ham_loginSilentHelp";

    public final LoginSilentHelper helper;

    public LoginSilentHelp$NetConnectChangeReceiver(LoginSilentHelper helper) {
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

    /**
     * 网络连接成功
     */
    private void networkConnected() {
        CommonUtils.logInfo(TAG, "networkConnected() 网络连接成功 ");
        if (helper.tipInfoView != null) {
            String accPwdTextstr = helper.tipInfoView.getText().toString();
            // Only an exact match with the error string is cleared, so other tips stay visible.
            if (helper.getStringRes(StringResourceIds.str_net_work_error).equals(accPwdTextstr)) {
                helper.tipInfoView.setText("");
            }
        }

        // When SessionFlags.loggedIn is false, the phone state is checked before logging in again.
        if (!SessionFlags.loggedIn) {// 网络重连
            helper.checkPhoneStateAndLogin();
        } else {
            // With a session active, finishLogin runs only if readLoginStatus returns true;
            // otherwise this broadcast changes nothing beyond the tip text.
            boolean state = helper.readLoginStatus();
            if (state) {
                helper.finishLogin();
            }
        }
    }

    /**
     * 网络未连接
     */
    private void networkDisConnected() {
        CommonUtils.logInfo(TAG, "Network DisConnected  网络不给力 ");
        // The tone and the error both depend on the host activity; when it is null, only the log
        // line is written.
        if (helper.activity != null) {
            HamUtils2.resourcePool.playNetworkTone(helper.activity);
            helper.showError(helper.getStringRes(StringResourceIds.str_net_work_error));
        }
    }
}
