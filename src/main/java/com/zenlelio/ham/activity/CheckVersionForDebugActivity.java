/*
 * Debug update check screen that starts a check by itself when it opens and also on each request
 * from the update row. Each check sends a HamBackgroundTask whose target is the English or Chinese
 * version file chosen by locale. The task reports to VersionCheckHandler on the main looper. The
 * automatic check and the button use separate flags, checking and checkStarted, and different
 * handler arguments. A tap can therefore still start one check after the automatic one has run.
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
import app.ham.task.HamBackgroundTask;
import util.HamUtils;
import app.util.HamUtils2;
import app.util.LoadingDialogHelper2;

import java.lang.ref.WeakReference;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Activity for checking the latest version for debug.
 */
public class CheckVersionForDebugActivity
        extends BaseActivity
        implements View.OnClickListener
{
    /**
     * Guards only the button path: it is set after the first tap with network, so later taps start
     * nothing.
     */
    public boolean checkStarted = false;
    public LoadingDialogHelper2 progressDialog;
    public ThreadPoolExecutor executor;
    /**
     * Guards only the automatic check in onCreate.
     */
    public boolean checking = false;

    public AppCompatTextView newVersionHint;

    @Override
    public void onClick(View v)
    {
        int id = v.getId();

        if (id == R.id.check_version_debug_debug_image_view_back)
        {
            finish();
        } else if (id == R.id.check_version_debug_layout_check_update)
        {
			// Without network the tap shows an error toast and leaves checkStarted false, so a
			// later tap can still try.
			if(!HamUtils2.isNetworkAvailable(this))
			{
				HamUtils.showCustomToast(this,
						getString(R.string.str_net_work_error),
						0);
			} else
			{
				if (!this.checkStarted) {
                    // An English locale selects the EN version file; any other locale selects the
                    // CN file.
                    boolean targetLang = HamUtils2.isEnglishLocale(this);

                    Handler handler = new Handler(Looper.getMainLooper(),
                            new VersionCheckHandler(this, 1));

                    HamBackgroundTask task = new HamBackgroundTask(2);
                    task.payload = new WeakReference<>(this);
                    task.handler = handler;
                    task.target = targetLang ? "http://updates.example/app/ham/userDebug/Version-EN.xml" : "http://updates.example/app/ham/userDebug/Version-CN.xml";

                    if (executor != null && !executor.isShutdown())
                    {
                        executor.submit(task);
                    }

                    // Set even when the executor was null or shut down and nothing was submitted.
                    checkStarted = true;
                }
            }
        }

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

        newVersionHint = findViewById(
                R.id.check_version_debug_text_view_new_version_hint);
        newVersionHint.setVisibility(View.GONE);

        executor = LinkV7Manager.getExecutorService();
        progressDialog = new LoadingDialogHelper2(this);
		// Without network the screen opens with no automatic check and no toast; the user can
		// still check by tapping the row.
		if(!HamUtils2.isNetworkAvailable(this))
		{
			return;
		}

		// On a fresh onCreate checking is always false, so this branch runs whenever a network is
		// available.
		if(!checking)
		{
			boolean targetLang = HamUtils2.isEnglishLocale(this);

			Handler handler = new Handler(Looper.getMainLooper(),
					new VersionCheckHandler(this, 0));

			HamBackgroundTask task = new HamBackgroundTask(2);
			// A weak reference lets the activity be collected after it is closed even while the
			// task is still running.
			task.payload = new WeakReference<>(CheckVersionForDebugActivity.this);
			task.handler = handler;
			task.target = targetLang ? "http://updates.example/app/ham/userDebug/Version-EN.xml" : "http://updates.example/app/ham/userDebug/Version-CN.xml";

			if(executor != null && !executor.isShutdown())
			{
				executor.submit(task);
			}


			checking = true;
		}


    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();

        if (progressDialog != null)
            progressDialog.dismiss();
    }
}
