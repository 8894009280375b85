package com.zenlelio.ham.activity;

import app.support.ForegroundListener;
import app.util.CommonUtils;

/**
 * Foreground/background listener of MainMiniActivity: in the background the limit flag is set,
 * back in the foreground it is cleared and the floating talker card is taken down.
 */
public final class MainStatusListener implements ForegroundListener {
    public final MainMiniActivity activity;
    public final int type;

    public MainStatusListener(MainMiniActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onBackground() {
        CommonUtils.logInfo("ham_MainMiniActivity", "来到后台 ");
        com.bumptech.glide.PickStore.limitActivated = true;
    }

    @Override
    public final void onForeground() {
        CommonUtils.logInfo("ham_MainMiniActivity", "来到前台 ");
        com.bumptech.glide.PickStore.limitActivated = false;
        activity.floatWindow.removeView();
    }
}
