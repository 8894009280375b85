/*
 * Static wrappers around three platform calls: a permission check, a Bluetooth LE GATT connection
 * and an exact wall-clock alarm. The class is abstract and holds no state, so callers use the
 * static methods directly.
 */
package com.renronor.idtma.util;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;

import app.bluetooth.BleGattCallback;

import com.zenlelio.ham.service.BleWorkService;

public abstract class BluetoothAlarmUtils {

    public static int checkMediaLocationPermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.ACCESS_MEDIA_LOCATION);
    }

    public static BluetoothGatt connectGatt(BluetoothDevice bluetoothDevice, BleWorkService bleWorkService,
                                            BleGattCallback bleGattCallback) {
        // autoConnect false makes a direct connection attempt, and TRANSPORT_LE forces the LE link
        // even on dual-mode devices.
        return bluetoothDevice.connectGatt(bleWorkService, false, bleGattCallback, BluetoothDevice.TRANSPORT_LE);
    }

    public static void scheduleExactAlarm(AlarmManager alarmManager, long l, PendingIntent pendingIntent) {
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, l, pendingIntent);
    }
}
