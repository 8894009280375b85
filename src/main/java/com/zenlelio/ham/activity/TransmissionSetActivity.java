/*
 * Works as a menu screen for transmission settings: the back image closes it, and each text entry
 * opens its own settings activity. The visualize entry is shown only when
 * PickStore.isActivationAllowed returns true for this activity. Otherwise it is set to GONE, which
 * removes it from the layout so it cannot be clicked.
 */
package com.zenlelio.ham.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.zenlelio.ham.base.BaseActivity;

import res.R;

public class TransmissionSetActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_transmission);
        AppCompatImageView back = findViewById(R.id.set_transmission_iv_back);
        AppCompatTextView tvTotSet = findViewById(R.id.set_transmission_tot_set);
        AppCompatTextView tvVisualizeSet = findViewById(R.id.set_transmission_visualize_set);
        back.setOnClickListener(this);
        tvTotSet.setOnClickListener(this);
        tvVisualizeSet.setOnClickListener(this);
        // Checked once in onCreate, so a change in the result while the screen is open does not
        // update the entry.
        if (com.bumptech.glide.PickStore.isActivationAllowed(this)) {
            tvVisualizeSet.setVisibility(View.VISIBLE);
        } else {
            tvVisualizeSet.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id; any id other than the three registered ones is ignored.
        if (v.getId() == R.id.set_transmission_iv_back) {
            finish();
        } else if (v.getId() == R.id.set_transmission_tot_set) {
            startActivity(new Intent(this, SettingTotActivity.class));
        } else if (v.getId() == R.id.set_transmission_visualize_set) {
            startActivity(new Intent(this, SettingVisualizeActivity.class));
        }
    }
}
