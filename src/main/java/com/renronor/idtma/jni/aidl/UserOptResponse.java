/*
 * Writes three int fields and a nested UserData into an Android Parcel, and rebuilds them from it
 * on the other side. writeToParcel and the Parcel constructor must handle the fields in the same
 * order. CREATOR is the entry point the framework uses to reach that constructor.
 */
package com.renronor.idtma.jni.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class UserOptResponse implements Parcelable {
	private int dwOptCode;
	private int dwSn;
	private int wRes;
	private UserData userData;

	public UserOptResponse(int dwOptCode, int dwSn, int wRes, UserData tUserData) {
		super();
		this.dwOptCode = dwOptCode;
		this.dwSn = dwSn;
		this.wRes = wRes;
		this.userData = tUserData;
		
	}

	public int getDwOptCode() {
		return dwOptCode;
	}

	public int getDwSn() {
		return dwSn;
	}

	public UserData getUserData() {
		return userData;
	}

	public int getwRes() {
		return wRes;
	}

	public void setDwOptCode(int dwOptCode) {
		this.dwOptCode = dwOptCode;
	}

	public void setDwSn(int dwSn) {
		this.dwSn = dwSn;
	}

	public void setUserData(UserData userData) {
		this.userData = userData;
	}

	public void setwRes(int wRes) {
		this.wRes = wRes;
	}

	// 用于序列化
    public static final Creator<UserOptResponse> CREATOR = new Creator<UserOptResponse>() {

        @Override
        public UserOptResponse createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which reads the fields in the order
            // writeToParcel wrote them.
            return new UserOptResponse(in);
        }

        @Override
        public UserOptResponse[] newArray(int size) {
            return new UserOptResponse[size];
        }
    };
	// 写序列化
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(dwOptCode);
		dest.writeInt(dwSn);
		dest.writeInt(wRes);
		// Written last. A null userData is written as a null marker and read back as null.
		dest.writeParcelable(userData, flags);
	}

	 public UserOptResponse(Parcel in) {
       this.dwOptCode = in.readInt();
       this.dwSn = in.readInt();
       this.wRes = in.readInt();
       // Passing UserData's class loader lets readParcelable find that type's CREATOR.
       this.userData = in.readParcelable(UserData.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
}
