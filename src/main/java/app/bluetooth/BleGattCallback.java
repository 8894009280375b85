/*
 * Turns Android GATT events for one BleConnectionManager into state codes, link setup and PTT
 * presses. A connect event starts discoverServices. The discovery result finds service 0000FFE0,
 * characteristic 0000FFE1 and its client configuration descriptor, then enables notifications.
 * Each notification frame is parsed into onPttDown or onPttUp. On disconnect it closes the handle,
 * and if the adapter is on and auto_connect_bluetooth_device is set, it calls connect again with
 * the manager's stored device. All state is kept in the manager's fields, none in this class.
 */
package app.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;

import androidx.appcompat.app.LogText;

import app.util.CommonUtils;

import com.zenlelio.ham.activity.LogHelper;

import java.util.Arrays;
import java.util.UUID;

/**
 * Gatt 回调的处理
 */
public final class BleGattCallback extends BluetoothGattCallback {
    public final BleConnectionManager manager;

    public BleGattCallback(BleConnectionManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        super.onConnectionStateChange(gatt, status, newState);
        BleConnectionManager m = this.manager;
        m.getClass();
        CommonUtils.logInfo("ham_bt_ble", "onConnectionStateChange gatt=" + gatt + " status=" + status + " newState=" + newState);
        // Replaces the manager's handle with the reported one, so later steps act on the client
        // this event came from.
        m.gatt = gatt;
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            m.connected = true;
            m.notifyState(6);  // 连接成功  Connection successful
            CommonUtils.logInfo("ham_bt_ble", "onMyConnectionStateChange: 连接成功 ");
            if (m.gatt != null) {
                CommonUtils.logInfo("ham_bt_ble", "onMyConnectionStateChange: 搜索连接设备所支持的service ");
                // Discovery runs asynchronously and its result arrives in onServicesDiscovered, so
                // the notifyState(10) below fires before any service is known.
                m.gatt.discoverServices();
            }
            m.notifyState(10);
        } else if (newState == BluetoothProfile.STATE_CONNECTING) {
            m.notifyState(5);
            CommonUtils.logInfo("ham_bt_ble", "onMyConnectionStateChange: 正在连接");
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            m.connected = false;
            m.notifyState(3); // 连接已断开   Disconnected
            CommonUtils.logInfo("ham_bt_ble", "onMyConnectionStateChange: 连接已断开 ! ");
            // The client is closed on every drop, so a later connect starts from a new client.
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
                CommonUtils.logInfo("ham_bt_ble", "onMyConnectionStateChange: gatt.disconnect();  gatt.close(); " +
                        "每次断开连接的时候,都需要关闭,不然下次重连会发现死活连不上！");
            }
            if (m.gatt != null) {
                m.gatt.disconnect();
                m.gatt.close();
                CommonUtils.logInfo("ham_bt_ble", "onMyConnectionStateChange: mBluetoothGatt.disconnect();  mBluetoothGatt.close(); ");
            }
            // A null or disabled adapter stops here. Otherwise reconnecting depends on
            // auto_connect_bluetooth_device, which is false when unset. Example: adapter on,
            // preference true and device set by getSavedBluetoothDevice starts a new GATT attempt.
            // With device null, connect only logs.
            if ((m.adapter == null ? true : !m.adapter.isEnabled()) == true) {
                m.notifyState(15);
                //当前蓝牙设备不可用 Current bluetooth device unavailable
            } else {
                boolean alive = CommonUtils.getBooleanPref("auto_connect_bluetooth_device", false);
                LogHelper.logFlag("onMyConnectionStateChange: 蓝牙BLE断开后是否重新连接 ", "ham_bt_ble", alive);
                if (alive) { m.connect(m.device); }
            }
        } else if (newState == BluetoothProfile.STATE_DISCONNECTING) {
            m.notifyState(9);
            CommonUtils.logInfo("ham_bt_ble", "onMyConnectionStateChange: 正在 断开 连接");
        }
    }

    @Override
    public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);
        BleConnectionManager m = this.manager;
        m.getClass();
        CommonUtils.logInfo("ham_bt_ble", "onMyServicesDiscovered gatt= " + gatt + " status= " + status);
        BluetoothGatt g = m.gatt;
        if (g == null) {
            CommonUtils.logInfo("ham_bt_ble", "onMyServicesDiscovered mBluetoothGatt == null");
        } else if (!m.connected) {
            CommonUtils.logInfo("ham_bt_ble", "onMyServicesDiscovered 已被断开连接了");
        } else if (status != BluetoothGatt.GATT_SUCCESS) {
            m.notifyState(13);
            CommonUtils.logInfo("ham_bt_ble", "onMyServicesDiscovered 未发现服务");
        } else {
            m.gattService = g.getService(UUID.fromString("0000FFE0-0000-1000-8000-00805F9B34FB"));
            if (m.gattService == null) {
                m.notifyState(11);
                CommonUtils.logInfo("ham_bt_ble", "onMyServicesDiscovered 未获取到服务");
            } else {
                CommonUtils.logInfo("ham_bt_ble", "onMyServicesDiscovered 获取 BluetoothGattService 成功");
                // UUID.fromString parses hex in either case, so lowercasing yields the same UUID.
                m.characteristic = m.gattService.getCharacteristic(UUID.fromString("0000FFE1-0000-1000-8000-00805F9B34FB".toLowerCase()));
                BluetoothGattCharacteristic c = m.characteristic;
                if (c == null) {
                    m.notifyState(12);
                    CommonUtils.logInfo("ham_bt_ble", "onMyServicesDiscovered 未发现characteristic ");
                } else {
                    CommonUtils.logInfo("ham_bt_ble", "onMyServicesDiscovered 获取特性 characteristic 成功");
                    // 开启此特征的通知
                    boolean notifySet = m.gatt.setCharacteristicNotification(c, true);
                    LogHelper.logFlag("onMyServicesDiscovered 设置特性通知结果 ", "ham_bt_ble", notifySet);
                    // setCharacteristicNotification above only turns on delivery on the phone, and
                    // its result is just logged. The device starts sending once this 0x2902 client
                    // configuration descriptor holds ENABLE_NOTIFICATION_VALUE.
                    m.descriptor = m.characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805F9B34FB"));
                    BluetoothGattDescriptor d = m.descriptor;
                    if (d == null) {
                        m.notifyState(16);
                        CommonUtils.logInfo("ham_bt_ble", "onMyServicesDiscovered 获取 Descriptor 失败 !");
                    } else {
                        CommonUtils.logInfo("ham_bt_ble", "onMyServicesDiscovered 获取 Descriptor 成功");
                        // 开启描述符
                        boolean b1 = d.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        LogHelper.logFlag("onMyServicesDiscovered 开启通知结果 ", "ham_bt_ble", b1);

                        // setValue changed only the local copy; writeDescriptor sends it. True
                        // means the write was queued, not that the device accepted it.
                        m.descriptorWritten = m.gatt.writeDescriptor(m.descriptor);
                        CommonUtils.logInfo("ham_bt_ble", "onMyServicesDiscovered 写入描述结果 " + m.descriptorWritten);

                        CommonUtils.logInfo("ham_bt_ble", "onMyServicesDiscovered 连接 GATT服务 成功");
                        m.notifyState(14);
                    }
                }
            }
        }
    }

    /**
     * Nothing happens unless the link is up and a handle exists. Frames are told apart by length,
     * and any other length or byte value is dropped: 12 bytes use byte 10 (49 press, 48 release),
     * 7 bytes use byte 6 (80 press, 82 release), and 1 byte uses byte 0 (1 press, 0 release).
     */
    @Override
    public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        BleConnectionManager m = this.manager;
        m.getClass();
        CommonUtils.logInfo("ham_bt_ble", "onMyCharacteristicChanged gatt= " + gatt);
        if (!m.connected) {
            CommonUtils.logInfo("ham_bt_ble", "onMyCharacteristicChanged  已断开连接 ");
        } else {
            CommonUtils.logInfo("ham_bt_ble", "onMyCharacteristicChanged mBluetoothGatt= " + m.gatt);
            if (m.gatt == null) {
                CommonUtils.logInfo("ham_bt_ble", "onMyCharacteristicChanged  mBluetoothGatt == null " + "您已断开连接了 ");
            } else {
                // Example: a 1-byte frame {1} calls onPttDown, which posts the press task 100 ms
                // later. A following {0} calls onPttUp.
                byte[] value = characteristic.getValue();
                CommonUtils.logInfo("ham_bt_ble", "onMyCharacteristicChanged: " + Arrays.toString(value));
                if (value.length > 0) {
                    int length = value.length;
                    LogText.logInt(length, "onMyCharacteristicChanged:  value.length= ", "ham_bt_ble");
                    if (length == 12) {   //12 个字节
                        byte code = value[10];
                        LogText.logInt(code, "code = ", "ham_bt_ble");
                        if (code == 49) {
                            m.onPttDown();
                        } else if (code == 48) {
                            m.onPttUp();
                        }
                    } else if (length == 7) {   //7个字节
                        byte b = value[6];
                        if (80 == b) {
                            m.onPttDown();
                        } else if (82 == b) {
                            m.onPttUp();
                        }
                    } else if (length == 1) {   //1个字节
                        byte flag = value[0];
                        LogText.logInt(flag, "flag = ", "ham_bt_ble");
                        if (flag == 1) {
                            m.onPttDown();
                        } else if (flag == 0) {
                            m.onPttUp();
                        }
                    }
                }
            }
        }
    }
}
