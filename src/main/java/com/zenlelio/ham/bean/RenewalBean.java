/*
 * Parcelable wrapper around a single int gcode, which is the only value writeToParcel writes and
 * the Parcel constructor reads, so the object can pass between Android components.
 */
package com.zenlelio.ham.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class RenewalBean implements Parcelable {

    private int gcode;

    /**
     * With this constructor gcode stays 0 until setGcode is called.
     */
    public RenewalBean() {
    }

    public int getGcode() {
        return gcode;
    }

    public void setGcode(int gcode) {
        this.gcode = gcode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(this.gcode);
    }

    public RenewalBean(Parcel in) {
        this.gcode = in.readInt();
    }

    public static final Creator<RenewalBean> CREATOR = new Creator<RenewalBean>() {
        @Override
        public RenewalBean createFromParcel(Parcel source) {
            return new RenewalBean(source);
        }

        @Override
        public RenewalBean[] newArray(int size) {
            return new RenewalBean[size];
        }
    };
}
