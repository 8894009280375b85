package com.zenlelio.ham.activity;

import app.util.CommonUtils;

/**
 * Closes the web activation screen: type 0 when the time given to the registration page is up,
 * other types a while after a hint (no network, no device ID, activation refused) was shown.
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
        if (this.type == 0) {
            CommonUtils.logInfo("ham_Activate", "注册页面的时间到了,关闭激活页面");
        }
        this.activity.finish();
    }
}
