/*
 * When AudioRecordUtils calls startPtt, this logs a warning and posts VoxRestartRunnable type 1 to
 * the UI thread. That runnable starts a group call on an open main activity.
 */
package com.zenlelio.ham.activity;

import com.renronor.idtma.util.AudioRecordUtils;
import app.util.CommonUtils;

public final class VoxListener implements AudioRecordUtils.AudioDbListener {

    public final VoxGroupCallActivity activity;

    public VoxListener(VoxGroupCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void startPtt() {
        CommonUtils.logWarning("ham_VoxGroupCallActivity", "声控判断满足触发条件,触发一次组呼");
        VoxGroupCallActivity activity = this.activity;
        activity.getClass();
        activity.runOnUiThread(new VoxRestartRunnable(activity, 1));
    }
}
