/*
 * Records how a login is being entered as three flags plus a hint text, and carries that state
 * through a Parcel. Every flag starts false and the hint starts empty, so a freshly built instance
 * has all flags off and no hint.
 */
package com.zenlelio.ham.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @describe login state
 */
public class LoginState  implements Parcelable {
	private boolean changeAccount = false; //Switch account
	private boolean autoLogin = false;     //Automatic login
	private boolean loginByOtherDevice = false;//Log in on other devices
	/**
	 * Starts as an empty string, but setHintInfo accepts null, and a null hint survives parceling
	 * as null.
	 */
	private String hintInfo = "";

	public LoginState() {
	}

	public String getHintInfo() {
		return hintInfo;
	}

	public boolean isAutoLogin() {
		return autoLogin;
	}

	public boolean isChangeAccount() {
		return changeAccount;
	}

	public boolean isLoginByOtherDevice() {
		return loginByOtherDevice;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	public void setChangeAccount(boolean changeAccount) {
		this.changeAccount = changeAccount;
	}

	public void setHintInfo(String hintInfo) {
		this.hintInfo = hintInfo;
	}

	public void setLoginByOtherDevice(boolean loginByOtherDevice) {
		this.loginByOtherDevice = loginByOtherDevice;
	}

	public static final Creator<LoginState> CREATOR = new Creator<LoginState>() {
		@Override
		public LoginState createFromParcel(Parcel source) {
			return new LoginState(source);
		}

		@Override
		public LoginState[] newArray(int size) {
			return new LoginState[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each boolean becomes one byte, 1 for true and 0 for false, written in field order before
		// the hint string.
		dest.writeByte((byte) (changeAccount ? 1 : 0));
		dest.writeByte((byte) (autoLogin ? 1 : 0));
		dest.writeByte((byte)(loginByOtherDevice? 1 : 0));
		dest.writeString(hintInfo);
	}

	public LoginState(Parcel source) {
		// Any non-zero byte reads as true, so the 1 and 0 written above give back true and false,
		// in the same order they were written.
		changeAccount = source.readByte() != 0;
		autoLogin = source.readByte() != 0 ;
		loginByOtherDevice = source.readByte() != 0;
		hintInfo = source.readString();
	}
}
