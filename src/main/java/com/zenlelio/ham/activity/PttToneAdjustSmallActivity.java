package com.zenlelio.ham.activity;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.zenlelio.ham.base.BaseActivity;

import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;

/**
 * Sets the media volume the tones play at, for screens too small for the volume keys' dialog: a
 * bar in percent of the stream's maximum, and buttons that add or take away 5.
 */
public class PttToneAdjustSmallActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    public AudioManager audioManager;
    public SeekBar seekBar;
    public TextView valueText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_tone_adjust_small);

        AppCompatImageView back = findViewById(ViewIds.tone_adjust_small_image_view_back);
        back.setOnClickListener(this);
        findViewById(ViewIds.tone_adjust_small_add_5).setOnClickListener(this);
        findViewById(ViewIds.tone_adjust_small_sub_5).setOnClickListener(this);
        TextView currentText = findViewById(ViewIds.tone_adjust_small_tv_current_value);
        currentText.setText(getString(StringResourceIds.str_current_volume_is));
        valueText = findViewById(ViewIds.tone_adjust_small_tv_value);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        seekBar = findViewById(ViewIds.tone_adjust_small_seek_bar);
        seekBar.setMax(100);
        seekBar.setProgress(max == 0 ? 0 : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / max);
        valueText.setText(seekBar.getProgress() + "");
        seekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * Sets the stream to the nearest step of the given percent and shows it.
     */
    public final void applyPercent(int percent) {
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(percent * max / 100f), 0);
        valueText.setText(percent + "");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.tone_adjust_small_image_view_back) {
            finish();
        } else if (id == ViewIds.tone_adjust_small_add_5) {
            seekBar.setProgress(Math.min(100, seekBar.getProgress() + 5));
        } else if (id == ViewIds.tone_adjust_small_sub_5) {
            seekBar.setProgress(Math.max(0, seekBar.getProgress() - 5));
        }
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        applyPercent(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
