/*
 * Singleton that records the microphone at 8000 Hz mono 16-bit on a background thread, measures
 * the loudness of each read, and calls the listener's startPtt once enough loud reads come close
 * together. It then stops recording. Fields shared between callers and the thread are guarded by
 * the instance monitor, and mLock only provides the pause between reads. stopMinDb and
 * stopMinCount are only stored and returned here.
 */
package com.renronor.idtma.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

public class AudioRecordUtils {
    private AudioDbListener listener;
    private static AudioRecordUtils audioRecordUtils;
    private AudioRecord mAudioRecord;
    private boolean mQuitFlag = true;
    private Object mLock = new Object();
    private Thread mRecordThread;
    /**
     * getMinBufferSize returns a byte count. It is used both as the AudioRecord buffer size and as
     * the number of shorts read on each loop.
     */
    private final int BUFFER_SIZE = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);
    /**
     * dbCount is the length of the current loud streak. timeMap maps each streak count to the time
     * it was reached.
     */
    private int dbCount = 0;
    private int accordCount = 5;
    private int startMinDb = 40;
    private int stopMinDb = 40;
    private int stopMinCount = 30;
    private Map<Integer, Long> timeMap = new HashMap<>();

    //计算分贝
    private double calcDecibelLevel(short[] rawSamples, int length) {
        double rms = 0;
        for (short sample : rawSamples) {
            double sampleBase = (double) sample / 32768.0;
            rms += sampleBase * sampleBase;
        }
        rms = Math.sqrt(rms / length);
        double db = 20.0 * Math.log10(rms);
        return db;
    }


    /**
     * Created on the first call and reused after that.
     */
    public static AudioRecordUtils getInstance() {
        if (audioRecordUtils == null) {
            audioRecordUtils = new AudioRecordUtils();
        }
        return audioRecordUtils;
    }

    /**
     * Little-endian, like ArrayUtils. Null input returns null, and an odd last byte is dropped.
     */
    public short[] bytesToShort(byte[] bytes) {
        if (bytes == null) return null;
        short[] shorts = new short[bytes.length / 2];
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shorts);
        return shorts;
    }

    public int getAccordCount() {
        return accordCount;
    }

    public AudioDbListener getListener() {
        return listener;
    }

    /**
     * 将缓冲区音频数据换算成分贝
     *
     * @param r
     * @param buffer
     */
    public double getPcmDb(int r, short[] buffer) {
        long v = 0;
        // 将 buffer 内容取出，进行平方和运算
        for (int i = 0; i < buffer.length; i++) {
            // Each square is at most 32768², or 2^30, so it fits in an int before widening.
            v += (long)(buffer[i] * buffer[i]);
        }
        // 平方和除以数据总长度，得到音量大小。
        double dbCount =v /(double)r;
        double db = 10 * Math.log10(dbCount);
        IdsLog.d("xzx","分贝值:"+db);
        return db;
    }

    public int getStartMinDb() {
        return startMinDb;
    }

    public int getStopMinCount() {
        return stopMinCount;
    }

    public int getStopMinDb() {
        return stopMinDb;
    }

    public void setAccordCount(int accordCount) {
        this.accordCount = accordCount;
    }

    public void setListener(AudioDbListener listener) {
        this.listener = listener;
    }

    public void setStartMinDb(int startMinDb) {
        this.startMinDb = startMinDb;
    }

    public void setStopMinCount(int stopMinCount) {
        this.stopMinCount = stopMinCount;
    }

    public void setStopMinDb(int stopMinDb) {
        this.stopMinDb = stopMinDb;
    }

    public synchronized void startRecord() {
        // After stopThread the old thread may still be alive, but with the flag false this guard
        // lets a new thread start. The old thread then exits at its next check because
        // mRecordThread no longer refers to it.
        if (mQuitFlag && mRecordThread != null && mRecordThread.isAlive()) return;
        // Created again after stopThread, because stopThread releases it and sets it to null.
        if (mAudioRecord == null) {
            mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, BUFFER_SIZE);
        }
        // A call while a thread is recording does nothing. The loop runs for as long as
        // mQuitFlag stays true and its thread is the current one.
        mQuitFlag = true;
        mRecordThread = new Thread(new recordSound(), "RecodeThread");
        mRecordThread.start();
    }

    /**
     * Also called from the record thread while it holds the monitor, which works because Java
     * monitors are reentrant. If the recorder is not STATE_INITIALIZED, it is left in place and
     * not released.
     */
    public synchronized void stopThread() {
        dbCount = 0;
        timeMap.clear();
        if (mAudioRecord == null) return;
        mQuitFlag = false;
        if(mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
            mAudioRecord.stop();
            mAudioRecord.release();
            mAudioRecord = null;
        }
    }


    public class recordSound implements Runnable {
        private recordSound() {
        }

        @Override
        public void run() {
            synchronized (AudioRecordUtils.this) {
                // Starting inside the monitor means stopThread cannot release the recorder between
                // the check and startRecording.
                if (mQuitFlag != true || mRecordThread != Thread.currentThread()) return;
                mAudioRecord.startRecording();
            }
            short[] buffer = new short[BUFFER_SIZE];
            while (mQuitFlag == true) {
                boolean reached = false;
                synchronized (AudioRecordUtils.this) {
                    if (mQuitFlag != true || mRecordThread != Thread.currentThread()) break;
                    // The read runs under the monitor, so stopThread waits for it to finish before
                    // releasing the recorder.
                    int r = mAudioRecord.read(buffer, 0, BUFFER_SIZE);
                    double db = getPcmDb(r, buffer);
                    //定时器计数器
                    if (db > startMinDb) {
                        // Quiet reads leave the streak unchanged. The streak resets only when a
                        // loud read comes more than 1 s after the previous counted one, and that
                        // read is not counted.
                        if (dbCount > 0) {
                            Long time = timeMap.get(dbCount);
                            if (time != null && System.currentTimeMillis() - time > 1000) {
                                timeMap.clear();
                                dbCount = 0;
                                // continue skips the 100 ms pause, so the next read follows
                                // immediately.
                                continue;
                            }
                        }
                        dbCount++;
                        timeMap.put(dbCount, System.currentTimeMillis());
                        // With the default accordCount of 5, the sixth counted loud read triggers.
                        if (dbCount > accordCount) {
                            stopThread();
                            reached = true;
                        }
                    }
                }
                // The listener is called outside the monitor, on the record thread, after
                // recording has already stopped.
                if (reached) {
                    if(listener!=null){
                        listener.startPtt();
                    }
                    break;
                }
                //定时器循环的时间间隔
                synchronized (mLock) {
                    try {
                        // Used only as a 100 ms pause between reads.
                        mLock.wait(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public interface AudioDbListener {
        //按键
        void startPtt();
    }

}
