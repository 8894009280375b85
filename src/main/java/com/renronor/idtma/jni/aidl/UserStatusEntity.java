/*
 * Moves one status record, four ints and a String, across an Android Parcel. writeToParcel and the
 * Parcel constructor use the same field order: an int, the String, then three ints. A change to
 * one must be made to the other as well, or each later field is read from the wrong position.
 */
package com.renronor.idtma.jni.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class UserStatusEntity implements Parcelable {
	private int iType;
	private String ucNum;
	private int iStatus;
	private int iSrvType;
	private int iCallStatue;

	public UserStatusEntity(int iType, String ucNum, int iStatus,
			int iSrvType, int iCallStatue) {
		super();
		this.iType = iType;
		this.ucNum = ucNum;
		this.iStatus = iStatus;
		this.iSrvType = iSrvType;
		this.iCallStatue = iCallStatue;
	}

	public String getUcNum() {
		return ucNum;
	}

	public int getiCallStatue() {
		return iCallStatue;
	}

	public int getiSrvType() {
		return iSrvType;
	}

	public int getiStatus() {
		return iStatus;
	}

	public int getiType() {
		return iType;
	}

	public void setUcNum(String ucNum) {
		this.ucNum = ucNum;
	}

	public void setiCallStatue(int iCallStatue) {
		this.iCallStatue = iCallStatue;
	}

	public void setiSrvType(int iSrvType) {
		this.iSrvType = iSrvType;
	}

	public void setiStatus(int iStatus) {
		this.iStatus = iStatus;
	}

	public void setiType(int iType) {
		this.iType = iType;
	}

	// 用于序列化
	public static final Creator<UserStatusEntity> CREATOR = new Creator<UserStatusEntity>() {

        @Override
        public UserStatusEntity createFromParcel(Parcel in) {
            // CREATOR is the entry point the framework uses to rebuild the object from a Parcel.
            return new UserStatusEntity(in);
        }

        @Override
        public UserStatusEntity[] newArray(int size) {
            return new UserStatusEntity[size];
        }
    };
	// 写序列化
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(iType);
		// writeString accepts null and readString then returns null, so ucNum may round-trip as
		// null.
		dest.writeString(ucNum);
		dest.writeInt(iStatus);
		dest.writeInt(iSrvType);
		dest.writeInt(iCallStatue);

	}

	 public UserStatusEntity(Parcel in) {
		        this.iType = in.readInt();
		        this.ucNum = in.readString();
		        this.iStatus = in.readInt();
		        this.iSrvType = in.readInt();
		        this.iCallStatue = in.readInt();

	 }
	 
	@Override
	public int describeContents() {
		// Zero flags that the parcel holds no file descriptors.
		return 0;
	}

}
