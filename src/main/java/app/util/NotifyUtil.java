/*
 * Posts one notification built from a title, a text and an optional PendingIntent.
 * showNotification checks its inputs and the notification permission, gets the NotificationManager
 * and ensures the channel exists on Android O and later. It then builds and posts the notification
 * under a fixed ID; every failed check logs and returns without posting.
 */
package app.util;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import app.res.R;
import com.zenlelio.ham.app.App;

public abstract class NotifyUtil {

    /**
     * Used for both the channel and the builder; the two must match for the notification to appear
     * in this channel.
     */
    private static final String mNotifyId = "ham_notify_channel";
    private static final String mNotifyText = "ham_notify";


    public static void showNotification(PendingIntent pendingIntent, String title, String content) {
        Context appContext = App.instance;
        // A null or empty title or content is refused, as is a missing App.instance.
        if (appContext == null || TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            CommonUtils.logError("ham_NotifyUtil", "notify 参数为空,title==" + title + ",content==" + content);
            return;
        }
        // Android 13 and later need the runtime POST_NOTIFICATIONS grant; older versions only
        // check whether notifications are switched off for the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(appContext,
                    Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                //无权限
                CommonUtils.logError("ham_NotifyUtil", "通知权限未开启,无法发送通知!");
                return;
            }
        } else {
            NotificationManagerCompat mNotificationManagerCompat = NotificationManagerCompat.from(appContext);
            boolean isOpened = mNotificationManagerCompat.areNotificationsEnabled();
            if (!isOpened) {
                CommonUtils.logError("ham_NotifyUtil", "通知权限未开启,无法发送通知!");
                return;
            }
        }

        NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager == null) {
            CommonUtils.logError("ham_NotifyUtil", "NotificationManager 为空!");
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every call; calling createNotificationChannel again with an existing ID does
            // not reset the user's settings for that channel.
            NotificationChannel channel = new NotificationChannel(mNotifyId, mNotifyText, NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true); //是否开启指示灯
            channel.setLightColor(Color.RED); //指示灯颜色
            channel.setShowBadge(true); //是否在久按桌面图标时显示此渠道的通知
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, mNotifyId);

        builder.setChannelId(mNotifyId);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setWhen(System.currentTimeMillis());
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        builder.setAutoCancel(true);//点击后自动消除
        builder.setSmallIcon(R.drawable.ic_stat_name);
        // The same drawable serves as both small and large icon; the large one is decoded to a
        // bitmap on each call.
        builder.setLargeIcon(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.ic_stat_name));

        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }

        // With a fixed ID, each new notification replaces the previous one instead of stacking.
        notificationManager.notify(20260910, builder.build());
        CommonUtils.logInfo("ham_NotifyUtil", "发送通知,title==" + title + ",content==" + content);
    }

}
