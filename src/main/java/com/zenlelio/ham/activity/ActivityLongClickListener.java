/*
 * Handles long presses for several screens with one listener class. The constructor's type picks
 * the action, and owner must be the matching screen because each branch casts it. Types 0 and 1
 * open a version debug page. Type 2 clears two log folders. Any other type plays a single Morse
 * dash through the fragment's tone player.
 */
package com.zenlelio.ham.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.renronor.idtma.util.Compat;
import com.zenlelio.ham.fragment.TextToMorseFragment;

import app.util.CommonUtils;
import app.util.FileUtils2;

// 长按监听器，按 type 区分不同页面的长按动作。
public final class ActivityLongClickListener implements View.OnLongClickListener {
    /**
     * Selects the branch in onLongClick; 0, 1 and 2 have their own actions and every other value
     * falls to the Morse branch.
     */
    public final int type;

    /**
     * Must be the class the chosen type casts to: CheckVersionSetActivity,
     * CheckVersionSetV2Activity, MainActivity or TextToMorseFragment, otherwise the cast fails.
     */
    public final Object owner;

    public ActivityLongClickListener(int type, Object owner) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View view) {
        switch (type) {
            case 0: {
                final CheckVersionSetActivity checkVersionSetActivity = (CheckVersionSetActivity) owner;
                // 打开版本技术调试页面
                checkVersionSetActivity.startActivity(new Intent(checkVersionSetActivity, CheckVersionForDebugActivity.class));
            } break;
            case 1: {
                CheckVersionSetV2Activity checkVersionSetV2Activity = (CheckVersionSetV2Activity) owner;
                // 打开版本技术调试页面
                checkVersionSetV2Activity.startActivity(new Intent(checkVersionSetV2Activity, CheckVersionDebugV2Activity.class));
            } break;
            case 2: {
                final MainActivity mainActivity = (MainActivity) owner;
                final String logText = Compat.readIni("SYSTEM", "LOG_PATH");
                // A non-empty path gets a trailing slash only when it lacks one, so "logs" becomes
                // "logs/" and "logs/" stays as is. An empty or null value passes through
                // unchanged.
                String filePath = (TextUtils.isEmpty(logText) || logText.endsWith("/")) ? logText : logText + "/";
                // The folder named in the ini file is cleared first, then the app's own log
                // directory.
                FileUtils2.deleteAllFilesInFolder(filePath);
                FileUtils2.deleteAllFilesInFolder(CommonUtils.getLogDirectory(mainActivity));
            } break;
            default: {
                final TextToMorseFragment textToMorseFragment = (TextToMorseFragment) owner;
                // When no tone player exists the press does nothing, but it is still consumed
                // below.
                if (textToMorseFragment.tonePlayer != null) {
                    textToMorseFragment.tonePlayer.playMorseAsync("-", textToMorseFragment.playCallback);
                }
            } break;
        }
        // Returning true in every branch marks the long press as consumed.
        return true;
    }
}
