/*
 * Runs one Bluetooth RFCOMM socket on its own thread in one of two roles chosen by mode: mode 0
 * connects the socket, and any other mode reads from a socket that is already connected. A
 * successful connect starts a second BtSocketThread in mode 1 on the same socket, so a device
 * normally passes through two threads in turn. Both roles share the BtSppManager's names,
 * addresses and connectedNames lists and its reconnectCount. On failure they close the socket and
 * remove the device from those lists. Bytes read are turned into a string and handed to
 * BtSppManager.dispatchCommand.
 */
package app.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import app.util.CommonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public final class BtSocketThread extends Thread {

    public final BtSppManager manager;
    public final BluetoothDevice device;
    public final BluetoothSocket socket;
    public final String deviceName;

    /**
     * Role selector: 0 means connect, and any other value means read; run() switches on it.
     */
    public final int mode;
    public BtSocketThread(BtSppManager btSppManager, BluetoothDevice btDevice, BluetoothSocket btSocket,int m) {

        mode = m;
        this.manager = btSppManager;
        this.device = btDevice;
        this.socket = btSocket;
        // A null device leaves deviceName empty, but run() still reads the device's address, so
        // both modes expect a non-null device.
        if (btDevice != null) {
            this.deviceName = btDevice.getName();
        } else {
            this.deviceName = "";
        }
    }


    @Override
    public void run() {
        String dName = deviceName;
        BluetoothSocket bSocket = socket;
        BluetoothDevice bDevice = device;
        BtSppManager btSppManager = manager;

        switch(mode) {
            case 0:
                try {
                    CommonUtils.logInfo("ham_btSPP", "ConnectThread 尝试连接,socketInConnect.connect() ");
                    // connect() blocks until the link is made or throws IOException, and that wait
                    // happens on this thread, not on the caller's.
                    bSocket.connect();
                    CommonUtils.logInfo("ham_btSPP", "ConnectThread 连接成功");

                    // The name joins connectedNames only after connect() returns. The same socket
                    // is then handed to a new mode 1 thread for reading, and this thread ends.
                    btSppManager.connectedNames.add(dName);
                    // 启动接收数据的线程
                    BtSocketThread t = new BtSocketThread(btSppManager, bDevice, bSocket,1);
                    t.start();
                } catch (IOException e) {
                    // 连接失败
                    e.printStackTrace();
                    CommonUtils.logError("ham_btSPP", "ConnectThread 连接失败:" + dName + "(address=" + bDevice.getAddress() + ")," + e.getMessage());
                    // On failure the socket is closed and the first matching entry is removed from
                    // names, addresses and connectedNames. ArrayList.remove drops only one
                    // occurrence, so a name added twice leaves one copy behind.
                    BtSppManager.closeSocket(btSppManager, bSocket, dName);
                    ArrayList<String> names = btSppManager.names;
                    names.remove(dName);
                    names.size();
                    String mac = bDevice.getAddress();
                    btSppManager.addresses.remove(mac);
                    btSppManager.connectedNames.remove(dName);
                    // 换用下一个 RFCOMM 端口重连，只尝试端口 1 和 2
                    if (++btSppManager.reconnectCount < 1) {
                        btSppManager.reconnectCount = 1;
                    }
                    int port = btSppManager.reconnectCount;
                    try {
                        CommonUtils.logInfo("ham_btSPP", "reConnectBluetoothDevice: port=" + port + "," + bDevice.getName() + "," + bDevice.getAddress());
                        if (port > 0 && port < 3) {
                            // createRfcommSocket(int) is found by reflection and opens a socket on
                            // a fixed RFCOMM channel rather than looking the service up by UUID.
                            // Any reflection or invocation failure lands in the catch below and
                            // ends the retries.
                            BluetoothSocket retrySocket = (BluetoothSocket) bDevice.getClass()
                                    .getMethod("createRfcommSocket", int.class).invoke(bDevice, port);
                            try {
                                // Waits half a second before the new mode 0 thread tries to
                                // connect on the retry socket.
                                Thread.sleep(500);
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }
                            // The retry thread comes back into this same case, so its own failure
                            // moves the counter one step further.
                            new BtSocketThread(btSppManager, bDevice, retrySocket, 0).start();
                        }
                    } catch (Exception e1) {
                        CommonUtils.logError("ham_btSPP", "reConnectBluetoothDevice Exception");
                        e1.printStackTrace();
                    }
                }
                break;
            default:
                InputStream inputStream;
                try {
                    // 尝试打开inputStream
                    CommonUtils.logInfo("ham_btSPP", "ReadThread 尝试获取输入流:");
                    // Getting the stream can fail if the link has already dropped. That case gets
                    // the same cleanup as a read error, and the thread ends.
                    inputStream = bSocket.getInputStream();
                } catch (Exception e) {
                    CommonUtils.logError("ham_btSPP", "ReadThread 获取输入流失败:" + dName + "(address=" + bDevice.getAddress() + ")," + e.getMessage());
                    // 通道已经断开，进行资源清理
                    BtSppManager.closeSocket(btSppManager, bSocket, dName);
                    ArrayList<String> names = btSppManager.names;
                    names.remove(dName);
                    names.size();
                    ArrayList<String> addresses = btSppManager.addresses;
                    String mac = bDevice.getAddress();
                    addresses.remove(mac);
                    ArrayList<String> connectedNames = btSppManager.connectedNames;
                    connectedNames.remove(dName);
                    return;
                }
                // Each read fills at most 1024 bytes of this reused buffer; bytes past len keep
                // data from earlier reads.
                byte[] buffer = new byte[1024];
                while (true) {
                    try {
                        // 接收数据
                        int len = inputStream.read(buffer);
                        if (len < 0) {
                            throw new IOException("end of stream");
                        }
                        CommonUtils.logDebug("ham_btSPP", "ReadThread 读取 " + dName + "(address=" + bDevice.getAddress() + ")" + "buffer:" + Arrays.toString(buffer));
                        // The string takes the first len - 1 bytes in the platform default
                        // charset, leaving out the last byte read. For 7 bytes read it holds bytes
                        // 0 to 5.
                        String content = new String(buffer, 0, len - 1);
                        CommonUtils.logDebug("ham_btSPP", "ReadThread 读取 " + dName + "(address=" + bDevice.getAddress() + ")" + "内容:" + content);
                        // The whole buffer is passed along with the string, so dispatchCommand's
                        // byte checks look at buffer[0] and buffer[1] from this read.
                        BtSppManager.dispatchCommand(btSppManager, buffer, content);
                        // 挂起一段时间
                        try {
                            // A 10 ms pause between reads. An interrupt is only printed, and the
                            // loop carries on.
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } catch (IOException e) {
                        CommonUtils.logError("ham_btSPP", "ReadThread 读取异常:" + dName + "," + e.getMessage());
                        // The stream is closed before the socket. The lists are then cleared and
                        // the loop is left, which ends the thread.
                        if (null != inputStream) {
                            try {
                                inputStream.close();
                            } catch (Exception e1) {
                                CommonUtils.logError("ham_btSPP", "关闭 " + dName + " 流,出现异常");
                                e1.printStackTrace();
                            }
                        }
                        // 通道已经断开，进行资源清理
                        BtSppManager.closeSocket(btSppManager, bSocket, dName);
                        ArrayList<String> names = btSppManager.names;
                        names.remove(dName);
                        names.size();
                        ArrayList<String> addresses = btSppManager.addresses;
                        String mac = bDevice.getAddress();
                        addresses.remove(mac);
                        ArrayList<String> connectedNames = btSppManager.connectedNames;
                        connectedNames.remove(dName);
                        break;
                    }
                }
                break;
        }



    }

}
