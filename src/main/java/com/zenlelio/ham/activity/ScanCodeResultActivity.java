package com.zenlelio.ham.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.res.LayoutIds;
import app.res.ViewIds;
import com.zenlelio.ham.base.BaseActivity;

/**
 * 扫码结果: shows the text passed as extra_key_scan_code.
 */
public class ScanCodeResultActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_scan_code_result);
        findViewById(ViewIds.result_image_view_back).setOnClickListener(this);
        AppCompatTextView resultText = findViewById(ViewIds.result_tv);
        String scanCode = getIntent().getStringExtra("extra_key_scan_code");
        resultText.setText(scanCode == null ? "" : scanCode);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.result_image_view_back) {
            finish();
        }
    }
}
