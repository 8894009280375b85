package com.baidu.location.f;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;
import android.widget.TextView;

/**
 * API wrappers for Android 10 and 11: each service's startForeground with its notification id and
 * foreground service type, and the text selection handle.
 */
public abstract class n_2 {

    // BleWorkService
    public static void i(Service service, Notification notification) {
        service.startForeground(4397, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
    }

    // LocationBaiDuService
    public static void j(Service service, Notification notification) {
        service.startForeground(2555, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
    }

    // LocationGpsService
    public static void k(Service service, Notification notification) {
        service.startForeground(2555, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
    }

    // LocationNetworkService
    public static void l(Service service, Notification notification) {
        service.startForeground(2555, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
    }

    // TalkService
    public static void m(Service service, Notification notification) {
        service.startForeground(16893, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
    }

    // Hides the text selection handle.
    public static void n(TextView textView) {
        textView.setTextSelectHandle(android.R.color.transparent);
    }
}
