/*
 * Runs one spectrum pass over a block of 16-bit samples: it copies the block in, converts it to
 * float, applies a Hamming window, runs the FFT, converts the result to polar form and posts it.
 * The caller must set fftSize, floatSamples and imagSamples before calling analyze, and both
 * callers shown allocate them fresh on every pass.
 */
package app.util;

import android.os.Message;

import app.map.listener.FloatArrayCallback;

import net.galmiza.android.engine.sound.SoundEngine;

public final class FftProcessor {
    public short[] samples;
    public float[] floatSamples;
    public float[] imagSamples;
    public SoundEngine engine;
    public int fftSize = 1024;

    public final void analyze(short[] samples, FloatArrayCallback callback, SpectrumListener sender) {
        if (this.samples == null) {
            this.samples = new short[samples.length];
        }

        if (this.samples.length != samples.length) {
            this.samples = new short[samples.length];
        }

        System.arraycopy(samples, 0, this.samples, 0, samples.length);

        if (this.engine == null) {
            return;
        }

        int n = this.fftSize;
        // The log base 2 of fftSize is passed to fft, so 1024 gives 10.
        int power = (int) (Math.log(n) / Math.log(2.0));

        this.engine.shortToFloat(this.samples, this.floatSamples, n);
        this.engine.clearFloat(this.imagSamples, n);

        if (callback != null) {
            // The callback gets floatSamples before windowing, and the same array is then changed
            // in place by the later steps.
            callback.onFloatArray(this.floatSamples);
        }

        this.engine.windowHamming(this.floatSamples, n);

        this.engine.fft(this.floatSamples, this.imagSamples, power, 0);

        this.engine.toPolar(this.floatSamples, this.imagSamples, n);

        if (sender != null) {
            float[] magnitudes = this.floatSamples;
            ChannelLoadTask task = sender.task;
            if (task.handler != null) {
                Message message = task.handler.obtainMessage(7);
                message.obj = magnitudes;
                task.handler.sendMessage(message);
            }
        }
    }
}
