/*
 * Debug-build update check screen. Tapping the update row first checks the network and shows an
 * error toast if there is none. Otherwise, unless a check is already running, it builds an
 * OtaCheckTask with the account, a fixed app identifier, the version code and the locale code. The
 * task runs on the executor taken from LinkV7Manager in onCreate and reports to
 * ActivityMessageHandler on the main looper. onDestroy dismisses the loading dialog.
 */
package com.zenlelio.ham.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.zenlelio.ham.R;
import com.zenlelio.ham.base.BaseActivity;

import app.LinkV7Manager;
import app.util.ContactUtils;
import util.HamUtils;
import app.util.HamUtils2;
import app.util.LoadingDialogHelper2;
import dialog.OtaCheckTask;

import java.lang.ref.WeakReference;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 调试版本检查更新页面
 */
public class CheckVersionDebugV2Activity
        extends BaseActivity
        implements View.OnClickListener
{
    public LoadingDialogHelper2 progressDialog;
    public ThreadPoolExecutor executor;
    /**
     * Guards against starting a second check; it is set before submission, and this class never
     * sets it back to false.
     */
    public boolean checking = false;

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.check_version_debug_debug_image_view_back)
        {
            finish();
        } else if (v.getId() == R.id.check_version_debug_layout_check_update)
        {
            if (!HamUtils2.isNetworkAvailable(this))
            {
                HamUtils.showCustomToast(this,
                        this.getString(R.string.str_net_work_error),
                        0);

                return;
            }

            // Taps while checking is true do nothing, so repeated taps do not queue several update
            // tasks.
            if (!this.checking)
            {
                this.checking = true;

                Handler handler = new Handler(
                        Looper.getMainLooper(), new ActivityMessageHandler(5, this));

                OtaCheckTask task = new OtaCheckTask();
                // A weak reference lets the activity be collected after it is closed even while
                // the task is still running.
                task.contextRef = new WeakReference<>( this);
                task.userId = ContactUtils.getAccount();
                task.appIdentifier = "VHAM_Pro_debug";
                task.versionCode = HamUtils2
                        .getVersionCode(this);
                task.language = HamUtils2
                        .getLocaleCode(CheckVersionDebugV2Activity
                                .this);
                task.handler = handler;

                // The executor comes from onCreate; a null or shut-down pool means no task is
                // submitted at all.
                if (executor != null && !executor.isShutdown()) {
                    executor.submit(task);
                }
            }
        }
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();

        if(progressDialog != null)
         progressDialog.dismiss();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_check_version_debug);

        AppCompatImageView ivBack = findViewById(
                R.id.check_version_debug_debug_image_view_back);

        ivBack.setOnClickListener(this);

        findViewById(R.id.check_version_debug_layout_check_update)
                .setOnClickListener(this);
        AppCompatTextView newVersionHint = findViewById(
                R.id.check_version_debug_text_view_new_version_hint);
        // The new-version hint starts hidden.
        newVersionHint.setVisibility(View.GONE);

        executor = LinkV7Manager
                .getExecutorService();

        progressDialog = new LoadingDialogHelper2(this);


    }
}
