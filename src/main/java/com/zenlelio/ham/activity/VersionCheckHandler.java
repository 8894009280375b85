/*
 * Reacts to version-check status messages for CheckVersionForDebugActivity in one of two styles,
 * chosen by type. Message 0 marks the check as running, 1 ends it, and 2 ends it and carries the
 * ServerVersion result in obj. Type 0 only posts a task to the UI thread that changes how the
 * new-version hint is shown. Any other type drives the progress dialog and, on a newer server
 * version, opens an update dialog, or otherwise shows a toast saying this is the latest version.
 * Codes other than 0 to 2 just return true.
 */
package com.zenlelio.ham.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AlertDialog;

import app.res.Drawable2;
import app.res.StringResourceIds;
import util.HamUtils;
import app.util.HamUtils2;
import com.zenlelio.ham.bean.ServerVersion;
import dialog.DialogContext;

public final class VersionCheckHandler implements Handler.Callback {

    public final CheckVersionForDebugActivity activity;
    public final int type;

    public VersionCheckHandler(CheckVersionForDebugActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (this.type) {
            case 0: {
                int i = message.what;
                CheckVersionForDebugActivity a = this.activity;
                if (i != 0) {
                    if (i != 1) {
                        if (i == 2) {
                            a.checking = false;
                            ServerVersion checkResult;
                            // An obj that is not a ServerVersion, including null, counts as no
                            // result, so nothing is shown.
                            if (message.obj instanceof ServerVersion) {
                                checkResult = (ServerVersion) message.obj;
                            } else {
                                checkResult = null;
                            }
                            if (checkResult != null && checkResult.getVersionApkUrl() != null) {
                                // Only a strictly higher server versionCode counts as new. For
                                // example, server 12 against installed 12 posts task type 0, while
                                // 13 posts type 1.
                                if (checkResult.getVersionCode() > HamUtils2.getVersionCode(a)) {
                                    if (a.newVersionHint != null) {
                                        a.runOnUiThread(new CheckVersionVisibilityTask(a, 1));
                                    }
                                } else if (a.newVersionHint != null) {
                                    a.runOnUiThread(new CheckVersionVisibilityTask(a, 0));
                                }
                            }
                        }
                    } else {
                        a.checking = false;
                    }
                } else {
                    a.checking = true;
                }
                return true;
            }

            default: {

            }
            break;
        }

        // Types other than 0 leave the switch and run this dialog path, which uses checkStarted
        // instead of checking.
        int i = message.what;
        CheckVersionForDebugActivity a = this.activity;
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
                    a.checkStarted = false;
                    ServerVersion checkResult;
                    if (message.obj instanceof ServerVersion) {
                        checkResult = (ServerVersion) message.obj;
                    } else {
                        checkResult = null;
                    }
                    if (checkResult != null && checkResult.getVersionApkUrl() != null) {
                        if (checkResult.getVersionCode() > HamUtils2.getVersionCode(a)) {
                            //弹出dialog
                            DialogContext dialogContext = new DialogContext(a);
                            Activity strategy = dialogContext.activity;
                            // No dialog is built when the DialogContext holds no activity.
                            if (strategy != null) {
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(strategy);
                                dialogBuilder.setTitle(checkResult.getVersionTitle());
                                dialogBuilder.setMessage(checkResult.getVersionInfo());
                                dialogBuilder.setIcon(Drawable2.ic_update_567899);
                                dialogBuilder.setPositiveButton(StringResourceIds.str_ok, new DialogClickListener2(3, dialogContext, checkResult));
                                dialogBuilder.setNegativeButton(StringResourceIds.str_later, new DismissDialogListener(13));
                                AlertDialog dialog = dialogBuilder.create();
                                // Taps outside do not dismiss the dialog, so the user must pick OK
                                // or Later.
                                dialog.setCanceledOnTouchOutside(false);
                                HamUtils2.setDialogWindowType(dialog);
                                // Showing a dialog on a finishing activity can throw
                                // BadTokenException, so show is skipped then.
                                if (!strategy.isFinishing()) {
                                    dialog.show();
                                    HamUtils2.setDialogButtonFocus(dialog);
                                }
                            }

                        } else {
                            HamUtils.showCustomToast(a, a.getString(StringResourceIds.str_is_the_latest_version), 0);
                        }
                    }
                    // The progress dialog is dismissed after message 2 whether or not a newer
                    // version was found.
                    if (a.progressDialog != null) {
                        a.progressDialog.dismiss();
                    }
                }
            } else {
                a.checkStarted = false;
                if (a.progressDialog != null) {
                    a.progressDialog.dismiss();
                }
            }
        } else {
            a.checkStarted = true;
            if (a.progressDialog != null) {
                a.progressDialog.showLoadingText(a.getString(StringResourceIds.str_checking));
            }
        }
        return true;
    }
}
