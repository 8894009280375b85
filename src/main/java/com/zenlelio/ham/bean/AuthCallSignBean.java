/*
 * Pairs a call sign and its authorization status text with the account and ip it belongs to, plus
 * an int id. The setters and getters carry the values, and writeToParcel and the Parcel
 * constructor move all five fields through an Android Parcel in one fixed order.
 */
package com.zenlelio.ham.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class AuthCallSignBean implements Parcelable {
    private int id;
    private String account;
    private String ip;
    private String callSign;
    /**
     * Stored as free text; nothing in this class limits which status strings are allowed.
     */
    private String authStatus;

    public String getAccount() {
        return account;
    }

    public String getAuthStatus() {
        return authStatus;
    }

    public String getCallSign() {
        return callSign;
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

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    public void setCallSign(String callSign) {
        this.callSign = callSign;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public AuthCallSignBean() {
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
        dest.writeString(this.callSign);
        dest.writeString(this.authStatus);
    }

    /**
     * Must read in the exact order of writeToParcel. The four fields after id are all strings, so
     * a reordered read would not fail; it would just put, for example, the ip into account without
     * any error.
     */
    public AuthCallSignBean(Parcel in) {
        this.id = in.readInt();
        this.account = in.readString();
        this.ip = in.readString();
        this.callSign = in.readString();
        this.authStatus = in.readString();
    }

    /**
     * The Parcelable framework uses this to rebuild instances and arrays; createFromParcel only
     * forwards to the Parcel constructor.
     */
    public static final Creator<AuthCallSignBean> CREATOR = new Creator<AuthCallSignBean>() {
        @Override
        public AuthCallSignBean createFromParcel(Parcel source) {
            return new AuthCallSignBean(source);
        }

        @Override
        public AuthCallSignBean[] newArray(int size) {
            return new AuthCallSignBean[size];
        }
    };
}
