/*
 * Runs one of two jobs for the main screen, chosen by kind. Kind 0 resets the floating talker's
 * level bar to zero. Any other kind saves the current speak info and then asks the group
 * fragment's speak-log helper to run a task.
 */
package com.zenlelio.ham.activity;

import app.login.GroupSpeakInfoHandler;
import app.task.ServiceTask;
import app.util.ContactUtils;
import util.HamUtils;

import com.bumptech.glide.StageSession;
import com.zenlelio.ham.fragment.GroupFragment3;
import com.zenlelio.ham.view.DbLineView;

public final class MainActivityRunnable implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public MainActivityRunnable(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                DbLineView dbLineView = this.activity.floatTalker.dbLineView;
                // The level view may not exist yet, in which case nothing is reset.
                if (dbLineView != null) {
                    dbLineView.setPercent(0.0d);
                    break;
                }
                break;
            default:
                String strI = this.activity.queryCache.focusedStageName(this.activity);
                MainActivity mainActivity = this.activity;
                HamUtils.saveSpeakInfo(mainActivity, mainActivity.account, this.activity.account, ContactUtils.getMyName(), StageSession.currentGroupNumber, strI);
                GroupFragment3 groupFragment3 = this.activity.groupFragment;
                if (groupFragment3 != null) {
                    GroupSpeakInfoHandler taskRunner = groupFragment3.speakLogHelper;
                    // The task is submitted only while the fragment, its helper and a running
                    // scheduler all exist, because a shut-down executor rejects new work.
                    if (taskRunner != null && taskRunner.scheduler != null && !taskRunner.scheduler.isShutdown()) {
                        taskRunner.scheduler.submit(new ServiceTask(1, taskRunner));
                        break;
                    }
                }
                break;
        }
    }
}
