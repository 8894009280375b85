package com.bumptech.glide.load.resource.bitmap;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.time.format.DateTimeFormatter;

/**
 * API wrappers for Android 8 and later: starting a foreground service, and the minute-precision
 * time stamp format of the signed server requests.
 */
public abstract class o {

    // BleWorkService from TalkService
    public static ComponentName A(Context context, Intent intent) {
        return context.startForegroundService(intent);
    }

    // yyyyMMddHHmm, for example 202401311530.
    public static DateTimeFormatter j() {
        return DateTimeFormatter.ofPattern("yyyyMMddHHmm");
    }

    // BleWorkService from BtBleActivity
    public static ComponentName u(Context context, Intent intent) {
        return context.startForegroundService(intent);
    }

    // TalkService from MainActivity
    public static ComponentName w(Context context, Intent intent) {
        return context.startForegroundService(intent);
    }

    // NewDebugVersionDownLoadService
    public static ComponentName x(Context context, Intent intent) {
        return context.startForegroundService(intent);
    }

    // NewVersionDownLoadService
    public static ComponentName y(Context context, Intent intent) {
        return context.startForegroundService(intent);
    }

    // VersionDownLoadService
    public static ComponentName z(Context context, Intent intent) {
        return context.startForegroundService(intent);
    }
}
