/*
 * Shows and edits the voice-control launch settings: an enable switch plus four numeric
 * thresholds, each kept in sync across the on-screen field, a stored preference and the
 * AudioRecordUtils singleton. onCreate reads the stored values and fills the fields before it
 * attaches listeners, so the initial fill triggers no callbacks. Turning the switch on goes
 * through a RECORD_AUDIO permission check and asks for the permission through the result launcher
 * when it is missing. Both enableVoiceControl and the off branch store the flag, pass the new
 * state to the registered listeners in VoiceControlSwitchListenersHolder, and show or hide the
 * threshold panel.
 */
package com.zenlelio.ham.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import com.renronor.idtma.util.AudioRecordUtils;
import com.zenlelio.ham.base.BaseActivity;

import java.util.ArrayList;

import app.data2.VoiceControlSwitchListenersHolder;
import app.data2.ListenerList;
import app.map.listener.CheckedChangeListener;
import app.util.CommonUtils;
import res.R;

public class SettingVoiceControlGroupCallActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public static final int REQUEST_CODE = 0;
    public AppCompatEditText startMinDbEdit;
    public AppCompatEditText accordCountEdit;
    public AppCompatEditText stopMinDbEdit;
    public AppCompatEditText stopMinCountEdit;
    public SwitchCompat switchEnable;
    public LinearLayout contentLayout;
    /**
     * Registered in a field initializer so that registration happens before the activity starts,
     * which AndroidX requires; the granted flag is passed to onPermissionResultCallback.
     */
    public final ActivityResultLauncher permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            this::onPermissionResultCallback
    );

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_voice_control);
        AppCompatImageView back = findViewById(R.id.setting_voice_control_image_view_back);
        switchEnable = findViewById(R.id.setting_voice_control_tx_switch_enable);
        // The stored flag defaults to false when it has never been saved.
        boolean bool = CommonUtils.getBooleanPref("enable_voice_control_launch", false);

        // The switch starts on only when the stored flag is true and the microphone permission is
        // held now, so a revoked permission shows the switch off even though the stored flag stays
        // true.
        boolean enable = false;
        if (hasRecordAudioPermission()) {
            if (bool) {
                enable = true;
            }
        }
        if (enable) {
            switchEnable.setChecked(true);
        } else {
            switchEnable.setChecked(false);
        }
        // Attached after setChecked so that setting the initial state does not run
        // onCheckedChanged, which would save and notify.
        switchEnable.setOnCheckedChangeListener(this);

        contentLayout = findViewById(R.id.setting_voice_control_linear_layout_content);

        startMinDbEdit = findViewById(R.id.setting_voice_control_edit_text_start_min_db);
        // Stored as a float with a default of 40; intValue drops the fraction, so a stored 40.7
        // shows as "40". The watcher fields are initialised at construction, before onCreate runs,
        // so they are non-null here.
        float v = CommonUtils.getFloatPref("trigger_voice_control_launch_min_db", 40);
        startMinDbEdit.setText(Float.valueOf(v).intValue() + "");
        startMinDbEdit.addTextChangedListener(startMinDbWatcher);

        accordCountEdit = findViewById(R.id.setting_voice_control_edit_text_accord_count);
        float v1 = CommonUtils.getFloatPref("count_trigger_voice_control_launch_min_db", 4);
        accordCountEdit.setText(Float.valueOf(v1).intValue() + "");
        accordCountEdit.addTextChangedListener(accordCountWatcher);

        stopMinDbEdit = findViewById(R.id.setting_voice_control_edit_text_stop_min_db);
        float v2 = CommonUtils.getFloatPref("stop_voice_control_launch_min_db", 42);
        stopMinDbEdit.setText(Float.valueOf(v2).intValue() + "");
        stopMinDbEdit.addTextChangedListener(stopMinDbWatcher);

        stopMinCountEdit = findViewById(R.id.setting_voice_control_edit_text_stop_min_count);
        float v3 = CommonUtils.getFloatPref("count_stop_voice_control_launch_min_db", 60);
        stopMinCountEdit.setText(Float.valueOf(v3).intValue() + "");
        stopMinCountEdit.addTextChangedListener(stopMinCountWatcher);

        AppCompatTextView restoreDefaultSettings = findViewById(R.id.setting_voice_control_text_view_restore_default_settings);

        back.setOnClickListener(this);
        restoreDefaultSettings.setOnClickListener(this);

        // The threshold panel follows the same combined condition as the switch.
        if (enable) {
            if (null != contentLayout) {
                contentLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (null != contentLayout) {
                contentLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.setting_voice_control_image_view_back) {
            finish();
        } else if (v.getId() == R.id.setting_voice_control_text_view_restore_default_settings) {

            // Each default is pushed to AudioRecordUtils, written under the same preference key
            // that onCreate reads, and shown in its field; the values 40, 4, 42 and 60 match the
            // fallbacks used in onCreate.
            float v1 = 40;
            AudioRecordUtils.getInstance().setStartMinDb((int) v1);
            CommonUtils.saveFloat("trigger_voice_control_launch_min_db", (int) v1);
            if (null != startMinDbEdit) {
                startMinDbEdit.setText((int) v1 + "");
            }

            float v2 = 4;
            AudioRecordUtils.getInstance().setAccordCount((int) v2);
            CommonUtils.saveFloat("count_trigger_voice_control_launch_min_db", (int) v2);
            if (null != accordCountEdit) {
                accordCountEdit.setText((int) v2 + "");
            }

            float v3 = 42;
            AudioRecordUtils.getInstance().setStopMinDb((int) v3);
            CommonUtils.saveFloat("stop_voice_control_launch_min_db", (int) v3);
            if (null != stopMinDbEdit) {
                stopMinDbEdit.setText((int) v3 + "");
            }

            float v4 = 60;
            AudioRecordUtils.getInstance().setStopMinCount((int) v4);
            CommonUtils.saveFloat("count_stop_voice_control_launch_min_db", (int) v4);
            if (null != stopMinCountEdit) {
                stopMinCountEdit.setText((int) v4 + "");
            }
        }
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning the switch off needs no permission; turning it on goes straight through only
        // when RECORD_AUDIO is already held.
        if (hasRecordAudioPermission() || !isChecked) {
            if (isChecked) {
                enableVoiceControl();
            } else {
                if (null != switchEnable) {
                    CommonUtils.saveBoolean("enable_voice_control_launch", false);
                    // Null entries in the shared listener list are skipped, and every other
                    // listener receives the switch view and false.
                    ListenerList list = VoiceControlSwitchListenersHolder.listeners;
                    SwitchCompat switchView = switchEnable;
                    for (CheckedChangeListener stateListener : (ArrayList<CheckedChangeListener>) list.listeners) {
                        if (stateListener != null) {
                            stateListener.onCheckedChanged(switchView, false);
                        }
                    }
                }
                // The panel is hidden even when switchEnable is null, because this check is
                // separate from the one above.
                if (null != contentLayout) {
                    contentLayout.setVisibility(View.GONE);
                }
            }
        } else {
            // Reached only when the switch is checked without the permission; the switch stays
            // checked on screen until onPermissionResultCallback either enables voice control or
            // unchecks it.
            if (hasRecordAudioPermission()) {
                enableVoiceControl();
            } else {
                // ask for the microphone permission first
                try {
                    permissionLauncher.launch(Manifest.permission.RECORD_AUDIO);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Below API 23 there are no runtime permissions, so the permission counts as held from
     * install.
     */
    public final boolean hasRecordAudioPermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    private void onPermissionResultCallback(final boolean granted) {
        // Uses the current permission state rather than the callback argument. On denial nothing
        // is stored, the switch is set back off and the content visibility stays as it was.
        if (hasRecordAudioPermission()) {
            enableVoiceControl();
        } else if (null != switchEnable) {
            // The listener is detached while unchecking so that this reset does not re-enter
            // onCheckedChanged and store or broadcast anything.
            switchEnable.setOnCheckedChangeListener(null);
            switchEnable.setChecked(false);
            switchEnable.setOnCheckedChangeListener(this);
        }
    }

    /**
     * Stores the flag as true, notifies each non-null shared listener with true, and shows the
     * threshold panel; it is called from the switch handler and from the permission callback.
     */
    public final void enableVoiceControl() {
        if (null != switchEnable) {
            CommonUtils.saveBoolean("enable_voice_control_launch", true);
            ListenerList list = VoiceControlSwitchListenersHolder.listeners;
            SwitchCompat switchView = switchEnable;
            for (CheckedChangeListener stateListener : (ArrayList<CheckedChangeListener>) list.listeners) {
                if (stateListener != null) {
                    stateListener.onCheckedChanged(switchView, true);
                }
            }
        }
        if (null != contentLayout) {
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Parses the field text as a float and truncates it to an int before passing it on, so "45.9"
     * sets 45 and stores 45.0. Empty or non-numeric text, such as a field cleared mid-edit, throws
     * NumberFormatException and leaves the previous value in place.
     */
    public final SettingTextWatcher startMinDbWatcher = new SettingTextWatcher(this) {

        @Override
        protected void afterTextChanged(AppCompatEditText et, String text) {
            try {
                float v = Float.parseFloat(text);
                AudioRecordUtils.getInstance().setStartMinDb((int) v);
                CommonUtils.saveFloat("trigger_voice_control_launch_min_db", (int) v);
            } catch (NumberFormatException e) {
            }
        }
    };

    /**
     * Same parse-and-truncate path as startMinDbWatcher, feeding setAccordCount and its preference
     * key.
     */
    public final SettingTextWatcher accordCountWatcher = new SettingTextWatcher(this) {

        @Override
        protected void afterTextChanged(AppCompatEditText et, String text) {
            try {
                float v = Float.parseFloat(text);
                AudioRecordUtils.getInstance().setAccordCount((int) v);
                CommonUtils.saveFloat("count_trigger_voice_control_launch_min_db", (int) v);
            } catch (NumberFormatException e) {
            }
        }
    };

    /**
     * Same path again, feeding setStopMinDb and the stop level key.
     */
    public final SettingTextWatcher stopMinDbWatcher = new SettingTextWatcher(this) {

        @Override
        protected void afterTextChanged(AppCompatEditText et, String text) {
            try {
                float v = Float.parseFloat(text);
                AudioRecordUtils.getInstance().setStopMinDb((int) v);
                CommonUtils.saveFloat("stop_voice_control_launch_min_db", (int) v);
            } catch (NumberFormatException e) {
            }
        }
    };

    /**
     * Same path, feeding setStopMinCount and the stop count key.
     */
    public final SettingTextWatcher stopMinCountWatcher = new SettingTextWatcher(this) {

        @Override
        protected void afterTextChanged(AppCompatEditText et, String text) {
            try {
                float v = Float.parseFloat(text);
                AudioRecordUtils.getInstance().setStopMinCount((int) v);
                CommonUtils.saveFloat("count_stop_voice_control_launch_min_db", (int) v);
            } catch (NumberFormatException e) {
            }
        }
    };

}
