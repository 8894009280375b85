/*
 * Records, for one account and ip, a list position together with a picked channel id and an older
 * picked channel id, under an int row id. The setters and getters carry the values, and
 * writeToParcel and the Parcel constructor move all six fields through an Android Parcel in
 * declaration order.
 */
package com.zenlelio.ham.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ChannelPickInfoV6Bean implements Parcelable {
    private int id;
    private String account;
    private String ip;
    private int position;//上次选中位置
    private int channelIdPicked;//上次选中
    /**
     * Kept next to channelIdPicked; no method here updates the two together, so a caller that
     * changes the pick sets each one separately.
     */
    private int oldChannelIdPicked;

    public String getAccount() {
        return account;
    }

    public int getChannelIdPicked() {
        return channelIdPicked;
    }

    public int getId() {
        return id;
    }

    public String getIp() {
        return ip;
    }

    public int getOldChannelIdPicked() {
        return oldChannelIdPicked;
    }

    public int getPosition() {
        return position;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setChannelIdPicked(int channelIdPicked) {
        this.channelIdPicked = channelIdPicked;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setOldChannelIdPicked(int oldChannelIdPicked) {
        this.oldChannelIdPicked = oldChannelIdPicked;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ChannelPickInfoV6Bean() {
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
        dest.writeInt(this.position);
        dest.writeInt(this.channelIdPicked);
        dest.writeInt(this.oldChannelIdPicked);
    }

    /**
     * The last three reads are ints of the same size, so misordering them would silently exchange
     * position and the two ids instead of throwing.
     */
    public ChannelPickInfoV6Bean(Parcel in) {
        this.id = in.readInt();
        this.account = in.readString();
        this.ip = in.readString();
        this.position = in.readInt();
        this.channelIdPicked = in.readInt();
        this.oldChannelIdPicked = in.readInt();
    }

    /**
     * createFromParcel forwards to the Parcel constructor; newArray only sizes an empty array.
     */
    public static final Creator<ChannelPickInfoV6Bean> CREATOR = new Creator<ChannelPickInfoV6Bean>() {
        @Override
        public ChannelPickInfoV6Bean createFromParcel(Parcel source) {
            return new ChannelPickInfoV6Bean(source);
        }

        @Override
        public ChannelPickInfoV6Bean[] newArray(int size) {
            return new ChannelPickInfoV6Bean[size];
        }
    };
}
