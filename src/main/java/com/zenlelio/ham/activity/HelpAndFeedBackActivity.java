/*
 * Shows a titled page that hosts a ProgressWebView. The title comes from an intent extra and falls
 * back to a string resource, and the scroll area of the shared layout is hidden. MyWebClient
 * drives the progress bar and keeps http and https links inside the view. It hands any other
 * scheme to an external app once, and on the first SSL error cancels the load and loads a fixed
 * fallback address. The redirected flag is shared by those two paths, so only one redirect of
 * either kind ever happens. The back image and the back key both just finish the activity.
 */
package com.zenlelio.ham.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.view.ProgressWebView;
import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;
import app.util.CommonUtils;

/**
 * 帮助和反馈的界面
 */
public class HelpAndFeedBackActivity extends BaseActivity implements View.OnClickListener {

    public ProgressWebView webView;
    public View scrollView;
    public AppCompatImageView qrCodeImage;
    
    public View topLayout;
    public boolean keyboardVisible;
    public float keyboardOffset;
    public int layoutState;
    
    /**
     * Registered on topLayout's view tree observer in onCreate, so it is called on global layout
     * passes of that view.
     */
    public final LayoutListener layoutListener = new LayoutListener(this, 1);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_apply_account);

        topLayout = findViewById(ViewIds.apply_account_top_layout);

        AppCompatImageView btnBack = findViewById(ViewIds.apply_account_image_view_back);
        btnBack.setOnClickListener(this);

        // 标题
        AppCompatTextView titleText = findViewById(ViewIds.apply_account_text_view_title);
        String localizedTitle = getString(StringResourceIds.str_help_and_feed_back);
        // A present but empty extra would replace the resource title with an empty one, so the
        // check below restores the resource title in that case too.
        Intent intent = getIntent();
        if (intent != null) {
            localizedTitle = intent.getStringExtra("extra_key_help_title");
        }
        if (TextUtils.isEmpty(localizedTitle)) {
            localizedTitle = getString(StringResourceIds.str_help_and_feed_back);
        }
        titleText.setText(localizedTitle);

        webView = findViewById(ViewIds.apply_account_progress_web_view);
        webView.setVisibility(View.VISIBLE);
        webView.setWebViewClient(new MyWebClient());

        scrollView = findViewById(ViewIds.apply_account_scroll_view);
        scrollView.setVisibility(View.GONE);

        qrCodeImage = findViewById(ViewIds.apply_account_image_view_qr_code);
        topLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public final void onDestroy() {
        // The web view is released before super.onDestroy runs.
        if (webView != null) {
            webView.releaseMyWebView();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.apply_account_image_view_back) {
            finish();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key code is read from the event. Returning true consumes back, so it always closes
        // the page instead of stepping back through web history.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            CommonUtils.logInfo("ham_help", "返回键被按下");

            // 页面关闭
            finish();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Set by the first SSL redirect or the first external-app launch and never reset, so after
     * either one the other path only cancels or ignores.
     */
    public boolean redirected = false;
    
    public class MyWebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // 页面加载完成
            if (webView != null) {
                // Progress is set to 70 when a page starts and to 100 when it finishes.
                webView.setProgress(100);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // 页面开始加载
            if (webView != null) {
                webView.setProgress(70);
            }
        }

        @Override
        public void onReceivedError(WebView view,
                                    WebResourceRequest request,
                                    WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler,
                                       SslError error) {
            // Only the first SSL error, while the view exists, loads the fallback address; every
            // later error is just cancelled, so a failing fallback cannot loop.
            if (webView != null && !redirected) {
                redirected = true;
                // 取消加载证书有误的页面
                handler.cancel();
                // 改为加载客服链接
                webView.loadUrl("http://work.weixin.qq.com/kfid/kf_placeholder");
            } else {
                handler.cancel();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false for a null url leaves the decision to the WebView.
            if (url == null) {
                return false;
            }

            try {
                // http and https load in this view; any other scheme opens through ACTION_VIEW
                // only while redirected is false, and afterwards it is dropped.
                if (url.startsWith("http:")
                        || url.startsWith("https:")) {
                    // 通过在当前原生网页打开的方式跳转网页
                    view.loadUrl(url);
                } else if (!redirected) {
                    // 通过跳转到第三方app(比如浏览器)的方式打开链接
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    redirected = true;
                }

                // Returning true means the view does not load the url itself. An exception, such
                // as no app for the scheme, also returns true.
                return true;
            } catch (Exception e) {
                return true;
            }
        }
    }
}
