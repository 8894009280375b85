/*
 * Receives results for a download-detail screen. Mode 0 expects a Boolean from a permission
 * request, and any other mode expects an ActivityResult from a launched activity.
 */
package com.zenlelio.ham.activity;

import android.Manifest;
import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.app.ActivityCompat;

import app.res.StringResourceIds;

public final class DownloadDetailPermissionCallback implements ActivityResultCallback {
    public final int mode;
    public final NewVersionDownLoadDetailActivity activity;

    public DownloadDetailPermissionCallback(NewVersionDownLoadDetailActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object result) {
        NewVersionDownLoadDetailActivity activity = this.activity;
        // The cast throws if the result type does not match the mode.
        switch (mode) {
            case 0:
                // Only a granted permission starts the download.
                if (((Boolean) result)) {
                    int i = NewVersionDownLoadDetailActivity.DEFAULT_CODE;
                    activity.startDownload();
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    String msg = activity.getString(StringResourceIds.str_prompt_need_storage_permission);
                    activity.promptHelper.getClass();
                }
                return;
            default:
                // Only RESULT_OK goes on to install the APK; a cancelled or any other result is
                // ignored.
                if (((ActivityResult) result).getResultCode() == Activity.RESULT_OK) {
                    int i = NewVersionDownLoadDetailActivity.DEFAULT_CODE;
                    activity.installApk();
                }
                return;
        }
    }
}
