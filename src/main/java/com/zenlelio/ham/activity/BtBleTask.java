/*
 * Runnable that BtBleActivity uses for one of two jobs, picked by `kind`. Kind 0 tears down the
 * link: it disconnects, closes and clears the manager's GATT handle when a manager exists, and
 * dispatches status codes through statusUpdater. Any other kind ends a scan, but only if a
 * Bluetooth adapter is available.
 */
package com.zenlelio.ham.activity;

import android.bluetooth.BluetoothGatt;

import app.bluetooth.BleConnectionManager;
import app.util.CommonUtils;

/**
 * BtBleActivity 使用的 Runnable：
 *  kind=0 关闭 GATT 并通知状态
 *  其他   自动停止扫描
 */
public final class BtBleTask implements Runnable {
    public final BtBleActivity activity;
    public final int kind;

    public BtBleTask(BtBleActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        BtBleActivity a = this.activity;
        switch (kind) {
            case 0:
                int i = BtBleActivity.DEFAULT_FLAGS;
                a.disconnectGatt();
                // If bluetoothManager is null, the GATT close and the status 0 are skipped and
                // only status 7 is dispatched.
                BleConnectionManager bleConnectionManager = a.bluetoothManager;
                final BtBlePermissionCallback dispatcher = a.statusUpdater;
                if (bleConnectionManager != null) {
                    BtBlePermissionCallback dispatcher2 = dispatcher;
                    CommonUtils.logInfo("ham_BtBleActivity", "closeGatt " + "请求关闭 GATT 协议");
                    BleConnectionManager manager = a.bluetoothManager;
                    BluetoothGatt gatt = manager.gatt;
                    if (gatt != null) {
                        // The handle is closed after disconnectGatt and then set to null, so later
                        // code sees no live GATT and will not close it twice.
                        gatt.close();
                        CommonUtils.logInfo("ham_bt_ble", "closeMyGatt() 关闭 GATT 协议 释放资源");
                    }
                    manager.gatt = null;
                    CommonUtils.logInfo("ham_bt_ble", "closeMyGatt() mBluetoothGatt = null;  mBluetoothGatt 赋值为 null 空 ");
                    dispatcher2.dispatchResultOnUi(0);
                }
                // Status 7 is sent whether or not a manager exists; with a manager, status 0 goes
                // first and 7 second.
                dispatcher.dispatchResultOnUi(7);
                break;
            default:
                CommonUtils.logInfo("ham_BtBleActivity", "AutoStopScanCallBack run()");
                int i2 = BtBleActivity.DEFAULT_FLAGS;
                // Without an adapter the task does nothing; otherwise status 0 is dispatched
                // before the scan is stopped.
                if (a.getBluetoothAdapter() != null) {
                    a.statusUpdater.dispatchResultOnUi(0);
                    a.realStopScan2();
                }
                break;
        }
    }
}
