/*
 * Routes a click to one of three actions on the shared AccountLoginHelper, chosen by the mode
 * fixed at construction. Mode 0 unchecks the privacy check box and closes the confirm dialog. Mode
 * 1 checks the box and closes the dialog. Any other value runs the helper's queryUserInfo,
 * saveAccount, release and dismissResetDialog steps, in that order.
 */
package app.login;

import android.view.View;
import android.widget.CompoundButton;

import app.util.PrivacyDialog;

public final class ChoiceClickListener implements View.OnClickListener {
    /**
     * Set once in the constructor; any value other than 0 or 1 takes the default branch.
     */
    public final int mode;
    public final AccountLoginHelper owner;

    public ChoiceClickListener(AccountLoginHelper owner, int i) {
        this.mode = i;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        AccountLoginHelper helper;
        switch (this.mode) {
            case 0: {
                helper = this.owner;
                CompoundButton checkBox = helper.privacyCheckBox;
                if (checkBox != null) {
                    checkBox.setChecked(false);
                }
                PrivacyDialog privacyDialog = helper.confirmDialog;
                if (privacyDialog != null && privacyDialog.dialog != null) {
                    privacyDialog.dialog.dismiss();
                    // Clearing the reference after dismissing means a repeated click fails the
                    // null check above and skips the dismiss.
                    privacyDialog.dialog = null;
                    return;
                }
                return;
            }
            case 1: {
                helper = this.owner;
                CompoundButton checkBox = helper.privacyCheckBox;
                if (checkBox != null) {
                    checkBox.setChecked(true);
                }
                PrivacyDialog privacyDialog = helper.confirmDialog;
                if (privacyDialog != null && privacyDialog.dialog != null) {
                    privacyDialog.dialog.dismiss();
                    privacyDialog.dialog = null;
                    return;
                }
                return;
            }
            default: {
                AccountLoginHelper helper2 = this.owner;
                helper2.queryUserInfo();
                helper2.saveAccount();
                helper2.release();
                helper2.dismissResetDialog();
                return;
            }
        }
    }
}
