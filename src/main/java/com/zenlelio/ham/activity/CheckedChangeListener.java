package com.zenlelio.ham.activity;

import android.widget.CompoundButton;

import util.PrefsHelper;

import com.zenlelio.ham.R;
import com.zenlelio.ham.app.App;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.login_check_box_auto_login) {
            PrefsHelper.putBoolean("auto_login", isChecked);
        } else if (id == R.id.login_check_box_remember_password) {
            PrefsHelper.putBoolean("remember_password", isChecked);
        } else if (id == R.id.login_check_box_privacy) {
            PrefsHelper.putBoolean("agree_privacy", isChecked);
            if (isChecked) {
                App.instance.onPrivacyAgreed();
            }
        }
    }
}
