/* Stand-in for BDLocation of the Baidu location SDK: one fix as LocationClient reports it. locType
 * 61 is a GPS fix, 161 a network fix; speed is in km/h; locationWhere is 1 inside China (where the
 * point was converted) and 0 outside (plain WGS-84). */
package com.baidu.location;

public final class BDLocation {
    double latitude, longitude;
    int locType, locationWhere;
    String coorType, addrStr;
    float radius, speed, direction;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getLocType() {
        return locType;
    }

    public String getCoorType() {
        return coorType;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public float getRadius() {
        return radius;
    }

    public int getLocationWhere() {
        return locationWhere;
    }

    public float getSpeed() {
        return speed;
    }

    public float getDirection() {
        return direction;
    }
}
