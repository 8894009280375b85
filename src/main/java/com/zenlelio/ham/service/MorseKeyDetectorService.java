package com.zenlelio.ham.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import executor.ExecutorHolder;
import app.ham.wiring.MorseKeyDetectorBinder;
import app.util.CommonUtils;

import com.bumptech.glide.JobRunnable;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Foreground service that listens for Morse key signals.
 */
public class MorseKeyDetectorService extends Service {

    /**
     * Shared executor from ExecutorHolder, assigned in onCreate. onStartCommand reads it, so
     * onCreate must run first.
     */
    public ThreadPoolExecutor executor;
    public Handler handler;
    /**
     * onStartCommand checks this before submitting a new task. onDestroy clears it.
     */
    public boolean running = false;
    public boolean started = false;
    public AudioRecord audioRecord;

    // 服务绑定器（供 Activity 获取服务引用，用于调用服务方法，实现数据交互等）
    public final MorseKeyDetectorBinder binder = new MorseKeyDetectorBinder(this);

    public long lastSampleTime = 0;

    public static final int DEFAULT_STATE = 0;

    public AudioTrack audioTrack;
    public boolean trackPlaying = false; // true while a tone is being played

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // 创建通知渠道（Android 8.0+）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_LOW shows the notification without sound. The channel must exist before
            // startForeground posts on it.
            NotificationChannel channel = new NotificationChannel(
                    "MorseServiceChannel", "Morse Key Service",
                    NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
        }

        // 构建前台服务通知
        Notification notification = new NotificationCompat.Builder(this, "MorseServiceChannel")
                .setContentTitle("CW Key Listener")
                .setContentText("Detecting Morse signals...")
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .build();

        // 启动前台服务
        startForeground(1, notification);

        // shared executor
        executor = ExecutorHolder.executor;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Skipped while running is true. It is also skipped when the shared executor is shut down,
        // because submit would then throw RejectedExecutionException.
        if (!running && !executor.isShutdown()) {
            JobRunnable task = new JobRunnable(10, this);
            executor.submit(task);
        }
        // If the system kills the service, there is no need to restart it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // The recorder is stopped only while it is recording, then released. Errors are ignored
        // because the service is ending anyway.
        running = false;
        if (audioRecord != null) {
            try {
                if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) audioRecord.stop();
                audioRecord.release();
            } catch (Exception ignored) {}
        }
        releaseAudioTrack();
        super.onDestroy();
    }

    /**
     * Blocks the calling thread for the tone length plus 50 ms. A call made while another tone is
     * playing returns at once.
     */
    public void playTone(boolean isDot) {
        if (trackPlaying) return;

        final int sampleRate = 8000;
        // Calculate duration based on dot/dash
        int durationMs = isDot ? 100 : 300;
        // At 8000 Hz, a dot (100 ms) is 800 samples and a dash (300 ms) is 2400.
        int numSamples = durationMs * sampleRate / 1000;

        short[] samples = new short[numSamples];
        // sampleRate / 800 is integer division giving 10 samples per cycle, so the tone is exactly
        // 800 Hz. Amplitude is 0.3 × 32767 ≈ 9830.
        for (int i = 0; i < numSamples; i++) {
            // A simple sine wave tone (800Hz)
            samples[i] = (short) (0.3 * Short.MAX_VALUE * Math.sin(2 * Math.PI * i / (sampleRate / 800)));
        }

        try {
            // Calculate the minimum buffer size for the track
            int minBufferSize = AudioTrack.getMinBufferSize(sampleRate,
                    AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);

            // 3. Initialize the AudioTrack object with STATIC mode
            audioTrack = new AudioTrack(
                    AudioManager.STREAM_MUSIC,
                    sampleRate,
                    AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    Math.max(minBufferSize, numSamples * 2),
                    AudioTrack.MODE_STATIC
            );

            // Cleared again only by releaseAudioTrack in the finally block, so an exception cannot
            // leave it stuck at true.
            trackPlaying = true;

            // 4. Write the tone data and play
            audioTrack.write(samples, 0, numSamples);
            audioTrack.play();

            // Wait for the tone to finish playing before releasing the track
            // This prevents the release from cutting off the sound early
            Thread.sleep(durationMs + 50);
        } catch (Exception ignored) {
        } finally {
            // 5. Stop and release must happen in the finally block
            releaseAudioTrack();
        }
    }

    /**
     * Stops the track only while it is playing, then releases it. trackPlaying is reset even when
     * no track exists.
     */
    public void releaseAudioTrack() {

        if (audioTrack != null) {
            try {
                if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                    audioTrack.stop();
                }
                audioTrack.release();
            } catch (Exception e) {
                CommonUtils.logException("MorseKeyDetector", "Error releasing AudioTrack", e);
            }
            audioTrack = null;
        }
        trackPlaying = false;
    }
}
