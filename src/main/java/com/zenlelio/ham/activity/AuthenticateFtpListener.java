package com.zenlelio.ham.activity;

import com.renronor.idtma.ftp.FtpListenerUtils;

import app.util.LoadingDialogHelper2;

/**
 * Both outcomes clear uploading and close the loading dialog, so a new upload can start after a
 * failure as well as after a success.
 * Each then posts its end to the screen's handler (what 1 failed, 2 success).
 */
public final class AuthenticateFtpListener extends FtpListenerUtils {
    public final AuthenticateActivity activity;

    public AuthenticateFtpListener(AuthenticateActivity authenticateActivity) {
        this.activity = authenticateActivity;
    }

    @Override
    public final void Failed(int i, Exception exc) {
        // The base handler runs before the activity state is reset.
        super.Failed(i, exc);
        AuthenticateActivity authenticateActivity = this.activity;
        authenticateActivity.uploading = false;
        LoadingDialogHelper2 loadingDialogHelper2 = authenticateActivity.loadingHelper;
        if (loadingDialogHelper2 != null) {
            loadingDialogHelper2.dismiss();
        }
        authenticateActivity.handler.sendEmptyMessage(1);
    }

    @Override
    public final void Success(String str) {
        super.Success(str);
        AuthenticateActivity authenticateActivity = this.activity;
        authenticateActivity.uploading = false;
        LoadingDialogHelper2 loadingDialogHelper2 = authenticateActivity.loadingHelper;
        if (loadingDialogHelper2 != null) {
            loadingDialogHelper2.dismiss();
        }
        authenticateActivity.handler.sendEmptyMessage(2);
    }
}
