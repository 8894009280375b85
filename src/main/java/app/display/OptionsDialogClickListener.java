/*
 * Handles taps in an options dialog. The mode passed in decides how a tap is treated. In mode 0,
 * item 0 opens the QR code page from the dialog's auth record activity, and item 1 hands that
 * activity to a helper. In every other mode any tap only dismisses the dialog. The dialog's
 * listenerHolder links the listener to the activity; it is read at tap time, so it may be set
 * after the listener is created.
 */
package app.display;

import android.content.DialogInterface;
import android.content.Intent;

import util.HamUtils;

import com.bumptech.glide.ScreenCallback;
import com.zenlelio.ham.activity.AuthRecordActivity;
import com.zenlelio.ham.activity.QrCodeActivity;
import com.zenlelio.ham.uiutil.OptionsDialogFragment;

/**
 * Click listener for the options dialog. Mode 0 handles the auth record options,
 * any other mode just dismisses the dialog.
 */
public final class OptionsDialogClickListener implements DialogInterface.OnClickListener {

    /**
     * 0 gives the auth record behaviour; every other value makes the listener close the dialog and
     * nothing else.
     */
    public final int mode;

    public final OptionsDialogFragment dialog;

    public OptionsDialogClickListener(OptionsDialogFragment dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (mode) {
            case 0: {
                OptionsDialogFragment dialog = this.dialog;
                // In mode 0, only items 0 and 1 are handled; any other which value leaves the
                // dialog open, since no dismiss is reached.
                switch (which) {
                    case 0: {
                        ScreenCallback holder = dialog.listenerHolder;
                        if (holder != null) {
                            // The holder's target must be an AuthRecordActivity, or the cast fails.
                            AuthRecordActivity activity = (AuthRecordActivity) holder.target;
                            // The QR page is started from the holder's activity rather than from
                            // the dialog, so it is launched even while the dialog is being
                            // dismissed.
                            Intent intent = new Intent(activity, QrCodeActivity.class);
                            intent.putExtra("extra_key_qr_url", "https://login.example");
                            activity.startActivity(intent);
                        }
                        // Runs whether or not a holder was set, so the tap always closes the
                        // dialog.
                        dialog.dismiss();
                        break;
                    }
                    case 1: {
                        ScreenCallback holder = dialog.listenerHolder;
                        if (holder != null) {
                            // The same cast rule as item 0 applies here.
                            HamUtils.handleAuthRecordOption((AuthRecordActivity) holder.target);
                        }
                        dialog.dismiss();
                        break;
                    }
                }
                return;
            }
            default:
                // Runs for every which value, so in these modes any tap closes the dialog.
                this.dialog.dismiss();
                return;
        }
    }
}
