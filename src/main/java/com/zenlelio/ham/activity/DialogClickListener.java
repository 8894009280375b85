/*
 * Acts as a dialog button handler whose behaviour is chosen by kind, with target cast to the type
 * that kind expects. Kind 0 leaves a temporary group from AdHocNetWorkActivity's map fragment, and
 * 1 finishes an AudioHalfSingleCallActivity. Kind 2 lets AuthenticateActivity take or pick a
 * photo, while 3, 4 and 6 open the unknown-sources install settings for three download activities.
 * Kind 5 clears a custom PTT key, 7 records a dismissed update version, and any other kind enables
 * location and starts one location service. A target of the wrong type makes the cast throw
 * ClassCastException.
 */
package com.zenlelio.ham.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.CheckBox;

import com.zenlelio.ham.app.App;
import app.data2.IdsCallbackRegistryHolder;
import app.login.GroupExitHelper;
import app.res.StringResourceIds;
import app.util.CommonUtils;
import app.util.DialogHolder;
import util.HamUtils;
import app.util2.DataUtils;
import dialog.UpdateChecker;
import com.zenlelio.ham.fragment.AutoBuildGroupMapBaiDuFragment;
import com.zenlelio.ham.service.LocationBaiDuService;
import com.zenlelio.ham.service.LocationGpsService;
import com.zenlelio.ham.service.LocationNetworkService;

import java.util.ArrayList;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick; 0 through 7 each have their own branch and every other value
     * runs the location branch.
     */
    public final int kind;
    // The object the selected dialog acts on; its type depends on kind
    public final Object target;

    public DialogClickListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Object obj = this.target;
        switch (kind) {
            case 0:
                dialogInterface.dismiss();
                AutoBuildGroupMapBaiDuFragment autoBuildGroupMapBaiDuFragment = ((AdHocNetWorkActivity) obj).mapFragment;
                // After the dismiss, nothing else happens when the fragment or its activity is
                // null.
                if (autoBuildGroupMapBaiDuFragment != null && autoBuildGroupMapBaiDuFragment.activity != null) {
                    String str = autoBuildGroupMapBaiDuFragment.tempGroupId;
                    // With no temporary group id there is nothing to leave, so the host activity
                    // just finishes.
                    if (TextUtils.isEmpty(str)) {
                        autoBuildGroupMapBaiDuFragment.activity.finish();
                        return;
                    } else if (!autoBuildGroupMapBaiDuFragment.autoBuildEnabled) {
                        autoBuildGroupMapBaiDuFragment.autoBuildEnabled = true;
                        GroupExitHelper groupExitHelper = new GroupExitHelper();
                        // The helper is registered with the holder and given a main-looper handler
                        // before removeUser, so its reply reaches MessageHandler on the UI
                        // thread.
                        IdsCallbackRegistryHolder.holder.addCallback(groupExitHelper);
                        groupExitHelper.bindActivity(autoBuildGroupMapBaiDuFragment.activity);
                        groupExitHelper.groupId = str;
                        groupExitHelper.removedUserId = autoBuildGroupMapBaiDuFragment.localUserId;
                        // MessageHandler is built with the fragment, the helper, kind 7 and the
                        // group id.
                        MessageHandler userInfoCallback = new MessageHandler(autoBuildGroupMapBaiDuFragment, groupExitHelper, 7, str);
                        groupExitHelper.handler = new Handler(Looper.getMainLooper(), userInfoCallback);
                        // removeUser gets code 16, the group id and the local user id.
                        groupExitHelper.removeUser(16, str, autoBuildGroupMapBaiDuFragment.localUserId);
                        return;
                    } else {
                        return;
                    }
                }
                return;
            case 1:
                dialogInterface.dismiss();
                ((AudioHalfSingleCallActivity) obj).finish();
                return;
            case 2:
                AuthenticateActivity authenticateActivity = (AuthenticateActivity) obj;
                // Item 1 opens the image picker for any image type, item 0 takes the camera path,
                // and any other item only dismisses.
                if (i != 0) {
                    if (i == 1) {
                        int i2 = AuthenticateActivity.defaultCode;
                        authenticateActivity.getClass();
                        try {
                            // If no app can handle the picker, a toast reports it instead of the
                            // exception escaping.
                            authenticateActivity.pickImageLauncher.launch("image/*");
                        } catch (ActivityNotFoundException unused) {
                            HamUtils.showCustomToast(authenticateActivity, authenticateActivity.getString(StringResourceIds.str_can_not_found_album), 0);
                        }
                    }
                } else {
                    int i3 = AuthenticateActivity.defaultCode;
                    authenticateActivity.getClass();
                    // Both camera and storage permissions are checked; below API 23 there are no
                    // runtime permissions, so nothing is added to the request list.
                    String[] strArr = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
                    int i4 = Build.VERSION.SDK_INT;
                    ArrayList arrayList = new ArrayList(2);
                    for (int i5 = 0; i5 < 2; i5++) {
                        String str2 = strArr[i5];
                        // checkSelfPermission returns 0 (PERMISSION_GRANTED) for a granted
                        // permission; anything else is queued for the request.
                        if (i4 >= 23 && authenticateActivity.checkSelfPermission(str2) != 0) {
                            arrayList.add(str2);
                        }
                    }
                    int size = arrayList.size();
                    // Example: with camera granted and storage not, size is 1, so only storage is
                    // requested and the camera does not open on this click; with both granted,
                    // size is 0 and takePictureLauncher launches.
                    if (size > 0) {
                        String[] strArr2 = new String[size];
                        arrayList.toArray(strArr2);
                        try {
                            authenticateActivity.permissionLauncher.launch(strArr2);
                        } catch (ActivityNotFoundException unused2) {
                        }
                    } else {
                        try {
                            authenticateActivity.takePictureLauncher.launch(null);
                        } catch (ActivityNotFoundException e) {
                            HamUtils.showCustomToast(authenticateActivity, authenticateActivity.getString(StringResourceIds.str_can_not_found_camera), 0);
                            CommonUtils.logException("ham_Auth", "打开相机失败。", e);
                        }
                    }
                }
                // The dialog is dismissed after either path, including when a launch failed.
                dialogInterface.dismiss();
                return;
            case 3:
                int i6 = NewDebugVersionDownLoadActivity.NONE;
                NewDebugVersionDownLoadActivity newDebugVersionDownLoadActivity = (NewDebugVersionDownLoadActivity) obj;
                newDebugVersionDownLoadActivity.getClass();
                try {
                    CommonUtils.logDebug("ham_NewDebugVersion", "请求根据包名打开对应的设置界面 请求授权安装未知来源应用权限");
                    // APPLICATION_DETAILS_SETTINGS is the fallback; from API 26 the action becomes
                    // MANAGE_UNKNOWN_APP_SOURCES, the per-app screen for allowing installs from
                    // unknown sources.
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    if (Build.VERSION.SDK_INT >= 26) {
                        intent.setAction("android.settings.MANAGE_UNKNOWN_APP_SOURCES");
                        CommonUtils.logDebug("ham_NewDebugVersion", "安卓8.0 intent.setAction(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)");
                    }
                    // The package: URI points the settings screen at this app's own package.
                    intent.setData(Uri.parse("package:" + newDebugVersionDownLoadActivity.getPackageName()));
                    newDebugVersionDownLoadActivity.installLauncher.launch(intent);
                    return;
                } catch (Exception e2) {
                    CommonUtils.logException("ham_NewDebugVersion", "打开设置界面出错", e2);
                    e2.printStackTrace();
                    return;
                }
            // Same settings request as kind 3, using NewVersionDownLoadDetailActivity's
            // installLauncher and log tag.
            case 4:
                int i7 = NewVersionDownLoadDetailActivity.DEFAULT_CODE;
                NewVersionDownLoadDetailActivity newVersionDownLoadDetailActivity = (NewVersionDownLoadDetailActivity) obj;
                newVersionDownLoadDetailActivity.getClass();
                try {
                    CommonUtils.logDebug("ham_NewVersion", "请求根据包名打开对应的设置界面 请求授权安装未知来源应用权限");
                    Intent intent2 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    if (Build.VERSION.SDK_INT >= 26) {
                        intent2.setAction("android.settings.MANAGE_UNKNOWN_APP_SOURCES");
                        CommonUtils.logDebug("ham_NewVersion", "安卓8.0 intent.setAction(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)");
                    }
                    intent2.setData(Uri.parse("package:" + newVersionDownLoadDetailActivity.getPackageName()));
                    newVersionDownLoadDetailActivity.installLauncher.launch(intent2);
                    return;
                } catch (Exception e3) {
                    CommonUtils.logException("ham_NewVersion", "打开设置界面出错", e3);
                    e3.printStackTrace();
                    return;
                }
            case 5:
                SettingPttActivity settingPttActivity = (SettingPttActivity) obj;
                settingPttActivity.getClass();
                // Removes custom_ptt_key_code from the ham_share preferences; apply writes to disk
                // asynchronously, and the toast does not wait for it.
                App.instance.getSharedPreferences("ham_share", 0).edit().remove("custom_ptt_key_code").apply();
                HamUtils.showCustomToast(settingPttActivity, settingPttActivity.getString(StringResourceIds.str_remove_success), 0);
                return;
            // Same settings request as kind 3, for VersionDownLoadActivity; its failure path logs
            // but does not print the stack trace.
            case 6:
                int i8 = VersionDownLoadActivity.DEFAULT_FLAG;
                VersionDownLoadActivity versionDownLoadActivity = (VersionDownLoadActivity) obj;
                versionDownLoadActivity.getClass();
                try {
                    CommonUtils.logDebug("ham_VersionDownLoadActivity", "请求根据包名打开对应的设置界面 请求授权安装未知来源应用权限");
                    Intent intent3 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    if (Build.VERSION.SDK_INT >= 26) {
                        intent3.setAction("android.settings.MANAGE_UNKNOWN_APP_SOURCES");
                        CommonUtils.logDebug("ham_VersionDownLoadActivity", "安卓8.0 intent.setAction(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)");
                    }
                    intent3.setData(Uri.parse("package:" + versionDownLoadActivity.getPackageName()));
                    versionDownLoadActivity.installLauncher.launch(intent3);
                    return;
                } catch (Exception e4) {
                    CommonUtils.logException("ham_VersionDownLoadActivity", "打开授权安装未知来源应用界面出错.", e4);
                    return;
                }
            case 7:
                // For kind 7 the target is the dialog's CheckBox rather than an activity.
                CheckBox checkBox = (CheckBox) obj;
                // The version code is saved only when the box is checked and
                // UpdateChecker.pendingDownload is set. The dialog is dismissed
                // either way.
                if (checkBox.isChecked() && UpdateChecker.pendingDownload != null) {
                    CommonUtils.saveInt(UpdateChecker.pendingDownload.getVersionCode(), "dont_show_update_version_code");
                    CommonUtils.logDebug("ham_UpdateManagerV2", "取消时保存不再提示版本: " + UpdateChecker.pendingDownload.getVersionCode());
                }
                CommonUtils.logWarning("ham_UpdateManagerV2", "showNoticeDialogWithDontRemind,取消按钮被点击");
                dialogInterface.dismiss();
                return;
            default:
                // is_open_location is saved as true before the activity check, so it is stored
                // even when the activity is gone.
                CommonUtils.saveBoolean("is_open_location", true);
                // get() on dialogRef returns null once the activity has been released, and then no
                // service starts.
                Activity activity = (Activity) ((DialogHolder) obj).dialogRef.get();
                // DataUtils.initialized keeps later clicks from starting another location service
                // while the flag stays set.
                if (activity != null && !DataUtils.initialized) {
                    DataUtils.initialized = true;
                    // The picked mode defaults to gps. network starts LocationNetworkService, gps
                    // or a missing value starts LocationGpsService, and any other value starts
                    // LocationBaiDuService.
                    String stringPref = CommonUtils.getStringPref("location_up_mode_picked", "gps");
                    if ("gps".equals(stringPref)) {
                        activity.startService(new Intent(activity, LocationGpsService.class));
                    } else if ("network".equals(stringPref)) {
                        activity.startService(new Intent(activity, LocationNetworkService.class));
                    } else {
                        activity.startService(new Intent(activity, LocationBaiDuService.class));
                    }
                }
                dialogInterface.dismiss();
                return;
        }
    }
}
