/*
 * Parcelable record linking a sender and a receiver, each with an id and a name, to a temporary
 * group id and name. The six strings are set through setters and go through a Parcel in one fixed
 * order.
 */
package com.zenlelio.ham.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NearByTempGroupEntity implements Parcelable {
    private String senderId;
    private String senderName;
    private String receiverId;
    private String receiverName;
    private String tempGroupId;
    private String tempGroupName;

    public String getReceiverId() {
        return receiverId;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getTempGroupId() {
        return tempGroupId;
    }

    public String getTempGroupName() {
        return tempGroupName;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setTempGroupId(String tempGroupId) {
        this.tempGroupId = tempGroupId;
    }

    public void setTempGroupName(String tempGroupName) {
        this.tempGroupName = tempGroupName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is sender id and name, receiver id and name, then group id and name.
        // Parcel.writeString accepts null, so unset fields come back as null.
        dest.writeString(this.senderId);
        dest.writeString(this.senderName);
        dest.writeString(this.receiverId);
        dest.writeString(this.receiverName);
        dest.writeString(this.tempGroupId);
        dest.writeString(this.tempGroupName);
    }

    public NearByTempGroupEntity() {
    }

    /**
     * Reads the strings in the same order writeToParcel wrote them. Swapping any two lines here
     * would silently swap fields, since all six are strings and no error would be raised.
     */
    public NearByTempGroupEntity(Parcel in) {
        this.senderId = in.readString();
        this.senderName = in.readString();
        this.receiverId = in.readString();
        this.receiverName = in.readString();
        this.tempGroupId = in.readString();
        this.tempGroupName = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild the object from a Parcel.
     */
    public static final Parcelable.Creator<NearByTempGroupEntity> CREATOR = new Parcelable.Creator<NearByTempGroupEntity>() {
        @Override
        public NearByTempGroupEntity createFromParcel(Parcel source) {
            return new NearByTempGroupEntity(source);
        }

        @Override
        public NearByTempGroupEntity[] newArray(int size) {
            return new NearByTempGroupEntity[size];
        }
    };
}
