/*
 * Handles the two buttons of WelcomeActivity's PrivacyDialog. Kind 0 finishes the activity, while
 * any other kind saves agree_privacy as true and calls autoLogin. Both then dismiss the dialog
 * held in loginDialogHolder and clear that reference.
 */
package com.zenlelio.ham.activity;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import app.util.CommonUtils;
import app.util.PrivacyDialog;

public final class WelcomeDialogClickListener implements View.OnClickListener {
    public final int kind;
    public final WelcomeActivity activity;

    public WelcomeDialogClickListener(WelcomeActivity welcomeActivity, int i) {
        this.kind = i;
        this.activity = welcomeActivity;
    }

    @Override
    public final void onClick(View view) {
        WelcomeActivity welcomeActivity = this.activity;
        switch (kind) {
            case 0: {
                int i = WelcomeActivity.defaultCode;
                welcomeActivity.finish();
                PrivacyDialog privacyDialog = welcomeActivity.loginDialogHolder;
                AppCompatDialog dialog = privacyDialog.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                    // Clearing the field after the dismiss means a later click sees null and skips
                    // a second dismiss.
                    privacyDialog.dialog = null;
                    return;
                }
                return;
            }
            default: {
                // Consent is stored before autoLogin runs.
                CommonUtils.saveBoolean("agree_privacy", true);
                int i2 = WelcomeActivity.defaultCode;
                welcomeActivity.autoLogin();
                PrivacyDialog privacyDialog2 = welcomeActivity.loginDialogHolder;
                AppCompatDialog dialog2 = privacyDialog2.dialog;
                if (dialog2 != null) {
                    dialog2.dismiss();
                    privacyDialog2.dialog = null;
                    return;
                }
                return;
            }
        }
    }
}
