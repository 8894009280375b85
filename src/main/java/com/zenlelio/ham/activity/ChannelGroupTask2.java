/*
 * Does background database work for two channel-group screens, chosen by kind. Kind 0 restores a
 * soft-deleted group for an account and reloads the group list when a row changed. Kind 1 moves
 * the channel ids selected on the channel list screen from their current group into groupId in one
 * transaction. onPostExecute then reports the result, reloads the list and clears the selection.
 * Each branch casts the activity, so the activity must match the kind.
 */
package com.zenlelio.ham.activity;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.ChannelListAdapter;
import app.data.ChannelGroupDao;
import app.util.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;

public final class ChannelGroupTask2 extends AsyncTask {
    public final int kind;
    public final AppCompatActivity activity;
    public final Serializable data;
    /**
     * For kind 0 this is the group to restore; for kind 1 it is the target group, where 0 means
     * the channels are only removed from their current group.
     */
    public final int groupId;

    public ChannelGroupTask2(
            AppCompatActivity appCompatActivity, Serializable serializable, int i, int i2) {
        this.kind = i2;
        this.activity = appCompatActivity;
        this.data = serializable;
        this.groupId = i;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        switch (this.kind) {
            case 0:
                Void[] voidArr = (Void[]) objArr;
                ChannelGroupActivity channelGroupActivity = (ChannelGroupActivity) this.activity;
                ChannelGroupDao channelGroupDao = channelGroupActivity.groupDao;
                int i = this.groupId;
                String str = (String) this.data;
                channelGroupDao.getClass();
                ContentValues contentValues = new ContentValues();
                contentValues.put("deleted", (Integer) 0);
                contentValues.put("update_time", CommonUtils.currentDateTime());
                // Only rows still marked deleted = 1 match, so restoring an active or unknown
                // group changes nothing and returns false.
                int iUpdate = channelGroupDao.db.update("channel_groups", contentValues, "id = ? AND account = ? AND deleted = 1", new String[]{String.valueOf(i), str});
                boolean z = iUpdate > 0;
                if (iUpdate > 0) {
                    // The reload happens here because onPostExecute has no kind 0 branch, so
                    // nothing else refreshes the screen.
                    channelGroupActivity.loadGroups();
                }
                return Boolean.valueOf(z);
            default:
                Void[] voidArr2 = (Void[]) objArr;
                ChannelListActivity channelListActivity = (ChannelListActivity) this.activity;
                ChannelGroupDao channelGroupDao2 = channelListActivity.groupDao;
                String str2 = channelListActivity.deviceId;
                // The list must hold Integer channel ids, since the insert below casts each
                // element.
                ArrayList arrayList = (ArrayList) this.data;
                int i2 = channelListActivity.groupId;
                SQLiteDatabase sQLiteDatabase = channelGroupDao2.db;
                sQLiteDatabase.beginTransaction();
                boolean z2 = false;
                try {
                    int size = arrayList.size();
                    // Order rows are deleted only when the current group id is positive. With
                    // three ids the clause ends in IN (?,?,?), and the argument array holds the
                    // account, the group id and the three ids, five entries in all.
                    if (i2 > 0) {
                        StringBuilder sb = new StringBuilder("account = ? AND group_id = ? AND channel_id IN (");
                        for (int i3 = 0; i3 < size; i3++) {
                            sb.append("?");
                            if (i3 < size - 1) {
                                sb.append(",");
                            }
                        }
                        sb.append(")");
                        String[] strArr2 = new String[size + 2];
                        strArr2[0] = str2;
                        strArr2[1] = String.valueOf(i2);
                        for (int i4 = 0; i4 < size; i4++) {
                            strArr2[i4 + 2] = String.valueOf(arrayList.get(i4));
                        }
                        CommonUtils.logDebug("ham_ChannelOrderDAO", "批量删除，账号是" + str2 + ",所属的分组ID是" + i2 + ",执行删除操作,受影响的行数是" + sQLiteDatabase.delete("channel_order", sb.toString(), strArr2));
                    }
                    // A target of 0 stops after the delete, so the channels end up in no group.
                    if (this.groupId == 0) {
                        sQLiteDatabase.setTransactionSuccessful();
                    } else {
                        // New rows go after the target group's highest sort order: if that is 4
                        // and three channels move, they get 5, 6 and 7 in list order.
                        int i5 = channelGroupDao2.maxSortOrder(this.groupId, str2) + 1;
                        int i6 = 0;
                        for (int i7 = 0; i7 < size; i7++) {
                            ContentValues contentValues2 = new ContentValues();
                            contentValues2.put("account", str2);
                            contentValues2.put("channel_id", (Integer) arrayList.get(i7));
                            contentValues2.put("group_id", Integer.valueOf(this.groupId));
                            contentValues2.put("sort_order", Integer.valueOf(i5 + i7));
                            // Conflict mode 5 is CONFLICT_REPLACE, so a channel already in the
                            // target group replaces its row instead of failing; a result of -1 is
                            // not counted.
                            if (sQLiteDatabase.insertWithOnConflict("channel_order", null, contentValues2, 5) != -1) {
                                i6++;
                            }
                        }
                        sQLiteDatabase.setTransactionSuccessful();
                        CommonUtils.logDebug(
                                "ham_ChannelOrderDAO",
                                "批量移动到分组ID是"
                                        + this.groupId
                                        + "的分组,影响行数是"
                                        + i6);
                    }
                    // This line is reached only when no exception was thrown, even if some inserts
                    // returned -1.
                    z2 = true;
                } catch (Exception e) {
                    CommonUtils.logException("ham_ChannelOrderDAO", "批量移动信道到其他分组出错。", e);
                    e.printStackTrace();
                } finally {
                    // endTransaction commits only if setTransactionSuccessful ran, so an exception
                    // rolls back the delete and the inserts together.
                    sQLiteDatabase.endTransaction();
                }
                return Boolean.valueOf(z2);
        }
    }

    @Override
    public void onPostExecute(Object obj) {
        switch (this.kind) {
            // On success, kind 1 starts a fresh load task, clears the adapter's selection and
            // resets the title to the group name; on failure it only shows a toast.
            case 1:
                boolean zBooleanValue = ((Boolean) obj).booleanValue();
                ChannelListActivity channelListActivity = (ChannelListActivity) this.activity;
                if (zBooleanValue) {
                    Toast.makeText(channelListActivity, "移动成功", 0).show();
                    new ChannelListLoadTask(channelListActivity, 0).execute(new Void[0]);
                    ChannelListAdapter channelListAdapter = channelListActivity.channelAdapter;
                    channelListAdapter.selectedIds.clear();
                    channelListAdapter.notifyDataSetChanged();
                    channelListActivity.setTitle(channelListActivity.groupName);
                } else {
                    Toast.makeText(channelListActivity, "移动失败", 0).show();
                }
                break;
            default:
                // Kind 0 has no UI follow-up here.
                super.onPostExecute(obj);
                break;
        }
    }
}
