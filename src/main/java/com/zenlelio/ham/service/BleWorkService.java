package com.zenlelio.ham.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import app.bluetooth.BleConnectionManager;
import app.ham.wiring.ServiceBinder;
import app.res.Drawable2;
import app.res.StringResourceIds;

import com.baidu.location.f.Api29Calls;

import app.util.CommonUtils;

/**
 * Foreground service that keeps a BLE link to the saved device. The link is re-attempted on every
 * start command and torn down, with its notification, on destroy.
 */
public class BleWorkService extends Service {
    /**
     * The same binder instance is handed to every client for the whole life of the service.
     */
    public final ServiceBinder binder = new ServiceBinder(this);
    /**
     * Cached adapter, filled lazily the first time onStartCommand builds the helper.
     */
    public BluetoothAdapter bluetoothAdapter;
    public BleConnectionManager bleHelper = null;

    // 前台服务通知ID
    private static final int NOTIFICATION_ID = 4397;

    @Override
    public IBinder onBind(Intent intent) {
        CommonUtils.logInfo("ham_bleService","onBind,intent=" + intent);
		return binder;
}

    @Override
    public void onCreate() {
        super.onCreate();
        CommonUtils.logInfo("ham_bleService","onCreate()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CommonUtils.logInfo("ham_bleService","onDestroy()");
        //断开连接 GATT 协议
        BluetoothGatt gatt = bleHelper == null ? null : bleHelper.gatt;
        // The gatt field is null when no connection was made, so disconnect is only sent for a
        // live handle. The close and cache-clearing calls below run in either case.
        if (gatt != null) {
            gatt.disconnect();
            CommonUtils.logInfo("ham_bt_ble","disConnectGatt() 断开连接 GATT 协议 ;");
        }
        if (bleHelper != null) {
            //关闭 GATT 协议
            bleHelper.closeMyGatt();
            //清理缓存
            bleHelper.clearDeviceCache();
        }
        //移除前台服务与通知
        cancelNoticeFixed();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CommonUtils.logInfo("ham_bleService","onStartCommand intent="+intent
                +" flags="+flags+" startId="+startId);

        //发送持续工作通知
        sendNoticeFixedWorking(getString(StringResourceIds.str_ble_work_service),
                getString(StringResourceIds.str_for_respond_ble_bluetooth_key_operation));

        // 如果 BleHelper 为空，创建 BleHelper
        if (bleHelper == null) {
            // Reuse an adapter cached by an earlier start, or else ask BluetoothManager. If the
            // manager is absent, adapter stays null and is passed on as is.
            BluetoothAdapter adapter = bluetoothAdapter;
            if (adapter == null) {
                BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
                if (bluetoothManager != null){
                    adapter = bluetoothManager.getAdapter();
                    bluetoothAdapter = adapter;
                }
            }
            // Built once per service instance. Later start commands reuse it, so its saved device
            // and GATT state carry over between starts.
            bleHelper = new BleConnectionManager(this, adapter);
        }
        // 主动重连蓝牙设备 -- 主要逻辑
        BluetoothDevice device = bleHelper.getSavedBluetoothDevice();
        // Runs on every start command, including repeat starts while the service is already
        // running.
        bleHelper.connect(device);

        // The system does not restart the service after its process is killed; only an explicit
        // start brings the BLE link back.
        return START_NOT_STICKY ;
    }


    // 发送前台服务通知，按系统版本选择启动方式
    private void sendNoticeFixedWorking(String title, String content){
        // The package name doubles as the channel ID. Creating a channel with an existing ID
        // updates it, so repeating this on every start still leaves one channel.
        String ChannelID = getPackageName();
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a NotificationManager nothing is built, and the service is never promoted to the
        // foreground.
        if(manager != null){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(
                        ChannelID ,"ham_ble_service",
                        NotificationManager.IMPORTANCE_DEFAULT);
                channel.enableLights(true);//设置通知出现时的闪灯
                channel.setLightColor(Color.RED);
                channel.setShowBadge(true);
                channel.setDescription("Bluetooth device (BLE) working");
                channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                // A null sound URI makes the channel silent. On API 26+ the channel settings, not
                // the builder's, decide sound and lights.
                channel.setSound(null, new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)//内容声音类型
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)//用途(通知)
                        .build());//静音
                manager.createNotificationChannel(channel);
            }
            // Below API 26 the channel ID is ignored, and the builder's priority, defaults and
            // sound apply instead.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this,ChannelID);
            builder.setChannelId(ChannelID);
            builder.setDefaults(Notification.DEFAULT_LIGHTS);//自带 DEFAULT_LIGHTS 闪灯
            builder.setOnlyAlertOnce(true);//标志 只通知一次
            builder.setSound(null);//静音
            builder.setOngoing(true);//常驻通知(粘性,持续) 手动删除不掉
            builder.setContentTitle(title);
            builder.setContentText(content);
            builder.setWhen(System.currentTimeMillis());
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            builder.setSmallIcon(Drawable2.ic_stat_name);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),Drawable2.ic_stat_name);
            builder.setLargeIcon(bitmap);
            Notification notification = builder.build();

            // Three branches by API level: 30+ goes through Api29Calls.startBleForeground, 26–29 call startForeground, and
            // below 26 the notification is only posted, not tied to the service.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                CommonUtils.logInfo("ham_bleService","sendNotificationFixed,"
                        +"(>=android 11 ,R) ,蓝牙BLE按键,FOREGROUND_SERVICE_TYPE_LOCATION");

                // Android 11 及以上交由辅助方法启动前台服务
                Api29Calls.startBleForeground(this,notification);

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CommonUtils.logInfo("ham_bleService","sendNotificationFixed,"
                        +"(>=android 8.0 ,O) ,蓝牙BLE按键,startForeground ");
                startForeground(NOTIFICATION_ID ,notification);
            } else {
                CommonUtils.logInfo("ham_bleService","sendNotificationFixed,"
                        +"(<android 8.0 ,O) ,蓝牙BLE按键,manager.notify ");
                manager.notify(NOTIFICATION_ID,notification);
            }
        }
    }

    /** 移除通知 顺序：stopForeground() --》stopSelf()--》NM.cancel
     *
     * 分别取消了前台服务,服务本身,通知UI
     */
    private void cancelNoticeFixed(){
        // Only 26+ calls stopForeground. The explicit cancel below also removes the notification
        // that notify posted on older versions.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CommonUtils.logInfo("ham_bleService","cancelNoticeFixed 取消前台服务 stopForeground(true)");
            stopForeground(true);
        }
        stopSelf();
        CommonUtils.logInfo("ham_bleService","cancelNoticeFixed stopSelf()");
        NotificationManager NM = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        if(NM!=null){
            //移除通知（UI界面的）
            NM.cancel(NOTIFICATION_ID);
            CommonUtils.logInfo("ham_bleService","cancelNoticeFixed NotificationManager.cancel()");
        }
    }
}
