/*
 * Shows the signal-strength detail screen with the same flow as the battery screen. onCreate sets
 * the title, finds the chart and reads the user id from this screen's own intent extra. It then
 * submits a DeviceTask of type 1 to the shared executor while a loading indicator is shown.
 * Replies come back through a main-looper Handler to ActivityMessageHandler. onDestroy dismisses
 * the indicator.
 */
package com.zenlelio.ham.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.github.mikephil.charting.charts.LineChart;
import com.zenlelio.ham.base.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import executor.ExecutorHolder;
import executor.ThreadConfig;
import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;
import app.ham.task.DeviceTask;
import app.util.LoadingDialogHelper2;

/**
 * 数据概述的手机信号详情页面
 */
public class DetailSignalActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 图表
     */
    public LineChart chart;
    public LoadingDialogHelper2 dataHelper;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_data_detail);

        AppCompatImageView imageViewBack = findViewById(ViewIds.data_detail_image_view_back);
        imageViewBack.setOnClickListener(DetailSignalActivity.this);

        AppCompatTextView textViewTitle = findViewById(ViewIds.data_detail_text_view_title);
        textViewTitle.setText(getString(StringResourceIds.str_signal_strength_rsrp));

        //图表
        chart = findViewById(ViewIds.data_detail_line_chart);

        //用户账号
        String userId = getIntent().getStringExtra("extra_key_user_id_show_signal");

        dataHelper = new LoadingDialogHelper2(this);
        // Uses the literal type 1 rather than DEFAULT_TYPE, so this screen's task differs from the
        // battery screen's type 0 task.
        DeviceTask task = new DeviceTask(1);
        // Null when the launching intent has no "extra_key_user_id_show_signal" extra.
        task.userId = userId;
        ActivityMessageHandler handler = new ActivityMessageHandler(9, this);
        // Replies are delivered on the UI thread because the Handler uses the main looper.
        task.target = new Handler(Looper.getMainLooper(), handler);
        new WeakReference<>(this);
        TimeUnit timeUnit = ThreadConfig.timeUnit;
        ExecutorHolder.executor.submit(task);
        if (dataHelper != null) {
            // Displayed after submission; the task runs concurrently and may reply at any time
            // after this.
            dataHelper.showLoading();
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == ViewIds.data_detail_image_view_back) {//返回
            finish();

        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (dataHelper != null) {
            // Null-checked so onDestroy still works if onCreate ended before the helper was
            // assigned.
            dataHelper.dismiss();
        }
    }

    public static final int DEFAULT_TYPE = 0;

}
