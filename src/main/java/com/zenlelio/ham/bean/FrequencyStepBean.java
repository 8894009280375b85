/*
 * Pairs a step name with a picked flag and passes the pair between components as an Android
 * Parcelable. The flag is written as one byte, followed by the name.
 */
package com.zenlelio.ham.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FrequencyStepBean implements Parcelable {
    private boolean hasPicked;
    private String stepName;

    public FrequencyStepBean() {

    }

    public String getStepName() {
        return stepName;
    }

    public boolean isHasPicked() {
        return hasPicked;
    }

    public void setHasPicked(boolean hasPicked) {
        this.hasPicked = hasPicked;
    }

    public void setStepName(String stepName) {
        this.stepName = stepName;
    }

    /**
     * Reads the flag byte first and then the name, mirroring writeToParcel; any nonzero byte means
     * picked.
     */
    public FrequencyStepBean(Parcel in) {
        hasPicked = in.readByte() != 0;
        stepName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (hasPicked ? 1 : 0));
        dest.writeString(stepName);
    }

    /**
     * Parcelable entry point; forwards each incoming parcel to the Parcel constructor.
     */
    public static final Creator<FrequencyStepBean> CREATOR = new Creator<FrequencyStepBean>() {
        @Override
        public FrequencyStepBean createFromParcel(Parcel in) {
            return new FrequencyStepBean(in);
        }

        @Override
        public FrequencyStepBean[] newArray(int size) {
            return new FrequencyStepBean[size];
        }
    };
}
