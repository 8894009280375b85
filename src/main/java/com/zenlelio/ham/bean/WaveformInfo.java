/*
 * Final-field holder for waveform samples and timing. The constructor stores the array reference
 * as given, so its contents remain changeable.
 */
package com.zenlelio.ham.bean;

/**
 * 波形最终输出
 */
public class WaveformInfo {
    public final float[] data;
    public final int sampleCount;
    public final int sampleRate;
    public final long durationMs;

    public WaveformInfo(float[] data, int sampleCount, int sampleRate, long durationMs) {
        this.data = data;
        this.sampleCount = sampleCount;
        this.sampleRate = sampleRate;
        this.durationMs = durationMs;
    }
}
