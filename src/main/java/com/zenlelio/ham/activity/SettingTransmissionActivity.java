/*
 * Menu screen for transmission settings that opens the TOT, visualize, VOX and TX follow screens
 * through explicit intents, one per row. The visualize row and its divider are shown only when
 * HamUtils.isLargeScreen reports a large screen.
 */
package com.zenlelio.ham.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.zenlelio.ham.R;
import com.zenlelio.ham.base.BaseActivity;

import app.ham.dao.HamUtils;

public class SettingTransmissionActivity extends BaseActivity implements View.OnClickListener{

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_transmission);

        AppCompatImageView back = findViewById(R.id.set_transmission_iv_back);

        AppCompatTextView totSet = findViewById(R.id.set_transmission_tot_set);

        AppCompatTextView voiceSet = findViewById(R.id.set_transmission_visualize_set);
        View lineAfterVisualize = findViewById(R.id.set_transmission_line_after_visualize_set);

        AppCompatTextView voxSet = findViewById(R.id.set_transmission_vox_set);

        AppCompatTextView txFollow = findViewById(R.id.set_transmission_follow_set);

        back.setOnClickListener(this);
        totSet.setOnClickListener(this);
        // The visualize row gets a listener even on small screens; a view set to GONE cannot be
        // clicked, so the listener is then unused.
        voiceSet.setOnClickListener(this);
        voxSet.setOnClickListener(this);
        txFollow.setOnClickListener(this);

        // The divider is null-checked because findViewById returns null when the layout lacks that
        // id.
        if(HamUtils.isLargeScreen(this)){
            voiceSet.setVisibility(View.VISIBLE);
            if(lineAfterVisualize != null)lineAfterVisualize.setVisibility(View.VISIBLE);
        }else{
            voiceSet.setVisibility(View.GONE);
            if(lineAfterVisualize != null)lineAfterVisualize.setVisibility(View.GONE);
        }
    }

    /**
     * Each row id maps to one destination screen; unknown ids are ignored.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.set_transmission_iv_back) {
            finish();
        }else if(id == R.id.set_transmission_tot_set){
            Intent intent = new Intent(this, SettingTotActivity.class);
            startActivity(intent);
        }else if(id == R.id.set_transmission_visualize_set){
            Intent intent = new Intent(this, SettingVisualizeActivity.class);
            startActivity(intent);
        }else if(id == R.id.set_transmission_vox_set){
            Intent intent = new Intent(this, SettingVoxActivity.class);
            startActivity(intent);
        }else if(id == R.id.set_transmission_follow_set){
            Intent intent = new Intent(this, SettingTxFollowActivity.class);
            startActivity(intent);
        }
    }
}
