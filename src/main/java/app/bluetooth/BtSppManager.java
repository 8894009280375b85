/*
 * Tracks Bluetooth SPP devices and turns the control frames they send into broadcast Intents.
 * createRfCommSocket records a device's name and address, makes an SPP socket for it and hands
 * that socket to a BtSocketThread in connect mode. The socket threads later add the name to
 * connectedNames, or remove the entries on failure. Reader threads call dispatchCommand, which
 * matches the received text or leading bytes to an action and sends it through sendAction. The
 * lists are plain ArrayLists changed from the caller and from the socket threads.
 */
package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;

import com.zenlelio.ham.app.App;

import app.util.CommonUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.UUID;

/**
 * 管理蓝牙 SPP 板卡的连接，并把板卡发来的控制命令转成广播
 */
public final class BtSppManager {

    /**
     * These lists are kept in step by createRfCommSocket and the socket threads: names and addresses
     * when a socket is made, connectedNames once connect() succeeds.
     */
    public final ArrayList<String> addresses = new ArrayList<>();
    public final ArrayList<String> names = new ArrayList<>();
    public final ArrayList<String> connectedNames = new ArrayList<>();
    public android.bluetooth.BluetoothDevice connectingDevice;
    public final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Counts connect failures and picks the RFCOMM port for the next retry in BtSocketThread.
     */
    public int reconnectCount = 0;


    /**
     * Optional context for broadcasts, held weakly. When it is null or cleared, sendAction uses
     * App.instance instead.
     */
    public WeakReference contextRef = null;


    public static void closeSocket(BtSppManager btSppManager, BluetoothSocket btSocket, String deviceName) {
        // A null socket is skipped. A close failure is logged and swallowed, so callers go on to
        // clear the lists either way.
        if (null != btSocket) {
            // 关闭套接字
            try {
                CommonUtils.logInfo("ham_btSPP", "关闭 " + deviceName + " 套接字");
                btSocket.close();
            } catch (IOException e) {
                CommonUtils.logError("ham_btSPP", "关闭 " + deviceName + " 套接字,出现异常");
                e.printStackTrace();
            }
        }
    }


    /**
     * Whole-string matches are tried first and win over the byte checks, so a frame that matches a
     * string is never also judged by its first two bytes. The byte checks compare raw values: 'S'
     * followed by byte 0 means press and by byte 1 means release, while '#' followed by the letter
     * p or r does the same. The length check guards arrays shorter than two bytes. Input that
     * matches nothing sends no broadcast.
     */
    public static void dispatchCommand(BtSppManager bm, byte[] bytes, String hexStr) {

        if ("C:SOS*".equals(hexStr)) {
            bm.sendAction("com.talkpod.sos.long");
            return;
        }

        if ("C:VM*".equals(hexStr)) {
            bm.sendAction("com.talkpod.channel.left");
            return;
        }

        if ("C:VP*".equals(hexStr)) {
            bm.sendAction("com.talkpod.channel.right");
            return;
        }

        // Each group lists several spellings of the same press or release command, and any one of
        // them sends the same action.
        if ("C:BRGIN*".equals(hexStr) ||
                "+PTT=P".equals(hexStr) ||
                "AT+P=P".equals(hexStr) ||
                "PTT-Z=P".equals(hexStr)) {
            bm.sendAction("com.talkpod.ptt.down");
        } else if ("C:END*".equals(hexStr) ||
                "+PTT=R".equals(hexStr) ||
                "AT+R=R".equals(hexStr) ||
                "PTT-Z=R".equals(hexStr)) {
            bm.sendAction("com.talkpod.ptt.up");
        } else if (bytes.length >= 2 && 'S' == bytes[0] && 0 == bytes[1]) {
            bm.sendAction("com.talkpod.ptt.down");
        } else if (bytes.length >= 2 && 'S' == bytes[0] && 1 == bytes[1]) {
            bm.sendAction("com.talkpod.ptt.up");
        } else if (bytes.length >= 2 && '#' == bytes[0] && 'p' == bytes[1]) {
            bm.sendAction("com.talkpod.ptt.down");
        } else if (bytes.length >= 2 && '#' == bytes[0] && 'r' == bytes[1]) {
            bm.sendAction("com.talkpod.ptt.up");
        }
    }


    public void createRfCommSocket(BluetoothDevice bDevice) {

        ArrayList<String> addresses = this.addresses;

        ArrayList<String> names = this.names;

        // A null device is logged and ignored, with no list entries added.
        if (null == bDevice) {
            CommonUtils.logInfo("ham_btSPP", "createRfCommSocket: 传入的蓝牙设备为空 无法创建BluetoothSocket(蓝牙套接字)");
            return;
        }
        String name = bDevice.getName();

        try {
            CommonUtils.logInfo("ham_btSPP", "createRfCommSocket:尝试创建BluetoothSocket" + name + "(address=" + bDevice.getAddress() + ")");
            // Name and address are added before the socket exists, so the lists already hold the
            // device while its connect thread runs. The catch below takes them out again if socket
            // creation fails.
            names.add(name);
            addresses.add(bDevice.getAddress());
            // 串口(SPP)服务的 UUID
            BluetoothSocket socketInCreate = bDevice.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
            // Connecting happens on the new thread in mode 0, so this method returns without
            // waiting for the link.
            BtSocketThread t = new BtSocketThread(this,bDevice, socketInCreate,0);
            t.start();

        } catch (Exception e) {
            CommonUtils.logError("ham_btSPP", "createRfCommSocket 创建 BluetoothSocket 失败:" + e.getMessage());
            names.remove(name);
            names.size();
            String mac = bDevice.getAddress();
            addresses.remove(mac);
            e.printStackTrace();
        }
    }

    public void sendAction(String action) {
        try {
            Intent i = new Intent();
            i.setAction(action);
            // The Intent carries only the action, with no extras or target. Any exception while
            // sending is printed and dropped.
            if (null != contextRef && null != contextRef.get()) {
                ((Context) contextRef.get()).sendBroadcast(i);
            } else {
                App.instance.sendBroadcast(i);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
