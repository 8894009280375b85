package com.zenlelio.ham.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.CommonUtils;
import com.zenlelio.ham.base.BaseActivity;
import util.HamUtils;

/**
 * 提交呼号认证: the call-sign authentication is filed on the web page; this screen shows it as a QR
 * code (to scan with WeChat) and opens it in the browser.
 */
public class AuthSubmitActivity extends BaseActivity implements View.OnClickListener {
    public static final String AUTH_URL = "https://login.example";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_auth_submit);
        findViewById(ViewIds.auth_submit_image_view_back).setOnClickListener(this);
        findViewById(ViewIds.auth_submit_text_view_open_by_browser).setOnClickListener(this);
        int side = Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels) * 3 / 4;
        Bitmap qrBitmap = HamUtils.createQrBitmap(side, side, AUTH_URL);
        AppCompatImageView qrImage = findViewById(ViewIds.auth_submit_image_view_qr_code);
        if (qrBitmap != null) {
            qrImage.setImageBitmap(qrBitmap);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.auth_submit_image_view_back) {
            finish();
        } else if (id == ViewIds.auth_submit_text_view_open_by_browser) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AUTH_URL)));
            } catch (ActivityNotFoundException e) {
                CommonUtils.logException("ham_AuthSubmit", "没有浏览器可以打开" + AUTH_URL, e);
            }
        }
    }
}
