package com.zenlelio.ham.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.bean.CheckVersionFrequency;

import app.LinkV7Manager;
import app.adapter.CheckVersionFrequencyAdapter;
import app.ham.task.HamBackgroundTask;
import app.res.ArrayIds;
import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;
import app.util.CommonUtils;
import app.util.HamUtils2;
import app.util.LoadingDialogHelper2;
import util.HamUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 检测新版本设置页面(旧版): 版本号、手动检测新版本、自动检测频率。
 * The version XML is read by HamBackgroundTask type 2; CheckVersionHandler type 0 answers the
 * check the user starts, type 1 the silent check made on opening, which only shows the new
 * version hint.
 */
public class CheckVersionSetActivity extends BaseActivity implements View.OnClickListener {
    public boolean checking = false;
    public boolean silentChecking = false;
    public LoadingDialogHelper2 loadingHelper;
    public ThreadPoolExecutor executor;
    public AppCompatTextView newVersionIndicator;
    public TextView frequencyText;
    public PopupWindow popupWindow;
    public final ArrayList frequencies = new ArrayList();
    public int currentFrequency;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_check_version);

        AppCompatImageView ivBack = findViewById(ViewIds.check_version_image_view_back);
        AppCompatTextView tvTitle = findViewById(ViewIds.check_version_text_view_title);
        AppCompatTextView tvVersionCode = findViewById(ViewIds.check_version_text_view_version_code);
        newVersionIndicator = findViewById(ViewIds.check_version_text_view_new_version_hint);
        frequencyText = findViewById(ViewIds.check_version_text_view_auto_check_frequency_value);
        newVersionIndicator.setVisibility(View.GONE);
        tvVersionCode.setText(getString(StringResourceIds.str_version_code) + HamUtils2.getVersionCode(this));

        ivBack.setOnClickListener(this);
        findViewById(ViewIds.check_version_layout_check_update).setOnClickListener(this);
        findViewById(ViewIds.check_version_layout_auto_check_frequency).setOnClickListener(this);
        // 长按标题打开版本技术调试页面
        tvTitle.setOnLongClickListener(new ActivityLongClickListener(0, this));

        // 频率名称和取值两个数组一一对应
        String[] names = getResources().getStringArray(ArrayIds.auto_check_version_frequency_string_array);
        int[] values = getResources().getIntArray(ArrayIds.auto_check_version_frequency_int_array);
        currentFrequency = CommonUtils.getIntPref(values[0], "auto_check_version_frequency");
        for (int i = 0; i < names.length && i < values.length; i++) {
            CheckVersionFrequency frequency = new CheckVersionFrequency();
            frequency.setFrequencyName(names[i]);
            frequency.setFrequencyValue(values[i]);
            frequencies.add(frequency);
            if (values[i] == currentFrequency) {
                frequencyText.setText(names[i]);
            }
        }

        executor = LinkV7Manager.getExecutorService();
        loadingHelper = new LoadingDialogHelper2(this);
        if (HamUtils2.isNetworkAvailable(this) && !silentChecking) {
            silentChecking = true;
            startCheck(new CheckVersionHandler(this, 1));
        }
    }

    /**
     * Submits one read of the version XML of the app's language; the handler gets 0, then 1 or 2.
     */
    public void startCheck(Handler.Callback callback) {
        HamBackgroundTask task = new HamBackgroundTask(2);
        task.payload = new WeakReference<>(this);
        task.handler = new Handler(Looper.getMainLooper(), callback);
        task.target = HamUtils2.isEnglishLocale(this) ? "http://updates.example/app/ham/Version-EN.xml" : "http://updates.example/app/ham/Version-CN.xml";
        if (executor != null && !executor.isShutdown()) {
            executor.submit(task);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.check_version_image_view_back) {
            finish();
        } else if (id == ViewIds.check_version_layout_check_update) {
            if (!HamUtils2.isNetworkAvailable(this)) {
                HamUtils.showCustomToast(this, getString(StringResourceIds.str_net_work_error), 0);
            } else if (!checking) {
                checking = true;
                startCheck(new CheckVersionHandler(this, 0));
            }
        } else if (id == ViewIds.check_version_layout_auto_check_frequency) {
            showFrequencyPopup(v);
        }
    }

    /**
     * The popup lists the frequencies; a pick goes to ScreenCallback kind 9, which saves it and dismisses.
     */
    public void showFrequencyPopup(View anchor) {
        if (isFinishing()) {
            return;
        }
        if (popupWindow == null) {
            popupWindow = new PopupWindow(this);
            View popupView = LayoutInflater.from(this).inflate(LayoutIds.popup_check_version_frequency, null);
            RecyclerView recyclerView = popupView.findViewById(ViewIds.popup_check_version_frequency_recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            CheckVersionFrequencyAdapter adapter = new CheckVersionFrequencyAdapter(this, frequencies);
            adapter.clickListener = new com.bumptech.glide.ScreenCallback(9, this);
            recyclerView.setAdapter(adapter);
            popupWindow.setContentView(popupView);
            popupWindow.setWidth(getResources().getDisplayMetrics().widthPixels * 80 / 100);
            popupWindow.setHeight(getResources().getDisplayMetrics().heightPixels * 50 / 100);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        }
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        if (loadingHelper != null) {
            loadingHelper.dismiss();
        }
    }
}
