package com.zenlelio.ham.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * 隐私政策界面. The policy is a page packed with the app (assets/privacy_policy.html), so it
 * reads the same with or without a network.
 */
public class PrivacyPolicyActivity extends AppCompatActivity implements View.OnClickListener {

    public WebView webView;

    /**
     * 返回点击事件
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == ViewIds.privacy_iv_back) {//返回
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_privacy);

        AppCompatImageView imageViewBack = findViewById(ViewIds.privacy_iv_back);
        // 返回点击事件
        imageViewBack.setOnClickListener(PrivacyPolicyActivity.this);
        webView = findViewById(ViewIds.privacy_web_view);
        webView.loadUrl("file:///android_asset/privacy_policy.html");
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page's history first and closes the page when there is none.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
