/*
 * Captures microphone audio at 8000 Hz, mono, 16-bit PCM on a background thread, computes a dB
 * level for each read and logs it. onCreate builds the AudioRecord and starts the thread;
 * onDestroy calls stopThread, which clears mQuitFlag and releases the recorder. The service
 * monitor guards mAudioRecord so a read and the release never overlap. Binding returns null, so
 * only a started service runs it.
 */
package com.renronor.idtma.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.renronor.idtma.util.IdsLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AudioService extends Service {

    private AudioRecord mAudioRecord;

    /**
     * 是否继续录音
     */
    private volatile boolean mQuitFlag = true;

    /**
     * Reused for every read; 1024 bytes hold at most 512 samples.
     */
    private byte[] mInputBytes = new byte[1024];

    /**
     * @return Returns the decibel level in dB.
     * 绝对声强值
     * 由pcm直接转为db
     */

    private double calcDecibelLevel(short[] strBuffer, int size) {
        double sumSquared = 0;

        for (short sample : strBuffer) {
            double normalizedSample = (double) sample / 32768.0;
            sumSquared += normalizedSample * normalizedSample;
        }

        // RMS of samples scaled to [-1, 1], in dBFS: all samples at 16384 give 0.5, about -6.02
        // dB; silence gives -Infinity and size 0 gives NaN.
        return Math.log10(Math.sqrt(sumSquared / size)) * 20;
    }



    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The minimum buffer size is used as the recorder buffer.
        int size = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (mAudioRecord == null) {
            mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size);
        }
        mQuitFlag = true;
        Thread th = new Thread(new recordSound(), "RecodeThread");
        th.start();


    }

    @Override
    public void onDestroy() {
        stopThread();
        super.onDestroy();
    }

    /**
     * 采集声音线程
     */
    public class recordSound implements Runnable {


        private recordSound() {
        }

        @Override
        public void run() {
            // Holding the service monitor keeps stopThread from releasing the recorder before
            // recording starts.
            synchronized (AudioService.this) {
                if (mAudioRecord == null) {
                    return;
                }
                mAudioRecord.startRecording();
            }
            while (mQuitFlag) {
                int bufferReadResult;
                synchronized (AudioService.this) {
                    // Rechecked under the lock because stopThread may have cleared the flag or
                    // nulled the recorder after the loop test.
                    if (!mQuitFlag || mAudioRecord == null) {
                        break;
                    }
                    bufferReadResult = mAudioRecord.read(mInputBytes, 0, 1024);
                }
                byte[] vad_check = new byte[bufferReadResult];
                System.arraycopy(mInputBytes, 0, vad_check, 0, bufferReadResult);
                // Two little-endian bytes per sample; an odd trailing byte is dropped.
                short[] byteBuffer = new short[bufferReadResult / 2];
                ByteBuffer.wrap(vad_check).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(byteBuffer);
                IdsLog.d("xzx", "音量DB: " + calcDecibelLevel(byteBuffer, byteBuffer.length));
            }
        }


    }

    /**
     * 停止采集录音
     */
    public void stopThread() {
        // Locks the same monitor as the read loop, so release waits for any read in progress.
        synchronized (this) {
    	if (mAudioRecord == null) {
    		return;
    	}
        mQuitFlag = false;
        // An uninitialized recorder is neither stopped nor released and stays referenced, though
        // the flag still ends the loop.
        if (mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
            mAudioRecord.stop();
            mAudioRecord.release();
            mAudioRecord = null;
        }
        }
    }


}
