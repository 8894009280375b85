/*
 * Loops while recorder.running is true, reading audio blocks from the recorder's AudioRecord and
 * turning loud and quiet stretches into Morse dots, dashes and letter spaces. A long pause decodes
 * the collected symbols through ChannelLoadTask.morseTable and posts the text to the fragment on
 * the UI thread. Each pass also sends a block power level to the recorder's handler and runs an
 * FFT pass on the block. signalOn is true while waiting for a tone to start and false while a tone
 * is sounding.
 */
package app.util;

import android.os.Message;

import app.callback2.SignalTextUpdater;

import com.zenlelio.ham.fragment.AudioToMorseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

public final class MorseDecoderTask implements Callable {
    public final ChannelLoadTask recorder;
    /**
     * Holds the start time of each tone, and only the last entry is ever read.
     */
    public final ArrayList samples;
    public final StringBuilder builder;
    /**
     * The moment the last tone ended, used to measure the silence before the next one.
     */
    public long lastTime;
    public boolean signalOn;

    public MorseDecoderTask(ChannelLoadTask recorder) {
        this.recorder = recorder;
        this.samples = new ArrayList();
        this.builder = new StringBuilder();
        this.lastTime = 0L;
        this.signalOn = true;
    }

    @Override
    public final Object call() {
        ChannelLoadTask recorder = this.recorder;
        if (recorder.audioRecord == null) {
            return "";
        }

        short[] data = new short[1024];

        while (recorder.running) {
            int numSamples = recorder.audioRecord.read(data, 0, data.length);

            if (numSamples > 0) {
                long sum = 0L;
                for (int i = 0; i < numSamples; i++) {
                    sum += Math.abs(data[i]);
                }
                // The mean absolute amplitude must exceed 1000 to count as a tone, e.g. a sum of
                // 512000 over 512 samples gives exactly 1000, which counts as silence.
                int volume = (int) (sum / numSamples);
                long time = System.currentTimeMillis();

                boolean isSignal = volume > 1000;
                ArrayList list = this.samples;
                StringBuilder builder = this.builder;

                if (isSignal && this.signalOn) {
                    // Silence before this tone: over 600 ms ends the message and decodes it, and
                    // over 200 ms ends a letter with a space. On the very first tone lastTime is
                    // 0, but the empty builder prevents either action.
                    long gap = time - this.lastTime;

                    if ((gap > 600) && (builder.length() > 0)) {
                        String morse = builder.toString();
                        String decoded = "";

                        if (morse != null && !morse.isEmpty()) {
                            String normalized = morse.trim();
                            // Words split on " / " and letters on single spaces. Letters found in
                            // morseTable are replaced by their value, unknown non-empty letters
                            // become "?", and a space follows each word before the final trim.
                            String[] words = normalized.split(" / ");
                            StringBuilder result = new StringBuilder();

                            for (String word : words) {
                                String[] symbols = word.split(" ");
                                for (String symbol : symbols) {
                                    HashMap map = ChannelLoadTask.morseTable;
                                    if (map.containsKey(symbol)) {
                                        result.append((String) map.get(symbol));
                                    } else if (!symbol.isEmpty()) {
                                        result.append("?");
                                    }
                                }
                                result.append(" ");
                            }

                            decoded = result.toString().trim();
                        }

                        if (recorder.listener != null && !decoded.isEmpty()) {
                            AudioToMorseFragment fragment = (AudioToMorseFragment) recorder.listener.target;

                            if (fragment.activity != null && !decoded.isEmpty()) {
                                SignalTextUpdater updater = new SignalTextUpdater(fragment, decoded, 0);
                                // The fragment's views must be updated on the UI thread, so the
                                // text goes through runOnUiThread instead of being set from this
                                // worker.
                                fragment.activity.runOnUiThread(updater);
                            }
                        }

                        builder.setLength(0);
                    } else if ((gap > 200) && (builder.length() > 0)) {
                        builder.append(" ");
                    }

                    list.add(new LongValue(time));
                    this.signalOn = false;
                } else if (!isSignal && !this.signalOn) {
                    if (!list.isEmpty()) {
                        LongValue lastHolder = (LongValue) list.get(list.size() - 1);
                        // Under 300 ms (1.5 × 200) is a dot and anything longer is a dash, e.g.
                        // 250 ms gives a dot and 400 ms a dash. Times are sampled once per pass,
                        // and each pass sleeps 180 ms.
                        double duration = time - lastHolder.value;

                        if (duration < (200 * 1.5)) {
                            builder.append(".");
                        } else {
                            builder.append("-");
                        }

                        if (recorder.listener != null) {
                            builder.toString();
                        }
                    }

                    this.lastTime = time;
                    this.signalOn = true;
                }
            }

            android.os.SystemClock.sleep(180L);

            if (recorder.handler != null) {
                Message message = recorder.handler.obtainMessage(5);

                // Power is 10·log10 of the mean square over all 1024 slots, so every sample at 100
                // gives 10·log10(10000) = 40, and a silent block reports 0.
                long squareSum = 0L;
                for (int i = 0; i < 1024; i++) {
                    squareSum += data[i] * data[i];
                }

                double power;
                if ((squareSum != 0L) && (squareSum >= 0)) {
                    double mean = ((double) squareSum) / 1024.0;
                    power = 10.0 * Math.log10(mean);
                } else {
                    power = 0.0;
                }

                message.obj = Double.valueOf(power);
                recorder.handler.sendMessage(message);
            }

            FftProcessor analyzer = recorder.fftProcessor;
            // The processor's buffers are rebuilt at 1024 on every pass to match data's length
            // before analyze runs.
            analyzer.fftSize = 1024;
            analyzer.samples = new short[1024];
            analyzer.floatSamples = new float[1024];
            analyzer.imagSamples = new float[1024];
            analyzer.analyze(data, new SpectrumListener(recorder), new SpectrumListener(recorder));
        }

        return "";
    }
}
