/*
 * Holds one record of 20 fields (4 ints, 4 doubles and 12 strings), with a getter and setter for
 * each, and moves it between components through Parcelable. The Parcel constructor reads the
 * fields in exactly the order writeToParcel writes them. CREATOR uses that constructor to rebuild
 * instances and also allocates arrays.
 */
package com.zenlelio.ham.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class SimData implements Parcelable {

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
     * Leaves ints and doubles at 0 and strings null until setters are called.
     */
    public SimData() {
    }

    /**
     * Getters and setters here are plain field access with no validation; setters accept null
     * strings and any double value.
     */
    public int getGcode() {
        return gcode;
    }

    public String getKaid() {
        return kaid;
    }

    public String getIccid() {
        return iccid;
    }

    public String getHaoma() {
        return haoma;
    }

    public int getZt() {
        return zt;
    }

    public String getTaocan() {
        return taocan;
    }

    public String getJihuo() {
        return jihuo;
    }

    public String getStime() {
        return stime;
    }

    public String getEtime() {
        return etime;
    }

    public double getZongll() {
        return zongll;
    }

    public double getUsell() {
        return usell;
    }

    public double getYull() {
        return yull;
    }

    public int getTcid() {
        return tcid;
    }

    public double getSyll() {
        return syll;
    }

    public String getChenmo() {
        return chenmo;
    }

    public int getWlzt() {
        return wlzt;
    }

    public String getBeizhu() {
        return beizhu;
    }

    public String getImei() {
        return imei;
    }

    public String getDxpt() {
        return dxpt;
    }

    public String getYys() {
        return yys;
    }

    public void setGcode(int gcode) {
        this.gcode = gcode;
    }

    public void setKaid(String kaid) {
        this.kaid = kaid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public void setHaoma(String haoma) {
        this.haoma = haoma;
    }

    public void setZt(int zt) {
        this.zt = zt;
    }

    public void setTaocan(String taocan) {
        this.taocan = taocan;
    }

    public void setJihuo(String jihuo) {
        this.jihuo = jihuo;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public void setEtime(String etime) {
        this.etime = etime;
    }

    public void setZongll(double zongll) {
        this.zongll = zongll;
    }

    public void setUsell(double usell) {
        this.usell = usell;
    }

    public void setYull(double yull) {
        this.yull = yull;
    }

    public void setTcid(int tcid) {
        this.tcid = tcid;
    }

    public void setSyll(double syll) {
        this.syll = syll;
    }

    public void setChenmo(String chenmo) {
        this.chenmo = chenmo;
    }

    public void setWlzt(int wlzt) {
        this.wlzt = wlzt;
    }

    public void setBeizhu(String beizhu) {
        this.beizhu = beizhu;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setDxpt(String dxpt) {
        this.dxpt = dxpt;
    }

    public void setYys(String yys) {
        this.yys = yys;
    }

    /**
     * Parcel carries no field names, so reads are positional: each read must match the type and
     * position of the write at the same index in writeToParcel, or every later field is read
     * wrong. Adding a field means adding it at the same spot in both methods.
     */
    public SimData(Parcel in) {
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

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors, which holds here since only ints,
        // doubles and strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Write order is the contract with SimData(Parcel): gcode, kaid, iccid, haoma, zt, and so
        // on down to yys; null strings are written as null and read back as null.
        dest.writeInt(gcode);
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
     * Android looks up the static CREATOR field by name when unparceling, so the field must keep
     * this exact name even though nothing here references it.
     */
    @SuppressWarnings("unused")
    public static final Creator<SimData> CREATOR = new Creator<SimData>() {
        @Override
        public SimData createFromParcel(Parcel in) {
            return new SimData(in);
        }

        @Override
        public SimData[] newArray(int size) {
            // Returns an array of the requested size with every element null.
            return new SimData[size];
        }
    };

}
