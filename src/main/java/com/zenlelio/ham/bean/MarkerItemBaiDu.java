/*
 * Holds one member's map marker for the Baidu clustering utility. The cluster code reads position,
 * z-order, icon and user id through the overriding getters. The remaining fields carry the name,
 * time, title, address and speaking, online and self flags that go with the marker. Instances are
 * filled through setters after the no-argument constructor, or rebuilt from a Parcel. The Parcel
 * constructor and writeToParcel must keep the same field order, because Parcel data is read back
 * by position, not by name.
 */
package com.zenlelio.ham.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;
import com.renronor.idtma.jni.aidl.GpsReceptionEntity;
import com.renronor.idtma.jni.aidl.Member;

/**
 * The clustering utility works on ClusterItem, so every value it needs (position, z-order, icon,
 * user id) is exposed through the overriding getters below.
 */
public class MarkerItemBaiDu implements ClusterItem, Parcelable {
    /**
     * GPS report behind this marker; it is written to the parcel right after the position.
     */
    private GpsReceptionEntity gpsReceptionEntity;
    /**
     * Member record kept next to the GPS data; it is not written to the parcel, so an instance
     * rebuilt from a Parcel has it null.
     */
    private Member.MemberBean memberBean;

    //位置经纬度
    private LatLng latLng;
    //在聚合中的Z轴
    private int zIndex;
    //Marker图片
    private BitmapDescriptor bitmapDescriptor;
    //显示的昵称
    private String userName;

    //用户Id
    private String userId;
    //接收信息的时间
    private String timeStr;
    //标题详细信息
    private String titleInfoStr;
    //地址详细信息
    private String addressStr;
    //是否是在说话人
    private boolean isSpeaker;
    //用户是否在线
    private boolean isUserOnline;
    //是否是本人
    private boolean isMe;


    /**
     * Returns null until setLatLng is called or a parcel holding a position is read.
     */
    @Override
    public LatLng getLatLng() {
        return latLng;
    }

    @Override
    public int getzIndex() {
        return zIndex;
    }

    @Override
    public BitmapDescriptor getBitmapDescriptor() {
        return bitmapDescriptor;
    }

    public void setzIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    /**
     * The icon is not written to the parcel, so it has to be set again on an instance read from a
     * Parcel.
     */
    public void setBitmapDescriptor(BitmapDescriptor bitmapDescriptor) {
        this.bitmapDescriptor = bitmapDescriptor;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTimeStr() {
        return timeStr;
    }


    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public boolean isSpeaker() {
        return isSpeaker;
    }

    public void setSpeaker(boolean speaker) {
        isSpeaker = speaker;
    }

    public String getTitleInfoStr() {
        return titleInfoStr;
    }

    public void setTitleInfoStr(String titleInfoStr) {
        this.titleInfoStr = titleInfoStr;
    }

    public boolean isUserOnline() {
        return isUserOnline;
    }

    public void setUserOnline(boolean userOnline) {
        isUserOnline = userOnline;
    }

    public GpsReceptionEntity getGpsReceptionEntity() {
        return gpsReceptionEntity;
    }

    public void setGpsReceptionEntity(GpsReceptionEntity gpsReceptionEntity) {
        this.gpsReceptionEntity = gpsReceptionEntity;
    }

    public Member.MemberBean getMemberBean() {
        return memberBean;
    }

    public void setMemberBean(Member.MemberBean memberBean) {
        this.memberBean = memberBean;
    }

    /**
     * This getter overrides the ClusterItem interface, so the clustering code can tell items apart
     * by this id; it is null until setUserId runs.
     */
    @Override
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAddressStr() {
        return addressStr;
    }

    public void setAddressStr(String addressStr) {
        this.addressStr = addressStr;
    }

    public boolean isMe() {
        return isMe;
    }

    public void setMe(boolean me) {
        isMe = me;
    }

    /**
     * 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.latLng, flags);
        dest.writeParcelable(this.gpsReceptionEntity, flags);
        dest.writeString(this.userName);
        dest.writeString(this.userId);
        dest.writeString(this.timeStr);
        dest.writeString(this.titleInfoStr);
        dest.writeString(this.addressStr);
        // Each boolean takes one byte, 1 for true and 0 for false; for example, isSpeaker true
        // with isUserOnline false writes 1 then 0.
        dest.writeByte(this.isSpeaker ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isUserOnline ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMe ? (byte) 1 : (byte) 0);
        dest.writeInt(this.zIndex);
    }

    public MarkerItemBaiDu() {
    }

    /**
     * Reads in the same order writeToParcel wrote. The LatLng and GpsReceptionEntity class loaders
     * let readParcelable find their creators. Any non-zero byte reads back as true.
     */
    public MarkerItemBaiDu(Parcel in) {
        this.latLng = in.readParcelable(LatLng.class.getClassLoader());
        this.gpsReceptionEntity = in.readParcelable(GpsReceptionEntity.class.getClassLoader());
        this.userName = in.readString();
        this.userId = in.readString();
        this.timeStr = in.readString();
        this.titleInfoStr = in.readString();
        this.addressStr = in.readString();
        this.isSpeaker = in.readByte() != 0;
        this.isUserOnline = in.readByte() != 0;
        this.isMe = in.readByte() != 0;
        this.zIndex = in.readInt();
    }

    /**
     * Android looks up this static field by name to rebuild the object from a Parcel, for example
     * when it is passed in an Intent or Bundle.
     */
    public static final Creator<MarkerItemBaiDu> CREATOR = new Creator<MarkerItemBaiDu>() {
        @Override
        public MarkerItemBaiDu createFromParcel(Parcel source) {
            return new MarkerItemBaiDu(source);
        }

        @Override
        public MarkerItemBaiDu[] newArray(int size) {
            return new MarkerItemBaiDu[size];
        }
    };
}
