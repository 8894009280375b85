package com.zenlelio.ham.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;

import com.zenlelio.ham.base.BaseActivity;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.CommonUtils;

/**
 * The spoken local number: a switch for "local_number_audio_file_play" and its volume (0 to 100,
 * "local_number_audio_file_play_volume"), which VolumeSeekBarListener stores when a drag stops.
 */
public class VolumeNumSetActivity extends BaseActivity implements View.OnClickListener {
    public SeekBar volumeBar;
    public TextView volumeValueText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_vol_num);

        AppCompatImageView back = findViewById(ViewIds.vol_num_image_view_back);
        back.setOnClickListener(this);

        SwitchCompat switchBroadcast = findViewById(ViewIds.vol_num_switch_broadcast);
        switchBroadcast.setChecked(CommonUtils.getBooleanPref("local_number_audio_file_play", true));
        switchBroadcast.setOnCheckedChangeListener(new SettingSwitchListener(3));

        volumeValueText = findViewById(ViewIds.vol_num_text_view_num_broadcast_volume_value);
        volumeBar = findViewById(ViewIds.vol_num_seek_bar_num_broadcast_volume);
        volumeBar.setProgress(CommonUtils.getIntPref(100, "local_number_audio_file_play_volume"));
        volumeBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this, 2));
        applyVolume();
    }

    /**
     * Shows the bar's value as the volume.
     */
    public final void applyVolume() {
        volumeValueText.setText(volumeBar.getProgress() + "");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.vol_num_image_view_back) {
            finish();
        }
    }
}
