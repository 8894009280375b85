/*
 * Decodes an H.264 stream into a Surface through one shared MediaCodec held by a lazily created
 * singleton. A caller gets the instance and calls initData to hand over the Surface and frame
 * rate. It then pushes each encoded chunk through writeVideoData, which builds the decoder on a
 * streamIndex 1 frame and rebuilds it when such a frame brings a new width or height. startDecoder
 * then queues the bytes and renders each ready output buffer. The static flag stopDecoder means
 * running while true: stopDecoding clears it and releases the codec, and the checks in the feed
 * paths return early once it is cleared.
 */
package com.renronor.idtma.codec;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.view.Surface;

import androidx.annotation.RequiresApi;

import com.renronor.idtma.IdtLib;
import com.renronor.idtma.util.IdsLog;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class CSVideoDecoding {


    /**
     * Log tag joins the library tag and the fully qualified class name.
     */
    private String TAG = IdtLib.TAG + "_" + CSVideoDecoding.class.getName();
    private static CSVideoDecoding csVideoDecoding = null;
    /**
     * Counts queued frames for presentation times; stopDecoding never resets it, so timestamps
     * keep rising across decoder rebuilds.
     */
    private int mFrameIndex = 0;//帧计数。
    /**
     * Divisor for timestamps; stays 15 until initData replaces it.
     */
    private int Frame_Rate = 15;// 默认的帧率

    private static MediaCodec mMediaDecoder;
    /**
     * True means feeding is allowed; stopDecoding sets it false, and initData and the rebuild in
     * writeVideoData set it back to true.
     */
    public static boolean stopDecoder = true;//解码线程响应打断
    private Surface surface = null;
    private Object owner;
    /**
     * Size the current decoder was configured with; 0 after a stop or failed setup, so the next
     * streamIndex 1 frame triggers a rebuild.
     */
    public static int remberWidth = 0;
    public static int remberHeight = 0;


    //codec在dequeueOutputBuffer方法返回的bufferinfo，bufferinfo对应一帧数据的的头部
    private MediaCodec.BufferInfo bufferInfo;
    private int outputBufferIndex=0;



    /**
     * 单例设计模式
     */

    private CSVideoDecoding() {

    }

    /**
     * @param pattern 模式串
     * @param text    主串
     * @param start   主串开始位置
     * @param end     主串结束位置
     * @return 第一个匹配的字符位置，未匹配返回-1
     */
    private int KMPMatch(byte[] pattern, byte[] text, int start, int end) {
        // Every search first sleeps 30 ms; an interrupt is only printed, the search goes on, and
        // the thread's interrupt status stays cleared.
        try {
            Thread.sleep(30);

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        int j = 0;
        int k = 0;
        int lsp[] = computeLspTable(pattern);

        // k counts pattern bytes matched so far and end is exclusive; on a mismatch k falls back
        // through the prefix table, so j never moves backwards.
        for (j = start; j < end; j++) {
            //发现不匹配时，从模式串中获取下一个用于匹配的字符
            while (k > 0 && text[j] != pattern[k]) {
                k = lsp[k - 1];
            }

            //发现匹配时，从模式串中获取下一个用于匹配的字符
            if (text[j] == pattern[k]) {
                k++;

                // 如果匹配成功，返回第一个匹配的字符位置
                if (k == pattern.length) {
                    // j is the last matched byte, so a 3-byte pattern ending at j = 5 starts at 5
                    // - 3 + 1 = 3.
                    return j - k + 1;
                }
            }
        }

        return -1;
    }



    /**
     * @param pattern kmp算法
     * @return 部分匹配列表
     */
    private int[] computeLspTable(byte[] pattern) {
        // lsp[i] is the length of the longest proper prefix of pattern[0..i] that is also its
        // suffix, and j is the current candidate length; pattern {1,2,1,2} gives {0,0,1,2}.
        int j = 0;
        int i = 1;
        int lsp[] = new int[pattern.length];

        // An empty pattern throws ArrayIndexOutOfBoundsException here.
        lsp[0] = 0;

        while (i < pattern.length) {
            if (pattern[i] == pattern[j]) {
                lsp[i] = j + 1;

                i++;
                j++;
            } else {
                if (j == 0) {
                    lsp[i] = 0;

                    i++;
                } else {
                    // Fall back to the next shorter border without advancing i, so pattern[i] is
                    // compared again.
                    j = lsp[j - 1];
                }
            }
        }

        return lsp;
    }
    /**
     * 懒汉式单例模式
     * @return 返回单例实列
     */

    public static CSVideoDecoding getInstance() {
        if (csVideoDecoding == null) {
            csVideoDecoding = new CSVideoDecoding();
        }
        return csVideoDecoding;
    }

    /**
     * 提供数据
     *
     * @param data 接收到的码流数据
     * @param len  数组长度
     */
    @SuppressLint("NewApi")
    private void offerDecoder(byte[] data, int len) {
        // Same feed-and-drain sequence as startDecoder, except the first output dequeue waits up
        // to 10 µs and later ones up to 100 µs.
        if (!stopDecoder) {
            return;
        }
        ByteBuffer[] inputBuffers = mMediaDecoder.getInputBuffers();
        if (!stopDecoder) {
            return;
        }
        //codec在dequeueOutputBuffer方法返回的bufferinfo，bufferinfo对应一帧数据的的头部
        bufferInfo = new MediaCodec.BufferInfo();
        if (!stopDecoder) {
            return;
        }
        int inputBufferIndex = 0;
        inputBufferIndex = mMediaDecoder.dequeueInputBuffer(0);
        if (!stopDecoder) {
            return;
        }
        if (inputBufferIndex >= 0) {
            if (!stopDecoder) {
                return;
            }
            ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
            if (!stopDecoder) {
                return;
            }
            long mPTS = (long) mFrameIndex * 1000000 / Frame_Rate;
            ((Buffer) inputBuffer).clear();
            inputBuffer.put(data, 0, len);
            if (!stopDecoder) {
                return;
            }
            mMediaDecoder.queueInputBuffer(inputBufferIndex, 0, len, mPTS, 0);
            if (!stopDecoder) {
                return;
            }
            mFrameIndex++;
        }
        if (!stopDecoder) {
            return;
        }
        outputBufferIndex = mMediaDecoder.dequeueOutputBuffer(bufferInfo, 10);
        if (!stopDecoder) {
            return;
        }
        if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
            mMediaDecoder.getOutputBuffers();
        }
        if (outputBufferIndex < 0) {
            IdsLog.d(TAG, "解码第10步" + stopDecoder + "outputBufferIndex不正常的返回值是" + outputBufferIndex);
        }
        while (outputBufferIndex >= 0) {
            if (!stopDecoder) {
                return;
            }
            mMediaDecoder.releaseOutputBuffer(outputBufferIndex, true);
            if (!stopDecoder) {
                return;
            }
            outputBufferIndex = mMediaDecoder.dequeueOutputBuffer(bufferInfo, 100);
        }

    }

    @SuppressLint("NewApi")
    private boolean setupDecoder(Surface surface, String mime, int w, int h) {
        try {
            // Returns false on any exception from creating, configuring or starting the codec.
            MediaFormat format = MediaFormat.createVideoFormat(mime, w, h);
            // create the actual decoder, using the mime to select
            mMediaDecoder = MediaCodec.createDecoderByType(mime);
            if (mMediaDecoder == null) {
                IdsLog.e("ACodec", "失败createDecoderByType fail!");
                return false;
            }
            // configure the decoder according to the format
            mMediaDecoder.configure(format, surface, null, 0);
            mMediaDecoder.start();
            IdsLog.d(TAG, "解码器开始工作");
            // Blocks the caller 100 ms after start before success is reported.
            SystemClock.sleep(100);
            return true;
        } catch (Exception e) {
            String msg = e.getMessage();
            // Clearing the remembered size makes the next streamIndex 1 frame retry setup.
            remberWidth = 0;
            remberHeight = 0;
            IdsLog.d(TAG, "解码器开始工作失败" + msg);
            e.printStackTrace();
        }
        return false;
    }


    /**
     * @param surface   显示解码画面的surface
     * @param frameRate 帧率
     * @param owner     调用者
     */
    public void initData(Surface surface, int frameRate, Object owner) {
        // Only stores settings and re-enables feeding; the codec itself is built later by
        // writeVideoData.
        this.owner = owner;
        stopDecoder = true;
        // A rate of zero makes the timestamp division throw ArithmeticException, which
        // writeVideoData answers by rebuilding the decoder.
        Frame_Rate = frameRate;
        this.surface = surface;
    }


    /**
     * The first dataLen bytes are queued, and the frame is dropped without queuing when no input
     * buffer is free. Output is drained without blocking either way.
     */
    @RequiresApi(api = 16)
    public void startDecoder(byte[] data, int dataLen, int dataType) {
        if (!stopDecoder) {
            return;
        }

        ByteBuffer[] inputBuffers = mMediaDecoder.getInputBuffers();
        if (!stopDecoder) {
            return;
        }
        //codec在dequeueOutputBuffer方法返回的bufferinfo，bufferinfo对应一帧数据的的头部
        bufferInfo = new MediaCodec.BufferInfo();
        if (!stopDecoder) {
            return;
        }
        int inputBufferIndex = 0;
        // Timeout 0 returns at once, with -1 when no input buffer is free.
        inputBufferIndex = mMediaDecoder.dequeueInputBuffer(0);//填充缓冲buffer可用的index
        if (inputBufferIndex < 0) {
            IdsLog.d(TAG, "解码第4步" + stopDecoder + "inputBufferIndex不正常的返回值是" + inputBufferIndex);
        }
        if (!stopDecoder) {
            return;
        }
        if (inputBufferIndex >= 0) {
            if (!stopDecoder) {
                return;
            }
            ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
            if (!stopDecoder) {
                return;
            }
            // Microseconds: frame 30 at 15 fps gives 30 * 1000000 / 15 = 2000000; the long cast
            // keeps the product from overflowing int.
            long mPTS = (long) mFrameIndex * 1000000 / Frame_Rate;
            ((Buffer) inputBuffer).clear();
            // A dataLen larger than the buffer throws BufferOverflowException, which
            // writeVideoData catches by rebuilding.
            inputBuffer.put(data, 0, dataLen);
            if (!stopDecoder) {
                return;
            }
            mMediaDecoder.queueInputBuffer(inputBufferIndex, 0, dataLen, mPTS, 0);
            if (!stopDecoder) {
                return;
            }
            // Counted only when queued, so dropped frames leave no gap in timestamps.
            mFrameIndex++;
        }
        if (!stopDecoder) {
            return;
        }
        outputBufferIndex = mMediaDecoder.dequeueOutputBuffer(bufferInfo, 0);
        if (!stopDecoder) {
            return;
        }
        // Output buffers are released by index, so the refreshed array is not kept.
        if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
            mMediaDecoder.getOutputBuffers();
        }
        // Negative codes such as INFO_TRY_AGAIN_LATER or INFO_OUTPUT_FORMAT_CHANGED are only
        // logged.
        if (outputBufferIndex < 0) {
            IdsLog.d(TAG, "解码第10步" + stopDecoder + "outputBufferIndex不正常的返回值是" + outputBufferIndex);
        }
        while (outputBufferIndex >= 0) {
            if (!stopDecoder) {
                return;
            }
            // true renders the frame to the configured Surface as the buffer goes back to the
            // codec.
            mMediaDecoder.releaseOutputBuffer(outputBufferIndex, true);
            if (!stopDecoder) {
                return;
            }
            outputBufferIndex = mMediaDecoder.dequeueOutputBuffer(bufferInfo, 0);
        }
    }

    /**
     * 释放解码器资源
     */
    @SuppressLint("NewApi")
    public synchronized void stopDecoding() {
        try {
            if (null != mMediaDecoder) {
                // Clearing the flag first lets a feed call running outside this lock return at its
                // next check.
                stopDecoder = false;
                remberWidth = 0;
                remberHeight = 0;
                mMediaDecoder.stop();
                mMediaDecoder.release();
                mMediaDecoder = null;
            }
        } catch (Exception e) {
            IdsLog.d(TAG, "ediaDecoder.stop();失败" + e.getMessage());
            // If stop throws, release is still tried and the reference dropped so a later setup
            // starts fresh.
            try {
                mMediaDecoder.release();
            } catch (Exception ignored) {
            }
            mMediaDecoder = null;
        }

    }


    /**
     * 播放硬解码器
     *
     * @param videostream 视频流数据
     * @param nLen        数据长度
     * @param width       宽度
     * @param height      高度
     * @param streamIndex 为1时分辨率变化会重建解码器
     */
    @SuppressLint("SdCardPath")
    @RequiresApi(api = 16)
    public synchronized void writeVideoData(byte[] videostream, int nLen, int width, int height, int streamIndex) {
        // Returns while feeding is off after stopDecoding, until initData re-enables it.
        if (!stopDecoder) {
            return;
        }
        //分辨率变化时重建解码器
        if (!(width == remberWidth && height == remberHeight) && streamIndex == 1) {
            if (null != surface && surface.isValid()) {//surface 防止未创建surface视频预览过来时的空指针
                stopDecoding();
                // stopDecoding cleared the flag; without setting it back every later call would
                // return early.
                stopDecoder = true;
                // Size is remembered only on success, so after a failure the next streamIndex 1
                // frame tries again.
                if (setupDecoder(surface, "video/avc", width, height)) {
                    remberWidth = width;
                    remberHeight = height;
                }
            }
        }
        // Reached for frames before the first successful setup, including when the surface was
        // missing or invalid.
        if (mMediaDecoder == null) {
            IdsLog.d(TAG, "解码失败,解码器为null");

            return;
        }
        if (videostream == null || nLen == 0) {
            return;
        }
        byte[] videoData = videostream;
        try {
            // Any codec error while feeding tears the decoder down and builds a new one at this
            // frame's size; the failed frame is not requeued.
            startDecoder(videoData, nLen, 0);
        } catch (Exception e) {
            IdsLog.d("ACodecc", "解码失败,l0" + e.getMessage());
            stopDecoding();
            stopDecoder = true;
            if (setupDecoder(surface, "video/avc", width, height)) {
                remberWidth = width;
                remberHeight = height;
            }
        }

    }
}
