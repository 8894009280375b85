/*
 * Holds a numeric gcode, a string umoy and a list of TaoCanEntity items, and can be passed between
 * Android components as a Parcelable. The Parcel constructor reads the fields back in the same
 * order that writeToParcel writes them.
 */
package com.zenlelio.ham.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OptionalPlanResponse implements Parcelable {

    private int gcode;
    private List<TaoCanEntity> taoCanList;
    private String umoy;

    /**
     * Starts with an empty list, so getTaoCanList returns a list rather than null until
     * setTaoCanList replaces it.
     */
    public OptionalPlanResponse() {
        taoCanList = new ArrayList<>();
    }

    public int getGcode() {
        return gcode;
    }

    public List<TaoCanEntity> getTaoCanList() {
        return taoCanList;
    }

    public String getUmoy() {
        return umoy;
    }

    public void setGcode(int gcode) {
        this.gcode = gcode;
    }

    public void setTaoCanList(List<TaoCanEntity> taoCanList) {
        this.taoCanList = taoCanList;
    }

    public void setUmoy(String umoy) {
        this.umoy = umoy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.gcode);
        parcel.writeString(this.umoy);
        // The list is written last and is rebuilt through TaoCanEntity.CREATOR, so each element
        // must itself be Parcelable. Moving this write means moving the matching read in the
        // constructor as well.
        parcel.writeTypedList(this.taoCanList);
    }

    public OptionalPlanResponse(Parcel in) {
        this.gcode = in.readInt();
        this.umoy = in.readString();
        this.taoCanList = in.createTypedArrayList(TaoCanEntity.CREATOR);
    }

    public static final Parcelable.Creator<OptionalPlanResponse> CREATOR = new Parcelable.Creator<OptionalPlanResponse>() {
        @Override
        public OptionalPlanResponse createFromParcel(Parcel source) {
            return new OptionalPlanResponse(source);
        }

        @Override
        public OptionalPlanResponse[] newArray(int size) {
            return new OptionalPlanResponse[size];
        }
    };
}
