/*
 * Forwards a double value to one of several screens selected by type. Types 0 and 3 post a
 * DbLineUpdateRunnable to the activity's UI thread, with mode 0 for MainActivity and 2 for
 * MainMiniActivity, so those types can be called from any thread. Types 1, 4 and the default call
 * the target directly with the value truncated to int.
 */
package com.zenlelio.ham.activity;

import android.text.TextUtils;
import android.view.View;

import com.zenlelio.ham.fragment.GroupFragment3;
import com.zenlelio.ham.fragment.GroupFragmentMini;

import app.map.listener.DoubleListener;

public final class DownloadProgressAdapter implements DoubleListener {
    public final int type;
    public final Object target;

    public DownloadProgressAdapter(int i, Object onClickListener) {
        this.type = i;
        this.target = onClickListener;
    }

    /**
     * target must be a MainActivity, MainMiniPage, GroupFragmentMini (4) or GroupFragment3 matching type, or the cast
     * throws.
     */
    @Override
    public final void onDoubleValue(double d) {
        switch (this.type) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.target;
                mainActivity.getClass();
                mainActivity.runOnUiThread(new DbLineUpdateRunnable(mainActivity, d, 0));
                return;
            case 3:
                // MainMiniActivity: the level goes to its floating talker card.
                MainMiniActivity miniActivity = (MainMiniActivity) this.target;
                miniActivity.runOnUiThread(new DbLineUpdateRunnable(miniActivity, d, 2));
                return;
            case 1:
                ((MainMiniPage) this.target).setProgressValue((int) d);
                return;
            case 4:
                ((GroupFragmentMini) this.target).setVolumeProgress((int) d);
                return;
            default:
                GroupFragment3 groupFragment3 = (GroupFragment3) this.target;
                // When defaultTip is null or empty the bar is forced to 0 whatever d is. For
                // example d = 42.7 gives 0 in that case and 42 when defaultTip has text.
                if (TextUtils.isEmpty(groupFragment3.defaultTip)) {
                    groupFragment3.updateVolumeProgress(0);
                    return;
                } else {
                    groupFragment3.updateVolumeProgress((int) d);
                    return;
                }
        }
    }
}
