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

public class AboutThActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created with the activity, so every title click during one instance goes to the same helper.
     */
    public final WavHelper dialogHelper = new WavHelper();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_th);

        AppCompatImageView about_th_image_view_back = findViewById(R.id.about_th_image_view_back);

        AppCompatTextView about_th_text_view_title = findViewById(R.id.about_th_text_view_title);
        AppCompatTextView about_th_text_view_check_version_set = findViewById(R.id.about_th_text_view_check_version_set);
        AppCompatTextView about_th_text_view_version_code = findViewById(R.id.about_th_text_view_version_code);
        AppCompatTextView about_th_text_view_version_name = findViewById(R.id.about_th_text_view_version_name);
        AppCompatTextView about_th_text_view_privacy_link = findViewById(R.id.about_th_text_view_privacy_link);
        AppCompatTextView about_th_text_view_copy_right = findViewById(R.id.about_th_text_view_copy_right);

        // Label and value are joined by plain concatenation: if str_version_code reads "Version
        // code: " and the code is 12, the view shows "Version code: 12".
        about_th_text_view_version_code.setText(getString(R.string.str_version_code) + HamUtils2.getVersionCode(this));
        about_th_text_view_version_name.setText(getString(R.string.str_version_name) + HamUtils2.getVersionName(this));
        about_th_text_view_copy_right.setText(HamUtils2.getCopyrightText());

        about_th_text_view_title.setOnClickListener(this);
        about_th_text_view_check_version_set.setOnClickListener(this);

        about_th_image_view_back.setOnClickListener(this);
        about_th_text_view_privacy_link.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id, and each branch matches one listener registered in onCreate.
        int id = v.getId();
        if (id == R.id.about_th_image_view_back) {
            finish();
        } else if (id == R.id.about_th_text_view_check_version_set) {
            startActivity(new Intent(this, CheckVersionSetV2Activity.class));
        } else if (id == R.id.about_th_text_view_privacy_link) {
            startActivity(new Intent(this, PrivacyPolicyActivity.class));
        } else if (id == R.id.about_th_text_view_title) {
            dialogHelper.onLogClick(this);
        }
    }
}
