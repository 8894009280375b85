/*
 * Turns launcher results into VersionDownLoadActivity actions. A granted permission starts the
 * download, an OK result calls verifyAndInstall, and a successful install submits an
 * UpgradeReportTask to the activity's thread pool. Every branch casts its argument to the shape
 * its type expects, so each launcher must be registered with the matching type.
 */
package com.zenlelio.ham.activity;

import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import app.res.StringResourceIds;
import app.ham.task.UpgradeReportTask;
import app.util.CommonUtils;

/**
 * One callback class for three launchers chosen by type. Type 0 receives a Boolean permission
 * grant, and type 1 a result that goes to verifyAndInstall. Any other type receives the
 * APK install result.
 */
public final class UpgradeResultCallback implements ActivityResultCallback
{
    public final int type;
    public final VersionDownLoadActivity activity;

    public UpgradeResultCallback(final VersionDownLoadActivity versionDownLoadActivity, final int value) {
        this.type = value;
        this.activity = versionDownLoadActivity;
    }

    @Override
    public void onActivityResult(final Object o) {
        switch (this.type) {
            default: {
                final ActivityResult activityResult = (ActivityResult)o;
                CommonUtils.logDebug("ham_VersionDownLoadActivity",
                        "apk 安装结果, ResultCode==" + activityResult.getResultCode() + "; -1 表示安装成功,其它表示失败");
                // -1 is Activity.RESULT_OK. The report is skipped, with an error log, when
                // downloadInfo is missing or the pool is null or shut down, since submitting to a
                // shut-down pool would be rejected.
                if (activityResult.getResultCode() == -1) {
                    // 上报升级成功事件
                    if (this.activity.downloadInfo == null || this.activity.threadPool == null || this.activity.threadPool.isShutdown()) {
                        CommonUtils.logError("ham_VersionDownLoadActivity", "reportUpgradeSuccess,下载信息为空 或 线程池为空 或线程池已经关闭,无法上报 升级成功 事件.");
                    } else {
                        // 升级成功,上报数据
                        final UpgradeReportTask upgradeReportTask = new UpgradeReportTask();
                        // The task holds the activity weakly, so a queued report does not keep the
                        // screen reachable. It reports progress 100 and "success" with the version
                        // name and code from downloadInfo.
                        upgradeReportTask.contextRef = new WeakReference<>(this.activity);
                        upgradeReportTask.progress = 100;
                        upgradeReportTask.resultText = "success";
                        upgradeReportTask.currentVersion = this.activity.downloadInfo.getVersionName();
                        upgradeReportTask.stage = this.activity.downloadInfo.getVersionCode();
                        this.activity.threadPool.submit(upgradeReportTask);
                        CommonUtils.logInfo("ham_VersionDownLoadActivity", "上报升级成功事件");
                    }
                }
            } break;
            case 1: {
                final int resultCode = ((ActivityResult)o).getResultCode();
                final VersionDownLoadActivity versionDownLoadActivity = this.activity;
                // Any result other than OK is ignored.
                if (resultCode == -1) {versionDownLoadActivity.verifyAndInstall();}
            } break;
            case 0: {
                final boolean granted = (Boolean) o;
                final VersionDownLoadActivity versionDownLoadActivity = this.activity;
                // On denial, a long toast asking for storage permission appears only when no
                // rationale would be shown, as after "don't ask again". A denial that still allows
                // a rationale shows nothing.
                if (granted) {
                    versionDownLoadActivity.startDownload();
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(versionDownLoadActivity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    Toast.makeText(versionDownLoadActivity, versionDownLoadActivity.getString(StringResourceIds.str_prompt_need_storage_permission), Toast.LENGTH_LONG).show();
                }
            } break;
        }
    }
}
