/*
 * Shows one reusable loading dialog over an activity that is held only weakly. The first
 * showLoadingText call inflates the layout, keeps both text views and creates the dialog. Later
 * calls reuse that dialog, set the main text, hide the second line and show it again if hidden.
 * dismiss hides the dialog but keeps the reference, so the next show reuses it.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatTextView;

import app.res.R;

import java.lang.ref.WeakReference;

public final class LoadingDialogHelper2 {
    /**
     * A weak reference, so the helper does not keep the activity alive. Every show call returns
     * silently once the activity is gone.
     */
    public final WeakReference<Activity> activityRef;
    public AlertDialog dialog;
    public AppCompatTextView contentText;
    public AppCompatTextView contentText2;

    public LoadingDialogHelper2(@NonNull Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public final void dismiss() {
        final AppCompatDialog dialog = this.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Uses the str_loading resource as the message and otherwise behaves exactly like
     * showLoadingText.
     */
    public final void showLoading() {
        final Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        final String msgLoading = activity.getString(R.string.str_loading);
        showLoadingText(msgLoading);
    }

    public final void showLoadingText(String content) {
        final Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        // Skips showing a dialog on an activity that is already finishing.
        if (activity.isFinishing()) {
            return;
        }

        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // Inflated with no parent because the dialog supplies the container through setView.
            View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_loading, null);
            contentText = dialogView.findViewById(R.id.dialog_waiting_text_view_content);
            contentText2 = dialogView.findViewById(R.id.dialog_waiting_text_view_content_2);
            // The views may be null if the layout lacks these ids, so each use is guarded.
            if (contentText != null) {
                contentText.setText(content);
            }
            if (contentText2 != null) {
                // The second line is cleared and hidden on every show, so text from an earlier use
                // never lingers.
                contentText2.setText("");
                contentText2.setVisibility(View.GONE);
            }
            builder.setView(dialogView);
            dialog = builder.create();
            // Touches outside the dialog do not close it. Only dismiss or the dialog's own
            // handling can.
            dialog.setCanceledOnTouchOutside(false);
            final Dialog d = dialog;
            if (d != null && !d.isShowing()) {
                dialog.show();
            }
        } else {
            if (contentText != null) {
                contentText.setText(content);
            }
            if (contentText2 != null) {
                contentText2.setText("");
                contentText2.setVisibility(View.GONE);
            }
            // Re-shows a dialog hidden by dismiss without rebuilding it.
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

}
