/*
 * Decides how to present an available app update and starts the download screen. buildDownloadInfo
 * turns a server OtaUpdateResponse into a FileDownloadInfo. showUpdateDialog compares that version
 * with the installed one and then starts VersionDownLoadActivity at once, shows a notice dialog,
 * or shows a toast that the app is current. Dialogs are built on the activity held in the field,
 * not on the one passed in. The notice dialog for pushed or manual checks lives in the static
 * noticeDialog and is reused until DialogDismissListener clears it.
 */
package dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;

import com.zenlelio.ham.activity.DialogClickListener;
import com.zenlelio.ham.activity.DialogClickListener2;
import com.zenlelio.ham.activity.DismissDialogListener;
import com.zenlelio.ham.activity.VersionDownLoadActivity;
import com.zenlelio.ham.bean.FileDownloadInfo;
import com.zenlelio.ham.bean.OtaUpdateResponse;

import app.util.CommonUtils;
import util.HamUtils;
import app.util.HamUtils2;

import java.util.Locale;

public final class UpdateChecker {

    /**
     * Set on the pushed-or-manual path to the bean that call was given, even when an existing
     * dialog is reused.
     */
    public static FileDownloadInfo pendingDownload;
    /**
     * Shared across instances. It is non-null while the reusable notice dialog exists and is
     * cleared by DialogDismissListener on dismiss.
     */
    public static AlertDialog noticeDialog;
    public Activity activity;


    /**
     * topActivity supplies the installed version code and the toast, while the dialogs use
     * this.activity. For example, latest 42 against installed 41 enters the update path, while 41
     * against 41 shows the latest-version toast.
     */
    public void showUpdateDialog(Activity topActivity, int latestVersionCode, final FileDownloadInfo updateBean, boolean forceUpdateMode, boolean manual, boolean pushed) {
        int currentVersionCode = HamUtils2.getVersionCode(topActivity);
        if (latestVersionCode > currentVersionCode) {// 当前程序不是最新版本
            // Forced updates skip every dialog and open the download screen directly, whatever
            // pushed or manual say.
            if (forceUpdateMode) {
                startDownloadActivity(updateBean);
                return;
            }
            final Activity activityInDialog = activity;
            if (pushed || manual) {
                if (activityInDialog == null || activityInDialog.isFinishing()) {
                    return;
                }
                // The don't-remind preference is checked only when not pushed. A pushed update is
                // shown even if the user chose to skip that version code.
                if (!pushed && CommonUtils.getIntPref(0, "dont_show_update_version_code") == updateBean.getVersionCode()) {
                    CommonUtils.logDebug("ham_UpdateManagerV2", "用户已选择不再提示版本 " + updateBean.getVersionCode() + "，并且不是定点推送（指定目标设备的推送），跳过弹窗");
                    return;
                }
                // Reading the window token checks that the activity still has a usable window; if
                // this throws or the token is null, no dialog is shown.
                try {
                    IBinder token = activityInDialog.getWindow().getDecorView().getWindowToken();
                    CommonUtils.logWarning("ham_UpdateManagerV2", "token is " + token);
                    if (token == null) {
                        return;
                    }
                } catch (Exception e) {
                    CommonUtils.logError("ham_UpdateManagerV2", "can not get token of " + activityInDialog);
                    return;
                }

                pendingDownload = updateBean;
                String title = activityInDialog.getString(StringResourceIds.new_version_found);
                String updateInfo = activityInDialog.getString(StringResourceIds.download_it) + "\n" + updateBean.getFileDesc();

                AlertDialog existingDialog = noticeDialog;
                // An existing dialog is shown again only if it is hidden, and it keeps the title
                // and text it was built with. This call's updateBean description is not applied to
                // it.
                if (existingDialog != null) {
                    if (!existingDialog.isShowing()) {
                        existingDialog.show();
                        HamUtils2.setDialogButtonFocus(noticeDialog);
                    }
                } else {
                    LayoutInflater inflater = LayoutInflater.from(activityInDialog);
                    View update_notice_layout = inflater.inflate(LayoutIds.dialog_update_notice, null);
                    TextView tv_title = (TextView) update_notice_layout.findViewById(ViewIds.dialog_update_tv_title);
                    TextView tv_update_info = (TextView) update_notice_layout.findViewById(ViewIds.dialog_update_tv_update_message);
                    CheckBox cb_dont_remind_this_version = (CheckBox) update_notice_layout.findViewById(ViewIds.dialog_update_cb_dont_remind_this_version);
                    tv_title.setText(title);
                    tv_update_info.setText(updateInfo);
                    // On this path the don't-remind checkbox is visible and is passed to both
                    // button listeners.
                    cb_dont_remind_this_version.setVisibility(View.VISIBLE);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activityInDialog);
                    builder.setView(update_notice_layout);
                    builder.setPositiveButton(StringResourceIds.str_ok, new DialogClickListener2(5, this, cb_dont_remind_this_version));
                    builder.setNegativeButton(StringResourceIds.str_later, new DialogClickListener(7, cb_dont_remind_this_version));
                    AlertDialog dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(false);


                    HamUtils2.setDialogWindowType(dialog);
                    // The dismiss listener clears noticeDialog so a later call builds a fresh
                    // dialog.
                    dialog.setOnDismissListener(new DialogDismissListener());
                    noticeDialog = dialog;
                    noticeDialog.show();
                    HamUtils2.setDialogButtonFocus(dialog);

                }


            } else {
                // Checks that are neither pushed nor manual get a one-off dialog. It is not stored
                // in noticeDialog, it hides the checkbox, and its positive listener gets
                // updateBean directly.
                if (activityInDialog != null && !activityInDialog.isFinishing()) {
                    String title = activityInDialog.getString(StringResourceIds.new_version_found);
                    String updateInfo = activityInDialog.getString(StringResourceIds.download_it) + "\n" + updateBean.getFileDesc();

                    LayoutInflater inflater = LayoutInflater.from(activityInDialog);
                    View update_notice_layout = inflater.inflate(LayoutIds.dialog_update_notice, null);
                    TextView tv_title = (TextView) update_notice_layout.findViewById(ViewIds.dialog_update_tv_title);
                    TextView tv_update_info = (TextView) update_notice_layout.findViewById(ViewIds.dialog_update_tv_update_message);
                    CheckBox cb_dont_remind_this_version = (CheckBox) update_notice_layout.findViewById(ViewIds.dialog_update_cb_dont_remind_this_version);
                    tv_title.setText(title);
                    tv_update_info.setText(updateInfo);
                    cb_dont_remind_this_version.setVisibility(View.GONE);

                    AlertDialog.Builder builder = new AlertDialog.Builder(activityInDialog);
                    builder.setView(update_notice_layout);
                    builder.setPositiveButton(StringResourceIds.str_ok, new DialogClickListener2(4, this, updateBean));
                    builder.setNegativeButton(StringResourceIds.str_later, new DismissDialogListener(14));

                    AlertDialog dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(false);
                    HamUtils2.setDialogWindowType(dialog);
                    dialog.show();
                    HamUtils2.setDialogButtonFocus(dialog);

                }

            }


        } else {
            // Reached whenever the latest version code is not above the installed one, whatever
            // the other flags are.
            HamUtils.showCustomToast(topActivity, topActivity.getString(StringResourceIds.str_is_the_latest_version), Toast.LENGTH_SHORT);
        }
    }

    public UpdateChecker(Activity act) {
        CommonUtils.getExternalFilesPath(act);
        this.activity = act;
    }

    /**
     * Does nothing without an activity or update info. Otherwise it starts VersionDownLoadActivity
     * in a new task, with the bean under the fileInfo extra.
     */
    public void startDownloadActivity(FileDownloadInfo updateInfo) {
        Activity a1 = activity;
        if (a1 == null) {
            return;
        }
        if (updateInfo == null) {
            return;
        }
        Intent intent2 = new Intent(a1, VersionDownLoadActivity.class);
        intent2.putExtra("fileInfo", updateInfo);
        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        a1.startActivity(intent2);

    }

    public FileDownloadInfo buildDownloadInfo(Context ctx, OtaUpdateResponse ota) {
        // A null response gives an empty FileDownloadInfo rather than null.
        if (ota == null) {
            return new FileDownloadInfo();
        }

        FileDownloadInfo updateBean = new FileDownloadInfo();
        updateBean.setDebugVersion(false);
        updateBean.setForceUpdate(ota.isForceUpdate());
        updateBean.setVersionCode(ota.getVersionCode());
        updateBean.setVersionName(ota.getVersionName());
        // The description appends the size in MB with two decimals in the default locale. A
        // fileSize of 15728640 bytes gives 15728640 / 1024 / 1024 = 15.00, so the text ends in
        // 15.00 MB. Without a context the word about takes the place of the string resource.
        updateBean.setFileDesc(ota.getInfo() + "\n" + (ctx != null ? ctx.getString(StringResourceIds.file_size_about) : "about") + " " + String.format(Locale.getDefault(), "%.2f", (double) ota.getFileSize() * 1.0 / 1024 / 1024) + " MB");
        updateBean.setDownloadUrl(ota.getDownloadUrl());
        updateBean.setFileMd5(ota.getFileMd5());
        updateBean.setFileSha256(ota.getFileSha256());
        updateBean.setFileSize(ota.getFileSize());
        String ver = ota.getVersionName();
        // The save name is a fixed prefix plus versionName, with .apk appended unless already
        // present. versionName 2.3.1 gives a name ending in 2.3.1.apk, and a null versionName
        // leaves just the prefix and .apk.
        String fileName = "VHAM_Pro_" + (ver == null ? "" : ver);
        if (!fileName.endsWith(".apk")) {
            fileName = fileName+".apk";
        }
        updateBean.setFileSaveName(fileName);

        // The save path is set only when a context is given.
        if (ctx != null) {
            updateBean.setFileSavePath(CommonUtils.getExternalFilesPath(ctx));
        }
        return updateBean;
    }

    /**
     * Leaves activity null, so startDownloadActivity returns early and the dialog paths show
     * nothing until activity is set.
     */
    public UpdateChecker() {}

}
