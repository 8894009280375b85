/*
 * Hands a double to one of five kinds of screen by mode. Modes 0 and 3 post a DbLineUpdateRunnable
 * to the UI thread; the other modes pass an int straight to a page or fragment.
 */
package com.zenlelio.ham.activity;

import android.text.TextUtils;
import android.view.View;

import app.map.listener.DoubleCallback;

import com.zenlelio.ham.fragment.GroupFragment3;
import com.zenlelio.ham.fragment.GroupFragmentMini;

/**
 * Passes a double value to one of several screens chosen by mode. The listener must be the matching
 * type, or the cast throws.
 */
public final class ProgressCallback implements DoubleCallback {
    public final int mode;
    public final Object listener;

    public ProgressCallback(int mode, Object click) {
        this.mode = mode;
        this.listener = click;
    }

    @Override
    public final void onDouble(double d) {
        Object clickObj = this.listener;
        switch (mode) {
            case 0:
                MainActivity h2 = (MainActivity) clickObj;
                h2.getClass();
                // runOnUiThread makes the update run on the UI thread whatever thread calls
                // onDouble.
                h2.runOnUiThread(new DbLineUpdateRunnable(h2, d, 0));
                return;
            case 3:
                MainMiniActivity miniActivity = (MainMiniActivity) clickObj;
                miniActivity.runOnUiThread(new DbLineUpdateRunnable(miniActivity, d, 2));
                return;
            // Modes 1 and 4 call the target directly on the caller's thread. The cast to int drops
            // the fraction, so 42.9 becomes 42.
            case 1:
                ((MainMiniPage) clickObj).setProgressValue((int) d);
                return;
            case 4:
                ((GroupFragmentMini) clickObj).setVolumeProgress((int) d);
                return;
            default:
                GroupFragment3 groupFragment3 = (GroupFragment3) clickObj;
                // Mode 2 and any unlisted mode land here. While defaultTip is null or empty, the
                // progress is forced to 0.
                if (TextUtils.isEmpty(groupFragment3.defaultTip)) {
                    groupFragment3.updateVolumeProgress(0);
                } else {
                    groupFragment3.updateVolumeProgress((int) d);
                }
        }
    }
}
