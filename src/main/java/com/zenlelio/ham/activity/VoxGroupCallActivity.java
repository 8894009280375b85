package com.zenlelio.ham.activity;

import android.content.Intent;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;

import com.renronor.idtma.media.CSMediaCtrl;
import com.renronor.idtma.util.AudioRecordUtils;
import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.view.PttView;

import app.res.ColorIds;
import app.res.Drawable2;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.CommonUtils;
import listener.VoxGroupListener;

/**
 * Hands-free group call (VOX). While the switch is on, AudioRecordUtils listens to the microphone;
 * when the level passes the VOX start threshold, VoxListener starts a group call on the open main
 * screen. CSMediaCtrl.voicePttActivation makes the engine end that call after the stop threshold's
 * quiet reads and listen again. The PTT circle shows idle, sending and receiving like the main
 * screen's.
 */
public class VoxGroupCallActivity extends BaseActivity implements View.OnClickListener, VoxGroupListener {

    public static int DEFAULT_STATE = 0;

    public final Handler handler = new Handler(Looper.getMainLooper());
    // Both restart detection so changed VOX thresholds take effect (VoxSettingCallback,
    // SettingVoxCustomActivity post them 220 ms after the last change).
    public final Runnable refreshRunnable = new VoxRestartRunnable(this, 0);
    public final Runnable restartRunnable = new VoxRestartRunnable(this, 0);
    public boolean voxRunning;
    public PttView pttView;
    public SwitchCompat voxSwitch;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_vox_group);
        AppCompatImageView backView = findViewById(ViewIds.vox_group_image_view_back);
        AppCompatImageView voxSetView = findViewById(ViewIds.vox_group_image_view_vox_set);
        pttView = findViewById(ViewIds.vox_group_view_ptt);
        voxSwitch = findViewById(ViewIds.vox_group_switch_compat_vox);
        backView.setOnClickListener(this);
        voxSetView.setOnClickListener(this);
        voxSwitch.setChecked(false);
        voxSwitch.setOnCheckedChangeListener(new CheckedChangeHandler(this, 8));
        showIdle();
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.vox_group_image_view_back) {
            finish();
        } else if (id == ViewIds.vox_group_image_view_vox_set) {
            startActivity(new Intent(this, SettingVoxActivity.class));
        }
    }

    @Override
    public final void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        stopVox();
        super.onDestroy();
    }

    /**
     * Starts listening for a voice at the thresholds AudioRecordUtils holds. Does nothing while
     * already listening or while the VOX switch is off (a threshold change restarts only a running
     * VOX).
     */
    public final void startVox() {
        synchronized (VoxGroupCallActivity.class) {
            if (voxRunning || voxSwitch == null || !voxSwitch.isChecked()) {
                return;
            }
            voxRunning = true;
            CSMediaCtrl.voicePttActivation = true;
            AudioRecordUtils recordUtils = AudioRecordUtils.getInstance();
            recordUtils.setListener(new VoxListener(this));
            CommonUtils.logInfo("ham_VoxGroupCallActivity", "startVox,开始根据声音分贝值触发组呼,startMinDb=" + recordUtils.getStartMinDb()
                    + ",accordCount=" + recordUtils.getAccordCount());
            recordUtils.startRecord();
        }
    }

    public final void stopVox() {
        synchronized (VoxGroupCallActivity.class) {
            CSMediaCtrl.voicePttActivation = false;
            AudioRecordUtils.getInstance().setListener(null);
            AudioRecordUtils.getInstance().stopThread();
            voxRunning = false;
            CommonUtils.logInfo("ham_VoxGroupCallActivity", "stopVox,停止声控发射");
        }
    }

    public final void showIdle() {
        showPttState(ColorIds.color_ptt_normal_1, ColorIds.color_ptt_normal_2, Drawable2.ic_logo_60f9dd);
    }

    public final void showSending() {
        showPttState(ColorIds.color_ptt_send_1, ColorIds.color_ptt_send_2, Drawable2.ic_logo_f74924);
    }

    public final void showReceiveState() {
        showPttState(ColorIds.color_ptt_receive_1, ColorIds.color_ptt_receive_2, Drawable2.ic_logo_01abef);
    }

    @Override
    public final void onCallStarted() {
        showSending();
    }

    @Override
    public final void onCallEnded() {
        showIdle();
    }

    private void showPttState(int colorRes1, int colorRes2, int imageRes) {
        PttView view = pttView;
        if (view == null) {
            return;
        }
        int[] colors = {getResources().getColor(colorRes1), getResources().getColor(colorRes2)};
        view.setCircleShader(new LinearGradient(0.0F, 0.0F, 500.0F, 500.0F, colors, null, Shader.TileMode.MIRROR));
        view.setImageViewId(imageRes);
    }
}
