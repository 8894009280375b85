/*
 * Checks the group name typed into a ChannelGroupActivity dialog. A blank name shows an inline
 * error; any other name starts an AddChannelGroupTask with the activity, the name and the dialog.
 */
package com.zenlelio.ham.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

public final class ChannelGroupNameClickListener implements View.OnClickListener {

    public final ChannelGroupActivity activity;
    public final EditText nameInput;
    public final TextView errorView;
    public final AlertDialog dialog;

    public ChannelGroupNameClickListener(ChannelGroupActivity activity, EditText nameInput, TextView errorView, AlertDialog dialog) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.errorView = errorView;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        int defaultValue = ChannelGroupActivity.DEFAULT_VALUE;
        ChannelGroupActivity activity = this.activity;
        activity.getClass();
        EditText nameInput = this.nameInput;
        // Leading and trailing spaces are trimmed, so a name made only of spaces counts as empty.
        String groupName = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(groupName)) {
            TextView errorView = this.errorView;
            // The dialog stays open with the error shown. This listener never hides the error
            // again on a later click.
            errorView.setText("分组名称不能为空");
            errorView.setVisibility(View.VISIBLE);
        } else {
            // The dialog is not dismissed here; it is handed to the task together with the trimmed
            // name.
            new AddChannelGroupTask(activity, groupName, this.dialog).execute();
        }

    }
}
