/*
 * Holds one user's profile together with the result and msg of the request that returned it, and
 * moves it between Android components as a Parcelable. Callers fill it through the no-argument
 * constructor and setters, check querySuccess before relying on the profile fields, and then pass
 * it on. writeToParcel and the Parcel constructor must handle the same fields in the same order,
 * because a Parcel carries no field names. The int flags use the constant pairs declared beside
 * them; since ints start at zero, a fresh instance counts as not public and not certified.
 */
package com.zenlelio.ham.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class UserInfo implements Parcelable {
    /**
     * Status code of the query; querySuccess accepts only the exact string "1" as success.
     */
    private String result;
    private String msg;
    private String userId;
    private String name;
    private String callsign;
    private int mcSrvId;
    private String countryCode;
    private String country;
    private String city;
    /**
     * Boxed Double rather than double, so a missing coordinate stays null; the parcel code carries
     * that null with a flag byte.
     */
    private Double longitude;
    private Double latitude;
    private String address;
    private String signature;

    private String aboutMe;
    /**
     * Meant to hold ABOUT_ME_PUBLIC or ABOUT_ME_NOT_PUBLIC, but the setter stores any int
     * unchecked.
     */
    private int aboutMePublic;
    public static final int ABOUT_ME_NOT_PUBLIC = 0; // 不公开
    public static final int ABOUT_ME_PUBLIC = 1; // 公开


    private String email;

    private String contactInfo;
    /**
     * Meant to hold CONTACT_PUBLIC or CONTACT_NOT_PUBLIC; like the other flags it is stored and
     * parcelled as a plain int.
     */
    private int contactPublic;
    public static final int CONTACT_NOT_PUBLIC = 0; // 不公开
    public static final int CONTACT_PUBLIC = 1; // 公开

    /**
     * Holds CALL_SIGN_CERTIFIED or CALL_SIGN_NOT_CERTIFIED; despite the "is" prefix it is an int,
     * not a boolean.
     */
    private int isCallsignCertified;
    public static final int CALL_SIGN_NOT_CERTIFIED = 0; // 未认证
    public static final int CALL_SIGN_CERTIFIED = 1; // 已认证


    private String updatedAt;

    public UserInfo() {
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

    public String getEmail() {
        return email;
    }

    public int getIsCallsignCertified() {
        return isCallsignCertified;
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

    /**
     * 查询成功与否
     *
     * @return true:成功; false:失败
     */
    public boolean querySuccess() {
        String querySign = "1";
        // Calling equals on the literal keeps this null-safe: a null result gives false instead of
        // throwing. Values such as "01" or " 1" also give false.
        return querySign.equals(result);
    }

    public String getSignature() {
        return signature;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getUserId() {
        return userId;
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

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIsCallsignCertified(int isCallsignCertified) {
        this.isCallsignCertified = isCallsignCertified;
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

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors; only strings and numbers are written.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The write order is the wire format. The Parcel constructor reads the same twenty fields
        // in this sequence, so adding, removing or reordering a field here needs the same change
        // there.
        dest.writeString(this.result);
        dest.writeString(this.msg);
        dest.writeString(this.userId);
        dest.writeString(this.name);
        dest.writeString(this.callsign);
        dest.writeInt(this.mcSrvId);
        dest.writeString(this.countryCode);
        dest.writeString(this.country);
        dest.writeString(this.city);
        // Each coordinate is preceded by a presence byte. A 0 means null, with no double
        // following; a 1 is followed by the value, for example 1 then 121.47 for a set longitude.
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
        dest.writeString(this.contactInfo);
        dest.writeInt(this.contactPublic);
        dest.writeInt(this.isCallsignCertified);
        dest.writeString(this.updatedAt);
    }

    public UserInfo(Parcel in) {
        this.result = in.readString();
        this.msg = in.readString();
        this.userId = in.readString();
        this.name = in.readString();
        this.callsign = in.readString();
        this.mcSrvId = in.readInt();
        this.countryCode = in.readString();
        this.country = in.readString();
        this.city = in.readString();

        // Any nonzero byte counts as present and pulls the next value as a double. A 0 leaves the
        // field null and reads nothing more, which keeps later fields aligned.
        byte isLongitude = in.readByte();
        if(isLongitude == 0) {
            this.longitude = null;
        } else {
            this.longitude = in.readDouble();
        }

        byte isLatitude = in.readByte();
        if(isLatitude == 0) {
            this.latitude = null;
        } else {
            this.latitude = in.readDouble();
        }

        this.address = in.readString();
        this.signature = in.readString();
        this.aboutMe = in.readString();
        this.aboutMePublic = in.readInt();
        this.email = in.readString();
        this.contactInfo = in.readString();
        this.contactPublic = in.readInt();
        this.isCallsignCertified = in.readInt();
        this.updatedAt = in.readString();
    }

    /**
     * The framework finds this static CREATOR by name to rebuild instances; newArray returns an
     * array of the requested size whose slots are all null.
     */
    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
