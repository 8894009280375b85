/*
 * Runnable for VoxGroupCallActivity whose type chooses between restarting voice-activated sending
 * (0) and starting a group call (any other value). The restart stops the recording thread and
 * clears voxRunning under a class-wide lock, then calls startVox after the lock is released. The
 * group-call path looks up an open main screen through ActivityStack.
 */
package com.zenlelio.ham.activity;

import androidx.appcompat.app.AppCompatActivity;

import com.renronor.idtma.util.AudioRecordUtils;
import app.mapui.ActivityStack;
import app.util.CommonUtils;

public final class VoxRestartRunnable implements Runnable {

    public final int type;

    public final VoxGroupCallActivity activity;

    public VoxRestartRunnable(VoxGroupCallActivity voxGroupCallActivity, int i) {
        this.type = i;
        this.activity = voxGroupCallActivity;
    }

    @Override
    public final void run() {
        ActivityStack activityStack;
        switch (this.type) {
            case 0:
                VoxGroupCallActivity voxGroupCallActivity = this.activity;
                int i = VoxGroupCallActivity.DEFAULT_STATE;
                voxGroupCallActivity.getClass();
                // The stop and the flag reset are serialized with any other code synchronized on
                // VoxGroupCallActivity.class.
                synchronized (VoxGroupCallActivity.class) {
                    AudioRecordUtils.getInstance().stopThread();
                    voxGroupCallActivity.voxRunning = false;
                    CommonUtils.logInfo("ham_VoxGroupCallActivity", "restartVox,声控发射的参数 发生了改变,停止根据声音分贝值触发组呼的任务");
                }
                voxGroupCallActivity.startVox();
                return;
            default:
                this.activity.getClass();
                activityStack = ActivityStack.INSTANCE;
                // MainActivity is tried first. MainV2Activity is tried only when no MainActivity
                // is found, and when neither is open nothing happens.
                AppCompatActivity activityC = activityStack.findActivity(MainActivity.class);
                if (activityC instanceof MainActivity) {
                    ((MainActivity) activityC).startGroupCall();
                    return;
                }
                AppCompatActivity activityC2 = activityStack.findActivity(MainV2Activity.class);
                if (activityC2 instanceof MainV2Activity) {
                    ((MainV2Activity) activityC2).startGroupCall();
                    return;
                }
                return;
        }
    }
}
