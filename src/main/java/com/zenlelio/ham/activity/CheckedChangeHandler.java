/*
 * One switch listener shared by several screens; `kind` decides which activity subclass the stored
 * BaseActivity is cast to and what a toggle does. Most branches persist the new state with
 * CommonUtils.saveBoolean under a fixed preference key, then show or hide the views that depend on
 * it. The password branches only change views, and the last branch starts or stops VOX. Branches
 * that check buttonView.getId() let one instance serve several switches on a screen. The activity
 * passed in must match its kind, or the cast throws ClassCastException when the switch first
 * changes.
 */
package com.zenlelio.ham.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.zenlelio.ham.base.BaseActivity;

import app.data2.FloatViewSwitchListenersHolder;
import app.res.StringResourceIds;
import app.res.ViewIds;
import app.util.CommonUtils;
import util.HamUtils;

/**
 * 多个页面共用的开关监听，kind 区分所属页面。
 */
public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {

    /**
     * 0 BtBle, 1 GroupEdit, 2 MyGroupAdd, 3 MyGroupEdit, 4 SettingGps, 5 SettingPtt, 6
     * SettingVibrator, 7 SettingVolume; any other value falls to the VOX branch.
     */
    public final int kind;
    public final BaseActivity activity;

    public CheckedChangeHandler(BaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0: {
                BtBleActivity activity = (BtBleActivity) this.activity;
                // The preference is written before setBleEnabled runs, so the stored value already
                // matches when the activity reacts.
                CommonUtils.saveBoolean("enable_bt_ble_button", isChecked);
                activity.setBleEnabled(isChecked);
            }
            break;
            case 1: {
                GroupEditActivity activity = (GroupEditActivity) this.activity;
                // This branch and the next two only change views; nothing is saved.
                activity.setPasswordVisible(isChecked);
            }
            break;
            case 2: {
                MyGroupAddActivity activity = (MyGroupAddActivity) this.activity;
                activity.setUsePasswordViewsVisible(isChecked);
            }
            break;
            case 3: {
                MyGroupEditActivity activity = (MyGroupEditActivity) this.activity;
                activity.setPasswordVisible(isChecked);
            }
            break;
            case 4: {
                SettingGpsActivity activity = (SettingGpsActivity) this.activity;
                int id = buttonView.getId();
                // Switches with other ids are ignored in this branch.
                if (id == ViewIds.setting_gps_switch_location) {
                    CommonUtils.saveBoolean("is_open_location", isChecked);
                    // When turned on, the scroll view is shown before the location service starts;
                    // when turned off, the service stops before the view is hidden.
                    if (isChecked) {
                        if (activity.scrollView != null) {
                            activity.scrollView.setVisibility(View.VISIBLE);
                        }
                        activity.locationHelper.startLocationService(activity);
                    } else {
                        activity.locationHelper.stopLocationService(activity);
                        if (activity.scrollView != null) {
                            activity.scrollView.setVisibility(View.GONE);
                        }
                    }
                }
            }
            break;
            case 5: {
                SettingPttActivity activity = (SettingPttActivity) this.activity;
                int id = buttonView.getId();
                if (id == ViewIds.setting_ptt_switch_show_float_ptt_button) {
                    //更新状态
                    CommonUtils.saveBoolean("is_show_float_ptt_button", isChecked);
                    // After saving, the change is passed to the shared listeners in
                    // FloatViewSwitchListenersHolder so other screens can react to the same
                    // switch.
                    FloatViewSwitchListenersHolder.listeners.notifyCheckedChanged(buttonView, isChecked);
                    if (isChecked) {
                        if (activity.floatPttSizeView != null) {
                            activity.floatPttSizeView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (activity.floatPttSizeView != null) {
                            activity.floatPttSizeView.setVisibility(View.GONE);
                        }
                    }
                }
            }
            break;
            case 6: {
                SettingVibratorActivity activity = (SettingVibratorActivity) this.activity;
                // Unlike the other branches, recyclerView is used without a null check, so it must
                // be set before this switch can fire.
                CommonUtils.saveBoolean("enable_vibrator", isChecked);
                if (isChecked) {
                    activity.recyclerView.setVisibility(View.VISIBLE);
                } else {
                    activity.recyclerView.setVisibility(View.GONE);
                }
            }
            break;
            case 7: {
                SettingVolumeActivity activity = (SettingVolumeActivity) this.activity;
                int id = buttonView.getId();
                // Each tone switch shows or hides its picker layout when that layout exists, and
                // then saves the flag; the save happens even when the layout is null.
                if (id == ViewIds.setting_switch_for_stage_a_start_talk_tone) {
                    if (activity.layoutStageAPickStartTone != null) {
                        if (isChecked) {
                            activity.layoutStageAPickStartTone.setVisibility(View.VISIBLE);
                        } else {
                            activity.layoutStageAPickStartTone.setVisibility(View.GONE);
                        }
                    }
                    CommonUtils.saveBoolean("stage_a_is_start_talk_tone", isChecked);
                } else if (id == ViewIds.setting_switch_for_stage_a_end_talk_tone) {
                    if (activity.layoutStageAPickEndTone != null) {
                        if (isChecked) {
                            activity.layoutStageAPickEndTone.setVisibility(View.VISIBLE);
                        } else {
                            activity.layoutStageAPickEndTone.setVisibility(View.GONE);
                        }
                    }
                    CommonUtils.saveBoolean("stage_a_is_end_talk_tone", isChecked);
                } else if (id == ViewIds.setting_switch_for_stage_b_start_talk_tone) {
                    if (activity.layoutStageBPickStartTone != null) {
                        if (isChecked) {
                            activity.layoutStageBPickStartTone.setVisibility(View.VISIBLE);
                        } else {
                            activity.layoutStageBPickStartTone.setVisibility(View.GONE);
                        }
                    }
                    CommonUtils.saveBoolean("stage_b_is_start_talk_tone", isChecked);
                } else if (id == ViewIds.setting_switch_for_stage_b_end_talk_tone) {
                    if (activity.layoutStageBPickEndTone != null) {
                        if (isChecked) {
                            activity.layoutStageBPickEndTone.setVisibility(View.VISIBLE);
                        } else {
                            activity.layoutStageBPickEndTone.setVisibility(View.GONE);
                        }
                    }
                    CommonUtils.saveBoolean("stage_b_is_end_talk_tone", isChecked);
                } else if (id == ViewIds.setting_switch_received_message_tone) {
                    // The message-tone, text-to-speech and local-audio switches only persist their
                    // flag and change no view.
                    CommonUtils.saveBoolean("is_received_message_tone", isChecked);
                } else if (id == ViewIds.setting_switch_text_to_speech) {
                    if (isChecked) {
                        // Both branches store the same value as isChecked.
                        CommonUtils.saveBoolean("text_to_speech", true);
                    } else {
                        CommonUtils.saveBoolean("text_to_speech", false);
                    }
                } else if (id == ViewIds.setting_switch_local_number_audio_play) {
                    if (isChecked) {
                        CommonUtils.saveBoolean("local_number_audio_file_play", true);
                    } else {
                        CommonUtils.saveBoolean("local_number_audio_file_play", false);
                    }
                }
            }
            break;
            default: { // 8
                // Also reached by any kind outside 0 to 7, so a wrong kind here fails on this
                // cast.
                VoxGroupCallActivity activity = (VoxGroupCallActivity) this.activity;
                if (isChecked) {
                    String str = activity.getString(StringResourceIds.str_vox_open);
                    activity.getClass();
                    HamUtils.showCustomToast(activity, str, Toast.LENGTH_SHORT);
                    // The toast is shown before VOX starts; when switching off, the toast is also
                    // shown first and VOX stops after it.
                    activity.startVox();
                } else {
                    String str = activity.getString(StringResourceIds.str_vox_close);
                    activity.getClass();
                    HamUtils.showCustomToast(activity, str, Toast.LENGTH_SHORT);
                    // 关闭 VOX 业务
                    activity.stopVox();
                }
            }
            break;
        }
    }
}
