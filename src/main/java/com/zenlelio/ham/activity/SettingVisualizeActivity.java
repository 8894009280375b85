/*
 * Lets the user turn the visualize UI on or off. The switch starts from the
 * display_visualize_ui_v2 preference, which defaults to whether HamUtils reports a large screen.
 * Each change is saved and then forwarded to every non-null listener in
 * VisualizeUiSwitchListenersHolder. Back and complete both just finish the activity.
 */
package com.zenlelio.ham.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;

import com.zenlelio.ham.base.BaseActivity;

import app.ham.dao.HamUtils;
import app.data2.VisualizeUiSwitchListenersHolder;
import app.map.listener.CheckedChangeListener;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.CommonUtils;

import java.util.ArrayList;

public class SettingVisualizeActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        final int id = button.getId();
        // Only the visualize switch is handled; checked changes from any other button are ignored.
        if (id == ViewIds.visualize_set_switch_display_visualize_ui) {
            // The value is saved before the listeners are notified, so any listener reading the
            // preference sees the new value.
            CommonUtils.saveBoolean("display_visualize_ui_v2", checked);
            final ArrayList<CheckedChangeListener> items = VisualizeUiSwitchListenersHolder.listeners.listeners;
            for (CheckedChangeListener item : items) {
                if (item != null) {
                    item.onCheckedChanged(button, checked);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == ViewIds.visualize_set_iv_back || id == ViewIds.visualize_set_iv_complete) {
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_set_visualize);
        AppCompatImageView ivBack = findViewById(ViewIds.visualize_set_iv_back);
        AppCompatImageView ivFinish = findViewById(ViewIds.visualize_set_iv_complete);
        SwitchCompat switchVisualize = findViewById(ViewIds.visualize_set_switch_display_visualize_ui);

        // The checked state is set before setOnCheckedChangeListener, so the initial value is
        // neither saved again nor broadcast.
        switchVisualize.setChecked(CommonUtils.getBooleanPref("display_visualize_ui_v2", HamUtils.isLargeScreen(this)));
        switchVisualize.setOnCheckedChangeListener(this);

        ivBack.setOnClickListener(this);
        ivFinish.setOnClickListener(this);
    }
}
