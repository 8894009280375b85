/*
 * Hosts an in-app browser for a fixed BrandMeister page inside a ProgressWebView. chromeClient
 * feeds page progress into the view's bar. webViewClient sets the bar to 30 when a page starts and
 * 100 when it finishes, logs load and SSL errors, and decides where each navigation goes. Both
 * clients are attached before the first loadUrl, and onDestroy releases the web view before the
 * activity itself is torn down.
 */
package com.zenlelio.ham.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.CommonUtils;

import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.view.ProgressWebView;

/**
 * BM 网站
 */
public class BmActivity extends BaseActivity {

    public ProgressWebView webView;

    public final WebChromeClient chromeClient = new WebChromeClient() {

        // Returning true claims the new-window request, but resultMsg is never sent back, so pages
        // that ask for a popup or new window get none.
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            return true;
        }

        public void onProgressChanged(WebView view, int newProgress) {
            // The null check lets a progress callback that arrives when the field is unset pass
            // without error; newProgress runs from 0 to 100.
            if (webView != null) {
                webView.setProgress(newProgress);
            }
        }
    };

    public final WebViewClient webViewClient = new WebViewClient() {

        public void onPageFinished(WebView webView, String str) {
            super.onPageFinished(webView, str);
            if (BmActivity.this.webView != null) {
                BmActivity.this.webView.setProgress(100);
            }
        }

        public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
            super.onPageStarted(webView, str, bitmap);
            if (BmActivity.this.webView != null) {
                // Sets a visible starting value when a page begins loading; later
                // onProgressChanged calls overwrite it as loading moves on.
                BmActivity.this.webView.setProgress(30);
            }
        }

        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            String str = "ham_BmActivity";
            // Only the error's toString is logged; the default handling then runs, so the page
            // shows the WebView's usual error behaviour.
            CommonUtils.logError(str, webResourceError.toString());
            super.onReceivedError(webView, webResourceRequest, webResourceError);
        }

        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            String str = "ham_BmActivity";
            CommonUtils.logError(str, sslError.toString());
            // The base WebViewClient cancels the load on an SSL error, so an SSL failure is logged
            // and the page stays unloaded.
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }

        // A null URL returns false, which lets the WebView handle it. http and https links load in
        // this same view. Any other scheme, such as tel: or mailto:, goes to the system through
        // ACTION_VIEW. If no activity can take it, the exception is caught and false hands the URL
        // back to the WebView.
        public boolean shouldOverrideUrlLoading(WebView webView, String str) {
            if (str == null) {
                return false;
            }
            try {
                if (str.startsWith("http:") || str.startsWith("https:")) {
                    webView.loadUrl(str);
                    return true;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
                BmActivity.this.startActivity(intent);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_bm);

        webView = findViewById(ViewIds.bm_web_view);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);
        // The clients are set before this call so that the first page's start, progress and finish
        // callbacks reach them.
        webView.loadUrl("https://hose.brandmeister.network/");
    }

    @Override
    public final void onDestroy() {
        if (webView != null) {
            // Released before super.onDestroy so the web view is cleaned up while the activity is
            // still intact.
            webView.releaseMyWebView();
        }
        super.onDestroy();
    }

}
