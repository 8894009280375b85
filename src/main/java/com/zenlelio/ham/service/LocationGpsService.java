package com.zenlelio.ham.service;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.LocationManager;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import app.ham.wiring.GnssStatusCallback;
import app.ham.wiring.GpsStatusListener;
import app.ham.wiring.LocationCallback;
import app.ham.wiring.WorkBinder;
import app.login.PrefixedText;
import app.res.Drawable2;
import app.res.StringResourceIds;

import com.baidu.location.f.Api29Calls;

import app.util.CommonUtils;

/**
 * Foreground service that requests raw GPS_PROVIDER updates into LocationCallback and watches
 * satellite status. It uses GnssStatus on API 24+ and GpsStatus below.
 */
public class LocationGpsService extends Service {
    public LocationManager locationManager;
    public LocationCallback gpsListener;
    /**
     * While true, later start commands skip registration. Only onDestroy clears it.
     */
    public boolean requesting;//标记是否请求过GPS定位业务,避免重复请求开销
    public final PrefixedText dataHolder = new PrefixedText();
    public final WorkBinder binder = new WorkBinder();
    public GpsStatusListener gpsStatusListener; //GPS卫星状态监听(API 24 以下)
    public GnssStatusCallback gnssCallback;

    // 前台服务通知ID
    private static final int NOTIFICATION_ID = 2555;

    @Override
    public IBinder onBind(Intent intent) {
        CommonUtils.logInfo("ham_gps_gps","onBind() intent="+intent);
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CommonUtils.logInfo("ham_gps_gps","onCreate() ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CommonUtils.logInfo("ham_gps_gps","onDestroy() ");
        // Each listener is removed only if it was created, and only the type created for this API
        // level is non-null.
        if(locationManager != null) {
            if(gpsStatusListener != null){
                locationManager.removeGpsStatusListener(gpsStatusListener);
                gpsStatusListener = null ;
            }
            if(gnssCallback != null) {
                // gnssCallback is only created on API 24+, so this guard keeps the call off older
                // devices. The field is nulled either way.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    locationManager.unregisterGnssStatusCallback(gnssCallback);
                }
                gnssCallback = null ;
            }
            if(gpsListener != null) {
                locationManager.removeUpdates(gpsListener);
                requesting = false ;
                CommonUtils.logInfo("ham_gps_gps","停止(移除) GPS 定位更新 ");
                gpsListener = null;
            }
            locationManager = null;
        }
        cancelNotice();
    }

    @Override
    public int onStartCommand(Intent intent,int flags,int startId){
        CommonUtils.logInfo("ham_gps_gps","onStartCommand() "
                +"intent=" + intent
                +" flags=" + flags
                +" startId=" + startId
        );

        // 1、发送通知
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a manager nothing is posted and the service is not made foreground, but location
        // setup below still runs.
        if(manager != null){
            String ChannelID = "ham_location_gps_id";
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(
                    ChannelID ,"ham_location_gps_service" ,
                    NotificationManager.IMPORTANCE_DEFAULT);
                channel.enableLights(true);//设置通知出现时的闪灯
                channel.setLightColor(Color.RED);
                channel.setShowBadge(true);
                channel.setDescription(getString(StringResourceIds.str_location_service));
                channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                channel.setSound(null, new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)//内容声音类型
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)//用途(通知)
                    .build());//静音
                manager.createNotificationChannel(channel);
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this,ChannelID);
            builder.setChannelId(ChannelID);
            builder.setDefaults(Notification.DEFAULT_LIGHTS);//自带 DEFAULT_LIGHTS 闪灯
            builder.setSound(null);//静音
            builder.setOnlyAlertOnce(true); //标志 只通知一次
            builder.setOngoing(true);//通知常驻(粘性) 手动删除不掉
            builder.setContentTitle(getString(StringResourceIds.str_location_service));
            builder.setContentText(getString(StringResourceIds.str_location_upload_notice_content));
            builder.setWhen(System.currentTimeMillis());
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            builder.setSmallIcon(Drawable2.ic_stat_name);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),Drawable2.ic_stat_name);
            builder.setLargeIcon(bitmap);
            Notification notification = builder.build();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                // Android 11 及以上交由辅助方法启动前台服务
                Api29Calls.startGpsLocationForeground(this,notification);

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForeground(NOTIFICATION_ID ,notification);
            } else {
                manager.notify(NOTIFICATION_ID ,notification);
            }
        }


        // 2、GPS定位请求(监听)
        try {
            // Proceeds if either fine or coarse location is granted. With both missing it only
            // logs and registers nothing.
            if(ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION)!= PackageManager.PERMISSION_GRANTED

            ){
                CommonUtils.logError("ham_gps_gps","没有定位权限 无法定位 ");

            }else {
                //获取定位的全局服务
                locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);

                // With GPS off nothing is registered and requesting stays false, so the next start
                // command tries again.
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    CommonUtils.logError("ham_gps_gps","GPS定位提供者不可用," +
                            "可能是GPS开关未打开或不可用!");
                }else{

                    //检查是否已请求过GPS定位接口
                    if(requesting){
                        CommonUtils.logError("ham_gps_gps","已经请求过 GPS 定位接口了,不要重复请求");
                    }else{
                        requesting = true;

                        gpsListener = new LocationCallback(this, 0);

                        // Android 7.0(API 24) 及以上使用 GnssStatus 回调，否则使用 GpsStatus 监听
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            gnssCallback = new GnssStatusCallback();
                        }else{
                            gpsStatusListener = new GpsStatusListener();
                        }

                        // The same API split as above, so the registered object is the one just
                        // created. A null handler delivers callbacks on the calling thread's
                        // looper, here the main thread.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            locationManager.registerGnssStatusCallback(gnssCallback,null);
                        } else {
                            locationManager.addGpsStatusListener(gpsStatusListener);
                        }


                        // Read in seconds (default 30). The log below multiplies by 1000L, so 30
                        // shows as 30000 without int overflow.
                        int gps_up_interval = CommonUtils.getIntPref(30, "gps_up_interval");

                        CommonUtils.logInfo("ham_gps_gps","当前设置的 定位 上报间隔(秒)=" + gps_up_interval);
                        CommonUtils.logInfo("ham_gps_gps","当前设置的 定位 上报间隔(转换成毫秒)=" + (gps_up_interval * 1000L));


                        // 最小时间间隔（毫秒）
                        final long minTimeMs = 0L;
                        // With 0 ms and 0 m the provider reports every fix it produces. The
                        // listener form of requestLocationUpdates delivers on the looper of this
                        // main thread.
                        CommonUtils.logInfo("ham_gps_gps","最小时间间隔（毫秒）,minTimeMs="+minTimeMs);



                        // 最小位移距离（米）
                        final float minDistanceMeters = 0.0f;
                        CommonUtils.logInfo("ham_gps_gps","最小位移距离（米）,minDistanceMeters="+minDistanceMeters);



                        // 定位提供者,使用GPS定位,精度高耗电
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTimeMs, minDistanceMeters, gpsListener);
                        CommonUtils.logInfo("ham_gps_gps","请求 GPS 定位更新,provider=" + LocationManager.GPS_PROVIDER + ",minTimeMs=" + minTimeMs + ",minDistanceM=" + " " + minDistanceMeters);

                    }
                }

            }
        } catch (Exception e) {
            // Any failure, including a SecurityException if permission was revoked after the
            // check, is logged. The service keeps running without updates.
            CommonUtils.logError("ham_gps_gps","请求 GPS 定位更新 出错");
            e.printStackTrace();
        }

        return START_NOT_STICKY ;
    }


    /**
     * 销毁定位时停止前台服务、停止服务，
     * 并使用NotificationManager的cancel（int id）方法取消通知栏的显示。
     */
    private void cancelNotice(){
        CommonUtils.logInfo("ham_gps_gps","stopForegroundOfGpsLocation stopSelf,stopForeground(true)");
        stopSelf(NOTIFICATION_ID);
        stopForeground(true);

        // 移除通知（UI界面的）
        NotificationManager NM = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        if(NM!=null){
            // NOTIFICATION_ID is 2555, the same value LocationBaiDuService uses, so this cancel
            // targets that notification ID as well.
            NM.cancel(NOTIFICATION_ID);
        }
    }
}
