/*
 * SIM information screen: a back icon closes it and two text rows open the ICCID and SIM data
 * screens. onCreate registers the activity as the click listener for all three views, and onClick
 * dispatches on the clicked view's id.
 */
package com.zenlelio.ham.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.res.R;

import com.zenlelio.ham.base.BaseActivity;

public class AboutSimActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_sim);

        AppCompatImageView about_sim_image_view_back = findViewById(R.id.about_sim_image_view_back);

        AppCompatTextView about_sim_text_view_iccid = findViewById(R.id.about_sim_text_view_iccid);
        AppCompatTextView about_sim_text_view_sim_data = findViewById(R.id.about_sim_text_view_sim_data);

        about_sim_image_view_back.setOnClickListener(this);

        about_sim_text_view_iccid.setOnClickListener(this);
        about_sim_text_view_sim_data.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Branches must match the ids registered in onCreate. A listener on any other view would
        // fall through every branch and do nothing.
        int id = v.getId();
        if (id == R.id.about_sim_image_view_back) {
            finish();
        } else if (id == R.id.about_sim_text_view_iccid) {
            startActivity(new Intent(this, IccidActivity.class));
        } else if (id == R.id.about_sim_text_view_sim_data) {
            startActivity(new Intent(this, WlCardActivity.class));
        }
    }
}
