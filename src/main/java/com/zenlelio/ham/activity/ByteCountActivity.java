/*
 * Measures this app's own network traffic since a baseline, using the per-UID byte counters from
 * TrafficStats. onCreate records the current transmit and receive totals as the baseline in
 * ByteCountViewModel. The calculate button calls doRefresh, which computes the differences from
 * the baseline and then reposts refreshRunnable one second later. The reset button sets a fresh
 * baseline and zeroes every other value. Each of the seven LiveData values gets its own
 * ByteCountObserver, and onDestroy clears every pending callback on the main-thread handler.
 */
package com.zenlelio.ham.activity;

import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.ViewModelProvider;

import app.res.LayoutIds;
import app.res.ViewIds;

import com.bumptech.glide.JobRunnable;
import com.zenlelio.ham.base.BaseActivity;

/**
 * 用于简单测量程序的流量消耗
 */
public class ByteCountActivity extends BaseActivity implements View.OnClickListener {

    public static final int DEFAULT_VALUE = 0;

    public TextView sendBeforeText;
    public TextView sendAfterText;
    public TextView recBeforeText;
    public TextView recAfterText;
    public TextView txConsumedText;
    public TextView rxConsumedText;
    public TextView totalText;

    public Button resetButton;
    public Button jsButton;

    /**
     * Bound to the main looper, so posted work runs on the UI thread, where LiveData.setValue has
     * to be called.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The only runnable that doRefresh schedules; holding it in a field lets removeCallbacks find
     * and cancel it.
     */
    public final JobRunnable refreshRunnable = new JobRunnable(3, this);

    public ByteCountViewModel viewModel;

    /**
     * The UID counters are cumulative totals, so consumption is the current reading minus the
     * baseline. For example, a transmit baseline of 1000 and a current reading of 1500 give 500
     * sent. A receive baseline of 2000 and a current reading of 2600 give 600 received, and the
     * total is 1100.
     */
    public void refreshTraffic() {
        ByteCountViewModel model = viewModel;
        // 流量计算
        int uid = Process.myUid();
        // 本应用发送的数据
        long sentBytes = TrafficStats.getUidTxBytes(uid);
        model.sendAfter.setValue(sentBytes);
        // 本应用接收的数据
        long receivedBytes = TrafficStats.getUidRxBytes(uid);
        model.receiveAfter.setValue(receivedBytes);

        // 差值
        long baseSentBytes = (Long) model.sendBefore.getValue();
        long consumedSentBytes = sentBytes - baseSentBytes;
        long consumedReceivedBytes = receivedBytes - (Long) model.receiveBefore.getValue();
        // 合计
        long consumedBytes = consumedSentBytes + consumedReceivedBytes;

        model.sendConsumed.setValue(consumedSentBytes);
        model.receiveConsumed.setValue(consumedReceivedBytes);
        model.totalConsumed.setValue(consumedBytes);
    }

    public final void doRefresh() {
        refreshTraffic();
        Handler handler = this.handler;
        // Removing the pending runnable before posting again keeps at most one refresh queued,
        // however often the button is tapped.
        handler.removeCallbacks(refreshRunnable);
        long delayMillis = 1000L;
        handler.postDelayed(refreshRunnable, delayMillis);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.byte_count_image_view_back) {
            finish();
            return;
        }
        if (id == ViewIds.byte_count_reset) {
            // Reset makes the current counters the new baseline and zeroes the after and consumed
            // values. The after values read 0 until the next refresh.
            int uid = Process.myUid();
            // 发送的数据
            long sentBytes = TrafficStats.getUidTxBytes(uid);
            viewModel.sendBefore.setValue(sentBytes);
            // 接收的数据
            long receivedBytes = TrafficStats.getUidRxBytes(uid);
            viewModel.receiveBefore.setValue(receivedBytes);
            // need clear
            viewModel.sendAfter.setValue(0L);
            viewModel.receiveAfter.setValue(0L);
            viewModel.sendConsumed.setValue(0L);
            viewModel.receiveConsumed.setValue(0L);
            viewModel.totalConsumed.setValue(0L);
        } else if (id == ViewIds.byte_count_js) {
            doRefresh();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_byte_count);
        AppCompatImageView back = findViewById(ViewIds.byte_count_image_view_back);
        sendBeforeText = findViewById(ViewIds.byte_count_send_before_value);
        sendAfterText = findViewById(ViewIds.byte_count_send_after_value);
        recBeforeText = findViewById(ViewIds.byte_count_rec_before_value);
        recAfterText = findViewById(ViewIds.byte_count_rec_after_value);
        txConsumedText = findViewById(ViewIds.byte_count_tx_xiao_hao_value);
        rxConsumedText = findViewById(ViewIds.byte_count_rx_xiao_hao_value);
        totalText = findViewById(ViewIds.byte_count_total_value);
        resetButton = findViewById(ViewIds.byte_count_reset);
        jsButton = findViewById(ViewIds.byte_count_js);
        back.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        jsButton.setOnClickListener(this);
        // The provider keeps this model across configuration changes. Even so, the baseline below
        // is overwritten with the current counters every time onCreate runs, including after a
        // rotation.
        viewModel = new ViewModelProvider(this).get(ByteCountViewModel.class);
        // Observer indices 0 to 6 follow the same order as the seven LiveData fields.
        viewModel.sendBefore.observe(this, new ByteCountObserver(this, 0));
        viewModel.sendAfter.observe(this, new ByteCountObserver(this, 1));
        viewModel.receiveBefore.observe(this, new ByteCountObserver(this, 2));
        viewModel.receiveAfter.observe(this, new ByteCountObserver(this, 3));
        viewModel.sendConsumed.observe(this, new ByteCountObserver(this, 4));
        viewModel.receiveConsumed.observe(this, new ByteCountObserver(this, 5));
        viewModel.totalConsumed.observe(this, new ByteCountObserver(this, 6));
        // The first baseline is taken here, so the readings from the calculate button count
        // traffic from the moment the screen opened.
        int uid = Process.myUid();
        // 记录本应用发送、接收的起始数据量
        long sentBytes = TrafficStats.getUidTxBytes(uid);
        viewModel.sendBefore.setValue(sentBytes);
        long receivedBytes = TrafficStats.getUidRxBytes(uid);
        viewModel.receiveBefore.setValue(receivedBytes);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Handler handler = this.handler;
        handler.removeCallbacks(refreshRunnable);
        // Passing null removes every pending message and runnable on this handler, so no refresh
        // runs after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

}
