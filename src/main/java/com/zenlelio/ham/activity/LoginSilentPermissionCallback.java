/*
 * Handles the result of a READ_PHONE_STATE permission request for a silent-login screen, and mode
 * decides what a grant does. In mode 0 a grant logs in by account. In any other mode a grant
 * starts account activation. On a denial, either mode can show a long toast asking for the
 * permission and log an error.
 */
package com.zenlelio.ham.activity;

import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.app.ActivityCompat;

import app.login.LoginSilentHelper;
import app.res.StringResourceIds;
import app.util.CommonUtils;

public final class LoginSilentPermissionCallback implements ActivityResultCallback {
    public final int mode;
    public final LoginSilentActivity activity;

    public LoginSilentPermissionCallback(LoginSilentActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object result) {
        LoginSilentActivity activity = this.activity;
        switch (mode) {
            case 0:
                if (((Boolean) result)) {
                    int i = LoginSilentActivity.DEFAULT_FLAG;
                    // Unlike the other mode, this branch does not null-check loginController, so
                    // it must be set before this result arrives.
                    activity.loginController.loginByAccount();
                } else {
                    // A false rationale result after a denial usually means the user chose not to
                    // be asked again. The prompt text is only shown in that case.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest.permission.READ_PHONE_STATE)) {
                        String msg = activity.getString(StringResourceIds.str_prompt_need_read_phone_state_permission);
                        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                    }
                    // Mode 0 logs this error on every denial, whether or not the toast was shown.
                    CommonUtils.logError("ham_LoginSilentActivity", "用户拒绝授权，无法读取 IMEI");
                }
                return;
            default:
                if (!((Boolean) result)) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest.permission.READ_PHONE_STATE)) {
                        String msg = activity.getString(StringResourceIds.str_prompt_need_read_phone_state_permission);
                        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                        // In the activation mode the error is logged only together with the toast.
                        // A denial that still allows a rationale leaves no log.
                        CommonUtils.logError("ham_LoginSilentActivity", "用户拒绝授权,无法读取 IMEI,导致没法去激活账号");
                    }
                } else {
                    LoginSilentHelper helper = activity.loginController;
                    // A null controller makes a grant do nothing.
                    if (helper != null) {
                        helper.startActivateAccount();
                    }
                }
                return;
        }
    }
}
