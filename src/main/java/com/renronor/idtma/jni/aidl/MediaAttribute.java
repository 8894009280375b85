package com.renronor.idtma.jni.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Media of a call: 1 where audio/video is sent or received, 0 where not.
 */
public class MediaAttribute implements Parcelable {
	private int ucAudioSend;
	private int ucAudioRecv;
	private int ucVideoSend;
	private int ucVideoRecv;

	public MediaAttribute(int ucAudioSend, int ucAudioRecv, int ucVideoSend, int ucVideoRecv) {
		this.ucAudioSend = ucAudioSend;
		this.ucAudioRecv = ucAudioRecv;
		this.ucVideoSend = ucVideoSend;
		this.ucVideoRecv = ucVideoRecv;
	}

	protected MediaAttribute(Parcel in) {
		ucAudioSend = in.readInt();
		ucAudioRecv = in.readInt();
		ucVideoSend = in.readInt();
		ucVideoRecv = in.readInt();
	}

	public int getUcAudioSend() {
		return ucAudioSend;
	}

	public int getUcAudioRecv() {
		return ucAudioRecv;
	}

	public int getUcVideoSend() {
		return ucVideoSend;
	}

	public int getUcVideoRecv() {
		return ucVideoRecv;
	}

	@Override
	public String toString() {
		return "MediaAttribute{ucAudioSend=" + ucAudioSend + ", ucAudioRecv=" + ucAudioRecv
				+ ", ucVideoSend=" + ucVideoSend + ", ucVideoRecv=" + ucVideoRecv + "}";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(ucAudioSend);
		dest.writeInt(ucAudioRecv);
		dest.writeInt(ucVideoSend);
		dest.writeInt(ucVideoRecv);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<MediaAttribute> CREATOR = new Creator<MediaAttribute>() {
		@Override
		public MediaAttribute createFromParcel(Parcel in) {
			return new MediaAttribute(in);
		}

		@Override
		public MediaAttribute[] newArray(int size) {
			return new MediaAttribute[size];
		}
	};
}
