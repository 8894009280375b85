/*
 * Web screen that shows a fixed APRS page in a ProgressWebView. The chrome client forwards
 * progress to the view, and the view client sets 30 at page start and 100 at page finish. The view
 * client cancels loads with SSL errors, loads http and https links in place, and sends other
 * schemes to the system. The back button and the back key step through web history before
 * finishing, while the exit button finishes at once. onDestroy releases the web view.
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

//"http://aprs.cn/" 界面
public class AprsActivity extends BaseActivity
        implements View.OnClickListener {
    /**
     * onCreateWindow returns true without creating a window, so new-window requests open nothing.
     */
    public final WebChromeClient chromeClient = new WebChromeClient() {
        //点击超链接打开的对话框
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            return true;
        }

        //加到进度条上。
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress from the chrome client drives the bar between the fixed values set in
            // onPageStarted and onPageFinished.
            if (webView != null) {
                webView.setProgress(newProgress);
            }
        }
    };
    public final WebViewClient viewClient = new WebViewClient() {
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Certificate errors stop the load instead of proceeding.
            if (webView != null) {
                //证书错误时取消加载
                handler.cancel();
            }
        }

        //http(s) 链接在本页面加载，其他协议交给系统处理
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null URL and a failed external launch both return false, leaving the load to the
            // WebView.
            if (url == null) return false;
            try {
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                    return true;
                }
                // Any scheme other than http or https is handed to an app registered for
                // ACTION_VIEW.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        //页面开始调用
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (webView != null) {
                //设置进度
                webView.setProgress(30);
            }
        }

        //页面加载完成调
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (webView != null) {
                //设置进度
                webView.setProgress(100);
            }
        }
    };
    public ProgressWebView webView;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back pops web history if any exists; exit below always finishes, whatever the history.
        if (id == ViewIds.aprs_iv_back) {
            //返回code
            if (webView != null) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else if (id == ViewIds.aprs_image_view_exit) {
            //退出code
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_aprs);

        //返回按钮
        AppCompatImageView iv_back = findViewById(ViewIds.aprs_iv_back);
        iv_back.setOnClickListener(this);

        //退出按钮
        AppCompatImageView iv_exit = findViewById(ViewIds.aprs_image_view_exit);
        iv_exit.setOnClickListener(this);

        webView = findViewById(ViewIds.aprs_web_view);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(viewClient);

        String url = "http://aprs.cn/";
        webView.loadUrl(url);

    }

    @Override
    public final void onDestroy() {
        // Releases the web view before the activity is torn down.
        if (webView != null) {
            webView.releaseMyWebView();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int code, KeyEvent event) {
        // Every branch returns true, so the back key never reaches the default handling.
        if (code == KeyEvent.KEYCODE_BACK) {
            if (webView != null) {
                if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
                finish();
                return true;
            }
            finish();
            return true;
        }
        return super.onKeyDown(code, event);
    }
}
