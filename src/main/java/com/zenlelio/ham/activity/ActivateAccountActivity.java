/*
 * Shows the registration page for one account in a WebView, but first checks the network, the
 * account id passed in the launching intent and whether activation is allowed. Each failed check
 * except the network check writes a hint and posts a delayed task through scheduleDelayedTask.
 * When every check passes, onCreate picks the register address from the requested way, loads it,
 * and posts a different delayed task on its own main-looper handler. The chrome and web clients
 * feed load progress into the ProgressWebView and keep http(s) navigation inside it, while other
 * schemes are handed to the system.
 */
package com.zenlelio.ham.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.view.ProgressWebView;

import app.data2.SilentLoginHelpersHolder;
import app.login.LoginSilentHolder;
import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;
import app.util.CommonUtils;
import app.util.HamUtils2;

import java.util.ArrayList;

/**
 * 激活个人账号
 * 用WebView展示一个注册的地址
 */
public class ActivateAccountActivity extends BaseActivity implements View.OnClickListener {
    public static final int DEFAULT_STATE = 0;
    public ProgressWebView webView;
    @Nullable
    public AppCompatTextView hintText;
    /**
     * Created lazily by scheduleDelayedTask together with activityDelayTask (built with kind 1),
     * so both stay null unless one of the error paths ran.
     */
    public Handler handler;
    public ActivityDelayTask activityDelayTask;
    /**
     * Milliseconds between starting the page load and running mDelayTask; the task is posted
     * whether or not the page has finished.
     */
    private final int REGISTER_TIME_OUT = 6800;
    /**
     * Overwritten from the intent once the network check passes, so it can become null when the
     * extra is missing.
     */
    public String accountId = "";
    /**
     * Used only on the path that loads the page, with a task built with kind 0, separate from
     * handler and activityDelayTask.
     */
    public Handler mTimerHandler;
    public ActivityDelayTask mDelayTask;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_activate_account);
        AppCompatImageView imageView = findViewById(ViewIds.activate_iv_back);
        imageView.setOnClickListener(this);

        hintText = findViewById(ViewIds.activate_tv_hint);
        webView = this.findViewById(ViewIds.activate_web_view);
        // The clients are attached before any early return, so progress and link handling are in
        // place however onCreate ends.
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webClient);

        if (hintText != null) {
            hintText.setText("");
        }
        // With no network only the hint is shown; nothing is loaded and no delayed task is posted,
        // so the screen stays until the user leaves it.
        boolean isNetWorkOk = HamUtils2.isNetworkAvailable(this);
        if (!isNetWorkOk) {
            if (hintText != null) {
                hintText.setText(getString(StringResourceIds.str_net_work_error));
            }
            return;
        }
        Intent intent = getIntent();
        accountId = intent.getStringExtra("extra_key_account_will_activate");
        // A missing extra counts as way 1.
        int way = intent.getIntExtra("extra_key_register_account_way", 1);

        // TextUtils.isEmpty covers both a missing extra (null) and an empty id; the hint then
        // stays for 2000 ms before the kind-1 task runs.
        if (TextUtils.isEmpty(accountId)) {
            if (hintText != null) {
                hintText.setText(getString(StringResourceIds.str_can_not_read_device_id));
            }
            scheduleDelayedTask(2000);
            return;
        }

        // When activation is blocked, the message returned by PickStore is shown for 8000 ms
        // before the same kind-1 task runs.
        boolean cfg = com.bumptech.glide.PickStore.isActivationAllowed(this);
        if (!cfg) {
            String tip = com.bumptech.glide.PickStore.getActivationBlockMessage(this);
            if (hintText != null) {
                hintText.setText(tip);
            }
            scheduleDelayedTask(8000);
            return;
        }
        String registerUrl = "";
        // Way 1 builds an http address from the "login_server_ip" preference (with a default host)
        // on port 8081. Way 3 and every other value use fixed https hosts. All three forms put the
        // account id into num and add flag=1.
        if (way == 1) {
            registerUrl = "http://" + app.util.CommonUtils.getStringPref("login_server_ip", "203.0.113.10") + ":8081/online/app/register.jsp?num=" + accountId + "&flag=1";
        } else if (way == 3) {
            registerUrl = "https://portal.example/online/app/register.jsp?num=" + accountId + "&flag=1";
        } else {
            registerUrl = "https://www.portal.example/online/app/register.jsp?num=" + accountId + "&flag=1";
        }
        ArrayList<LoginSilentHolder> hosts = SilentLoginHelpersHolder.pool.listeners;
        if (hosts.size() > 0) {
            for (LoginSilentHolder host : hosts) {
            }
        }

        if (webView != null) {
            webView.loadUrl(registerUrl);
        }
        if (mTimerHandler == null) {
            mTimerHandler = new Handler(Looper.getMainLooper());
        }
        if (mDelayTask == null) {
            mDelayTask = new ActivityDelayTask(this, 0);
        }
        // Posted once per onCreate; mTimerHandler and mDelayTask are created only if still null.
        mTimerHandler.postDelayed(mDelayTask, REGISTER_TIME_OUT);
    }

    public final WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (webView != null) {
                webView.setProgress(newProgress);
            }
        }

        // Reports every new-window request as handled but never sends resultMsg, so no second
        // window is created.
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            return true;
        }
    };

    public final WebViewClient webClient = new WebViewClient() {

        // Together with onPageStarted, this brackets the chrome client's updates: a load shows 30,
        // then the reported progress values, then 100.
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
                webView.setProgress(30);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // getErrorCode and getDescription on WebResourceError exist only from API 23, so older
            // versions log the error's toString instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                CommonUtils.logError("ham_Activate", "onReceivedError," + error.getErrorCode() + "," + error.getDescription().toString());
            } else {
                CommonUtils.logError("ham_Activate", "onReceivedError," + error.toString());
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            CommonUtils.logError("ham_Activate", "onReceivedSslError," + error.getCertificate() + "," + error.toString());
            // Cancelling aborts any load that has a certificate error; the error is only logged.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load the address itself.
            if (url == null) {
                return false;
            }

            // http and https addresses are reloaded in this view and true is returned. Other
            // schemes go to an ACTION_VIEW intent; if that throws, for example when no app handles
            // the scheme, false is returned and the WebView handles the address.
            try {
                // 非 http(s) 链接交给系统打开
                if (!(url.startsWith("http:") || url.startsWith("https:"))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
                return true;
            } catch (Exception e) {
                CommonUtils.logError("ham_Activate", "shouldOverrideUrlLoading,");
                e.printStackTrace();
                return false;
            }
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.activate_iv_back) {
            finish();
        }
    }

    @Override
    public final void onDestroy() {
        // handler is null unless scheduleDelayedTask ran.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (webView != null) {
            webView.releaseMyWebView();
        }
        super.onDestroy();
    }

    /**
     * Reuses one handler and one kind-1 task, so each call adds another post of the same task
     * without removing earlier posts.
     */
    public final void scheduleDelayedTask(int time) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        if (activityDelayTask == null) {
            activityDelayTask = new ActivityDelayTask(this, 1);
        }

        handler.postDelayed(activityDelayTask, time);
    }
}
