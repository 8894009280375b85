/*
 * Background task that pins or unpins one channel group for the current account. doInBackground
 * checks group.isTop() and flips the is_top column in channel_groups. The update only matches a
 * row with this id, the activity's deviceId as account, the opposite is_top value and deleted = 0;
 * success means at least one row changed. onPostExecute then shows a toast and reloads the group
 * list only on success.
 */
package com.zenlelio.ham.activity;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zenlelio.ham.bean.ChannelGroup;

import app.data.ChannelGroupDao;
import app.util.CommonUtils;

/**
 * 群组置顶 / 取消置顶的异步任务。
 */
public final class SetTopTask extends AsyncTask<Integer, Void, Boolean> {
    /**
     * Supplies groupDao, deviceId and the context for the toast and the reload.
     */
    public final ChannelGroupActivity activity;
    public final ChannelGroup group;

    public SetTopTask(ChannelGroupActivity activity, ChannelGroup group) {
        this.activity = activity;
        this.group = group;
    }

    @Override
    public final Boolean doInBackground(Integer... params) {
        if (this.group.isTop()) {
            ChannelGroupDao dao = this.activity.groupDao;
            String account = this.activity.deviceId;
            int id = this.group.getId();
            ContentValues values = new ContentValues();
            // Unpinning writes only is_top; pinning below also stamps update_time with
            // CommonUtils.currentDateTime().
            values.put("is_top", 0);
            // Because the filter requires is_top = 1, a group that is already unpinned in the
            // database matches no row and the task reports failure; for example, pinned group 5
            // gives update = 1 and true.
            int update = dao.db.update("channel_groups", values,
                    "id = ? AND account = ? AND is_top = 1 AND deleted = 0",
                    new String[]{String.valueOf(id), account});
            CommonUtils.logDebug("ham_ChannelGroupDAO", "取消群组ID为" + id + "的置顶,受影响的行数是" + update);
            return update > 0;
        } else {
            ChannelGroupDao dao = this.activity.groupDao;
            String account = this.activity.deviceId;
            int id = this.group.getId();
            ContentValues values = new ContentValues();
            values.put("is_top", 1);
            values.put("update_time", CommonUtils.currentDateTime());
            int update = dao.db.update("channel_groups", values,
                    "id = ? AND account = ? AND is_top = 0 AND deleted = 0",
                    new String[]{String.valueOf(id), account});
            CommonUtils.logDebug("ham_ChannelGroupDAO", "设置群组编号是" + id + "的组为置顶,受影响的行数是" + update);
            return update > 0;
        }
    }

    @Override
    public final void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        // The message is picked again from group.isTop(): not top gives 置顶成功/置顶失败, top gives
        // 取消置顶成功/取消置顶失败.
        String message = success ? "置顶成功" : "置顶失败";
        if (this.group.isTop()) {
            message = success ? "取消置顶成功" : "取消置顶失败";
        }
        Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();
        if (success) {
            // The list is reloaded only after a successful update; on failure it stays unchanged.
            this.activity.loadGroups();
        }
    }
}
