package com.bumptech.glide.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;

import com.zenlelio.ham.activity.MapGoogleActivity;

import app.util.CommonUtils;

/**
 * GPS updates for the Google map screen: updating is true while updates are requested, then the
 * activity, its LocationManager and the listener. The map fragment removes the updates in onStop.
 */
public final class GpsLocationUtil {
    public boolean updating;
    public final MapGoogleActivity activity;
    public LocationManager locationManager;
    public final LocationListener listener;

    public GpsLocationUtil(MapGoogleActivity activity, LocationListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Requests every GPS fix (0 ms, 0 m), as LocationGpsService does. Callers check the location
     * permissions first.
     */
    @SuppressLint("MissingPermission")
    public final void startUpdates() {
        if (locationManager == null) {
            locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        }
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0f, listener);
        updating = true;
        CommonUtils.logInfo("ham_GpsLocationUtil", "请求 GPS 定位更新");
    }
}
