/*
 * Validates the name typed into a channel-group rename dialog, and only a non-empty, changed name
 * starts a RenameGroupTask with the group's id, the new name and the dialog.
 */
package com.zenlelio.ham.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zenlelio.ham.bean.ChannelGroup;

public final class ChannelGroupRenameClickListener implements View.OnClickListener {
    public final ChannelGroupActivity activity;
    public final AlertDialog dialog;
    public final ChannelGroup group;
    public final TextView errorView;
    public final EditText nameInput;

    public ChannelGroupRenameClickListener(ChannelGroupActivity activity, EditText nameInput,
            TextView errorView, ChannelGroup group, AlertDialog dialog) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.errorView = errorView;
        this.group = group;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Trimming comes first, so input of only spaces counts as empty and shows the inline error
        // while the dialog stays open.
        String newName = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(newName)) {
            errorView.setText("分组名称不能为空");
            errorView.setVisibility(View.VISIBLE);
            return;
        }
        // An unchanged name, compared exactly after trimming, just closes the dialog with no task.
        // Otherwise the dialog is left open here and handed to RenameGroupTask.
        if (newName.equals(group.getGroupName())) {
            dialog.dismiss();
            return;
        }
        new RenameGroupTask(activity, group.getId(), newName, dialog).execute();
    }
}
