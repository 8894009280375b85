/*
 * Holds a plan entry as six strings and parcels them in one fixed order; getCurrentItemType
 * returns a constant code rather than reading any field.
 */
package com.zenlelio.ham.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 套餐信息实体类
 */
public class TaoCanEntity implements Parcelable {

    private String tcid;
    private String tcname;
    private String tclx;
    private String tczt;
    private String jiage;
    private String xxsj;

    /**
     * Returns 2 for every instance; the value is neither stored nor parcelled.
     */
    public int getCurrentItemType() {
        return 2;
    }

    public String getJiage() {
        return jiage;
    }

    public String getTcid() {
        return tcid;
    }

    public String getTclx() {
        return tclx;
    }

    public String getTcname() {
        return tcname;
    }

    public String getTczt() {
        return tczt;
    }

    public String getXxsj() {
        return xxsj;
    }

    public void setJiage(String jiage) {
        this.jiage = jiage;
    }

    public void setTcid(String tcid) {
        this.tcid = tcid;
    }

    public void setTclx(String tclx) {
        this.tclx = tclx;
    }

    public void setTcname(String tcname) {
        this.tcname = tcname;
    }

    public void setTczt(String tczt) {
        this.tczt = tczt;
    }

    public void setXxsj(String xxsj) {
        this.xxsj = xxsj;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All six fields are strings, so the format is six writeString calls; the constructor must
        // read them in the same order, e.g. swapping tcname and tclx here alone would show the
        // type as the name after a round trip.
        dest.writeString(this.tcid);
        dest.writeString(this.tcname);
        dest.writeString(this.tclx);
        dest.writeString(this.tczt);
        dest.writeString(this.jiage);
        dest.writeString(this.xxsj);
    }

    public TaoCanEntity() {
    }

    public TaoCanEntity(Parcel in) {
        // Counterpart of writeToParcel; strings that were null come back as null.
        this.tcid = in.readString();
        this.tcname = in.readString();
        this.tclx = in.readString();
        this.tczt = in.readString();
        this.jiage = in.readString();
        this.xxsj = in.readString();
    }

    /**
     * Found by the platform under the name CREATOR, which must not change.
     */
    public static final Parcelable.Creator<TaoCanEntity> CREATOR = new Parcelable.Creator<TaoCanEntity>() {
        @Override
        public TaoCanEntity createFromParcel(Parcel source) {
            return new TaoCanEntity(source);
        }

        @Override
        public TaoCanEntity[] newArray(int size) {
            return new TaoCanEntity[size];
        }
    };
}
