/*
 * Presents a PTT/SOS choice. onCreate checks the radio button that matches the
 * is_pick_ptt_function preference (PTT when the key is unset) and gives both buttons the same
 * SettingSwitchListener. The back image closes the screen.
 */
package com.zenlelio.ham.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatRadioButton;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.CommonUtils;
import com.zenlelio.ham.base.BaseActivity;

public class SettingBleActivity extends BaseActivity implements View.OnClickListener {
    public final SettingSwitchListener checkedChangeListener =new SettingSwitchListener(0);
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_setting_ble);
        //返回按钮
        findViewById(ViewIds.setting_le_image_view_back).setOnClickListener(this);
        //PTT
        AppCompatRadioButton callInRadioButton = findViewById(ViewIds.setting_le_radio_button_ptt);
        //SOS
        AppCompatRadioButton callOutRadioButton = findViewById(ViewIds.setting_le_radio_button_sos);

        // The listener is attached before the stored state is applied, so the setChecked calls
        // below already reach checkedChangeListener for each button whose state changes.
        callInRadioButton.setOnCheckedChangeListener(checkedChangeListener);
        callOutRadioButton.setOnCheckedChangeListener(checkedChangeListener);

        boolean isPttFunction = CommonUtils.getBooleanPref("is_pick_ptt_function", true);
        if (isPttFunction) {
            // Both buttons are set explicitly, so exactly one ends up checked whichever way the
            // preference reads.
            callInRadioButton.setChecked(true);
            callOutRadioButton.setChecked(false);
        } else {
            callInRadioButton.setChecked(false);
            callOutRadioButton.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.setting_le_image_view_back) {
            finish();
        }
    }
}
