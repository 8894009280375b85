/*
 * Handles connectivity broadcasts for a LoginUseIpHelper. On a connected network it clears a
 * leftover network-error text. If no session is active, it asks the host login activity to recheck
 * the phone-state permission; otherwise it saves login info and calls cleanup on success. With no
 * network, or none connected, it plays a network tone and shows the error message.
 */
package com.zenlelio.ham.help;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.res.StringResourceIds;

import com.bumptech.glide.SessionFlags;
import com.zenlelio.ham.activity.LoginUseIpVActivity;
import com.zenlelio.ham.activity.LoginUseThIpActivity;

import app.util.HamUtils2;
import app.util.CommonUtils;

import app.login.LoginUseIpHelper;

/**
 * 获取网络连接状态
 */
public final class BaseLoginUseIpHelp$NetConnectChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "ham_BaseLoginUseIpHelp";

    public final LoginUseIpHelper helper;

    public BaseLoginUseIpHelp$NetConnectChangeReceiver(LoginUseIpHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action delivered to this receiver is ignored.
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        // A null NetworkInfo falls into the disconnected branch, just like a network that exists
        // but is not connected.
        if (networkInfo != null && networkInfo.isConnected()) {
            CommonUtils.logInfo(TAG, "networkConnected() 网络连接成功 ");
            if (helper.accPwdTextView != null) {
                String accPwdTextstr = helper.accPwdTextView.getText().toString();
                // The text is cleared only when it equals the error string exactly, so other
                // messages in the view are kept.
                if (helper.getStringRes(StringResourceIds.str_net_work_error).equals(accPwdTextstr)) {
                    helper.accPwdTextView.setText("");
                }
            }

            if (!SessionFlags.loggedIn) {// 网络重连
                // Only these two activity types get the permission recheck; any other host does
                // nothing here.
                if (helper.activity instanceof LoginUseIpVActivity) {
                    ((LoginUseIpVActivity) helper.activity).checkReadPhoneStatePermission();
                } else if (helper.activity instanceof LoginUseThIpActivity) {
                    ((LoginUseThIpActivity) helper.activity).checkReadPhoneStatePermission();
                }
            } else {
                boolean state = helper.saveLoginInfo();
                // cleanup() runs only when saveLoginInfo() reports success.
                if (state) {
                    helper.cleanup();
                }
            }
        } else {
            CommonUtils.logError(TAG, "networkDisConnected() 网络不给力 ");
            if (helper.activity != null) {
                // 弹出提示框.
                HamUtils2.resourcePool.playNetworkTone(helper.activity);
                helper.showMessage(helper.getStringRes(StringResourceIds.str_net_work_error));
            }
        }
    }
}
