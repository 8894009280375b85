/*
 * Groups the state for voice processing: a sound engine, float and short sample buffers, frame
 * settings, and executors for decoding and encoding. The engine and buffers start null for other
 * code to assign.
 */
package app.util;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.galmiza.android.engine.sound.SoundEngine;

import executor.ExecutorHolder;
import executor.ThreadConfig;

/**
 * 语音处理器
 */
public final class VoiceProcessor {
    public SoundEngine soundEngine;

    // ---- 缓冲区 ----
    public float[] floatBufferA;
    public float[] floatBufferB;
    public float[] floatWindow;
    public float[] floatOverlap;
    public short[] shortBuffer;
    public short[] shortOutput;

    // ---- 帧参数 ----
    public int frameSize = 1024;
    public int hopSize = 320;

    // ---- 线程池（共享同一个线程池）----
    public final ThreadPoolExecutor decodeExecutor;

    public final ThreadPoolExecutor encodeExecutor;

    public VoiceProcessor() {
        TimeUnit timeUnit = ThreadConfig.timeUnit;
        decodeExecutor = ExecutorHolder.executor;
        // Both fields point at the shared ExecutorHolder pool, so decode and encode tasks compete
        // for the same threads, and shutting down one field's executor shuts down the other as
        // well.
        encodeExecutor = decodeExecutor;
    }

}
