package com.zenlelio.ham.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Foreground service that polls every /dev/input/event* node for a key-down and broadcasts the
 * path that produced it. It loops until running is cleared.
 */
public class KeyDetectionService extends Service {
    /**
     * Written by onStartCommand and onDestroy, and read by the worker thread only between device
     * scans.
     */
    public volatile boolean running = false;
    public Thread detectThread;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // 增强跨版本兼容性
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    "KeyDetectionChannel", "电键检测服务",
                    NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class)
                    .createNotificationChannel(channel);
        }

        // Below O the notification is built without a channel.
        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = new Notification.Builder(this, "KeyDetectionChannel")
                    .setContentTitle("电键检测中")
                    .setContentText("请按下DJG-K4电键")
                    .setSmallIcon(android.R.drawable.ic_dialog_info)
                    .build();
        } else {
            notification = new Notification.Builder(this)
                    .setContentTitle("电键检测中")
                    .setContentText("请按下DJG-K4电键")
                    .setSmallIcon(android.R.drawable.ic_dialog_info)
                    .build();
        }
        startForeground(1, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (detectThread != null && detectThread.isAlive()) {
            return START_NOT_STICKY;
        }
        running = true;
        // A start command creates and starts a new thread only when none is alive.
        detectThread = new Thread(() -> {
            while (running) {
                // 实现电键检测逻辑
                ArrayList<String> allPaths = listInputDevices();
                for (String eventPath : allPaths) {// 扫描全部输入设备
                    // After a hit the scan restarts from a fresh device list, so one device can be
                    // reported again on each later key-down.
                    if (detectKeyEvent(eventPath)) {
                        broadcastDeviceDetected(eventPath, true);
                        break;
                    }
                }
            }
        });
        detectThread.start();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        running = false;
        if (detectThread != null && detectThread.isAlive()) {
            // SystemClock.sleep ignores interrupts, so the thread ends only after its current read
            // window finishes and it next checks running.
            detectThread.interrupt();
        }
        super.onDestroy();
    }

    /**
     * 在 500ms 内监听输入设备的按键按下事件
     */
    public static boolean detectKeyEvent(String eventPath) {
        // Each call opens the node afresh. A missing or unreadable node throws, is logged, and
        // counts as no key.
        try (FileInputStream fis = new FileInputStream(eventPath)) {
            byte[] buffer = new byte[16]; // 事件结构体大小（input_event 结构体为 16 字节）
            long startTime = SystemClock.uptimeMillis();
            // 设置超时检测
            while (SystemClock.uptimeMillis() - startTime < 500) { // 500ms 超时
                // 读取事件时增加超时机制
                if (fis.available() >= buffer.length) {
                    // A short read discards what was read, and the loop keeps waiting.
                    if (fis.read(buffer) == buffer.length) {
                        // 检查是否是按键按下事件
                        // 16 字节事件结构：
                        // [0-3] time (秒)
                        // [4-7] time (微秒)
                        // [8-9] type (EV_KEY=1)
                        // [10-11] code (按键码)
                        // [12-15] value (1=按下, 0=释放)

                        // 解析事件结构
                        short type = 0;
                        // Little-endian: bytes 01 00 at offsets 8–9 give type 1.
                        for (int i = 0; i < 2; i++) {
                            type |= (short) ((buffer[8 + i] & 0xFF) << (8 * i));
                        }

                        short code = 0;
                        // Bytes 12–15 are shifted by 0, 8, 16 and 24, but the short cast keeps 16
                        // bits, so only bytes 12–13 decide code. For example, 01 00 00 00 gives 1.
                        for (int i = 0; i < 4; i++) {
                            code |= (short) ((buffer[12 + i] & 0xFF) << (8 * i));
                        }

                        if (type == 1 && code == 1 ) { // 按下事件
                            SystemClock.sleep(50);// 消抖
                            return true;
                        }
                    }
                }
                // With 10 ms steps, one call makes at most about 50 checks before its 500 ms
                // window closes.
                SystemClock.sleep(10); // 避免CPU占用过高
            }
        } catch (IOException e) {
            Log.d(KeyDetectionService.class.getSimpleName(), "无法访问 " + eventPath + ": " + e.getMessage());
        }
        // Also reached when the window ends without a match.
        return false;
    }


    /**
     * 输入设备扫描（/dev/input/event*）
     * @return 输入设备路径列表
     */
    public static ArrayList<String> listInputDevices() {
        // Only entries whose names start with "event" are kept. Order follows listFiles and is not
        // sorted.
        ArrayList<String> activeDevices = new ArrayList<>();
        File dir = new File("/dev/input");
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            // listFiles returns null on an I/O error or denied access; the empty list is returned
            // then.
            if (files == null) return activeDevices;
            for (File file : files) {
                if (!file.getName().startsWith("event")) continue;

                String path = file.getAbsolutePath();
                activeDevices.add(path);
            }
        } else {
            Log.e(KeyDetectionService.class.getSimpleName(), "/dev/input 目录不存在");
        }
        return activeDevices;
    }

    /**
     *  发送设备检测结果广播
     * @param devicePath 设备路径
     * @param isValid 是否有效
     */
    public final void broadcastDeviceDetected(String devicePath, boolean isValid) {
        // 1.创建包含设备信息的意图
        Intent intent = new Intent(ACTION_DEVICE_DETECTED);
        // 2.添加数据
        if (devicePath == null){
            // A null path is replaced by fixed text, so receivers always get a non-null
            // device_path.
            devicePath = "未找到有效设备";
        }
        intent.putExtra("device_path", devicePath);
        intent.putExtra("is_valid", isValid);
        // 3.发送广播
        sendBroadcast(intent);
    }

    // 定义广播动作常量
    private static final String ACTION_DEVICE_DETECTED =
            "com.radio.morsekeydetector.DEVICE_DETECTED";
}
