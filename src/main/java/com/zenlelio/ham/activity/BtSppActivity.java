/*
 * Shows which Bluetooth device is connected, as a single text label. Between onCreate and
 * onDestroy, bluetoothReceiver is registered for A2DP connection-state and adapter on/off
 * broadcasts. On API 31 and above, if BLUETOOTH_CONNECT is not granted, onCreate asks for it
 * through permissionLauncher, whose result goes to permissionCallback, and returns without filling
 * the label. In every other case the label is filled once, at the end of onCreate.
 */
package com.zenlelio.ham.activity;

import android.Manifest;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.bluetooth.SharedBtHolder;
import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;
import app.util.CommonUtils;
import app.util.ConnectionState;

import com.bumptech.glide.ScreenCallback;
import com.bumptech.glide.manager.DeviceBroadcastReceiver;
import com.zenlelio.ham.base.BaseActivity;

public class BtSppActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    public AppCompatTextView connectStateText;

    public final ConnectionState connectionHelper = new ConnectionState();

    public final ScreenCallback permissionCallback = new ScreenCallback(6, this);
    public final ActivityResultContracts.RequestMultiplePermissions permissionContract = new ActivityResultContracts.RequestMultiplePermissions();
    public ActivityResultLauncher permissionLauncher = null;
    /**
     * Null until onCreate registers it, and set back to null by onDestroy after unregistering.
     */
    public DeviceBroadcastReceiver bluetoothReceiver;

    /**
     * Builds the label as the connected text followed by name and address, e.g.
     * "Radio(00:11:22:33:44:55)". SharedBtHolder is tried first and kotlin.collections.FrequencyStore.connectedHeadset() is
     * the fallback. Does nothing until connectStateText is bound.
     */
    public final void updateConnectionState() {
        if (connectStateText != null) {
            // A device that is still connecting counts here as well, so the label can name a
            // device before its connection has completed.
            BluetoothDevice device = SharedBtHolder.manager.connectingDevice;
            if (device == null) {
                device = kotlin.collections.FrequencyStore.connectedHeadset();
            }
            if (device != null) {
                StringBuilder builder = new StringBuilder();
                builder.append(getString(StringResourceIds.str_connected));
                // On API 31 and above, getName and getAddress need BLUETOOTH_CONNECT, which is why
                // onCreate checks that permission before calling this method. If getName returns
                // null, the label shows the text "null".
                builder.append(device.getName());
                builder.append("(");
                builder.append(device.getAddress());
                builder.append(")");
                connectStateText.setText(builder.toString());
            } else {
                // This call uses the resource-id overload of setText, so the TextView looks up the
                // string itself.
                connectStateText.setText(StringResourceIds.str_disconnected);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_bt_spp);

        AppCompatImageView back = findViewById(ViewIds.bt_spp_image_view_back);
        back.setOnClickListener(new ActionClickListener(0, this));

        connectStateText = findViewById(ViewIds.bt_spp_text_view_connect_state);

        // Registered during onCreate because the Activity Result API rejects registrations made
        // after the activity has started.
        permissionLauncher = registerForActivityResult(permissionContract, permissionCallback);

        // The null guard keeps the receiver from being registered twice on one instance.
        if (bluetoothReceiver == null) {
            bluetoothReceiver = new DeviceBroadcastReceiver(1, this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            registerReceiver(bluetoothReceiver, filter);
        }
        // This branch runs only on API 31 and above, so the inner API 23 check always holds when
        // it is reached; checkSelfPermission itself needs API 23.
        if (Build.VERSION.SDK_INT >= 31) {
            if (Build.VERSION.SDK_INT >= 23) {
                String permission = Manifest.permission.BLUETOOTH_CONNECT;
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    String[] permissions = {permission};
                    try {
                        permissionLauncher.launch(permissions);
                    } catch (ActivityNotFoundException e) {
                        String tag = "ham_BtSPPActivity";
                        CommonUtils.logException(tag, "Not found Activity can handle request permission!", e);
                    }
                    // Returning here skips updateConnectionState. The label is left as the layout
                    // set it until some other caller refreshes it.
                    return;
                }
            }
        }
        updateConnectionState();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The guard stops a second unregister; unregisterReceiver throws IllegalArgumentException
        // for a receiver that is not registered.
        if (bluetoothReceiver != null) {
            unregisterReceiver(bluetoothReceiver);
            bluetoothReceiver = null;
        }
    }

}
