/*
 * Turns typed text into a dot-and-dash string shown in resultView, and plays that string as a tone
 * through a TonePlayer created in onCreate. Each edit reruns the whole conversion in
 * afterTextChanged, which also enables the play view only when there is output. A click on the
 * play view reads the text back from resultView and passes it to playMorseAsync with playCallback.
 * The two seek bars write stepMs and frequency into the same TonePlayer, but only when a drag
 * ends. onDestroyView stops the player and releases its AudioTrack.
 */
package com.zenlelio.ham.fragment;

import android.media.AudioTrack;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import app.res.LayoutIds;
import app.res.ViewIds;

import com.zenlelio.ham.activity.ActionClickListener;
import com.zenlelio.ham.activity.ActivityLongClickListener;
import com.zenlelio.ham.view.VisualizeViewV3;

import app.digest.AppHelper;

import app.util.TonePlayer;
import app.util.MorseCodeTable;

public class TextToMorseFragment extends Fragment implements View.OnClickListener,
        TextWatcher, SeekBar.OnSeekBarChangeListener {
    public AppCompatActivity activity;
    public MorseCodeTable morseTable;
    public TonePlayer tonePlayer;
    public VisualizeViewV3 visualizeView;
    public AppCompatTextView speedValueView;          // 速度值显示
    public AppCompatTextView frequencyValueView;      // 频率值显示
    public AppCompatEditText inputEdit;
    public AppCompatTextView resultView;
    public AppCompatTextView playToneView;
    public AppCompatImageView dotDahView;
    /**
     * Passed to every playMorseAsync call from onClick; the same instance is reused for each
     * playback.
     */
    public final AppHelper playCallback = new AppHelper(15, this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.fragment_text_to_morse, container, false);

        AppCompatImageView back = rootView.findViewById(ViewIds.fragment_text_to_morse_image_view_back);
        back.setOnClickListener(this);

        visualizeView = rootView.findViewById(ViewIds.fragment_text_to_morse_visualize_view);

        // 速度调节
        SeekBar speedSeekBar = rootView.findViewById(ViewIds.fragment_text_to_morse_seek_bar_speed);
        // The speed bar runs 0..500. The value is raised to at least 10 before it becomes
        // stepMs, so positions 0 to 10 all play the same.
        speedSeekBar.setMax(500);
        speedSeekBar.setOnSeekBarChangeListener(this);
        speedValueView = rootView.findViewById(ViewIds.fragment_text_to_morse_text_view_speed_value);

        // 频率调节
        SeekBar frequencySeekBar = rootView.findViewById(ViewIds.fragment_text_to_morse_seek_bar_frequency);
        // The bar only reaches 1600 and onStopTrackingTouch clamps to 100..2000, so the usable
        // frequency range is 100..1600, and any position below 100 plays at 100.
        frequencySeekBar.setMax(1600);
        frequencySeekBar.setOnSeekBarChangeListener(this);
        frequencyValueView = rootView.findViewById(ViewIds.fragment_text_to_morse_text_view_frequency_value);

        inputEdit = rootView.findViewById(ViewIds.fragment_text_to_morse_edit_text);
        inputEdit.setHint("any char");

        resultView = rootView.findViewById(ViewIds.fragment_text_to_morse_text_view_result);
        playToneView = rootView.findViewById(ViewIds.fragment_text_to_morse_text_view_play_tone);
        playToneView.setOnClickListener(this);

        inputEdit.addTextChangedListener(this);

        dotDahView = rootView.findViewById(ViewIds.fragment_text_to_morse_view_dot_dah);
        dotDahView.setOnClickListener(new ActionClickListener(10, this));
        dotDahView.setOnLongClickListener(new ActivityLongClickListener(3, this));

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is cast without a check, so a host that is not an AppCompatActivity throws
        // ClassCastException here; the reference is kept for finish() in onClick.
        activity = (AppCompatActivity) getActivity();
        morseTable = new MorseCodeTable();
        // onCreate runs before onCreateView, so tonePlayer and morseTable exist before any
        // listener registered there can fire.
        tonePlayer = new TonePlayer();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.fragment_text_to_morse_image_view_back) {
            // The back view closes the whole host activity, not just this fragment.
            activity.finish();
        } else if (id == ViewIds.fragment_text_to_morse_text_view_play_tone) {
            // Playback uses the text last written by afterTextChanged, so it matches the current
            // input; an empty result or a null player skips playback.
            String morseCode = resultView != null ? (String) resultView.getText() : "";
            if (!morseCode.isEmpty() && tonePlayer != null) {
                tonePlayer.playMorseAsync(morseCode, playCallback);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // nothing
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The whole text is reconverted on every edit instead of patching the changed range, so
        // beforeTextChanged and onTextChanged need no state.
        String text = s.toString();
        // Empty input clears the result and disables the play view, so onClick has nothing to
        // play.
        if (text.isEmpty()) {
            if (resultView != null) {
                resultView.setText("");
            }
            if (playToneView != null) {
                playToneView.setEnabled(false);
            }
            return;
        }

        // 逐个字符查表得到由 0 和 1 组成的码, 查不到时用码点的二进制; 0 为点, 1 为划, 字符之间用 '/' 分隔
        StringBuilder builder = new StringBuilder();
        // Upper-casing first means lowercase letters use the same table entries as uppercase ones.
        String upperText = text.toUpperCase();
        // The index counts code points, not chars, so a character outside the Basic Multilingual
        // Plane is looked up as one value instead of two surrogate halves.
        for (int index = 0; index < upperText.codePointCount(0, upperText.length()); index++) {
            int codePoint = upperText.codePointAt(upperText.offsetByCodePoints(0, index));
            String code = (String) MorseCodeTable.codes.get(codePoint);
            if (code == null) {
                // Fallback for characters absent from the table: for example, a code point of 5
                // gives binary "101", which the next line turns into "-.-" before the '/' is
                // added.
                code = Integer.toBinaryString(codePoint);
            }
            builder.append(code.replace('0', '.').replace('1', '-'));
            // The separator follows every character, so the result ends with '/'; for example, two
            // table hits with "01" and "1" give ".-/-/".
            builder.append('/');
        }
        String morseText = builder.toString();
        if (morseText.isEmpty()) {
            if (resultView != null) {
                resultView.setText("");
            }
            if (playToneView != null) {
                playToneView.setEnabled(false);
            }
        } else {
            if (resultView != null) {
                resultView.setText(morseText);
            }
            if (playToneView != null) {
                playToneView.setEnabled(true);
            }
        }
    }

    /**
     * 停止摩斯码播放
     */
    @Override
    public void onDestroyView() {
        // Clearing running first lets the player loop end, then the track is stopped and released.
        // The field is nulled so a later call will not release it twice.
        super.onDestroyView();
        if (tonePlayer != null) {
            tonePlayer.running = false;
            AudioTrack audioTrack = tonePlayer.audioTrack;
            if (audioTrack != null) {
                try {
                    audioTrack.stop();
                } catch (IllegalStateException e) {
                    // 状态异常时忽略, 仍然释放
                }
                tonePlayer.audioTrack.release();
                tonePlayer.audioTrack = null;
            }
        }
    }

    /**
     * Left empty because progress is applied only in onStopTrackingTouch, so dragging changes
     * neither the tone nor the labels until the touch ends.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Both bars share this listener, so the view id decides which TonePlayer field is set.
        int id = seekBar.getId();
        if (id == ViewIds.fragment_text_to_morse_seek_bar_speed) {
            // 速度调节
            int progress = seekBar.getProgress();
            if (tonePlayer != null) {
                // stepMs stays within 10..1000.
                tonePlayer.stepMs = Math.max(10, Math.min(1000, progress));
            }
            if (speedValueView != null) {
                // The label shows the raw progress, not the clamped value. A bar at 5 reads "5"
                // while stepMs is 10.
                speedValueView.setText(""+progress);
            }
        } else if (id == ViewIds.fragment_text_to_morse_seek_bar_frequency) {
            // 频率调节
            int progress = seekBar.getProgress();
            if (tonePlayer != null) {
                // A bar at 40 sets frequency to 100 while the label below shows "40".
                tonePlayer.frequency = Math.max(100, Math.min(2000, progress));
            }
            if (frequencyValueView != null) {
                frequencyValueView.setText(""+progress);
            }
        }
    }
}
