/*
 * Synthesizes sine-wave Morse tones as 16-bit PCM. generateWav builds a fixed dot, gap, dash, gap,
 * dot pattern and prefixes a 44-byte WAV header, while playBuffer plays a sample array through a
 * newly built AudioTrack and blocks until the clip should have ended. Durations are in
 * milliseconds and become sample counts through msToSamples at the current sampleRate. playBuffer
 * always ends by calling release, which stops and frees the track.
 */
package app.util;

import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;

import executor.ExecutorHolder;
import executor.ThreadConfig;

import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class AudioGenerator {
    /**
     * The two arrays are parallel, so index i of SAMPLE_RATES matches the label at index i of
     * SAMPLE_RATE_LABELS.
     */
    public static final int[] SAMPLE_RATES = {8000, 11025, 16000, 22050, 44100};
    public static final String[] SAMPLE_RATE_LABELS = {"8000Hz", "11025Hz", "16000Hz", "22050Hz", "44100Hz"};
    public int sampleRate = 44100;
    public int dotDuration = 200;
    public int dashDuration = 600;
    public int gapDuration = 200;
    public float volume = 1.0f;
    public int frequency = 800;
    /**
     * This is a fraction of full scale: 0.7 gives a peak of about 22936 in generateSine, and on
     * API 21 and up it is also the track volume in playBuffer.
     */
    public float amplitude = 0.7f;
    public AudioTrack audioTrack;
    public volatile boolean playing = false;
    public ThreadPoolExecutor executor;

    public AudioGenerator() {
        TimeUnit timeUnit = ThreadConfig.timeUnit;
        this.executor = ExecutorHolder.executor;
    }

    public static void playBuffer(AudioGenerator generator, short[] samples) {
        // The buffer is at least the platform minimum and at least the whole clip in bytes,
        // because the clip is written in one go before play, e.g. 8820 samples need 17640 bytes.
        int minBufferSize = AudioTrack.getMinBufferSize(generator.sampleRate, 4, 2);
        if (minBufferSize < samples.length * 2) {
            minBufferSize = samples.length * 2;
        }
        generator.audioTrack = new AudioTrack(3, generator.sampleRate, 4, 2, minBufferSize, 0);
        generator.audioTrack.write(samples, 0, samples.length);

        if (Build.VERSION.SDK_INT >= 21) {
            com.hbb20.Api21Calls.setVolume(generator.audioTrack, generator.amplitude);
        }

        try {
            generator.playing = true;
            generator.audioTrack.play();
            // Blocks for the clip length plus 50 ms, e.g. 44100 samples at 44100 Hz sleep 1050 ms,
            // so the calling thread is held for the whole playback.
            SystemClock.sleep((int) ((samples.length * 1000.0) / generator.sampleRate) + 50);
        } catch (Exception e) {
            CommonUtils.logException("ham_AudioGenerator", "播放摩尔斯音效出错", e);
        } finally {
            // Runs even when play or sleep throws, so the flag is cleared and the track freed on
            // every path.
            generator.playing = false;
            generator.release();
        }
    }

    public final byte[] generateWav() {
        ArrayList<short[]> buffers = new ArrayList<>();

        buffers.add(this.generateSine(this.msToSamples(this.dotDuration)));
        buffers.add(new short[this.msToSamples(this.gapDuration)]);
        buffers.add(this.generateSine(this.msToSamples(this.dashDuration)));
        buffers.add(new short[this.msToSamples(this.gapDuration)]);
        buffers.add(this.generateSine(this.msToSamples(this.dotDuration)));

        int totalSamples = 0;
        for (short[] buffer : buffers) {
            totalSamples += buffer.length;
        }

        short[] allSamples = new short[totalSamples];
        int offset = 0;
        for (short[] buffer : buffers) {
            System.arraycopy(buffer, 0, allSamples, offset, buffer.length);
            offset += buffer.length;
        }

        // Two bytes per sample: with the defaults at 44100 Hz the buffers hold
        // 8820+8820+26460+8820+8820 = 61740 samples, which is 123480 data bytes.
        int dataSize = totalSamples * 2;
        byte[] header = this.buildWavHeader(dataSize);
        byte[] wavData = new byte[44 + dataSize];

        System.arraycopy(header, 0, wavData, 0, 44);

        for (int i = 0; i < allSamples.length; i++) {
            // Each sample is stored low byte first, then high byte, matching the little-endian
            // header fields.
            wavData[44 + i * 2] = (byte) (allSamples[i] & -1);
            wavData[45 + i * 2] = (byte) ((allSamples[i] >> 8) & 255);
        }

        return wavData;
    }

    public final short[] generateSine(int numSamples) {
        short[] samples = new short[numSamples];
        double interval = 1.0 / this.sampleRate;

        for (int i = 0; i < numSamples; i++) {
            double time = i * interval;
            double maxAmplitude = this.amplitude * 32767.0f;
            // Sample i is amplitude·32767·sin(2π·frequency·i/sampleRate), so at 800 Hz and 44100
            // Hz one cycle spans about 55 samples.
            double angle = 6.283185307179586 * this.frequency * time;
            double value = maxAmplitude * Math.sin(angle);
            samples[i] = (short) value;
        }

        return samples;
    }

    public final int msToSamples(int ms) {
        // The result is truncated, so 200 ms is 8820 samples at 44100 Hz and 2205 samples at 11025
        // Hz.
        return (int) (((ms / 1000.0) * this.sampleRate));
    }

    public final byte[] buildWavHeader(int dataSize) {
        // The size field is data plus 36, the 44-byte header less its first 8 bytes. byteRate is
        // sampleRate times 2, e.g. 88200 at 44100 Hz, and blockAlign is 2. Each value is written
        // low byte first.
        int fileSize = dataSize + 36;
        int byteRate = this.sampleRate * 1 * 16 / 8;
        int blockAlign = 1 * 16 / 8;

        return new byte[]{82, 73, 70, 70,
                (byte) (fileSize & 255), (byte) ((fileSize >> 8) & 255),
                (byte) ((fileSize >> 16) & 255), (byte) ((fileSize >> 24) & 255),
                87, 65, 86, 69, 102, 109, 116, 32,
                16, 0, 0, 0, 1, 0, 1, 0,
                (byte) (this.sampleRate & 255), (byte) ((this.sampleRate >> 8) & 255),
                (byte) ((this.sampleRate >> 16) & 255), (byte) ((this.sampleRate >> 24) & 255),
                (byte) (byteRate & 255), (byte) ((byteRate >> 8) & 255),
                (byte) ((byteRate >> 16) & 255), (byte) ((byteRate >> 24) & 255),
                (byte) (blockAlign & 255), (byte) ((blockAlign >> 8) & 255), 16, 0,
                100, 97, 116, 97,
                (byte) (dataSize & 255), (byte) ((dataSize >> 8) & 255),
                (byte) ((dataSize >> 16) & 255), (byte) ((dataSize >> 24) & 255)};
    }

    public final void release() {
        if (this.audioTrack != null) {
            try {
                if (this.audioTrack.getPlayState() == 3) {
                    this.audioTrack.stop();
                }
                this.audioTrack.release();
            } catch (Exception e) {
                CommonUtils.logException("ham_AudioGenerator", "Error releasing AudioTrack", e);
            }
            // Cleared even when stop or release threw, so a later release does not touch the same
            // track again.
            this.audioTrack = null;
        }
        this.playing = false;
    }
}
