/*
 * Applies one slider of the Morse generator screen, chosen by kind, to the fragment's labels and
 * its AudioGenerator settings. Each change is first saved with CommonUtils.saveInt under a
 * per-slider key. Then the label is updated and the raw or scaled progress is copied into
 * toneSettings. Kind 4 sets the frequency and 3 a speed factor. Kinds 2 and 1 set the dash and dot
 * durations, 0 the gap duration, and any other kind the amplitude. Touch start and stop do nothing
 * for any kind.
 */
package app.callback2;

import android.widget.SeekBar;
import android.widget.TextView;

import app.util.AudioGenerator;
import app.util.CommonUtils;

import com.zenlelio.ham.fragment.MorseGenFragment;

import java.util.Locale;

/**
 * 摩尔斯发生器各参数滑块的监听
 */
public final class MorseSeekListener implements SeekBar.OnSeekBarChangeListener {

    /**
     * Selects the slider handled; values outside 0 to 4 are treated as the volume slider.
     */
    public final int kind;
    public final MorseGenFragment fragment;

    public MorseSeekListener(MorseGenFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        MorseGenFragment morseTestFragment = this.fragment;
        switch (this.kind) {
            case 4: {
                CommonUtils.saveInt(progress, "morse_generator_frequency");
                morseTestFragment.frequencyView.setText(String.valueOf(progress));
                morseTestFragment.toneSettings.frequency = progress;
                return;
            }
            case 3: {
                CommonUtils.saveInt(progress, "morse_generator_speed_factor");
                // Progress is in tenths: 25 gives 2.5, which is shown with one decimal in the
                // default locale's number format.
                float factor = progress / 10.0f;
                morseTestFragment.speedView.setText(String.format(Locale.getDefault(), "%.1f", Float.valueOf(factor)));
                AudioGenerator audioGenerator = morseTestFragment.toneSettings;
                // The factor is stored in the volume field with a floor of 0.15. So progress 1
                // (0.1) stores 0.15, while the label still shows 0.1.
                audioGenerator.volume = Math.max(0.15f, factor);
                return;
            }
            case 2: {
                CommonUtils.saveInt(progress, "morse_generator_long_tone_duration");
                morseTestFragment.longDurationView.setText(String.valueOf(progress));
                morseTestFragment.toneSettings.dashDuration = progress;
                return;
            }
            case 1: {
                CommonUtils.saveInt(progress, "morse_generator_short_tone_duration");
                TextView textView = morseTestFragment.shortDurationView;
                // Cases 1 and 0 skip the label update or the generator update when that object is
                // null.
                if (textView != null) {
                    textView.setText(String.valueOf(progress));
                }
                AudioGenerator audioGenerator2 = morseTestFragment.toneSettings;
                if (audioGenerator2 != null) {
                    audioGenerator2.dotDuration = progress;
                    return;
                }
                return;
            }
            case 0: {
                CommonUtils.saveInt(progress, "morse_generator_silence_tone_duration");
                TextView textView2 = morseTestFragment.silenceDurationView;
                if (textView2 != null) {
                    textView2.setText(String.valueOf(progress));
                }
                AudioGenerator audioGenerator3 = morseTestFragment.toneSettings;
                if (audioGenerator3 != null) {
                    audioGenerator3.gapDuration = progress;
                    return;
                }
                return;
            }
            default:
                CommonUtils.saveInt(progress, "morse_generator_play_volume");
                // Progress is in hundredths: 75 gives an amplitude of 0.75, which is displayed
                // with one decimal as 0.8.
                float volume = progress / 100.0f;
                morseTestFragment.volumeView.setText(String.format(Locale.getDefault(), "%.1f", Float.valueOf(volume)));
                morseTestFragment.toneSettings.amplitude = volume;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Every branch is empty in both tracking callbacks, so only onProgressChanged has any
        // effect.
        switch (this.kind) {
            case 4 -> {
            }
            case 3 -> {
            }
            case 2 -> {
            }
            case 1 -> {
            }
            case 0 -> {
            }
            default -> {
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (this.kind) {
            case 4 -> {
            }
            case 3 -> {
            }
            case 2 -> {
            }
            case 1 -> {
            }
            case 0 -> {
            }
            default -> {
            }
        }
    }
}
