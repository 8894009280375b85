/*
 * Carries the device id and group id for a request to enter a group, plus a base url and a full
 * url, as a Parcelable. All four strings are written and read in the same order, so each field
 * lands back in place after unparcelling.
 */
package com.zenlelio.ham.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EnterGroupRequestBody implements Parcelable {

    private String deviceId;
    private String groupId;
    private String baseUrl;
    private String  intactUrl;


    public EnterGroupRequestBody() {}

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getIntactUrl() {
        return intactUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setIntactUrl(String intactUrl) {
        this.intactUrl = intactUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is deviceId, groupId, baseUrl, intactUrl. All four are strings, so a mismatch in
        // the constructor would silently swap values rather than fail.
        dest.writeString(deviceId);
        dest.writeString(groupId);
        dest.writeString(baseUrl);
        dest.writeString(intactUrl);
    }

    public EnterGroupRequestBody(Parcel in) {
        deviceId = in.readString();
        groupId = in.readString();
        baseUrl = in.readString();
        intactUrl = in.readString();
    }

    /**
     * Android locates this by the name CREATOR to rebuild the object from a Parcel.
     */
    public static final Creator<EnterGroupRequestBody> CREATOR = new Creator<EnterGroupRequestBody>() {
        @Override
        public EnterGroupRequestBody createFromParcel(Parcel in) {
            return new EnterGroupRequestBody(in);
        }

        @Override
        public EnterGroupRequestBody[] newArray(int size) {
            return new EnterGroupRequestBody[size];
        }
    };
}
