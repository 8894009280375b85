/*
 * Adds a named channel group for the device account of a ChannelGroupActivity off the main thread,
 * then reports the outcome in the dialog that collected the name. doInBackground checks the name
 * with the activity's group DAO and, if it is free, inserts a channel_groups row whose sort order
 * is one past the account's current highest, returning the new row id, or -1 for a taken name.
 * onPostExecute runs on the main thread and treats a positive id as success: it closes the dialog,
 * reloads the activity's groups and shows a toast; any other id shows the name-exists text inside
 * the dialog.
 */
package com.zenlelio.ham.activity;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.data.ChannelGroupDao;
import res.R;
import app.util.CommonUtils;

public final class AddChannelGroupTask extends AsyncTask<Void, Void, Long> {
    public final AlertDialog dialog;
    public final ChannelGroupActivity activity;
    public final String groupName;

    public AddChannelGroupTask( ChannelGroupActivity activity,
                          String groupName,  AlertDialog dialog) {
        this.activity = activity;
        this.groupName = groupName;
        this.dialog = dialog;
    }

    @Override
    public final Long doInBackground(Void[] unused) {
        ChannelGroupActivity group = activity;
        String account = group.deviceId;
        String groupName = this.groupName;
        ChannelGroupDao channelDao = group.groupDao;
        long rowId;
        // A name already used for this account skips the insert and yields -1, which onPostExecute
        // reads as the error case.
        if (channelDao.groupNameExists(-1, account, groupName)) {
            rowId = -1L;
        } else {
            SQLiteDatabase database = channelDao.db;
            Cursor cursor = database.rawQuery("SELECT MAX(sort_order) FROM channel_groups WHERE account = ? AND deleted = 0",
                    new String[]{account});
            // 新分组排在当前最大排序号之后
            int sortOrder = 0;
            // MAX over no live rows still returns one row, holding NULL, so the isNull check keeps
            // sortOrder at 0 and the account's first group gets 1; with live orders 1 to 4 the new
            // group gets 5.
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                sortOrder = cursor.getInt(0);
            }
            cursor.close();
            ContentValues values = new ContentValues();
            values.put("account", account);
            values.put("ip", com.bumptech.glide.PickStore.getPickedIp());
            values.put("group_name", groupName);
            values.put("sort_order", Integer.valueOf(sortOrder + 1));
            values.put("create_time", CommonUtils.currentDateTime());
            values.put("update_time", CommonUtils.currentDateTime());
            rowId = database.insert("channel_groups", null, values);
        }
        return Long.valueOf(rowId);
    }

    @Override
    public final void onPostExecute(Long l) {
        long longValue = l.longValue();
        AlertDialog alertDialog = this.dialog;
        // SQLite row ids start at 1, so only a positive value means a row was written; -1, whether
        // from the name check or from insert, falls through to the error text.
        if (longValue > 0) {
            alertDialog.dismiss();
            int DEFAULT_VALUE = ChannelGroupActivity.DEFAULT_VALUE;
            activity.loadGroups();
            Toast.makeText(this.activity, "添加成功", Toast.LENGTH_SHORT).show();
            return;
        }
        // findViewById returns null when the dialog's layout has no tv_error view, in which case
        // nothing is shown.
        TextView textView = (TextView) alertDialog.findViewById(R.id.tv_error);
        if (textView != null) {
            textView.setText("分组名称已存在");
            textView.setVisibility(View.VISIBLE);
        }
    }

}
