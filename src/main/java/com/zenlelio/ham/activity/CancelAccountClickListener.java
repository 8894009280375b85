/*
 * Handles the buttons of the cancellation dialog on the account cancellation screen. actionType
 * sets what each button does, and every branch dismisses the dialog first. Type 0 confirms the
 * cancellation. It shows a success toast and wipes the stored preferences, the INI user entries
 * and the in-memory session state. It then stops the location and talk services, clears
 * notifications, tears down the library and the activity stack, and opens a login screen chosen by
 * a preference. Type 1 ticks the activity's reminder checkbox and any other type unticks it.
 */
package com.zenlelio.ham.activity;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.widget.CompoundButton;

import cache.Registry;
import com.bumptech.glide.StageSession;
import com.renronor.idtma.IdtLib;
import com.renronor.idtma.util.Compat;
import com.zenlelio.ham.app.App;
import com.zenlelio.ham.service.LocationBaiDuService;
import com.zenlelio.ham.service.LocationGpsService;
import com.zenlelio.ham.service.LocationNetworkService;
import com.zenlelio.ham.service.TalkService;
import app.LinkV7Manager;
import app.res.StringResourceIds;
import app.mapui.ActivityStack;
import app.util.CommonUtils;
import util.HamUtils;
import app.util.HamUtils2;
import app.util.HandlerTasks;
import app.util.RingtonePlayer;

public final class CancelAccountClickListener implements DialogInterface.OnClickListener {

    /**
     * 0 confirms the cancellation, 1 ticks the reminder checkbox, and anything else unticks it.
     */
    public final int actionType;
    public final CancelAccountActivity activity;

    public CancelAccountClickListener(CancelAccountActivity activity, int i) {
        this.actionType = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.actionType) {
            case 0:
                dialogInterface.dismiss();
                CancelAccountActivity cancelActivity = this.activity;
                // The toast is raised before the teardown below, which later finishes every
                // activity through ActivityStack. The 0 is the duration argument.
                HamUtils.showCustomToast(cancelActivity, cancelActivity.getString(StringResourceIds.str_cancel_account_success), 0);
                // Clears every key in the ham_share preference file. apply writes to disk in the
                // background, but the in-memory map is empty at once, so later reads in this
                // process see no keys.
                SharedPreferences.Editor edit = App.instance.getSharedPreferences("ham_share", 0).edit();
                edit.clear();
                edit.apply();
                Compat.WriteIni("SYSTEM", "UTNAME", "");
                Compat.WriteIni("SYSTEM", "UTNUM", "");
                // Next, the in-memory session is reset: registry items, the logged-in flag, the
                // widget text, the ringtone, the cached user data and the talk status text.
                Registry.items.clear();
                com.bumptech.glide.SessionFlags.loggedIn = false;
                HamUtils.sendWidgetUpdate(cancelActivity, "", "", "");
                RingtonePlayer.stopPlayer();
                LinkV7Manager.userData = null;
                StageSession.talkStateText = "";
                // The three stops share one try block, and the exception is ignored. A throw from
                // the first stop therefore skips the other two, but the rest of the logout still
                // runs.
                try {
                    cancelActivity.stopService(new Intent(cancelActivity, LocationGpsService.class));
                    cancelActivity.stopService(new Intent(cancelActivity, LocationNetworkService.class));
                    cancelActivity.stopService(new Intent(cancelActivity, LocationBaiDuService.class));
                } catch (Exception unused) {
                }
                // This whole step is skipped when no talk service instance is registered.
                if (TalkService.currentService != null) {
                    // Below API 26 the talk service is stopped outright. From API 26 on, it is
                    // only taken out of the foreground and its notification 16893 is cancelled.
                    // The service itself is not stopped here.
                    if (Build.VERSION.SDK_INT < 26) {
                        cancelActivity.stopService(new Intent(cancelActivity, TalkService.class));
                    } else {
                        TalkService.currentService.stopForeground(true);
                        NotificationManager notificationManager = (NotificationManager) TalkService.currentService.getSystemService("notification");
                        if (notificationManager != null) {
                            notificationManager.cancel(16893);
                        }
                    }
                }
                // All of the app's remaining notifications are cancelled afterwards.
                NotificationManager notificationManager2 = (NotificationManager) cancelActivity.getSystemService("notification");
                if (notificationManager2 != null) {
                    notificationManager2.cancelAll();
                }
                // These five steps share one try block. An exception logs and skips whatever steps
                // remain in the group, but the login screen below still opens.
                try {
                    IdtLib.clear();
                    ActivityStack.INSTANCE.finishAll();
                    ((ActivityManager) cancelActivity.getSystemService("activity")).killBackgroundProcesses(cancelActivity.getPackageName());
                    HandlerTasks.cancelPending();
                    HamUtils2.setLedColor(cancelActivity, 0, 0, 0);
                } catch (Exception e) {
                    CommonUtils.logException("ham_BaseActivity", "注销账号异常.", e);
                }
                // When can_change_account is false, or unset (the default is false), the plain
                // Login2Activity is started. Otherwise LoginActivity opens in change-account mode
                // with no hint and with auto-login off.
                if (!CommonUtils.getBooleanPref("can_change_account", false)) {
                    cancelActivity.startActivity(new Intent(cancelActivity, Login2Activity.class));
                    return;
                }
                Intent intent = new Intent(cancelActivity, LoginActivity.class);
                intent.putExtra("extra_key_hint_info", "");
                intent.putExtra("extra_key_auto_login", false);
                intent.putExtra("extra_key_change_account", true);
                // Only this path sets FLAG_ACTIVITY_NEW_TASK. The Login2Activity intent carries no
                // flags.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                cancelActivity.startActivity(intent);
                return;
            case 1:
                dialogInterface.dismiss();
                // When reminderCheckBox is null, only the dismiss takes effect.
                CompoundButton checkBox = this.activity.reminderCheckBox;
                if (checkBox != null) {
                    checkBox.setChecked(true);
                    return;
                }
                return;
            default:
                dialogInterface.dismiss();
                CompoundButton checkBox2 = this.activity.reminderCheckBox;
                if (checkBox2 != null) {
                    checkBox2.setChecked(false);
                    return;
                }
                return;
        }
    }
}
