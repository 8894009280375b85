/*
 * Test screen that shows a fixed label built in code, with no layout resource. On creation it
 * submits one CardPlanQuery for a hard-coded ICCID to the static executor, and results go to
 * AnnouncementResultCallback through a main-thread Handler.
 */
package com.zenlelio.ham.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.load.engine.AnnouncementResultCallback;

import executor.ExecutorHolder;

import app.ham.task.CardPlanQuery;

/**
 * 测试物联网卡的查询
 */
public class TestWkwlActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText("查询物联网卡");
        setContentView(textView);

        String iccid = "8986000000000000000";
        // 查询Sim卡总流量
        CardPlanQuery task = new CardPlanQuery(3);
        AnnouncementResultCallback callback = new AnnouncementResultCallback(1);
        task.iccid = iccid;
        task.handler = new Handler(Looper.getMainLooper(), callback);
        // Submitted once per onCreate, so each recreation of the activity, such as after a
        // rotation, sends the query again.
        ExecutorHolder.executor.submit(task);
    }

}
