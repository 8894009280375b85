/*
 * Holds one member's map marker for the Google Maps clustering library. The library reads
 * position, title, snippet and z-index through the overriding getters, while the remaining fields
 * carry the icon, name, id, time, address and speaking, online and self flags for the marker.
 * Values are set through setters after the no-argument constructor, or rebuilt from a Parcel.
 * writeToParcel and the Parcel constructor must agree on field order, and the nullable z-index is
 * guarded by a presence byte that both sides must handle the same way.
 */
package com.zenlelio.ham.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;
import com.renronor.idtma.jni.aidl.GpsReceptionEntity;
import com.renronor.idtma.jni.aidl.Member;

/**
 * ClusterItem here asks for position, title, snippet and z-index, which come from the overriding
 * getters; the other fields are only for this app's own use.
 */
public class MarkerItemGoogle implements ClusterItem, Parcelable {
    /**
     * GPS report behind this marker; it is written to the parcel right after the position.
     */
    private GpsReceptionEntity gpsReceptionEntity;
    /**
     * Member record kept next to the GPS data; it is not written to the parcel, so an instance
     * rebuilt from a Parcel has it null.
     */
    private Member.MemberBean memberBean;
    /**
     * 位置
     */
    private LatLng position;
    /**
     * Boxed so it can be null; getZIndex hands it to the cluster library unchanged, and the parcel
     * code writes a presence byte before it.
     */
    private Float ZIndex;
    /**
     * 标题
     */
    private String title;

    /**
     * Returned by getSnippet to the clustering library; it is written to the parcel after the
     * title.
     */
    private String snippet;

    /**
     * Marker icon; it is not written to the parcel, so it must be set again after reading an
     * instance from a Parcel.
     */
    private BitmapDescriptor bitmapDescriptor;

    //显示的昵称
    private String userName;
    //用户Id
    private String userId;
    //接收信息的时间
    private String timeStr;
    //用户是否在线
    private boolean isUserOnline;
    //是否在讲话
    private boolean isSpeaker;
    //是否是我
    private boolean isMe;
    //地址详细信息
    private String addressStr;

    /**
     * Annotated non-null for the library, yet it returns null until setPosition runs or a parcel
     * with a position is read.
     */
    @NonNull
    @Override
    public LatLng getPosition() {
        return position;
    }

    @Nullable
    @Override
    public String getTitle() {
        return title;
    }

    @Nullable
    @Override
    public String getSnippet() {
        return snippet;
    }

    @Nullable
    @Override
    public Float getZIndex() {
        return ZIndex;
    }


    public BitmapDescriptor getBitmapDescriptor() {
        return bitmapDescriptor;
    }

    public void setBitmapDescriptor(BitmapDescriptor bitmapDescriptor) {
        this.bitmapDescriptor = bitmapDescriptor;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setZIndex(Float ZIndex) {
        this.ZIndex = ZIndex;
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

    public boolean isUserOnline() {
        return isUserOnline;
    }

    public void setUserOnline(boolean userOnline) {
        isUserOnline = userOnline;
    }

    public boolean isSpeaker() {
        return isSpeaker;
    }

    public void setSpeaker(boolean speaker) {
        isSpeaker = speaker;
    }

    public GpsReceptionEntity getGpsReceptionEntity() {
        return gpsReceptionEntity;
    }

    public void setGpsReceptionEntity(GpsReceptionEntity gpsReceptionEntity) {
        this.gpsReceptionEntity = gpsReceptionEntity;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Member.MemberBean getMemberBean() {
        return memberBean;
    }

    public void setMemberBean(Member.MemberBean memberBean) {
        this.memberBean = memberBean;
    }

    public boolean isMe() {
        return isMe;
    }

    public void setMe(boolean me) {
        isMe = me;
    }

    public String getAddressStr() {
        return addressStr;
    }

    public void setAddressStr(String addressStr) {
        this.addressStr = addressStr;
    }

    /**
     * 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Order: position, GPS entity, six strings, three flag bytes, then the optional z-index;
        // the Parcel constructor reads in exactly this sequence.
        dest.writeParcelable(this.position, flags);
        dest.writeParcelable(this.gpsReceptionEntity, flags);
        dest.writeString(this.userName);
        dest.writeString(this.userId);
        dest.writeString(this.timeStr);
        dest.writeString(this.title);
        dest.writeString(this.snippet);
        dest.writeString(this.addressStr);
        dest.writeByte(this.isSpeaker ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isUserOnline ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMe ? (byte) 1 : (byte) 0);
        // A null ZIndex writes only a 0 byte. A value writes 1 and then the float, so 2.5f becomes
        // the byte 1 followed by the float 2.5.
        if (this.ZIndex == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(this.ZIndex);
        }
    }

    public MarkerItemGoogle() {
    }

    /**
     * Mirrors writeToParcel field by field; the two class loaders let readParcelable find the
     * LatLng and GpsReceptionEntity creators.
     */
    public MarkerItemGoogle(Parcel in) {
        this.position = in.readParcelable(LatLng.class.getClassLoader());
        this.gpsReceptionEntity = in.readParcelable(GpsReceptionEntity.class.getClassLoader());
        this.userName = in.readString();
        this.userId = in.readString();
        this.timeStr = in.readString();
        this.title = in.readString();
        this.snippet = in.readString();
        this.addressStr = in.readString();
        this.isSpeaker = in.readByte() != 0;
        this.isUserOnline = in.readByte() != 0;
        this.isMe = in.readByte() != 0;
        // The presence byte decides whether a float follows; reading a float when none was written
        // would shift every later read.
        if (in.readByte() == 0) {
            this.ZIndex = null;
        } else {
            this.ZIndex = in.readFloat();
        }
    }

    /**
     * Android looks up this static field by name to rebuild the object from a Parcel.
     */
    public static final Parcelable.Creator<MarkerItemGoogle> CREATOR = new Parcelable.Creator<MarkerItemGoogle>() {
        @Override
        public MarkerItemGoogle createFromParcel(Parcel source) {
            return new MarkerItemGoogle(source);
        }

        @Override
        public MarkerItemGoogle[] newArray(int size) {
            return new MarkerItemGoogle[size];
        }
    };
}
