package com.zenlelio.ham.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;

import com.zenlelio.ham.base.BaseActivity;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.CommonUtils;

/**
 * Location sharing settings: the map provider, the upload of my position and whether a tap on a
 * member of the map may start a half-duplex single call.
 */
public class LocationShareActivity extends BaseActivity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public SwitchCompat halfSingleCallSwitch;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_set_location_share);
        ((AppCompatImageView) findViewById(ViewIds.set_location_share_iv_back)).setOnClickListener(this);
        ((AppCompatImageView) findViewById(ViewIds.set_location_share_iv_complete)).setOnClickListener(this);
        findViewById(ViewIds.set_location_share_map_pick).setOnClickListener(this);
        findViewById(ViewIds.set_location_share_share_set).setOnClickListener(this);
        halfSingleCallSwitch = (SwitchCompat) findViewById(ViewIds.set_location_share_switch_enable_half_single_call);
        // Same key and default as HamUtils2.startHalfDuplexCall reads; set before the listener so
        // restoring the state stores nothing.
        halfSingleCallSwitch.setChecked(CommonUtils.getBooleanPref("can_initiate_half_duplex_single_call", true));
        halfSingleCallSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.set_location_share_iv_back || id == ViewIds.set_location_share_iv_complete) {
            finish();
        } else if (id == ViewIds.set_location_share_map_pick) {
            startActivity(new Intent(this, SettingMapPickActivity.class));
        } else if (id == ViewIds.set_location_share_share_set) {
            startActivity(new Intent(this, SettingGpsActivity.class));
        }
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        CommonUtils.saveBoolean("can_initiate_half_duplex_single_call", isChecked);
    }
}
