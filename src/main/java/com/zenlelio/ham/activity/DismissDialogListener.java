/*
 * Dialog button listener shared by many dialogs, where type only labels the caller. Every type
 * dismisses the dialog. Type 14 also logs a warning under the update-manager tag first. The
 * grouped cases behave the same as the single ones.
 */
package com.zenlelio.ham.activity;

import android.content.DialogInterface;

import app.util.CommonUtils;

public final class DismissDialogListener implements DialogInterface.OnClickListener {

    public final int type;

    public DismissDialogListener(int i) {
        this.type = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.type) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                dialogInterface.dismiss();
                return;
            case 10:
            case 11:
            case 12:
            case 13:
                dialogInterface.dismiss();
                return;
            // This is the only type that logs before dismissing.
            case 14:
                CommonUtils.logWarning("ham_UpdateManagerV2", "取消按钮被点击");
                dialogInterface.dismiss();
                return;
            case 15:
                dialogInterface.dismiss();
                return;
            default:
                dialogInterface.dismiss();
                return;
        }
    }
}
