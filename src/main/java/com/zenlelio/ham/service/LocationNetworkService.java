/*
 * Keeps an ongoing notification up while network-provider location updates are requested at a
 * user-set interval. onStartCommand first builds and posts the notification, creating a channel on
 * API 26+ and going foreground there, or only posting it on older versions. It then checks
 * location permission and whether the provider is enabled, and registers one LocationCallback
 * through LocationManager. The requestingUpdates flag and the networkListener field are shared
 * with onDestroy, which unregisters the listener, clears both fields, leaves foreground and
 * cancels notification 2555. Binding returns the WorkBinder without starting any of this.
 */
package com.zenlelio.ham.service;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import app.ham.wiring.LocationCallback;
import app.ham.wiring.WorkBinder;
import app.login.PrefixedText;
import app.res.Drawable2;
import app.res.StringResourceIds;
import app.util.CommonUtils;

import com.baidu.location.f.Api29Calls;

public class LocationNetworkService extends Service {

    public final WorkBinder  serviceBinder = new WorkBinder();
    public final PrefixedText prefixedText = new PrefixedText();

    /**
     * Assigned in onStartCommand only after the permission check passes and cleared in onDestroy,
     * so it stays null when permission is missing.
     */
    public LocationManager locationManager;

    /**
     * The single listener handed to requestLocationUpdates; onDestroy needs this same reference
     * for removeUpdates.
     */
    public LocationCallback networkListener;
    /**
     * Stops a second listener from being registered when onStartCommand runs again; only onDestroy
     * resets it to false.
     */
    public boolean requestingUpdates = false;


    /**
     * Binding only logs and returns the binder; the notification and the location request happen
     * solely in onStartCommand.
     */
    @Nullable
    @Override
    public IBinder onBind(@NonNull Intent intent) {
        CommonUtils.logInfo("ham_gps_net", "onBind() intent=" + intent);
        return serviceBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CommonUtils.logInfo("ham_gps_net", "onCreate() ");
    }

    /**
     * The listener is removed first, while locationManager is still set, and only then is
     * foreground state dropped and id 2555 cancelled, the same id used when posting in
     * onStartCommand.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        CommonUtils.logInfo("ham_gps_net", "onDestroy() ");

        // When onStartCommand returned before assigning the manager, for example on missing
        // permission, there is no listener to remove.
        if (locationManager != null) {
            if (networkListener != null) {
                locationManager.removeUpdates(networkListener);
                requestingUpdates = false;
                CommonUtils.logInfo("ham_gps_net", "停止(移除) 网络 定位更新 ");
                networkListener = null;
            }
            locationManager = null;
        }

        CommonUtils.logInfo("ham_gps_net", "stopForegroundOfNetLocation stopSelf,stopForeground(true)");
        stopSelf(2555);
        stopForeground(true);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(2555);
        }
    }

    /**
     * Each start posts or refreshes the notification, then tries to register for updates. Every
     * path returns START_NOT_STICKY (the literal 2 equals it), so a killed service is not
     * recreated.
     */
    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        CommonUtils.logInfo("ham_gps_net", "onStartCommand() intent=" + intent + " flags=" + flags + " startId=" + startId);

        NotificationManager notm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notm != null) {
            //获取当前系统的android版本号
            int currentapiVersion = Build.VERSION.SDK_INT;
            // NotificationChannel exists only from API 26; creating it again with the same id on a
            // later start does not add a second channel.
            if (currentapiVersion >= 26) {
                String NOTIFICATION_CHANNEL_NAME = "ham_location_net_service";
                // Importance 3 is IMPORTANCE_DEFAULT.
                NotificationChannel Notificationchannel = new NotificationChannel("ham_location_net_id",
                        NOTIFICATION_CHANNEL_NAME, 3);
                Notificationchannel.enableLights(true); //开启指示灯
                Notificationchannel.setLightColor(0xffff0000); //指示灯颜色
                Notificationchannel.setShowBadge(true); //是否在桌面图标上显示角标
                Notificationchannel.setDescription(this.getString(StringResourceIds.str_location_service));
                Notificationchannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                // A null sound URI keeps the channel silent; the attributes only label the usage.
                Notificationchannel.setSound(null, new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION) // 通知类型
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build());
                notm.createNotificationChannel(Notificationchannel);
            }
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "ham_location_net_id");
            notificationBuilder.setChannelId("ham_location_net_id");
            notificationBuilder.setDefaults(NotificationCompat.DEFAULT_LIGHTS);
            notificationBuilder.setSound(null);//关闭提示音
            notificationBuilder.setOnlyAlertOnce(true);
            notificationBuilder.setOngoing(true); //常驻通知栏
            String msgtitle = this.getString(StringResourceIds.str_location_service);
            notificationBuilder.setContentTitle(msgtitle);
            String msg = this.getString(StringResourceIds.str_location_upload_notice_content);
            notificationBuilder.setContentText(msg);
            notificationBuilder.setWhen(System.currentTimeMillis());
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            notificationBuilder.setSmallIcon(Drawable2.ic_stat_name);
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), Drawable2.ic_stat_name));
            Notification notification = notificationBuilder.build();

            // API 30+ goes foreground through Api29Calls, API 26 to 29 call startForeground
            // directly, and older versions only post the notification under the same id 2555
            // without foreground status.
            if (currentapiVersion >= 30) {
                Api29Calls.startNetworkLocationForeground(this, notification);
            } else if (currentapiVersion >= 26) {
                startForeground(2555/*notification的id*/, notification);
            } else {
                notm.notify(2555, notification);
            }

        }
        // Any exception from the permission check, LocationManager or the registration is logged,
        // and the method still falls through to START_NOT_STICKY.
        try {
            // Updates are attempted if either fine or coarse permission is granted; the early
            // return happens only when both are denied.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                CommonUtils.logError("ham_gps_net", "没有定位权限 无法定位 ");
                return 2;
            }
            locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

            // With the network provider off, nothing is registered and requestingUpdates stays
            // false, so a later start can try again.
            boolean isNetEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (isNetEnabled) {
                if (requestingUpdates) {
                    CommonUtils.logError("ham_gps_net", "已经请求过网络定位接口了,不要重复请求");

                    return 2;
                }
                requestingUpdates = true;

                int minTimeSeconds = CommonUtils.getIntPref(30, "gps_up_interval");

                CommonUtils.logInfo("ham_gps_net", "当前设置的 定位 上报间隔(秒)=" + minTimeSeconds);

                // Widening to long before multiplying keeps a large second count from overflowing
                // int; a stored 30 becomes 30000 ms.
                long minTimeMs = (long) minTimeSeconds * 1000;

                CommonUtils.logInfo("ham_gps_net", "当前设置的 定位 上报间隔(转换成毫秒)=" + minTimeMs);

                // LocationManager delivers an update only once both the minimum time and this 1 m
                // minimum distance are met.
                float minDistanceMeters = 1f;/*m*/
                CommonUtils.logInfo("ham_gps_net", "最小位移距离 ,minDistanceMeters=" + minDistanceMeters);

                networkListener = new LocationCallback(this, 1);

                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTimeMs, minDistanceMeters, networkListener);

                CommonUtils.logInfo("ham_gps_net", "请求 网络 定位更新,provider=" + LocationManager.NETWORK_PROVIDER +
                        ",minTimeMs=" + minTimeMs + ",minDistanceM= " + minDistanceMeters);
            } else {
                CommonUtils.logError("ham_gps_net", "网络定位提供者 不可用,无法网络定位!");
            }
        } catch (Exception e) {
            CommonUtils.logError("ham_gps_net", "请求 网络 定位更新 出错");
            e.printStackTrace();
        }

        return START_NOT_STICKY;
    }

}
