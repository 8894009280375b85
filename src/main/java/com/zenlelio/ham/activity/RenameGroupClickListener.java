/*
 * Handles the confirm button of a rename dialog for one ChannelGroup. It trims the typed name,
 * rejects an empty one, and asks the activity's groupDao to rename the group under the activity's
 * deviceId.
 */
package com.zenlelio.ham.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlelio.ham.bean.ChannelGroup;

public final class RenameGroupClickListener implements DialogInterface.OnClickListener {
    public final ChannelGroupActivity activity;
    public final EditText nameInput;
    public final TextView messageView;
    public final ChannelGroup group;
    public final ChannelGroupActivity context;

    public RenameGroupClickListener(ChannelGroupActivity activity, EditText nameInput, TextView messageView, ChannelGroup group, ChannelGroupActivity context) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.messageView = messageView;
        this.group = group;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String newName = nameInput.getText().toString().trim();
        // Input of only whitespace is empty after trim, so a name made of spaces is rejected with
        // a message in messageView.
        if (TextUtils.isEmpty(newName)) {
            messageView.setText("分组名称不能为空");
            return;
        }
        ChannelGroupActivity activity = this.activity;
        boolean renamed = activity.groupDao.renameGroup(group.getId(), activity.deviceId, newName);
        // Only a successful DAO call changes the in-memory group and refreshes the whole list. On
        // failure the local name stays as it was.
        if (renamed) {
            group.setGroupName(newName);
            activity.groupAdapter.notifyDataSetChanged();
            // context is used only for this toast.
            Toast.makeText(context, "重命名成功", Toast.LENGTH_SHORT).show();
        } else {
            messageView.setText("分组名称已存在或操作失败");
        }
    }
}
