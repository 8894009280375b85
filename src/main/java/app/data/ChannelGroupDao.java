/*
 * Stores and reads channel groups and each channel's group membership and position for one
 * account, using the tables channel_groups, channel_v6 and channel_order. A channel with no
 * channel_order row is treated as ungrouped and is shown under a synthetic group with id 0 rather
 * than a stored group row. Queries go through rawQuery with bound arguments, and writes go through
 * update, execSQL or insertWithOnConflict. saveChannelOrder writes one group's whole order inside
 * a transaction. The move, rename and group-listing queries each run as separate statements.
 */
package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlelio.ham.bean.ChannelGroup;
import com.zenlelio.ham.bean.ChannelV6Bean;

import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method works on the single db handle fetched at construction, and each cursor it opens is
 * closed before returning.
 */
public final class ChannelGroupDao {

    /**
     * Both constructors obtain this handle from the BitmapFileEncoder instance for the given
     * context, so a DAO is only as usable as that shared connection.
     */
    public final SQLiteDatabase db;

    public ChannelGroupDao(Context ctx) {
        db = BitmapFileEncoder.getInstance(ctx).open();
    }

    public ChannelGroupDao(AppCompatActivity activity) {
        db = BitmapFileEncoder.getInstance(activity).open();
    }

    /**
     * 查询所有分组
     */
    public ArrayList<ChannelGroup> queryGroups(String account) {
        final ArrayList<ChannelGroup> result = new ArrayList<>();

        // The ungrouped bucket is built in memory and placed first in the result, ahead of every
        // stored group, even when its channel count is zero.
        ChannelGroup group0 = new ChannelGroup();
        group0.setId(0);
        group0.setGroupName("未分组");

        int count = 0;
        // 查询未分组数量
        String[] selectionArgs = {account};
        // A channel counts as ungrouped when no channel_order row exists for the same account and
        // channel id, whatever that row's group_id is.
        String countQuery =
            "SELECT COUNT(*) FROM channel_v6 c"
                + " WHERE c.account = ? "
                + " AND NOT EXISTS ("
                + "     SELECT 1 FROM channel_order o"
                + "     WHERE o.account = c.account AND o.channel_id = c.id"
                + ")"
        ;
        Cursor cursor = db.rawQuery(countQuery, selectionArgs);
        // COUNT(*) always yields exactly one row, so moving to the first row and reading column 0
        // cannot hit an empty cursor.
        cursor.moveToFirst();
        count = cursor.getInt(0);
        cursor.close();

        group0.setChannelCount(count);
        result.add(group0);

        // The correlated subquery counts membership rows per group. Groups marked deleted are left
        // out, pinned groups sort first, then ascending sort_order, and ties go to the most
        // recently updated.
        String query =
            "SELECT g.*,"
                + "(SELECT COUNT(*) FROM channel_order o WHERE o.account = g.account AND o.group_id = g.id) as channel_count "
                + "FROM channel_groups g "
                + "WHERE g.account = ? AND g.deleted = 0 "
                + "ORDER BY g.is_top DESC, g.sort_order ASC, g.update_time DESC"
        ;
        cursor = db.rawQuery(query, new String[]{account});
        CommonUtils.logInfo(
            "ham_ChannelGroupDAO"
            , "cursor.getCount()=="+cursor.getCount()
        );

        while (cursor.moveToNext()) {
            ChannelGroup channelGroup = new ChannelGroup();

            // Each field is read by column name, and a column absent from the result falls back to
            // 0 or an empty string instead of throwing.
            int index = cursor.getColumnIndex("id");
            int id = index < 0 ? 0 : cursor.getInt(index);
            channelGroup.setId(id);

            index = cursor.getColumnIndex("account");
            String accountValue = index < 0 ? "" : cursor.getString(index);
            channelGroup.setAccount(accountValue);

            index = cursor.getColumnIndex("ip");
            String ip = index < 0 ? "" : cursor.getString(index);
            channelGroup.setIp(ip);

            index = cursor.getColumnIndex("group_name");
            String name = index < 0 ? "" : cursor.getString(index);
            channelGroup.setGroupName(name);

            index = cursor.getColumnIndex("sort_order");
            int order = index < 0 ? 0 : cursor.getInt(index);
            channelGroup.setSortOrder(order);

            index = cursor.getColumnIndex("is_top");
            int isTop = index < 0 ? 0 : cursor.getInt(index);
            // Flag columns map to true only for the value 1, so any other stored number reads as
            // false.
            channelGroup.setTop(isTop == 1);

            index = cursor.getColumnIndex("is_default");
            int isDefault = index < 0 ? 0 : cursor.getInt(index);
            channelGroup.setDefault(isDefault == 1);

            index = cursor.getColumnIndex("create_time");
            String createTime = index < 0 ? "" : cursor.getString(index);
            channelGroup.setCreateTime(createTime);

            index = cursor.getColumnIndex("update_time");
            String updateTime = index < 0 ? "" : cursor.getString(index);
            channelGroup.setUpdateTime(updateTime);

            index = cursor.getColumnIndex("deleted");
            int del = index < 0 ? 0 : cursor.getInt(index);
            channelGroup.setDeleted(del == 1);

            int cc = cursor.getColumnIndex("channel_count");
            int cnt = cc <= 0 ? 0 : cursor.getInt(cc);
            channelGroup.setChannelCount(cnt);

            result.add(channelGroup);
            CommonUtils.logInfo(
                "ham_ChannelGroupDAO"
                , channelGroup.toString()

            );
        }
        cursor.close();
        return result;
    }

    /**
     * 查询分组下的所有信道
     */
    public ArrayList<ChannelV6Bean> queryChannelsInGroup(int groupId, String account) {
        ArrayList<ChannelV6Bean> result = new ArrayList<>();

        // The inner join returns only channels that have a channel_order row in the requested
        // group, ordered by their position there and then by channel id for equal positions.
        String query =
                "SELECT c.*, o.group_id, o.sort_order FROM channel_v6 c"
                        + " INNER JOIN channel_order o ON c.id = o.channel_id AND c.account = o.account"
                        + " WHERE c.account = ? AND o.group_id = ?"
                        + " ORDER BY o.sort_order ASC, c.id"
        ;
        String[] selectionArgs = {account, String.valueOf(groupId)};

        Cursor cursor = db.rawQuery(query, selectionArgs);
        CommonUtils.logDebug(
            "ham_ChannelOrderDAO"
            ,"返回的游标数量是"
                + cursor.getCount()
        );
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                // StageSession.readChannel builds the bean from the current cursor row; the
                // group-specific columns are copied onto it afterwards.
                ChannelV6Bean channel = com.bumptech.glide.StageSession.readChannel(cursor);
                // For a group id of 0 or less, the joined group_id and sort_order are not copied,
                // so the bean keeps whatever readChannel gave it.
                if (groupId > 0) {
                    // 未分组的信道没有分组排序号，其它分组所有信道都有分组排序号
                    int index = cursor.getColumnIndex("group_id");
                    int groupId1 = index < 0 ? 0 : cursor.getInt(index);
                    channel.setGroupId(groupId1);

                    index = cursor.getColumnIndex("sort_order");
                    int sortOrder = index < 0 ? 0 : cursor.getInt(index);
                    channel.setSortOrder(sortOrder);
                }
                result.add(channel);

                CommonUtils.logDebug(
                    "ham_ChannelOrderDAO"
                    , channel.toString()

                );
            }
        }
        cursor.close();
        return result;
    }


    public ArrayList<ChannelV6Bean> queryDefaultGroupChannels(String account) {
        String query =
            "select id from channel_groups where account = ? and is_default = ?"
        ;
        // -1 remains when no group is marked default, and the channel query then matches only rows
        // whose group_id is -1.
        int defaultGroupId = -1;
        try (
            Cursor cursor = db.rawQuery(
                query
                , new String[]{account, String.valueOf(1)}
            )
        ) {
            int index = cursor.getColumnIndex("id");
            CommonUtils.logDebug(
                "ham_ChannelOrderDAO"
                , "index=="+index
            );
            // If several groups for the account are marked default, only the first row the query
            // returns is used.
            if (cursor.moveToFirst()) {
                if (!cursor.isNull(index)) {
                    defaultGroupId = cursor.getInt(index);
                    CommonUtils.logDebug(
                        "ham_ChannelOrderDAO"
                        , "赋值"
                    );
                }
            }
        }
        CommonUtils.logDebug(
            "ham_ChannelOrderDAO"
            , "默认分组的id是"
                + defaultGroupId
        );

        // The default group's channels come from the same join and ordering as any other group.
        return queryChannelsInGroup(defaultGroupId, account);
    }

    /**
     * SQL MAX over no rows yields NULL, so an empty group returns 0, which is the same value a
     * group whose highest position is 0 returns.
     */
    public int maxSortOrder(int groupId, String account) {
        String query =
            "SELECT MAX(sort_order) FROM channel_order WHERE account = ? AND group_id = ?"
        ;
        String[] selectionArgs = {account, String.valueOf(groupId)};

        int maxOrder = 0;
        Cursor cursor = db.rawQuery(query, selectionArgs);
        if (cursor.moveToFirst() && !cursor.isNull(0)) {
            maxOrder = cursor.getInt(0);
        }
        cursor.close();
        return maxOrder;
    }

    /**
     * 检查分组名称是否已存在
     */
    public boolean groupNameExists(int excludeGroupId, String account, String groupName) {
        String query =
            "SELECT COUNT(*) FROM channel_groups"
                + " WHERE account = ? AND group_name = ? AND deleted = 0"
        ;
        String[] selectionArgs = {account, groupName};
        // A positive id leaves the caller's own group out of the check, so renaming group 7 to its
        // current name does not count as a clash. With 0 or less, every live group with that name
        // counts.
        if (excludeGroupId > 0) {
            query += " AND id != ?";
            selectionArgs = new String[]{account, groupName, String.valueOf(excludeGroupId)};
        }

        int count = 0;
        Cursor cursor = db.rawQuery(query, selectionArgs);
        cursor.moveToFirst();
        count = cursor.getInt(0);
        cursor.close();
        return count > 0;
    }

    /**
     * 移动信道到指定分组
     */
    public void moveChannelsToGroup(int oldGroupId, int newGroupId, String account) {
        // 先获取新分组中最大的sort_order
        String query =
            "SELECT MAX(sort_order) FROM channel_order"
                + " WHERE account = ? AND group_id = ?"
        ;
        // This is the same lookup maxSortOrder performs, run inline on the same connection.
        String[] selectionArgs = {
            account
            , String.valueOf(newGroupId)
        };

        int maxOrder = 0;

        Cursor cursor = db.rawQuery(query, selectionArgs);
        if (cursor.moveToFirst() && !cursor.isNull(0)) {
            maxOrder = cursor.getInt(0);
        }
        cursor.close();

        // 开始移动信道
        String updateSql =
            "UPDATE channel_order"
                + " SET group_id = ?, "
                + " sort_order = sort_order + ? + 1"
                + " WHERE account = ? AND group_id = ?"
        ;

        // Each moved row's position is offset by the target's maximum plus one, which keeps its
        // relative order and places it after the existing members. For example, with a target
        // maximum of 4, moved positions 0, 1 and 2 become 5, 6 and 7.
        db.execSQL(
            updateSql
            ,new Object[]{
                newGroupId
                , maxOrder
                , account
                , oldGroupId
            }
        );
    }

    /**
     * 重命名分组
     */
    public boolean renameGroup(int groupId, String account, String newName) {
        // The duplicate check excludes this group's own id, so only another live group with the
        // same name blocks the rename.
        if (groupNameExists(groupId, account, newName)) {
            return false;
        }

        ContentValues values = new ContentValues();
        values.put("group_name", newName);
        values.put("update_time", CommonUtils.currentDateTime());

        // Deleted groups are not matched, so renaming a deleted or unknown id updates nothing.
        String whereClause =
            "id = ? AND "
                + "account = ? AND "
                + "deleted = 0"
        ;

        String[] whereArgs = {
            String.valueOf(groupId)
            , account
        };

        int updated = db.update(
            "channel_groups"
            , values
            , whereClause
            , whereArgs
        );

        // false is returned both for a name clash and when no live row matched, so callers cannot
        // tell the two cases apart.
        return updated > 0;
    }

    /**
     * 更新信道排序
     */
    public boolean saveChannelOrder(List<ChannelV6Bean> channels, int groupId, String account) {
        // Wrapping the loop in one transaction makes the whole order land together or not at all.
        db.beginTransaction();
        try {
            int updated = 0;
            for (int i = 0, n = channels.size(); i < n; i++) {
                ChannelV6Bean channel = channels.get(i);
                ContentValues values = new ContentValues();
                values.put("account", account);
                values.put("channel_id", channel.getId());
                values.put("group_id", groupId);
                // Position is the list index, so a list of three channels is written as 0, 1 and
                // 2, whatever positions they held before.
                values.put("sort_order", i);

                // CONFLICT_REPLACE deletes any row that violates a unique constraint on
                // channel_order and inserts this one, so re-saving an existing membership
                // overwrites it rather than failing.
                long rowId = db.insertWithOnConflict(
                    "channel_order",
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE
                );

                // updated only feeds the log line; a failed insert, which returns -1, does not
                // change the method's result.
                if (rowId != -1) updated++;
            }
            // Only after this call does endTransaction commit; any earlier exit rolls back.
            db.setTransactionSuccessful();

            CommonUtils.logDebug(
                "ham_ChannelOrderDAO"
                , "更新排序序号的信道数量是"
                    + updated
            );
        } catch (Exception e) {
            // On any exception nothing is committed, because endTransaction runs without the
            // success mark, and the method reports false.
            CommonUtils.logException(
                "ham_ChannelOrderDAO"
                , "批量更新信道排序出错."
                , e
            );
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
        }
        // An empty list commits an empty transaction and still returns true.
        return true;
    }

}
