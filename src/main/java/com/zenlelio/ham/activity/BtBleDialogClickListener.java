/*
 * Handles dialog buttons on the BLE screen. Kind 0 opens the system location settings, and any
 * other kind tears down the GATT link and reports the result back to the screen.
 */
package com.zenlelio.ham.activity;

import android.bluetooth.BluetoothGatt;
import android.content.DialogInterface;
import android.content.Intent;

import app.bluetooth.BleConnectionManager;
import app.util.CommonUtils;

public final class BtBleDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final BtBleActivity activity;

    public BtBleDialogClickListener(BtBleActivity btBleActivity, int i) {
        this.kind = i;
        this.activity = btBleActivity;
    }

    @Override
    // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                // Any failure to start the settings screen, such as no activity handling the
                // action, is swallowed, so the click then does nothing.
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
                    this.activity.startActivity(intent);
                    return;
                } catch (Exception unused) {
                    return;
                }
            default:
                // The link is disconnected first, and the GATT object is closed and its reference
                // dropped after that.
                this.activity.disconnectGatt();
                if (this.activity.bluetoothManager != null) {
                    CommonUtils.logInfo("ham_BtBleActivity", "closeGatt \u8bf7\u6c42\u5173\u95ed GATT \u534f\u8bae");
                    BleConnectionManager bleConnectionManager = this.activity.bluetoothManager;
                    BluetoothGatt bluetoothGatt = bleConnectionManager.gatt;
                    if (bluetoothGatt != null) {
                        bluetoothGatt.close();
                        CommonUtils.logInfo("ham_bt_ble",
                                "closeMyGatt() \u5173\u95ed GATT \u534f\u8bae \u91ca\u653e\u8d44\u6e90");
                    }
                    // Cleared whether or not a GATT object was held, so later checks on this field
                    // see no open GATT.
                    bleConnectionManager.gatt = null;
                    CommonUtils.logInfo("ham_bt_ble",
                            "closeMyGatt() mBluetoothGatt = null;  mBluetoothGatt \u8d4b\u503c\u4e3a null \u7a7a ");
                    // Status 0 is posted on the UI thread only when a connection manager exists;
                    // with none, nothing is reported.
                    this.activity.statusUpdater.dispatchResultOnUi(0);
                }
                return;
        }
    }
}
