/*
 * Holds a long context value and three ints, and round-trips them through an Android Parcel with
 * the long written first and the ints after it.
 */
package com.renronor.idtma.jni.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoCodecEntity implements Parcelable {
	private long pUsrCtx;
	private int ucRecv;
	private int ucSend;
	/**
	 * code has no getter or setter. It is set only by the four-argument constructor or read from a
	 * Parcel, yet writeToParcel always writes it out.
	 */
	private int code;

	public VideoCodecEntity(long pUsrCtx, int ucRecv, int ucSend, int code) {
		super();
		this.pUsrCtx = pUsrCtx;
		this.ucRecv = ucRecv;
		this.ucSend = ucSend;
		this.code = code;
	}

	public int getUcRecv() {
		return ucRecv;
	}

	public int getUcSend() {
		return ucSend;
	}

	public long getpUsrCtx() {
		return pUsrCtx;
	}

	public void setUcRecv(int ucRecv) {
		this.ucRecv = ucRecv;
	}

	public void setUcSend(int ucSend) {
		this.ucSend = ucSend;
	}

	public void setpUsrCtx(long pUsrCtx) {
		this.pUsrCtx = pUsrCtx;
	}

	// 用于序列化
	public static final Creator<VideoCodecEntity> CREATOR = new Creator<VideoCodecEntity>() {

		@Override
		public VideoCodecEntity createFromParcel(Parcel in) {
			return new VideoCodecEntity(in);
		}

		@Override
		public VideoCodecEntity[] newArray(int size) {
			return new VideoCodecEntity[size];
		}
	};

	// 写序列化
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The long must be read back with readLong before the ints, matching this order.
		dest.writeLong(pUsrCtx);
		dest.writeInt(ucRecv);
		dest.writeInt(ucSend);
		dest.writeInt(code);
	}

	public VideoCodecEntity(Parcel in) {
		this.pUsrCtx = in.readLong();
		this.ucRecv = in.readInt();
		this.ucSend = in.readInt();
		this.code = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Leaves code at 0, and that 0 is what writeToParcel then sends.
	 */
	public VideoCodecEntity(long pUsrCtx, int ucRecv, int ucSend) {
		super();
		this.pUsrCtx = pUsrCtx;
		this.ucRecv = ucRecv;
		this.ucSend = ucSend;
	}

	/**
	 * All fields start at 0.
	 */
	public VideoCodecEntity() {
		super();
	}

}
