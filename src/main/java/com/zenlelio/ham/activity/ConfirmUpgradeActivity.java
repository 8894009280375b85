package com.zenlelio.ham.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.bean.FileDownloadInfo;
import com.zenlelio.ham.bean.OtaUpgradePayload;

import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;
import app.util.CommonUtils;
import dialog.UpdateChecker;

import java.util.Locale;

/**
 * 确认升级页面: opened from the notification of a pushed OTA upgrade (extra "ota_payload");
 * confirm opens the download screen, cancel closes it.
 */
public class ConfirmUpgradeActivity extends BaseActivity implements View.OnClickListener {
    public OtaUpgradePayload payload;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_confirm_upgrade);

        AppCompatImageView ivBack = findViewById(ViewIds.confirm_upgrade_iv_back);
        AppCompatTextView tvTitle = findViewById(ViewIds.confirm_upgrade_tv_title);
        AppCompatTextView tvVersionName = findViewById(ViewIds.confirm_upgrade_tv_version_name);
        AppCompatTextView tvFileSize = findViewById(ViewIds.confirm_upgrade_tv_file_size);
        AppCompatTextView tvDesc = findViewById(ViewIds.confirm_upgrade_tv_desc);
        ivBack.setOnClickListener(this);
        findViewById(ViewIds.confirm_upgrade_tv_confirm).setOnClickListener(this);
        findViewById(ViewIds.confirm_upgrade_tv_cancel).setOnClickListener(this);

        payload = getIntent().getParcelableExtra("ota_payload");
        if (payload == null) {
            CommonUtils.logWarning("ham_ConfirmUpgrade", "没有升级信息");
            finish();
            return;
        }
        tvTitle.setText(StringResourceIds.new_version_found);
        tvVersionName.setText(payload.getVersionName());
        tvFileSize.setText(getString(StringResourceIds.file_size_about) + " " + String.format(Locale.getDefault(), "%.2f", payload.getFileSize() * 1.0 / 1024 / 1024) + " MB");
        tvDesc.setText(StringResourceIds.download_it);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.confirm_upgrade_tv_confirm) {
            UpdateChecker checker = new UpdateChecker(this);
            FileDownloadInfo info = new FileDownloadInfo();
            info.setDebugVersion(false);
            info.setForceUpdate(payload.isForceUpdate());
            info.setVersionCode(payload.getVersionCode());
            info.setVersionName(payload.getVersionName());
            info.setFileDesc(getString(StringResourceIds.file_size_about) + " " + String.format(Locale.getDefault(), "%.2f", payload.getFileSize() * 1.0 / 1024 / 1024) + " MB");
            info.setDownloadUrl(payload.getDownloadUrl());
            info.setFileMd5(payload.getFileMd5());
            info.setFileSha256(payload.getFileSha256());
            info.setFileSize(payload.getFileSize());
            String versionName = payload.getVersionName();
            info.setFileSaveName("VHAM_Pro_" + (versionName != null ? versionName : "") + ".apk");
            info.setFileSavePath(CommonUtils.getExternalFilesPath(this));
            checker.startDownloadActivity(info);
            finish();
        } else if (id == ViewIds.confirm_upgrade_tv_cancel || id == ViewIds.confirm_upgrade_iv_back) {
            finish();
        }
    }
}
