/*
 * Holds one record of twenty flat fields and lets Android pass it between components as a
 * Parcelable. Values enter through the setters or the Parcel constructor and leave through the
 * getters or writeToParcel. The write and read methods must visit the fields in the same sequence,
 * because a Parcel carries no field names. Nothing is validated, so string fields may be null and
 * numbers keep whatever was set.
 */
package com.zenlelio.ham.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * There are four int fields, four double fields and twelve String fields, each copied one to one
 * across a Parcel.
 */
public class WlCard implements Parcelable {
    private int gcode;
    private String kaid;
    private String iccid;
    private String haoma;
    private int zt;
    private String taocan;
    private String jihuo;
    private String stime;
    private String etime;
    private double zongll;
    private double usell;
    private double yull;
    private int tcid;
    private double syll;
    private String chenmo;
    private int wlzt;
    private String beizhu;
    private String imei;
    private String dxpt;
    private String yys;

    /**
     * Returns the constant 1 for every instance, whatever the field values are.
     */
    public int getCurrentItemType() {
        return 1;
    }

    /**
     * Leaves ints at 0, doubles at 0.0 and strings at null until the setters fill them.
     */
    public WlCard() {
    }

    public String getBeizhu() {
        return beizhu;
    }

    public String getChenmo() {
        return chenmo;
    }

    public String getDxpt() {
        return dxpt;
    }

    public String getEtime() {
        return etime;
    }

    public int getGcode() {
        return gcode;
    }

    public String getHaoma() {
        return haoma;
    }

    public String getIccid() {
        return iccid;
    }

    public String getImei() {
        return imei;
    }

    public String getJihuo() {
        return jihuo;
    }

    public String getKaid() {
        return kaid;
    }

    public String getStime() {
        return stime;
    }

    public double getSyll() {
        return syll;
    }

    public String getTaocan() {
        return taocan;
    }

    public int getTcid() {
        return tcid;
    }

    public double getUsell() {
        return usell;
    }

    public int getWlzt() {
        return wlzt;
    }

    public double getYull() {
        return yull;
    }

    public String getYys() {
        return yys;
    }

    public double getZongll() {
        return zongll;
    }

    public int getZt() {
        return zt;
    }

    public void setBeizhu(String beizhu) {
        this.beizhu = beizhu;
    }

    public void setChenmo(String chenmo) {
        this.chenmo = chenmo;
    }

    public void setDxpt(String dxpt) {
        this.dxpt = dxpt;
    }

    public void setEtime(String etime) {
        this.etime = etime;
    }

    public void setGcode(int gcode) {
        this.gcode = gcode;
    }

    public void setHaoma(String haoma) {
        this.haoma = haoma;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setJihuo(String jihuo) {
        this.jihuo = jihuo;
    }

    public void setKaid(String kaid) {
        this.kaid = kaid;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public void setSyll(double syll) {
        this.syll = syll;
    }

    public void setTaocan(String taocan) {
        this.taocan = taocan;
    }

    public void setTcid(int tcid) {
        this.tcid = tcid;
    }

    public void setUsell(double usell) {
        this.usell = usell;
    }

    public void setWlzt(int wlzt) {
        this.wlzt = wlzt;
    }

    public void setYull(double yull) {
        this.yull = yull;
    }

    public void setYys(String yys) {
        this.yys = yys;
    }

    public void setZongll(double zongll) {
        this.zongll = zongll;
    }

    public void setZt(int zt) {
        this.zt = zt;
    }

    /**
     * Returns 0 because no field is a file descriptor, so the parcel needs no special content
     * flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order: int, three strings, int, four strings, three doubles,
     * int, double, string, int, four strings. Any field added, removed or moved here must change
     * the same way in the Parcel constructor. Otherwise later reads shift and pick up the wrong
     * bytes and types. The flags argument is not used.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(gcode);
        // Parcel.writeString accepts null and readString gives null back, so unset string fields
        // come back as null after the round trip.
        dest.writeString(kaid);
        dest.writeString(iccid);
        dest.writeString(haoma);
        dest.writeInt(zt);
        dest.writeString(taocan);
        dest.writeString(jihuo);
        dest.writeString(stime);
        dest.writeString(etime);
        dest.writeDouble(zongll);
        dest.writeDouble(usell);
        dest.writeDouble(yull);
        dest.writeInt(tcid);
        dest.writeDouble(syll);
        dest.writeString(chenmo);
        dest.writeInt(wlzt);
        dest.writeString(beizhu);
        dest.writeString(imei);
        dest.writeString(dxpt);
        dest.writeString(yys);
    }

    /**
     * Android looks up this static field by name to rebuild instances. createFromParcel hands the
     * parcel to the constructor below, and newArray only allocates an empty typed array.
     */
    public static final Creator<WlCard> CREATOR = new Creator<WlCard>() {
        @Override
        public WlCard createFromParcel(Parcel in) {
            return new WlCard(in);
        }

        @Override
        public WlCard[] newArray(int size) {
            return new WlCard[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel wrote, starting at the parcel's current position.
     * Reading one field with the wrong type would misalign every field after it.
     */
    public WlCard(Parcel in) {
        gcode = in.readInt();
        kaid = in.readString();
        iccid = in.readString();
        haoma = in.readString();
        zt = in.readInt();
        taocan = in.readString();
        jihuo = in.readString();
        stime = in.readString();
        etime = in.readString();
        zongll = in.readDouble();
        usell = in.readDouble();
        yull = in.readDouble();
        tcid = in.readInt();
        syll = in.readDouble();
        chenmo = in.readString();
        wlzt = in.readInt();
        beizhu = in.readString();
        imei = in.readString();
        dxpt = in.readString();
        yys = in.readString();
    }
}
