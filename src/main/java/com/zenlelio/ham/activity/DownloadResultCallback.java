/*
 * Receives two kinds of results for NewDebugVersionDownLoadActivity, and mode selects which. In
 * mode 0 a granted storage permission starts the download. In any other mode an ActivityResult
 * with RESULT_OK leads to installApk.
 */
package com.zenlelio.ham.activity;

import android.Manifest;
import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.app.ActivityCompat;

import app.res.StringResourceIds;

public final class DownloadResultCallback implements ActivityResultCallback {

    public final int mode;
    public final NewDebugVersionDownLoadActivity activity;

    public DownloadResultCallback(NewDebugVersionDownLoadActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object result) {
        NewDebugVersionDownLoadActivity activity = this.activity;
        int defaultId = NewDebugVersionDownLoadActivity.NONE;
        switch (mode) {
            case 0:
                // A denied grant never starts the download, whatever the rationale check returns.
                if (!(Boolean) result) {
                    boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (!shouldShowRationale) {
                        String msg = activity.getString(StringResourceIds.str_prompt_need_storage_permission);
                        activity.syncLock.getClass();
                    }
                } else {
                    //开始下载
                    activity.startDownload();
                }
                break;

            default: {
                ActivityResult activityResult = (ActivityResult) result;
                int resultCode = activityResult.getResultCode();
                // Any result code other than RESULT_OK, such as a cancelled screen, skips
                // installation.
                if (resultCode == Activity.RESULT_OK) {
                    activity.installApk();
                }
                break;
            }
        }
    }
}
