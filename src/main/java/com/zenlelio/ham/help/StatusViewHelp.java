/*
 * Controls a status view: it shows or hides statusView, opens SettingStatusActivity when that view
 * is clicked, and takes battery broadcasts whose voltage goes to a UiUpdateRunnable on the UI
 * thread. Showing or hiding also reaches every registered GroupSpeakInfoHandler whose screenSize
 * is "284x240", posting a SpeakRowVisibilityRunnable with the new visibility to that handler's
 * host activity. activity and statusView are public fields set by callers; each method checks them
 * for null and skips its UI work when they are missing.
 */
package com.zenlelio.ham.help;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.res.ViewIds;

import com.bumptech.glide.manager.SpeakRowVisibilityRunnable;
import com.zenlelio.ham.activity.SettingStatusActivity;
import com.zenlelio.ham.activity.UiUpdateRunnable;
import com.zenlelio.ham.view.MarQueenTextView;

import java.util.ArrayList;

import app.callback2.BackgroundTask;

import app.login.GroupSpeakInfoHandler;
import app.login.CompoundVisibilityListener;

import app.data2.LastSpeakPanelsHolder;

/**
 * 设置界面顶部信息
 */
public class StatusViewHelp extends BroadcastReceiver implements View.OnClickListener {
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so it
     * has to be built on a thread that has one.
     */
    public final Handler handler = new Handler();
    public FragmentActivity activity;
    public View statusView;
    public MarQueenTextView marqueeTop;
    public MarQueenTextView marqueeBottom;
    public boolean isShowing = false;
    public boolean isPaused = false;
    public boolean isRunning = false;
    public boolean gpsSupported, bluetoothSupported, simSupported;
    public final BackgroundTask statusRunnable = new BackgroundTask(16, this);
    public final CompoundVisibilityListener onTickTask = new CompoundVisibilityListener(this, 0);
    public final CompoundVisibilityListener onScrollTask = new CompoundVisibilityListener(this, 1);

    public void setStatusVisible(boolean visibility) {
        // The shared listener list is cast to ArrayList, so the pool must hold one; null entries
        // are skipped below.
        ArrayList<GroupSpeakInfoHandler> handlers = (ArrayList<GroupSpeakInfoHandler>) LastSpeakPanelsHolder.pool.listeners;
        for (GroupSpeakInfoHandler infoHandler : handlers) {
            if (infoHandler != null && "284x240".equals(infoHandler.screenSize)) {
                if (infoHandler.hostActivity != null) {
                    // runOnUiThread lets this method be called from any thread; each handler is
                    // updated on its own host activity.
                    infoHandler.hostActivity.runOnUiThread(new SpeakRowVisibilityRunnable(infoHandler, visibility, 3));
                }
            }
        }
        // The handlers above are notified even when statusView has not been set.
        if (statusView == null) {
            return;
        }
        if (visibility) {
            statusView.setVisibility(View.VISIBLE);
        } else {
            statusView.setVisibility(View.GONE);
        }
    }

    /**
     * 点击事件的通用方法处理
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the status layout is handled; other views sharing this listener are ignored.
        if (id == ViewIds.main_layout_status) {
            if (activity != null) {
                Intent intent = new Intent(activity, SettingStatusActivity.class);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * 处理广播接收事件
     *
     * @param context 上下文环境
     * @param intent  接收到的 Intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {// 接收到电量变化的广播
            // EXTRA_VOLTAGE falls back to 0 when the broadcast lacks it, and that 0 is passed on
            // unchanged.
            int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);// 获取当前电池电压
            if (activity != null) {
                activity.runOnUiThread(new UiUpdateRunnable(voltage, 4, this));
            }
        }
    }

}
