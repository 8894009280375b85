/*
 * Listens for Bluetooth broadcasts on behalf of BtBleActivity and turns them into UI changes and
 * calls back into that activity. The `kind` value picks one of two jobs. With kind 0 it reacts to
 * adapter on/off transitions: it updates the status label, starts an automatic GATT connect once
 * the adapter is on, stops LE scanning while it turns off, and unlocks the controls when it is
 * off. With any other kind it reacts to discovery broadcasts and hands each found device to the
 * activity. It reads and writes the activity's view fields directly and null-checks each one
 * before use.
 */
package com.zenlelio.ham.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.res.StringResourceIds;
import app.util.CommonUtils;

/**
 * BtBleActivity 的广播接收器：kind=0 监听蓝牙开关状态，其他 监听扫描发现的设备。
 */
public final class BluetoothStateReceiver2 extends BroadcastReceiver {
    /**
     * Activity whose views and methods every branch drives; the receiver keeps no state of its own
     * beyond this and kind.
     */
    public final BtBleActivity activity;
    /**
     * 0 selects the adapter-state branch; every other value, not only 1, selects the discovery
     * branch.
     */
    public final int kind;

    public BluetoothStateReceiver2(BtBleActivity activity, int kind) {
        super();
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        BtBleActivity a = this.activity;
        switch (kind) {
            case 0: {
                String action = intent.getAction();
                // Any other action reaching a kind-0 receiver is ignored.
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                    // The -1 fallback for a missing extra matches no case below, so such an intent
                    // changes nothing.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                    switch (state) {
                        // Every state that touches the label sets it to redColor, so the colour
                        // alone does not separate on from off.
                        case BluetoothAdapter.STATE_TURNING_ON:
                            CommonUtils.logInfo("ham_BtBleActivity", "BluetoothAdapter.STATE_TURNING_ON 检测到 蓝牙正在打开...");
                            if (a.stateText != null) {
                                a.stateText.setText(StringResourceIds.str_bluetooth_turning_on);
                                a.stateText.setTextColor(a.redColor);
                            }
                            break;
                        case BluetoothAdapter.STATE_ON:
                            CommonUtils.logInfo("ham_BtBleActivity", "BluetoothAdapter.STATE_ON 检测到 蓝牙已打开");
                            if (a.stateText != null) {
                                a.stateText.setText(StringResourceIds.str_bluetooth_state_on);
                                a.stateText.setTextColor(a.redColor);
                            }
                            // The label is updated first, then the connect attempt starts, so the
                            // user sees the on state even if connecting takes a while.
                            a.autoConnectGatt2();
                            break;
                        // This case and the other connection-state cases below only log; they
                        // touch no view and call nothing.
                        case BluetoothAdapter.STATE_CONNECTED:
                            CommonUtils.logInfo("ham_BtBleActivity", "BluetoothAdapter.STATE_CONNECTED 检测到 蓝牙已连接 ");
                            break;
                        case BluetoothAdapter.STATE_DISCONNECTED:
                            CommonUtils.logInfo("ham_BtBleActivity", "BluetoothAdapter.STATE_DISCONNECTED 检测到 蓝牙已断开连接!!");
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            CommonUtils.logInfo("ham_BtBleActivity", "BluetoothAdapter.STATE_TURNING_ON 检测到 蓝牙正在关闭...");
                            if (a.stateText != null) {
                                a.stateText.setText(StringResourceIds.str_bluetooth_turning_off);
                                a.stateText.setTextColor(a.redColor);
                            }
                            // Scanning is stopped while the adapter is still going down, before
                            // the off state arrives.
                            a.stopLeScan2();
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            CommonUtils.logInfo("ham_BtBleActivity", "BluetoothAdapter.STATE_OFF 检测到 蓝牙已被关闭!!");
                            if (a.stateText != null) {
                                a.stateText.setText(StringResourceIds.str_bluetooth_not_enabled);
                                a.stateText.setTextColor(a.redColor);
                            }
                            // With the adapter off, the scan, connection-state and connect-other
                            // controls are re-enabled and the progress bar is hidden, so the user
                            // can act again.
                            if (a.scanButton != null)
                                a.scanButton.setEnabled(true);
                            if (a.connStateView != null)
                                a.connStateView.setEnabled(true);
                            if (a.connectOtherButton != null)
                                a.connectOtherButton.setEnabled(true);
                            if (a.progressBar != null)
                                a.progressBar.setVisibility(View.GONE);
                            break;
                        case BluetoothAdapter.STATE_CONNECTING:
                            CommonUtils.logInfo("ham_BtBleActivity", "BluetoothAdapter.STATE_CONNECTING 检测到 蓝牙正在连接...");
                            break;
                        case BluetoothAdapter.STATE_DISCONNECTING:
                            CommonUtils.logInfo("ham_BtBleActivity", "BluetoothAdapter.STATE_DISCONNECTING 检测到 蓝牙正在断开连接...");
                            break;
                    }
                }
                break;
            }
            default: {
                int i = BtBleActivity.DEFAULT_FLAGS;
                a.getClass();
                String action = intent.getAction();
                // Discovery start and finish are accepted but do nothing; only found devices have
                // an effect.
                if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {

                } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {

                } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    // Intents without a device extra are dropped without logging.
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (device != null) {
                        CommonUtils.logInfo("ham_BtBleActivity", "scanReceive: device.getType= " + device.getType() + ",name= " + device.getName() + ",mac= " + device.getAddress());
                        // Every found broadcast is forwarded, so a device seen twice during one
                        // scan reaches addFoundDevice twice.
                        a.addFoundDevice(device);
                    }
                }
                break;
            }
        }
    }
}
