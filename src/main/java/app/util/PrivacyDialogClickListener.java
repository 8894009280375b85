/*
 * Handles clicks on the privacy consent dialog owned by AutoLoginHelper, with kind choosing the
 * action. Kind 0 closes the dialog and finishes the activity. Any other value records agreement,
 * starts auto login and dismisses the dialog.
 */
package app.util;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.zenlelio.ham.activity.MainV2Activity;

public final class PrivacyDialogClickListener implements View.OnClickListener {
    public final int kind;
    public final AutoLoginHelper owner;
    public final MainV2Activity activity;

    public PrivacyDialogClickListener(AutoLoginHelper owner, MainV2Activity activity, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.activity = activity;
    }

    private static final int AuthPrivacyBox = 0;

    @Override
    public final void onClick(View view) {
        final int k = kind;
        switch (k) {
            case AuthPrivacyBox: {
                final AutoLoginHelper o = owner;
                final AppCompatDialog d = o.dialog;
                if (d != null) {
                    d.dismiss();
                    // The owner's reference is cleared, so later checks see no dialog.
                    o.dialog = null;
                }
                // Finishing the activity here means the user declined, so the app screen closes.
                activity.finish();
                final AppCompatDialog d2 = o.dialog;
                if (d2 != null) {
                    d2.dismiss();
                }
                break;
            }
            default: {
                // Agreement is saved before auto login starts. The dialog is dismissed afterwards,
                // but its reference is kept on the owner.
                CommonUtils.saveBoolean("agree_privacy", true);
                final MainV2Activity act = activity;
                final AutoLoginHelper o = owner;
                o.autoLogin(act);
                final AppCompatDialog d = o.dialog;
                if (d != null) {
                    d.dismiss();
                }
                break;
            }
        }
    }
}
