/*
 * Reacts to messages for a debug-version download screen, and the constructor's mode picks one of
 * two roles. In mode 0 it only stores a ServerVersion that arrives with what 2. In any other mode
 * it drives the download UI. A progress message updates the bar, the text and the service's
 * notification. Success, failure, pause and cancel each set a state text and adjust the
 * notification. Success, failure and cancel also drop the URL's entry from TaskRegistry2.tasks.
 * Every message is reported as handled by returning true.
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
import com.zenlelio.ham.service.NewDebugVersionDownLoadService;

import app.download.DownloadRegistryHolder;
import app.download.TaskRegistry2;
import app.res.StringResourceIds;

import java.util.Locale;

public final class DebugDownloadHandler implements Handler.Callback {
    public final int mode;
    public final NewDebugVersionDownLoadActivity activity;

    public DebugDownloadHandler(NewDebugVersionDownLoadActivity owner, int i) {
        this.mode = i;
        this.activity = owner;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        NewDebugVersionDownLoadActivity activity = this.activity;
        switch (this.mode) {
            // Other message codes are ignored in mode 0. A what-2 message whose obj is not a
            // ServerVersion leaves the stored value as it was.
            case 0:
                if (msg.what == 2) {
                    Object obj = msg.obj;
                    if (obj instanceof ServerVersion) {
                        activity.serverVersion = (ServerVersion) obj;
                    }
                }
                return true;
            default:
                switch (msg.what) {
                    case 6:
                        int i = NewDebugVersionDownLoadActivity.NONE;
                        activity.getClass();
                        // A message without a bundle changes nothing. The bundle must hold downed,
                        // total and progress as Long values, because a missing key gives null,
                        // which throws when unboxed.
                        Bundle data = msg.getData();
                        if (data != null) {
                            long downed = (Long) data.get("downed");
                            long total = (Long) data.get("total");
                            // The same progress value goes to the bar, the percent text and the
                            // notification. The success branch pins it to 100.
                            int progress = (int) ((Long) data.get("progress")).longValue();
                            ProgressBar progressBar = activity.progressBar;
                            if (progressBar != null) {
                                progressBar.setProgress(progress);
                            }
                            TextView tv4 = activity.percentTextView;
                            if (tv4 != null) {
                                // Byte counts become megabytes by dividing by 1024 twice, shown
                                // with two decimals in the device locale. For example, 5242880 of
                                // 10485760 bytes at progress 50 reads "5.00 MB/10.00 MB  50%".
                                tv4.setText(String.format(Locale.getDefault(), "%.2f", new Object[]{Double.valueOf(downed * 1.0d / 1024.0d / 1024.0d)}).concat(" MB") + "/" + String.format(Locale.getDefault(), "%.2f", new Object[]{Double.valueOf(total * 1.0d / 1024.0d / 1024.0d)}).concat(" MB") + "  " + progress + "%");
                            }
                            TextView tv5 = activity.stateTextView;
                            if (tv5 != null) {
                                tv5.setText(StringResourceIds.str_downloading);
                            }
                            // The service's progress field is kept in step so the later pause and
                            // failure notifications can reuse the last value.
                            NewDebugVersionDownLoadService service = activity.downloadService;
                            if (service != null) {
                                service.progress = progress;
                                service.updateNotification(progress, service.getString(StringResourceIds.str_new_version_apk_downloading));
                            }
                        }
                        break;
                    case 10:
                        // On success the bar and text are set to 100 whatever the last progress
                        // message said. The start, pause and cancel controls and the lines after
                        // them are hidden before installApk runs.
                        TextView tv3 = activity.stateTextView;
                        if (tv3 != null) {
                            tv3.setText(StringResourceIds.str_down_load_apk_success);
                        }
                        ProgressBar progressBar2 = activity.progressBar;
                        if (progressBar2 != null) {
                            progressBar2.setProgress(100);
                        }
                        TextView tv32 = activity.percentTextView;
                        if (tv32 != null) {
                            tv32.setText("100%");
                        }
                        View view = activity.startLayout;
                        if (view != null) {
                            view.setVisibility(View.GONE);
                        }
                        View view2 = activity.lineAfterStart;
                        if (view2 != null) {
                            view2.setVisibility(View.GONE);
                        }
                        View view3 = activity.pauseLayout;
                        if (view3 != null) {
                            view3.setVisibility(View.GONE);
                        }
                        View view4 = activity.lineAfterPause;
                        if (view4 != null) {
                            view4.setVisibility(View.GONE);
                        }
                        View view5 = activity.cancelLayout;
                        if (view5 != null) {
                            view5.setVisibility(View.GONE);
                        }
                        View view6 = activity.lineAfterCancel;
                        if (view6 != null) {
                            view6.setVisibility(View.GONE);
                        }
                        activity.installApk();
                        NewDebugVersionDownLoadService service2 = activity.downloadService;
                        if (service2 != null) {
                            // stopForeground(true) removes the foreground notification before the
                            // final one is posted. The no-argument Handler uses the current
                            // thread's looper, so the task built on the service runs about 10
                            // seconds later.
                            service2.stopForeground(true);
                            service2.updateNotification(100, service2.getString(StringResourceIds.str_down_load_apk_success));
                            new Handler().postDelayed(new com.bumptech.glide.JobRunnable(11, service2), 10000);
                        }
                        DownloadRegistryHolder.registry.getClass();
                        // Success, failure and cancel each remove the entry keyed by downloadUrl.
                        // Pause does not, so a paused download stays registered.
                        TaskRegistry2.tasks.remove(activity.downloadUrl);
                        break;
                    case 9:
                        TextView tv2 = activity.stateTextView;
                        if (tv2 != null) {
                            tv2.setText(StringResourceIds.str_down_load_apk_failed);
                        }
                        NewDebugVersionDownLoadService service3 = activity.downloadService;
                        if (service3 != null) {
                            service3.stopForeground(true);
                            // Failure leaves the bar where it was and reuses the service's last
                            // stored progress in the notification.
                            service3.updateNotification(service3.progress, service3.getString(StringResourceIds.str_down_load_apk_failed));
                        }
                        DownloadRegistryHolder.registry.getClass();
                        TaskRegistry2.tasks.remove(activity.downloadUrl);
                        break;
                    case 7:
                        TextView tv = activity.stateTextView;
                        if (tv != null) {
                            tv.setText(StringResourceIds.str_pause_download);
                        }
                        NewDebugVersionDownLoadService service4 = activity.downloadService;
                        if (service4 != null) {
                            // Pause only changes the texts; the foreground state and the registry
                            // entry stay as they are.
                            service4.updateNotification(service4.progress, service4.getString(StringResourceIds.str_suspended_download));
                        }
                        break;
                    case 11:
                        TextView tv6 = activity.stateTextView;
                        if (tv6 != null) {
                            tv6.setText(StringResourceIds.str_cancel_download);
                        }
                        // Cancel removes the service's notification by its id through
                        // NotificationManager instead of updating it.
                        NewDebugVersionDownLoadService service5 = activity.downloadService;
                        if (service5 != null) {
                            ((NotificationManager) service5.getSystemService("notification")).cancel(2877);
                        }
                        DownloadRegistryHolder.registry.getClass();
                        TaskRegistry2.tasks.remove(activity.downloadUrl);
                        break;
                }
                return true;
        }
    }
}
