/*
 * Models a server reply holding result, msg, a user id, a count and a list of DeviceStatusItem
 * entries, with Parcelable support. querySuccess checks result alone. count is stored as its own
 * field and is not computed from the list. The list is parcelled as a typed list and rebuilt
 * through DeviceStatusItem.CREATOR.
 */
package com.zenlelio.ham.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.List;

public class DeviceStatus implements Parcelable {

    /**
     * 1成功
     */
    private String result;
    private String msg;
    private String userId;

    /** 设备状态的信息个数 */
    private int count;

    /** 存放所查设备状态信息的集合*/
    private List<DeviceStatusItem> list;

    /** 服务器返回 result == 1 说明查询成功 */
    public boolean querySuccess() {
        // Null-safe: a missing result gives false rather than an exception.
        return "1".equals(result);
    }

    public int getCount() {
        return count;
    }

    public List<DeviceStatusItem> getList() {
        return list;
    }

    public String getMsg() {
        return msg;
    }

    public String getResult() {
        return result;
    }

    public String getUserId() {
        return userId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(List<DeviceStatusItem> list) {
        this.list = list;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public DeviceStatus() {}

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(msg);
        dest.writeString(userId);
        dest.writeInt(count);
        // Written after count. Elements go through DeviceStatusItem.writeToParcel, and a null list
        // comes back as null.
        dest.writeTypedList(list);
    }

    public DeviceStatus(Parcel in) {
        result = in.readString();
        msg = in.readString();
        userId = in.readString();
        count = in.readInt();
        // Must follow the read of count to mirror the write order. The CREATOR rebuilds each
        // element, including its presence-byte fields.
        list = in.createTypedArrayList(DeviceStatusItem.CREATOR);
    }

    public static final Creator<DeviceStatus> CREATOR = new Creator<DeviceStatus>() {
        @Override
        public DeviceStatus createFromParcel(Parcel in) {
            return new DeviceStatus(in);
        }

        @Override
        public DeviceStatus[] newArray(int size) {
            return new DeviceStatus[size];
        }
    };
}
