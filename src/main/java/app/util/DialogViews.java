/*
 * Plain holder grouping a dialog builder, the built dialog, its view and its title and message
 * views.
 */
package app.util;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

public final class DialogViews {
    public AlertDialog.Builder dialogBuilder;
    public AlertDialog dialog;
    public View dialogView;
    public AppCompatTextView titleView;
    public AppCompatTextView messageView;
}
