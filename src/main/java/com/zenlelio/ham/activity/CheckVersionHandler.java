/*
 * Drives the version check on the version settings screen. type selects either a visible check
 * with a loading dialog and prompts, or a silent check that only toggles a new-version marker.
 * Messages follow a what protocol: 0 starts a check, 1 ends it with no result, and 2 ends it with
 * a ServerVersion in obj. A result whose APK URL is set is compared with the installed version
 * code. A higher server code leads to an update dialog or a shown marker. Otherwise the handler
 * shows a latest-version toast or hides the marker. The checking and silentChecking flags on the
 * activity record whether a check is in flight.
 */
package com.zenlelio.ham.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AlertDialog;

import com.zenlelio.ham.bean.ServerVersion;
import dialog.UpdateNoticeContext;
import app.res.Drawable2;
import app.res.StringResourceIds;
import util.HamUtils;
import app.util.HamUtils2;
import app.util.LoadingDialogHelper2;

public final class CheckVersionHandler implements Handler.Callback {

    public final CheckVersionSetActivity activity;
    /**
     * 0 means a visible check with a loading dialog and prompts. Any other value means a silent
     * check.
     */
    public final int type;

    public CheckVersionHandler(CheckVersionSetActivity activity, int i) {
        this.type = i;
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (this.type) {
            case 0:
                int what = message.what;
                CheckVersionSetActivity activity = this.activity;
                if (what == 0) {
                    activity.checking = true;
                    LoadingDialogHelper2 loadingHelper22 = activity.loadingHelper;
                    if (loadingHelper22 != null) {
                        loadingHelper22.showLoadingText(activity.getString(StringResourceIds.str_checking));
                    }
                } else if (what == 1) {
                    activity.checking = false;
                    LoadingDialogHelper2 loadingHelper23 = activity.loadingHelper;
                    if (loadingHelper23 != null) {
                        loadingHelper23.dismiss();
                    }
                } else if (what == 2) {
                    activity.checking = false;
                    Object obj2 = message.obj;
                    // A missing or wrongly typed obj becomes null. Both the prompt and the toast
                    // are then skipped, but the loading dialog is still dismissed below.
                    ServerVersion serverVersion = obj2 instanceof ServerVersion ? (ServerVersion) obj2 : null;
                    if (serverVersion != null && serverVersion.getVersionApkUrl() != null) {
                        // For example, a server code of 12 against an installed code of 11 opens
                        // the update dialog. A server code of 11 or lower shows the latest-version
                        // toast.
                        if (serverVersion.getVersionCode() > HamUtils2.getVersionCode(activity)) {
                            // The dialog is built only when the UpdateNoticeContext holds an
                            // activity. It is shown only while that activity is not finishing, so
                            // a result that arrives during the finish shows nothing.
                            UpdateNoticeContext contextVar = new UpdateNoticeContext(activity);
                            Activity activity2 = contextVar.activity;
                            if (activity2 != null) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity2);
                                builder.setTitle(serverVersion.getVersionTitle());
                                builder.setMessage(serverVersion.getVersionInfo());
                                builder.setIcon(Drawable2.ic_update_567899);
                                // The OK button passes the ServerVersion to DialogClickListener2
                                // with type 2. The later button only dismisses.
                                builder.setPositiveButton(StringResourceIds.str_ok, new DialogClickListener2(2, contextVar, serverVersion));
                                builder.setNegativeButton(StringResourceIds.str_later, new DismissDialogListener(12));
                                AlertDialog dialogCreate = builder.create();
                                // Touches outside the dialog do not cancel it, so one of the two
                                // buttons has to be chosen.
                                dialogCreate.setCanceledOnTouchOutside(false);
                                HamUtils2.setDialogWindowType(dialogCreate);
                                if (!activity2.isFinishing()) {
                                    dialogCreate.show();
                                    HamUtils2.setDialogButtonFocus(dialogCreate);
                                }
                            }
                        } else {
                            HamUtils.showCustomToast(activity, activity.getString(StringResourceIds.str_is_the_latest_version), 0);
                        }
                    }
                    // Every what 2 message dismisses the loading dialog, whether or not a prompt
                    // appeared.
                    LoadingDialogHelper2 loadingHelper24 = activity.loadingHelper;
                    if (loadingHelper24 != null) {
                        loadingHelper24.dismiss();
                    }
                }
                return true;
            default:
                int what2 = message.what;
                CheckVersionSetActivity activity3 = this.activity;
                if (what2 == 0) {
                    // Silent mode shows no loading UI. It only tracks the in-flight flag.
                    activity3.silentChecking = true;
                } else if (what2 == 1) {
                    activity3.silentChecking = false;
                } else if (what2 == 2) {
                    activity3.silentChecking = false;
                    Object obj3 = message.obj;
                    ServerVersion serverVersion2 = obj3 instanceof ServerVersion ? (ServerVersion) obj3 : null;
                    activity3.getClass();
                    if (serverVersion2 != null && serverVersion2.getVersionApkUrl() != null) {
                        // Posting through runOnUiThread keeps the view change on the UI thread,
                        // whichever looper delivered the message. VersionProgressUpdater type 1
                        // shows the marker and type 0 hides it.
                        if (serverVersion2.getVersionCode() > HamUtils2.getVersionCode(activity3)) {
                            if (activity3.newVersionIndicator != null) {
                                activity3.runOnUiThread(new VersionProgressUpdater(activity3, 1));
                            }
                        } else if (activity3.newVersionIndicator != null) {
                            activity3.runOnUiThread(new VersionProgressUpdater(activity3, 0));
                        }
                    }
                }
                return true;
        }
    }
}
