/*
 * Carries a user record plus the result and msg of the request that returned it. Beyond UserInfo's
 * profile it adds avatar, device, battery, signal, priority, status, work and last-active fields,
 * and it moves between Android components as a Parcelable. Fields are filled through setters after
 * the no-argument constructor, or restored by the Parcel constructor; nothing is computed or
 * validated. writeToParcel and the Parcel constructor form one fixed sequence of twenty-seven
 * entries, so the two must be edited together. Unlike UserInfo, it keeps coordinates as primitive
 * floats and offers no success check and no flag constants.
 */
package com.zenlelio.ham.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class UserInfoV2 implements Parcelable {
    /**
     * Returned as stored; nothing here interprets it, so callers compare the value themselves.
     */
    private String result;
    private String msg;
    private String userId;
    private String userName;
    private String callSign;
    private int serverId;
    /**
     * A plain int with no constants in this class; whatever the setter or parcel supplies is kept
     * unchanged.
     */
    private int callSignVerified;
    private String avatarUrl;
    private String email;
    private String signature;
    private String contactInfo;
    /**
     * Like callSignVerified and aboutMePublic, this is an unchecked int copied straight through
     * the parcel.
     */
    private int contactInfoPublic;
    private String aboutMe;
    private int aboutMePublic;
    private String countryCode;
    /**
     * Primitive float, so a record without coordinates reads as 0.0 for both longitude and
     * latitude and cannot be told apart from a real point at 0,0. The parcel also carries no
     * presence byte for them.
     */
    private float longitude;
    private float latitude;
    private String address;
    private String deviceBrand;
    private String deviceModel;
    private String deviceType;
    /**
     * deviceBattery, signalStrength, priority and status are unchecked ints; the setters accept
     * any value, including negatives.
     */
    private int deviceBattery;
    private int signalStrength;
    private int priority;
    private int status;
    private String workInfo;
    /**
     * Kept as an unparsed String; no date or time handling happens in this class.
     */
    private String lastActive;

    public UserInfoV2() {
    }

    public String getAboutMe() {
        return aboutMe;
    }

    public int getAboutMePublic() {
        return aboutMePublic;
    }

    public String getAddress() {
        return address;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getCallSign() {
        return callSign;
    }

    public int getCallSignVerified() {
        return callSignVerified;
    }

    public String getContactInfo() {
        return contactInfo;
    }

    public int getContactInfoPublic() {
        return contactInfoPublic;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public int getDeviceBattery() {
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

    public String getEmail() {
        return email;
    }

    public String getLastActive() {
        return lastActive;
    }

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public String getMsg() {
        return msg;
    }

    public int getPriority() {
        return priority;
    }

    public String getResult() {
        return result;
    }

    public int getServerId() {
        return serverId;
    }

    public int getSignalStrength() {
        return signalStrength;
    }

    public String getSignature() {
        return signature;
    }

    public int getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getWorkInfo() {
        return workInfo;
    }

    public void setAboutMe(String aboutMe) {
        this.aboutMe = aboutMe;
    }

    public void setAboutMePublic(int aboutMePublic) {
        this.aboutMePublic = aboutMePublic;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setCallSign(String callSign) {
        this.callSign = callSign;
    }

    public void setCallSignVerified(int callSignVerified) {
        this.callSignVerified = callSignVerified;
    }

    public void setContactInfo(String contactInfo) {
        this.contactInfo = contactInfo;
    }

    public void setContactInfoPublic(int contactInfoPublic) {
        this.contactInfoPublic = contactInfoPublic;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDeviceBattery(int deviceBattery) {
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

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLastActive(String lastActive) {
        this.lastActive = lastActive;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public void setSignalStrength(int signalStrength) {
        this.signalStrength = signalStrength;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWorkInfo(String workInfo) {
        this.workInfo = workInfo;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written, only strings and numbers.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // All 27 fields are written in declaration order. The Parcel constructor reads them back
        // by position, so a mismatch in order or type shifts every later field.
        dest.writeString(result);
        dest.writeString(msg);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(callSign);
        dest.writeInt(serverId);
        dest.writeInt(callSignVerified);
        dest.writeString(avatarUrl);
        dest.writeString(email);
        dest.writeString(signature);
        dest.writeString(contactInfo);
        dest.writeInt(contactInfoPublic);
        dest.writeString(aboutMe);
        dest.writeInt(aboutMePublic);
        dest.writeString(countryCode);
        // The floats go out raw with no null marker, unlike the flagged doubles in UserInfo.
        dest.writeFloat(longitude);
        dest.writeFloat(latitude);
        dest.writeString(address);
        dest.writeString(deviceBrand);
        dest.writeString(deviceModel);
        dest.writeString(deviceType);
        dest.writeInt(deviceBattery);
        dest.writeInt(signalStrength);
        dest.writeInt(priority);
        dest.writeInt(status);
        dest.writeString(workInfo);
        dest.writeString(lastActive);
    }

    public UserInfoV2(Parcel in) {
        // Reads the same sequence as writeToParcel. For example, serverId must be read with
        // readInt right after callSign, since the parcel holds no names to match by.
        result = in.readString();
        msg = in.readString();
        userId = in.readString();
        userName = in.readString();
        callSign = in.readString();
        serverId = in.readInt();
        callSignVerified = in.readInt();
        avatarUrl = in.readString();
        email = in.readString();
        signature = in.readString();
        contactInfo = in.readString();
        contactInfoPublic = in.readInt();
        aboutMe = in.readString();
        aboutMePublic = in.readInt();
        countryCode = in.readString();
        longitude = in.readFloat();
        latitude = in.readFloat();
        address = in.readString();
        deviceBrand = in.readString();
        deviceModel = in.readString();
        deviceType = in.readString();
        deviceBattery = in.readInt();
        signalStrength = in.readInt();
        priority = in.readInt();
        status = in.readInt();
        workInfo = in.readString();
        lastActive = in.readString();
    }

    /**
     * The framework looks this up under the name CREATOR; newArray returns an array of the
     * requested size filled with nulls.
     */
    public static final Parcelable.Creator<UserInfoV2> CREATOR = new Parcelable.Creator<UserInfoV2>() {
        @Override
        public UserInfoV2 createFromParcel(Parcel source) {
            return new UserInfoV2(source);
        }

        @Override
        public UserInfoV2[] newArray(int size) {
            return new UserInfoV2[size];
        }
    };
}
