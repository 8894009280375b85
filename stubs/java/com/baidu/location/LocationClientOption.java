/* Stand-in for LocationClientOption of the Baidu location SDK: what LocationClient acts on (GPS on or
 * off, interval, 1 s GPS fixes, coordinate type, address, mock fixes). High accuracy, the one mode
 * the app asks for, uses GPS and network. The vendor's own process, crash-report, Wi-Fi cache, address
 * version and description settings have nothing to act on here and are taken without effect. */
package com.baidu.location;

public final class LocationClientOption {
    public enum LocationMode { Hight_Accuracy }

    String coorType;
    int scanSpan;
    boolean openGps, locationNotify, needAddress, simulateGps;

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public String getCoorType() {
        return coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setLocationNotify(boolean notify) {
        locationNotify = notify;
    }

    public void setIsNeedAddress(boolean need) {
        needAddress = need;
    }

    public void setEnableSimulateGps(boolean enable) {
        simulateGps = enable;
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setWifiCacheTimeOut(int millis) {
    }

    public void setNeedNewVersionRgc(boolean need) {
    }

    public void setIsNeedLocationDescribe(boolean need) {
    }
}
