package com.renronor.idtma.codec;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.renronor.idtma.IdtLib;
import com.renronor.idtma.biz.core.proxy.IDSApiProxyMgr;
import com.renronor.idtma.util.IdsLog;

import java.nio.ByteBuffer;

/**
 * H.264 encoder of the camera frames of a video call; each encoded frame goes to the engine with
 * CallSendVideoData. mMediaCodec stays null when no encoder could be made.
 */
public class CSVideoEncoder {
    private String TAG = IdtLib.TAG + "_" + CSVideoEncoder.class.getName();
    public MediaCodec mMediaCodec;
    public int mColorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
    private final int callId;
    private final Object lock;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private long frameIndex = 0;
    private final int frameRate;

    public CSVideoEncoder(int width, int height, int frameRate, int bitrate, int callId, Object lock) {
        this.callId = callId;
        this.lock = lock;
        this.frameRate = frameRate > 0 ? frameRate : 15;
        try {
            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, mColorFormat);
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, this.frameRate);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            mMediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            mMediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mMediaCodec.start();
        } catch (Exception e) {
            IdsLog.d(TAG, "编码器创建失败" + e.getMessage());
            if (mMediaCodec != null) {
                mMediaCodec.release();
            }
            mMediaCodec = null;
        }
    }

    /**
     * Encodes one converted frame and sends whatever the encoder has ready.
     */
    public void encodeFrame(byte[] data, int width, int height, int angle) {
        synchronized (lock) {
            if (mMediaCodec == null) {
                return;
            }
            try {
                int inIndex = mMediaCodec.dequeueInputBuffer(10000);
                if (inIndex >= 0) {
                    ByteBuffer in = mMediaCodec.getInputBuffer(inIndex);
                    in.clear();
                    int len = Math.min(in.remaining(), data.length);
                    in.put(data, 0, len);
                    mMediaCodec.queueInputBuffer(inIndex, 0, len, frameIndex++ * 1000000L / frameRate, 0);
                }
                int outIndex = mMediaCodec.dequeueOutputBuffer(bufferInfo, 0);
                while (outIndex >= 0) {
                    ByteBuffer out = mMediaCodec.getOutputBuffer(outIndex);
                    byte[] frame = new byte[bufferInfo.size];
                    out.position(bufferInfo.offset);
                    out.get(frame, 0, bufferInfo.size);
                    IDSApiProxyMgr.getCurProxy().CallSendVideoData(callId, 0, 0, frame, frame.length,
                            width, height, width, height, angle);
                    mMediaCodec.releaseOutputBuffer(outIndex, false);
                    outIndex = mMediaCodec.dequeueOutputBuffer(bufferInfo, 0);
                }
            } catch (Exception e) {
                IdsLog.d(TAG, "编码出错" + e.getMessage());
            }
        }
    }

    public void close() {
        synchronized (lock) {
            if (mMediaCodec != null) {
                try {
                    mMediaCodec.stop();
                    mMediaCodec.release();
                } catch (Exception e) {
                    IdsLog.d(TAG, "编码器关闭出错" + e.getMessage());
                }
                mMediaCodec = null;
            }
        }
    }
}
