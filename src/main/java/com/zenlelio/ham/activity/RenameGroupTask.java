/*
 * Renames one channel group in the background while a modal progress dialog blocks input. On
 * success it updates the group list in place; on failure it shows an error inside the rename
 * dialog, which stays open.
 */
package com.zenlelio.ham.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.res.ViewIds;

import com.zenlelio.ham.bean.ChannelGroup;

public final class RenameGroupTask extends AsyncTask<Void, Void, Boolean> {
    public final AlertDialog dialog;
    public final String groupName;
    public final int groupId;
    public final ChannelGroupActivity activity;
    /**
     * Created in onPreExecute and dismissed in onPostExecute.
     */
    public ProgressDialog progressDialog;

    public RenameGroupTask(ChannelGroupActivity activity, int groupId, String groupName, AlertDialog dialog) {
        this.activity = activity;
        this.groupId = groupId;
        this.groupName = groupName;
        this.dialog = dialog;
    }

    @Override
    public final void onPreExecute() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("正在重命名...");
        // The dialog is not cancelable, so the user cannot leave it until the rename finishes.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public final Boolean doInBackground(Void... params) {
        return activity.groupDao.renameGroup(groupId, activity.deviceId, groupName);
    }

    @Override
    public final void onPostExecute(Boolean success) {
        progressDialog.dismiss();
        if (success) {
            for (ChannelGroup g : activity.groups) {
                // Only the first group with a matching id is renamed in memory, so the list
                // updates without another database read.
                if (g.getId() == groupId) {
                    g.setGroupName(groupName);
                    break;
                }
            }
            activity.groupAdapter.notifyDataSetChanged();
            dialog.dismiss();
            Toast.makeText(activity, "重命名成功", Toast.LENGTH_SHORT).show();
        } else {
            // The rename dialog stays open with its error text showing, so the user can change the
            // name and try again.
            TextView tvError = dialog.findViewById(ViewIds.text_error);
            tvError.setText("分组名称已存在或操作失败");
            tvError.setVisibility(View.VISIBLE);
        }
    }
}
