/*
 * Dialog button handler for IdtSetActivity. Action 0 clears session state through SessionCleanup
 * and opens WelcomeActivity; any other action closes the activity. The pressed button index is
 * ignored.
 */
package com.zenlelio.ham.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import app.util.SessionCleanup;

public final class IdtSetDialogClickListener implements DialogInterface.OnClickListener {

    public final IdtSetActivity activity;
    public final int action;

    public IdtSetDialogClickListener(IdtSetActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            case 0: {
                Activity context = this.activity;
                // State is cleared before WelcomeActivity starts. This branch does not finish the
                // current activity.
                SessionCleanup.clearSessionState(context);

                context.startActivity(new Intent(context, WelcomeActivity.class));
                break;
            }

            default: {
                this.activity.finish();
                break;
            }
        }
    }

}
