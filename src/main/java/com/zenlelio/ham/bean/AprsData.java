/*
 * Carries a server host and port, a call sign with its passcode, a position (latitude, longitude,
 * altitude), a long time value, free extra text and a Locale. Callers fill it through the setters
 * and read it through the getters. writeToParcel and the Parcel constructor move the server, port,
 * call sign, passcode, coordinates, time, altitude and extra text through an Android Parcel, so
 * the object can be handed between components.
 */
package com.zenlelio.ham.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.Locale;

public class AprsData implements Parcelable {
    private String server;
    private int port;
    private String callSign;
    private String passcode;
    /**
     * Latitude and longitude are plain doubles; neither the setters nor the parcel code check
     * their range.
     */
    private double latitude;
    private double longitude;
    private double altitude;
    /**
     * A raw long; the code here gives it no unit and does no conversion.
     */
    private long time;
    private String extraInfo;
    private Locale locale;

    public double getAltitude() {
        return altitude;
    }

    public String getCallSign() {
        return callSign;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public double getLatitude() {
        return latitude;
    }

    public Locale getLocale() {
        return locale;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getPasscode() {
        return passcode;
    }

    public int getPort() {
        return port;
    }

    public String getServer() {
        return server;
    }

    public long getTime() {
        return time;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setCallSign(String callSign) {
        this.callSign = callSign;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPasscode(String passcode) {
        this.passcode = passcode;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public AprsData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(this.server);
        dest.writeInt(this.port);
        dest.writeString(this.callSign);
        dest.writeString(this.passcode);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeLong(this.time);
        dest.writeDouble(this.altitude);
        dest.writeString(this.extraInfo);
    }

    /**
     * Mirrors writeToParcel field for field. A long and a double both take eight bytes, so
     * swapping the time and altitude reads would raise no error and would silently reinterpret the
     * bits of each value as the other type.
     */
    public AprsData(Parcel in) {
        this.server = in.readString();
        this.port = in.readInt();
        this.callSign = in.readString();
        this.passcode = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.time = in.readLong();
        this.altitude = in.readDouble();
        this.extraInfo = in.readString();
    }

    /**
     * Required by Parcelable; createFromParcel delegates to the Parcel constructor, and newArray
     * only allocates an empty array of the requested size.
     */
    public static final Creator<AprsData> CREATOR = new Creator<AprsData>() {
        @Override
        public AprsData createFromParcel(Parcel source) {
            return new AprsData(source);
        }

        @Override
        public AprsData[] newArray(int size) {
            return new AprsData[size];
        }
    };
}
