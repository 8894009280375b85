/* Stand-in for DistanceUtil of the Baidu map SDK: great-circle (haversine) distance in metres on
 * the mean Earth sphere; -1 when a point is missing. */
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public final class DistanceUtil {
    public static double getDistance(LatLng a, LatLng b) {
        if (a == null || b == null) return -1;
        double f1 = Math.toRadians(a.latitude), f2 = Math.toRadians(b.latitude);
        double h = Math.pow(Math.sin((f2 - f1) / 2), 2)
                + Math.cos(f1) * Math.cos(f2) * Math.pow(Math.sin(Math.toRadians(b.longitude - a.longitude) / 2), 2);
        return 2 * 6371008.8 * Math.asin(Math.sqrt(h));
    }
}
