/*
 * Plain holder for one position report: latitude and longitude as doubles, plus strings for
 * coordinate type, source type, number and time. It is not Parcelable. The getters and setters
 * store and return values without conversion or range checks.
 */
package com.zenlelio.ham.bean;

public class GpsUp {
    private String coorTypeStr;
    private String fromTypeStr;
    /**
     * Defaults to 0.0 until set, so an unset report reads as latitude 0, longitude 0 rather than
     * as missing.
     */
    private double lat;
    private double lng;
    private String myNum;
    private String timeStr;

    public String getCoorTypeStr() {
        return coorTypeStr;
    }

    public String getFromTypeStr() {
        return fromTypeStr;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getMyNum() {
        return myNum;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setCoorTypeStr(String coorTypeStr) {
        this.coorTypeStr = coorTypeStr;
    }

    public void setFromTypeStr(String fromTypeStr) {
        this.fromTypeStr = fromTypeStr;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setMyNum(String myNum) {
        this.myNum = myNum;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }
}
