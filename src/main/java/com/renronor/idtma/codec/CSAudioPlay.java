/*
 * Plays 8 kHz mono 16-bit PCM frames through one static AudioTrack. createAudioTrack builds the
 * track and starts it, and inputFrame writes each frame into it. inputFrame can scale the volume
 * with the native gain call, save frames to rec.pcm when the DEBUG/SAVEFRAME ini value is "1", and
 * hand a copy to the listener. stopAudioTrack and release flush, pause and release the track but
 * keep the static reference. createAudioTrack therefore sees a state other than STATE_INITIALIZED
 * and builds a new track on its next call.
 */
package com.renronor.idtma.codec;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.Arrays;

import com.renronor.idtma.IdtLib;
import com.renronor.idtma.ftp.CompatIni;
import com.renronor.idtma.jni.IDTApi;
import com.renronor.idtma.media.CSMediaCtrl;
import com.renronor.idtma.util.FileUtils;
import com.renronor.idtma.util.IdsLog;

/**
 * 语音播放类
 *
 */
public class CSAudioPlay {

    // 为 false 时不播放语音
    public static boolean isMeetingPlayAudio = true;

    /**
     * Log tag built from the library tag and this class's fully qualified name.
     */
    public static final String TAG = IdtLib.TAG + "_" + CSAudioPlay.class.getName();

    /**
     * Static, so every caller shares this one track; inputFrame writes nothing while it is null.
     */
    private static AudioTrack mTrack = null;
    private int mBuffSize;

    private static CSAudioPlay csAudioPlay;// 单实例构造对象
    //录音监听
    private AudioRecListener listener;

    /**
     * Copy of the ini value DEBUG/SAVEFRAME; only the exact string "1" turns on saving of played
     * frames.
     */
    private static String mSaveFrame;

    /**
     * At 8000 samples per second and 2 bytes per sample, a 320-byte frame is 160 samples, which is
     * 20 ms.
     */
    public static final int SAMPLE_RATE = 8000;
    /**
     * audioRecStart, audioRecStop and audioStatus are only stored and returned in this class;
     * nothing here reads them to change behaviour.
     */
    public static final int audioRecStart = 1;
    public static final int audioRecStop = 2;
    private int audioStatus;


    private CSAudioPlay() {

    }

    public static CSAudioPlay getInstance() {

        // Reread on every lookup, so a change to the ini file takes effect the next time any
        // caller fetches the instance.
        mSaveFrame = CompatIni.readIni("DEBUG", "SAVEFRAME");
        if (csAudioPlay == null) {
            csAudioPlay = new CSAudioPlay();
        }
        return csAudioPlay;
    }

    /**
     * 创建并启动用于播放PCM数据的AudioTrack
     *
     * @return 创建成功返回AudioTrack，否则返回null
     */
    public AudioTrack createAudioTrack(int mAudioSessionId) {

        //蓝牙和非蓝牙
        int mStreamType = CSMediaCtrl.BluetoothFlag ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC;
        // An existing track is reused only while it is initialized; a released or failed track is
        // replaced.
        if (mTrack == null || mTrack.getState() != AudioTrack.STATE_INITIALIZED) {
            // Smallest buffer the platform accepts for this format, used as the stream buffer
            // size.
            mBuffSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);

            // -1 means no session is given. CSAudioSend.createSocket returns -1 when activation is
            // off, and otherwise returns a recorder's session id.
            if (mAudioSessionId != -1){
                mTrack = new AudioTrack(mStreamType, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, mBuffSize, AudioTrack.MODE_STREAM,mAudioSessionId);
            }else {
                mTrack = new AudioTrack(mStreamType, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, mBuffSize, AudioTrack.MODE_STREAM);
            }

        }

        // If construction failed the state is not initialized, so nothing plays and null is
        // returned.
        if (mTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            mTrack.play();
            return mTrack;
        }

        return null;
    }


    /**
     * 将解码后的语音数据 并选择输入
     */
    public int inputFrame(byte[] frameData, int offsetInBytes, int sizeInBytes) {

        // Muted playback drops the frame and reports 0 bytes written.
        if (isMeetingPlayAudio == false) {
            return 0;
        }

        if (mTrack == null) {
            return 0;
        }

        // Null data or a size of zero or less writes nothing and returns 0.
        if (frameData != null && sizeInBytes > 0) {
            // Sized for one 320-byte frame, the size CSRecAudioSocket passes in.
            byte[] audioPlayBytes = new byte[320];
            // 调节播放声音
            if (CSMediaCtrl.audioCallGain != 100) {
                // A gain of 100 means unchanged, so the native call runs only for other values; it
                // reads just the sizeInBytes bytes starting at offsetInBytes.
                IDTApi.IDT_AudioGain(Arrays.copyOfRange(frameData, offsetInBytes, offsetInBytes + sizeInBytes),
                        sizeInBytes, audioPlayBytes, sizeInBytes, CSMediaCtrl.audioCallGain);

                // The saved and listened-to data is the gain-adjusted frame, not the input.
                if ("1".equals(mSaveFrame)) {
                    FileUtils.saveAudio(audioPlayBytes, sizeInBytes, "rec.pcm");
                }

                if (listener != null) {
                    listener.audioRecData(audioPlayBytes);
                }

                // Returns what AudioTrack.write reports: the bytes written, or a negative error
                // code.
                return mTrack.write(audioPlayBytes, 0, sizeInBytes);
            } else {

                // 保存录音
                if ("1".equals(mSaveFrame)) {
                    FileUtils.saveAudio(frameData, sizeInBytes, "rec.pcm");
                }

                if (listener != null) {
                    // The listener gets its own 320-byte array rather than frameData itself.
                    System.arraycopy(frameData, 0, audioPlayBytes, 0, sizeInBytes);
                    listener.audioRecData(audioPlayBytes);
                }

                // With unchanged gain, the caller's array is written directly from its offset.
                return mTrack.write(frameData, offsetInBytes, sizeInBytes);
            }
        }

        return 0;
    }

    public static AudioTrack getmTrack() {
        return mTrack;
    }

    /**
     * Returns -1 when no track exists, otherwise the stream type it was built with.
     */
    public int getStreamType() {
        if (mTrack != null) {
            return mTrack.getStreamType();
        }
        return -1;
    }

    /**
     * Does nothing at all, not even notify the listener, when no track was ever created.
     */
    public void stopAudioTrack() {
        if (mTrack != null) {

            if (listener != null) {
                // A null buffer tells the listener that playback has ended.
                listener.audioRecData(null);
            }

            // flush drops queued audio before pause and release; a track that is not initialized
            // is left alone.
            if (mTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                mTrack.flush();
                mTrack.pause();
                mTrack.release();
            }
        }
    }

    /**
     * Same teardown as stopAudioTrack but without the listener notification, and it logs the
     * release.
     */
    public void release() {
        if (mTrack != null && mTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            mTrack.flush();
            mTrack.pause();
            mTrack.release();
            IdsLog.d(TAG, "Track release()");
        }
    }

    /**
     * In this class only audioRecData is called, with frame data during playback and null at stop.
     */
    public interface AudioRecListener {
        //音频数据接收到的回调
        void audioRecData(byte[] audioData);

        void audioRecStart();

        void audioRecStop();
    }


    public void setListener(AudioRecListener listener) {
        this.listener = listener;
    }


    public int getAudioStatus() {
        return audioStatus;
    }

    public void setAudioStatus(int audioStatus) {
        this.audioStatus = audioStatus;
    }

    public AudioRecListener getListener() {
        return listener;
    }
}
