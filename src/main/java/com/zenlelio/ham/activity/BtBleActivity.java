/*
 * Runs a screen that scans for BLE devices, lists them and connects to one while a background work
 * service runs. In onCreate a saved switch preference decides what setBleEnabled does: either
 * start and bind BleWorkService and register adapter receivers, or hide the UI and tear all of
 * that down. A scan goes through checkPermissionsAndScan, which requests any missing runtime
 * permissions before startLeScan picks a scan API by SDK level and arms a 10-second timeout.
 * addFoundDevice removes duplicate results before they reach foundDevices. A connection goes
 * through autoConnectGatt2 and connectGatt to the BleConnectionManager, whose adapter is the only
 * one any method here uses, and UI changes are posted through statusUpdater with integer codes.
 */
package com.zenlelio.ham.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.bean.BtBean;
import com.zenlelio.ham.service.BleWorkService;
import com.zenlelio.ham.view.CircleConnView;

import app.adapter.BluetoothDeviceAdapter;
import app.bluetooth.BleConnectionManager;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.res.StringResourceIds;
import app.util.CommonUtils;
import app.util.ConnectionState;
import app.util.HamUtils2;
import app.util.HamUtils3;

import java.util.ArrayList;

public class BtBleActivity extends BaseActivity implements View.OnClickListener {

    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
    }

    /**
     * Holds BtBean entries and is the same list instance handed to deviceAdapter in onCreate, so
     * the list view reads it directly once refreshDeviceList notifies the adapter.
     */
    public final ArrayList foundDevices;
    /**
     * Kept alongside foundDevices with one MAC string per entry, so addFoundDevice can reject a
     * repeat address without walking the beans; both lists are cleared together when a scan
     * starts.
     */
    public final ArrayList foundAddresses;
    /**
     * Carries only the scan timeout task; startLeScan and stopLeScan2 clear every pending message
     * on it, so at most one timeout is ever pending.
     */
    public final Handler scanHandler;
    public final BtBleTask scanTimeoutTask;

    /**
     * Records what bindService returned, so unbindService is called only for a live binding;
     * unbinding a connection that was never bound throws IllegalArgumentException.
     */
    public boolean serviceBound;
    public String savedMacAddress;
    /**
     * Takes precedence in autoConnectGatt2 and updateDeviceInfo over anything read from
     * preferences.
     */
    public BluetoothDevice cachedDevice;
    public String savedDeviceName;
    /**
     * Memoised by autoConnectGatt2 from the saved MAC preference, so the lookup through the
     * adapter happens only while this is still null.
     */
    public BluetoothDevice savedBluetoothDevice;

    /**
     * When true, the connect, scan and pick-other-device actions in onClick show the disconnect
     * dialog instead, and autoConnectGatt2 returns at once.
     */
    public boolean isConnected;

    public final ConnectionState serviceHelper;

    public BleConnectionManager bluetoothManager;
    public BleWorkService bleWorkService;
    public BluetoothStateReceiver2 stateReceiver;
    public BluetoothStateReceiver2 discoveryReceiver;

    public final BtBlePermissionCallback scanPermissionCallback;
    public final ActivityResultContracts.RequestMultiplePermissions multiPermissionContract;
    /**
     * Each launcher stays null until onCreate registers it, so the methods that launch them depend
     * on onCreate having run first.
     */
    public ActivityResultLauncher scanPermissionLauncher;
    public final BtBlePermissionCallback legacyPermissionCallback;
    public final ActivityResultContracts.RequestMultiplePermissions legacyPermissionContract;
    public ActivityResultLauncher legacyPermissionLauncher;
    public final BtBlePermissionCallback enableBtCallback;
    public ActivityResultLauncher enableBtLauncher;
    public final BtBlePermissionCallback connectPermissionCallback;
    public final ActivityResultContracts.RequestPermission connectPermissionContract;
    public ActivityResultLauncher connectPermissionLauncher;
    public final ServiceConnectionHandler workServiceConnection;

    public AppCompatImageView backButton;
    public AppCompatImageView settingButton;
    public HamUtils3 screenUtil;
    public SwitchCompat functionSwitch;
    public final CheckedChangeHandler functionSwitchListener;
    public View scrollView;
    public CircleConnView connStateView;
    public ProgressBar progressBar;
    public int primaryColor;
    public int redColor;
    public AppCompatTextView stateText;
    public AppCompatTextView deviceNumText;
    public AppCompatTextView deviceInfoText;
    public AppCompatTextView scanButton;
    public AppCompatTextView connectOtherButton;
    public ListView deviceListView;
    public BluetoothDeviceAdapter deviceAdapter;

    public final Handler delayHandler;
    public final BtBleTask stopScanTask;
    public final BtBlePermissionCallback statusUpdater;
    public BleScanCallback modernScanCallback;
    public final BleScanCallback2 legacyScanCallback;

    public BtBleActivity() {
        foundDevices = new ArrayList();
        foundAddresses = new ArrayList();
        scanHandler = new Handler();
        // The same helper classes serve several roles, told apart by the integer given at
        // construction; scanTimeoutTask is the one posted ten seconds after a scan starts.
        scanTimeoutTask = new BtBleTask(this, 1);
        serviceBound = false;
        workServiceConnection = new ServiceConnectionHandler(this, 0);
        serviceHelper = new ConnectionState();
        scanPermissionCallback = new BtBlePermissionCallback(this, 1);
        multiPermissionContract = new ActivityResultContracts.RequestMultiplePermissions();
        scanPermissionLauncher = null;
        legacyPermissionCallback = new BtBlePermissionCallback(this, 2);
        legacyPermissionContract = new ActivityResultContracts.RequestMultiplePermissions();
        legacyPermissionLauncher = null;
        enableBtCallback = new BtBlePermissionCallback(this, 3);
        enableBtLauncher = null;
        connectPermissionCallback = new BtBlePermissionCallback(this, 4);
        connectPermissionContract = new ActivityResultContracts.RequestPermission();
        connectPermissionLauncher = null;
        functionSwitchListener = new CheckedChangeHandler(this, 0);
        delayHandler = new Handler();
        stopScanTask = new BtBleTask(this, 0);
        legacyScanCallback = new BleScanCallback2(this);
        statusUpdater = new BtBlePermissionCallback(this, 0);
    }

    /**
     * The isFinishing guard avoids showing a window for an activity that is going away, which
     * Android rejects with a bad-token error. The positive button's listener is tagged 1, while
     * the location dialog in startLeScan uses tag 0 for its listener.
     */
    public final void showDisconnectDialog() {
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(StringResourceIds.str_prompt);
        builder.setMessage(StringResourceIds.str_disconnect);
        builder.setCancelable(true);
        builder.setPositiveButton(StringResourceIds.str_ok, new BtBleDialogClickListener(this, 1));
        builder.setNegativeButton(StringResourceIds.str_cancel, new DismissDialogListener(3));
        AlertDialog dialog = builder.create();
        HamUtils2.setDialogWindowType(dialog);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        HamUtils2.setDialogButtonFocus(dialog);
        HamUtils2.setDialogButtonColors(dialog);
    }

    /**
     * Every precondition is checked before the device list is touched, so a refused scan leaves
     * the previous results on screen. The checks are: the BLE hardware feature, an adapter from
     * bluetoothManager, Bluetooth switched on, and a saved state other than connecting or
     * connected.
     */
    public final void startLeScan() {
        if (!getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")) {
            Toast.makeText(this, "抱歉,您的设备不支持BLE蓝牙!", 0).show();
            CommonUtils.logInfo("ham_BtBleActivity", "startLeScan 抱歉,您的设备不支持BLE蓝牙!");
            return;
        }
        int sdkInt = Build.VERSION.SDK_INT;
        BluetoothAdapter adapter = getBluetoothAdapter();
        if (adapter == null) {
            CommonUtils.logInfo("ham_BtBleActivity", "startLeScan 未找到蓝牙适配器!");
            return;
        }
        if (!isBluetoothReady()) {
            CommonUtils.logInfo("ham_BtBleActivity", "startLeScan 蓝牙不可用状态!");
            return;
        }
        // The BluetoothProfile constants are 0 disconnected, 1 connecting, 2 connected and 3
        // disconnecting, so a saved value of 0 or 3 lets the scan go ahead and 1 or 2 only logs.
        int stateFlag = CommonUtils.getIntPref(BluetoothProfile.STATE_DISCONNECTED, "bluetooth_ble_saved_state");
        CommonUtils.logInfo("ham_BtBleActivity", "startLeScan stateFlag= " + stateFlag);
        if (stateFlag != BluetoothProfile.STATE_CONNECTING
                && stateFlag != BluetoothProfile.STATE_CONNECTED) {
            // The scan runs when the GPS provider is on, and also whenever the activity lacks
            // window focus. Only a focused activity with GPS off gets the dialog asking for
            // location, and only if the activity is not finishing.
            if (((LocationManager) getSystemService("location")).isProviderEnabled("gps") || !hasWindowFocus()) {
                statusUpdater.dispatchResultOnUi(1);
                foundDevices.clear();
                foundAddresses.clear();
                refreshDeviceList();
                if (deviceNumText != null) {
                    // After the clear this always reads as the list label followed by "(0)", so
                    // the count resets before any result of the new scan arrives.
                    String deviceText = getString(StringResourceIds.str_list) + "(" + foundDevices.size() + ")";
                    deviceNumText.setText(deviceText);
                }
                CommonUtils.logInfo("ham_BtBleActivity", "startLeScan 清空数据集 deviceArrayList.clear();!");
                // On Android 8.0 and later classic discovery is used, and its results come back as
                // broadcasts to discoveryReceiver, which is registered for those versions only.
                if (sdkInt >= Build.VERSION_CODES.O) {
                    CommonUtils.logInfo("ham_BtBleActivity", "SDK_INT >=26 [ android 8.0 ],使用 bluetoothAdapter.startDiscovery() 开始扫描 ");
                    adapter.startDiscovery();
                } else if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
                    BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
                    // modernScanCallback is created in onCreate on API 21 and later only, so this
                    // null check also covers a call made before onCreate has finished.
                    if (scanner != null && modernScanCallback != null) {
                        ArrayList<ScanFilter> filters = new ArrayList<>();
                        if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
                            // A ScanFilter built with no criteria matches every advertisement, so
                            // this list passes all devices through while still using the filtered
                            // startScan overload.
                            filters.add(new ScanFilter.Builder().build());
                        }
                        ScanSettings.Builder settingsBuilder = new ScanSettings.Builder();
                        settingsBuilder.setScanMode(ScanSettings.SCAN_MODE_LOW_POWER);
                        scanner.startScan(filters, settingsBuilder.build(), modernScanCallback);
                        CommonUtils.logInfo("ham_BtBleActivity", "SDK_INT >=21 [ android 5.0 ],使用 BluetoothLeScanner startScan 开始扫描 ");
                    } else {
                        CommonUtils.logError("ham_BtBleActivity", "SDK_INT >=21 [ android 5.0 ],BluetoothLeScanner is null  扫描器为空,无法扫描");
                    }
                } else {
                    CommonUtils.logInfo("ham_BtBleActivity", "startLeScan 开始扫描 ");
                    adapter.startLeScan(legacyScanCallback);
                }
                // Removing every pending callback and then posting a single new one restarts the
                // ten-second window on each scan, so back-to-back scans do not stack up several
                // timeouts.
                scanHandler.removeCallbacks(scanTimeoutTask);
                scanHandler.removeCallbacksAndMessages(null);
                scanHandler.postDelayed(scanTimeoutTask, 10000);
            } else if (isFinishing()) {
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(StringResourceIds.str_prompt);
                builder.setMessage(StringResourceIds.str_prompt_need_open_location_service);
                builder.setCancelable(true);
                builder.setPositiveButton(StringResourceIds.str_ok, new BtBleDialogClickListener(this, 0));
                builder.setNegativeButton(StringResourceIds.str_cancel, new DismissDialogListener(2));
                AlertDialog dialog = builder.create();
                HamUtils2.setDialogWindowType(dialog);
                dialog.show();
                dialog.setCanceledOnTouchOutside(true);
                HamUtils2.setDialogButtonFocus(dialog);
                HamUtils2.setDialogButtonColors(dialog);
            }
        } else {
            CommonUtils.logInfo("ham_BtBleActivity", "已经在扫描了,等上一次扫描完成才能开始下一次扫描!");
        }
    }

    /**
     * The timeout is cancelled before the scan stops, so scanTimeoutTask cannot fire later against
     * a scan that is already over; status code 0 is then posted to the UI.
     */
    public final void stopLeScan2() {
        CommonUtils.logInfo("ham_BtBleActivity", "stopLeScan() 移除自动停止扫描任务");
        scanHandler.removeCallbacks(scanTimeoutTask);
        scanHandler.removeCallbacksAndMessages(null);
        statusUpdater.dispatchResultOnUi(0);
        realStopScan2();
    }

    /**
     * Called from onCreate with the saved switch value, and presumably from functionSwitchListener
     * when the switch changes. true shows the UI, starts and binds the work service and registers
     * receivers. false hides the UI, stops scanning, disconnects, unbinds, stops the service and
     * unregisters both receivers.
     */
    public final void setBleEnabled(boolean enabled) {
        if (enabled) {
            if (settingButton != null) {
                settingButton.setVisibility(View.VISIBLE);
            }
            if (scrollView != null) {
                scrollView.setVisibility(View.VISIBLE);
            }
            if (deviceListView != null) {
                deviceListView.setVisibility(View.VISIBLE);
            }
            updateDeviceInfo();
            // Refreshed from preferences before binding, so these fields hold the saved device
            // before any connection attempt that reads them.
            savedDeviceName = CommonUtils.getStringPref("bluetooth_ble_name", null);
            savedMacAddress = CommonUtils.getStringPref("bluetooth_ble_mac_address", null);
            Intent serviceIntent = new Intent(this, BleWorkService.class);
            int sdkInt = Build.VERSION.SDK_INT;
            // Below 8.0 a plain startService is enough; from 8.0 a background start must be a
            // foreground start, or the system throws IllegalStateException.
            if (sdkInt < Build.VERSION_CODES.O) {
                startService(serviceIntent);
                CommonUtils.logInfo("ham_BtBleActivity", "startAndBindWorkService 8.0之前 startService ");
            } else {
                com.bumptech.glide.load.resource.bitmap.Api26Impl.startForegroundService(this, serviceIntent);
                CommonUtils.logInfo("ham_BtBleActivity", "startAndBindWorkService 8.0及之后 startForegroundService ");
            }
            CommonUtils.logInfo("ham_BtBleActivity", "startAndBindWorkService bindService ");
            serviceBound = bindService(serviceIntent, workServiceConnection, Context.BIND_IMPORTANT);
            // The null check keeps a repeated setBleEnabled(true) from registering a second
            // receiver, which would deliver every state change twice.
            if (stateReceiver == null) {
                stateReceiver = new BluetoothStateReceiver2(this, 0);
                IntentFilter stateFilter = new IntentFilter();
                stateFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
                registerReceiver(stateReceiver, stateFilter);
            }
            String savedMac = CommonUtils.getStringPref("bluetooth_ble_mac_address", null);
            // With no MAC saved, the picker activity is opened at once so the user can choose a
            // device to remember.
            if (TextUtils.isEmpty(savedMac)) {
                Intent pickerIntent = new Intent(this, PickBleDeviceActivity.class);
                pickerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(pickerIntent);
            }
            // onCreate calls registerDiscoveryReceiver as well; its own null check turns the
            // second call into a no-op.
            if (sdkInt >= Build.VERSION_CODES.O) {
                registerDiscoveryReceiver();
            }
        } else {
            if (settingButton != null) {
                settingButton.setVisibility(View.INVISIBLE);
            }
            if (scrollView != null) {
                scrollView.setVisibility(View.INVISIBLE);
            }
            if (deviceListView != null) {
                deviceListView.setVisibility(View.INVISIBLE);
            }
            if (deviceInfoText == null) {
                deviceInfoText = findViewById(ViewIds.bt_le_text_view_device_info);
            }
            if (deviceInfoText != null) {
                deviceInfoText.setText("");
            }
            // The order is stop the scan, disconnect GATT, then release the service, so the
            // connection is closed while the manager that holds it is still reachable.
            stopLeScan2();
            disconnectGatt();
            if (serviceBound) {
                unbindService(workServiceConnection);
                CommonUtils.logInfo("ham_BtBleActivity", "stopAndUnBindWorkService unbindService ");
                serviceBound = false;
            }
            // Only below 8.0 is stopService used. On later versions the foreground service is
            // stopped through bleWorkService itself, which happens only when a reference to it is
            // held.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                Intent stopIntent = new Intent(this, BleWorkService.class);
                stopService(stopIntent);
            }
            if (bleWorkService != null) {
                {
                    // Passing true also removes the ongoing notification the foreground service
                    // was showing.
                    bleWorkService.stopForeground(true);
                    CommonUtils.logInfo("ham_BtBleActivity", "stopAndUnBindWorkService stopForeground ");
                }

                bleWorkService.stopSelf();
                CommonUtils.logInfo("ham_BtBleActivity", "stopAndUnBindWorkService service.stopSelf() ");
            }
            // The receivers are set back to null so a later setBleEnabled(true) or
            // registerDiscoveryReceiver call registers them again instead of skipping.
            if (stateReceiver != null) {
                unregisterReceiver(stateReceiver);
                stateReceiver = null;
            }
            if (discoveryReceiver != null) {
                unregisterReceiver(discoveryReceiver);
                discoveryReceiver = null;
            }
        }
    }

    /**
     * 自动连接到 GATT
     */
    public final void autoConnectGatt2() {
        // The device is chosen in this order: cachedDevice, then savedBluetoothDevice (resolved
        // once from the saved MAC), then a fresh scan through checkPermissionsAndScan when neither
        // exists.
        if (isConnected) {
            CommonUtils.logInfo("ham_BtBleActivity", "autoConnectGatt() 已经处于 成功连接服务 状态了 ");
            return;
        }
        if (cachedDevice == null) {
            CommonUtils.logInfo("ham_BtBleActivity", "缓存的BluetoothDevice 为空 ");
            if (savedBluetoothDevice == null) {
                BluetoothDevice device = null;
                String savedMac = CommonUtils.getStringPref("bluetooth_ble_mac_address", null);
                if (TextUtils.isEmpty(savedMac)) {
                    CommonUtils.logInfo("ham_BtBleActivity", "savedMacAddress is null ");
                } else {
                    BluetoothAdapter adapter = getBluetoothAdapter();
                    if (adapter == null) {
                        CommonUtils.logInfo("ham_BtBleActivity", "BluetoothAdapter is null ");
                    } else {
                        // The validity result is only logged; the lookup below runs with the saved
                        // MAC either way.
                        if (BluetoothAdapter.checkBluetoothAddress(savedMac)) {
                            CommonUtils.logInfo("ham_BtBleActivity", savedMac + "蓝牙地址 正确有效 !");
                        } else {
                            CommonUtils.logError("ham_BtBleActivity", savedMac + "错误 蓝牙地址 无效 ! MacAddress error");
                        }
                        CommonUtils.logInfo("ham_BtBleActivity", "根据蓝牙mac地址 " + savedMac + " 获取设备 ");
                        device = adapter.getRemoteDevice(savedMac);
                        CommonUtils.logInfo("ham_BtBleActivity", "getSavedBluetoothDevice()  name= " + (device == null ? "" : device.getName()) + " mac= " + device.getAddress());
                    }
                }
                // This stays null when the MAC preference is empty or there is no adapter, so the
                // next call tries the lookup again.
                savedBluetoothDevice = device;
            }
            if (savedBluetoothDevice != null) {
                CommonUtils.logInfo("ham_BtBleActivity", "获得上次保存的蓝牙设备 开始连接 ");
                connectGatt(savedBluetoothDevice);
            } else if (isConnected) {
                showDisconnectDialog();
            } else {
                checkPermissionsAndScan();
            }
        } else {
            CommonUtils.logInfo("ham_BtBleActivity", "获得 缓存 的蓝牙设备 开始连接 ");
            connectGatt(cachedDevice);
        }
    }

    /**
     * Each action that would start a new connection or scan first checks isConnected and offers
     * the disconnect dialog instead, so a new attempt never starts over a live connection.
     */
    @Override
    public void onClick(View view) {
        int buttonId = view.getId();
        if (buttonId == ViewIds.bt_le_image_view_back) {
            // Both branches finish the activity; the switch state only decides whether a log line
            // is written first.
            if (functionSwitch != null && !functionSwitch.isChecked()) {
                CommonUtils.logInfo("ham_BtBleActivity", "蓝牙按键功能处于 关闭状态 ,退出应用");
                finish();
                return;
            }
            finish();
        } else if (buttonId == ViewIds.bt_le_image_view_setting) {
            startActivity(new Intent(this, SettingBleActivity.class));
        } else if (buttonId == ViewIds.bt_le_custom_view_device_connect_state) {
            if (isConnected) {
                showDisconnectDialog();
            } else if (TextUtils.isEmpty(CommonUtils.getStringPref("bluetooth_ble_mac_address", null))) {
                checkPermissionsAndScan();
            } else {
                autoConnectGatt2();
            }
        } else if (buttonId == ViewIds.bt_le_text_view_scan) {
            if (isConnected) {
                showDisconnectDialog();
            } else {
                checkPermissionsAndScan();
            }
        } else if (buttonId == ViewIds.bt_le_text_view_connect_other_device) {
            if (isConnected) {
                showDisconnectDialog();
            } else {
                Intent pickerIntent = new Intent(this, PickBleDeviceActivity.class);
                pickerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(pickerIntent);
            }
        } else if (buttonId == ViewIds.bt_le_text_view_device_num) {
            // A toggle between the device list and the connect-state view: exactly one of them is
            // left shown after each tap on the count text.
            if (deviceListView != null) {
                if (deviceListView.getVisibility() != View.GONE) {
                    deviceListView.setVisibility(View.GONE);
                    if (connStateView != null) {
                        connStateView.setVisibility(View.VISIBLE);
                    }
                } else {
                    deviceListView.setVisibility(View.VISIBLE);
                    if (connStateView != null) {
                        connStateView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.logInfo("ham_BtBleActivity", "onCreate()");
        setContentView(LayoutIds.activity_bt_le);
        primaryColor = getResources().getColor(ColorIds.colorPrimary);
        redColor = getResources().getColor(ColorIds.color_red);
        backButton = findViewById(ViewIds.bt_le_image_view_back);
        settingButton = findViewById(ViewIds.bt_le_image_view_setting);
        functionSwitch = findViewById(ViewIds.bt_le_switch_enable_button_function);
        scrollView = findViewById(ViewIds.bt_le_scroll_view);
        connStateView = findViewById(ViewIds.bt_le_custom_view_device_connect_state);
        if (screenUtil == null) {
            screenUtil = new HamUtils3(false);
        }
        ViewGroup.LayoutParams connParams = connStateView.getLayoutParams();
        int screenSize = getResources().getDisplayMetrics().widthPixels;
        // A square sized to the smaller of the screen width and half the height. For example,
        // 1080x2340 gives min(1080, 1170) = 1080, and 2340x1080 gives min(2340, 540) = 540. Small
        // screens override this with a fixed 42 px.
        connParams.width = Math.min(screenSize, getResources().getDisplayMetrics().heightPixels / 2);
        connParams.height = connParams.width;
        if (HamUtils3.isSmallScreen(this)) {
            connParams.width = 42;
            connParams.height = 42;
        }
        connStateView.setLayoutParams(connParams);
        progressBar = findViewById(ViewIds.bt_le_progressBar);
        progressBar.setVisibility(View.GONE);
        stateText = findViewById(ViewIds.bt_le_text_view_state);
        deviceInfoText = findViewById(ViewIds.bt_le_text_view_device_info);
        scanButton = findViewById(ViewIds.bt_le_text_view_scan);
        connectOtherButton = findViewById(ViewIds.bt_le_text_view_connect_other_device);
        deviceNumText = findViewById(ViewIds.bt_le_text_view_device_num);
        deviceListView = findViewById(ViewIds.bt_le_list_view);
        deviceListView.setOnItemClickListener(new PickListItemClickListener(this, 0));
        deviceAdapter = new BluetoothDeviceAdapter(this, foundDevices, 0);
        deviceListView.setAdapter(deviceAdapter);
        backButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        connectOtherButton.setOnClickListener(this);
        connStateView.setOnClickListener(this);
        deviceNumText.setOnClickListener(this);
        scanButton.setOnClickListener(this);

        scanPermissionLauncher = registerForActivityResult(multiPermissionContract,
                scanPermissionCallback);
        legacyPermissionLauncher = registerForActivityResult(legacyPermissionContract,
                legacyPermissionCallback);
        enableBtLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                enableBtCallback);
        connectPermissionLauncher = registerForActivityResult(connectPermissionContract,
                connectPermissionCallback);
        boolean savedSwitchState = CommonUtils.getBooleanPref("enable_bt_ble_button", false);
        // setChecked runs before the listener is attached, so restoring the saved state does not
        // fire functionSwitchListener and call setBleEnabled a second time.
        setBleEnabled(savedSwitchState);
        if (functionSwitch != null) {
            functionSwitch.setChecked(savedSwitchState);
            functionSwitch.setOnCheckedChangeListener(functionSwitchListener);
        }
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
            modernScanCallback = new BleScanCallback(this);
        }
        if (sdkInt >= Build.VERSION_CODES.O) {
            registerDiscoveryReceiver();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        CommonUtils.logInfo("ham_BtBleActivity", "onDestroy()");
        if (serviceBound) {
            unbindService(workServiceConnection);
            serviceBound = false;
        }
        if (stateReceiver != null) {
            unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }
        if (discoveryReceiver != null) {
            unregisterReceiver(discoveryReceiver);
            discoveryReceiver = null;
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (functionSwitch != null && !functionSwitch.isChecked()) {
                CommonUtils.logInfo("ham_BtBleActivity", "蓝牙按键功能处于 关闭状态 ,退出应用");
                finish();
                return true;
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        CommonUtils.logInfo("ham_BtBleActivity", "onNewIntent ");
    }

    /**
     * Shows a toast on every false result, including calls from realStopScan2, so a stop attempt
     * while Bluetooth is off also shows the message to the user.
     */
    public final boolean isBluetoothReady() {
        if (getBluetoothAdapter() == null) {
            Toast.makeText(this, StringResourceIds.str_your_device_does_not_support_bluetooth, Toast.LENGTH_SHORT).show();
            return false;
        } else if (!getBluetoothAdapter().isEnabled()) {
            Toast.makeText(this, StringResourceIds.str_please_turn_on_the_system_bluetooth_first, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * From Android 12 the new BLUETOOTH_SCAN and BLUETOOTH_CONNECT permissions are checked; below
     * it the location permissions that BLE scanning needed are checked instead. When anything is
     * missing, only the missing names are requested and the method returns without scanning, so
     * the scan waits for the launcher's callback.
     */
    public final void checkPermissionsAndScan() {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.S) {
            String[] permissions = new String[]{
                    "android.permission.BLUETOOTH",
                    "android.permission.BLUETOOTH_ADMIN",
                    "android.permission.BLUETOOTH_SCAN",
                    "android.permission.BLUETOOTH_CONNECT"};
            ArrayList<String> deniedPermissions = new ArrayList<>(permissions.length);
            int i = 0;
            int length = permissions.length;
            while (i < length) {
                String perm = permissions[i];
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                        deniedPermissions.add(perm);
                    }
                }
                i++;
            }
            int deniedCount = deniedPermissions.size();
            if (deniedCount > 0) {
                String[] deniedArray = deniedPermissions.toArray(new String[deniedCount]);
                try {
                    scanPermissionLauncher.launch(deniedArray);
                } catch (ActivityNotFoundException ex) {
                    CommonUtils.logException("ham_BtBleActivity", "Not found Activity can handle request permissions !", ex);
                }
                return;
            }
            startLeScan();
        } else {
            CommonUtils.logInfo("ham_BtBleActivity", "checkPermissionBeforeStartScanUnder31()");
            String[] permissions = new String[]{
                    "android.permission.BLUETOOTH",
                    "android.permission.BLUETOOTH_ADMIN",
                    "android.permission.ACCESS_COARSE_LOCATION",
                    "android.permission.ACCESS_FINE_LOCATION"};
            ArrayList<String> deniedPermissions = new ArrayList<>(permissions.length);
            int i = 0;
            int length = permissions.length;
            while (i < length) {
                String perm = permissions[i];
                // Below 6.0 permissions are granted at install time, so nothing is added here and
                // the scan starts directly.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                        deniedPermissions.add(perm);
                    }
                }
                i++;
            }
            int deniedCount = deniedPermissions.size();
            if (deniedCount > 0) {
                String[] deniedArray = deniedPermissions.toArray(new String[deniedCount]);
                try {
                    legacyPermissionLauncher.launch(deniedArray);
                } catch (ActivityNotFoundException ex) {
                    CommonUtils.logException("ham_BtBleActivity", "Not found Activity can handle request permissions !", ex);
                }
                return;
            }
            startLeScan();
        }
    }

    /**
     * Returns without connecting when Bluetooth is unavailable: it only asks for Bluetooth to be
     * turned on, so the caller has to try connecting again later. The scan is stopped before
     * connecting, and status code 4 is posted only when a manager exists to receive the connect
     * call.
     */
    public final void connectGatt(BluetoothDevice targetDevice) {
        if (targetDevice == null) {
            CommonUtils.logInfo("ham_BtBleActivity", "connectGatt 目标设备为空!");
            return;
        }
        if (!isBluetoothReady()) {
            forceEnableBluetooth();
            return;
        }
        stopLeScan2();
        if (bluetoothManager != null) {
            CommonUtils.logInfo("ham_BtBleActivity", "connectGatt ,开始连接;");
            bluetoothManager.connect(targetDevice);
            statusUpdater.dispatchResultOnUi(4);
        }
    }

    public final void disconnectGatt() {
        if (bluetoothManager != null) {
            CommonUtils.logInfo("ham_BtBleActivity", "disConnectGatt 请求断开 GATT 连接");
            // The GATT object is read from the manager, so nothing is disconnected before a
            // connection has created it; status code 8 is still posted to the UI.
            BluetoothGatt gatt = bluetoothManager.gatt;
            if (gatt != null) {
                gatt.disconnect();
                CommonUtils.logInfo("ham_bt_ble", "disConnectGatt() 断开连接 GATT 协议 ;");
            }
            statusUpdater.dispatchResultOnUi(8);
        }
    }

    public final BluetoothAdapter getBluetoothAdapter() {
        // Every scan, stop and connect path gets its adapter here, so they all bail out until
        // bluetoothManager has been assigned.
        return bluetoothManager != null ? bluetoothManager.adapter : null;
    }

    /**
     * Keyed by address: a MAC already seen in this scan is ignored even if its name changed, and
     * only a new address posts status code 2 to the UI.
     */
    public final void addFoundDevice(BluetoothDevice foundDevice) {
        String deviceAddress = foundDevice.getAddress();
        if (!foundAddresses.contains(deviceAddress)) {
            foundAddresses.add(deviceAddress);
            BtBean deviceBean = new BtBean();
            deviceBean.setBtName(foundDevice.getName());
            deviceBean.setBtAddress(deviceAddress);
            deviceBean.setDevice(foundDevice);
            foundDevices.add(deviceBean);
            statusUpdater.dispatchResultOnUi(2);
        }
    }

    /**
     * Follows the same three SDK branches as startLeScan, so each scan is stopped through the API
     * that started it: cancelDiscovery on 8.0 and later, BluetoothLeScanner.stopScan from 5.0, and
     * stopLeScan before that.
     */
    public final void realStopScan2() {
        BluetoothAdapter adapter = getBluetoothAdapter();
        if (adapter == null) {
            CommonUtils.logInfo("ham_BtBleActivity", "realStopScan() 未找到蓝牙适配器!");
            return;
        }
        if (!isBluetoothReady()) {
            CommonUtils.logInfo("ham_BtBleActivity", "realStopScan() 蓝牙不可用状态!");
            return;
        }
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.O) {
            CommonUtils.logInfo("ham_BtBleActivity", "realStopScan() SDK_INT >=26 [ android 8.0 ],使用 bluetoothAdapter.cancelDiscovery() 停止扫描 ");
            adapter.cancelDiscovery();
        } else if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
            BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
            if (scanner != null && modernScanCallback != null) {
                scanner.stopScan(modernScanCallback);
                CommonUtils.logInfo("ham_BtBleActivity", "realStopScan() SDK_INT >=21 [ android 5.0 ],BluetoothLeScanner stopScan 停止扫描BLE蓝牙");
            } else {
                CommonUtils.logError("ham_BtBleActivity", "realStopScan() SDK_INT >=21 [ android 5.0 ],BluetoothLeScanner is null  扫描器为空");
            }
        } else {
            CommonUtils.logInfo("ham_BtBleActivity", "realStopScan() BluetoothAdapter.stopLeScan 停止扫描BLE蓝牙");
            adapter.stopLeScan(legacyScanCallback);
        }
    }

    /**
     * Both views can be null if this runs before onCreate has set them up; it then only logs, and
     * the list on screen catches up at the next refresh.
     */
    public final void refreshDeviceList() {
        if (deviceListView == null) {
            CommonUtils.logInfo("ham_BtBleActivity", "refresh() error ,listView == null ");
            return;
        }
        if (deviceAdapter == null) {
            CommonUtils.logInfo("ham_BtBleActivity", "refresh() error , btDeviceAdapter == null");
            return;
        }
        deviceAdapter.notifyDataSetChanged();
        CommonUtils.logInfo("ham_BtBleActivity", "refresh() : notifyDataSetChanged()");
    }

    /**
     * The FOUND action delivers the devices that startDiscovery finds on 8.0 and later; the
     * STARTED and FINISHED actions frame each discovery run.
     */
    public final void registerDiscoveryReceiver() {
        if (discoveryReceiver == null) {
            discoveryReceiver = new BluetoothStateReceiver2(this, 1);
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.bluetooth.adapter.action.DISCOVERY_STARTED");
            filter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
            filter.addAction("android.bluetooth.device.action.FOUND");
            filter.addAction("android.bluetooth.adapter.action.SCAN_MODE_CHANGED");
            registerReceiver(discoveryReceiver, filter);
        }
    }

    public final void forceEnableBluetooth() {
        BluetoothAdapter adapter = getBluetoothAdapter();
        if (adapter == null) {
            return;
        }
        // From Android 12 the adapter cannot be toggled without BLUETOOTH_CONNECT, so the method
        // asks for it and returns. The user has to retry after granting it.
        if (ContextCompat.checkSelfPermission(this, "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                try {
                    connectPermissionLauncher.launch("android.permission.BLUETOOTH_CONNECT");
                } catch (ActivityNotFoundException ex) {
                    CommonUtils.logException("ham_BtBleActivity", "Not found Activity can handle request permissions !", ex);
                }
                return;
            }
        }
        // enable() returns false when the system refuses the request; only then is the user asked
        // through a system intent.
        boolean enabled = adapter.enable();
        LogHelper.logFlag("强制打开蓝牙是否成功 =", "ham_BtBleActivity", enabled);
        if (!enabled) {
            CommonUtils.logInfo("ham_BtBleActivity", "强制打开蓝牙失败 让用户主动打开");
            try {
                Intent intent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // setAction replaces the action given to the constructor, so the intent actually
                // launched is the discoverable request, with a duration of 120 seconds.
                intent.setAction("android.bluetooth.adapter.action.REQUEST_DISCOVERABLE");
                intent.putExtra("android.bluetooth.adapter.extra.DISCOVERABLE_DURATION", 120);
                enableBtLauncher.launch(intent);
            } catch (Exception e) {
                CommonUtils.logError("ham_BtBleActivity", "requestBluetoothEnable " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新设备信息
     */
    public final void updateDeviceInfo() {
        if (deviceInfoText == null) {
            return;
        }
        if (cachedDevice == null) {
            // These locals hide the fields of the same names, so this branch always reads fresh
            // preference values and leaves the fields unchanged.
            String savedDeviceName = CommonUtils.getStringPref("bluetooth_ble_name", null);
            String savedMacAddress = CommonUtils.getStringPref("bluetooth_ble_mac_address", null);
            if (TextUtils.isEmpty(savedDeviceName) && TextUtils.isEmpty(savedMacAddress)) {
                deviceInfoText.setText("");
                return;
            }
            if (TextUtils.isEmpty(savedDeviceName)) {
                deviceInfoText.setText(savedMacAddress);
            } else {
                deviceInfoText.setText(savedDeviceName);
            }
        } else {
            String name = cachedDevice.getName();
            if (TextUtils.isEmpty(name)) {
                if (TextUtils.isEmpty(savedDeviceName)) {
                    deviceInfoText.setText(cachedDevice.getAddress());
                } else {
                    deviceInfoText.setText(savedDeviceName);
                }
            } else {
                deviceInfoText.setText(name);
            }
        }
    }
}
