/*
 * Account-cancellation screen with a "has read the reminder" checkbox and an apply button. A tap
 * on apply opens one of two dialogs. If the checkbox is ticked, or was not found, it shows the
 * final "are you sure" dialog, whose OK button goes to CancelAccountClickListener index 0. If the
 * box is not ticked, it first shows the important-reminder dialog, whose agree and disagree
 * buttons use indices 1 and 2. The builders are created once and reused, while a new dialog is
 * built on every tap; onDestroy dismisses both dialogs.
 */
package com.zenlelio.ham.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;

import com.zenlelio.ham.base.BaseActivity;

public class CancelAccountActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each builder is kept across taps. Each dialog field is replaced with a newly created dialog
     * every time its branch runs.
     */
    public AlertDialog.Builder cancelBuilder;
    public AlertDialog cancelDialog;
    public AlertDialog.Builder confirmBuilder;
    public AlertDialog confirmDialog;

    public AppCompatCheckBox reminderCheckBox;

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.cancel_account_image_view_back) {
            finish();
            return;
        }
        // Any id other than back and apply is ignored.
        if (v.getId() != ViewIds.cancel_account_text_view_apply_cancel) {
            return;
        }
        // A missing checkbox is treated as ticked, which sends the user straight to the final
        // confirmation.
        if (reminderCheckBox == null || reminderCheckBox.isChecked()) {
            // Skipped while the activity is finishing, because adding a dialog window to an
            // activity that is going away can throw.
            if (!isFinishing()) {
                if (cancelBuilder == null) {
                    cancelBuilder = new AlertDialog.Builder(this);
                }
                cancelBuilder.setTitle(getString(StringResourceIds.str_hint));
                cancelBuilder.setMessage(getString(StringResourceIds.str_are_you_sure_cancel_your_account));
                cancelBuilder.setPositiveButton(getString(StringResourceIds.str_ok), new CancelAccountClickListener(this, 0));
                cancelBuilder.setNegativeButton(getString(StringResourceIds.str_cancel), new DismissDialogListener(4));
                // Title, message and both buttons are set again before each create, so every
                // dialog built reflects the current string resources and listeners.
                cancelDialog = cancelBuilder.create();
                cancelDialog.setCanceledOnTouchOutside(true);
                cancelDialog.setCancelable(true);
                if (!cancelDialog.isShowing()) {
                    cancelDialog.show();
                }
            }
        } else if (!isFinishing()) {
            if (confirmBuilder == null) {
                confirmBuilder = new AlertDialog.Builder(this);
            }
            confirmBuilder.setTitle(getString(StringResourceIds.str_important_reminder));
            confirmBuilder.setMessage(getString(StringResourceIds.str_has_read_and_agree_important_reminder));
            confirmBuilder.setPositiveButton(getString(StringResourceIds.str_agree_and_continue), new CancelAccountClickListener(this, 1));
            confirmBuilder.setNegativeButton(getString(StringResourceIds.str_not_agree), new CancelAccountClickListener(this, 2));
            confirmDialog = confirmBuilder.create();
            confirmDialog.setCanceledOnTouchOutside(true);
            confirmDialog.setCancelable(true);
            if (!confirmDialog.isShowing()) {
                confirmDialog.show();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_cancel_account);
        AppCompatImageView backView = findViewById(ViewIds.cancel_account_image_view_back);
        reminderCheckBox = findViewById(ViewIds.cancel_account_check_box_has_read_reminder);
        AppCompatTextView applyTextView = findViewById(ViewIds.cancel_account_text_view_apply_cancel);
        backView.setOnClickListener(this);
        applyTextView.setOnClickListener(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps an open dialog from outliving its activity, which would otherwise
        // be reported as a leaked window. Nulling the fields releases the references.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
        if (cancelDialog != null) {
            cancelDialog.dismiss();
            cancelDialog = null;
        }
    }

}
