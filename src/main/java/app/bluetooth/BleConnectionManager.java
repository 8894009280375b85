/*
 * Holds one GATT link to a saved BLE device and turns its notification frames into delayed PTT
 * dispatches. connect opens the link with the shared gattCallback, which writes gatt, connected,
 * gattService, characteristic and descriptor back here as events arrive, and calls onPttDown,
 * onPttUp and notifyState. getSavedBluetoothDevice has to run before an automatic reconnect so
 * that device is set. closeMyGatt and clearDeviceCache tear down state separately.
 */
package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Build;
import android.os.Handler;

import app.ptt.BroadcastRunnable;
import app.ptt.PttActions;
import app.util.CommonUtils;

import com.bumptech.glide.load.engine.StateHolder;
import com.renronor.idtma.util.BluetoothAlarmUtils;
import com.zenlelio.ham.activity.BtBlePermissionCallback;
import com.zenlelio.ham.activity.DispatchRunnable;
import com.zenlelio.ham.service.BleWorkService;

/**
 * BLE 的核心连接管理类
 */
public final class BleConnectionManager {
    public BluetoothDevice device;
    public BluetoothGatt gatt;                 // 核心通道
    public BluetoothGattService gattService;
    public BluetoothGattCharacteristic characteristic;
    public BluetoothGattDescriptor descriptor;
    public BtBlePermissionCallback stateListener; // 连接状态变化的 Listener
    /**
     * Set true by the callback on STATE_CONNECTED and false on disconnect or by clearDeviceCache.
     * While it is false, discovery and notification callbacks return early, so late events after a
     * drop are ignored.
     */
    public boolean connected = false;
    /**
     * Holds what writeDescriptor returned: true means the notification-enable write was started,
     * not that the device confirmed it.
     */
    public boolean descriptorWritten = false;
    /**
     * One instance per manager, passed to every connectGatt call, so all events for this link
     * reach the same callback.
     */
    public final BleGattCallback gattCallback = new BleGattCallback(this); // GATT 回调
    public final PttActions pttTasks = new PttActions();
    public final StateHolder legacyPttTasks = new StateHolder(9);
    public final BleWorkService workService;
    public final BluetoothAdapter adapter;

    public BleConnectionManager(BleWorkService s, BluetoothAdapter adapter) {
        this.workService = s;
        this.adapter = adapter;
        // SOS mode: c is the handler that delays the press, b the extra actions sent before
        // android.intent.action.SOS (none known here).
        this.legacyPttTasks.c = new Handler();
        this.legacyPttTasks.b = new String[0];
    }

    /**
     * Debounces a press: each call cancels whatever is pending on the chosen handler and reposts
     * the task 100 ms later, so a burst of presses inside 100 ms yields one dispatch.
     * is_pick_ptt_function, true when unset, picks the broadcast path over the StateHolder path.
     * Each task is built once and then reused.
     */
    public final void onPttDown() {
        if (CommonUtils.getBooleanPref("is_pick_ptt_function", true)) {
            PttActions actions = this.pttTasks;
            if (actions.downTask == null) {
                actions.downTask = new BroadcastRunnable(actions, this.workService, 0);
            }
            Handler handler = actions.handler;
            handler.removeCallbacks(actions.downTask);
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(actions.downTask, 100);
        } else {
            StateHolder holder = this.legacyPttTasks;
            if (holder.d == null) {
                holder.d = new DispatchRunnable(16, holder, this.workService);
            }
            Handler h = (Handler) holder.c;
            h.removeCallbacks((DispatchRunnable) holder.d);
            h.removeCallbacksAndMessages(null);
            h.postDelayed((DispatchRunnable) holder.d, 100);
        }
    }

    /**
     * Release counterpart of onPttDown, with the same 100 ms cancel-and-repost. The task is built
     * with argument 1 instead of 0 and is posted on upHandler. With is_pick_ptt_function off,
     * nothing is posted.
     */
    public final void onPttUp() {
        if (CommonUtils.getBooleanPref("is_pick_ptt_function", true)) {
            PttActions actions = this.pttTasks;
            if (actions.upTask == null) {
                actions.upTask = new BroadcastRunnable(actions, this.workService, 1);
            }
            Handler handler = actions.upHandler;
            handler.removeCallbacks(actions.upTask);
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(actions.upTask, 100);
        }
    }

    public final void connect(BluetoothDevice device) {
        if (device == null) {
            CommonUtils.logInfo("ham_bt_ble", "realConnectGatt 目标设备为null !");
        } else {
            int version = Build.VERSION.SDK_INT;
            boolean flag = true;
            // A null adapter counts as disabled through flag. Example: with the adapter off,
            // enable() is requested and the method returns without connecting, so connect has to
            // be called again once the adapter is on. With a null adapter only the log runs.
            if (this.adapter != null ? !this.adapter.isEnabled() : flag) {
                CommonUtils.logInfo("ham_bt_ble", "realConnectGatt 蓝牙未打开 ,强制打开蓝牙!");
                if (this.adapter != null) {
                    this.adapter.enable();
                }
            } else {
                CommonUtils.logInfo("ham_bt_ble", "realConnectGatt ,gattCallback = " + this.gattCallback);
                // API 23 (Android 6.0) and later connect through BluetoothAlarmUtils.connectGatt.
                // Older releases use connectGatt with autoConnect false, which makes one direct
                // attempt.
                if (version >= 23) {
                    CommonUtils.logInfo("ham_bt_ble", "realConnectGatt ,6.0以上 传输层模式需是 TRANSPORT_LE;");
                    this.gatt = BluetoothAlarmUtils.connectGatt(device, this.workService, this.gattCallback);
                } else {
                    CommonUtils.logInfo("ham_bt_ble", "realConnectGatt ,6.0以下 连接 GATT 协议 ;");
                    this.gatt = device.connectGatt(this.workService, false, this.gattCallback);
                }
                CommonUtils.logInfo("ham_bt_ble", "realConnectGatt , name= " + device.getName() + " mac Address= " + device.getAddress() + "连接新的GATT协议");
                CommonUtils.logInfo("ham_bt_ble", "realConnectGatt , mBluetoothGatt= " + this.gatt);
            }
        }
    }

    /**
     * The device saved by BtBleActivity (preference bluetooth_ble_mac_address), kept in device so
     * a reconnect after a drop reaches the same one. Null without an adapter or a valid address.
     */
    public final BluetoothDevice getSavedBluetoothDevice() {
        String mac = CommonUtils.getStringPref("bluetooth_ble_mac_address", null);
        if (this.adapter == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            CommonUtils.logInfo("ham_bt_ble", "getSavedBluetoothDevice 没有保存的设备 mac=" + mac);
            return null;
        }
        // getRemoteDevice builds a device object from the address alone, even when the device is
        // out of range. Only the connection attempt shows whether it can be reached.
        this.device = this.adapter.getRemoteDevice(mac);
        return this.device;
    }

    public final void closeMyGatt() {
        // close releases the client. Nulling gatt afterwards makes later discovery and
        // notification callbacks stop early. device and connected stay as they are;
        // clearDeviceCache resets those.
        if (this.gatt != null) {
            this.gatt.close();
            CommonUtils.logInfo("ham_bt_ble", "closeMyGatt() 关闭 GATT 协议 释放资源");
        }
        this.gatt = null;
        CommonUtils.logInfo("ham_bt_ble", "closeMyGatt() mBluetoothGatt = null;  mBluetoothGatt 赋值为 null 空 ");
    }

    /**
     * Forgets the device, its service, characteristic and descriptor, so nothing of the old link
     * is used again.
     */
    public final void clearDeviceCache() {
        this.device = null;
        this.gattService = null;
        this.characteristic = null;
        this.descriptor = null;
        this.connected = false;
        this.descriptorWritten = false;
    }

    /**
     * Saves the code to bluetooth_ble_saved_state before notifying, so the last state is kept even
     * when no listener is set.
     */
    public final void notifyState(int state) {
        CommonUtils.saveInt(state, "bluetooth_ble_saved_state");
        if (this.stateListener == null) {
            CommonUtils.logInfo("ham_bt_ble", "getStateChangeListener() 为空 ,没有设置状态更新回调");
        } else {
            this.stateListener.dispatchResultOnUi(state);
        }
    }
}
