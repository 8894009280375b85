/*
 * Carries one group entry for a login made by ICCID and passes it between components as a Parcel.
 * writeToParcel emits eight values in declaration order, seven strings with the int Reg in fifth
 * place, and the Parcel constructor reads them back in that same order, so any field added or
 * moved must change in both methods together.
 */
package com.zenlelio.ham.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @describe Interest group information with ICCID login
 */
public class LoginResultByIccid implements Parcelable {

	private String ID;    //Group number
	private String Name;  //Group name
	private String SrvIp; //server address
	/**
	 * Held as a String, so the count is neither parsed nor range-checked in this class.
	 */
	private String FNum;  //The users affiliated with the group show the number of users in the group
	/**
	 * Stored as an int; the class does not limit it to 0 or 1, and any value round-trips
	 * unchanged.
	 */
	private int Reg;      //Group registration status (enabled)
	private String LastRegTime;//The time of the last registered group
	private String Token;   //Group token
	private String Call;    //Group call

	public LoginResultByIccid() {
	}

	public String getCall() {
		return Call;
	}

	public String getFNum() {
		return FNum;
	}

	public String getID() {
		return ID;
	}

	public String getLastRegTime() {
		return LastRegTime;
	}

	public String getName() {
		return Name;
	}

	public int getReg() {
		return Reg;
	}

	public String getSrvIp() {
		return SrvIp;
	}

	public String getToken() {
		return Token;
	}

	public void setCall(String call) {
		Call = call;
	}

	public void setFNum(String FNum) {
		this.FNum = FNum;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public void setLastRegTime(String lastRegTime) {
		LastRegTime = lastRegTime;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setReg(int reg) {
		Reg = reg;
	}

	public void setSrvIp(String srvIp) {
		SrvIp = srvIp;
	}

	public void setToken(String token) {
		Token = token;
	}

	/**
	 * createFromParcel delegates to the Parcel constructor; newArray returns an array of nulls.
	 */
	public static final Creator<LoginResultByIccid> CREATOR = new Creator<LoginResultByIccid>() {
		@Override
		public LoginResultByIccid createFromParcel(Parcel source) {
			return new LoginResultByIccid(source);
		}

		@Override
		public LoginResultByIccid[] newArray(int size) {
			return new LoginResultByIccid[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(ID);
		dest.writeString(Name);
		dest.writeString(SrvIp);
		dest.writeString(FNum);
		// Reg is the only int in the sequence, so it is the one position that needs writeInt and
		// readInt rather than the string calls.
		dest.writeInt(Reg);
		dest.writeString(LastRegTime);
		dest.writeString(Token);
		dest.writeString(Call);
	}

	public LoginResultByIccid(Parcel source) {
		ID = source.readString();
		Name = source.readString();
		SrvIp = source.readString();
		FNum = source.readString();
		// Reading this slot with readString instead would consume the wrong bytes and shift
		// LastRegTime, Token and Call out of place.
		Reg = source.readInt();
		LastRegTime = source.readString();
		Token = source.readString();
		Call = source.readString();
	}
}
