package com.zenlelio.ham.activity;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.renronor.idtma.media.CSMediaCtrl;
import com.zenlelio.ham.base.BaseActivity;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.CommonUtils;

/**
 * Custom mic and playback gain in percent (100 leaves the audio as it is). The bars show the gain
 * the engine uses now (CSMediaCtrl); VolumeSeekBarListener applies and stores a bar when its drag
 * stops, and each reset button goes back to 100.
 */
public class VolumeGainActivity extends BaseActivity implements View.OnClickListener {
    public TextView micGainText;
    public TextView playGainText;
    public SeekBar micGainBar;
    public SeekBar playGainBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_volume);

        AppCompatImageView back = findViewById(ViewIds.volume_image_view_back);
        back.setOnClickListener(this);

        micGainText = findViewById(ViewIds.volume_tv_enhance_value_audio_mic);
        micGainBar = findViewById(ViewIds.volume_seek_bar_enhance_audio_mic);
        // setProgress fires onProgressChanged, which fills in the value text.
        micGainBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this, 0));
        micGainBar.setProgress(CSMediaCtrl.audioMicGain);
        micGainText.setText(micGainBar.getProgress() + "");

        playGainText = findViewById(ViewIds.volume_tv_enhance_value_audio_play);
        playGainBar = findViewById(ViewIds.volume_seek_bar_enhance_audio_play);
        playGainBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this, 1));
        playGainBar.setProgress(CSMediaCtrl.audioCallGain);
        playGainText.setText(playGainBar.getProgress() + "");

        Button micReset = findViewById(ViewIds.volume_button_enhance_audio_mic_reset);
        micReset.setOnClickListener(this);
        Button playReset = findViewById(ViewIds.volume_button_enhance_audio_play_reset);
        playReset.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.volume_image_view_back) {
            finish();
        } else if (id == ViewIds.volume_button_enhance_audio_mic_reset) {
            micGainBar.setProgress(100);
            CSMediaCtrl.audioMicGain = 100;
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("AudioGain", "100").apply();
        } else if (id == ViewIds.volume_button_enhance_audio_play_reset) {
            playGainBar.setProgress(100);
            CSMediaCtrl.audioCallGain = 100;
            CommonUtils.saveInt(100, "audio_play_enhance");
        }
    }
}
