/*
 * Drives volume and gain seek bars on two screens. Types 0 and 1 belong to VolumeGainActivity,
 * where moving the bar echoes its value into a label and releasing it stores mic or call gain in
 * CSMediaCtrl and persists it. Any other type belongs to VolumeNumSetActivity, which applies and
 * saves its volume on release. Labels follow every change, but values are stored only when the
 * touch ends.
 */
package com.zenlelio.ham.activity;

import android.preference.PreferenceManager;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renronor.idtma.media.CSMediaCtrl;
import com.zenlelio.ham.base.BaseActivity;

import app.util.CommonUtils;

public final class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
    public final int type;
    public final BaseActivity activity;

    public VolumeSeekBarListener(BaseActivity absActivity, int value) {
        this.type = value;
        this.activity = absActivity;
    }

    /**
     * A null label is skipped; the default type does nothing here, so VolumeNumSetActivity gets no
     * live label from this listener.
     */
    public void onProgressChanged(final SeekBar seekBar, final int n, final boolean b) {
        switch (this.type) {
            default: {} break;
            case 1: {
                //播放增益
                TextView e = ((VolumeGainActivity) this.activity).playGainText;
                if (e != null) {
                    e.setText(seekBar.getProgress() + "");
                }
            } break;
            case 0: {
                //录音增益
                TextView e = ((VolumeGainActivity) this.activity).micGainText;
                if (e != null) {
                    e.setText(seekBar.getProgress() + "");
                }
            } break;
        }
    }

    /**
     * No type reacts to the start of a drag.
     */
    public void onStartTrackingTouch(final SeekBar seekBar) {
        switch (this.type) {
            default: {} break;
        }
    }

    public void onStopTrackingTouch(final SeekBar seekBar) {
        switch (this.type) {
            default: {
                // Casts to VolumeNumSetActivity, so any type other than 0 and 1 must come from
                // that screen.
                VolumeNumSetActivity volumeNumSetActivity = (VolumeNumSetActivity) this.activity;
                volumeNumSetActivity.applyVolume();
                // The saved value is read from the activity's volumeBar, not the seekBar passed
                // in, and nothing is saved when volumeBar is null; applyVolume runs in either
                // case.
                ProgressBar progressBar = volumeNumSetActivity.volumeBar;
                if (progressBar != null) {
                    int progress = progressBar.getProgress();
                    CommonUtils.saveInt(progress, "local_number_audio_file_play_volume");
                }
            } break;
            // Mic gain is stored as a string under "AudioGain" in the default SharedPreferences,
            // while call gain goes through CommonUtils.saveInt as an int.
            case 0: {
                //录音增益
                CSMediaCtrl.audioMicGain = seekBar.getProgress();
                // stored where the engine reloads it after every call
                PreferenceManager.getDefaultSharedPreferences(seekBar.getContext()).edit().putString("AudioGain", CSMediaCtrl.audioMicGain + "").apply();
            } break;
            case 1: {
                //播放增益
                CSMediaCtrl.audioCallGain = seekBar.getProgress();
                // The static field is set first, so the saved int matches the live call gain.
                CommonUtils.saveInt(CSMediaCtrl.audioCallGain, "audio_play_enhance");
            } break;
        }
    }

    private void applyTouch(final SeekBar seekBar) {
    }

    private void applyProgress(final SeekBar seekBar, final int n, final boolean b) {
    }

    private void applyStart(final SeekBar seekBar) {
    }

    private void applyStop(final SeekBar seekBar) {
    }
}
