package net.galmiza.android.engine.sound;

/**
 * Spectrum helpers for audio frames: PCM to float, Hamming window, an in-place radix-2 FFT and
 * the conversion of the result to magnitude and phase. A frame holds n = 2^power samples.
 */
public final class SoundEngine {
    /**
     * Largest FFT size the sine table covers.
     */
    public static final int MAX_POWER = 14;
    public static final int TABLE_SIZE = 1 << MAX_POWER;

    /**
     * fSin[k] = sin(2 * PI * k / TABLE_SIZE); built by initFSin, or by the first fft.
     */
    public float[] fSin;

    public SoundEngine() {
    }

    public void initFSin() {
        float[] table = new float[TABLE_SIZE];
        for (int k = 0; k < TABLE_SIZE; k++) {
            table[k] = (float) Math.sin(2.0 * Math.PI * k / TABLE_SIZE);
        }
        fSin = table;
    }

    /**
     * 16-bit PCM to floats in [-1, 1).
     */
    public void shortToFloat(short[] in, float[] out, int n) {
        for (int i = 0; i < n; i++) {
            out[i] = in[i] / 32768.0f;
        }
    }

    public void clearFloat(float[] data, int n) {
        for (int i = 0; i < n; i++) {
            data[i] = 0.0f;
        }
    }

    public void windowHamming(float[] data, int n) {
        if (n < 2) {
            return;
        }
        for (int i = 0; i < n; i++) {
            data[i] *= (float) (0.54 - 0.46 * Math.cos(2.0 * Math.PI * i / (n - 1)));
        }
    }

    /**
     * In-place FFT of (re, im) over 2^power points. inverse 0 is the forward transform; any
     * other value gives the inverse, scaled by 1/n.
     */
    public void fft(float[] re, float[] im, int power, int inverse) {
        if (power < 1 || power > MAX_POWER) {
            return;
        }
        if (fSin == null) {
            initFSin();
        }
        int n = 1 << power;
        // bit-reversal permutation
        for (int i = 1, j = 0; i < n; i++) {
            int bit = n >> 1;
            for (; (j & bit) != 0; bit >>= 1) {
                j ^= bit;
            }
            j ^= bit;
            if (i < j) {
                float t = re[i];
                re[i] = re[j];
                re[j] = t;
                t = im[i];
                im[i] = im[j];
                im[j] = t;
            }
        }
        float sign = inverse == 0 ? -1.0f : 1.0f;
        for (int len = 2; len <= n; len <<= 1) {
            int half = len >> 1;
            int step = TABLE_SIZE / len;
            for (int start = 0; start < n; start += len) {
                for (int k = 0; k < half; k++) {
                    int index = k * step;
                    float wr = fSin[(index + TABLE_SIZE / 4) % TABLE_SIZE];
                    float wi = sign * fSin[index];
                    int a = start + k;
                    int b = a + half;
                    float xr = re[b] * wr - im[b] * wi;
                    float xi = re[b] * wi + im[b] * wr;
                    re[b] = re[a] - xr;
                    im[b] = im[a] - xi;
                    re[a] += xr;
                    im[a] += xi;
                }
            }
        }
        if (inverse != 0) {
            for (int i = 0; i < n; i++) {
                re[i] /= n;
                im[i] /= n;
            }
        }
    }

    /**
     * Replaces (re, im) with magnitude and phase. The magnitude is scaled by 2/n, so a full-scale
     * sine gives about 1 in its bin before windowing.
     */
    public void toPolar(float[] re, float[] im, int n) {
        for (int i = 0; i < n; i++) {
            float r = re[i];
            float m = im[i];
            re[i] = (float) (2.0 * Math.sqrt(r * r + m * m) / n);
            im[i] = (float) Math.atan2(m, r);
        }
    }
}
