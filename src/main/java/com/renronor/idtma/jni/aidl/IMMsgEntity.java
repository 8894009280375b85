/*
 * Carries one instant-message record, eight strings and an int type, as a Parcelable so it can
 * cross an Android Binder call. Fields are filled by the full constructor or the setters and
 * written out by writeToParcel. On the other side, CREATOR calls the Parcel constructor to rebuild
 * the object, and that constructor must read the fields in exactly the order they were written.
 */
package com.renronor.idtma.jni.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class IMMsgEntity implements Parcelable {
    private String pucSn;
    private  int  dwType;
    private  String pcFrom;
    private  String pcTo;
    private  String pcTxt;
    private  String pcFileName;
    private  String pcSourceFileName;
    private  String pcTime;

    private  String dayTime;

    /**
     * The parameter order differs from the parcel order: dwType comes second here but is written
     * and read last.
     */
    public IMMsgEntity(String pucSn,  int dwType,  String pcFrom, String pcTo,
                       String pcTxt,   String pcFileName,
                       String pcSourceFileName,String pcTime, String dayTime) {
        this.pucSn = pucSn;
        this.pcFrom = pcFrom;
        this.pcTo = pcTo;
        this.pcTxt = pcTxt;
        this.pcFileName = pcFileName;
        this.pcSourceFileName = pcSourceFileName;
        this.pcTime = pcTime;
        this.dayTime = dayTime;
        this.dwType=dwType;
    }

    public String getDayTime() {
        return dayTime;
    }

    public int getDwType() {
        return dwType;
    }



    public String getPcFileName() {
        return pcFileName;
    }

    public String getPcFrom() {
        return pcFrom;
    }

    public String getPcSourceFileName() {
        return pcSourceFileName;
    }

    public String getPcTime() {
        return pcTime;
    }

    public String getPcTo() {
        return pcTo;
    }

    public String getPcTxt() {
        return pcTxt;
    }

    public String getPucSn() {
        return pucSn;
    }

    public void setDayTime(String dayTime) {
        this.dayTime = dayTime;
    }

    public void setDwType(int dwType) {
        this.dwType = dwType;
    }

    public void setPcFileName(String pcFileName) {
        this.pcFileName = pcFileName;
    }

    public void setPcFrom(String pcFrom) {
        this.pcFrom = pcFrom;
    }

    public void setPcSourceFileName(String pcSourceFileName) {
        this.pcSourceFileName = pcSourceFileName;
    }

    public void setPcTime(String pcTime) {
        this.pcTime = pcTime;
    }

    public void setPcTo(String pcTo) {
        this.pcTo = pcTo;
    }

    public void setPcTxt(String pcTxt) {
        this.pcTxt = pcTxt;
    }

    public void setPucSn(String pucSn) {
        this.pucSn = pucSn;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(pucSn);
        parcel.writeString(pcFrom);
        parcel.writeString(pcTo);
        parcel.writeString(pcTxt);
        parcel.writeString(pcFileName);
        parcel.writeString(pcSourceFileName);
        parcel.writeString(pcTime);
        parcel.writeString(dayTime);
        // This is written after all eight strings, and the Parcel constructor reads it last too.
        // The two sequences must change together because a Parcel holds values by position, not by
        // name.
        parcel.writeInt(dwType);
    }

    public IMMsgEntity(Parcel parcel){
        pucSn=parcel.readString();
        pcFrom=parcel.readString();
        pcTo=parcel.readString();
        pcTxt=parcel.readString();
        pcFileName=parcel.readString();
        pcSourceFileName=parcel.readString();
        pcTime=parcel.readString();
        dayTime=parcel.readString();
        dwType=parcel.readInt();
    }
    public IMMsgEntity(){}
            /**
             * Android finds this public static field by the name CREATOR when unmarshalling, and
             * newArray only allocates an array of nulls of the requested length.
             */
            public static final Creator<IMMsgEntity> CREATOR=new Creator<IMMsgEntity>(){

        @Override
        public IMMsgEntity createFromParcel(Parcel parcel) {
            return new IMMsgEntity(parcel);
        }

        @Override
        public IMMsgEntity[] newArray(int i) {
            return new IMMsgEntity[i];
        }
    };
}
