package com.baidu.location.f;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;
import android.widget.TextView;

/**
 * API wrappers for Android 10 and 11: each service's startForeground with its notification id and
 * foreground service type, and the text selection handle.
 */
public abstract class Api29Calls {

    // BleWorkService
    public static void startBleForeground(Service service, Notification notification) {
        service.startForeground(4397, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
    }

    // LocationBaiDuService
    public static void startBaiduLocationForeground(Service service, Notification notification) {
        service.startForeground(2555, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
    }

    // LocationGpsService
    public static void startGpsLocationForeground(Service service, Notification notification) {
        service.startForeground(2555, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
    }

    // LocationNetworkService
    public static void startNetworkLocationForeground(Service service, Notification notification) {
        service.startForeground(2555, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
    }

    // TalkService
    public static void startTalkForeground(Service service, Notification notification) {
        service.startForeground(16893, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
    }

    // Hides the text selection handle.
    public static void hideTextSelectHandle(TextView textView) {
        textView.setTextSelectHandle(android.R.color.transparent);
    }
}
