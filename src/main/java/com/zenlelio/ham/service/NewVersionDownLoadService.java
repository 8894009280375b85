/*
 * Shows a foreground progress notification for a download tracked in
 * TaskRegistryHolder.taskRegistry. The first onStartCommand goes foreground under id 2876 at 0%
 * with a preparing message; foregroundStarted keeps later starts from doing it again.
 * updateNotification reposts a freshly built notification under the same id, and each build
 * resolves downloadKey so that a tap opens NewVersionDownLoadDetailActivity with the task's save
 * path and server version.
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

import app.download.DownloadTask;
import app.download.TaskRegistry;
import app.download.TaskRegistryHolder;
import app.ham.wiring.NewVersionDownLoadBinder;
import app.res.Drawable2;
import app.res.StringResourceIds;

import com.zenlelio.ham.activity.NewVersionDownLoadDetailActivity;

/**
 *    说明: 专门下载 新版本 的 服务
 */
public class NewVersionDownLoadService extends Service {

    // 服务绑定器（供 Activity 获取服务引用，用于调用服务方法，实现数据交互等）
    public final NewVersionDownLoadBinder binder = new NewVersionDownLoadBinder(this);

    public int progress;
    /**
     * Ensures startForeground is called only on the first start of this instance.
     */
    public boolean foregroundStarted = false;
    /**
     * Key into TaskRegistryHolder.taskRegistry. An unknown key just leaves the save path and version
     * extras off.
     */
    public String downloadKey;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Intent, flags and startId are unused here; START_NOT_STICKY keeps the system from recreating
     * the service after a kill.
     */
    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        if (!foregroundStarted) {
            foregroundStarted = true;
            startForeground(2876,
                    buildNotification(0, getString(StringResourceIds.str_preparing_for_download)));
        }

        return START_NOT_STICKY;
    }

    /**
     * Reusing id 2876 swaps the foreground notification in place; progress runs from 0 to 100
     * against the bar's fixed maximum.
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
        // Channel, builder and PendingIntent are all made anew on each call, so this is safe to
        // call repeatedly from updateNotification.
        NotificationManager notm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        //获取当前系统的android版本号
        int currentapiVersion = Build.VERSION.SDK_INT;
        // Registering ham_download_id at importance 3 (IMPORTANCE_DEFAULT) on every build keeps
        // the existing channel if one with this id is already present.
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

        // Passing a negative progress drops the bar entirely; progress 80 shows a bar 80 of 100
        // full.
        if (progress >= 0) {
            notificationBuilder.setContentText(progress + "%");
            notificationBuilder.setProgress(100/*最大*/, progress, false);
        }
        notificationBuilder.setContentText(msg);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setSmallIcon(Drawable2.ic_stat_name);
        notificationBuilder.setDefaults(NotificationCompat.DEFAULT_LIGHTS);
        notificationBuilder.setSound(null);//关闭提示音
        // Keeps repeated progress updates from sounding or vibrating after the first post.
        notificationBuilder.setOnlyAlertOnce(true);
        notificationBuilder.setOngoing(true); //常驻通知栏
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), Drawable2.ic_download_567899));
        notificationBuilder.setAutoCancel(false);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);

        // Extras come from the registry at build time, so they reflect the task as it is when this
        // notification is rebuilt.
        Intent contentIntent = new Intent(this, NewVersionDownLoadDetailActivity.class);
        TaskRegistry taskRegistry = TaskRegistryHolder.taskRegistry;
        DownloadTask task = taskRegistry.getTask(downloadKey);
        if(task!=null) {
            contentIntent.putExtra("apkSavePath", task.savePath);
        }
        if(task!=null) {
            contentIntent.putExtra("serverVersion", task.serverVersion);
        }
        contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 31 a PendingIntent must state mutability. The fixed request code 1256 with
        // FLAG_UPDATE_CURRENT makes every rebuild refresh the same PendingIntent's extras.
        PendingIntent pendingIntent =
                currentapiVersion >= 31 ?
                        PendingIntent.getActivity(this, 1256, /*RequestCode*/
                                contentIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT/*Flags*/) :
                        PendingIntent.getActivity(this, 1256, /*RequestCode*/
                                contentIntent, PendingIntent.FLAG_UPDATE_CURRENT/*Flags*/);

        notificationBuilder.setContentIntent(pendingIntent); // 设置PendingIntent
        return notificationBuilder.build();
    }

}
