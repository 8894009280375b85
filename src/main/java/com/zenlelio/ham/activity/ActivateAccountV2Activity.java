/*
 * Screen that activates the device account passed in the launching Intent. onCreate runs its
 * checks in a fixed order: network, then the account code, then whether PickStore allows
 * activation. Each failure writes a message into hintText and stops; the last two also schedule an
 * ActivateAccountFinisher through postPromptDelayed. When all checks pass, it builds a
 * RegisterAccountTask and runs it off the main thread. The task's result comes back to an
 * ActivityMessageDispatcher through a Handler. Each delayed-post path creates its Handler and
 * finisher lazily and reuses them afterwards.
 */
package com.zenlelio.ham.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.zenlelio.ham.base.BaseActivity;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.data2.SilentLoginHelpersHolder;
import executor.ExecutorHolder;
import executor.ThreadConfig;
import app.login.LoginSilentHolder;
import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;
import app.ham.task.RegisterAccountTask;
import util.HamUtils;

public class ActivateAccountV2Activity extends BaseActivity
        implements View.OnClickListener {
    /**
     * Flag given to the finisher built by postDelayedTask; postPromptDelayed builds its finisher
     * with 1 instead.
     */
    public static final int DEFAULT_FLAG = 0;
    public Handler delayHandler;
    public ActivateAccountFinisher delayedTask;
    public AppCompatTextView hintText;
    public Handler promptHandler;
    public ActivateAccountFinisher promptTask;

    /**
     * Static form of postPromptDelayed working on the delayHandler/delayedTask pair. The Handler
     * is bound to the main looper and the finisher is created once, so every later call posts that
     * same Runnable again after delayMillis.
     */
    public static void postDelayedTask(ActivateAccountV2Activity finisher, int delayMillis) {
        if (finisher.delayHandler == null)
            finisher.delayHandler = new Handler(Looper.getMainLooper());
        if (finisher.delayedTask == null)
            finisher.delayedTask = new ActivateAccountFinisher(finisher, DEFAULT_FLAG);
        finisher.delayHandler.postDelayed(finisher.delayedTask, delayMillis);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.activate_v2_iv_back) {
            //返回
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_activate_account_v2);

        AppCompatImageView iv_back = findViewById(ViewIds.activate_v2_iv_back);
        iv_back.setOnClickListener(this);

        hintText = findViewById(ViewIds.activate_v2_tv_hint);
        // Blanked so layout text does not show before one of the checks below sets a real message.
        if (hintText != null)
            hintText.setText("");//后面再设置文字

        // Unlike the later checks, no delayed finisher is scheduled here, so the screen stays
        // until the user goes back.
        if (!HamUtils.isNetworkAvailable(this)) {
            //设置提示文字:没有网络,激活失败
            if (hintText != null)
                hintText.setText(getString(StringResourceIds.str_net_work_error));
            return;
        }

        Intent intent = getIntent();
        //获取要激活的账号
        String code = intent.getStringExtra("extra_key_account_will_activate");

        // Covers both a missing extra (null) and an empty string.
        if (TextUtils.isEmpty(code)) { //非法的设备账号
            if (hintText != null)
                hintText.setText(getString(StringResourceIds.str_can_not_read_device_id));
            //启动一个延迟任务
            postPromptDelayed(3000);
            return;
        }
        if (!com.bumptech.glide.PickStore.isActivationAllowed(this)) { //禁止激活
            String activationBlockMessage = com.bumptech.glide.PickStore.getActivationBlockMessage(this);
            if (hintText != null)
                hintText.setText(activationBlockMessage);
            //启动一个延迟任务
            postPromptDelayed(8000);
            return;
        }
        ArrayList items = SilentLoginHelpersHolder.pool.listeners;
        if (!items.isEmpty()) {
            for (LoginSilentHolder item : (ArrayList<LoginSilentHolder>) items) {}
        }

        // The same code is used as both user number and account.
        RegisterAccountTask task = new RegisterAccountTask();
        task.userNumber = code;
        task.account = code;
        task.companyId = "YOUR_COMPANY_ID";
        // The endpoint is built from the IP that PickStore picked, on port 8081.
        task.baseUrl = "http://" + com.bumptech.glide.PickStore.getPickedIp() + ":8081/online/alarm/CGI!addUDevice.action";
        ActivityMessageDispatcher dispatcher = new ActivityMessageDispatcher(2, this, code);
        // Handler built from a Callback uses the looper of the current thread; onCreate runs on
        // the main thread, so results arrive on the UI thread.
        task.handler = new Handler(dispatcher);
        TimeUnit timeUnit = ThreadConfig.timeUnit;
        // If the shared executor has been shut down, a plain thread still runs the task, so
        // activation is not skipped.
        if (ExecutorHolder.executor.isShutdown()) {
            new Thread(task).start();
        } else {
            ExecutorHolder.executor.submit(task);
        }
    }

    /**
     * Uses a separate Handler/Runnable pair from postDelayedTask, with flag 1. The main-looper
     * Handler and finisher are created on first use and reused, so each call posts the same
     * finisher after delayMillis.
     */
    public final void postPromptDelayed(int delayMillis) {
        if (promptHandler == null)
            promptHandler = new Handler(Looper.getMainLooper());
        if (promptTask == null)
            promptTask = new ActivateAccountFinisher(this, 1);
        promptHandler.postDelayed(promptTask, delayMillis);
    }

}
