/*
 * Runs a foreground download notification whose tap target is filled from
 * InfoRegistryHolder.infoRegistry. The first onStartCommand sets foregroundStarted and goes
 * foreground under id 2876 at 0%. After that, updateNotification rebuilds the notification and
 * reposts it under that id. Each build resolves downloadKey to a DownloadTask3, and when one is
 * found it passes its save directory and file info to VersionDownLoadActivity. It registers the
 * same channel id, ham_download_id, as NewVersionDownLoadService.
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

import androidx.core.app.NotificationCompat;

import app.download.DownloadTask3;
import app.download.InfoRegistry;
import app.download.InfoRegistryHolder;
import app.ham.wiring.VersionDownLoadBinder;
import app.res.Drawable2;
import app.res.StringResourceIds;

import com.zenlelio.ham.activity.VersionDownLoadActivity;

/**
 * 下载 最新版本 的 服务
 */
public class VersionDownLoadService extends Service {
    // 服务绑定器（供 Activity 获取服务引用，用于调用服务方法，实现数据交互等）
    public final VersionDownLoadBinder binder = new VersionDownLoadBinder(this);

    /**
     * 已下载进度
     */
    public int progress;

    /**
     * Set on the first start so later starts do not call startForeground again.
     */
    public boolean foregroundStarted = false;


    /**
     * Key into InfoRegistryHolder.infoRegistry. A missing entry means no extras.
     */
    public String downloadKey;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * The arguments are not used; START_NOT_STICKY means a killed service stays down.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!foregroundStarted) {
            // 启动前台服务
            foregroundStarted = true;
            startForeground(2876,
                    buildNotification(0, getString(StringResourceIds.str_preparing_for_download)));
        }

        return START_NOT_STICKY;
    }

    /**
     * Posting with the same id as startForeground replaces the foreground notification rather than
     * stacking a new one.
     */
    public void updateNotification(int progress, String msg) {
        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(2876,buildNotification(progress,msg));
    }

    /**
     * 构建/更新通知 下载更新包进度条
     */
    public Notification buildNotification(int progress/*下载进度*/, String msg) {
        // A full rebuild happens on each call, including channel registration and a new
        // PendingIntent.
        NotificationManager notm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        //获取当前系统的android版本号
        int currentapiVersion = Build.VERSION.SDK_INT;
        // ham_download_id is registered at importance 3 (IMPORTANCE_DEFAULT); a channel already
        // registered with this id is kept as is.
        if (currentapiVersion >= 26) {
            String NOTIFICATION_CHANNEL_NAME = "ham_new_version";
            NotificationChannel Notificationchannel = new NotificationChannel("ham_download_id" /*Id*/,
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
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "ham_download_id");
        notificationBuilder.setChannelId("ham_download_id");
        notificationBuilder.setContentTitle(getString(StringResourceIds.str_down_load_new_version_apk));

        // With a negative progress no bar is drawn; progress 10 fills 10 of 100.
        if (progress >= 0) {
            notificationBuilder.setContentText(progress + "%");
            notificationBuilder.setProgress(100/*最大*/, progress, false);
        }
        notificationBuilder.setContentText(msg);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setSmallIcon(Drawable2.ic_stat_name);
        notificationBuilder.setDefaults(NotificationCompat.DEFAULT_LIGHTS);
        notificationBuilder.setSound(null);//关闭提示音
        // Only the first post alerts, so repeated updates stay silent.
        notificationBuilder.setOnlyAlertOnce(true);
        notificationBuilder.setOngoing(true); //常驻通知栏
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), Drawable2.ic_download_567899));
        notificationBuilder.setAutoCancel(false);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);

        Intent contentIntent = new Intent(this, VersionDownLoadActivity.class);
        InfoRegistry infoRegistry = InfoRegistryHolder.infoRegistry;
        DownloadTask3 task3 = infoRegistry.getInfo(downloadKey);
        // The extras here are saveDir and fileInfo from DownloadTask3, put under the keys
        // apkSavePath and fileInfo.
        if(task3 != null) {
            contentIntent.putExtra("apkSavePath", task3.saveDir);
        }
        if(task3 != null) {
            contentIntent.putExtra("fileInfo", task3.fileInfo);
        }
        contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 31+ requires FLAG_IMMUTABLE or FLAG_MUTABLE; the fixed request code 1258 with
        // FLAG_UPDATE_CURRENT lets each rebuild overwrite the previous extras.
        PendingIntent pendingIntent =
                currentapiVersion >= 31 ?
                        PendingIntent.getActivity(this, 1258, /*RequestCode*/
                                contentIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT/*Flags*/) :
                        PendingIntent.getActivity(this, 1258, /*RequestCode*/
                                contentIntent, PendingIntent.FLAG_UPDATE_CURRENT/*Flags*/);

        notificationBuilder.setContentIntent(pendingIntent); // 设置PendingIntent
        return notificationBuilder.build();
    }

}
