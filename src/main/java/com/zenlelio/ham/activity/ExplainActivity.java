/*
 * Shows the help screen in a WebView. The page is chosen by locale: the Chinese help page for a
 * Chinese locale, and the English page otherwise. Two clients are attached to the WebView. The
 * chrome client feeds load progress to the view's progress bar. The web client keeps http and
 * https links inside the view and sends other schemes to outside apps. The hardware back key steps
 * back through the page history and finishes the screen only when no history is left. onDestroy
 * releases the WebView.
 */
package com.zenlelio.ham.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.AppCompatImageView;

import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.view.ProgressWebView;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.HamUtils2;

/**
 * 说明界面
 */
public class ExplainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 返回点击事件
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == ViewIds.explain_image_view_back) {//返回
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_explain);

        AppCompatImageView imageViewBack = findViewById(ViewIds.explain_image_view_back);
        // 返回点击事件
        imageViewBack.setOnClickListener(ExplainActivity.this);
        webView = findViewById(ViewIds.explain_web_view);

        // Both clients are set before the first loadUrl so the first load already uses them.
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webClient);
        // 按语言加载中文或英文帮助页
        if (HamUtils2.isChineseLocale(this)) {
            webView.loadUrl("http://help.vendor.example/app/help/");
        } else {
            webView.loadUrl("http://help.vendor.example/app/help/en");
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is intercepted; every other key goes to the default handling below.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null) {
                // Walks back through pages opened inside the WebView before the screen is closed.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            } else {
                finish();
            }
            // Returning true consumes the back key, so the default finish does not also run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onDestroy() {
        if (webView != null) {
            // Released before super.onDestroy while the activity is still valid.
            webView.releaseMyWebView();
        }
        super.onDestroy();
    }
    public ProgressWebView webView;
    public final WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (webView != null) {
                // Feeds load progress from 0 to 100 into the custom progress bar.
                webView.setProgress(newProgress);
            }
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // Returns true without sending resultMsg, so pages cannot open a second window.
            return true;
        }

    };
    public final WebViewClient webClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url == null) return false;
            try {
                // Web links load in place, so they remain reachable through the back-key history.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                    return true;
                }
                // Non-web schemes such as "mailto:" are passed to another app through ACTION_VIEW.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            } catch (Exception e) {
                // If no app can take the URL, returning false hands it back to the WebView.
                return false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (webView != null) {
                webView.setProgress(100);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (webView != null) {
                // Jumps to 30 on start, so the bar shows movement before the first progress
                // callback.
                webView.setProgress(30);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (webView != null) {
                // A certificate error cancels the load.
                handler.cancel();
            }
        }

    };

}
