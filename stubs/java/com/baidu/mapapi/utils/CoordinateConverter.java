/* Stand-in for CoordinateConverter of the Baidu map SDK: converts into BD-09 (the map's system).
 * GPS (WGS-84) goes through GCJ-02 by the published GCJ-02 offset formula (Krasovsky ellipsoid),
 * COMMON is GCJ-02 already; GCJ-02 -> BD-09 is the published rotation/shift. Outside China's
 * bounding box the three systems are taken to coincide, so the point comes back unchanged. */
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public final class CoordinateConverter {
    public enum CoordType { GPS, COMMON }

    static final double A = 6378245.0, EE = 0.00669342162296594323, PI = Math.PI, XPI = PI * 3000.0 / 180.0;
    CoordType from;
    LatLng coord;

    public CoordinateConverter from(CoordType from) {
        this.from = from;
        return this;
    }

    public CoordinateConverter coord(LatLng coord) {
        this.coord = coord;
        return this;
    }

    public LatLng convert() {
        double lat = coord.latitude, lng = coord.longitude;
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) return coord;
        if (from == CoordType.GPS) {
            double x = lng - 105.0, y = lat - 35.0, r = Math.toRadians(lat);
            double w = 20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI);
            double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                    + (w + wave(y, 160.0, 320.0)) * 2.0 / 3.0;
            double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                    + (w + wave(x, 150.0, 300.0)) * 2.0 / 3.0;
            double m = 1 - EE * Math.sin(r) * Math.sin(r), sm = Math.sqrt(m);
            lat += dLat * 180.0 / ((A * (1 - EE)) / (m * sm) * PI);
            lng += dLng * 180.0 / (A / sm * Math.cos(r) * PI);
        }
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * XPI);
        double t = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * XPI);
        return new LatLng(z * Math.sin(t) + 0.006, z * Math.cos(t) + 0.0065);
    }

    static double wave(double v, double c12, double c30) {
        return 20.0 * Math.sin(v * PI) + 40.0 * Math.sin(v / 3.0 * PI) + c12 * Math.sin(v / 12.0 * PI) + c30 * Math.sin(v / 30.0 * PI);
    }
}
