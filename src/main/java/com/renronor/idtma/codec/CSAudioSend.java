/*
 * Captures 8 kHz mono 16-bit microphone audio and sends it as UDP datagrams to port 8001 on the
 * loopback address. createSocket opens the socket and an AudioRecord, and can attach the platform
 * echo canceller, noise suppressor and gain control. It then starts a record thread, which in turn
 * starts a send thread. The record thread puts a copy of each read buffer into a bounded queue;
 * when voice activation is on, it also counts quiet buffers and ends the group call. The send
 * thread takes buffers, applies mic gain, sends them and passes them to the listener. stopThread
 * clears the shared quit flag, frees the recorder, effects and socket, and wakes the sender.
 */
package com.renronor.idtma.codec;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;

import com.renronor.idtma.IdtLib;
import com.renronor.idtma.ftp.CompatIni;
import com.renronor.idtma.jni.IDTApi;
import com.renronor.idtma.media.CSAudio;
import com.renronor.idtma.media.CSMediaCtrl;
import com.renronor.idtma.util.AudioRecordUtils;
import com.renronor.idtma.util.FileUtils;
import com.renronor.idtma.util.IdsLibUtils;
import com.renronor.idtma.util.IdsLog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 语音发送类
 *
 */
@SuppressLint("NewApi")
public class CSAudioSend {
    //发送的端口号
    private static final int SEND_PORT = 8001;

    /**
     * Bound to a free local port; serverAddress is set to the loopback address together with it.
     */
    private DatagramSocket mSocket = null;
    private InetAddress serverAddress = null;

    /**
     * Holds at most 3000 buffers; put blocks the record thread while the queue is full.
     */
    private LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>(3000);
    //录音状态
    //true 录音  false 关闭
    private volatile boolean mQuitFlag = true;
    private final String TAG = IdtLib.TAG + "_" + CSAudioSend.class.getName();
    private AudioRecord mAudioRecord;

    /**
     * Replaced by the platform minimum each time a recorder is built; it sizes the read and the
     * gain output buffer.
     */
    private static int buffSize = 1024;

    private static CSAudioSend csAudioSend;// 单实例构造对象
    /**
     * mInputBytes is created in createSocket with the current buffSize.
     */
    private byte[] mInputBytes;

    private AudioSendListener listener;
    private static String mSaveFrame;
    //主动降噪，回音消除，自动增益
    private AcousticEchoCanceler acousticEchoCanceler;
    private NoiseSuppressor noiseSuppressor;
    private AutomaticGainControl automaticGainControl;
    //语音激活计数
    private int muteCount = 0;
    //不说话count表
    private Map<Integer, Long> timeMap = new HashMap<>();

    /**
     * 是否允许主动关闭/打开音频
     */
    public static boolean isActivation = true;

    /**
     * While false, both loops go round without reading, queuing or sending.
     */
    public static boolean isSendAudio = true;

    /**
     * Time of the last recorder creation, used to ignore repeat calls within 300 ms.
     */
    private static long lastClickTime = 0;

    private CSAudioSend() {

    }

    public static CSAudioSend getInstance() {

        // The debug save flag is reread on every lookup, as in CSAudioPlay.
        mSaveFrame = CompatIni.readIni("DEBUG", "SAVEFRAME");
        if (csAudioSend == null) {
            csAudioSend = new CSAudioSend();
        }
        return csAudioSend;
    }


    //创建UDP并开启线程录音发送语音
    public int createSocket(boolean isActivation) {

        // Stored in the static field so the send loop sees the new value too.
        CSAudioSend.isActivation = isActivation;

        // With activation off, returns -1 without touching the socket or recorder.
        if (!isActivation) {
            return -1;
        }

        try {
            // The socket is made once and kept until stopThread closes it.
            if (mSocket == null) {
                mSocket = new DatagramSocket(0);
                serverAddress = InetAddress.getByName("127.0.0.1");
            }
        } catch (Exception e) {
            // A failure is only printed; setup goes on and the send loop skips sending while
            // mSocket is null.
            e.printStackTrace();
        }

        // A recorder that is already recording is reused and its session id returned.
        if (mAudioRecord != null && mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            IdsLog.d(TAG, "AudioRecord 复用不创建");
            return mAudioRecord.getAudioSessionId();
        }


        // Buffer size is the smallest the platform accepts for this capture format.
        buffSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

        long now = System.currentTimeMillis();
        // Debounce: at 1000 ms and again at 1200 ms, 200 < 300, so the old id comes back and
        // lastClickTime stays 1000.
        if (mAudioRecord != null) if (now - lastClickTime < 300) {
            return mAudioRecord.getAudioSessionId();
        }

        lastClickTime = now;

        // VOICE_COMMUNICATION is used only when getAudioStata is false and Bluetooth is off;
        // otherwise the plain MIC source is used.
        if (!IdsLibUtils.getAudioStata() && !CSMediaCtrl.BluetoothFlag) {
            //7
            mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, 8000,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, buffSize);
        } else {
            //1
            mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, buffSize);
        }

        IdsLog.d(TAG, " AudioRecord init:audioSource = " + mAudioRecord.getAudioSource());

        // Effects are attached only when openAec is set, and before recording starts.
        if (CSMediaCtrl.openAec) {
            androidAce();
        }

        // The same array is refilled on every read, and a copy of it is queued.
        mInputBytes = new byte[buffSize];
        // Set before the threads start, so their loops run.
        mQuitFlag = true;
        // The record thread starts recording and then starts the send thread itself.
        Thread mThread = new Thread(new recordSound(), "RecodeThread");
        mThread.start();

        // Returned right away, while recording begins on the new thread.
        return mAudioRecord.getAudioSessionId();
    }

    private void androidAce() {
        // All three effects attach to the same recorder session.
        int audioSessionId = mAudioRecord.getAudioSessionId();

        // Each effect is created only if the device reports it available; create can still return
        // null, which is logged.
        if (isAECAvailable()) {
            acousticEchoCanceler = AcousticEchoCanceler.create(audioSessionId);
            if (acousticEchoCanceler != null) {
                int i = acousticEchoCanceler.setEnabled(true);
                if (i == AudioEffect.SUCCESS) {
                    IdsLog.d(TAG, "回音消除成功aec-->success" + i);
                } else {
                    IdsLog.d(TAG, "回音消除失败aec-->fail" + i);
                }
            } else {
                IdsLog.d(TAG, "回音消除失败aec-->acousticEchoCanceler == null");
            }
        }

        if (isNoiseSuppressor()) {
            noiseSuppressor = NoiseSuppressor.create(audioSessionId);
            if (noiseSuppressor != null) {
                // 0 equals AudioEffect.SUCCESS; the log messages call setEnabled(true) again and
                // print that second result.
                if (noiseSuppressor.setEnabled(true) == 0) {
                    IdsLog.d(TAG, "噪音抑制成功ns-->success" + noiseSuppressor.setEnabled(true));
                } else {
                    IdsLog.d(TAG, "噪音抑制失败ns-->fail" + noiseSuppressor.setEnabled(true));
                }
            } else {
                IdsLog.d(TAG, "噪音抑制失败ns-->noiseSuppressor == null");
            }
        }

        if (isAutomaticGainControl()) {
            automaticGainControl = AutomaticGainControl.create(audioSessionId);
            if (automaticGainControl != null) {
                if (automaticGainControl.setEnabled(true) == 0) {
                    IdsLog.d(TAG, "自动增益设置成功ns-->success" + automaticGainControl.setEnabled(true));
                } else {
                    IdsLog.d(TAG, "自动增益设置失败ns-->fail" + automaticGainControl.setEnabled(true));
                }
            } else {
                IdsLog.d(TAG, "自动增益设置失败ns-->automaticGainControl==null");
            }
        }
    }

    //开启发送线程
    public class SendSound implements Runnable {
        /**
         * Only this class builds senders, from recordSound.
         */
        private SendSound() {
        }

        @Override
        public void run() {
            while (mQuitFlag) {
                try {

                    // These checks do not block, so while either flag is false the loop repeats at
                    // once.
                    if (!isSendAudio) {
                        continue;
                    }

                    if (!isActivation) {
                        continue;
                    }

                    // take blocks until a buffer arrives; stopThread's empty buffer makes it
                    // return.
                    byte[] takeArray = queue.take();

                    // The empty wake-up buffer is skipped, and the loop then rechecks mQuitFlag.
                    if (takeArray != null && takeArray.length > 0) {
                        // Sized to buffSize; the packet uses only takeArray.length bytes of it.
                        byte[] audioDataGain = new byte[buffSize];
                        DatagramPacket packet;

                        // A gain of 100 means unchanged, so the queued array is sent as is.
                        if (CSMediaCtrl.audioMicGain != 100) {
                            IDTApi.IDT_AudioGain(takeArray, takeArray.length, audioDataGain, takeArray.length, CSMediaCtrl.audioMicGain);

                            packet = new DatagramPacket(audioDataGain, takeArray.length,
                                    serverAddress, SEND_PORT);
                        } else {
                            packet = new DatagramPacket(takeArray, takeArray.length,
                                    serverAddress, SEND_PORT);
                        }

                        FileUtils.saveAudio(takeArray, takeArray.length);

                        // mSocket is null after stopThread or a failed creation, and then nothing
                        // is sent.
                        if (mSocket != null) {
                            mSocket.send(packet);
                        }

                        if (listener != null) {
                            // The listener receives the captured data before gain is applied.
                            listener.audioSendData(takeArray);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //开启录音线程
    public class recordSound implements Runnable {
        private recordSound() {
        }

        @Override
        public void run() {
            // Recording starts on this thread, and the sender starts only afterwards to consume
            // the queue.
            mAudioRecord.startRecording();
            // 使用新的线程发送语音数据
            Thread mSendAudioThread = new Thread(new SendSound(), "SendThread");
            mSendAudioThread.start();
            // 循环发送语音信息
            while (mQuitFlag) {
                try {

                    if (!isSendAudio) {
                        continue;
                    }

                    //读出录音机中的数据
                    int read = mAudioRecord.read(mInputBytes, 0, buffSize);
                    // A clone is queued because the next read overwrites mInputBytes.
                    queue.put(mInputBytes.clone());

                    // 保存录音
                    if ("1".equals(mSaveFrame)) {
                        FileUtils.saveAudio(mInputBytes, read);
                    }

                    //识别人声，开启停止说话机制
                    if (CSMediaCtrl.voicePttActivation) {
                        // The bytes are turned into 16-bit samples to measure the buffer's level
                        // in dB.
                        short[] bytesToShort = AudioRecordUtils.getInstance().bytesToShort(mInputBytes);
                        double pcmDb = AudioRecordUtils.getInstance().getPcmDb(bytesToShort.length, bytesToShort);

                        int stopMinDb = AudioRecordUtils.getInstance().getStopMinDb();

                        // Only quiet buffers change the count; loud ones leave it as it is, and
                        // the 1-second gap check below clears stale counts.
                        if (pcmDb < stopMinDb) {
                            if (muteCount > 0) {
                                Long aLong = timeMap.get(muteCount);
                                // If the previous quiet buffer is over 1000 ms old, counting
                                // restarts and this buffer is not counted: quiet at 0 ms, then at
                                // 1500 ms, resets to 0.
                                if (aLong != null && System.currentTimeMillis() - aLong > 1000) {
                                    timeMap.clear();
                                    muteCount = 0;
                                    continue;
                                }
                            }

                            muteCount += 1;
                            timeMap.put(muteCount, System.currentTimeMillis());

                            // With a minimum count of 3, three quiet buffers each within 1 s of
                            // the previous end the group call and reset the count.
                            if (muteCount >= AudioRecordUtils.getInstance().getStopMinCount()) {
                                muteCount = 0;
                                timeMap.clear();

                                CSAudio.getInstance().groupMicControl(false);
                                IdsLog.d(TAG, "无声音,停止组呼");
                            }
                        }
                    }

                } catch (Exception e) {
                    IdsLog.d(TAG, "语音通话发送的数据时出错了");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 设备是否支持回音消除
     *
     * @return true  支持回声消除
     */
    @SuppressLint("NewApi")
    private static boolean isAECAvailable() {
        // Asks the platform whether this effect type is present; the other two checks below do the
        // same for their effect types.
        return AcousticEchoCanceler.isAvailable();
    }

    /**
     * 设备是否支持自动增益
     *
     * @return true  支持自动增益
     */
    private static boolean isAutomaticGainControl() {
        return AutomaticGainControl.isAvailable();
    }

    /**
     * 设备是否支持噪音抑制
     *
     * @return true  支持噪音抑制
     */
    private static boolean isNoiseSuppressor() {
        return NoiseSuppressor.isAvailable();
    }

    public AudioRecord getmAudioRecord() {
        return mAudioRecord;
    }

    //停止线程
    public void stopThread() {
        // The listener gets null first, even when there is nothing to stop.
        if (listener != null) {
            listener.audioSendData(null);
        }

        // With no recorder or no socket the method returns early, leaving the effects and
        // mQuitFlag unchanged.
        if (mAudioRecord == null) {
            return;
        }

        if (mSocket == null) {
            return;
        }

        if (acousticEchoCanceler != null) {
            acousticEchoCanceler.release();
        }

        if (noiseSuppressor != null) {
            noiseSuppressor.release();
        }

        if (automaticGainControl != null) {
            automaticGainControl.release();
        }

        // Reset so that the next session sends audio.
        isSendAudio = true;

        try {
            // Cleared first, so each loop ends after its current pass.
            mQuitFlag = false;

            // The recorder is released only if initialized; nulling it makes the next createSocket
            // build a new one.
            if (mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                mAudioRecord.stop();
                mAudioRecord.release();
                mAudioRecord = null;
            }

            IdsLog.d(TAG, "这里表示mAudioRecord 停止并释放资源");


            // Closing the socket means the next session binds a fresh one.
            if (mSocket != null) {
                mSocket.close();
                mSocket = null;
            }

            if (listener != null) {
                listener.audioSendData(null);
                listener.audioSendStop();
            }

            // Pending buffers are dropped, so none are sent after stop.
            queue.clear();
            // An empty frame wakes a sender waiting in take() so it sees the cleared flag.
            queue.offer(new byte[0]);

        } catch (Exception e) {
            e.printStackTrace();
            // Failures during teardown are printed and logged, not thrown.
            IdsLog.d2(TAG, "........线程停止运行报错....." + e.getMessage());
        }
    }

    //语音发送监听器
    public interface AudioSendListener {
        //音频数据发送的回调
        void audioSendData(byte[] audioData);

        //开始组呼的回调
        void audioSendStart();

        //停止组呼的回调
        void audioSendStop();
    }

    /**
     * The listener receives sent buffers, null at stop, and the stop callback.
     */
    public void setListener(AudioSendListener listener) {
        this.listener = listener;
    }

    public AudioSendListener getListener() {
        return listener;
    }
}
