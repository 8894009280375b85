package com.bumptech.glide;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zenlelio.ham.bean.AnncmntBean2;
import com.zenlelio.ham.bean.ChainLinkV6Bean;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import app.data.BitmapFileEncoder;
import app.util.CommonUtils;

/**
 * Session flags, the latest announcement, the shared scheduler, the per-user server addresses and
 * the chain_link_v6 (internet link) table.
 */
public abstract class SessionFlags {
    /**
     * The latest announcement list read from the server.
     */
    public static AnncmntBean2 latestAnnouncement;
    /**
     * True while this device sends a group call.
     */
    public static boolean sendingGroupCall;
    /**
     * True once the account has logged in; PTT and group calls are refused before that.
     */
    public static boolean loggedIn;
    /**
     * True while the network is connected.
     */
    public static boolean networkConnected;
    /**
     * Which stage's speaker view shows the talk time: stage A or stage B.
     */
    public static boolean talkTimeOnStageA;
    public static boolean talkTimeOnStageB;

    private static ScheduledExecutorService scheduler;

    /**
     * The one scheduler for delayed background work, created on first use.
     */
    public static synchronized ScheduledExecutorService scheduler() {
        if (scheduler == null) {
            scheduler = Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors());
        }
        return scheduler;
    }

    /**
     * The web host that keeps this user's data. V1 users are on us, V2 and T2 on th, V3 on www; any
     * other user follows the picked server address, with us as the default.
     */
    private static String host(String userId) {
        String host = "https://us.server.example";
        if (!TextUtils.isEmpty(userId) && (userId.startsWith("V2") || userId.startsWith("T2"))) {
            host = "https://th.server.example";
        } else if (!TextUtils.isEmpty(userId) && userId.startsWith("V3")) {
            host = "https://www.server.example";
        } else if (TextUtils.isEmpty(userId) || !userId.startsWith("V1")) {
            String ip = PickStore.getPickedIp();
            if ("203.0.113.1".equals(ip)) {
                host = "https://www.server.example";
            } else if ("203.0.113.2".equals(ip)) {
                host = "https://th.server.example";
            }
        }
        return host;
    }

    // Device state page: read with the signed query, report with action=report.
    public static String deviceInfoPage(String userId) {
        return host(userId) + "/online/static/app/device_info.jsp";
    }

    // User and device page.
    public static String userDeviceInfoPage(String userId) {
        return host(userId) + "/online/static/app/user_device_info.jsp";
    }

    // User information page: read with the signed query, change with action=set.
    public static String userInfoPage(String userId) {
        return host(userId) + "/online/static/app/user_info.jsp";
    }

    /**
     * Inserts a link; the table gives the id. Returns the new row id, or -1 when the insert failed.
     */
    public static long insertChainLink(Context context, ChainLinkV6Bean link) {
        BitmapFileEncoder db = BitmapFileEncoder.getInstance(context);
        SQLiteDatabase database = db.open();
        ContentValues values = new ContentValues();
        values.put("account", link.getAccount());
        values.put("ip", link.getIp());
        values.put("group_number", link.getGroupNumber());
        values.put("group_name", link.getGroupName());
        values.put("chain_link_name", link.getChainLinkName());
        values.put("chain_link_frequency_value", link.getChainLinkFrequencyValue());
        long rowId = database.insert("chain_link_v6", null, values);
        CommonUtils.logDebug("ham_chainLinkV6", "插入一条 链路 记录,行号==" + rowId);
        db.close();
        return rowId;
    }

    /**
     * Expects the cursor to be on a row already. A column missing from the projection gives 0 or "".
     */
    public static ChainLinkV6Bean readChainLink(Cursor cursor) {
        ChainLinkV6Bean link = new ChainLinkV6Bean();
        int columnIndex = cursor.getColumnIndex("id");
        link.setId(columnIndex >= 0 ? cursor.getInt(columnIndex) : 0);
        columnIndex = cursor.getColumnIndex("account");
        link.setAccount(columnIndex >= 0 ? cursor.getString(columnIndex) : "");
        columnIndex = cursor.getColumnIndex("ip");
        link.setIp(columnIndex >= 0 ? cursor.getString(columnIndex) : "");
        columnIndex = cursor.getColumnIndex("group_number");
        link.setGroupNumber(columnIndex >= 0 ? cursor.getString(columnIndex) : "");
        columnIndex = cursor.getColumnIndex("group_name");
        link.setGroupName(columnIndex >= 0 ? cursor.getString(columnIndex) : "");
        columnIndex = cursor.getColumnIndex("chain_link_name");
        link.setChainLinkName(columnIndex >= 0 ? cursor.getString(columnIndex) : "");
        columnIndex = cursor.getColumnIndex("chain_link_frequency_value");
        link.setChainLinkFrequencyValue(columnIndex >= 0 ? cursor.getString(columnIndex) : "");
        return link;
    }

    /**
     * All links of one account, ordered by id. Empty, never null, when there are none.
     */
    public static ArrayList<ChainLinkV6Bean> queryChainLinks(Context context, String account) {
        BitmapFileEncoder db = BitmapFileEncoder.getInstance(context);
        SQLiteDatabase database = db.open();
        ArrayList<ChainLinkV6Bean> links = new ArrayList<>();
        Cursor query = null;
        try {
            query = database.query("chain_link_v6", null, "account = ?", new String[]{account}, null, null, "id asc");
            while (query != null && query.moveToNext()) {
                links.add(readChainLink(query));
            }
        } finally {
            if (query != null) {
                query.close();
            }
        }
        db.close();
        CommonUtils.logDebug("ham_chainLinkV6", "查询所有 链路 记录,数量=" + links.size());
        return links;
    }

    /**
     * Returns null when no row matches both account and id.
     */
    public static ChainLinkV6Bean queryChainLink(Context context, String account, int id) {
        BitmapFileEncoder db = BitmapFileEncoder.getInstance(context);
        Cursor query = db.open().query("chain_link_v6", null, "account = ? and id = ?", new String[]{account, ("" + id)}, null, null, null);
        ChainLinkV6Bean link = null;
        try {
            if (query != null && query.getCount() > 0) {
                query.moveToFirst();
                link = readChainLink(query);
            }
        } finally {
            if (query != null) {
                query.close();
            }
        }
        db.close();
        return link;
    }

    /**
     * The server deleted a group: the account's my-group (channel) rows with that number go too.
     */
    public static void deleteGroupChannels(Context context, String account, String groupNumber) {
        BitmapFileEncoder db = BitmapFileEncoder.getInstance(context);
        int rows = db.open().delete("channel_v6", "account = ? and group_number = ?", new String[]{account, groupNumber});
        CommonUtils.logInfo("ham_chv6", "群组号码==" + groupNumber + "的组被删除,删除信道记录,受影响行数==" + rows);
        db.close();
    }

    /**
     * The server renamed a group: the account's my-group (channel) rows with that number take the
     * new name.
     */
    public static void renameGroupChannels(Context context, String account, String groupNumber, String groupName) {
        BitmapFileEncoder db = BitmapFileEncoder.getInstance(context);
        ContentValues values = new ContentValues();
        values.put("group_name", groupName);
        int rows = db.open().update("channel_v6", values, "account = ? and group_number = ?", new String[]{account, groupNumber});
        CommonUtils.logInfo("ham_chv6", "群组号码==" + groupNumber + "的组改名为" + groupName + ",受影响行数==" + rows);
        db.close();
    }

    /**
     * Rewrites every column of the row matching both id and account. Returns the affected row
     * count, 0 when there is no match.
     */
    public static int updateChainLink(Context context, ChainLinkV6Bean link) {
        BitmapFileEncoder db = BitmapFileEncoder.getInstance(context);
        SQLiteDatabase database = db.open();
        ContentValues values = new ContentValues();
        values.put("id", link.getId());
        values.put("account", link.getAccount());
        values.put("ip", link.getIp());
        values.put("group_number", link.getGroupNumber());
        values.put("group_name", link.getGroupName());
        values.put("chain_link_name", link.getChainLinkName());
        values.put("chain_link_frequency_value", link.getChainLinkFrequencyValue());
        int rows = database.update("chain_link_v6", values, "id = ? and account = ?", new String[]{("" + link.getId()), link.getAccount()});
        CommonUtils.logDebug("ham_chainLinkV6", "根据id==" + link.getId() + ",账号==" + link.getAccount() + "更新 链路 记录,受影响行数==" + rows);
        db.close();
        return rows;
    }
}
