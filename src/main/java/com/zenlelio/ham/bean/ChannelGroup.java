/*
 * Models a channel group with its owner account and ip, a name, a sort weight, top, default and
 * deleted flags, creation and update time strings, a stored channel count and the nested list of
 * ChannelV6Bean entries. The setters and getters carry the values, and toString prints every
 * field, including the nested channels. The Parcel code writes the scalar fields first and the
 * channel list last, and it rebuilds that list through ChannelV6Bean.CREATOR. Any change to
 * ChannelV6Bean's parcel layout therefore changes this class's layout as well.
 */
package com.zenlelio.ham.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 频道组（收藏夹）业务表
 */
public class ChannelGroup implements Parcelable {
    //主键
    private int id;
    //当前账号
    private String account;
    //ip地址
    private String ip;
    //分组名称
    private String groupName;
    //排序权重
    private int sortOrder;
    //是否置顶
    private boolean isTop;
    //是否默认组
    private boolean isDefault;
    //是否已删除
    private boolean deleted;
    //创建时间
    private String createTime;
    //更新时间
    private String updateTime;
    //频道组下频道的数量(包括默认和自定义分组)
    private int channelCount;
    //频道组下关联的频道数据
    private List<ChannelV6Bean> channels;

    /**
     * Leaves every field at its Java default: zeros, false flags and null strings and list.
     */
    public ChannelGroup() {
    }

    public String getAccount() {
        return account;
    }

    /**
     * Returned as stored; it is not computed from channels, so it can differ from the list size,
     * for example when channels is null.
     */
    public int getChannelCount() {
        return channelCount;
    }

    /**
     * Returns the list itself rather than a copy, so changes a caller makes to it show up in this
     * group.
     */
    public List<ChannelV6Bean> getChannels() {
        return channels;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getId() {
        return id;
    }

    public String getIp() {
        return ip;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public void setChannels(List<ChannelV6Bean> channels) {
        this.channels = channels;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Sets the isDefault field; the boolean getter for it is isDefault().
     */
    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * Sets the isTop field; the boolean getter for it is isTop().
     */
    public void setTop(boolean top) {
        isTop = top;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Concatenating channels calls the list's toString, which in turn calls
        // ChannelV6Bean.toString for each entry, so the output grows with the number of channels.
        return "ChannelGroup{" +
                "id=" + id +
                ", account='" + account + '\'' +
                ", ip='" + ip + '\'' +
                ", groupName='" + groupName + '\'' +
                ", sortOrder=" + sortOrder +
                ", isTop=" + isTop +
                ", isDefault=" + isDefault +
                ", deleted=" + deleted +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", channelCount=" + channelCount +
                ", channels=" + channels +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.account);
        dest.writeString(this.ip);
        dest.writeString(this.groupName);
        dest.writeInt(this.sortOrder);
        // Each boolean becomes one byte, 1 for true and 0 for false; the reader treats any nonzero
        // byte as true.
        dest.writeByte(this.isTop ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDefault ? (byte) 1 : (byte) 0);
        dest.writeByte(this.deleted ? (byte) 1 : (byte) 0);
        dest.writeString(this.createTime);
        dest.writeString(this.updateTime);
        dest.writeInt(this.channelCount);
        // Written last. A null list is preserved as null by writeTypedList and
        // createTypedArrayList.
        dest.writeTypedList(this.channels);
    }

    /**
     * Must mirror writeToParcel: the three flag bytes come between sortOrder and createTime, and
     * the channel list comes after channelCount.
     */
    public ChannelGroup(Parcel in) {
        this.id = in.readInt();
        this.account = in.readString();
        this.ip = in.readString();
        this.groupName = in.readString();
        this.sortOrder = in.readInt();
        this.isTop = in.readByte() != 0;
        this.isDefault = in.readByte() != 0;
        this.deleted = in.readByte() != 0;
        this.createTime = in.readString();
        this.updateTime = in.readString();
        this.channelCount = in.readInt();
        // Each element is rebuilt by ChannelV6Bean.CREATOR, so the nested reads follow
        // ChannelV6Bean's own field order.
        this.channels = in.createTypedArrayList(ChannelV6Bean.CREATOR);
    }

    /**
     * createFromParcel forwards to the Parcel constructor; newArray only sizes an empty array.
     */
    public static final Creator<ChannelGroup> CREATOR = new Creator<ChannelGroup>() {
        @Override
        public ChannelGroup createFromParcel(Parcel source) {
            return new ChannelGroup(source);
        }

        @Override
        public ChannelGroup[] newArray(int size) {
            return new ChannelGroup[size];
        }
    };
}
