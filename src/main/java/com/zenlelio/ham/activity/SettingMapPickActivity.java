/*
 * Choice of map provider as two radio buttons tied to the "map_picked_name" preference. onCreate
 * checks the button whose name matches the stored value, ignoring case, or clears the group for an
 * empty or unknown value. Only then is the group listener attached, so the initial check is not
 * saved back. Picking a button stores its name in lower case.
 */
package com.zenlelio.ham.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;

import com.zenlelio.ham.base.BaseActivity;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.CommonUtils;

public class SettingMapPickActivity extends BaseActivity
        implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        CompoundButton.OnCheckedChangeListener {
    public AppCompatRadioButton googleRadioButton;
    public AppCompatRadioButton baiduRadioButton;

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.setting_map_pick_image_view_back) {
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_setting_map_pick);
        ((AppCompatImageView) findViewById(ViewIds.setting_map_pick_image_view_back))
                .setOnClickListener(this);
        RadioGroup radioGroup = (RadioGroup) findViewById(ViewIds.setting_map_pick_radio_group_map);
        googleRadioButton = (AppCompatRadioButton)
                findViewById(ViewIds.setting_map_pick_radio_button_google);
        baiduRadioButton = (AppCompatRadioButton)
                findViewById(ViewIds.setting_map_pick_radio_button_bai_du);
        // With the empty default the group is cleared and nothing is saved until the user picks a
        // button.
        String stringPref = CommonUtils.getStringPref("map_picked_name", "");
        if ("google".equalsIgnoreCase(stringPref)) {
            radioGroup.check(googleRadioButton.getId());
        } else if ("baidu".equalsIgnoreCase(stringPref)) {
            radioGroup.check(baiduRadioButton.getId());
        } else {
            radioGroup.clearCheck();
        }
        radioGroup.setOnCheckedChangeListener(this);
    }

    /**
     * Required by the implemented interface but never registered; only the RadioGroup listener is
     * set.
     */
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // After a clearCheck the group reports -1, which matches neither ID, so nothing is saved.
        if (checkedId == ViewIds.setting_map_pick_radio_button_google) {
            CommonUtils.saveString("map_picked_name", "google");
        } else if (checkedId == ViewIds.setting_map_pick_radio_button_bai_du) {
            CommonUtils.saveString("map_picked_name", "baidu");
        }
    }
}
