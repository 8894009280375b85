package com.zenlelio.ham.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatImageView;

import app.res.LayoutIds;
import app.res.ViewIds;
import com.zenlelio.ham.base.BaseActivity;
import util.HamUtils;

/**
 * 二维码页: shows extra_key_qr_url as a QR code, to be scanned with WeChat.
 */
public class QrCodeActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_qr_code);
        ActionClickListener2 backListener = new ActionClickListener2();
        backListener.extra = this;
        findViewById(ViewIds.qr_code_image_view_back).setOnClickListener(backListener);
        String url = getIntent().getStringExtra("extra_key_qr_url");
        // The code fills the smaller side of the screen
        int side = Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        Bitmap qrBitmap = HamUtils.createQrBitmap(side, side, url);
        AppCompatImageView qrImage = findViewById(ViewIds.qr_code_image_view_qr);
        if (qrBitmap != null) {
            qrImage.setImageBitmap(qrBitmap);
        }
    }
}
