/*
 * Keeps a foreground progress notification for a download whose state lives in
 * DownloadRegistryHolder.registry. The first onStartCommand goes foreground under id 2877 at 0%
 * with a preparing message, and later starts skip this because foregroundStarted is already set.
 * updateNotification rebuilds the entire notification through buildNotification and reposts it
 * under the same id. Every build looks up downloadKey, so tapping the notification opens
 * NewDebugVersionDownLoadActivity carrying the task's save path and server version when a task is
 * found.
 */
package com.zenlelio.ham.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import app.download.DownloadRegistryHolder;
import app.download.DownloadTask2;
import app.download.TaskRegistry2;
import app.ham.wiring.NewDebugVersionDownLoadBinder;
import app.res.Drawable2;
import app.res.StringResourceIds;

import com.zenlelio.ham.activity.NewDebugVersionDownLoadActivity;

/**
 *    说明: 专门下载 新调试版本 的 服务
 */
public class NewDebugVersionDownLoadService extends Service {

    // 服务绑定器（供 Activity 获取服务引用，用于调用服务方法，实现数据交互等）
    public final NewDebugVersionDownLoadBinder binder = new NewDebugVersionDownLoadBinder(this);

    public int progress;
    /**
     * Set on the first start so startForeground runs once per service instance.
     */
    public boolean foregroundStarted = false;
    /**
     * Read on every notification build; when the registry returns null for it, the save path and
     * version extras are left off.
     */
    public String downloadKey;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * The intent is not read; returning START_NOT_STICKY means a killed service is not recreated.
     */
    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        if (!foregroundStarted) {
            foregroundStarted = true;
            startForeground(2877,
                    buildNotification(0, getString(StringResourceIds.str_preparing_for_download)));
        }

        return START_NOT_STICKY;
    }

    /**
     * Posting under 2877, the id given to startForeground, replaces the foreground notification
     * instead of adding a second one.
     */
    public void updateNotification(int progress, String msg) {
        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(2877,buildNotification(progress,msg));
    }

    /**
     * 构建/更新通知 下载更新包进度条
     */
    public Notification buildNotification(int progress/*下载进度*/, String msg) {
        // Everything is rebuilt on each call: the channel, the builder, the content intent and the
        // PendingIntent.
        NotificationManager notm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        //获取当前系统的android版本号
        int currentapiVersion = Build.VERSION.SDK_INT;
        // Channel ham_download_debug_id at importance 3 (IMPORTANCE_DEFAULT) is registered again
        // on every build; an existing channel with that id is kept, not duplicated.
        if (currentapiVersion >= 26) {
            String NOTIFICATION_CHANNEL_NAME = "ham_new_debug_version";
            NotificationChannel Notificationchannel = new NotificationChannel("ham_download_debug_id" /*Id*/,
                    NOTIFICATION_CHANNEL_NAME /*title*/, 3/*importance*/);
            Notificationchannel.enableLights(true); //开启指示灯
            Notificationchannel.setLightColor(0xffff0000); //指示灯颜色
            Notificationchannel.setShowBadge(true); //是否在桌面图标上显示角标
            Notificationchannel.setDescription("");
            Notificationchannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            Notificationchannel.setSound(null, new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION) // 通知类型
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build());
            notm.createNotificationChannel(Notificationchannel);
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "ham_download_debug_id");
        notificationBuilder.setChannelId("ham_download_debug_id");
        notificationBuilder.setContentTitle(getString(StringResourceIds.str_down_load_new_version_apk));

        // A negative progress leaves the bar off; for example 45 draws a bar 45 of 100 full.
        if (progress >= 0) {
            notificationBuilder.setContentText(progress + "%");
            notificationBuilder.setProgress(100/*最大*/, progress, false);
        }
        notificationBuilder.setContentText(msg);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setSmallIcon(Drawable2.ic_stat_name);
        notificationBuilder.setDefaults(NotificationCompat.DEFAULT_LIGHTS);
        notificationBuilder.setSound(null);//关闭提示音
        // Only the first post alerts, so frequent progress reposts stay quiet.
        notificationBuilder.setOnlyAlertOnce(true);
        notificationBuilder.setOngoing(true); //常驻通知栏
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), Drawable2.ic_download_567899));
        notificationBuilder.setAutoCancel(false);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);

        // The extras are read at build time, so a task registered after the first build only
        // appears on later rebuilds.
        Intent contentIntent = new Intent(this, NewDebugVersionDownLoadActivity.class);
        TaskRegistry2 taskRegistry = DownloadRegistryHolder.registry;
        DownloadTask2 task = taskRegistry.getTask(downloadKey);
        if(task!=null) {
            contentIntent.putExtra("apkSavePath", task.savePath);
        }
        if(task!=null) {
            contentIntent.putExtra("serverVersion", task.serverVersion);
        }
        contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 31+ requires an explicit mutability flag. FLAG_UPDATE_CURRENT with the fixed request
        // code 1257 makes each rebuild replace the extras in the existing PendingIntent.
        PendingIntent pendingIntent =
                currentapiVersion >= 31 ?
                        PendingIntent.getActivity(this, 1257, /*RequestCode*/
                                contentIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT/*Flags*/) :
                        PendingIntent.getActivity(this, 1257, /*RequestCode*/
                                contentIntent, PendingIntent.FLAG_UPDATE_CURRENT/*Flags*/);

        notificationBuilder.setContentIntent(pendingIntent); // 设置PendingIntent
        return notificationBuilder.build();
    }

}
