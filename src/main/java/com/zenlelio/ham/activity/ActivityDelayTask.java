package com.zenlelio.ham.activity;

import java.util.ArrayList;

import app.util.CommonUtils;
import callback.TaskNotifier;
import listener.TaskListener;

/**
 * Closes the web activation screen: type 0 when the time given to the registration page is up
 * (the pages waiting for the activation are told it finished), other types a while after a hint
 * (no network, no device ID, activation refused) was shown.
 */
public final class ActivityDelayTask implements Runnable {

    public final int type;
    public final ActivateAccountActivity activity;

    public ActivityDelayTask(ActivateAccountActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.finish();
        if (this.type == 0) {
            CommonUtils.logInfo("ham_Activate", "注册页面的时间到了,关闭激活页面");
            // the silent login page waiting for the activation logs in again
            for (TaskListener listener : new ArrayList<>(TaskNotifier.Holder.INSTANCE.listeners)) {
                listener.onFinish();
            }
        }
    }
}
