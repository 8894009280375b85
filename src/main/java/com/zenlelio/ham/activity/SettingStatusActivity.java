/*
 * Status-bar options screen with two switches, one for showing UTC time and one for battery
 * voltage, both defaulting to true. Each toggle saves its boolean preference and then notifies
 * every non-null listener in a static holder list, so other parts of the program can react
 * immediately rather than on their next preference read.
 */
package com.zenlelio.ham.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;

import com.zenlelio.ham.R;
import com.zenlelio.ham.base.BaseActivity;

import java.util.ArrayList;

import app.map.listener.CheckedChangeListener;
import app.util.CommonUtils;
import app.data2.UtcTimeSwitchListenersHolder;
import app.data2.BatteryVoltageSwitchListenersHolder;

public class SettingStatusActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_status);

        AppCompatImageView back = findViewById(R.id.set_status_image_view_back);
        SwitchCompat showUtcSwitch = findViewById(R.id.set_status_switch_show_utc_time);
        SwitchCompat showBatterySwitch = findViewById(R.id.set_status_switch_show_battery_voltage);

        boolean showUTC = CommonUtils.getBooleanPref("show_utc_time", true);
        boolean showVoltage = CommonUtils.getBooleanPref("show_battery_voltage", true);

        // Saved states are applied before the listener is attached, so restoring them neither
        // re-saves the values nor notifies the holders.
        showUtcSwitch.setChecked(showUTC);
        showBatterySwitch.setChecked(showVoltage);

        back.setOnClickListener(this);
        showUtcSwitch.setOnCheckedChangeListener(this);
        showBatterySwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.set_status_image_view_back) {
            finish();
        }
    }

    /**
     * Both switches share this handler; the view id decides which preference and which listener
     * list are used.
     */
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int id = compoundButton.getId();
        if(id == R.id.set_status_switch_show_utc_time){
            CommonUtils.saveBoolean("show_utc_time", isChecked);
            // The preference is saved before notifying, so a listener that reads it sees the new
            // value. Null entries in the list are skipped.
            final ArrayList<CheckedChangeListener> listeners = (ArrayList<CheckedChangeListener>) UtcTimeSwitchListenersHolder.listeners.listeners;
            for(CheckedChangeListener listener : listeners){
                if(listener != null){
                    listener.onCheckedChanged(compoundButton, isChecked);
                }
            }
        }else if(id == R.id.set_status_switch_show_battery_voltage){
            // Same pattern as the UTC branch, using the battery voltage key and its own holder.
            CommonUtils.saveBoolean("show_battery_voltage", isChecked);
            final ArrayList<CheckedChangeListener> listeners = (ArrayList<CheckedChangeListener>) BatteryVoltageSwitchListenersHolder.listeners.listeners;
            for(CheckedChangeListener listener : listeners){
                if(listener != null){
                    listener.onCheckedChanged(compoundButton, isChecked);
                }
            }
        }
    }
}
