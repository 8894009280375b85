/*
 * Receives voice packets on UDP port 8100 and plays them. createRecDataSocket binds the socket and
 * starts a max-priority thread. While mQuitFlag holds, that thread receives into one reused
 * 1500-byte packet, takes the 320 bytes after a 4-byte header and passes them to
 * CSAudioPlay.inputFrame. stopRecThread clears the flag, closes the socket to end the blocking
 * receive, waits until the thread sets mIsQuit, and drops the singleton.
 */
package com.renronor.idtma.codec;

import android.content.Context;
import android.os.SystemClock;

import com.renronor.idtma.IdtLib;
import com.renronor.idtma.util.IdsLog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

/**
 * 语音UDP接收
 *
 */
public class CSRecAudioSocket {

    private static int REC_PORT = 8100;
    private static CSRecAudioSocket recAudioData;
    private final String TAG = IdtLib.TAG + "_" + CSRecAudioSocket.class.getName();
    //接收语音数据使用的socket
    private DatagramSocket mSocket;

    private Context context;
    /**
     * mQuitFlag keeps the receive loop running; mIsQuit is set true by the thread once it leaves
     * the loop.
     */
    public volatile boolean mQuitFlag = true;
    public volatile boolean mIsQuit = false;

    // 接收的数据
    private byte[] audioData = null;
    private DatagramPacket daPacket = null;
    //接收语音数据的线程
    private Thread mRecThread = null;

    private CSRecAudioSocket(Context context) {
        this.context = context;
    }

    /**
     * The first caller's context is kept; later contexts are ignored until stopRecThread clears
     * the instance.
     */
    public static CSRecAudioSocket getInstance(Context context) {
        if (recAudioData == null) {
            recAudioData = new CSRecAudioSocket(context);
        }
        return recAudioData;
    }

    public void createRecDataSocket() {
        try {
            // Binding the fixed port fails if it is taken; the exception is printed and no thread
            // starts.
            mSocket = new DatagramSocket(REC_PORT);
            audioData = new byte[1500];
            daPacket = new DatagramPacket(audioData, audioData.length);
            // Asks for a 64 KiB receive buffer.
            mSocket.setReceiveBufferSize(64 * 1024);

            mRecThread = new Thread(new recSound());
            mRecThread.setPriority(Thread.MAX_PRIORITY);
            mRecThread.start();

            mQuitFlag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class recSound implements Runnable {
        @Override
        public void run() {
            mIsQuit = false;
            while (mQuitFlag) {
                try {
                    // Blocks until a packet arrives; closing the socket makes it throw, which is
                    // caught before the flag is checked again.
                    mSocket.receive(daPacket);
                    // Packets under 324 bytes are dropped; longer ones use only their first 324
                    // bytes.
                    if (daPacket.getLength() < 324) continue;
                    byte[] data = daPacket.getData();

                    // 跳过4字节包头，取320字节语音数据
                    byte[] bytes = new byte[320];
                    // Layout is a 4-byte header followed by one 320-byte, 20 ms frame. Packets
                    // shorter than 324 bytes are skipped above.
                    System.arraycopy(data, 4, bytes, 0, bytes.length);
                    CSAudioPlay.getInstance().inputFrame(bytes, 0, bytes.length);
                } catch (Exception e) {
                    IdsLog.d(TAG, "播放声音出错" + e.getCause() + e.getMessage());
                    e.printStackTrace();
                }
            }
            mIsQuit = true;
            IdsLog.i(TAG, "........线程退出RecAudioData run()......");
        }
    }

    /**
     * 销毁Socket线程
     */
    public void stopRecThread() {
        // Cleared before closing, so the loop exits after the receive is interrupted.
        mQuitFlag = false;
        if (mSocket != null) {
            // Closing ends the blocking receive; the next line then sleeps 1 ms at a time until
            // the thread sets mIsQuit.
            mSocket.close();
            while (!mIsQuit) SystemClock.sleep(1);
            mSocket = null;
            audioData = null;
        }
        // Dropping the singleton makes the next getInstance build a new object with a new context.
        recAudioData = null;
    }
}
