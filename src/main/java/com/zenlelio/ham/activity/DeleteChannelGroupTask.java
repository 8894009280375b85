/*
 * Soft-deletes one channel group off the UI thread using AsyncTask's three steps. onPreExecute
 * finds the group's list position and shows a non-cancelable progress dialog. doInBackground finds
 * or creates the account's default group, then moves the group's channels into it and flags the
 * group row deleted inside one transaction. onPostExecute dismisses the dialog and, on success,
 * updates the list and offers an undo Snackbar. position and progressDialog are set in
 * onPreExecute and read in onPostExecute, so the task has to be run through execute.
 */
package com.zenlelio.ham.activity;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.widget.Toast;

import com.bumptech.glide.PickStore;
import com.google.android.material.snackbar.Snackbar;
import com.zenlelio.ham.bean.ChannelGroup;

import app.data.ChannelGroupDao;
import app.util.CommonUtils;

public final class DeleteChannelGroupTask extends AsyncTask<Void, Void, Boolean> {
    public ProgressDialog progressDialog;
    /**
     * Index of the group in activity.groups; it is found in onPreExecute and removed from the list
     * in onPostExecute.
     */
    public int position;
    public final ChannelGroupActivity activity;
    public final int groupId;
    /**
     * Changes only the progress and toast wording; channels are moved whenever the default group
     * id is positive.
     */
    public final boolean moveChannels;

    public DeleteChannelGroupTask(ChannelGroupActivity channelGroupActivity, int i, boolean z) {
        super();
        this.activity = channelGroupActivity;
        this.groupId = i;
        this.moveChannels = z;
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        boolean z = false;
        String query = "SELECT id FROM channel_groups WHERE account = ? AND is_default = 1";
        String deviceId = this.activity.deviceId;
        SQLiteDatabase db = this.activity.groupDao.db;
        Cursor cursorRawQuery = db.rawQuery(query, new String[]{deviceId});
        // The first matching row gives the default group's id. If there is none, one is inserted
        // for this account so the moved channels have a destination.
        boolean v4 = cursorRawQuery.moveToFirst();
        long jD;
        if (v4) {
            jD = cursorRawQuery.getLong(0);
            cursorRawQuery.close();
            CommonUtils.logDebug("ham_ChannelGroupDAO", "找到默认分组,ID:".concat(String.valueOf(jD)));
        } else {
            cursorRawQuery.close();
            CommonUtils.logError("ham_ChannelGroupDAO", "没 找到默认分组! ");
            jD = PickStore.insertDefaultGroup(deviceId, db);
            CommonUtils.logError("ham_ChannelGroupDAO", "创建默认分组后 ID:" + jD);
        }
        // The long id is narrowed to int, and the move below is skipped unless it is positive.
        int defaultGroupId = (int) jD;
        ChannelGroupDao channelGroupDao = this.activity.groupDao;
        String account = this.activity.deviceId;
        SQLiteDatabase dbby = channelGroupDao.db;
        // The move and the soft delete share one transaction. For default group 5 and deleted
        // group 9, channels of 9 are reassigned to 5 and row 9 gets deleted=1. If either step
        // throws, endTransaction rolls both back and the task returns false.
        dbby.beginTransaction();
        int channelInt2 = this.groupId;
        try {
            // Channels of the deleted group go to the default group
            if (defaultGroupId > 0) {
                channelGroupDao.moveChannelsToGroup(channelInt2, defaultGroupId, account);
            }
            ContentValues values = new ContentValues();
            values.put("deleted", 1);
            values.put("update_time", CommonUtils.currentDateTime());
            // The where clause matches only a live, non-default row of this account, so targeting
            // the default group or an already deleted group updates 0 rows and gives false.
            int updated = dbby.update("channel_groups", values, "id = ? AND account = ? AND deleted = 0 AND is_default = 0", new String[]{String.valueOf(channelInt2), account});
            // Marked successful before the row count is checked, so the channel move is committed
            // even when no group row matched.
            dbby.setTransactionSuccessful();
            if (updated > 0) {
                z = true;
            }
        } catch (Exception e) {
            CommonUtils.logException("ham_ChannelGroupDAO", "删除分组出现异常。", e);
            e.printStackTrace();
        } finally {
            dbby.endTransaction();
        }
        return z;
    }

    @Override
    public void onPostExecute(Boolean bool) {
        this.progressDialog.dismiss();
        if (bool) {
            this.activity.groups.remove(this.position);
            this.activity.groupAdapter.notifyDataSetChanged();
            Toast.makeText(this.activity, this.moveChannels ? "分组已删除，信道已移到默认分组" : "分组已删除", 0).show();
            // The Toast uses duration 0, which is LENGTH_SHORT, while the Snackbar's 0 is
            // LENGTH_LONG. The undo action is given the deleted group's id.
            Snackbar snackbarMake = Snackbar.make(this.activity.findViewById(android.R.id.content), "分组已删除", 0);
            snackbarMake.setAction("撤销", new ItemClickListener(this.groupId, 0, this.activity));
            snackbarMake.show();
            this.activity.loadGroups();
        } else {
            Toast.makeText(this.activity, "删除失败", 0).show();
        }
    }

    @Override
    public void onPreExecute() {
        int i2 = 0;
        // Linear search by id. If no group matches, position keeps its earlier value, which is 0
        // for a fresh task.
        while (true) {
            if (i2 < this.activity.groups.size()) {
                if (((ChannelGroup) this.activity.groups.get(i2)).getId() == this.groupId) {
                    this.position = i2;
                    break;
                }
                i2++;
            } else {
                break;
            }
        }
        this.progressDialog = new ProgressDialog(this.activity);
        this.progressDialog.setMessage(this.moveChannels ? "正在移动信道并删除分组..." : "正在删除分组...");
        // Non-cancelable, so a back press does not dismiss it while the task runs.
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }
}
