/*
 * Keeps a loading dialog's views for an activity that is held only weakly, together with a
 * main-looper handler and a JobRunnable bound to this helper. resizeDialog restyles the window of
 * the current dialog.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import app.login.MiniHelpDismissListener;

import java.lang.ref.WeakReference;

public final class LoadingDialogHelper {
    /**
     * A weak reference keeps this helper from holding a finished activity in memory.
     */
    public final WeakReference activityRef;

    /**
     * Bound to the main looper, so anything posted here runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final com.bumptech.glide.JobRunnable dismissTask = new com.bumptech.glide.JobRunnable(17, this);
    public AlertDialog dialog;
    public View dialogView;
    public AppCompatTextView titleView;
    public AppCompatTextView messageView;
    public ProgressBar progressBar;

    public MiniHelpDismissListener listener;

    public LoadingDialogHelper(FragmentActivity activity) {
        this.activityRef = new WeakReference(activity);
    }


    /**
     * Call this after dialog has been assigned; with no dialog or no window it silently does
     * nothing.
     */
    public final void resizeDialog() {
        Dialog currentDialog = dialog;

        if (currentDialog == null) {
            return;
        }

        Window window = currentDialog.getWindow();

        if (window == null) {
            return;
        }

        window.setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager.LayoutParams params = window.getAttributes();
        Context context = window.getContext();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The width becomes 90% of the screen width, so a 1080 px screen gives 972 px, and the
        // height wraps the content.
        params.width = (int) (metrics.widthPixels * 0.9f);

        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
}
