/*
 * Follows Bluetooth adapter, A2DP, ACL and SCO broadcasts to switch app audio between the phone
 * and a headset and to keep the shared SPP manager's socket and cached device current. A classic
 * or dual-mode device connecting at ACL level sets the Bluetooth flag, starts SCO and reloads four
 * sound holders with 0; adapter shutdown or ACL disconnect undoes this through
 * resetBluetoothAudio, which reloads them with 3, followed by recreateAudioTrack. An A2DP connect
 * caches the device and saves its address to preferences, while A2DP disconnecting or disconnected
 * clears the cache. SCO state changes are only logged.
 */
package com.zenlelio.ham.receiver;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.Toast;

import app.res.StringResourceIds;

import app.bluetooth.BtSppManager;
import app.bluetooth.SharedBtHolder;

import app.digest.AppHelper;

import app.util.InstanceHolder;
import app.util.CommonUtils;
import app.util.HamUtils2;
import app.util.HamUtils3;
import app.util.NetworkUnavailableTone;
import app.util.SharedHolder;

import com.renronor.idtma.codec.CSAudioPlay;
import com.renronor.idtma.media.CSMediaCtrl;
import com.renronor.idtma.media.MediaState;
import com.zenlelio.ham.app.App;

import kotlin.collections.FrequencyStore;

/**
 * 接收蓝牙连接状态广播
 */
public class BluetoothStateReceiver extends BroadcastReceiver {

    /**
     * Reverses the SCO setup done on ACL connect: clears CSMediaCtrl.BluetoothFlag, releases SCO,
     * then reloads the same four sound holders with 3 instead of the 0 used when headset audio is
     * enabled. Both callers run recreateAudioTrack right after it.
     */
    public static void resetBluetoothAudio() {
        // 回退蓝牙音频
        CSMediaCtrl.BluetoothFlag = false;
        // 释放蓝牙SCO
        AppHelper.getInstance().releaseScoAudio();
        // 恢复系统原声音
        InstanceHolder.INSTANCE.load(App.instance, 3);
        NetworkUnavailableTone.loadSounds(App.instance, 3);
        HamUtils2.serviceRegistry.loadSounds(App.instance, 3);
        SharedHolder.instance.loadSounds(App.instance, 3);
    }

    /**
     * Rebuilds playback only when the track uses stream type 0, AudioManager.STREAM_VOICE_CALL,
     * leaving music-stream playback untouched; after release the track is recreated only if
     * MediaState reports audio active, otherwise it stays released.
     */
    public static void recreateAudioTrack() {
        // 如果当前为通话音频
        if (CSAudioPlay.getInstance().getStreamType() == 0) {
            CSAudioPlay.getInstance().release();
            if (MediaState.getAudioState()) {
                CSAudioPlay.getInstance().createAudioTrack(-1);
            }
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        CommonUtils.logInfo("ham_BluetoothStateRec", "action:" + action);

        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            // A missing extra gives -1, which matches no case and ends in the default branch.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
            switch (state) {
                case BluetoothAdapter.STATE_ON:
                    CommonUtils.logInfo("ham_BluetoothStateRec", "蓝牙被打开!!");
                    // The flag takes FrequencyStore.isHeadsetConnected()'s result here, unlike the ACL path, which forces it to
                    // true.
                    CSMediaCtrl.BluetoothFlag = FrequencyStore.isHeadsetConnected();
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                    // 蓝牙正在打开...
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    CommonUtils.logInfo("ham_BluetoothStateRec", "蓝牙正在关闭...");
                    // The audio teardown runs while the adapter is still turning off; the later
                    // STATE_OFF broadcast only logs.
                    resetBluetoothAudio();
                    recreateAudioTrack();
                    break;
                case BluetoothAdapter.STATE_OFF:
                    CommonUtils.logInfo("ham_BluetoothStateRec", "蓝牙已被关闭!!");
                    break;
                case BluetoothAdapter.STATE_CONNECTED:
                    CommonUtils.logInfo("ham_BluetoothStateRec", "蓝牙已连接 ");
                    break;
                case BluetoothAdapter.STATE_DISCONNECTED:
                    CommonUtils.logInfo("ham_BluetoothStateRec", "蓝牙已断开连接!!");
                    break;
                default:
                    break;
            }
        } else if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            // A missing state extra defaults to 0, which equals STATE_DISCONNECTED and so clears
            // the cached device.
            int state = intent.getIntExtra(BluetoothA2dp.EXTRA_STATE, 0);
            switch (state) {
                case BluetoothA2dp.STATE_DISCONNECTED:
                    CommonUtils.logInfo("ham_BluetoothStateRec", "A2DP连接状态改变 a2dp connection state:" + state + " 已断开");
                    SharedBtHolder.manager.connectingDevice = null;
                    break;
                case BluetoothA2dp.STATE_CONNECTED:
                    CommonUtils.logInfo("ham_BluetoothStateRec", "A2DP连接状态改变 a2dp connection state:" + state + " 已连接");
                    BluetoothDevice connectedDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (connectedDevice == null) {
                        CommonUtils.logError("ham_BluetoothStateRec", "A2DP连接状态改变,出错了,蓝牙设备对象为空!");
                    } else {
                        int btType = connectedDevice.getType();
                        CommonUtils.logInfo("ham_BluetoothStateRec", "A2DP已连接,蓝牙类型:" + btType + "(0:未知 1:经典 2:BLE 3:双类型 支持经典蓝牙(BR/EDR)和低功耗蓝牙(BLE))");

                        {// 设备连接,初始化Socket
                            BtSppManager sppManager = SharedBtHolder.manager;
                            // A socket is opened only when no device is cached yet, so a repeated
                            // A2DP connect while a device is already cached opens none; the cache
                            // is overwritten with the new device in both cases.
                            if (sppManager.connectingDevice == null) {
                                sppManager.createRfCommSocket(connectedDevice);
                            }

                            // A2DP 连接成功，把已经连接的蓝牙设备缓存起来
                            sppManager.connectingDevice = connectedDevice;
                            CommonUtils.logInfo("ham_BluetoothStateRec", "A2DP已连接,把已经连接的蓝牙设备缓存起来");
                            // 当用户连接蓝牙设备以后，保存地址到 SharedPreferences
                            CommonUtils.saveString("saved_bluetooth_device_spp_address", connectedDevice.getAddress());
                            CommonUtils.logInfo("ham_BluetoothStateRec", "A2DP已连接,把" + connectedDevice.getAddress() + "保存到 SharedPreferences ");
                        }
                    }
                    break;
                case BluetoothA2dp.STATE_CONNECTING:
                    // 在连接过程中。
                    break;
                case BluetoothA2dp.STATE_DISCONNECTING:
                    // 在断开连接过程中。
                    SharedBtHolder.manager.connectingDevice = null;
                    break;
                default:
                    break;
            }
        } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
            // 蓝牙连接成功
            CommonUtils.logInfo("ham_BluetoothStateRec", "蓝牙连接成功,ACTION_ACL_CONNECTED");
            BluetoothDevice connectedDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (connectedDevice == null) {
                CommonUtils.logError("ham_BluetoothStateRec", "蓝牙连接成功,出错了,蓝牙设备对象为空!");
            } else {
                int btType = connectedDevice.getType();
                CommonUtils.logInfo("ham_BluetoothStateRec", "蓝牙连接成功,蓝牙类型:" + btType + "(0:未知 1:经典 2:BLE 3:双类型 支持经典蓝牙(BR/EDR)和低功耗蓝牙(BLE))");
                // Unknown and LE-only devices are logged and skipped entirely: no socket, no SCO
                // and no track rebuild. Only classic and dual-mode devices continue below.
                if (btType == BluetoothDevice.DEVICE_TYPE_UNKNOWN) {
                    CommonUtils.logInfo("ham_BluetoothStateRec", "蓝牙连接成功,ACTION_ACL_CONNECTED,但是 未知蓝牙类型,不进sco模式");
                } else if (btType == BluetoothDevice.DEVICE_TYPE_LE) {
                    CommonUtils.logInfo("ham_BluetoothStateRec", "蓝牙连接成功,ACTION_ACL_CONNECTED,但是 BLE 类型,不进sco模式");
                } else {
                    // 经典蓝牙或双类型

                    // 设备名称
                    String connectedDeviceName = connectedDevice.getName();
                    CommonUtils.logInfo("ham_BluetoothStateRec", "蓝牙连接成功, Device:" + connectedDeviceName + "(address=" + connectedDevice.getAddress() + ")");
                    {// 设备连接,初始化Socket
                        BtSppManager sppManager = SharedBtHolder.manager;

                        // This path checks the manager's addresses collection rather than
                        // connectingDevice, so a socket is created only for an address not already
                        // in that collection.
                        if (!sppManager.addresses.contains(connectedDevice.getAddress())) {
                            sppManager.createRfCommSocket(connectedDevice);
                        }
                    }

                    // PTT-120 虽然是双类型，但是没有麦克
                    if ("PTT-120".equals(connectedDeviceName)) {
                        CommonUtils.logInfo("ham_BluetoothStateRec", "蓝牙连接成功,PTT-120 这个普莱美的蓝牙PTT通话控制键，虽然是双类型，但是没有麦克,不能进sco模式");
                    } else {
                        // 判断系统是否支持蓝牙SCO录音
                        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                        // If SCO recording is unsupported the user sees a toast and the flag and
                        // sound holders stay as they were, but the music-stream track check
                        // further down still runs.
                        if (!audioManager.isBluetoothScoAvailableOffCall()) {
                            // 系统不支持使用蓝牙SCO
                            Toast.makeText(context, StringResourceIds.str_the_system_does_not_support_bluetooth_sco_recording, Toast.LENGTH_SHORT).show();
                        } else {
                            // 强制关闭扬声器
                            HamUtils3.closeSpeakerphone(context);

                            // 使用蓝牙SCO
                            CSMediaCtrl.BluetoothFlag = true;
                            AppHelper.getInstance().initScoAudio();
                            InstanceHolder.INSTANCE.load(App.instance, 0);
                            NetworkUnavailableTone.loadSounds(App.instance, 0);
                            HamUtils2.serviceRegistry.loadSounds(App.instance, 0);
                            SharedHolder.instance.loadSounds(App.instance, 0);
                        }
                        // 蓝牙连接成功以后，也把audio重建一下
                        // 如果当前为系统音乐音频
                        if (CSAudioPlay.getInstance().getStreamType() == AudioManager.STREAM_MUSIC) {
                            CSAudioPlay.getInstance().release();
                            if (MediaState.getAudioState()) {
                                CSAudioPlay.getInstance().createAudioTrack(-1);
                            }
                        }
                    }
                }
            }
        } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
            CommonUtils.logInfo("ham_BluetoothStateRec", "蓝牙连接 断开,ACTION_ACL_DISCONNECTED");
            // ACL disconnect runs the same teardown as adapter TURNING_OFF for every device type,
            // including unknown or LE devices that never started SCO.
            resetBluetoothAudio();
            recreateAudioTrack();
        } else if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(action)) {
            int scoAudioState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
            CommonUtils.logInfo("ham_BluetoothStateRec", "蓝牙SCO状态发生变化,scoAudioState==" + scoAudioState);
            // SCO channel changes are only logged together with the current flag value; no state
            // changes in this branch.
            if (scoAudioState == AudioManager.SCO_AUDIO_STATE_CONNECTED) {// 成功
                CommonUtils.logInfo("ham_BluetoothStateRec", "蓝牙SCO 音频通道 已 建立,CSMediaCtrl.BluetoothFlag ==" + CSMediaCtrl.BluetoothFlag);
            } else if (scoAudioState == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) { // 失败
                CommonUtils.logInfo("ham_BluetoothStateRec", "蓝牙SCO 音频通道 未 建立,CSMediaCtrl.BluetoothFlag ==" + CSMediaCtrl.BluetoothFlag);
            } else if (scoAudioState == AudioManager.SCO_AUDIO_STATE_CONNECTING) { // 建立中
                CommonUtils.logInfo("ham_BluetoothStateRec", "蓝牙SCO 音频通道 正在建立...");
            }
        }
    }
}
