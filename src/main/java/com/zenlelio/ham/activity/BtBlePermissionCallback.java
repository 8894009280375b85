/*
 * Handles the results of several activity-result launchers for BtBleActivity, with kind choosing
 * how the result is read. Kinds 1 and 2 receive a map from permission name to granted flag, walk a
 * fixed list of permissions, and start an LE scan only when none of them is denied. Kind 3
 * receives an ActivityResult and goes on to automatic GATT connection if Bluetooth is ready. Any
 * other kind receives a Boolean and forces Bluetooth on when it is true. dispatchResultOnUi
 * separately posts a UiUpdateRunnable to the activity's UI thread.
 */
package com.zenlelio.ham.activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.app.ActivityCompat;

import app.res.StringResourceIds;
import app.util.CommonUtils;

import java.util.Map;

public final class BtBlePermissionCallback implements ActivityResultCallback {
    /**
     * Fixed at construction and must match the launcher it is registered with, because
     * onActivityResult casts the result by it: a Map for 1 and 2, an ActivityResult for 3, and a
     * Boolean otherwise.
     */
    public final int kind;
    public final BtBleActivity activity;

    public BtBlePermissionCallback(BtBleActivity btBleActivity, int i) {
        this.kind = i;
        this.activity = btBleActivity;
    }

    /**
     * Wraps type in a UiUpdateRunnable and hands it to runOnUiThread, so a caller on any thread
     * gets the update applied on the activity's main thread.
     */
    public void dispatchResultOnUi(int type) {
        int i = BtBleActivity.DEFAULT_FLAGS;
        BtBleActivity activity = this.activity;
        activity.getClass();
        activity.runOnUiThread(new UiUpdateRunnable(type, 0, activity));
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public void onActivityResult(Object result) {
        switch (this.kind) {
            case 1:
                // Checks run in a fixed order and only the first denied permission is acted on. A
                // permission absent from the map counts as granted, since each denial test needs
                // containsKey to be true. Example: {BLUETOOTH_SCAN=true, BLUETOOTH_CONNECT=false}
                // passes the first three checks and lands in the BLUETOOTH_CONNECT branch, so no
                // scan starts.
                Map<String, Boolean> map = (Map) result;
                boolean isGranted;
                BtBleActivity btBleActivity = this.activity;
                if (map.containsKey("android.permission.BLUETOOTH") && !Boolean.TRUE.equals(map.get("android.permission.BLUETOOTH"))) {
                    // The inner block runs only when the system says no rationale should be shown,
                    // which after a denial usually means the user chose not to be asked again.
                    isGranted = ActivityCompat.shouldShowRequestPermissionRationale(btBleActivity, "android.permission.BLUETOOTH");
                    if (!isGranted) {
                        btBleActivity.getString(StringResourceIds.str_prompt_need_bluetooth_permission);
                        btBleActivity.serviceHelper.getClass();
                    }
                } else if (map.containsKey("android.permission.BLUETOOTH_ADMIN") && !Boolean.TRUE.equals(map.get("android.permission.BLUETOOTH_ADMIN"))) {
                    isGranted = ActivityCompat.shouldShowRequestPermissionRationale(btBleActivity, "android.permission.BLUETOOTH_ADMIN");
                    if (!isGranted) {
                        btBleActivity.getString(StringResourceIds.str_prompt_need_bluetooth_admin_permission);
                        btBleActivity.serviceHelper.getClass();
                    }
                } else if (map.containsKey("android.permission.BLUETOOTH_SCAN") && !Boolean.TRUE.equals(map.get("android.permission.BLUETOOTH_SCAN"))) {
                    isGranted = ActivityCompat.shouldShowRequestPermissionRationale(btBleActivity, "android.permission.BLUETOOTH_SCAN");
                    if (!isGranted) {
                        btBleActivity.getString(StringResourceIds.str_prompt_need_bluetooth_scan_permission);
                        btBleActivity.serviceHelper.getClass();
                    }
                } else if (!map.containsKey("android.permission.BLUETOOTH_CONNECT") || Boolean.TRUE.equals(map.get("android.permission.BLUETOOTH_CONNECT"))) {
                    // Reached only when BLUETOOTH, BLUETOOTH_ADMIN, BLUETOOTH_SCAN and
                    // BLUETOOTH_CONNECT are each granted or missing from the map.
                    btBleActivity.startLeScan();
                } else {
                    isGranted = ActivityCompat.shouldShowRequestPermissionRationale(btBleActivity, "android.permission.BLUETOOTH_CONNECT");
                    if (!isGranted) {
                        btBleActivity.getString(StringResourceIds.str_prompt_need_bluetooth_connect_permission);
                        btBleActivity.serviceHelper.getClass();
                    }
                }
                break;
            case 2:
                // Same first-denied-wins walk as kind 1, but over BLUETOOTH, BLUETOOTH_ADMIN,
                // ACCESS_FINE_LOCATION and ACCESS_COARSE_LOCATION. The nesting checks fine
                // location before coarse, so a map denying both reaches only the fine-location
                // branch.
                Map<String, Boolean> map2 = (Map) result;
                boolean isGranted2;
                BtBleActivity btBleActivity2 = this.activity;
                if (map2.containsKey("android.permission.BLUETOOTH") && !Boolean.TRUE.equals(map2.get("android.permission.BLUETOOTH"))) {
                    isGranted2 = ActivityCompat.shouldShowRequestPermissionRationale(btBleActivity2, "android.permission.BLUETOOTH");
                    if (!isGranted2) {
                        btBleActivity2.getString(StringResourceIds.str_prompt_need_bluetooth_permission);
                        btBleActivity2.serviceHelper.getClass();
                    }
                } else if (!map2.containsKey("android.permission.BLUETOOTH_ADMIN") || Boolean.TRUE.equals(map2.get("android.permission.BLUETOOTH_ADMIN"))) {
                    if (!map2.containsKey("android.permission.ACCESS_FINE_LOCATION") || Boolean.TRUE.equals(map2.get("android.permission.ACCESS_FINE_LOCATION"))) {
                        if (!map2.containsKey("android.permission.ACCESS_COARSE_LOCATION") || Boolean.TRUE.equals(map2.get("android.permission.ACCESS_COARSE_LOCATION"))) {
                            // Reached only when all four permissions are granted or absent.
                            btBleActivity2.startLeScan();
                        } else {
                            isGranted2 = ActivityCompat.shouldShowRequestPermissionRationale(btBleActivity2, "android.permission.ACCESS_COARSE_LOCATION");
                            if (!isGranted2) {
                                btBleActivity2.getString(StringResourceIds.str_prompt_need_location_permission);
                                btBleActivity2.serviceHelper.getClass();
                            }
                        }
                    } else {
                        isGranted2 = ActivityCompat.shouldShowRequestPermissionRationale(btBleActivity2, "android.permission.ACCESS_FINE_LOCATION");
                        if (!isGranted2) {
                            btBleActivity2.getString(StringResourceIds.str_prompt_need_location_permission);
                            btBleActivity2.serviceHelper.getClass();
                        }
                    }
                } else {
                    isGranted2 = ActivityCompat.shouldShowRequestPermissionRationale(btBleActivity2, "android.permission.BLUETOOTH_ADMIN");
                    if (!isGranted2) {
                        btBleActivity2.getString(StringResourceIds.str_prompt_need_bluetooth_admin_permission);
                        btBleActivity2.serviceHelper.getClass();
                    }
                }
                break;
            case 3:
                ActivityResult activityResult = (ActivityResult) result;
                CommonUtils.logInfo("ham_BtBleActivity", "onActivityResult ,result.getResultCode()=" + activityResult.getResultCode());
                BtBleActivity btBleActivity3 = this.activity;
                // The result code is only logged. Whether to connect depends on isBluetoothReady,
                // so a canceled result still leads to autoConnectGatt2 if Bluetooth is already on.
                if (btBleActivity3.isBluetoothReady()) {
                    CommonUtils.logInfo("ham_BtBleActivity", "onActivityResult ,检查到蓝牙已经打开,autoConnectGatt();");
                    btBleActivity3.autoConnectGatt2();
                    break;
                }
                break;
            default:
                // A false result does nothing further.
                Boolean enabled = (Boolean) result;
                if (enabled) {
                    this.activity.forceEnableBluetooth();
                    break;
                } else {
                    break;
                }
        }
    }
}
