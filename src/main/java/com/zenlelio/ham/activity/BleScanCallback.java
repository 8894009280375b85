/*
 * Receives BLE scan results, logs each one's callback type, device name and MAC address, and
 * passes the device to BtBleActivity.addFoundDevice.
 */
package com.zenlelio.ham.activity;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import app.util.CommonUtils;

public final class BleScanCallback extends ScanCallback {

    public final BtBleActivity activity;

    public BleScanCallback(BtBleActivity activity) {
        this.activity = activity;
    }

    @Override
    final public void onScanResult(int callbackType, ScanResult result) {
        super.onScanResult(callbackType, result);
        CommonUtils.logInfo("ham_BtBleActivity", "onScanResult() callbackType=" + callbackType + ",name=" + (result.getDevice() == null ? "" : result.getDevice().getName()) + ",mac=" + result.getDevice().getAddress());
        // Each result is passed on, so a device reported more than once reaches addFoundDevice
        // each time.
        activity.addFoundDevice(result.getDevice());
    }

}
