/*
 * Plays a sine test tone through a newly built AudioTrack and, when a callback is given, feeds a
 * synthetic half-sine envelope to the FFT processor every 10 ms while running is true.
 * playMorseAsync hands Morse playback to the shared executor as a WorkerTask.
 */
package app.util;

import android.media.AudioTrack;
import android.os.SystemClock;

import app.digest.AppHelper;
import app.ham.task.WorkerTask;
import executor.ExecutorHolder;
import executor.ThreadConfig;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.galmiza.android.engine.sound.SoundEngine;

public final class TonePlayer {
    public final FftProcessor analyzer = new FftProcessor();
    public AudioTrack audioTrack;
    public boolean running = false;
    public int frequency = 800;
    public int stepMs = 100;
    public final ThreadPoolExecutor executor;

    public TonePlayer() {
        this.analyzer.engine = new SoundEngine();
        TimeUnit timeUnit = ThreadConfig.timeUnit;
        this.executor = ExecutorHolder.executor;
    }

    public static void playTestTone(TonePlayer player, int durationMs, AppHelper callback) {
        int sampleRate = 44100;
        // At 44100 Hz, 500 ms gives 22050 samples, each sin(2π·i·frequency/44100) scaled to half
        // of full scale.
        int numSamples = (int) ((durationMs / 1000.0) * sampleRate);

        short[] buffer = new short[numSamples];

        for (int i = 0; i < numSamples; i++) {
            buffer[i] = (short) (Math.sin((2.0 * Math.PI * i) / (sampleRate / (1.0 * player.frequency))) * 16383.5);
        }

        int bufferSize = numSamples * 2;

        player.audioTrack = new AudioTrack(3, sampleRate, 4, 2, bufferSize, 0);
        player.audioTrack.write(buffer, 0, numSamples);
        player.audioTrack.play();

        if (callback != null) {
            // One frame per 10 ms, so 500 ms gives 50 frames, and frame i holds 80·sin(π·i/50),
            // peaking mid-clip. The loop stops early, or never starts, when running is false.
            int frameCount = durationMs / 10;
            short[] frameBuffer = new short[frameCount];

            for (int i = 0; i < frameCount && player.running; i++) {
                SystemClock.sleep(10L);

                float position = (float) i / frameCount;
                frameBuffer[i] = (short) (Math.sin(position * Math.PI) * 80.0);

                FftProcessor analyzer = player.analyzer;
                // Buffers are resized to frameCount on every frame because analyze uses fftSize as
                // the transform length.
                analyzer.fftSize = frameCount;
                analyzer.samples = new short[frameCount];
                analyzer.floatSamples = new float[frameCount];
                analyzer.imagSamples = new float[frameCount];
                analyzer.analyze(frameBuffer, callback, null);
            }
        }

        // Without a callback the thread simply sleeps for the clip length before stopping the
        // track.
        if (callback == null) {
            SystemClock.sleep(durationMs);
        }

        if ((player.audioTrack == null)) {
            return;
        }

        try {
            // An IllegalStateException from stop is ignored so that release still runs.
            player.audioTrack.stop();
        } catch (IllegalStateException ignored) {
        }

        player.audioTrack.release();
        player.audioTrack = null;
    }

    public final void playMorseAsync(String symbol, AppHelper callback) {
        ThreadPoolExecutor executor = this.executor;
        // Calls are dropped without notice when there is no executor or it has been shut down.
        if (executor == null) {
            return;
        }

        if (executor.isShutdown()) {
            return;
        }

        executor.submit(new WorkerTask(2, symbol, this, callback));
    }
}
