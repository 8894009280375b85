/* Stand-in for LocationClient of the Baidu location SDK. Fixes come from Android's LocationManager
 * (GPS when the option opens it, and network), every scanSpan ms (GPS every 1 s with locationNotify),
 * on the main looper; mock fixes are dropped unless the option allows them. A "bd09ll" client gets
 * the point converted by CoordinateConverter (GPS -> BD-09); otherwise WGS-84. The address, when
 * asked for, is GeoCoder's answer. No location permission leaves it stopped. */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class LocationClient {
    static boolean agreed;
    static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    final LocationManager manager;
    final Set<BDAbstractLocationListener> listeners = new CopyOnWriteArraySet<>();
    final LocationListener[] fixes = {this::deliver, this::deliver};
    LocationClientOption option = new LocationClientOption();
    boolean started;

    public static void setAgreePrivacy(boolean agree) {
        agreed = agree;
    }

    public LocationClient(Context context) {
        if (!agreed) throw new IllegalStateException("privacy not agreed");
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
        if (started) {
            stop();
            start();
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        try {
            for (int i = 0; i < 2; i++) {
                if ((i == 1 || option.openGps) && manager.getAllProviders().contains(PROVIDERS[i])) {
                    manager.requestLocationUpdates(PROVIDERS[i], i == 0 && option.locationNotify ? 1000 : option.scanSpan, 0, fixes[i], Looper.getMainLooper());
                }
            }
            started = true;
        } catch (SecurityException e) {
            stop();
        }
    }

    public void stop() {
        for (LocationListener l : fixes) manager.removeUpdates(l);
        started = false;
    }

    void deliver(Location l) {
        if (l.isFromMockProvider() && !option.simulateGps) return;
        LatLng raw = new LatLng(l.getLatitude(), l.getLongitude());
        LatLng bd = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(raw).convert();
        LatLng p = "bd09ll".equalsIgnoreCase(option.coorType) ? bd : raw;
        BDLocation b = new BDLocation();
        b.latitude = p.latitude;
        b.longitude = p.longitude;
        b.coorType = p == raw ? "wgs84" : "bd09ll";
        b.locationWhere = bd == raw ? 0 : 1;
        b.locType = LocationManager.GPS_PROVIDER.equals(l.getProvider()) ? 61 : 161;
        b.radius = l.getAccuracy();
        b.speed = l.getSpeed() * 3.6f;
        b.direction = l.getBearing();
        b.addrStr = option.needAddress ? GeoCoder.newInstance().reverseGeoCode(p) : null;
        for (BDAbstractLocationListener x : listeners) x.onReceiveLocation(b);
    }
}
