package kotlin.collections;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bumptech.glide.PickStore;
import com.zenlelio.ham.app.App;
import com.zenlelio.ham.bean.DeviceStatusItem;
import com.zenlelio.ham.bean.FrequencyV6Bean;
import com.zenlelio.ham.bean.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.data.BitmapFileEncoder;
import app.util.CommonUtils;
import app.util.HamUtils3;

/**
 * Session values, the frequency_v6 (frequency pick) table, the Bluetooth headset state and the
 * device status list parser.
 */
public abstract class FrequencyStore {
    /**
     * True once the font size was changed on the font size screen.
     */
    public static boolean fontSizeChanged;
    /**
     * When, and for which group number, a group was last created; a second request for the same
     * number soon after is not sent again.
     */
    public static long lastGroupCreateMillis;
    public static String lastCreatedGroupNumber;
    /**
     * The own user information last read from or saved to the server.
     */
    public static UserInfo ownUserInfo;
    /**
     * When the announcements were last refreshed.
     */
    public static long announcementsRefreshMillis;
    /**
     * True once an account has logged in with account and password.
     */
    public static boolean loggedInWithPassword;

    private static BluetoothProfile headsetProxy;

    /**
     * True when the account has a frequency record for the position.
     */
    public static boolean hasFrequencyRecord(Context context, String account, int position) {
        BitmapFileEncoder helper = BitmapFileEncoder.getInstance(context);
        SQLiteDatabase db = helper.open();
        Cursor cursor = null;
        boolean exists = false;
        try {
            cursor = db.query("frequency_v6", null, "account = ? and position = ?", new String[]{account, "" + position}, null, null, null);
            exists = cursor != null && cursor.moveToFirst() && cursor.getCount() > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        CommonUtils.logDebug("ham_freqV6", "账号为" + account + "位置为" + position + "的 频率 记录存在吗?" + exists);
        helper.close();
        return exists;
    }

    /**
     * The Bluetooth device connected as headset, or null when there is none.
     */
    public static BluetoothDevice connectedHeadset() {
        BluetoothProfile proxy = headsetProxy;
        if (proxy == null) {
            return null;
        }
        try {
            List<BluetoothDevice> devices = proxy.getConnectedDevices();
            return devices.isEmpty() ? null : devices.get(0);
        } catch (SecurityException e) {
            CommonUtils.logException("ham_btSPP", "没有蓝牙权限,无法获取已连接的蓝牙设备", e);
            return null;
        }
    }

    /**
     * Connects to the headset profile once, so connectedHeadset() can name the connected device.
     */
    public static void connectHeadsetProxy() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || headsetProxy != null) {
            return;
        }
        adapter.getProfileProxy(App.instance, new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                headsetProxy = proxy;
            }

            @Override
            public void onServiceDisconnected(int profile) {
                headsetProxy = null;
            }
        }, BluetoothProfile.HEADSET);
    }

    /**
     * Inserts a frequency record.
     */
    public static void insertFrequency(Context context, FrequencyV6Bean bean) {
        BitmapFileEncoder helper = BitmapFileEncoder.getInstance(context);
        SQLiteDatabase db = helper.open();
        ContentValues values = new ContentValues();
        values.put("account", bean.getAccount());
        values.put("ip", bean.getIp());
        values.put("position", bean.getPosition());
        values.put("old_group_number", bean.getOldGroupNumber());
        values.put("old_group_name", bean.getOldGroupName());
        values.put("group_number", bean.getGroupNumber());
        values.put("group_name", bean.getGroupName());
        long rowId = db.insert("frequency_v6", null, values);
        CommonUtils.logInfo("ham_freqV6", "插入一条 频率 记录,行号=" + rowId);
        helper.close();
    }

    /**
     * True while a Bluetooth headset is connected.
     */
    public static boolean isHeadsetConnected() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled()
                && adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;
    }

    /**
     * True on a small screen (see HamUtils3.isSmallScreen).
     */
    public static boolean i(Context context) {
        return HamUtils3.isSmallScreen(context);
    }

    /**
     * Reads the device status list (id, signal_strength, device_battery, last_active, updated_at),
     * given as a JSON array or as the "data" array of a JSON object. Empty when there is none.
     */
    public static ArrayList<DeviceStatusItem> parseDeviceStatusList(String json) {
        ArrayList<DeviceStatusItem> list = new ArrayList<>();
        try {
            String text = json.trim();
            JSONArray array = text.startsWith("[") ? new JSONArray(text) : new JSONObject(text).optJSONArray("data");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                DeviceStatusItem status = new DeviceStatusItem();
                status.setId(item.optInt("id", 0));
                status.setSignalStrength(item.optInt("signal_strength", 0));
                status.setDeviceBattery(item.optInt("device_battery", 0));
                status.setLastActive(item.optString("last_active", ""));
                status.setUpdatedAt(item.optString("updated_at", ""));
                list.add(status);
            }
        } catch (JSONException e) {
            CommonUtils.logException("ham_DeviceStatus", "设备状态数据转换出错", e);
        }
        return list;
    }

    /**
     * The account's frequency record for the position, or null when there is none.
     */
    public static FrequencyV6Bean queryFrequency(Context context, String account, int position) {
        PickStore.getPickedIp();
        BitmapFileEncoder helper = BitmapFileEncoder.getInstance(context);
        SQLiteDatabase db = helper.open();
        FrequencyV6Bean bean = null;
        Cursor cursor = null;
        try {
            cursor = db.query("frequency_v6", null, "account = ? and position = ?", new String[]{account, "" + position}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                bean = new FrequencyV6Bean();
                int columnIndex = cursor.getColumnIndex("frequency_id");
                bean.setFrequencyId(columnIndex >= 0 ? cursor.getInt(columnIndex) : 0);
                columnIndex = cursor.getColumnIndex("account");
                bean.setAccount(columnIndex >= 0 ? cursor.getString(columnIndex) : "");
                columnIndex = cursor.getColumnIndex("ip");
                bean.setIp(columnIndex >= 0 ? cursor.getString(columnIndex) : "");
                columnIndex = cursor.getColumnIndex("position");
                bean.setPosition(columnIndex >= 0 ? cursor.getInt(columnIndex) : 0);
                columnIndex = cursor.getColumnIndex("old_group_number");
                bean.setOldGroupNumber(columnIndex >= 0 ? cursor.getString(columnIndex) : "");
                columnIndex = cursor.getColumnIndex("old_group_name");
                bean.setOldGroupName(columnIndex >= 0 ? cursor.getString(columnIndex) : "");
                columnIndex = cursor.getColumnIndex("group_number");
                bean.setGroupNumber(columnIndex >= 0 ? cursor.getString(columnIndex) : "");
                columnIndex = cursor.getColumnIndex("group_name");
                bean.setGroupName(columnIndex >= 0 ? cursor.getString(columnIndex) : "");
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        helper.close();
        return bean;
    }

    /**
     * Rewrites the account's frequency record for the bean's position. Returns the affected row
     * count.
     */
    public static int updateFrequency(Context context, FrequencyV6Bean bean) {
        BitmapFileEncoder helper = BitmapFileEncoder.getInstance(context);
        SQLiteDatabase db = helper.open();
        ContentValues values = new ContentValues();
        values.put("account", bean.getAccount());
        values.put("ip", bean.getIp());
        values.put("position", bean.getPosition());
        values.put("old_group_number", bean.getOldGroupNumber());
        values.put("old_group_name", bean.getOldGroupName());
        values.put("group_number", bean.getGroupNumber());
        values.put("group_name", bean.getGroupName());
        int rows = db.update("frequency_v6", values, "account = ? and position = ?", new String[]{bean.getAccount(), "" + bean.getPosition()});
        CommonUtils.logInfo("ham_freqV6", "根据位置==" + bean.getPosition() + ",账号==" + bean.getAccount() + "更新 频率 记录,受影响行数==" + rows);
        helper.close();
        return rows;
    }
}
