/*
 * Loads or reorders the channel groups shown by ChannelGroupActivity off the main thread. With
 * type 0, doInBackground queries the groups for the activity's deviceId, and onPostExecute
 * replaces the activity's groups list and refreshes its adapter. With any other type, the first
 * List passed to execute is written back to the channel_groups table as the new order, and
 * onPostExecute hands the Boolean result to the base class.
 */
package com.zenlelio.ham.activity;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import app.data.ChannelGroupDao;
import app.util.CommonUtils;

import com.zenlelio.ham.bean.ChannelGroup;

import java.util.List;

public final class ChannelGroupTask extends AsyncTask {
    /**
     * 0 selects the load path; every other value selects the reorder path, in both doInBackground
     * and onPostExecute.
     */
    public final int type;
    public final ChannelGroupActivity activity;

    public ChannelGroupTask(ChannelGroupActivity context, int mode) {
        type = mode;
        activity = context;
    }


    @Override
    public final Object doInBackground(Object[] objects) {

        switch (type) {
            case 0:
                return activity.groupDao.queryGroups(activity.deviceId);


            default:
                List[] lists = (List[]) objects;
                Boolean result;

                // Calling execute with no arguments returns FALSE without opening a transaction.
                if (lists.length > 0) {
                    ChannelGroupDao groupDao = activity.groupDao;
                    String account = activity.deviceId;
                    List updates = lists[0];
                    SQLiteDatabase database = groupDao.db;
                    // All updates share one transaction. If any update throws,
                    // setTransactionSuccessful is skipped and endTransaction in the finally block
                    // rolls back every row written so far.
                    database.beginTransaction();
                    int affectedRows = 0;
                    try {
                        // 按列表顺序批量更新分组排序
                        for (int i = 0; i < updates.size(); i++) {
                            ChannelGroup group = (ChannelGroup) updates.get(i);
                            // Groups with an id of 0 or less are skipped but still use up their
                            // list index, so [id 5, id 0, id 7] gives sort orders 0 and 2.
                            if (group.getId() > 0) {
                                ContentValues values = new ContentValues();
                                values.put("sort_order", Integer.valueOf(i));
                                values.put("update_time", CommonUtils.currentDateTime());
                                affectedRows += database.update("channel_groups", values, "id = ? AND account = ?",
                                        new String[]{String.valueOf(group.getId()), account});
                            }
                        }
                        database.setTransactionSuccessful();
                        CommonUtils.logDebug("ham_ChannelGroupDAO", "批量更新分组排序,影响的行数:" + affectedRows);
                    } finally {
                        database.endTransaction();
                    }
                    result = Boolean.TRUE;
                } else {
                    result = Boolean.FALSE;
                }
                return result;

        }
    }

    @Override
    public void onPostExecute(Object obj) {
        switch (type) {
            case 0:
                List<ChannelGroup> groups = (List<ChannelGroup>) obj;
                activity.groups.clear();
                activity.groups.addAll(groups);
                activity.groupAdapter.notifyDataSetChanged();
                break;
            default:
                super.onPostExecute(obj);

        }

    }
}
