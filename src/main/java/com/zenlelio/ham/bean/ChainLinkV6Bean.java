/*
 * Describes a chain-link entry for one account and ip: a group number and group name, a chain-link
 * name and a frequency value, all as strings, plus an int id. It is a deprecated Parcelable.
 * writeToParcel and the Parcel constructor move the id and then the six strings in declaration
 * order.
 */
package com.zenlelio.ham.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Deprecated, so use sites get a compiler warning. Parceling behaves exactly as in the other
 * beans.
 */
@Deprecated
public class ChainLinkV6Bean implements Parcelable {
    private int id;
    private String account;
    private String ip;
    private String groupNumber;//群组关联
    private String groupName;//群别名
    private String chainLinkName;
    /**
     * The frequency is kept as a String, so parsing, units and formatting are left entirely to
     * callers; no numeric check happens here.
     */
    private String chainLinkFrequencyValue;


    public String getAccount() {
        return account;
    }

    public String getChainLinkFrequencyValue() {
        return chainLinkFrequencyValue;
    }

    public String getChainLinkName() {
        return chainLinkName;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupNumber() {
        return groupNumber;
    }

    public int getId() {
        return id;
    }

    public String getIp() {
        return ip;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setChainLinkFrequencyValue(String chainLinkFrequencyValue) {
        this.chainLinkFrequencyValue = chainLinkFrequencyValue;
    }

    public void setChainLinkName(String chainLinkName) {
        this.chainLinkName = chainLinkName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupNumber(String groupNumber) {
        this.groupNumber = groupNumber;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public ChainLinkV6Bean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.account);
        dest.writeString(this.ip);
        dest.writeString(this.groupNumber);
        dest.writeString(this.groupName);
        dest.writeString(this.chainLinkName);
        dest.writeString(this.chainLinkFrequencyValue);
    }

    /**
     * Reads the id and then six strings in write order. Since every value after the id is a
     * string, a misordered read would shift text between fields, for example putting the group
     * name into the chain-link name, with no exception.
     */
    public ChainLinkV6Bean(Parcel in) {
        this.id = in.readInt();
        this.account = in.readString();
        this.ip = in.readString();
        this.groupNumber = in.readString();
        this.groupName = in.readString();
        this.chainLinkName = in.readString();
        this.chainLinkFrequencyValue = in.readString();
    }

    /**
     * createFromParcel forwards to the Parcel constructor; newArray only sizes an empty array.
     */
    public static final Creator<ChainLinkV6Bean> CREATOR = new Creator<ChainLinkV6Bean>() {
        @Override
        public ChainLinkV6Bean createFromParcel(Parcel source) {
            return new ChainLinkV6Bean(source);
        }

        @Override
        public ChainLinkV6Bean[] newArray(int size) {
            return new ChainLinkV6Bean[size];
        }
    };
}
