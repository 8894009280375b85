/*
 * Gives two untyped fields three roles. As a database holder, getInstance makes one instance with
 * a UserAndDeviceDbHelper, and open and close share a readable database through a static count. As
 * a long-press listener it passes the pressed position, with the stored activity and list, to
 * MenuListActivity.handleFunctionClick. setupIpSelector treats helper as a RadioGroup and database
 * as an int array of button ids: it restores the saved IP's button and then attaches an
 * IpPickListener.
 */
package app.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.RadioGroup;

import app.adapter.MenuListAdapter;
import app.login.IpPickListener;
import app.map.listener.ItemLongListener;
import app.util.CommonUtils;

import com.zenlelio.ham.activity.MenuListActivity;

import java.util.ArrayList;

/**
 * 用户和设备信息数据库基本操作类
 */
public final class UserAndDeviceDbManager implements ItemLongListener {
    public Object helper;
    public Object database;

    /**
     * 每次打开方法＋1,保证打开次数与关闭次数成正比,当打开次数为0时才真正关闭数据库
     */
    public static int openCount = 0;
    public static UserAndDeviceDbManager instance = null;

    public UserAndDeviceDbManager() {
    }

    public UserAndDeviceDbManager(Context context) {
        helper = new UserAndDeviceDbHelper(context);
    }

    /**
     * Logs only when a new instance is made; synchronized so concurrent first calls share one
     * instance.
     */
    public static synchronized UserAndDeviceDbManager getInstance(Context context) {
        if (null == instance) {
            instance = new UserAndDeviceDbManager(context);
            CommonUtils.logDebug("ham_UserAndDeviceDbManager", "new UserAndDeviceDbManager 新的实例." + instance);
        }
        return instance;
    }

    /**
     * Only an open at count 0 fetches the database from the helper; nested opens return the stored
     * one.
     */
    public synchronized SQLiteDatabase open() {
        if (openCount == 0) {
            if (helper != null) {
                database = ((UserAndDeviceDbHelper) helper).getReadableDatabase();
            }
        }
        openCount++;
        return (SQLiteDatabase) database;
    }

    public synchronized void close() {
        openCount--;
        if (openCount == 0) {
            if (database != null) {
                ((SQLiteDatabase) database).close();
            }
        }
    }

    /**
     * adapter is not kept; database holds the activity and helper the list, and onItemLong casts
     * both back.
     */
    public UserAndDeviceDbManager(MenuListActivity activity, MenuListAdapter adapter, ArrayList list) {
        database = activity;
        helper = list;
    }

    @Override
    public void onItemLong(View view, int position) {
        MenuListActivity.handleFunctionClick((MenuListActivity) database, (ArrayList) helper, position);
    }

    /**
     * 初始化 IP 地址选择器（RadioGroup 列表）
     */
    public void setupIpSelector() {
        RadioGroup radioGroup = (RadioGroup) helper;
        // Returns with nothing changed when the group or the id array is absent.
        if (radioGroup == null) {
            return;
        }

        // ids[i] must be the button id for ipList[i], so the array needs at least as many entries
        // as ipList.
        int[] ids = (int[]) database;
        if (ids == null) {
            return;
        }

        // 获取保存的 IP
        String savedIp = com.bumptech.glide.PickStore.getPickedIp();

        // IP地址列表
        String[] ipList = {"203.0.113.1", "203.0.113.2", "203.0.113.3", "192.168.0.60", "192.168.0.61"};

        // 清除默认选中
        radioGroup.clearCheck();

        // 回显选中：根据保存的 IP 地址找到对应的索引
        for (int i = 0; i < ipList.length; i++) {
            // Case-insensitive match and the first hit wins; a null or unlisted saved IP leaves
            // nothing checked. The listener is attached only after this loop, so restoring the
            // selection does not fire it.
            if (ipList[i].equalsIgnoreCase(savedIp)) {
                CommonUtils.logInfo("ham_PickIpHelp", "保存的ip是" + ipList[i] + ",对应的位置是" + i);
                radioGroup.check(ids[i]); // 设置选中的 RadioButton
                break;
            }
        }

        // 设置选择监听器
        radioGroup.setOnCheckedChangeListener(new IpPickListener(ids, ipList));
    }
}
