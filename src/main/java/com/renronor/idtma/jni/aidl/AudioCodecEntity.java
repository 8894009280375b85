/*
 * Carries a callback context value and two small integer codec endpoints across Android process
 * boundaries by implementing Parcelable. writeToParcel and the Parcel constructor must keep the
 * same field order: the long context, then receive, then send. CREATOR routes unparceling through
 * that constructor.
 */
package com.renronor.idtma.jni.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <strong>音频编解码类</strong></br>
 */
public class AudioCodecEntity implements Parcelable {
	
	public static final Parcelable.Creator<AudioCodecEntity> CREATOR = new Parcelable.Creator<AudioCodecEntity>() {
		@Override
		public AudioCodecEntity[] newArray(int size) {
			return new AudioCodecEntity[size];
		}

		@Override
		public AudioCodecEntity createFromParcel(Parcel in) {
			return new AudioCodecEntity(in);
		}
	};
	
	private long pUsrCtx;// Context,回调参数
	private int ucRecv;// UINT8,音频接收端
	private int ucSend;// UINT8,音频发送端

	public AudioCodecEntity(long pUsrCtx, int ucRecv, int ucSend) {
		super();
		this.pUsrCtx = pUsrCtx;
		this.ucRecv = ucRecv;
		this.ucSend = ucSend;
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

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int arg1) {
		// The order here is the wire format, and the Parcel constructor reads a long and then two
		// ints in exactly this sequence. Reordering either side corrupts every field.
		out.writeLong(pUsrCtx);
		out.writeInt(ucRecv);
		out.writeInt(ucSend);			
	}

	public AudioCodecEntity(Parcel in) {
		super();
		pUsrCtx = in.readLong();
		ucRecv = in.readInt();
		ucSend = in.readInt();
	}
}
