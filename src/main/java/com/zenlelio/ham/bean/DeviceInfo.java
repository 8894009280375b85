/*
 * Models a device record returned by the server: the reply's result and msg, plus the user id,
 * brand, model, type, signal strength, battery level and activity timestamps, with Parcelable
 * support. querySuccess reads only result. Signal strength and battery are nullable Integer
 * values, so the parcel stores a presence byte before each one. writeToParcel and the Parcel
 * constructor must keep the same field order and the same flag handling.
 */
package com.zenlelio.ham.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * 设备信息，相较于 DeviceStatus 字段较多
 */
public class DeviceInfo implements Parcelable {

    // 设备类型定义
    public static final String DEVICE_TYPE_CAT1 = "CAT1", DEVICE_TYPE_ANDROID = "Android", DEVICE_TYPE_IOS = "iOS";

    /** 未知设备电量 */
    public static final int DEVICE_BATTERY_UNKNOWN = -1;

    /** 初始设备信号强度值 */
    public static final int SIGNAL_STRENGTH_UNKNOWN = -150;

    /**
     * Server reply status and message. result is the value that querySuccess tests.
     */
    private String result, msg;

    /** 用户id */
    private String userId;

    /** 设备厂商 */
    private String deviceBrand;

    /** 设备型号 */
    private String deviceModel;

    /** 设备类型 */
    private String  deviceType;

    /** 设备信号强度 */
    private Integer signalStrength;

    /** 设备电池电量 */
    private Integer deviceBattery;

    /** 设备最后活跃在线时间 */
    private String lastActive;

    /** 设备更新时间 */
    private String updatedAt;

    /** 服务器返回 result == 1 说明查询成功 */
    public boolean querySuccess() {
        // Comparing from the literal side makes a null result return false instead of throwing.
        // Only the exact string "1" counts, so "01" or " 1" also fail.
        return "1".equals(result);
    }

    public Integer getDeviceBattery() {
        return deviceBattery;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getLastActive() {
        return lastActive;
    }

    public String getMsg() {
        return msg;
    }

    public String getResult() {
        return result;
    }

    public Integer getSignalStrength() {
        return signalStrength;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getUserId() {
        return userId;
    }

    public void setDeviceBattery(Integer deviceBattery) {
        this.deviceBattery = deviceBattery;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setLastActive(String lastActive) {
        this.lastActive = lastActive;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setSignalStrength(Integer signalStrength) {
        this.signalStrength = signalStrength;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public DeviceInfo() {
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Fixed order is result, msg, userId, deviceBrand, deviceModel, deviceType,
        // signalStrength, deviceBattery, lastActive, updatedAt.
        dest.writeString(result);
        dest.writeString(msg);
        dest.writeString(userId);
        dest.writeString(deviceBrand);
        dest.writeString(deviceModel);
        dest.writeString(deviceType);
        // Parcel.writeInt cannot hold null, so a byte 0 marks a missing value and nothing follows
        // it. Otherwise byte 1 is followed by the int; for example, a strength of -85 writes 1 and
        // then -85.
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
            // A non-null battery, including DEVICE_BATTERY_UNKNOWN (-1), is stored as flag 1
            // followed by the int.
            dest.writeInt(deviceBattery);
        }
        dest.writeString(lastActive);
        dest.writeString(updatedAt);
    }

    public DeviceInfo(Parcel in) {
        result = in.readString();
        msg = in.readString();
        userId = in.readString();
        deviceBrand = in.readString();
        deviceModel = in.readString();
        deviceType = in.readString();
        // Reads the presence byte first. A 0 means the writer skipped the int, so reading one
        // anyway would shift every later field.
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
     * Named CREATOR because Android finds it by that name when unparcelling DeviceInfo.
     */
    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel in) {
            return new DeviceInfo(in);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };
}
