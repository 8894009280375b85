/*
 * Mutable holder for the views, dialog and two click listeners of one dialog shown over a
 * FragmentActivity. DialogClickListener reads dialog, confirmListener and cancelListener from it
 * when a button is pressed, and any of these fields may still be null at that point.
 */
package app.util;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import app.login.MiniHelpDismissListener;

import com.zenlelio.ham.activity.ActionClickListener;

import java.lang.ref.WeakReference;

public final class DialogHolder3 {
    /**
     * A weak reference keeps this holder from holding the activity in memory; get() returns null
     * once the activity has been collected.
     */
    public final WeakReference activityRef;
    public AppCompatButton negativeButton;
    public AppCompatButton positiveButton;
    public AppCompatTextView titleView;
    public AppCompatTextView messageView;
    public View dialogView;
    public ProgressBar progressBar;
    public View contentView;
    public AlertDialog dialog;
    public View.OnClickListener confirmListener;
    public ActionClickListener cancelListener;
    public MiniHelpDismissListener extra;

    public DialogHolder3(FragmentActivity activity) {
        this.activityRef = new WeakReference<FragmentActivity>(activity);
    }
}
