/*
 * Groups a drawable resource id with a protocol name and an alias name, and makes the trio
 * Parcelable. writeToParcel and the Parcel constructor move the three fields in one fixed order.
 */
package com.zenlelio.ham.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BleDeviceBean implements Parcelable {
    /**
     * An int passed through the parcel as is; this class never checks that it names an existing
     * drawable.
     */
    private int drawableId;
    private String protocolName;
    private String aliaName;

    public String getAliaName() {
        return aliaName;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public String getProtocolName() {
        return protocolName;
    }

    public void setAliaName(String aliaName) {
        this.aliaName = aliaName;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public void setProtocolName(String protocolName) {
        this.protocolName = protocolName;
    }

    public BleDeviceBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int goes first, then protocolName, then aliaName; the reading constructor must
        // follow the same sequence.
        dest.writeInt(this.drawableId);
        dest.writeString(this.protocolName);
        dest.writeString(this.aliaName);
    }

    /**
     * The two strings are read in write order. Swapping them would exchange protocol and alias
     * names without any error.
     */
    public BleDeviceBean(Parcel in) {
        this.drawableId = in.readInt();
        this.protocolName = in.readString();
        this.aliaName = in.readString();
    }

    /**
     * createFromParcel forwards to the Parcel constructor; newArray only sizes an empty array.
     */
    public static final Parcelable.Creator<BleDeviceBean> CREATOR = new Parcelable.Creator<BleDeviceBean>() {
        @Override
        public BleDeviceBean createFromParcel(Parcel source) {
            return new BleDeviceBean(source);
        }

        @Override
        public BleDeviceBean[] newArray(int size) {
            return new BleDeviceBean[size];
        }
    };
}
