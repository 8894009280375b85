/*
 * Drives the new-version download screen from Handler messages. Type 0 only stores a ServerVersion
 * that arrives with what 2. The other type mirrors the download on the screen and in
 * NewVersionDownLoadService's notification: 6 is progress, 7 paused, 9 failed, 10 finished, 11
 * cancelled. The last three also remove the activity's apkUrl from TaskRegistry.tasks, so the
 * registry drops its entry for that URL. Every message returns true, unknown ones included, and
 * unknown what values change nothing.
 */
package com.zenlelio.ham.activity;

import android.app.NotificationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlelio.ham.bean.ServerVersion;
import com.zenlelio.ham.service.NewVersionDownLoadService;

import app.download.TaskRegistry;
import app.download.TaskRegistryHolder;
import app.res.StringResourceIds;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Type 0 receives the server version, any other type reacts to download progress messages.
 */
public final class NewVersionDownLoadDetailHandlerCallback implements Handler.Callback {
    public final int type;
    public final NewVersionDownLoadDetailActivity activity;

    public NewVersionDownLoadDetailHandlerCallback(NewVersionDownLoadDetailActivity newVersionDownLoadDetailActivity, int i) {
        this.type = i;
        this.activity = newVersionDownLoadDetailActivity;
    }

    @Override
    public final boolean handleMessage(Message message) {
        NewVersionDownLoadDetailActivity newVersionDownLoadDetailActivity = this.activity;
        switch (this.type) {
            case 0:
                // Any other what, or an obj that is not a ServerVersion (null included), leaves
                // serverVersion unchanged.
                if (message.what == 2) {
                    Object obj = message.obj;
                    if (obj instanceof ServerVersion) {
                        newVersionDownLoadDetailActivity.serverVersion = (ServerVersion) obj;
                        break;
                    }
                }
                break;
            default:
                switch (message.what) {
                    case 6:
                        int i = NewVersionDownLoadDetailActivity.DEFAULT_CODE;
                        newVersionDownLoadDetailActivity.getClass();
                        // The bundle must hold Long values under downed, total and progress. A
                        // missing key fails on unboxing with a NullPointerException, and another
                        // type throws a ClassCastException. A null bundle skips the whole update.
                        Bundle data = message.getData();
                        if (data != null) {
                            long longValue = ((Long) data.get("downed")).longValue();
                            long longValue2 = ((Long) data.get("total")).longValue();
                            // Progress is shown with a percent sign and fed to both the bar and
                            // the notification; narrowing from long to int keeps only the low 32
                            // bits.
                            int longValue3 = (int) ((Long) data.get("progress")).longValue();
                            ProgressBar progressBar = newVersionDownLoadDetailActivity.progressBar;
                            if (progressBar != null) {
                                progressBar.setProgress(longValue3);
                            }
                            if (newVersionDownLoadDetailActivity.percentView != null) {
                                // Bytes become megabytes by dividing twice by 1024, shown with two
                                // decimals in the default locale, so the decimal mark may be a
                                // comma. For example downed 5242880, total 10485760 and progress
                                // 50 show 5.00 MB/10.00 MB  50%.
                                String format = String.format(Locale.getDefault(), "%.2f", new Object[]{Double.valueOf(((((double) longValue) * 1.0d) / 1024.0d) / 1024.0d)});
                                String format2 = String.format(Locale.getDefault(), "%.2f", new Object[]{Double.valueOf(((((double) longValue2) * 1.0d) / 1024.0d) / 1024.0d)});
                                StringBuilder sb = new StringBuilder();
                                sb.append(format);
                                sb.append(" MB");
                                sb.append("/");
                                sb.append(format2);
                                sb.append(" MB");
                                sb.append("  ");
                                sb.append(longValue3);
                                sb.append("%");
                                newVersionDownLoadDetailActivity.percentView.setText(sb.toString());
                            }
                            TextView textView = newVersionDownLoadDetailActivity.stateView;
                            if (textView != null) {
                                textView.setText(StringResourceIds.str_downloading);
                            }
                            NewVersionDownLoadService newVersionDownLoadService = newVersionDownLoadDetailActivity.downloadService;
                            if (newVersionDownLoadService != null) {
                                // The service remembers the last progress so the pause and failure
                                // notifications can show it again.
                                newVersionDownLoadService.progress = longValue3;
                                String string = newVersionDownLoadService.getString(StringResourceIds.str_new_version_apk_downloading);
                                newVersionDownLoadService.updateNotification(longValue3, string);
                                break;
                            }
                        }
                        break;
                    case 7:
                        TextView textView2 = newVersionDownLoadDetailActivity.stateView;
                        if (textView2 != null) {
                            textView2.setText(StringResourceIds.str_pause_download);
                        }
                        NewVersionDownLoadService newVersionDownLoadService2 = newVersionDownLoadDetailActivity.downloadService;
                        if (newVersionDownLoadService2 != null) {
                            String string2 = newVersionDownLoadService2.getString(StringResourceIds.str_suspended_download);
                            // The notification keeps the stored progress and only swaps in the
                            // paused text; the progress bar on screen is left as it was.
                            newVersionDownLoadService2.updateNotification(newVersionDownLoadService2.progress, string2);
                            break;
                        }
                        break;
                    case 9:
                        TextView textView3 = newVersionDownLoadDetailActivity.stateView;
                        if (textView3 != null) {
                            textView3.setText(StringResourceIds.str_down_load_apk_failed);
                        }
                        NewVersionDownLoadService newVersionDownLoadService3 = newVersionDownLoadDetailActivity.downloadService;
                        if (newVersionDownLoadService3 != null) {
                            // stopForeground(true) takes the service out of the foreground and
                            // removes its foreground notification before the failure text is
                            // posted.
                            newVersionDownLoadService3.stopForeground(true);
                            String string3 = newVersionDownLoadService3.getString(StringResourceIds.str_down_load_apk_failed);
                            newVersionDownLoadService3.updateNotification(newVersionDownLoadService3.progress, string3);
                        }
                        ConcurrentHashMap concurrentHashMap = TaskRegistry.tasks;
                        TaskRegistryHolder.taskRegistry.getClass();
                        // The registry entry is removed for failure, success and cancel, but not
                        // for pause.
                        TaskRegistry.tasks.remove(newVersionDownLoadDetailActivity.apkUrl);
                        break;
                    case 10:
                        TextView textView4 = newVersionDownLoadDetailActivity.stateView;
                        if (textView4 != null) {
                            textView4.setText(StringResourceIds.str_down_load_apk_success);
                        }
                        ProgressBar progressBar2 = newVersionDownLoadDetailActivity.progressBar;
                        if (progressBar2 != null) {
                            // The bar and text are set to 100 directly rather than read from the
                            // bundle, since this message carries no progress data.
                            progressBar2.setProgress(100);
                        }
                        TextView textView5 = newVersionDownLoadDetailActivity.percentView;
                        if (textView5 != null) {
                            textView5.setText("100%");
                        }
                        // On success every action button and the lines after them are
                        // hidden, then the APK is installed.
                        View view = newVersionDownLoadDetailActivity.pauseLayout;
                        if (view != null) {
                            view.setVisibility(8);
                        }
                        View view2 = newVersionDownLoadDetailActivity.startLayout;
                        if (view2 != null) {
                            view2.setVisibility(8);
                        }
                        View view3 = newVersionDownLoadDetailActivity.cancelLayout;
                        if (view3 != null) {
                            view3.setVisibility(8);
                        }
                        View view4 = newVersionDownLoadDetailActivity.lineAfterStart;
                        if (view4 != null) {
                            view4.setVisibility(8);
                        }
                        View view5 = newVersionDownLoadDetailActivity.lineAfterPause;
                        if (view5 != null) {
                            view5.setVisibility(8);
                        }
                        View view6 = newVersionDownLoadDetailActivity.lineAfterCancel;
                        if (view6 != null) {
                            view6.setVisibility(8);
                        }
                        // Installation is started before the service notification is updated and
                        // before the registry entry is removed.
                        newVersionDownLoadDetailActivity.installApk();
                        NewVersionDownLoadService newVersionDownLoadService4 = newVersionDownLoadDetailActivity.downloadService;
                        if (newVersionDownLoadService4 != null) {
                            newVersionDownLoadService4.stopForeground(true);
                            String string4 = newVersionDownLoadService4.getString(StringResourceIds.str_down_load_apk_success);
                            // The notification shows 100 here, not the stored progress value.
                            newVersionDownLoadService4.updateNotification(100, string4);
                            // new Handler() binds to the looper of the thread running this
                            // callback; a JobRunnable with code 12 then runs on the service ten
                            // seconds later.
                            new Handler().postDelayed(new com.bumptech.glide.JobRunnable(12, newVersionDownLoadService4), 10000L);
                        }
                        ConcurrentHashMap concurrentHashMap2 = TaskRegistry.tasks;
                        TaskRegistryHolder.taskRegistry.getClass();
                        TaskRegistry.tasks.remove(newVersionDownLoadDetailActivity.apkUrl);
                        break;
                    case 11:
                        TextView textView6 = newVersionDownLoadDetailActivity.stateView;
                        if (textView6 != null) {
                            textView6.setText(StringResourceIds.str_cancel_download);
                        }
                        NewVersionDownLoadService newVersionDownLoadService5 = newVersionDownLoadDetailActivity.downloadService;
                        if (newVersionDownLoadService5 != null) {
                            ((NotificationManager) newVersionDownLoadService5.getSystemService("notification")).cancel(2876);
                        }
                        ConcurrentHashMap concurrentHashMap3 = TaskRegistry.tasks;
                        TaskRegistryHolder.taskRegistry.getClass();
                        TaskRegistry.tasks.remove(newVersionDownLoadDetailActivity.apkUrl);
                        break;
                }
        }
        // Returning true marks every message as consumed, so the Handler's own handleMessage is
        // never reached.
        return true;
    }
}
