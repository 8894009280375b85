package com.renronor.idtma.jni.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <strong>用户数据</strong>: one account as the server keeps it; the constructor takes the fields in
 * the order IDT_UOptRsp delivers them. WorkInfo is the account's JSON work information.
 */
public class UserData implements Parcelable {

	private String ucNum;
	private String ucName;
	private String ucPwd;
	private int ucType;
	private int ucAttr;
	private int ucStatus;
	private int ucPriority;
	private int iConCurrent;
	private String ucIP;
	private int iPort;
	private String ucAddr;
	private String ucContact;
	private String ucDesc;
	private long cTime;
	private long vTime;
	private String workInfo;
	private String ucUserProxy;
	private int iDataRole;
	private int iMenuRole;
	private String ucDeptNum;
	private String ucID;
	private String ucWorkID;
	private String ucWorkUnit;
	private String ucTitle;
	private String ucCarID;
	private String ucTel;
	private String ucOther;

	public UserData() {
	}

	public UserData(String ucNum, String ucName, String ucPwd, int ucType, int ucAttr, int ucStatus, int ucPriority, int iConCurrent, String ucIP, int iPort, String ucAddr, String ucContact, String ucDesc, long cTime, long vTime, String workInfo, String ucUserProxy, int iDataRole, int iMenuRole, String ucDeptNum, String ucID, String ucWorkID, String ucWorkUnit, String ucTitle, String ucCarID, String ucTel, String ucOther) {
		this.ucNum = ucNum;
		this.ucName = ucName;
		this.ucPwd = ucPwd;
		this.ucType = ucType;
		this.ucAttr = ucAttr;
		this.ucStatus = ucStatus;
		this.ucPriority = ucPriority;
		this.iConCurrent = iConCurrent;
		this.ucIP = ucIP;
		this.iPort = iPort;
		this.ucAddr = ucAddr;
		this.ucContact = ucContact;
		this.ucDesc = ucDesc;
		this.cTime = cTime;
		this.vTime = vTime;
		this.workInfo = workInfo;
		this.ucUserProxy = ucUserProxy;
		this.iDataRole = iDataRole;
		this.iMenuRole = iMenuRole;
		this.ucDeptNum = ucDeptNum;
		this.ucID = ucID;
		this.ucWorkID = ucWorkID;
		this.ucWorkUnit = ucWorkUnit;
		this.ucTitle = ucTitle;
		this.ucCarID = ucCarID;
		this.ucTel = ucTel;
		this.ucOther = ucOther;
	}

	protected UserData(Parcel in) {
		ucNum = in.readString();
		ucName = in.readString();
		ucPwd = in.readString();
		ucType = in.readInt();
		ucAttr = in.readInt();
		ucStatus = in.readInt();
		ucPriority = in.readInt();
		iConCurrent = in.readInt();
		ucIP = in.readString();
		iPort = in.readInt();
		ucAddr = in.readString();
		ucContact = in.readString();
		ucDesc = in.readString();
		cTime = in.readLong();
		vTime = in.readLong();
		workInfo = in.readString();
		ucUserProxy = in.readString();
		iDataRole = in.readInt();
		iMenuRole = in.readInt();
		ucDeptNum = in.readString();
		ucID = in.readString();
		ucWorkID = in.readString();
		ucWorkUnit = in.readString();
		ucTitle = in.readString();
		ucCarID = in.readString();
		ucTel = in.readString();
		ucOther = in.readString();
	}

	public String getUcNum() {
		return ucNum;
	}

	public void setUcNum(String ucNum) {
		this.ucNum = ucNum;
	}

	public String getUcName() {
		return ucName;
	}

	public void setUcName(String ucName) {
		this.ucName = ucName;
	}

	public String getUcPwd() {
		return ucPwd;
	}

	public void setUcPwd(String ucPwd) {
		this.ucPwd = ucPwd;
	}

	public int getUcType() {
		return ucType;
	}

	public void setUcType(int ucType) {
		this.ucType = ucType;
	}

	public int getUcAttr() {
		return ucAttr;
	}

	public void setUcAttr(int ucAttr) {
		this.ucAttr = ucAttr;
	}

	public int getUcStatus() {
		return ucStatus;
	}

	public void setUcStatus(int ucStatus) {
		this.ucStatus = ucStatus;
	}

	public int getUcPriority() {
		return ucPriority;
	}

	public void setUcPriority(int ucPriority) {
		this.ucPriority = ucPriority;
	}

	public int getiConCurrent() {
		return iConCurrent;
	}

	public void setiConCurrent(int iConCurrent) {
		this.iConCurrent = iConCurrent;
	}

	public String getUcIP() {
		return ucIP;
	}

	public void setUcIP(String ucIP) {
		this.ucIP = ucIP;
	}

	public int getiPort() {
		return iPort;
	}

	public void setiPort(int iPort) {
		this.iPort = iPort;
	}

	public String getUcAddr() {
		return ucAddr;
	}

	public void setUcAddr(String ucAddr) {
		this.ucAddr = ucAddr;
	}

	public String getUcContact() {
		return ucContact;
	}

	public void setUcContact(String ucContact) {
		this.ucContact = ucContact;
	}

	public String getUcDesc() {
		return ucDesc;
	}

	public void setUcDesc(String ucDesc) {
		this.ucDesc = ucDesc;
	}

	public long getCTime() {
		return cTime;
	}

	public void setCTime(long cTime) {
		this.cTime = cTime;
	}

	public long getVTime() {
		return vTime;
	}

	public void setVTime(long vTime) {
		this.vTime = vTime;
	}

	public String getWorkInfo() {
		return workInfo;
	}

	public void setWorkInfo(String workInfo) {
		this.workInfo = workInfo;
	}

	public String getUcUserProxy() {
		return ucUserProxy;
	}

	public void setUcUserProxy(String ucUserProxy) {
		this.ucUserProxy = ucUserProxy;
	}

	public int getiDataRole() {
		return iDataRole;
	}

	public void setiDataRole(int iDataRole) {
		this.iDataRole = iDataRole;
	}

	public int getiMenuRole() {
		return iMenuRole;
	}

	public void setiMenuRole(int iMenuRole) {
		this.iMenuRole = iMenuRole;
	}

	public String getUcDeptNum() {
		return ucDeptNum;
	}

	public void setUcDeptNum(String ucDeptNum) {
		this.ucDeptNum = ucDeptNum;
	}

	public String getUcID() {
		return ucID;
	}

	public void setUcID(String ucID) {
		this.ucID = ucID;
	}

	public String getUcWorkID() {
		return ucWorkID;
	}

	public void setUcWorkID(String ucWorkID) {
		this.ucWorkID = ucWorkID;
	}

	public String getUcWorkUnit() {
		return ucWorkUnit;
	}

	public void setUcWorkUnit(String ucWorkUnit) {
		this.ucWorkUnit = ucWorkUnit;
	}

	public String getUcTitle() {
		return ucTitle;
	}

	public void setUcTitle(String ucTitle) {
		this.ucTitle = ucTitle;
	}

	public String getUcCarID() {
		return ucCarID;
	}

	public void setUcCarID(String ucCarID) {
		this.ucCarID = ucCarID;
	}

	public String getUcTel() {
		return ucTel;
	}

	public void setUcTel(String ucTel) {
		this.ucTel = ucTel;
	}

	public String getUcOther() {
		return ucOther;
	}

	public void setUcOther(String ucOther) {
		this.ucOther = ucOther;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(ucNum);
		dest.writeString(ucName);
		dest.writeString(ucPwd);
		dest.writeInt(ucType);
		dest.writeInt(ucAttr);
		dest.writeInt(ucStatus);
		dest.writeInt(ucPriority);
		dest.writeInt(iConCurrent);
		dest.writeString(ucIP);
		dest.writeInt(iPort);
		dest.writeString(ucAddr);
		dest.writeString(ucContact);
		dest.writeString(ucDesc);
		dest.writeLong(cTime);
		dest.writeLong(vTime);
		dest.writeString(workInfo);
		dest.writeString(ucUserProxy);
		dest.writeInt(iDataRole);
		dest.writeInt(iMenuRole);
		dest.writeString(ucDeptNum);
		dest.writeString(ucID);
		dest.writeString(ucWorkID);
		dest.writeString(ucWorkUnit);
		dest.writeString(ucTitle);
		dest.writeString(ucCarID);
		dest.writeString(ucTel);
		dest.writeString(ucOther);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<UserData> CREATOR = new Creator<UserData>() {
		@Override
		public UserData createFromParcel(Parcel in) {
			return new UserData(in);
		}

		@Override
		public UserData[] newArray(int size) {
			return new UserData[size];
		}
	};
}
