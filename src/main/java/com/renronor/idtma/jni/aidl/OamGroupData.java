/*
 * Carries one OAM notice about a group or a user as a Parcelable: an operation code, the group
 * number and name, the user number and name, and a user attribute. A bean is built with the no-arg
 * constructor and setters, or rebuilt by CREATOR through the Parcel constructor. writeToParcel and
 * that constructor use the same field order: one int, four strings, then one int.
 */
package com.renronor.idtma.jni.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class OamGroupData implements Parcelable {
       private int  dwOptCode; // 操作码
      private String  pucGNum; //组号码
      private String  pucGName; //组名称
     private String  pucUNum; //用户 号码
     private String  pucUName; //用户 名称
     private  int ucUAttr; //用户 属性

    public int getDwOptCode() {
        return dwOptCode;
    }

    public String getPucGName() {
        return pucGName;
    }

    public String getPucGNum() {
        return pucGNum;
    }

    public String getPucUName() {
        return pucUName;
    }

    public String getPucUNum() {
        return pucUNum;
    }

    public int getUcUAttr() {
        return ucUAttr;
    }

    public void setDwOptCode(int dwOptCode) {
        this.dwOptCode = dwOptCode;
    }

    public void setPucGName(String pucGName) {
        this.pucGName = pucGName;
    }

    public void setPucGNum(String pucGNum) {
        this.pucGNum = pucGNum;
    }

    public void setPucUName(String pucUName) {
        this.pucUName = pucUName;
    }

    public void setPucUNum(String pucUNum) {
        this.pucUNum = pucUNum;
    }

    public void setUcUAttr(int ucUAttr) {
        this.ucUAttr = ucUAttr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
           // Writes dwOptCode, group number, group name, user number, user name, then ucUAttr, and
           // the Parcel constructor reads them back in that order, so both must change together.
           // Null strings are written and come back as null.
           parcel.writeInt(dwOptCode);
           parcel.writeString(pucGNum);
           parcel.writeString(pucGName);
           parcel.writeString(pucUNum);
           parcel.writeString(pucUName);
           parcel.writeInt(ucUAttr);
    }
    /**
     * Leaves every string null and both ints 0 until setters run.
     */
    public OamGroupData(){}
    public OamGroupData(Parcel parcel){
           dwOptCode=parcel.readInt();
           pucGNum=parcel.readString();
           pucGName=parcel.readString();
           pucUNum=parcel.readString();
           pucUName=parcel.readString();
           ucUAttr=parcel.readInt();
    }
    public static final  Creator<OamGroupData> CREATOR=new Creator<OamGroupData>() {
        @Override
        public OamGroupData createFromParcel(Parcel parcel) {
            return new OamGroupData(parcel);
        }

        @Override
        public OamGroupData[] newArray(int i) {
            return new OamGroupData[i];
        }
    };
}
