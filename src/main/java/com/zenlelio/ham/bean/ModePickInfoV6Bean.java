/*
 * Parcelable record of an id, an account, an ip string, a position and a talk mode. Every field is
 * set through setters and copied through a Parcel in one fixed order, so the write and read
 * methods have to change together.
 */
package com.zenlelio.ham.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ModePickInfoV6Bean implements Parcelable {
    private int id;
    private String account;
    private String ip;
    private int position;
    /**
     * Talk Mode - 当前模式
     */
    private int currentMode;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getCurrentMode() {
        return currentMode;
    }

    public void setCurrentMode(int currentMode) {
        this.currentMode = currentMode;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id, account, ip, position and currentMode in that order; the Parcel constructor
        // must read them in the same sequence.
        dest.writeInt(this.id);
        dest.writeString(this.account);
        dest.writeString(this.ip);
        dest.writeInt(this.position);
        dest.writeInt(this.currentMode);
    }

    public ModePickInfoV6Bean() {
    }

    /**
     * Reads back the two strings between the first int and the last two; changing the order on
     * only one side would mix up id, position and mode.
     */
    public ModePickInfoV6Bean(Parcel in) {
        this.id = in.readInt();
        this.account = in.readString();
        this.ip = in.readString();
        this.position = in.readInt();
        this.currentMode = in.readInt();
    }

    /**
     * Android looks up this static field by name to rebuild the object from a Parcel.
     */
    public static final Creator<ModePickInfoV6Bean> CREATOR = new Creator<ModePickInfoV6Bean>() {
        @Override
        public ModePickInfoV6Bean createFromParcel(Parcel source) {
            return new ModePickInfoV6Bean(source);
        }

        @Override
        public ModePickInfoV6Bean[] newArray(int size) {
            return new ModePickInfoV6Bean[size];
        }
    };
}
