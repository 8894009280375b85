package com.zenlelio.ham.activity;

import android.view.View;

import com.zenlelio.ham.view.DbLineView;

import app.util.ContactUtils;
import util.HamUtils;

/**
 * MainMiniPage 使用的 Runnable：
 *  kind=0 刷新发言信息
 *  kind=1 显示 pttView
 *  kind=2 隐藏 pttView
 *  其他   分贝线归零
 */
public final class ViewUpdateRunnable implements Runnable {
    /**
     * kind 0 refreshes the talk info, 1 shows pttView, 2 hides it, and any other value resets the
     * level line.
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
                MainV2Activity mainV2Activity = a.mainActivity;
                // When mainActivity is null, nothing is saved or refreshed.
                if (mainV2Activity != null) {
                    String name = a.talkInfo.getDisplayName(mainV2Activity);
                    // accountName is passed as both of the first two account arguments.
                    String accountName = a.accountName;
                    HamUtils.saveSpeakInfo(mainV2Activity, accountName, accountName, ContactUtils.getMyName(), com.bumptech.glide.f_2.k, name);
                    a.refreshTalkState();
                }
                break;
            }
            case 1: {
                View view = a.pttView;
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 2: {
                View view = a.pttView;
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                break;
            }
            default: { // 3
                // Only the line view is checked for null; dbLineHolder is used as is.
                DbLineView lineView = a.dbLineHolder.dbLineView;
                if (lineView != null) {
                    // Setting the value to 0.0 drops the level line to its baseline.
                    lineView.setDbValue(0.0d);
                }
                break;
            }
        }
    }
}
