/*
 * Global layout callback shared by three screens, where type chooses which activity the
 * BaseActivity is cast to. Type 0 sizes and draws the device QR code on DeviceInfoActivity. Type 1
 * chooses on HelpAndFeedBackActivity between a web support page and a QR code. Any other type
 * removes the stored listener from MenuListActivity's pager and builds the pager adapter. The QR
 * branches cache the last side length on the activity, so later layout passes regenerate the
 * bitmap only when the size changes.
 */
package com.zenlelio.ham.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatImageView;

import com.zenlelio.ham.base.BaseActivity;
import app.util.CommonUtils;
import util.HamUtils;
import app.util.HamUtils2;

public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * 0 is the device QR code, 1 is the help screen and any other value is the menu pager setup.
     * The value must match the activity passed in, or the cast throws.
     */
    public final int type;

    public final BaseActivity activity;

    public LayoutListener(BaseActivity baseActivity, int i) {
        this.type = i;
        this.activity = baseActivity;
    }

    @Override
    public final void onGlobalLayout() {
        switch (this.type) {
            case 0:
                DeviceInfoActivity deviceInfoActivity = (DeviceInfoActivity) this.activity;
                // Runs only while the scroll view is visible, where 0 is View.VISIBLE.
                View view = deviceInfoActivity.scrollView;
                if (view != null && view.getVisibility() == 0) {
                    View view2 = deviceInfoActivity.hintTextView;
                    if (view2 != null) {
                        int[] iArr = new int[2];
                        view2.getLocationOnScreen(iArr);
                        // The hint view's screen Y is stored in scale and treated as the height
                        // already used above the code.
                        deviceInfoActivity.scale = iArr[1];
                    }
                    // The side is 60% of the screen width or 60% of the height left below the
                    // hint, whichever is smaller. For example, a width of 720, a height of 1280
                    // and a hint Y of 200 give min(432, 648) = 432.
                    int i = (int) (deviceInfoActivity.getResources().getDisplayMetrics().widthPixels * 0.6d);
                    // A Y of zero or less is replaced by 35.
                    if (deviceInfoActivity.scale <= 0.0f) {
                        deviceInfoActivity.scale = 35.0f;
                    }
                    int iMin = Math.min(i, (int) ((deviceInfoActivity.getResources().getDisplayMetrics().heightPixels - deviceInfoActivity.scale) * 0.6d));
                    // The bitmap is rebuilt only when the side differs from the cached count, so
                    // passes with an unchanged size do nothing.
                    if (deviceInfoActivity.count != iMin) {
                        // On the models matched by isN56A or isN57A, the side is raised to at
                        // least 100 pixels.
                        if (HamUtils2.isN56A() && iMin < 100) {
                            iMin = 100;
                        }
                        if (HamUtils2.isN57A() && iMin < 100) {
                            iMin = 100;
                        }
                        deviceInfoActivity.count = iMin;
                        Bitmap bitmapCreateQrBitmap = HamUtils.createQrBitmap(iMin, iMin, deviceInfoActivity.deviceUrl);
                        AppCompatImageView appCompatImageView = deviceInfoActivity.qrCodeImageView;
                        if (appCompatImageView != null && bitmapCreateQrBitmap != null) {
                            appCompatImageView.setImageBitmap(bitmapCreateQrBitmap);
                            // If the bitmap or the image view is null, the old image stays even
                            // though the new size is already cached.
                            break;
                        }
                    }
                }
                break;
            case 1:
                HelpAndFeedBackActivity helpAndFeedBackActivity = (HelpAndFeedBackActivity) this.activity;
                // keyboardVisible makes this branch run once. Later layout passes skip it, and the
                // listener is not removed here.
                if (!helpAndFeedBackActivity.keyboardVisible) {
                    helpAndFeedBackActivity.keyboardVisible = true;
                    View view3 = helpAndFeedBackActivity.topLayout;
                    if (view3 != null) {
                        int[] iArr2 = new int[2];
                        view3.getLocationOnScreen(iArr2);
                        // topLayout's screen Y plays the same role that scale plays in type 0.
                        helpAndFeedBackActivity.keyboardOffset = iArr2[1];
                    }
                    // With WeChat installed the support page opens in the web view, otherwise a QR code is shown.
                    if (!TextUtils.isEmpty("com.tencent.mm")) {
                        PackageInfo packageInfo = null;
                        try {
                            // getPackageInfo throws NameNotFoundException when the package is not
                            // installed. packageInfo then stays null and the code falls through to
                            // the QR layout.
                            packageInfo = helpAndFeedBackActivity.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                        } catch (PackageManager.NameNotFoundException unused) {
                        }
                        // When the package is found, the support page loads in the web view and
                        // the QR layout below is skipped.
                        if (packageInfo != null) {
                            WebView webView = helpAndFeedBackActivity.webView;
                            if (webView != null) {
                                webView.loadUrl("https://work.weixin.qq.com/kfid/KFID_PLACEHOLDER");
                            }
                            break;
                        }
                    }
                    WebView webView2 = helpAndFeedBackActivity.webView;
                    if (webView2 != null) {
                        // 8 is View.GONE and 0 is View.VISIBLE, so the web view is hidden and the
                        // scroll view holding the QR code is shown.
                        webView2.setVisibility(8);
                    }
                    View view4 = helpAndFeedBackActivity.scrollView;
                    if (view4 != null) {
                        view4.setVisibility(0);
                    }
                    int i2 = helpAndFeedBackActivity.getResources().getDisplayMetrics().widthPixels;
                    if (helpAndFeedBackActivity.keyboardOffset <= 0.0f) {
                        helpAndFeedBackActivity.keyboardOffset = 35.0f;
                    }
                    CommonUtils.logInfo("ham_help", "hintTextY=" + helpAndFeedBackActivity.keyboardOffset);
                    // The height term is 90% of the screen height below topLayout, and the side is
                    // the smaller of it and the full width. For example, a width of 1080, a height
                    // of 1920 and a Y of 300 give min(1080, 1458) = 1080.
                    int i3 = (int) (((double) (helpAndFeedBackActivity.getResources().getDisplayMetrics().heightPixels - helpAndFeedBackActivity.keyboardOffset)) * 0.9d);
                    CommonUtils.logInfo("ham_help", "imageWidth=" + i2 + " ,imageHeight=" + i3);
                    int iMin2 = Math.min(i2, i3);
                    // layoutState caches the last side, so an unchanged size does not rebuild the
                    // bitmap.
                    if (helpAndFeedBackActivity.layoutState != iMin2) {
                        helpAndFeedBackActivity.layoutState = iMin2;
                        Bitmap bitmapCreateQrBitmap2 = HamUtils.createQrBitmap(iMin2, iMin2, "https://work.weixin.qq.com/kfid/KFID_PLACEHOLDER");
                        AppCompatImageView appCompatImageView2 = helpAndFeedBackActivity.qrCodeImage;
                        if (appCompatImageView2 != null && bitmapCreateQrBitmap2 != null) {
                            appCompatImageView2.setImageBitmap(bitmapCreateQrBitmap2);
                        }
                    }
                }
                break;
            default:
                MenuListActivity menuListActivity = (MenuListActivity) this.activity;
                View view5 = menuListActivity.viewPager;
                if (view5 != null) {
                    // The activity's stored layoutListener is detached from the pager's observer
                    // before the adapter is set up. If that listener is this instance, the setup
                    // happens on the first layout pass only.
                    view5.getViewTreeObserver().removeOnGlobalLayoutListener(menuListActivity.layoutListener);
                }
                menuListActivity.setupPagerAdapter();
                break;
        }
    }
}
