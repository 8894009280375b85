/*
 * Holds one device status entry: an id, nullable signal strength and battery values, and
 * last-active and update timestamps as strings, with Parcelable support. DeviceStatus uses this
 * CREATOR to rebuild its list, so the byte layout here is also part of that list's layout.
 */
package com.zenlelio.ham.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 返回设备状态
 */
public class DeviceStatusItem implements Parcelable {

    /**
     * Primitive, so it always parcels as a plain int with no presence byte.
     */
    private int id;

    /** 设备信号强度 */
    private Integer signalStrength;

    /** 设备电池电量 */
    private Integer deviceBattery;

    /** 设备最后活跃在线时间 */
    private String lastActive;

    /** 设备更新时间 */
    private String updatedAt;

    public Integer getDeviceBattery() {
        return deviceBattery;
    }

    public int getId() {
        return id;
    }

    public String getLastActive() {
        return lastActive;
    }

    public Integer getSignalStrength() {
        return signalStrength;
    }

    public void setDeviceBattery(Integer deviceBattery) {
        this.deviceBattery = deviceBattery;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastActive(String lastActive) {
        this.lastActive = lastActive;
    }

    public void setSignalStrength(Integer signalStrength) {
        this.signalStrength = signalStrength;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public DeviceStatusItem() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        // Each Integer gets a flag byte: 0 for null with no int after it, or 1 followed by the
        // value. For example, battery 80 writes 1 then 80, while a null battery writes only 0.
        if (signalStrength == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(signalStrength);
        }
        if (deviceBattery == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(deviceBattery);
        }
        dest.writeString(lastActive);
        dest.writeString(updatedAt);
    }

    public DeviceStatusItem(Parcel in) {
        id = in.readInt();
        // Flags are read in the order they were written, signal strength before battery. Skipping
        // a flag check would misalign lastActive and updatedAt.
        if (in.readByte() == 0) {
            signalStrength = null;
        } else {
            signalStrength = in.readInt();
        }
        if (in.readByte() == 0) {
            deviceBattery = null;
        } else {
            deviceBattery = in.readInt();
        }
        lastActive = in.readString();
        updatedAt = in.readString();
    }

    /**
     * Used by DeviceStatus through createTypedArrayList to rebuild each list element.
     */
    public static final Creator<DeviceStatusItem> CREATOR = new Creator<DeviceStatusItem>() {
        @Override
        public DeviceStatusItem createFromParcel(Parcel in) {
            return new DeviceStatusItem(in);
        }

        @Override
        public DeviceStatusItem[] newArray(int size) {
            return new DeviceStatusItem[size];
        }
    };
}
