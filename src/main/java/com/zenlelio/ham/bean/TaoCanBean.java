/*
 * Carries one plan record for a group as two int ids and six strings, including two money amounts,
 * and serializes it to an Android Parcel. The writer and the Parcel constructor walk the eight
 * fields in one fixed order, and CREATOR uses that constructor when the platform rebuilds an
 * instance.
 */
package com.zenlelio.ham.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * 套餐信息bean
 */
public class TaoCanBean implements Parcelable {

    private int gcode;  //集团编号
    /**
     * Money values stay strings, so no rounding or parsing happens in this class; callers choose
     * how to read them as numbers.
     */
    private String umoy;   //实际到账金额
    private String taocan; //套餐编号
    /**
     * An int here, while TaoCanEntity keeps tcid as a String, so moving a value between the two
     * needs an explicit parse or format.
     */
    private int tcid;  //套餐名称id
    private String tcname; //套餐名称
    private String tclx; //套餐类型
    private String tczt;   //支付状态
    private String jiage;  //价格

    public int getGcode() {
        return gcode;
    }

    public String getJiage() {
        return jiage;
    }

    public String getTaocan() {
        return taocan;
    }

    public int getTcid() {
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

    public String getUmoy() {
        return umoy;
    }

    public void setGcode(int gcode) {
        this.gcode = gcode;
    }

    public void setJiage(String jiage) {
        this.jiage = jiage;
    }

    public void setTaocan(String taocan) {
        this.taocan = taocan;
    }

    public void setTcid(int tcid) {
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

    public void setUmoy(String umoy) {
        this.umoy = umoy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Ints and strings interleave, so a write moved past its neighbour makes readInt and
        // readString consume each other's bytes; keep this order identical to the Parcel
        // constructor.
        dest.writeInt(this.gcode);
        dest.writeString(this.umoy);
        dest.writeString(this.taocan);
        dest.writeInt(this.tcid);
        dest.writeString(this.tcname);
        dest.writeString(this.tclx);
        dest.writeString(this.tczt);
        dest.writeString(this.jiage);
    }

    /**
     * Leaves both ints at 0 and all strings at null.
     */
    public TaoCanBean() {
    }

    public TaoCanBean(Parcel in) {
        // Mirrors writeToParcel field for field; null strings come back as null.
        this.gcode = in.readInt();
        this.umoy = in.readString();
        this.taocan = in.readString();
        this.tcid = in.readInt();
        this.tcname = in.readString();
        this.tclx = in.readString();
        this.tczt = in.readString();
        this.jiage = in.readString();
    }

    /**
     * Looked up by name by the platform, so it must stay public, static and called CREATOR.
     */
    public static final Parcelable.Creator<TaoCanBean> CREATOR = new Parcelable.Creator<TaoCanBean>() {
        @Override
        public TaoCanBean createFromParcel(Parcel source) {
            return new TaoCanBean(source);
        }

        @Override
        public TaoCanBean[] newArray(int size) {
            return new TaoCanBean[size];
        }
    };
}
