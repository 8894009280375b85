/*
 * Carries one member's call sign, user name, country code, country image id and call sign
 * authorisation flag, so it can be passed between components as a Parcelable. Fields are set
 * through setters, or read back from a Parcel in the same order writeToParcel wrote them.
 */
package com.zenlelio.ham.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class MemberEntity implements Parcelable {
    private String account; // 呼号
    private String userName;
    private String countryCode;  // 国家
    /**
     * Boxed so that no image can be stored as null; the parcel code writes a presence byte before
     * it.
     */
    private Integer countryDrawableId;  // 国家图片
    private boolean callSignHasAuth; // true - 已授权

    public boolean isCallSignHasAuth() {
        return callSignHasAuth;
    }

    public void setCallSignHasAuth(boolean callSignHasAuth) {
        this.callSignHasAuth = callSignHasAuth;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public Integer getCountryDrawableId() {
        return countryDrawableId;
    }

    public void setCountryDrawableId(Integer countryDrawableId) {
        this.countryDrawableId = countryDrawableId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Order is the three strings, the optional image id, then the authorisation byte; the
        // Parcel constructor reads in this same order.
        dest.writeString(this.account);
        dest.writeString(this.userName);
        dest.writeString(this.countryCode);
        // A null id writes a single 0 byte. An id writes 1 and then the int, so an id of 42
        // becomes 1 followed by 42.
        if (this.countryDrawableId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.countryDrawableId);
        }
        dest.writeByte(this.callSignHasAuth ? (byte) 1 : (byte) 0);
    }

    public MemberEntity() {
    }

    public MemberEntity(Parcel in) {
        this.account = in.readString();
        this.userName = in.readString();
        this.countryCode = in.readString();
        // A 0 byte means no int follows, so the id stays null. Reading an int here anyway would
        // misalign the authorisation byte after it.
        if (in.readByte() == 0) {
            this.countryDrawableId = null;
        } else {
            this.countryDrawableId = in.readInt();
        }
        // Any non-zero byte reads as authorised.
        this.callSignHasAuth = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by name to rebuild the object from a Parcel.
     */
    public static final Parcelable.Creator<MemberEntity> CREATOR = new Parcelable.Creator<MemberEntity>() {
        @Override
        public MemberEntity createFromParcel(Parcel source) {
            return new MemberEntity(source);
        }

        @Override
        public MemberEntity[] newArray(int size) {
            return new MemberEntity[size];
        }
    };
}
