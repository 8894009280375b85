/*
 * Click handler for the two buttons of a DialogHolder3 dialog: kind 0 acts as confirm and any
 * other kind as cancel. Each branch first dismisses the holder's dialog if one is set, then calls
 * the matching listener, so the listener runs with the dialog already closed. The dialog and
 * listeners are read from the holder at click time, so they can be set after this listener is
 * created.
 */
package app.util;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

public final class DialogClickListener implements View.OnClickListener {
    public final int kind;
    public final DialogHolder3 owner;

    public DialogClickListener(DialogHolder3 holder3, int kind) {
        this.kind = kind;
        this.owner = holder3;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                DialogHolder3 dialogHolder3 = this.owner;
                AppCompatDialog dialog = dialogHolder3.dialog;
                // If the dialog was never built, the click still reaches the listener.
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (dialogHolder3.confirmListener != null) {
                    dialogHolder3.confirmListener.onClick(v);
                }
                break;
            }
            default: {
                DialogHolder3 dialogHolder3 = this.owner;
                AppCompatDialog dialog = dialogHolder3.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (dialogHolder3.cancelListener != null) {
                    dialogHolder3.cancelListener.onClick(v);
                }
                break;
            }
        }
    }
}
