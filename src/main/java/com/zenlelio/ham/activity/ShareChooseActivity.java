/*
 * Shows the share screen and sends its three controls (back, text share and image share) to
 * separate ShareChooseClickListener instances, each given this activity and the integer 0, 1 or 2
 * that tells the listener which control was tapped.
 */
package com.zenlelio.ham.activity;

import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatImageView;

import com.zenlelio.ham.R;
import com.zenlelio.ham.base.BaseActivity;

public class ShareChooseActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        AppCompatImageView back = findViewById(R.id.share_image_view_back);
        back.setOnClickListener(new ShareChooseClickListener(this, 0));
        Button textButton = findViewById(R.id.share_button_text);
        textButton.setOnClickListener(new ShareChooseClickListener(this, 1));
        Button imageButton = findViewById(R.id.share_button_image);
        imageButton.setOnClickListener(new ShareChooseClickListener(this, 2));
    }
}
