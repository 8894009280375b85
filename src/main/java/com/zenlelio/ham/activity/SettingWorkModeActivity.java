/*
 * Lets the user pick one of four work modes, each shown as a row with a ring indicator, where the
 * selected row gets the filled drawable. onCreate reads the stored "heart_beat_index" preference
 * and fills the matching indicator. Each later tap on a row repaints all four indicators, saves
 * the new index, writes a "NATTIME" value into the "SYSTEM" section through Compat.WriteIni, and
 * then notifies the observers in WorkModeChangeObserversHolder. The two drawables are loaded once
 * in onCreate, and the same instances are set on every indicator, so onClick relies on onCreate
 * having run.
 */
package com.zenlelio.ham.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;

import com.renronor.idtma.util.Compat;
import com.zenlelio.ham.R;
import com.zenlelio.ham.base.BaseActivity;

import app.data2.WorkModeChangeObserversHolder;
import app.util.CommonUtils;

public class SettingWorkModeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set on each indicator whose row is not the current mode.
     */
    public Drawable ringDrawable;
    /**
     * Set on the one indicator whose row is the current mode.
     */
    public Drawable solidDrawable;

    public AppCompatImageView superPowerSavingImage;
    public AppCompatImageView powerSavingImage;
    public AppCompatImageView normalImage;
    public AppCompatImageView fastSpeedImage;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_work_mode);
        AppCompatImageView backImage = findViewById(R.id.setting_work_mode_image_view_back);
        backImage.setOnClickListener(this);

        View fastSpeedLayout = findViewById(R.id.setting_work_mode_layout_fast_speed);
        fastSpeedImage = findViewById(R.id.setting_work_mode_image_view_fast_speed);
        View normalLayout = findViewById(R.id.setting_work_mode_layout_normal);
        normalImage = findViewById(R.id.setting_work_mode_image_view_normal);
        View powerSavingLayout = findViewById(R.id.setting_work_mode_layout_power_saving);
        powerSavingImage = findViewById(R.id.setting_work_mode_image_view_power_saving);
        View superPowerSavingLayout = findViewById(R.id.setting_work_mode_layout_super_power_saving);
        superPowerSavingImage = findViewById(R.id.setting_work_mode_image_view_super_power_saving);

        ringDrawable = AppCompatResources.getDrawable(SettingWorkModeActivity.this, R.drawable.shape_ring);
        solidDrawable = AppCompatResources.getDrawable(SettingWorkModeActivity.this, R.drawable.shape_ring_solid);

        // Every indicator is reset to the ring first, so the switch below only has to mark a
        // single row as selected.
        fastSpeedImage.setImageDrawable(ringDrawable);
        normalImage.setImageDrawable(ringDrawable);
        powerSavingImage.setImageDrawable(ringDrawable);
        superPowerSavingImage.setImageDrawable(ringDrawable);

        // A missing preference gives 1, so the second row (normal) shows as selected. Any value
        // outside 0..2, such as 3 or a negative number, falls to the default branch and marks the
        // last row.
        int index = CommonUtils.getIntPref(1, "heart_beat_index");
        switch (index) {
            case 0:
                fastSpeedImage.setImageDrawable(solidDrawable);
                break;
            case 1:
                normalImage.setImageDrawable(solidDrawable);
                break;
            case 2:
                powerSavingImage.setImageDrawable(solidDrawable);
                break;
            default:
                superPowerSavingImage.setImageDrawable(solidDrawable);
                break;
        }

        fastSpeedLayout.setOnClickListener(this);
        normalLayout.setOnClickListener(this);
        powerSavingLayout.setOnClickListener(this);
        superPowerSavingLayout.setOnClickListener(this);
    }

    /**
     * Handles the back icon and the four mode rows. Each mode branch paints its own indicator
     * solid and the other three as rings, and the null checks skip painting when a field or
     * drawable is missing. The preference write, the ini write and the notification still happen
     * in that case.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.setting_work_mode_image_view_back) {
            finish();
        } else if (id == R.id.setting_work_mode_layout_fast_speed) {
            if (null != fastSpeedImage && null != solidDrawable) {
                fastSpeedImage.setImageDrawable(solidDrawable);
            }
            if (null != normalImage && null != ringDrawable) {
                normalImage.setImageDrawable(ringDrawable);
            }
            if (null != powerSavingImage && null != ringDrawable) {
                powerSavingImage.setImageDrawable(ringDrawable);
            }
            if (null != superPowerSavingImage && null != ringDrawable) {
                superPowerSavingImage.setImageDrawable(ringDrawable);
            }
            // The saved index must stay in step with the switch in onCreate: 0 here shows the
            // first row next time. The preference and the ini value are both written before
            // notifyEach, so any observer that reads them during the notification sees the new
            // mode.
            CommonUtils.saveInt(0, "heart_beat_index");
            Compat.WriteIni("SYSTEM", "NATTIME", "5000");
            getString(R.string.str_work_mode_fast_speed);
            WorkModeChangeObserversHolder.callbacks.notifyEach();
        } else if (id == R.id.setting_work_mode_layout_normal) {
            if (null != fastSpeedImage && null != ringDrawable) {
                fastSpeedImage.setImageDrawable(ringDrawable);
            }
            if (null != normalImage && null != solidDrawable) {
                normalImage.setImageDrawable(solidDrawable);
            }
            if (null != powerSavingImage && null != ringDrawable) {
                powerSavingImage.setImageDrawable(ringDrawable);
            }
            if (null != superPowerSavingImage && null != ringDrawable) {
                superPowerSavingImage.setImageDrawable(ringDrawable);
            }
            CommonUtils.saveInt(1, "heart_beat_index");
            // The mapping from index to NATTIME is 0 → "5000", 1 → "10000", 2 → "25000", 3 → "0".
            Compat.WriteIni("SYSTEM", "NATTIME", "10000");
            getString(R.string.str_work_mode_normal);
            WorkModeChangeObserversHolder.callbacks.notifyEach();
        } else if (id == R.id.setting_work_mode_layout_power_saving) {
            if (null != fastSpeedImage && null != ringDrawable) {
                fastSpeedImage.setImageDrawable(ringDrawable);
            }
            if (null != normalImage && null != ringDrawable) {
                normalImage.setImageDrawable(ringDrawable);
            }
            if (null != powerSavingImage && null != solidDrawable) {
                powerSavingImage.setImageDrawable(solidDrawable);
            }
            if (null != superPowerSavingImage && null != ringDrawable) {
                superPowerSavingImage.setImageDrawable(ringDrawable);
            }
            CommonUtils.saveInt(2, "heart_beat_index");
            Compat.WriteIni("SYSTEM", "NATTIME", "25000");
            getString(R.string.str_work_mode_power_saving);
            WorkModeChangeObserversHolder.callbacks.notifyEach();
        } else if (id == R.id.setting_work_mode_layout_super_power_saving) {
            if (null != fastSpeedImage && null != ringDrawable) {
                fastSpeedImage.setImageDrawable(ringDrawable);
            }
            if (null != normalImage && null != ringDrawable) {
                normalImage.setImageDrawable(ringDrawable);
            }
            if (null != powerSavingImage && null != ringDrawable) {
                powerSavingImage.setImageDrawable(ringDrawable);
            }
            if (null != superPowerSavingImage && null != solidDrawable) {
                superPowerSavingImage.setImageDrawable(solidDrawable);
            }
            CommonUtils.saveInt(3, "heart_beat_index");
            // Unlike the other three modes, this one writes 0 rather than a positive number.
            Compat.WriteIni("SYSTEM", "NATTIME", "0");
            getString(R.string.str_work_mode_super_power_saving);
            WorkModeChangeObserversHolder.callbacks.notifyEach();
        }
    }
}
