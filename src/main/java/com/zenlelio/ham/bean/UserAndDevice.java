/*
 * Holds the answer to a user-and-device query: a result code and message, the user's profile
 * (name, callsign, location, contact details and visibility settings) and the device's brand,
 * model, type, signal, battery and last-active value. querySuccess turns the result code into a
 * boolean. writeToParcel and the Parcel constructor move all 25 fields in one fixed order, and the
 * four boxed number fields travel behind a presence byte so null survives the round trip. CREATOR
 * hands that constructor to the platform.
 */
package com.zenlelio.ham.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * 用户设备信息 bean
 */
public class UserAndDevice implements Parcelable {

    private String result;  // 查询结果： 1：查询成功，否则，查询失败
    private String msg;
    private String userId;
    private String name;
    private String callsign;
    private int mcSrvId;
    private String countryCode;
    private String country;
    private String city;
    private Double longitude;  // 经度
    private Double latitude;  // 纬度
    private String address;
    private String signature;
    private String aboutMe;
    /**
     * aboutMePublic, isCallsignCertified and contactPublic are plain ints that default to 0, so an
     * unset value cannot be told apart from an explicit 0.
     */
    private int aboutMePublic;
    private String email;
    private int isCallsignCertified;
    private String contactInfo;
    private int contactPublic;
    private String deviceBrand;
    private String deviceModel;
    private String deviceType;
    /**
     * Boxed so an unknown reading stays null instead of 0; the parcel code keeps that difference
     * with a presence byte.
     */
    private Integer signalStrength;
    private Integer deviceBattery;
    /**
     * Kept as the raw string; no conversion to a time happens here.
     */
    private String lastActive;

    public String getAboutMe() {
        return aboutMe;
    }

    public int getAboutMePublic() {
        return aboutMePublic;
    }

    public String getAddress() {
        return address;
    }

    public String getCallsign() {
        return callsign;
    }

    public String getCity() {
        return city;
    }

    public String getContactInfo() {
        return contactInfo;
    }

    public int getContactPublic() {
        return contactPublic;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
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

    public String getEmail() {
        return email;
    }

    public int getIsCallsignCertified() {
        return isCallsignCertified;
    }

    public String getLastActive() {
        return lastActive;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public int getMcSrvId() {
        return mcSrvId;
    }

    public String getMsg() {
        return msg;
    }

    public String getName() {
        return name;
    }

    public String getResult() {
        return result;
    }

    public Integer getSignalStrength() {
        return signalStrength;
    }

    public String getSignature() {
        return signature;
    }

    public String getUserId() {
        return userId;
    }


    public boolean querySuccess(){
        // The constant is on the left, so a null result gives false instead of a
        // NullPointerException; only the exact string "1" counts, so "01" or " 1" means failure.
        return "1".equals(result);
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

    public void setCallsign(String callsign) {
        this.callsign = callsign;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setContactInfo(String contactInfo) {
        this.contactInfo = contactInfo;
    }

    public void setContactPublic(int contactPublic) {
        this.contactPublic = contactPublic;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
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

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIsCallsignCertified(int isCallsignCertified) {
        this.isCallsignCertified = isCallsignCertified;
    }

    public void setLastActive(String lastActive) {
        this.lastActive = lastActive;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setMcSrvId(int mcSrvId) {
        this.mcSrvId = mcSrvId;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setSignalStrength(Integer signalStrength) {
        this.signalStrength = signalStrength;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Nullable numbers get a one-byte flag, followed by the value only when it is present;
        // e.g. a longitude of 116.4 writes 1 and then the double, while a null latitude writes
        // just 0. The reader depends on this layout, so each write here has a matching read at the
        // same place in the Parcel constructor.
        dest.writeString(this.result);
        dest.writeString(this.msg);
        dest.writeString(this.userId);
        dest.writeString(this.name);
        dest.writeString(this.callsign);
        dest.writeInt(this.mcSrvId);
        dest.writeString(this.countryCode);
        dest.writeString(this.country);
        dest.writeString(this.city);
        if (this.longitude == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(this.longitude);
        }
        if (this.latitude == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(this.latitude);
        }
        dest.writeString(this.address);
        dest.writeString(this.signature);
        dest.writeString(this.aboutMe);
        dest.writeInt(this.aboutMePublic);
        dest.writeString(this.email);
        dest.writeInt(this.isCallsignCertified);
        dest.writeString(this.contactInfo);
        dest.writeInt(this.contactPublic);
        dest.writeString(this.deviceBrand);
        dest.writeString(this.deviceModel);
        dest.writeString(this.deviceType);
        // The same flag scheme covers the two boxed ints.
        if (this.signalStrength == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.signalStrength);
        }
        if (this.deviceBattery == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.deviceBattery);
        }
        // lastActive is the last item; a new field must go in at the same relative place in both
        // this method and the Parcel constructor.
        dest.writeString(this.lastActive);
    }

    /**
     * Leaves strings and boxed numbers null and the int fields at 0.
     */
    public UserAndDevice() {
    }

    public UserAndDevice(Parcel in) {
        // Reads in exactly the write order; each flag other than 0 pulls the value that follows
        // it.
        this.result = in.readString();
        this.msg = in.readString();
        this.userId = in.readString();
        this.name = in.readString();
        this.callsign = in.readString();
        this.mcSrvId = in.readInt();
        this.countryCode = in.readString();
        this.country = in.readString();
        this.city = in.readString();
        // A 0 flag means no double follows, so the next read moves on to the latitude flag.
        if (in.readByte() == 0) {
            this.longitude = null;
        } else {
            this.longitude = in.readDouble();
        }
        if (in.readByte() == 0) {
            this.latitude = null;
        } else {
            this.latitude = in.readDouble();
        }
        this.address = in.readString();
        this.signature = in.readString();
        this.aboutMe = in.readString();
        this.aboutMePublic = in.readInt();
        this.email = in.readString();
        this.isCallsignCertified = in.readInt();
        this.contactInfo = in.readString();
        this.contactPublic = in.readInt();
        this.deviceBrand = in.readString();
        this.deviceModel = in.readString();
        this.deviceType = in.readString();
        if (in.readByte() == 0) {
            this.signalStrength = null;
        } else {
            this.signalStrength = in.readInt();
        }
        if (in.readByte() == 0) {
            this.deviceBattery = null;
        } else {
            this.deviceBattery = in.readInt();
        }
        this.lastActive = in.readString();
    }

    /**
     * The platform finds this field by the name CREATOR, so the name must stay.
     */
    public static final Creator<UserAndDevice> CREATOR = new Creator<UserAndDevice>() {
        @Override
        public UserAndDevice createFromParcel(Parcel source) {
            return new UserAndDevice(source);
        }

        @Override
        public UserAndDevice[] newArray(int size) {
            return new UserAndDevice[size];
        }
    };
}
