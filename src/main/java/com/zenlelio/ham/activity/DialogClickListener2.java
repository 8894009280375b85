/*
 * Handles dialog button clicks for several screens, with the int type fixed at construction
 * deciding how target and data are cast and what happens. The actions are opening the app's system
 * settings page, deleting a channel group, starting the release or debug download screen, starting
 * a file download, recording a version not to be reminded about, opening the ad hoc network screen
 * with a temporary group number, or, for any other type, opening a map screen chosen from a list.
 * The caller must pass target and data of exactly the types its case casts to, or the click throws
 * ClassCastException.
 */
package com.zenlelio.ham.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.Toast;

import com.zenlelio.ham.bean.ChannelGroup;
import com.zenlelio.ham.bean.FileDownloadInfo;
import com.zenlelio.ham.bean.ServerVersion;

import dialog.DialogContext;
import dialog.UpdateChecker;
import dialog.UpdateNoticeContext;
import res.R;
import app.util.CommonUtils;

/**
 * Dialog button listener shared by several screens; {@code type} selects the action.
 */
public final class DialogClickListener2 implements DialogInterface.OnClickListener {

    public final int type;
    public final Object target;
    public final Object data;

    public DialogClickListener2(int type, Object target, Object data) {
        this.type = type;
        this.target = target;
        this.data = data;
    }

    /**
     * Takes data before type and target; the instance ends up the same as one built by the
     * three-argument constructor with those values.
     */
    public DialogClickListener2(
            Object source,
            Object data,
            int type,
            Object target
    ) {
        this.type = type;
        this.data = data;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0: {
                // Open the app's system settings page, then close the call screen.
                dialog.dismiss();
                Context context = (Context) data;
                // Any exception from starting the settings screen, such as no activity handling
                // the intent, becomes a toast instead. finish runs afterwards in both outcomes.
                try {
                    Uri uri = Uri.parse("package:" + context.getPackageName());
                    context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri));
                } catch (Exception ignored) {
                    Toast.makeText(context, R.string.str_open_system_setting_page_error, Toast.LENGTH_SHORT).show();
                }
                ((AudioHalfSingleCallActivity) target).finish();
                return;
            }
            case 1: {
                // data is the ChannelGroup to delete and target is the screen that runs
                // DeleteChannelGroupTask; only the group's id is passed on.
                int id = ((ChannelGroup) data).getId();
                ChannelGroupActivity channelGroupActivity = (ChannelGroupActivity) target;
                new DeleteChannelGroupTask(channelGroupActivity, id, false).execute();
                return;
            }
            case 2: {
                UpdateNoticeContext wr = (UpdateNoticeContext) target;

                // The save path is computed once and cached on the UpdateNoticeContext, so later
                // clicks reuse the stored path instead of asking CommonUtils again.
                if (wr.activityTag == null) {
                    wr.activityTag = CommonUtils.getExternalFilesPath(wr.activity);
                }

                Intent intent = new Intent(wr.activity, NewVersionDownLoadDetailActivity.class);
                intent.putExtra("apkSavePath", wr.activityTag);
                intent.putExtra("serverVersion", (ServerVersion) data);
                // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when wr.activity is a
                // non-Activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                wr.activity.startActivity(intent);
                return;
            }
            case 3:
                // Same flow as type 2, but it uses a DialogContext and the debug download screen,
                // and the cached path is kept on that object.
                DialogContext wrDebug = (DialogContext) target;

                if (wrDebug.activityTag == null) {
                    wrDebug.activityTag = CommonUtils.getExternalFilesPath(wrDebug.activity);
                }

                Intent intentDebug = new Intent(wrDebug.activity, NewDebugVersionDownLoadActivity.class);
                intentDebug.putExtra("apkSavePath", wrDebug.activityTag);
                intentDebug.putExtra("serverVersion", (ServerVersion) data);
                intentDebug.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                wrDebug.activity.startActivity(intentDebug);
                return;
            case 4: {
                FileDownloadInfo fileDownloadInfo = (FileDownloadInfo) data;
                ((UpdateChecker) target).startDownloadActivity(fileDownloadInfo);
                return;
            }
            case 5:
                CheckBox dontShowAgainCheckBox = (CheckBox) data;
                // Remember the version the user chose not to be reminded about again.
                if (dontShowAgainCheckBox.isChecked() && UpdateChecker.pendingDownload != null) {
                    // The save does not depend on the download below, so ticking the box still
                    // starts the download when one is pending.
                    CommonUtils.saveInt(UpdateChecker.pendingDownload.getVersionCode(), "dont_show_update_version_code");
                    CommonUtils.logDebug("ham_UpdateManagerV2",
                            "\u5df2\u4fdd\u5b58\u4e0d\u518d\u63d0\u793a\u7248\u672c: " + UpdateChecker.pendingDownload.getVersionCode());
                }

                // pendingDownload is a static field of UpdateChecker, so this reads whatever is
                // pending at click time, not a value captured when the dialog was built.
                FileDownloadInfo fileDownloadInfo2 = UpdateChecker.pendingDownload;
                if (fileDownloadInfo2 != null) {
                    ((UpdateChecker) target).startDownloadActivity(fileDownloadInfo2);
                }
                return;
            case 6: {
                dialog.dismiss();

                // A null data skips the start quietly; the dialog is already dismissed either way.
                Activity activity = (MainActivity) data;
                if (activity != null) {
                    Intent intent2 = new Intent(activity, AdHocNetWorkActivity.class);
                    String tempGroupNum = (String) target;
                    intent2.putExtra("extra_key_near_by_temp_group_num", tempGroupNum);
                    activity.startActivity(intent2);
                }
                return;
            }
            default: {
                // Map type picked from the menu list.
                Activity activity = (MenuListActivity) target;
                String[] array = (String[]) data;
                // which must be a valid index into the array, so this type belongs on an item
                // click listener. Matching is case-insensitive, and an entry that is neither map
                // name only dismisses the dialog. The choice is saved under map_picked_name before
                // the map screen starts.
                if (("google").equalsIgnoreCase(array[which])) {
                    CommonUtils.saveString("map_picked_name", "google");
                    Activity activity2 = activity;
                    activity2.startActivity(new Intent(activity2, MapGoogleActivity.class));
                } else if (("baidu").equalsIgnoreCase(array[which])) {
                    CommonUtils.saveString("map_picked_name", "baidu");
                    Activity activity2 = activity;
                    activity2.startActivity(new Intent(activity2, MapBaiDuActivity.class));
                }

                dialog.dismiss();
            }
        }
    }
}
