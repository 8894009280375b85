/*
 * Carries one sign-in record (address, type, remark, content, coordinates, time and evidence) as
 * eight strings, and implements Parcelable so it can pass between Android components.
 * writeToParcel and the Parcel constructor handle the fields in the same fixed order, so both must
 * change together.
 */
package com.zenlelio.ham.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SignInEntity implements Parcelable{
    private String address;//签到地址
    private String type;//签到类型
    private String remark;//备注信息
    private String content;//签到内容
    /**
     * Latitude and longitude are kept as text, so this class neither parses them nor checks their
     * range; a null value stays null through parceling.
     */
    private String lat;//签到位置：纬度
    private String lon;//签到位置：经度
    /**
     * The time is also free text, with no format enforced here.
     */
    private String time;//签到时间
    private String evidence;//现场证物

    public SignInEntity() {
    }

    public String getAddress() {
        return address;
    }

    public String getContent() {
        return content;
    }

    public String getEvidence() {
        return evidence;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getRemark() {
        return remark;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEvidence(String evidence) {
        this.evidence = evidence;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is address, type, remark, content, lat, lon, time, evidence. A Parcel
        // keeps no field names, so the reader depends only on this sequence.
        dest.writeString(this.address);
        dest.writeString(this.type);
        dest.writeString(this.remark);
        dest.writeString(this.content);
        dest.writeString(this.lat);
        dest.writeString(this.lon);
        dest.writeString(this.time);
        dest.writeString(this.evidence);
    }

    /**
     * Reads the eight strings in the sequence written above. Swapping two reads would silently
     * put, for example, the longitude into lat without any error.
     */
    public SignInEntity(Parcel in) {
        this.address = in.readString();
        this.type = in.readString();
        this.remark = in.readString();
        this.content = in.readString();
        this.lat = in.readString();
        this.lon = in.readString();
        this.time = in.readString();
        this.evidence = in.readString();
    }

    public static final Parcelable.Creator<SignInEntity> CREATOR = new Parcelable.Creator<SignInEntity>() {
        @Override
        public SignInEntity createFromParcel(Parcel source) {
            return new SignInEntity(source);
        }

        @Override
        public SignInEntity[] newArray(int size) {
            return new SignInEntity[size];
        }
    };
}
