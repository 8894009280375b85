/*
 * Parcelable report of a released call: a session id, a callback context, a numeric cause and an
 * optional text cause. An instance comes from either constructor or from CREATOR. writeToParcel
 * and the Parcel constructor share the order int id, long context, int cause, string cause.
 */
package com.renronor.idtma.jni.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <strong>呼叫释放</strong></br>
 */
public class CallReleaseEntity implements Parcelable {
	
	public static final Parcelable.Creator<CallReleaseEntity> CREATOR = new Parcelable.Creator<CallReleaseEntity>() {		
		@Override
		public CallReleaseEntity[] newArray(int size) {
			return new CallReleaseEntity[size];
		}
		
		@Override
		public CallReleaseEntity createFromParcel(Parcel in) {
			return new CallReleaseEntity(in);
		}
	};
	
	private int id;// INT32，会话ID
	private long pUsrCtx;// Context,回调参数
	private int uiCause;// INT32，释放原因
	private String pcCause;// INT8* ,释放原因
	
	
	public CallReleaseEntity(int id, long pUsrCtx, int uiCause, String pcCause) {
		super();
		this.id = id;
		this.pUsrCtx = pUsrCtx;
		this.uiCause = uiCause;
		this.pcCause = pcCause;
	}


	/**
	 * Leaves pcCause null, which writeString records as null and readString returns as null.
	 */
	public CallReleaseEntity(int id, long pUsrCtx, int uiCause) {
		super();
		this.id = id;
		this.pUsrCtx = pUsrCtx;
		this.uiCause = uiCause;
	}


	public int getId() {
		return id;
	}


	public String getPcCause() {
		return pcCause;
	}


	public int getUiCause() {
		return uiCause;
	}


	public long getpUsrCtx() {
		return pUsrCtx;
	}


	public void setId(int id) {
		this.id = id;
	}


	public void setPcCause(String pcCause) {
		this.pcCause = pcCause;
	}


	public void setUiCause(int uiCause) {
		this.uiCause = uiCause;
	}


	/**
	 * This int overload widens to the long field. A negative int such as -1 stays -1 because it is
	 * sign-extended, not masked. Java picks this overload for int arguments and the long one for
	 * long arguments.
	 */
	public void setpUsrCtx(int pUsrCtx) {
		this.pUsrCtx = pUsrCtx;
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
		out.writeInt(id);
		out.writeLong(pUsrCtx);
		out.writeInt(uiCause);
		out.writeString(pcCause);		
	}
	
	public CallReleaseEntity(Parcel in) {
		super();
		id = in.readInt();
		pUsrCtx = in.readLong();
		uiCause = in.readInt();
		pcCause = in.readString();
	}

}
