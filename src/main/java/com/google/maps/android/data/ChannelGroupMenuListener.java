package com.google.maps.android.data;

import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import app.adapter.ChannelGroupAdapter;
import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;

import com.zenlelio.ham.activity.ChannelGroupActivity;
import com.zenlelio.ham.activity.ChannelGroupMoveDialogListener;
import com.zenlelio.ham.activity.ChannelGroupRenameClickListener;
import com.zenlelio.ham.activity.SetTopTask;
import com.zenlelio.ham.bean.ChannelGroup;

/**
 * The more-menu of one channel group: rename asks for the new name, delete asks whether the
 * group's channels move to the default group, top pins or unpins the group.
 */
public final class ChannelGroupMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final ChannelGroupAdapter adapter;
    public final ChannelGroup group;

    public ChannelGroupMenuListener(ChannelGroupAdapter adapter, ChannelGroup group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        ChannelGroupActivity activity = adapter.activity;
        int id = item.getItemId();
        if (id == ViewIds.action_rename) {
            View view = LayoutInflater.from(activity).inflate(LayoutIds.dialog_rename_group, null);
            EditText nameInput = view.findViewById(ViewIds.et_group_name);
            TextView errorView = view.findViewById(ViewIds.tv_error);
            nameInput.setText(group.getGroupName());
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle("重命名分组")
                    .setView(view)
                    .setPositiveButton(activity.getString(StringResourceIds.str_ok), null)
                    .setNegativeButton(activity.getString(StringResourceIds.str_cancel), null)
                    .create();
            dialog.show();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                    new ChannelGroupRenameClickListener(activity, nameInput, errorView, group, dialog));
            return true;
        }
        if (id == ViewIds.action_delete) {
            View view = LayoutInflater.from(activity).inflate(LayoutIds.dialog_delete_group_options, null);
            RadioButton moveButton = view.findViewById(ViewIds.radio_move_to_default);
            new AlertDialog.Builder(activity)
                    .setTitle("删除分组")
                    .setView(view)
                    .setPositiveButton(activity.getString(StringResourceIds.str_ok),
                            new ChannelGroupMoveDialogListener(activity, (RadioGroup) moveButton.getParent(), group))
                    .setNegativeButton(activity.getString(StringResourceIds.str_cancel), null)
                    .show();
            return true;
        }
        if (id == ViewIds.action_top) {
            new SetTopTask(activity, group).execute();
            return true;
        }
        return false;
    }
}
