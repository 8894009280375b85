/*
 * Shows device information in two views that share one screen. A WebView loads a remote detail
 * page for the account number, and a scroll view lists local ID, IMEI and ICCID labels. The header
 * button switches between the two views and changes its icon to match. Before the local
 * identifiers are shown, READ_PHONE_STATE must be granted on Android M and later, so the first
 * switch may start a permission request. The result of that request goes to permissionCallback.
 * The WebView gets a chrome client and a web client that drive its progress bar and route links.
 * onDestroy releases the WebView before the activity is torn down.
 */
package com.zenlelio.ham.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;

import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.view.ProgressWebView;

import app.res.Drawable2;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.CommonUtils;
import app.util.ConnectionState;
import app.util.ContactUtils;
import app.util.HamUtils2;

/**
 * 设备信息页面
 */
public class DeviceInfoActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_device_info);

        webView = findViewById(ViewIds.device_info_web_view);
        scrollView = findViewById(ViewIds.device_info_scroll_view);
        AppCompatImageView imageViewBack = findViewById(ViewIds.device_info_image_view_back);
        imageViewBack.setOnClickListener(DeviceInfoActivity.this);
        qrCodeButton = findViewById(ViewIds.device_info_image_view_show_qr_code);
        qrCodeButton.setOnClickListener(DeviceInfoActivity.this);
        qrCodeImageView = findViewById(ViewIds.device_info_image_view_qr_code);
        hintTextView = findViewById(ViewIds.device_info_text_view_hint);
        //监听DeviceInfoActivity layout
        hintTextView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        idLabel1 = findViewById(ViewIds.device_info_text_view_id1);
        idLabel2 = findViewById(ViewIds.device_info_text_view_id2);
        imeiLabel1 = findViewById(ViewIds.device_info_text_view_imei1);
        imeiLabel2 = findViewById(ViewIds.device_info_text_view_imei2);
        iccidLabel1 = findViewById(ViewIds.device_info_text_view_iccid1);
        iccidLabel2 = findViewById(ViewIds.device_info_text_view_iccid2);

        // Starts on the web page; the identifier list stays hidden until the header button
        // switches views.
        webView.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);

        // registerForActivityResult must run before the activity is started, which is why it is
        // called in onCreate and not in the click handler.
        permissionLauncher = registerForActivityResult(permissionContract, permissionCallback);

        String account = ContactUtils.getAccount();
        String accountFromEditText = getIntent().getStringExtra("extra_key_account_from_edit_text");
        // 本机账号为空时使用输入框中的账号
        deviceUrl = androidx.activity.result.StringJoins.join("https://vendor.example/online/app/terminalDetail.jsp?num=",
                TextUtils.isEmpty(account) && !TextUtils.isEmpty(accountFromEditText) ? accountFromEditText : account);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webClient);
        // The clients are attached before loadUrl so the first page load already reports progress
        // through them.
        webView.loadUrl(deviceUrl);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == ViewIds.device_info_image_view_back) {//返回
            finish();

        } else if (vId == ViewIds.device_info_image_view_show_qr_code) {//显示二维码
            // Both views are required; if either lookup failed, the click does nothing.
            if (webView != null && scrollView != null) {
                // GONE means the list is showing, so this branch switches back to the web page and
                // restores the QR icon.
                if (webView.getVisibility() == View.GONE) {
                    webView.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                    com.bumptech.glide.Glide.with(this).load(Drawable2.ic_qr_code).into(qrCodeButton);

                } else if (webView.getVisibility() == View.VISIBLE) {
                    webView.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    com.bumptech.glide.Glide.with(this).load(Drawable2.ic_menu_ffffff).into(qrCodeButton);
                    // Below Android M, permissions are granted at install time, so the identifiers
                    // are shown at once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        String[] permissions = {Manifest.permission.READ_PHONE_STATE};
                        try {
                            // Once the user answers, permissionCallback receives the result;
                            // showDeviceInfo is not called from this branch.
                            permissionLauncher.launch(permissions);
                        } catch (ActivityNotFoundException e) {
                            CommonUtils.logException("ham_device", "Not found Activity can handle request permission!", e);
                        }
                    } else {//已授权
                        showDeviceInfo();
                    }
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        if (webView != null) {
            // Released before super.onDestroy so the WebView is cleaned up while the activity is
            // still valid.
            webView.releaseMyWebView();
        }
        super.onDestroy();
    }

    public ProgressWebView webView;
    public String deviceUrl;// 设备地址
    public NestedScrollView scrollView;
    public AppCompatImageView qrCodeButton;
    public AppCompatImageView qrCodeImageView;
    public AppCompatTextView hintTextView;
    public float scale;//dp px
    public AppCompatTextView idLabel1;
    public AppCompatTextView idLabel2;
    public AppCompatTextView imeiLabel1;
    public AppCompatTextView imeiLabel2;
    public AppCompatTextView iccidLabel1;
    public AppCompatTextView iccidLabel2;
    public int count;
    public final ConnectionState helper = new ConnectionState();

    /**
     * Receives the outcome of the READ_PHONE_STATE request that permissionLauncher starts.
     */
    public final com.bumptech.glide.ScreenCallback permissionCallback = new com.bumptech.glide.ScreenCallback(11, this);
    public final ActivityResultContracts.RequestMultiplePermissions permissionContract = new ActivityResultContracts.RequestMultiplePermissions();
    /**
     * Assigned in onCreate; a click that arrives before then would find it null.
     */
    public ActivityResultLauncher permissionLauncher = null;

    public final LayoutListener layoutListener = new LayoutListener(this, 0);
    public final WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (webView != null) {
                // Forwards the page's load progress from 0 to 100 to the custom progress bar.
                webView.setProgress(newProgress);
            }
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // Returns true without using resultMsg, so a request to open a new window does not
            // create a second WebView here.
            return true;
        }

    };
    public final WebViewClient webClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false for a null URL leaves the load to the WebView.
            if (url == null) return false;
            try {
                // Web links stay inside this WebView instead of opening a browser.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                    return true;
                }
                // Other schemes are sent to an ACTION_VIEW intent; for example, "tel:123" goes to
                // whatever app handles tel links.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            } catch (Exception e) {
                // If no app can handle the scheme or startActivity throws, returning false lets
                // the WebView try the URL itself.
                return false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (webView != null) {
                // Forces the bar to full on finish, in case the last progress callback reported
                // less than 100.
                webView.setProgress(100);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (webView != null) {
                // Starts the bar at 30 so the load is visible before the first progress callback.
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
                // On a certificate error the load is cancelled.
                handler.cancel();
            }
        }

    };

    /**
     * Fills the six labels from the phone's identifiers and hides any label whose value is empty.
     * It expects both arrays to have at least two entries, one for each SIM slot.
     */
    public final void showDeviceInfo() {
        String[] imeiArray = HamUtils2.getImeiArray(this);
        // The ID line is derived from the first slot's IMEI; an empty result hides the label
        // instead of showing "ID:" alone.
        String idPrefix1 = HamUtils2.getDeviceIdWithPrefix(imeiArray[0]);
        if (idLabel1 != null) {
            if (TextUtils.isEmpty(idPrefix1)) {
                idLabel1.setVisibility(View.GONE);
            } else {
                idLabel1.setText("ID:" + idPrefix1);
            }
        }
        String idPrefix2 = HamUtils2.getDeviceIdWithPrefix(imeiArray[1]);
        if (idLabel2 != null) {
            if (TextUtils.isEmpty(idPrefix2)) {
                idLabel2.setVisibility(View.GONE);
            } else {
                idLabel2.setText("ID:" + idPrefix2);
            }
        }
        String imei1 = imeiArray[0];
        if (imeiLabel1 != null) {
            if (TextUtils.isEmpty(imei1)) {
                imeiLabel1.setVisibility(View.GONE);
            } else {
                imeiLabel1.setText("IMEI:" + imei1);
            }
        }
        String imei2 = imeiArray[1];
        if (imeiLabel2 != null) {
            if (TextUtils.isEmpty(imei2)) {
                imeiLabel2.setVisibility(View.GONE);
            } else {
                imeiLabel2.setText("IMEI:" + imei2);
            }
        }
        // ICCIDs are read separately from IMEIs, so one slot can show an IMEI with no ICCID.
        String[] iccIds = HamUtils2.getIccIds(this);
        String iccid1 = iccIds[0];
        if (iccidLabel1 != null) {
            if (TextUtils.isEmpty(iccid1)) {
                iccidLabel1.setVisibility(View.GONE);
            } else {
                iccidLabel1.setText("ICCID:" + iccid1);
            }
        }
        String iccid2 = iccIds[1];
        if (iccidLabel2 != null) {
            if (TextUtils.isEmpty(iccid2)) {
                iccidLabel2.setVisibility(View.GONE);
            } else {
                iccidLabel2.setText("ICCID:" + iccid2);
            }
        }
    }

    public static final int DEFAULT_MODE = 0;

}
