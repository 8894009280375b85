package com.zenlelio.ham.activity;

import android.view.View;

import android.widget.ProgressBar;

import app.util.ContactUtils;
import util.HamUtils;

/**
 * MainMiniPage 使用的 Runnable：
 *  kind=0 刷新发言信息
 *  kind=1 显示 statusTextView(无网络)
 *  kind=2 隐藏 statusTextView
 *  其他   音量条归零
 */
public final class ViewUpdateRunnable implements Runnable {
    /**
     * kind 0 refreshes the talk info, 1 shows the no-network text, 2 hides it, and any other value
     * resets the volume bar.
     */
    public final MainMiniPage owner;
    public final int kind;

    public ViewUpdateRunnable(MainMiniPage owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        MainMiniPage a = this.owner;
        switch (kind) {
            case 0: {
                MainV2Activity mainV2Activity = a.activity;
                // When activity is null, nothing is saved or refreshed.
                if (mainV2Activity != null) {
                    String name = a.cacheHelper.focusedStageName(mainV2Activity);
                    // myAccount is passed as both of the first two account arguments.
                    String accountName = a.myAccount;
                    HamUtils.saveSpeakInfo(mainV2Activity, accountName, accountName, ContactUtils.getMyName(), com.bumptech.glide.StageSession.currentGroupNumber, name);
                    a.refreshTalkState();
                }
                break;
            }
            case 1: {
                View view = a.statusTextView;
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 2: {
                View view = a.statusTextView;
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                break;
            }
            default: { // 3
                ProgressBar volumeBar = a.progressBar;
                if (volumeBar != null) {
                    // Setting the value to 0 drops the volume bar to its baseline.
                    volumeBar.setProgress(0);
                }
                break;
            }
        }
    }
}
