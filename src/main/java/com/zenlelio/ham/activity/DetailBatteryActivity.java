/*
 * Shows the battery detail screen. onCreate sets the title, finds the line chart and reads the
 * user id from the launching intent. It then submits a DeviceTask of type DEFAULT_TYPE to the
 * shared executor and shows a loading indicator. The task carries a Handler bound to the main
 * looper, so anything it posts is handled by ActivityMessageHandler on the UI thread, not on the
 * executor thread. onDestroy dismisses the indicator, and the back image finishes the screen.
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
 * 数据概述的电量详情页面
 */
public class DetailBatteryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 图表
     */
    public LineChart chart;
    /**
     * Created in onCreate and dismissed in onDestroy; it stays null until onCreate reaches its
     * creation.
     */
    public LoadingDialogHelper2 dataHelper;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_data_detail);

        AppCompatImageView imageViewBack = findViewById(ViewIds.data_detail_image_view_back);
        imageViewBack.setOnClickListener(DetailBatteryActivity.this);

        AppCompatTextView textViewTitle = findViewById(ViewIds.data_detail_text_view_title);
        textViewTitle.setText(getString(StringResourceIds.str_device_battery));

        //图表
        chart = findViewById(ViewIds.data_detail_line_chart);

        //用户账号
        String userId = getIntent().getStringExtra("extra_key_user_id_show_battery");

        dataHelper = new LoadingDialogHelper2(this);
        DeviceTask task = new DeviceTask(DEFAULT_TYPE);
        // A missing intent extra leaves userId null, and it is passed to the task as is.
        task.userId = userId;
        ActivityMessageHandler handler = new ActivityMessageHandler(8, this);
        // Binding the Handler to the main looper moves the task's replies onto the UI thread,
        // whichever executor thread runs the task.
        task.target = new Handler(Looper.getMainLooper(), handler);
        new WeakReference<>(this);
        TimeUnit timeUnit = ThreadConfig.timeUnit;
        ExecutorHolder.executor.submit(task);
        if (dataHelper != null) {
            // Shown after submit returns, because the task runs asynchronously and onCreate does
            // not wait for it.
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
            dataHelper.dismiss();
        }
    }

    public static final int DEFAULT_TYPE = 0;

}
