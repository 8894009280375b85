/*
 * Receives each legacy Bluetooth LE scan result for a BtBleActivity: it logs the device's name,
 * MAC address and type under the ham_BtBleActivity tag, then hands the device to the activity's
 * addFoundDevice. The signal-strength and scan-record arguments are not used.
 */
package com.zenlelio.ham.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import app.util.CommonUtils;

public final class BleScanCallback2 implements BluetoothAdapter.LeScanCallback {

    public final BtBleActivity activity;

    public BleScanCallback2(BtBleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLeScan(BluetoothDevice bluetoothDevice, int i, byte[] bArr) {
        StringBuilder sb = new StringBuilder();
        sb.append("onLeScan:  name= ");
        String name = "";
        if (bluetoothDevice != null) {
            name = bluetoothDevice.getName();
        }
        sb.append(name);
        sb.append(" mac= ");
        sb.append(bluetoothDevice.getAddress());
        sb.append(" type= ");
        sb.append(bluetoothDevice.getType());
        CommonUtils.logInfo("ham_BtBleActivity", sb.toString());
        this.activity.addFoundDevice(bluetoothDevice);
    }
}
