/*
 * Holds a speaker name, an integer decibel level, and receiving and sending flags for one entry,
 * and passes it between components as an Android Parcelable. The Parcel constructor reads the
 * name, the level and then the two flag bytes, in the order writeToParcel writes them. Receiving
 * and sending are independent fields, so both may be true at once.
 */
package com.zenlelio.ham.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 列表中的用户(同组)的信息存储
 * 在内存业务处理过程中产生的静态数据
 */
public class GroupInfo implements Parcelable {
    private String speakerName;
    private int decibel;
    private boolean receiving;
    private boolean sending;

    public GroupInfo() {

    }

    public int getDecibel() {
        return decibel;
    }

    public String getSpeakerName() {
        return speakerName;
    }

    public boolean isReceiving() {
        return receiving;
    }

    public boolean isSending() {
        return sending;
    }

    public void setDecibel(int decibel) {
        this.decibel = decibel;
    }

    public void setReceiving(boolean receiving) {
        this.receiving = receiving;
    }

    public void setSending(boolean sending) {
        this.sending = sending;
    }

    public void setSpeakerName(String speakerName) {
        this.speakerName = speakerName;
    }

    /**
     * Nonzero flag bytes read as true. Reordering the two flag reads here without matching
     * writeToParcel would swap receiving and sending.
     */
    public GroupInfo(Parcel in) {
        speakerName = in.readString();
        decibel = in.readInt();
        receiving = in.readByte() != 0;
        sending = in.readByte() != 0;
    }

    public static final Creator<GroupInfo> CREATOR = new Creator<GroupInfo>() {
        @Override
        public GroupInfo createFromParcel(Parcel in) {
            return new GroupInfo(in);
        }

        @Override
        public GroupInfo[] newArray(int size) {
            return new GroupInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(speakerName);
        dest.writeInt(decibel);
        dest.writeByte((byte) (receiving ? 1 : 0));
        dest.writeByte((byte) (sending ? 1 : 0));
    }
}
