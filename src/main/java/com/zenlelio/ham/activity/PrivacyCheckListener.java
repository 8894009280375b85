/*
 * Saves the privacy checkbox state to the agree_privacy preference each time that checkbox is
 * toggled; changes from any other button are ignored.
 */
package com.zenlelio.ham.activity;

import android.widget.CompoundButton;

import app.util.CommonUtils;

import com.zenlelio.ham.R;

public final class PrivacyCheckListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton btn, boolean isChecked) {
        if (btn.getId() == R.id.login_silent_check_box_privacy) {
            CommonUtils.saveBoolean("agree_privacy", isChecked);
        }
    }
}
