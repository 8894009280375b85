/*
 * Makes the next key pressed in the PTT-key dialog the custom PTT key, stored under
 * "custom_ptt_key_code". On small screens the four d-pad directions are rejected with a toast
 * instead.
 */
package com.zenlelio.ham.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

import app.res.StringResourceIds;
import app.util.CommonUtils;
import util.HamUtils;
import app.util.HamUtils3;

public final class PttKeyListener implements DialogInterface.OnKeyListener {
    public final SettingPttActivity activity;

    public PttKeyListener(SettingPttActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        SettingPttActivity activity = this.activity;
        // D-pad keys are refused only on small screens; on other screens they are saved like any
        // other key.
        if (HamUtils3.isSmallScreen(activity) && (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
            HamUtils.showCustomToast(activity, activity.getString(StringResourceIds.str_not_support_this_key_as_ptt), 0);
            dialog.dismiss();
            return true;
        }
        CommonUtils.saveInt(keyCode, "custom_ptt_key_code");
        dialog.dismiss();
        // Every key is consumed and closes the dialog, whether it was saved or rejected.
        return true;
    }
}
