package com.zenlelio.ham.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;
import app.util.CommonUtils;

import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.view.ProgressWebView;

/**
 * VHAM 设备: the vendor's radio devices, shown from the official site in a web view. The other
 * official-site pages (ContactUsActivity, ZenlelioWebSiteActivity) are this page with their own layout.
 */
public class VhamDeviceActivity extends BaseActivity implements View.OnClickListener {

    public ProgressWebView webView;
    /** layout, back button, title view, title text and web view of the page */
    public final int layoutId, backId, titleId, titleText, webId;

    public VhamDeviceActivity() {
        this(LayoutIds.activity_vham_devices, ViewIds.vham_devices_image_view_back, ViewIds.vham_devices_text_view_title,
                StringResourceIds.str_vham_device, ViewIds.vham_devices_web_view);
    }

    public VhamDeviceActivity(int layoutId, int backId, int titleId, int titleText, int webId) {
        this.layoutId = layoutId;
        this.backId = backId;
        this.titleId = titleId;
        this.titleText = titleText;
        this.webId = webId;
    }

    public final WebChromeClient chromeClient = new WebChromeClient() {
        public void onProgressChanged(WebView view, int newProgress) {
            if (webView != null) {
                webView.setProgress(newProgress);
            }
        }
    };

    public final WebViewClient webViewClient = new WebViewClient() {

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (webView != null) {
                webView.setProgress(30);
            }
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (webView != null) {
                webView.setProgress(100);
            }
        }

        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            CommonUtils.logError("ham_" + VhamDeviceActivity.this.getClass().getSimpleName(), error.toString());
            super.onReceivedError(view, request, error);
        }

        // http and https stay in this view; other schemes go to the system through ACTION_VIEW.
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url == null) {
                return false;
            }
            try {
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                    return true;
                }
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);

        AppCompatImageView back = findViewById(backId);
        back.setOnClickListener(this);
        AppCompatTextView title = findViewById(titleId);
        title.setText(titleText);

        webView = findViewById(webId);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);
        webView.loadUrl("https://site.example");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == backId) {
            finish();
        }
    }

    @Override
    public final void onDestroy() {
        if (webView != null) {
            webView.releaseMyWebView();
        }
        super.onDestroy();
    }
}
