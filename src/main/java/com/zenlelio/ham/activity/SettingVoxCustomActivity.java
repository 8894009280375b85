/*
 * Lets the user edit four VOX values: a start level in dB, a trigger count, a stop level in dB and
 * a stop count. They are stored as float preferences but shown and reset as whole numbers, and
 * each field gets its own VoxTextWatcher. Restoring defaults writes 40, 4, 42 and 60 into the
 * AudioRecordUtils singleton, the preferences and the fields. It then asks a running
 * VoxGroupCallActivity to restart through that activity's handler.
 */
package com.zenlelio.ham.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.mapui.ActivityStack;
import app.util.CommonUtils;

import com.renronor.idtma.util.AudioRecordUtils;
import com.zenlelio.ham.base.BaseActivity;

//vox触发设置
public class SettingVoxCustomActivity extends BaseActivity implements View.OnClickListener {
    public AppCompatEditText accordCountEdit;
    public AppCompatEditText startMinDbEdit;
    public AppCompatEditText stopMinCountEdit;
    public AppCompatEditText stopMinDbEdit;

    /**
     * Does nothing unless a VoxGroupCallActivity is found on ActivityStack. Removing the runnable
     * before reposting it means several calls within 220 ms collapse into a single run of
     * restartRunnable.
     */
    public static void refreshVoxGroupCall() {
        AppCompatActivity activity = ActivityStack.INSTANCE.findActivity(VoxGroupCallActivity.class);
        if (activity instanceof VoxGroupCallActivity) {
            VoxGroupCallActivity mActivity = (VoxGroupCallActivity) activity;
            Handler mainHandler = mActivity.handler;
            Runnable mRunnable = mActivity.restartRunnable;
            mainHandler.removeCallbacks(mRunnable);
            mainHandler.postDelayed(mRunnable, 220L);
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only logs the new intent; the fields are not reloaded from it.
        CommonUtils.logInfo("ham_SettingVoxCustom", "onNewIntent==" + intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_setting_vox_custom);

        AppCompatImageView imageViewBack = findViewById(ViewIds.setting_vox_custom_image_view_back);
        LinearLayout linearLayoutContent = findViewById(ViewIds.setting_vox_custom_linear_layout_content);

        startMinDbEdit = findViewById(ViewIds.setting_vox_custom_edit_text_start_min_db);
        // The value is stored as a float and truncated by the cast, so 40.9 would display as 40.
        // The text is set before the watcher is added, so filling the field here does not reach
        // the watcher.
        int triggerVoxMinDb = (int) CommonUtils.getFloatPref("trigger_voice_control_launch_min_db", 40.0F);
        startMinDbEdit.setText(triggerVoxMinDb + "");
        startMinDbEdit.addTextChangedListener(startMinDbWatcher);

        accordCountEdit = findViewById(ViewIds.setting_vox_custom_edit_text_accord_count);
        int triggerVoxCount = (int) CommonUtils.getFloatPref("count_trigger_voice_control_launch_min_db", 4.0F);
        accordCountEdit.setText(triggerVoxCount + "");
        accordCountEdit.addTextChangedListener(accordCountWatcher);

        stopMinDbEdit = findViewById(ViewIds.setting_vox_custom_edit_text_stop_min_db);
        int stopVoxMinDb = (int) CommonUtils.getFloatPref("stop_voice_control_launch_min_db", 42.0F);
        stopMinDbEdit.setText(stopVoxMinDb + "");
        stopMinDbEdit.addTextChangedListener(stopMinDbWatcher);

        stopMinCountEdit = findViewById(ViewIds.setting_vox_custom_edit_text_stop_min_count);
        int stopVoxCount = (int) CommonUtils.getFloatPref("count_stop_voice_control_launch_min_db", 60.0F);
        stopMinCountEdit.setText(stopVoxCount + "");
        stopMinCountEdit.addTextChangedListener(stopMinCountWatcher);

        AppCompatTextView textViewRestoreDefaults = findViewById(ViewIds.setting_vox_custom_text_view_restore_default_settings);

        imageViewBack.setOnClickListener(this);
        textViewRestoreDefaults.setOnClickListener(this);
    }

    /**
     * Field initializers run before onCreate, so each watcher exists when onCreate attaches it.
     * Each is built with this activity and a distinct index from 0 to 3, in the same order as the
     * fields it is attached to.
     */
    public final VoxTextWatcher startMinDbWatcher = new VoxTextWatcher(this, 0);
    public final VoxTextWatcher accordCountWatcher = new VoxTextWatcher(this, 1);
    public final VoxTextWatcher stopMinDbWatcher = new VoxTextWatcher(this, 2);
    public final VoxTextWatcher stopMinCountWatcher = new VoxTextWatcher(this, 3);

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.setting_vox_custom_image_view_back) {
            finish();
        } else if (id == ViewIds.setting_vox_custom_text_view_restore_default_settings) {
            // These defaults match the getFloatPref fallbacks in onCreate, so change both
            // together. For each value the engine is updated first, then the preference is saved,
            // then the field is set.
            int startMinDb = 40;
            AudioRecordUtils.getInstance().setStartMinDb(startMinDb);
            CommonUtils.saveFloat("trigger_voice_control_launch_min_db", startMinDb);
            if (startMinDbEdit != null) {
                // The watcher is already attached at this point, so this setText also passes the
                // new text to startMinDbWatcher; the same holds for the other three fields.
                startMinDbEdit.setText(startMinDb + "");
            }
            int accordCount = 4;
            AudioRecordUtils.getInstance().setAccordCount(accordCount);
            CommonUtils.saveFloat("count_trigger_voice_control_launch_min_db", accordCount);
            if (accordCountEdit != null) {
                accordCountEdit.setText(accordCount + "");
            }
            int stopMinDb = 42;
            AudioRecordUtils.getInstance().setStopMinDb(stopMinDb);
            CommonUtils.saveFloat("stop_voice_control_launch_min_db", stopMinDb);
            if (stopMinDbEdit != null) {
                stopMinDbEdit.setText(stopMinDb + "");
            }
            int stopMinCount = 60;
            AudioRecordUtils.getInstance().setStopMinCount(stopMinCount);
            CommonUtils.saveFloat("count_stop_voice_control_launch_min_db", stopMinCount);
            if (stopMinCountEdit != null) {
                stopMinCountEdit.setText(stopMinCount + "");
            }

            // Runs once, after all four values are applied, so a running group call restarts with
            // the complete set.
            refreshVoxGroupCall();
        }
    }

    public static final int DEFAULT_INDEX = 0;
}
