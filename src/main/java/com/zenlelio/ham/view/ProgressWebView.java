/*
 * Wraps WebView with a thin horizontal ProgressBar added as a child view, and turns on zoom,
 * JavaScript, a wide viewport and, on Lollipop and later, a mixed-content call through Api21Calls.
 * Callers pass load progress to setProgress, which shows the bar and hides it at 100.
 * onScrollChanged moves the bar to the scroll offset, and releaseMyWebView detaches the view and
 * destroys it.
 */
package com.zenlelio.ham.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import app.res.Drawable2;

import app.util.HamUtils2;
import app.util.CommonUtils;

public class ProgressWebView extends WebView {
    private static final String TAG = "ham_ProgressWebView";
    private final ProgressBar progressbar;

    @SuppressLint("SetJavaScriptEnabled")
    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        progressbar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
        int height = HamUtils2.dpToPx(context, 5f);
        progressbar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        Drawable drawable = ContextCompat.getDrawable(context, Drawable2.custom_progress_bar);
        // 进度条递增颜色通过该属性更改
        progressbar.setProgressDrawable(drawable);
        // Added with plain ViewGroup.LayoutParams; WebView is an AbsoluteLayout, so addView
        // converts them to AbsoluteLayout.LayoutParams, which the cast in onScrollChanged relies
        // on.
        addView(progressbar);

        WebSettings webSetting = super.getSettings();
        if (webSetting != null) {
            webSetting.setSupportZoom(true);
            webSetting.setBuiltInZoomControls(true);
            webSetting.setJavaScriptEnabled(true);
            // 使页面适应屏幕大小
            webSetting.setUseWideViewPort(true);
            webSetting.setSupportMultipleWindows(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                com.hbb20.Api21Calls.allowMixedContent(webSetting);
            }
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressbar.getLayoutParams();
        // Child views scroll with the content, so setting x and y to the scroll offset keeps the
        // bar pinned at the visible top-left.
        lp.x = l;
        lp.y = t;
        progressbar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void releaseMyWebView(){
        try {
            CommonUtils.logInfo(TAG, "releaseMyWebView");
            ViewParent viewParent1 = this.getParent();
            // The view leaves its parent before teardown, destroy comes last, and any exception
            // along the way is swallowed.
            if (viewParent1 != null) {
                ((ViewGroup) viewParent1).removeView(this);
                CommonUtils.logInfo(TAG, "((ViewGroup) parent).removeView");
            }
            this.stopLoading();
            this.getSettings().setJavaScriptEnabled(false);
            this.clearHistory();
            CommonUtils.logInfo(TAG, "clearHistory");
            this.clearView();
            this.removeAllViews();
            // 销毁 WebView
            this.destroy();
            CommonUtils.logInfo(TAG, "destroy");
        } catch (Exception e) {}
    }

    public void setProgress(int progress) {

        if(progressbar != null){
            progressbar.setVisibility(View.VISIBLE);
            progressbar.setProgress(progress);
            if (progress >= 100) {
                progressbar.setVisibility(View.GONE);
            }

            // A negative value resets the bar to 0 and leaves it visible, while 100 or more hides
            // it.
            if (progress < 0) {
                progressbar.setProgress(0);
            }
        }
    }
}
