/*
 * Holds one pickable option with a name, a String value and a picked flag, and parcels it so a set
 * of options can be handed between components. Both strings may be null, since writeString and
 * readString carry null through. The order is fixed as flag, name, value, and the Parcel
 * constructor mirrors it.
 */
package com.zenlelio.ham.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class VoxSensitivityBean implements Parcelable {

    private boolean hasPicked;
    private String sensitiveName;
    private String sensitiveValue;

    public VoxSensitivityBean() {
    }

    public String getSensitiveName() {
        return sensitiveName;
    }

    public String getSensitiveValue() {
        return sensitiveValue;
    }

    public boolean isHasPicked() {
        return hasPicked;
    }

    public void setHasPicked(boolean hasPicked) {
        this.hasPicked = hasPicked;
    }

    public void setSensitiveName(String sensitiveName) {
        this.sensitiveName = sensitiveName;
    }

    public void setSensitiveValue(String sensitiveValue) {
        this.sensitiveValue = sensitiveValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // true becomes 1 and false becomes 0; on reading, any byte other than 0 counts as true.
        dest.writeByte((byte)(this.hasPicked ? 1:0));
        dest.writeString(this.sensitiveName);
        // The value travels as text, not a number, so callers parse it themselves when they need a
        // number.
        dest.writeString(this.sensitiveValue);
    }

    public VoxSensitivityBean(Parcel in) {
        this.hasPicked = in.readByte() != 0;
        this.sensitiveName = in.readString();
        this.sensitiveValue = in.readString();
    }

    public static final Parcelable.Creator<VoxSensitivityBean> CREATOR = new Parcelable.Creator<VoxSensitivityBean>() {
        @Override
        public VoxSensitivityBean createFromParcel(Parcel source) {
            return new VoxSensitivityBean(source);
        }

        @Override
        public VoxSensitivityBean[] newArray(int size) {
            return new VoxSensitivityBean[size];
        }
    };
}
