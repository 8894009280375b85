/*
 * Holds one set of media stream statistics as a Parcelable: a long context value, a type code, and
 * eight int counters split into Rx and Tx halves. There is no no-arg constructor, so an instance
 * comes only from the ten-argument constructor or from CREATOR reading a Parcel; setters can then
 * adjust single fields. writeToParcel and the Parcel constructor walk the fields in the same
 * order, and that order alone ties each written value to its field.
 */
package com.renronor.idtma.jni.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaStreamEntity implements Parcelable {
    /**
     * This is the only long field, so it must be written with writeLong and read with readLong.
     * Pairing it with an int call would leave every later read at the wrong position.
     */
    private    long pUsrCtx;
    private int ucType;
    /**
     * The counters are signed Java ints, so a count past 2147483647 cast to int shows up negative;
     * for example, (int) 2147483648L is -2147483648.
     */
    private int uiRxBytes;
    private  int uiRxUsrBytes;
    private int uiRxCount;
    private int uiRxUserCount;
    private   int uiTxBytes;
    private int uiTxUsrBytes;
    private int uiTxCount;
    private int uiTxUserCount;

    /**
     * The argument order matches the parcel order: context, type, then Rx bytes, Rx user bytes, Rx
     * count and Rx user count, then the same four for Tx.
     */
    public MediaStreamEntity(long pUsrCtx, int ucType, int uiRxBytes, int uiRxUsrBytes,
                             int uiRxCount, int uiRxUserCount, int uiTxBytes, int uiTxUsrBytes,
                             int uiTxCount, int uiTxUserCount) {
        this.pUsrCtx = pUsrCtx;
        this.ucType = ucType;
        this.uiRxBytes = uiRxBytes;
        this.uiRxUsrBytes = uiRxUsrBytes;
        this.uiRxCount = uiRxCount;
        this.uiRxUserCount = uiRxUserCount;
        this.uiTxBytes = uiTxBytes;
        this.uiTxUsrBytes = uiTxUsrBytes;
        this.uiTxCount = uiTxCount;
        this.uiTxUserCount = uiTxUserCount;
    }

    public int getUcType() {
        return ucType;
    }

    public int getUiRxBytes() {
        return uiRxBytes;
    }

    public int getUiRxCount() {
        return uiRxCount;
    }

    public int getUiRxUserCount() {
        return uiRxUserCount;
    }

    public int getUiRxUsrBytes() {
        return uiRxUsrBytes;
    }

    public int getUiTxBytes() {
        return uiTxBytes;
    }

    public int getUiTxCount() {
        return uiTxCount;
    }

    public int getUiTxUserCount() {
        return uiTxUserCount;
    }

    public int getUiTxUsrBytes() {
        return uiTxUsrBytes;
    }

    public long getpUsrCtx() {
        return pUsrCtx;
    }

    public void setUcType(int ucType) {
        this.ucType = ucType;
    }

    public void setUiRxBytes(int uiRxBytes) {
        this.uiRxBytes = uiRxBytes;
    }

    public void setUiRxCount(int uiRxCount) {
        this.uiRxCount = uiRxCount;
    }

    public void setUiRxUserCount(int uiRxUserCount) {
        this.uiRxUserCount = uiRxUserCount;
    }

    public void setUiRxUsrBytes(int uiRxUsrBytes) {
        this.uiRxUsrBytes = uiRxUsrBytes;
    }

    public void setUiTxBytes(int uiTxBytes) {
        this.uiTxBytes = uiTxBytes;
    }

    public void setUiTxCount(int uiTxCount) {
        this.uiTxCount = uiTxCount;
    }

    public void setUiTxUserCount(int uiTxUserCount) {
        this.uiTxUserCount = uiTxUserCount;
    }

    public void setUiTxUsrBytes(int uiTxUsrBytes) {
        this.uiTxUsrBytes = uiTxUsrBytes;
    }

    public void setpUsrCtx(long pUsrCtx) {
        this.pUsrCtx = pUsrCtx;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
            // Writes the context, the type, the four Rx values, then the four Tx values; the
            // Parcel constructor must follow this order value for value.
            parcel.writeLong(pUsrCtx);
            parcel.writeInt(ucType);
            parcel.writeInt(uiRxBytes);
            parcel.writeInt(uiRxUsrBytes);
            parcel.writeInt(uiRxCount);
            parcel.writeInt(uiRxUserCount);

            parcel.writeInt(uiTxBytes);
            parcel.writeInt(uiTxUsrBytes);
            parcel.writeInt(uiTxCount);
            parcel.writeInt(uiTxUserCount);
    }
    public MediaStreamEntity(Parcel parcel){
            pUsrCtx=parcel.readLong();
            ucType=parcel.readInt();
            uiRxBytes=parcel.readInt();
            uiRxUsrBytes=parcel.readInt();
            uiRxCount=parcel.readInt();
            uiRxUserCount=parcel.readInt();
            uiTxBytes=parcel.readInt();
            uiTxUsrBytes=parcel.readInt();
            uiTxCount=parcel.readInt();
            uiTxUserCount=parcel.readInt();
    }
    /**
     * Android looks up this field by name when unmarshalling this type, and newArray returns an
     * array of nulls.
     */
    public   static final Creator<MediaStreamEntity> CREATOR=new Creator<MediaStreamEntity>() {
        @Override
        public MediaStreamEntity createFromParcel(Parcel parcel) {
            return new MediaStreamEntity(parcel);
        }

        @Override
        public MediaStreamEntity[] newArray(int i) {
            return new MediaStreamEntity[i];
        }
    };
}
