/*
 * Shows the VOX switch and a ten-entry sensitivity list. The switch shows the saved
 * "enable_voice_control_launch" flag only while the record-audio permission is held. Changes go
 * through onCheckedChanged, which requests the permission if it is missing. Otherwise it saves the
 * flag, notifies VoiceControlSwitchListenersHolder.listeners and shows or hides the list. The list
 * is built from two parallel arrays of names and stored values, and the entry equal to the saved
 * "vox_sensitive_value_picked" is marked as picked.
 */
package com.zenlelio.ham.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DividerDecoration;
import app.adapter.VoxSensitivityAdapter;
import app.data2.VoiceControlSwitchListenersHolder;
import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;
import app.util.CommonUtils;

import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.bean.VoxSensitivityBean;

import java.util.ArrayList;

public class SettingVoxActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public SwitchCompat voxSwitch;

    /**
     * Before API 23 the permission is granted at install time, so the runtime check is skipped and
     * true is returned.
     */
    public final boolean hasRecordAudioPermission() {
        return Build.VERSION.SDK_INT < 23 || checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Without the permission, the request is launched and the method returns early. In that
        // case this call changes neither the preference nor the list visibility, and the switch
        // keeps the state the user gave it.
        boolean hasRecordAudioPermission = hasRecordAudioPermission();
        if (!hasRecordAudioPermission) {
            if (!hasRecordAudioPermission()) {
                try {
                    permissionLauncher.launch(Manifest.permission.RECORD_AUDIO);
                } catch (Exception e) {
                }
            } else {
                enableVoxControl();
            }
            return;
        }
        // With the permission held, the new checked state alone decides between enabling and
        // disabling.
        if (isChecked) {
            enableVoxControl();
        } else {
            // Saving and notifying are skipped if the switch field is unset, but the list is still
            // hidden.
            if (voxSwitch != null) {
                CommonUtils.saveBoolean("enable_voice_control_launch", false);
                //刷新vox对讲状态
                VoiceControlSwitchListenersHolder.listeners.notifyCheckedChanged(voxSwitch, false);
            }
            if (recyclerView != null) {
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Saves the pref as true, notifies the VoiceControlSwitchListenersHolder listeners, then shows the level list.
     */
    public final void enableVoxControl() {
        if (voxSwitch != null) {
            CommonUtils.saveBoolean("enable_voice_control_launch", true);
            //刷新vox对讲状态
            VoiceControlSwitchListenersHolder.listeners.notifyCheckedChanged(voxSwitch, true);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    public RecyclerView recyclerView;
    /**
     * Raw list that onCreate fills with one VoxSensitivityBean per entry before handing it to the
     * adapter.
     */
    public final ArrayList sensitivityItems = new ArrayList<>();
    public String[] sensitivityValues;
    public String[] sensitivityNames;
    public String pickedValue;
    public VoxSensitivityAdapter sensitivityAdapter;
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_setting_vox);

        AppCompatImageView imageViewBack = findViewById(ViewIds.setting_vox_image_view_back);
        // registerForActivityResult must run before the activity is started. That is why the
        // launcher is created here and not when the switch is first toggled.
        permissionLauncher = registerForActivityResult(requestPermissionContract, permissionResultCallback);
        voxSwitch = findViewById(ViewIds.setting_vox_tx_switch_enable);
        //check 录音权限
        boolean enableVoiceControlLaunch = CommonUtils.getBooleanPref("enable_voice_control_launch", false);
        // Both conditions must hold. If the saved flag is true but the permission has since been
        // revoked, the switch shows off and the list is hidden, while the preference stays true.
        boolean isStartVoxLaunch = hasRecordAudioPermission() && enableVoiceControlLaunch;
        if (isStartVoxLaunch) {
            voxSwitch.setChecked(true);
        } else {
            voxSwitch.setChecked(false);
        }
        // The listener is attached after setChecked, so the initial state does not call
        // onCheckedChanged.
        voxSwitch.setOnCheckedChangeListener(this);

        recyclerView = findViewById(ViewIds.setting_vox_recycler_view);

        int sensitiveSize = 10;
        sensitivityNames = new String[sensitiveSize];
        String strNum = getString(StringResourceIds.str_vox_sensitivity);
        String strCustom = getString(StringResourceIds.str_custom);
        for (int i = 0; i < sensitiveSize; i++) {
            // Each name is the label plus a 1-based number, so index 0 gives the label plus "1".
            // The last slot is then overwritten with the custom label, which leaves nine numbered
            // entries and one custom entry.
            sensitivityNames[i] = strNum + (i + 1);
        }
        sensitivityNames[sensitiveSize - 1] = strCustom;//自定义选项,应用层定义

        // Indexes line up with sensitivityNames, so both arrays must stay ten long.
        sensitivityValues = new String[]{"LV1", "LV2", "LV3", "LV4", "LV5", "LV6", "LV7", "LV8", "LV9", "custom"};
        // A fresh install defaults to "custom", so the last entry shows as picked. The comparison
        // ignores case, and a saved value that matches no entry leaves nothing picked.
        pickedValue = CommonUtils.getStringPref("vox_sensitive_value_picked", "custom");
        for (int i = 0, len = sensitivityNames.length; i < len; i++) {
            VoxSensitivityBean bean = new VoxSensitivityBean();
            boolean hasPicked = sensitivityValues[i].equalsIgnoreCase(pickedValue);
            bean.setHasPicked(hasPicked);
            bean.setSensitiveName(sensitivityNames[i]);
            bean.setSensitiveValue(sensitivityValues[i]);
            sensitivityItems.add(bean);
        }
        sensitivityAdapter = new VoxSensitivityAdapter(this, sensitivityItems);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        DividerDecoration itemDecoration = new DividerDecoration(this);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(sensitivityAdapter);
        sensitivityAdapter.listener = itemClickListener;

        imageViewBack.setOnClickListener(this);

        if (isStartVoxLaunch) {
            if (recyclerView != null) {
                recyclerView.setVisibility(View.VISIBLE);
            }
        } else {
            if (recyclerView != null) {
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.setting_vox_image_view_back) {
            finish();
        }
    }

    /**
     * Two separate callback objects are used: one receives permission results and the other
     * receives list item clicks. Both are field initializers, so they exist before onCreate uses
     * them.
     */
    public final VoxSettingCallback permissionResultCallback = new VoxSettingCallback(this);
    public final ActivityResultContracts.RequestPermission requestPermissionContract = new ActivityResultContracts.RequestPermission();
    public ActivityResultLauncher permissionLauncher = null;

    public final VoxSettingCallback itemClickListener = new VoxSettingCallback(this);

    public static final int DEFAULT_INDEX = 0;
}
