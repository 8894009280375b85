/*
 * Describes a function entry with a numeric code, an int icon value, a name and a red-dot flag. It
 * passes between components as an Android Parcelable and also implements DialogNegativeListener.
 * The Parcel constructor reads code, icon, name and flag in the order writeToParcel writes them.
 */
package com.zenlelio.ham.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import listener.DialogNegativeListener;

public class FunctionBean implements DialogNegativeListener, Parcelable {
    private int codeNum;
    private int icon;
    private String name;
    /**
     * Starts false for instances built with the no-argument constructor. The Parcel constructor
     * replaces it with the transmitted value.
     */
    private boolean showRedDot = false;

    public FunctionBean() {

    }

    public int getCodeNum() {
        return codeNum;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the constant 1 for every instance; no field affects it.
     */
    public int getItemType() {
        return 1;
    }

    public boolean isShowRedDot() {
        return showRedDot;
    }

    public void setCodeNum(int codeNum) {
        this.codeNum = codeNum;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShowRedDot(boolean showRedDot) {
        this.showRedDot = showRedDot;
    }

    /**
     * Mirrors writeToParcel: two ints, a string, then the flag byte, where any nonzero byte reads
     * as true.
     */
    public FunctionBean(Parcel in) {
        codeNum = in.readInt();
        icon = in.readInt();
        name = in.readString();
        showRedDot = in.readByte() != 0;
    }

    public static final Creator<FunctionBean> CREATOR = new Creator<FunctionBean>() {
        @Override
        public FunctionBean createFromParcel(Parcel in) {
            return new FunctionBean(in);
        }

        @Override
        public FunctionBean[] newArray(int size) {
            return new FunctionBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(codeNum);
        dest.writeInt(icon);
        dest.writeString(name);
        dest.writeByte((byte) (showRedDot ? 1 : 0));
    }
}
