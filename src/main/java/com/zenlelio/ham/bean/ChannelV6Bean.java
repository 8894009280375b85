/*
 * Describes one channel entry for an account and ip. It holds a group number, a group name and a
 * local group name as strings, an int groupId, a sort order and a selected flag. It is the element
 * type that ChannelGroup nests in its channels list, so its parcel layout is embedded in
 * ChannelGroup's. writeToParcel and the Parcel constructor move all nine fields in declaration
 * order.
 */
package com.zenlelio.ham.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class ChannelV6Bean implements Parcelable {
    private int id;
    private String account;
    private String ip;
    private String groupNumber;//群组关联
    private String groupName;//群别名
    /**
     * A third name string next to groupName; nothing here derives one from the other, so each one
     * is set on its own.
     */
    private String localGroupName;
    /**
     * An int held apart from the groupNumber and groupName strings; this class does not check that
     * they agree.
     */
    private int groupId;
    /**
     * The explicit 0 equals the int default, so a new bean sorts at 0 until setSortOrder is
     * called.
     */
    private int sortOrder = 0;
    private boolean selected;

    public String getAccount() {
        return account;
    }

    public int getGroupId() {
        return groupId;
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

    public String getLocalGroupName() {
        return localGroupName;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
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

    public void setLocalGroupName(String localGroupName) {
        this.localGroupName = localGroupName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order; ChannelGroup.toString uses this for each entry
        // of its channel list.
        return "ChannelV6Bean{" +
                "id=" + id +
                ", account='" + account + '\'' +
                ", ip='" + ip + '\'' +
                ", groupNumber='" + groupNumber + '\'' +
                ", groupName='" + groupName + '\'' +
                ", localGroupName='" + localGroupName + '\'' +
                ", groupId=" + groupId +
                ", sortOrder=" + sortOrder +
                ", selected=" + selected +
                '}';
    }

    public ChannelV6Bean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.account);
        dest.writeString(this.ip);
        dest.writeString(this.groupNumber);
        dest.writeString(this.groupName);
        dest.writeString(this.localGroupName);
        dest.writeInt(this.groupId);
        dest.writeInt(this.sortOrder);
        // selected becomes a single byte, 1 or 0; the reader maps any nonzero byte back to true.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in write order. Because ChannelGroup reads these entries straight from the same
     * parcel, a mismatch here would also corrupt every field that follows in the enclosing group.
     */
    public ChannelV6Bean(Parcel in) {
        this.id = in.readInt();
        this.account = in.readString();
        this.ip = in.readString();
        this.groupNumber = in.readString();
        this.groupName = in.readString();
        this.localGroupName = in.readString();
        this.groupId = in.readInt();
        this.sortOrder = in.readInt();
        this.selected = in.readByte() != 0;
    }

    /**
     * Also used by ChannelGroup's Parcel constructor to rebuild its channel list.
     */
    public static final Creator<ChannelV6Bean> CREATOR = new Creator<ChannelV6Bean>() {
        @Override
        public ChannelV6Bean createFromParcel(Parcel source) {
            return new ChannelV6Bean(source);
        }

        @Override
        public ChannelV6Bean[] newArray(int size) {
            return new ChannelV6Bean[size];
        }
    };
}
