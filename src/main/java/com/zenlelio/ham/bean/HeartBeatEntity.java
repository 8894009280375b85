/*
 * Holds an event string and an integer length and passes them between components as an Android
 * Parcelable. The string is written before the int and read back in that order.
 */
package com.zenlelio.ham.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HeartBeatEntity implements Parcelable {

    /**
     * The capitalised field names are kept as declared. The setters assign them without "this"
     * because the lowercase parameters do not shadow them.
     */
    private String Event;
    private int TmLen;


    public HeartBeatEntity() {

    }

    public String getEvent() {
        return Event;
    }

    public int getTmLen() {
        return TmLen;
    }

    public void setEvent(String event) {
        Event = event;
    }

    public void setTmLen(int tmLen) {
        TmLen = tmLen;
    }

    /**
     * Reads the event string, then the int, matching writeToParcel.
     */
    public HeartBeatEntity(Parcel in) {
        Event = in.readString();
        TmLen = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Event);
        dest.writeInt(TmLen);
    }

    public static final Creator<HeartBeatEntity> CREATOR = new Creator<HeartBeatEntity>() {
        @Override
        public HeartBeatEntity createFromParcel(Parcel in) {
            return new HeartBeatEntity(in);
        }

        @Override
        public HeartBeatEntity[] newArray(int size) {
            return new HeartBeatEntity[size];
        }
    };
}
