/*
 * Saves the state of three login-screen check boxes under a preference key chosen by the box's
 * view id. Checking the privacy box also triggers App.instance.init().
 */
package com.zenlelio.ham.activity;

import android.widget.CompoundButton;

import app.util.CommonUtils;

import com.zenlelio.ham.R;
import com.zenlelio.ham.app.App;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.login_check_box_auto_login) {
            CommonUtils.saveBoolean("auto_login", isChecked);
        } else if (id == R.id.login_check_box_remember_password) {
            CommonUtils.saveBoolean("remember_password", isChecked);
        } else if (id == R.id.login_check_box_privacy) {
            CommonUtils.saveBoolean("agree_privacy", isChecked);
            // Initialization runs only when the box is checked. Unchecking just stores false and
            // leaves any earlier initialization in place.
            if (isChecked) {
                App.instance.init();
            }
        }
    }
}
