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
import util.HamUtils;

import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.view.ProgressWebView;

/**
 * 公司官网: the official site in a web view; the help button opens it in the browser instead.
 */
public class ZenlelioWebSiteActivity extends BaseActivity implements View.OnClickListener {

    public ProgressWebView webView;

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
            CommonUtils.logError("ham_ZenlelioWebSiteActivity", error.toString());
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
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_zenlelio_web);

        AppCompatImageView back = findViewById(ViewIds.zenlelio_web_iv_back);
        back.setOnClickListener(this);
        AppCompatTextView title = findViewById(ViewIds.zenlelio_web_tv_title);
        title.setText(StringResourceIds.str_zenlelio_website);
        findViewById(ViewIds.zenlelio_web_view_help).setOnClickListener(this);

        webView = findViewById(ViewIds.zenlelio_web_web_view);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);
        webView.loadUrl("https://site.example");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.zenlelio_web_iv_back) {
            finish();
        } else if (id == ViewIds.zenlelio_web_view_help) {
            HamUtils.openOfficialSite(this);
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
