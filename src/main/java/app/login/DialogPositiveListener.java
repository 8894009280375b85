package app.login;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

/**
 * Button handler for AccountLoginHelper's dialogs. Kind 0 declines the privacy agreement, kind 1
 * accepts it and goes on with the login, kind 2 declines the password reset and goes on as a login
 * without one (release() also closes the reset dialog).
 */
public final class DialogPositiveListener implements View.OnClickListener {
    public final AccountLoginHelper helper;
    public final int kind;

    public DialogPositiveListener(AccountLoginHelper helper, int kind) {
        this.helper = helper;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                dismissPrivacyDialog();
                break;
            case 1:
                // Checking the box stores "agree_privacy" through the helper's check listener.
                if (helper.privacyCheckBox != null) {
                    helper.privacyCheckBox.setChecked(true);
                }
                dismissPrivacyDialog();
                helper.loginByAccount();
                break;
            default:
                helper.queryUserInfo();
                helper.saveAccount();
                helper.release();
                break;
        }
    }

    private void dismissPrivacyDialog() {
        if (helper.confirmDialog != null) {
            AppCompatDialog dialog = helper.confirmDialog.dialog;
            if (dialog != null) {
                dialog.dismiss();
                helper.confirmDialog.dialog = null;
            }
        }
    }
}
