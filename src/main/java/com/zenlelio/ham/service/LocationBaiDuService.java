package com.zenlelio.ham.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import app.ham.wiring.BaiduLocationListener;
import app.ham.wiring.WorkBinder;
import app.login.PrefixedText;
import app.res.Drawable2;
import app.res.StringResourceIds;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.f.Api29Calls;

import app.util.CommonUtils;

/**
 * Foreground service running one Baidu LocationClient per instance, with updates delivered to
 * myLocationListener.
 */
public class LocationBaiDuService extends Service {
    public LocationClient locationClient = null;  // 声明LocationClient类
    public final PrefixedText dataHolder = new PrefixedText();
    public final WorkBinder binder = new WorkBinder();

    // 前台服务通知ID
    private static final int NOTIFICATION_ID = 2555;
    public Notification notification;//当前通知对象


    @Override
    public IBinder onBind(Intent intent) {
        CommonUtils.logInfo("ham_gps_baidu","onBind() intent="+intent);
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CommonUtils.logInfo("ham_gps_baidu","onCreate() ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CommonUtils.logInfo("ham_gps_baidu","onDestroy() ");
        // 销毁时需要退出定位，及时释放资源，同时防止内存泄漏
        if (locationClient != null) {
            // 退出定位的监听器
            locationClient.unRegisterLocationListener(myLocationListener);
            // 退出定位
            locationClient.stop();
            // 释放资源
            locationClient = null;
        }
        cancelNotice();
    }

    @Override
    public int onStartCommand(Intent intent,int flags,int startId){
        CommonUtils.logInfo("ham_gps_baidu","onStartCommand() "
                +"intent=" + intent
                +" flags=" + flags
                +" startId=" + startId
        );

        // 1、发送通知
        String ChannelID = "ham_location_baidu_id";
        // Fixed channel ID; recreating the channel on each start leaves a single channel.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    ChannelID ,"ham_location_baidu_service" ,
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);//设置通知出现时的闪灯
            channel.setLightColor(Color.RED);
            channel.setShowBadge(true);
            channel.setDescription(getString(StringResourceIds.str_location_service));
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager NM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            channel.setSound(null, new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)//内容声音类型
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)//用途(通知)
                    .build());//静音
            NM.createNotificationChannel(channel);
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
        notification = builder.build();
        // The notification is kept in a field. Only a built notification reaches the foreground or
        // notify branches.
        if(notification != null){

            // API 30+ goes through Api29Calls.startBaiduLocationForeground, 26–29 call startForeground, and below 26 the
            // notification is only posted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Android 11 及以上交由辅助方法启动前台服务
                Api29Calls.startBaiduLocationForeground(this,notification);

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForeground(NOTIFICATION_ID ,notification);
            } else {
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if(manager!=null){
                    manager.notify(NOTIFICATION_ID , this.notification);
                }
            }
        }

        // 2、 定位请求(监听) 之后表现在通知栏，坐标信息刷新
        try {
            //声明LocationClient类
            if (locationClient == null) {
                // Any exception in this block is dropped. If it is thrown before the assignment,
                // locationClient stays null and the start below is skipped.
                LocationClient.setAgreePrivacy(true);
                locationClient = new LocationClient(getApplicationContext());
                // configureClient returns early while locationClient is null, so it must follow
                // the assignment.
                configureClient();
                // 注册监听函数
                locationClient.registerLocationListener(myLocationListener);
            }
        }catch (Exception ignored){
        }

        // The isStarted guard keeps repeat start commands from starting the SDK twice.
        if(locationClient != null && !locationClient.isStarted()) {
            //启动定位SDK
            locationClient.start();
        }

        // The system does not restart the service after its process is killed.
        return START_NOT_STICKY ;
    }


    /**
     * 百度回调监听
     *
     * 监听函数有更新位置的时候异步回调
     */
    public final BaiduLocationListener myLocationListener = new BaiduLocationListener(this, 0);

    /**
     * 配置定位SDK参数
     */
    private void configureClient() {

        // Called before the client exists, this applies no options.
        if(locationClient==null){
            return;
        }
        LocationClientOption option = new LocationClientOption();

        // 设置定位模式：高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);


        // 设置返回经纬度坐标类型
        // bd09ll：百度经纬度坐标；
        option.setCoorType("bd09ll");


        // 设置发起定位请求的间隔，单位ms
        // 定位 上报间隔(秒)
        int gps_up_interval = CommonUtils.getIntPref(30,"gps_up_interval");

        // The preference is in seconds (default 30), giving 30 000 ms. It is passed unchecked: 0
        // or a negative value goes through, and values above 2 147 483 s overflow int.
        option.setScanSpan(gps_up_interval * 1000);
        CommonUtils.logInfo("ham_gps_baidu","option.setScanSpan "+gps_up_interval);


        // 设置使用gps
        option.setOpenGps(true);


        // 设置当GPS有效时按照1S/1次频率输出GPS结果
        option.setLocationNotify(true);


        // 设置是否在stop的时候杀死定位SDK的进程
        option.setIgnoreKillProcess(false);


        // 设置是否收集Crash信息
        option.SetIgnoreCacheException(false);


        // WiFi缓存有效期
        option.setWifiCacheTimeOut(5 * 60 * 1000); // 5分钟，5 * 60 * 1000


        // 设置需要地址信息
        option.setIsNeedAddress(true);


        // 设置使用最新版本逆地址解析
        option.setNeedNewVersionRgc(true);


        // 设置需要地址描述
        option.setIsNeedLocationDescribe(true);


        //设置定位参数
        locationClient.setLocOption(option);

    }


    /**
     * 销毁定位时停止前台服务、停止服务，
     * 并使用NotificationManager的cancel（int id）方法取消通知栏的显示。
     */
    private void cancelNotice(){
        CommonUtils.logInfo("ham_gps_baidu","stopForegroundOfBaiDuLocation stopSelf,stopForeground(true)");
        stopSelf(NOTIFICATION_ID);
        stopForeground(true);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if(manager != null){
            manager.cancel(NOTIFICATION_ID);
        }
    }
}
