/*
 * Screen with one switch that decides whether a half-duplex single call may be started, read from
 * "can_initiate_half_duplex_single_call" with a default of true. The switch is set before
 * checkedChangeListener is attached, so loading the stored value does not fire it; toggles are
 * handled by SettingSwitchListener built with selector 2.
 */
package com.zenlelio.ham.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;

import com.zenlelio.ham.base.BaseActivity;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.CommonUtils;

public class SettingHalfSingleCallActivity extends BaseActivity implements View.OnClickListener {
    public final SettingSwitchListener checkedChangeListener =
            new SettingSwitchListener(2);

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.setting_half_single_call_image_view_back) {
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_setting_half_single_call);
        ((AppCompatImageView) findViewById(ViewIds.setting_half_single_call_image_view_back))
                .setOnClickListener(this);
        SwitchCompat switchCompat = (SwitchCompat) findViewById(
                ViewIds.setting_half_single_call_switch_enable_half_call);
        switchCompat.setChecked(
                CommonUtils.getBooleanPref("can_initiate_half_duplex_single_call", true));
        switchCompat.setOnCheckedChangeListener(checkedChangeListener);
    }
}
