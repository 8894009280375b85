/*
 * Pairs a tot name with a picked flag and moves both through an Android Parcel in a fixed order.
 */
package com.zenlelio.ham.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * tot 时间bean
 */
public class TotBean implements Parcelable {

    private boolean hasPicked;//是否选中
    private String totTimeName;//tot 名称


    public String getTotTimeName() {
        return totTimeName;
    }

    public boolean isHasPicked() {
        return hasPicked;
    }

    public void setHasPicked(boolean hasPicked) {
        this.hasPicked = hasPicked;
    }

    public void setTotTimeName(String totTimeName) {
        this.totTimeName = totTimeName;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is written as byte 1 or 0, before the name, and the Parcel constructor reads in
        // that same order.
        dest.writeByte(this.hasPicked ? (byte) 1 : (byte) 0);
        dest.writeString(this.totTimeName);
    }

    /**
     * Starts unpicked, with a null name.
     */
    public TotBean() {
    }

    public TotBean(Parcel in) {
        // Any non-zero byte reads as true; only an exact 0 gives false.
        this.hasPicked = in.readByte() != 0;
        this.totTimeName = in.readString();
    }

    public static final Parcelable.Creator<TotBean> CREATOR = new Parcelable.Creator<TotBean>() {
        @Override
        public TotBean createFromParcel(Parcel source) {
            return new TotBean(source);
        }

        @Override
        public TotBean[] newArray(int size) {
            return new TotBean[size];
        }
    };
}
