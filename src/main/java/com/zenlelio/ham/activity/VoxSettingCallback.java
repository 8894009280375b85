/*
 * Serves the vox settings screen in two roles: it receives the result of the RECORD_AUDIO
 * permission request, and it handles long presses on the sensitivity list. On denial it saves the
 * voice-control launch flag as false, notifies the switch listeners and hides the list; on grant
 * it calls enableVoxControl. A long press marks the pressed item as picked, saves its value, and
 * either opens the custom sensitivity screen or maps LV1 to LV9 to four thresholds. Those
 * thresholds are pushed to AudioRecordUtils and saved, and a VoxGroupCallActivity on the stack is
 * asked to refresh. The list is then copied back into the adapter.
 */
package com.zenlelio.ham.activity;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.renronor.idtma.util.AudioRecordUtils;
import com.zenlelio.ham.bean.VoxSensitivityBean;

import java.util.ArrayList;

import app.adapter.VoxSensitivityAdapter;
import app.data2.VoiceControlSwitchListenersHolder;
import app.map.listener.ItemLongListener;
import app.mapui.ActivityStack;
import app.util.CommonUtils;

public final class VoxSettingCallback implements ActivityResultCallback, ItemLongListener {

    public final SettingVoxActivity activity;

    public VoxSettingCallback(SettingVoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object o) {
        // The result is cast to Boolean and unboxed in the test below, so it must be a non-null
        // Boolean.
        Boolean isGranted = (Boolean) o;
        if (!isGranted) {
            ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO);
            // 申请弹窗被拒绝，不显示录音灵敏度列表
            if (activity.voxSwitch != null) {
                CommonUtils.saveBoolean("enable_voice_control_launch", false);
                VoiceControlSwitchListenersHolder.listeners.notifyCheckedChanged(activity.voxSwitch, false);
            }
            if (activity.recyclerView != null) {
                activity.recyclerView.setVisibility(View.GONE);
            }
        } else {
            // 申请弹窗被允许，打开语控开关
            activity.enableVoxControl();
        }
    }

    @Override
    public void onItemLong(View view, int position) {
        // Without an adapter, a long press does nothing, not even a change to the picked state.
        if (activity.sensitivityAdapter != null) {
            ArrayList<VoxSensitivityBean> sensitivityList = activity.sensitivityItems;
            if (sensitivityList.isEmpty()) {
                return;
            }
            int length = sensitivityList.size();
            // Every item is visited, so only the item at position ends up picked and all others
            // are cleared. A position outside the list clears every item and saves nothing.
            for (int i = 0; i < length; i++) {
                VoxSensitivityBean voxSensitivityBean = sensitivityList.get(i);
                if (i == position) {
                    voxSensitivityBean.setHasPicked(true);
                    // The value is saved before the branch, so "custom" is also stored as the
                    // picked value.
                    CommonUtils.saveString("vox_sensitive_value_picked", voxSensitivityBean.getSensitiveValue());
                    String key = voxSensitivityBean.getSensitiveValue();
                    if ("custom".equalsIgnoreCase(key)) {
                        // 跳转自定义灵敏度页面
                        activity.startActivity(new Intent(activity, SettingVoxCustomActivity.class));
                    } else {
                        // 更新语音模块录音灵敏度(验证阈值)
                        // 标准值1: 启动灵敏度阈值 db
                        int launchMinDb = 40;
                        // 标准值2: 启动灵敏度验证次数
                        int countLaunch = 4;
                        // 标准值3: 关闭灵敏度阈值 db
                        int stopMinDb = 42;
                        // 标准值4: 关闭灵敏度验证次数
                        int countStop = 60;
                        // Keys are compared ignoring case, and a key matching none of LV1 to LV9
                        // keeps the defaults 40, 4, 42 and 60. For example, "lv3" gives launch 35
                        // dB over 4 checks and stop 39 dB over 130 checks.
                        if ("LV1".equalsIgnoreCase(key)) {
                            launchMinDb = 18;
                            countLaunch = 3;
                            stopMinDb = 39;
                            countStop = 120;
                        } else if ("LV2".equalsIgnoreCase(key)) {
                            launchMinDb = 30;
                            countLaunch = 5;
                            stopMinDb = 39;
                            countStop = 125;
                        } else if ("LV3".equalsIgnoreCase(key)) {
                            launchMinDb = 35;
                            countLaunch = 4;
                            stopMinDb = 39;
                            countStop = 130;
                        } else if ("LV4".equalsIgnoreCase(key)) {
                            launchMinDb = 40;
                            countLaunch = 4;
                            stopMinDb = 40;
                            countStop = 100;
                        } else if ("LV5".equalsIgnoreCase(key)) {
                            launchMinDb = 45;
                            countLaunch = 4;
                            stopMinDb = 40;
                            countStop = 59;
                        } else if ("LV6".equalsIgnoreCase(key)) {
                            launchMinDb = 50;
                            countLaunch = 2;
                            stopMinDb = 41;
                            countStop = 60;
                        } else if ("LV7".equalsIgnoreCase(key)) {
                            launchMinDb = 58;
                            countLaunch = 1;
                            stopMinDb = 41;
                            countStop = 61;
                        } else if ("LV8".equalsIgnoreCase(key)) {
                            launchMinDb = 66;
                            countLaunch = 1;
                            stopMinDb = 42;
                            countStop = 62;
                        } else if ("LV9".equalsIgnoreCase(key)) {
                            launchMinDb = 74;
                            countLaunch = 1;
                            stopMinDb = 43;
                            countStop = 63;
                        }
                        // 更新灵敏度
                        AudioRecordUtils.getInstance().setStartMinDb(launchMinDb);
                        CommonUtils.saveFloat("trigger_voice_control_launch_min_db", launchMinDb);

                        AudioRecordUtils.getInstance().setAccordCount(countLaunch);
                        CommonUtils.saveFloat("count_trigger_voice_control_launch_min_db", countLaunch);

                        AudioRecordUtils.getInstance().setStopMinDb(stopMinDb);
                        CommonUtils.saveFloat("stop_voice_control_launch_min_db", stopMinDb);

                        AudioRecordUtils.getInstance().setStopMinCount(countStop);
                        CommonUtils.saveFloat("count_stop_voice_control_launch_min_db", countStop);

                        // The running call screen, if any, has its refresh runnable removed and
                        // posted again 220 ms later, so only one refresh is pending after a run of
                        // quick picks.
                        AppCompatActivity voxGroupCallActivity = ActivityStack.INSTANCE.findActivity(VoxGroupCallActivity.class);
                        if ((voxGroupCallActivity instanceof VoxGroupCallActivity)) {
                            ((VoxGroupCallActivity) voxGroupCallActivity).handler.removeCallbacks(((VoxGroupCallActivity) voxGroupCallActivity).refreshRunnable);
                            ((VoxGroupCallActivity) voxGroupCallActivity).handler.postDelayed(((VoxGroupCallActivity) voxGroupCallActivity).refreshRunnable, 220L);
                        }
                    }
                } else {
                    voxSensitivityBean.setHasPicked(false);
                }
            }
            VoxSensitivityAdapter sensitivityAdapter = activity.sensitivityAdapter;
            if (!sensitivityList.isEmpty()) {
                // The adapter's items are replaced with the updated list in the same order, then
                // redrawn in full so every item's picked state is shown.
                sensitivityAdapter.items.clear();
                sensitivityAdapter.items.addAll(sensitivityList);
                sensitivityAdapter.notifyDataSetChanged();
            }
        }
    }
}
