/*
 * Holds an account, an IP string, an old and a current group number-and-name pair, an id and a
 * position, and passes them between components as an Android Parcelable. writeToParcel lays out an
 * int, six strings and a final int. The Parcel constructor, reached through CREATOR, reads them
 * back in that same order. The old and current group values are separate fields, so setting one
 * pair leaves the other untouched.
 */
package com.zenlelio.ham.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FrequencyV6Bean implements Parcelable {
    private int frequencyId;
    private String account;
    private String ip;
    private String oldGroupNumber;
    private String oldGroupName;
    private String groupNumber;
    private String groupName;
    private int position;

    public FrequencyV6Bean() {

    }

    public String getAccount() {
        return account;
    }

    public int getFrequencyId() {
        return frequencyId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupNumber() {
        return groupNumber;
    }

    public String getIp() {
        return ip;
    }

    public String getOldGroupName() {
        return oldGroupName;
    }

    public String getOldGroupNumber() {
        return oldGroupNumber;
    }

    public int getPosition() {
        return position;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setFrequencyId(int frequencyId) {
        this.frequencyId = frequencyId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupNumber(String groupNumber) {
        this.groupNumber = groupNumber;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setOldGroupName(String oldGroupName) {
        this.oldGroupName = oldGroupName;
    }

    public void setOldGroupNumber(String oldGroupNumber) {
        this.oldGroupNumber = oldGroupNumber;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * The two old-group strings come before the current-group strings. Swapping that order here
     * without also swapping it in writeToParcel would hand a receiver the old group as the current
     * one.
     */
    public FrequencyV6Bean(Parcel in) {
        frequencyId = in.readInt();
        account = in.readString();
        ip = in.readString();
        oldGroupNumber = in.readString();
        oldGroupName = in.readString();
        groupNumber = in.readString();
        groupName = in.readString();
        position = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the Parcel constructor read for read, including the int at each end.
        dest.writeInt(frequencyId);
        dest.writeString(account);
        dest.writeString(ip);
        dest.writeString(oldGroupNumber);
        dest.writeString(oldGroupName);
        dest.writeString(groupNumber);
        dest.writeString(groupName);
        dest.writeInt(position);
    }

    /**
     * Framework hook that rebuilds instances through the Parcel constructor.
     */
    public static final Creator<FrequencyV6Bean> CREATOR = new Creator<FrequencyV6Bean>() {
        @Override
        public FrequencyV6Bean createFromParcel(Parcel in) {
            return new FrequencyV6Bean(in);
        }

        @Override
        public FrequencyV6Bean[] newArray(int size) {
            return new FrequencyV6Bean[size];
        }
    };
}
