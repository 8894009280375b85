package com.zenlelio.ham.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.audio.WavHelper;
import app.res.R;
import app.util.HamUtils2;

import com.zenlelio.ham.base.BaseActivity;

public class AboutWeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * One helper per activity instance, so repeated title clicks reach the same object.
     */
    public final WavHelper dialogHelper = new WavHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        AppCompatImageView about_us_image_view_back = findViewById(R.id.about_us_image_view_back);

        AppCompatTextView about_us_text_view_title = findViewById(R.id.about_us_text_view_title);
        AppCompatImageView about_us_image_view_logo = findViewById(R.id.about_us_image_view_logo);
        AppCompatTextView about_us_text_view_version_code = findViewById(R.id.about_us_text_view_version_code);
        AppCompatTextView about_us_text_view_version_name = findViewById(R.id.about_us_text_view_version_name);
        AppCompatTextView about_us_text_view_website = findViewById(R.id.about_us_text_view_website);
        AppCompatTextView about_us_text_view_vham_device = findViewById(R.id.about_us_text_view_vham_device);
        AppCompatTextView about_us_text_view_contact_us = findViewById(R.id.about_us_text_view_contact_us);
        AppCompatTextView about_us_text_view_check_version_set = findViewById(R.id.about_us_text_view_check_version_set);
        AppCompatTextView about_us_text_view_privacy_link = findViewById(R.id.about_us_text_view_privacy_link);
        AppCompatTextView about_us_text_view_copy_right = findViewById(R.id.about_us_text_view_copy_right);

        about_us_text_view_title.setOnClickListener(this);

        // Glide.with(this) ties the image load to this activity's lifecycle, so the request stops
        // when the activity is destroyed.
        com.bumptech.glide.Glide.with(this).load(R.mipmap.ic_launcher).into(about_us_image_view_logo);
        // The text is the label resource followed directly by the value. HamUtils2 supplies the
        // value, so no separator is added here.
        about_us_text_view_version_code.setText(getString(R.string.str_version_code) + HamUtils2.getVersionCode(this));
        about_us_text_view_version_name.setText(getString(R.string.str_version_name) + HamUtils2.getVersionName(this));
        about_us_text_view_copy_right.setText(HamUtils2.getCopyrightText());

        about_us_image_view_back.setOnClickListener(this);

        about_us_text_view_website.setOnClickListener(this);
        about_us_text_view_vham_device.setOnClickListener(this);
        about_us_text_view_contact_us.setOnClickListener(this);
        about_us_text_view_check_version_set.setOnClickListener(this);
        about_us_text_view_privacy_link.setOnClickListener(this);

        about_us_text_view_version_code.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each of the eight ids registered in onCreate has exactly one branch here. Adding a
        // listener without a branch makes that view silently do nothing.
        int id = v.getId();
        if (id == R.id.about_us_image_view_back) {
            finish();
        } else if (id == R.id.about_us_text_view_website) {
            startActivity(new Intent(this, ZenlelioWebSiteActivity.class));
        } else if (id == R.id.about_us_text_view_title) {
            // The title does not start a screen itself; what happens depends on
            // WavHelper.onLogClick.
            dialogHelper.onLogClick(this);
        } else if (id == R.id.about_us_text_view_privacy_link) {
            startActivity(new Intent(this, PrivacyPolicyActivity.class));
        } else if (id == R.id.about_us_text_view_check_version_set) {
            startActivity(new Intent(this, CheckVersionSetV2Activity.class));
        } else if (id == R.id.about_us_text_view_contact_us) {
            startActivity(new Intent(this, ContactUsActivity.class));
        } else if (id == R.id.about_us_text_view_vham_device) {
            startActivity(new Intent(this, VhamDeviceActivity.class));
        } else if (id == R.id.about_us_text_view_version_code) {
            startActivity(new Intent(this, IdtSetActivity.class));
        }
    }
}
