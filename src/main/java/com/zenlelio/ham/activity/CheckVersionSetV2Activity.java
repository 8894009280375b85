package com.zenlelio.ham.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.zenlelio.ham.base.BaseActivity;

import app.LinkV7Manager;
import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;
import app.util.ContactUtils;
import app.util.HamUtils2;
import app.util.LoadingDialogHelper2;
import dialog.OtaCheckTask;
import util.HamUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 检查更新页面: shows the installed version and asks the OTA server for a newer one
 * (OtaCheckTask); ActivityMessageHandler type 6 shows the result through UpdateChecker.
 */
public class CheckVersionSetV2Activity extends BaseActivity implements View.OnClickListener {
    public LoadingDialogHelper2 loadingHelper;
    public ThreadPoolExecutor executor;
    public boolean checking = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_check_version);

        AppCompatImageView ivBack = findViewById(ViewIds.check_version_image_view_back);
        AppCompatTextView tvTitle = findViewById(ViewIds.check_version_text_view_title);
        AppCompatTextView tvVersionCode = findViewById(ViewIds.check_version_text_view_version_code);
        AppCompatTextView newVersionHint = findViewById(ViewIds.check_version_text_view_new_version_hint);
        newVersionHint.setVisibility(View.GONE);
        // 这个页面没有自动检测频率
        findViewById(ViewIds.check_version_layout_auto_check_frequency).setVisibility(View.GONE);
        tvVersionCode.setText(getString(StringResourceIds.str_version_code) + HamUtils2.getVersionCode(this));

        ivBack.setOnClickListener(this);
        findViewById(ViewIds.check_version_layout_check_update).setOnClickListener(this);
        // 长按标题打开版本技术调试页面
        tvTitle.setOnLongClickListener(new ActivityLongClickListener(1, this));

        executor = LinkV7Manager.getExecutorService();
        loadingHelper = new LoadingDialogHelper2(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.check_version_image_view_back) {
            finish();
        } else if (id == ViewIds.check_version_layout_check_update) {
            if (!HamUtils2.isNetworkAvailable(this)) {
                HamUtils.showCustomToast(this, getString(StringResourceIds.str_net_work_error), 0);
                return;
            }
            if (!checking) {
                checking = true;
                OtaCheckTask task = new OtaCheckTask();
                task.contextRef = new WeakReference<>(this);
                task.userId = ContactUtils.getAccount();
                task.appIdentifier = "VHAM_Pro";
                task.versionCode = HamUtils2.getVersionCode(this);
                task.language = HamUtils2.getLocaleCode(this);
                task.handler = new Handler(Looper.getMainLooper(), new ActivityMessageHandler(6, this));
                if (executor != null && !executor.isShutdown()) {
                    executor.submit(task);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingHelper != null) {
            loadingHelper.dismiss();
        }
    }
}
