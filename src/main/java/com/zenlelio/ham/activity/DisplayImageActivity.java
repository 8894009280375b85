/*
 * Shows one local image full screen. The file path arrives in the "imgUrl" intent extra, is turned
 * into a file Uri and loaded with Glide. An empty or missing path leaves the view blank. A click
 * listener is attached to the image in either case.
 */
package com.zenlelio.ham.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import java.io.File;

import app.res.LayoutIds;
import app.res.ViewIds;

public class DisplayImageActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.image_big);
        imageView = findViewById(ViewIds.image_big_image_view);
        String localImgUrl = getIntent().getStringExtra("imgUrl");
        if (!TextUtils.isEmpty(localImgUrl)) {
            // Uri.fromFile treats the extra as a file system path, not a URL.
            Uri uri = Uri.fromFile(new File(localImgUrl));
            com.bumptech.glide.Glide.with(this).load(uri).into(imageView);
        }
        // Attached even when no image loaded, so the blank view still responds to clicks.
        imageView.setOnClickListener(new ActionClickListener(1, this));
    }

    public AppCompatImageView imageView;

}
