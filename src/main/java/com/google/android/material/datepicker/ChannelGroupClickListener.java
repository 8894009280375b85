package com.google.android.material.datepicker;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.adapter.ChannelListAdapter;
import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;
import app.util.HamUtils2;

import com.zenlelio.ham.activity.ChannelGroupActivity;
import com.zenlelio.ham.activity.ChannelGroupNameClickListener;
import com.zenlelio.ham.activity.MyGroupEditActivity;
import com.zenlelio.ham.activity.MyGroupEditMiniActivity;
import com.zenlelio.ham.bean.ChannelV6Bean;

/**
 * Click listener of the channel group screens. Kind 1 (the add button of ChannelGroupActivity)
 * asks for the name of a new group; kind 0 (a channel row of ChannelListActivity outside
 * selection mode) opens that channel in the group editor.
 */
public final class ChannelGroupClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object item;

    public ChannelGroupClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.item = null;
    }

    public ChannelGroupClickListener(ChannelListAdapter adapter, ChannelV6Bean channel) {
        this.kind = 0;
        this.target = adapter;
        this.item = channel;
    }

    @Override
    public void onClick(View v) {
        if (kind == 1) {
            ChannelGroupActivity activity = (ChannelGroupActivity) target;
            View view = LayoutInflater.from(activity).inflate(LayoutIds.dialog_edit_group, null);
            EditText nameInput = view.findViewById(ViewIds.et_group_name);
            TextView errorView = view.findViewById(ViewIds.tv_error);
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle("添加分组")
                    .setView(view)
                    .setPositiveButton(activity.getString(StringResourceIds.str_ok), null)
                    .setNegativeButton(activity.getString(StringResourceIds.str_cancel), null)
                    .create();
            dialog.show();
            // Set after show(), so a failed check keeps the dialog open.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                    new ChannelGroupNameClickListener(activity, nameInput, errorView, dialog));
            return;
        }
        ChannelListAdapter adapter = (ChannelListAdapter) target;
        ChannelV6Bean channel = (ChannelV6Bean) item;
        Intent intent = new Intent(adapter.activity,
                HamUtils2.isSpecialDevice() ? MyGroupEditMiniActivity.class : MyGroupEditActivity.class);
        intent.putExtra("extra_key_channel_modified", channel);
        intent.putExtra("extra_key_channel_position_modified_in_channel_list", adapter.channels.indexOf(channel));
        adapter.activity.startActivity(intent);
    }
}
