/*
 * Holds one pickable item with a name, a Long value and a picked flag, parcelled so lists of items
 * can be passed between components. The fields are written and read in a fixed order: flag, name,
 * value.
 */
package com.zenlelio.ham.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class VibratorBean implements Parcelable {

    private boolean hasPicked;
    private String itemName;
    private Long itemValue;

    public VibratorBean() {
    }

    public String getItemName() {
        return itemName;
    }

    public Long getItemValue() {
        return itemValue;
    }

    public boolean isHasPicked() {
        return hasPicked;
    }

    public void setHasPicked(boolean hasPicked) {
        this.hasPicked = hasPicked;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemValue(Long itemValue) {
        this.itemValue = itemValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The boolean goes out as a byte, 1 for true and 0 for false. The Parcel constructor
        // treats any nonzero byte as true.
        dest.writeByte((byte)(this.hasPicked ? 1:0));
        dest.writeString(this.itemName);
        dest.writeLong(this.itemValue);
    }

    public VibratorBean(Parcel in) {
        this.hasPicked = in.readByte() != 0;
        this.itemName = in.readString();
        // readLong yields a primitive that is boxed here, so a bean rebuilt from a parcel always
        // has a non-null itemValue.
        this.itemValue = in.readLong();
    }

    public static final Creator<VibratorBean> CREATOR = new Creator<VibratorBean>() {
        @Override
        public VibratorBean createFromParcel(Parcel source) {
            return new VibratorBean(source);
        }

        @Override
        public VibratorBean[] newArray(int size) {
            return new VibratorBean[size];
        }
    };
}
