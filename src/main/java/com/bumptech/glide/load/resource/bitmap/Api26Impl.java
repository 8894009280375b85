package com.bumptech.glide.load.resource.bitmap;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.time.format.DateTimeFormatter;

/**
 * API wrappers for Android 8 and later: starting a foreground service, and the minute-precision
 * time stamp format of the signed server requests.
 */
public abstract class Api26Impl {

    // BleWorkService from TalkService and BtBleActivity; TalkService from MainActivity; the download services
    public static ComponentName startForegroundService(Context context, Intent intent) {
        return context.startForegroundService(intent);
    }

    // yyyyMMddHHmm, for example 202401311530.
    public static DateTimeFormatter minuteTimestampFormat() {
        return DateTimeFormatter.ofPattern("yyyyMMddHHmm");
    }
}
