/*
 * Parcelable carrier for data received during a call: a long callback context, an integer info
 * value and an optional file name. CREATOR rebuilds instances through the Parcel constructor. That
 * constructor reads the long, the int and the string in the same order writeToParcel writes them.
 */
package com.renronor.idtma.jni.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <strong>透明数据接收</strong></br>
 */
public class CallRecvInfoEntity implements Parcelable {
	
	public static final Parcelable.Creator<CallRecvInfoEntity> CREATOR = new Parcelable.Creator<CallRecvInfoEntity>() {		
		@Override
		public CallRecvInfoEntity[] newArray(int size) {
			return new CallRecvInfoEntity[size];
		}
		
		@Override
		public CallRecvInfoEntity createFromParcel(Parcel in) {
			return new CallRecvInfoEntity(in);
		}
	};
	
	private long pUsrCtx;//Context,回调参数,呼叫上下文
	private int dwInfo;//INT32，扩展信息	,接收收到的DTMF信息(不带* , #)，为0~11
	/**
	 * May be null. writeString and readString pass null through, so a round trip keeps it null.
	 */
	private String fileName;//有些android编译的so库，该参数不需要使用
	
	
	public CallRecvInfoEntity(long pUsrCtx, int dwInfo, String fileName) {
		super();
		this.pUsrCtx = pUsrCtx;
		this.dwInfo = dwInfo;
		this.fileName = fileName;
	}


	public int getDwInfo() {
		return dwInfo;
	}


	public String getFileName() {
		return fileName;
	}


	public long getpUsrCtx() {
		return pUsrCtx;
	}


	public void setDwInfo(int dwInfo) {
		this.dwInfo = dwInfo;
	}


	public void setFileName(String fileName) {
		this.fileName = fileName;
	}


	public void setpUsrCtx(long pUsrCtx) {
		this.pUsrCtx = pUsrCtx;
	}


	@Override
	public int describeContents() {
		return 0;
	}


	@Override
	public void writeToParcel(Parcel out, int arg1) {
		out.writeLong(pUsrCtx);
		out.writeInt(dwInfo);
		out.writeString(fileName);	
	}
	
	public CallRecvInfoEntity(Parcel in) {
		super();
		pUsrCtx = in.readLong();
		dwInfo = in.readInt();
		fileName = in.readString();
	}
}
