package com.zenlelio.ham.activity;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.renronor.idtma.media.CSMediaCtrl;
import com.zenlelio.ham.base.BaseActivity;

import app.res.Drawable2;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.CommonUtils;

/**
 * Picks a volume gain mode: 0 common, 1 outdoors, 2 bone conduction. The mode is stored under
 * "volume_gain_mode" and sets the mic and playback gain the engine uses (CSMediaCtrl), stored
 * under the same keys as the custom gain screen.
 */
public class VolGainModeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Mic and playback gain in percent for each mode, indexed by mode.
     */
    public static final int[] MIC_GAINS = {100, 150, 200};
    public static final int[] PLAY_GAINS = {100, 200, 100};

    public AppCompatImageView[] pickedViews;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_vol_gain_mode);

        AppCompatImageView back = findViewById(ViewIds.vol_gain_mode_image_view_back);
        back.setOnClickListener(this);
        findViewById(ViewIds.vol_gain_mode_layout_common).setOnClickListener(this);
        findViewById(ViewIds.vol_gain_mode_layout_outdoors).setOnClickListener(this);
        findViewById(ViewIds.vol_gain_mode_layout_bone_conduction).setOnClickListener(this);

        pickedViews = new AppCompatImageView[]{
                findViewById(ViewIds.vol_gain_mode_image_view_common_picked),
                findViewById(ViewIds.vol_gain_mode_image_view_outdoors_picked),
                findViewById(ViewIds.vol_gain_mode_image_view_bone_conduction_picked)};
        showPicked(CommonUtils.getIntPref(0, "volume_gain_mode"));
    }

    public final void showPicked(int mode) {
        for (int i = 0; i < pickedViews.length; i++) {
            pickedViews[i].setBackgroundResource(i == mode ? Drawable2.shape_ring_solid : Drawable2.shape_ring);
        }
    }

    public final void pickMode(int mode) {
        CommonUtils.saveInt(mode, "volume_gain_mode");
        CSMediaCtrl.audioMicGain = MIC_GAINS[mode];
        CSMediaCtrl.audioCallGain = PLAY_GAINS[mode];
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("AudioGain", CSMediaCtrl.audioMicGain + "").apply();
        CommonUtils.saveInt(CSMediaCtrl.audioCallGain, "audio_play_enhance");
        showPicked(mode);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.vol_gain_mode_image_view_back) {
            finish();
        } else if (id == ViewIds.vol_gain_mode_layout_common) {
            pickMode(0);
        } else if (id == ViewIds.vol_gain_mode_layout_outdoors) {
            pickMode(1);
        } else if (id == ViewIds.vol_gain_mode_layout_bone_conduction) {
            pickMode(2);
        }
    }
}
