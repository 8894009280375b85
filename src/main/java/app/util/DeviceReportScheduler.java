/*
 * Schedules two kinds of device reports on the shared scheduler: device info, which is a
 * DeviceTask followed by a version report, and device state. Both entry points refuse to run
 * before login or when no account is stored. They also refuse while the task held in reportTask is
 * still pending. That field is shared, so a pending info report blocks a state report and the
 * reverse. State reports are further limited to one per 30 minutes through a timestamp kept in
 * preferences.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import app.ham.task.DeviceTask;
import app.ham.task.ReportDeviceStateTask;
import app.ham.task.ReportVersionByMqttTask;

import com.zenlelio.ham.app.App;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class DeviceReportScheduler {
    /**
     * Last scheduled DeviceTask or ReportDeviceStateTask. The version task is not stored here and
     * never gates later calls.
     */
    public ScheduledFuture reportTask;


    public void reportDeviceInfo() {
        if (!com.bumptech.glide.SessionFlags.loggedIn) {
            CommonUtils.logError("ham_ReportDeviceInfoUtil" ,
                    "还没合法登录成功,不上报 品牌,型号 等.");
            return;
        }

        // isDone is true after completion, cancellation or an exception, so any finished task
        // allows a new report.
        final Future rt = reportTask;
        if (rt != null && !rt.isDone()) {
            CommonUtils.logError("ham_ReportDeviceInfoUtil" , "品牌,型号 上报任务已经在运行中,跳过."); return;
        }

        final String userId = CommonUtils.getStringPref("account", "");

        if (TextUtils.isEmpty(userId)) {
            CommonUtils.logError("ham_ReportDeviceInfoUtil" , "没有已登录的账号,不上报 品牌,型号.");
            return;
        }

        final DeviceTask deviceTask = new DeviceTask(2);
        deviceTask.userId = userId;
        deviceTask.target = new WeakReference<>(App.instance);

        // random delay between 15 and 42 seconds
        final int delay = (int) (Math.random() * 28.0) + 15;
        final long delayMillis = delay * 1000L;
        CommonUtils.logInfo("ham_ReportDeviceInfoUtil" , "延迟时长为" + delay + "秒,约" + delayMillis + "毫秒。");

        reportTask = com.bumptech.glide.SessionFlags.scheduler().schedule(deviceTask ,
                delayMillis, TimeUnit.MILLISECONDS);
        final ReportVersionByMqttTask mttTask = new ReportVersionByMqttTask();
        mttTask.appName = userId;
        mttTask.contextRef = new WeakReference<>(App.instance);


        // The version report runs two seconds after the device task, so with a 29 s delay it fires
        // at 31000 ms.
        com.bumptech.glide.SessionFlags.scheduler().schedule(mttTask ,
                delayMillis + DateUtils.SECOND_IN_MILLIS * 2 , TimeUnit.MILLISECONDS);
    }

/**
 * Sends signal status and battery level, at most once per 30 minutes, as soon as the scheduler
 * allows.
 */
public void reportDeviceState(Context context, int signalSystemStatus,
                              float battery_level) {
    if (!com.bumptech.glide.SessionFlags.loggedIn) {
        CommonUtils.logError("ham_ReportDeviceStateUtil" ,
                "还没合法登录成功,不上报 设备状态.");
        return;
    }

    final Future rt = reportTask;
    if (rt != null && !rt.isDone()) {
        CommonUtils.logError("ham_ReportDeviceStateUtil" ,
                "设备状态 上报任务已经在运行中,跳过.");
        return;
    }

    final String account = CommonUtils.getStringPref("account", "");

    if (TextUtils.isEmpty(account)) {
        CommonUtils.logError("ham_ReportDeviceStateUtil" ,
                "没有已登录的账号,不上报 设备状态.");
        return;
    }

    // 0 means no state report has been recorded, which skips the interval check.
    final long lastReportStateTime = CommonUtils.getLongPref(
            "last_time_report_device_status", 0L);
    final long currentTimeMillis = System.currentTimeMillis();
    {
        // The interval is 30 * 60 * 1000 = 1,800,000 ms. A last report 20 minutes ago gives
        // 1,200,000, which is below the limit, so the call only logs and returns.
        if (lastReportStateTime != 0L
                && currentTimeMillis - lastReportStateTime < 30 * 60 * 1000) {
            final Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(lastReportStateTime);
            final Date time = calendar.getTime();
            final String pattern;
            String s1 = null;
            if (TextUtils.isEmpty(s1)) {
                pattern = "yyyy-MM-dd HH:mm:ss";
            } else {
                pattern = s1;
            }
            // Both times are formatted as yyyy-MM-dd HH:mm:ss in UTC purely for the log message
            // below.
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.CHINESE);
            final TimeZone timeZone = TimeZone.getTimeZone("UTC");
            simpleDateFormat.setTimeZone(timeZone);
            final String lastReportStateTimeStr = simpleDateFormat.format(time);

            calendar.setTimeInMillis(currentTimeMillis);
            final Date time2 = calendar.getTime();
            final String pattern2;
            String s2 = null;
            if (TextUtils.isEmpty(s2)) {
                pattern2 = "yyyy-MM-dd HH:mm:ss";
            } else {
                pattern2 = s2;
            }
            final SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(pattern2, Locale.CHINESE);
            final TimeZone timeZone2 = TimeZone.getTimeZone("UTC");
            simpleDateFormat2.setTimeZone(timeZone2);
            final String currentTimeMillisStr = simpleDateFormat2.format(time2);

            CommonUtils.logError("ham_ReportDeviceStateUtil" ,
                    "上次上报 设备状态 的时间是" + lastReportStateTimeStr
                            + ",现在的时间是" + currentTimeMillisStr + ",还没超过上报时间间隔." );

            return;
        }
    }

    // The timestamp is saved before scheduling, so the 30 minute window starts even if the task
    // later fails.
    CommonUtils.saveLong("last_time_report_device_status", currentTimeMillis);

    final ReportDeviceStateTask stateTask = new ReportDeviceStateTask();
    stateTask.userId = account;
    stateTask.signalStrength = signalSystemStatus;
    stateTask.batteryLevel = battery_level;
    new WeakReference<>(context);


    // A zero delay runs the task as soon as a scheduler thread is free. Storing it blocks other
    // reports until it finishes.
    reportTask = com.bumptech.glide.SessionFlags.scheduler().schedule(stateTask , 0L, TimeUnit.SECONDS);
}
}
