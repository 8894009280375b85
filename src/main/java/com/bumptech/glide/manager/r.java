package com.bumptech.glide.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;

import com.zenlelio.ham.activity.MapGoogleActivity;

import app.util.CommonUtils;

/**
 * GPS updates for the Google map screen: a is true while updates are requested, b the activity,
 * c its LocationManager and d_3 the listener. The map fragment removes the updates in onStop.
 */
public final class r {
    public boolean a;
    public final MapGoogleActivity b;
    public LocationManager c;
    public final LocationListener d_3;

    public r(MapGoogleActivity activity, LocationListener listener) {
        this.b = activity;
        this.d_3 = listener;
    }

    /**
     * Requests every GPS fix (0 ms, 0 m), as LocationGpsService does. Callers check the location
     * permissions first.
     */
    @SuppressLint("MissingPermission")
    public final void e() {
        if (c == null) {
            c = (LocationManager) b.getSystemService(Context.LOCATION_SERVICE);
        }
        c.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0f, d_3);
        a = true;
        CommonUtils.logInfo("ham_GpsLocationUtil", "请求 GPS 定位更新");
    }
}
