/*
 * Carries one received video buffer with its codec, size, timestamp and frame dimensions as a
 * plain mutable holder. It has no Parcel support, so values go in through the full constructor or
 * the setters and come back out unchanged through the getters.
 */
package com.renronor.idtma.jni.aidl;

public class ReceiveVideoDataEntity {

	private long pUsrCtx;
	private int ucCodec;
	private byte[] ucBuf;
	private int iFrame;
	private int uiTs;
	private int Width;
	private int Height;

	/**
	 * The array is stored by reference, so later writes to the caller's buffer show through
	 * getUcBuf.
	 */
	public ReceiveVideoDataEntity(long pUsrCtx, int ucCodec, byte[] ucBuf, int iBufSize, int udwRtpTimeStamp, int iWidth,
			int iHeight) {
		super();
		this.pUsrCtx = pUsrCtx;
		this.ucCodec = ucCodec;
		this.ucBuf = ucBuf;
		// The buffer-size argument is stored in iFrame, the field that getiFrame and setiFrame
		// use.
		this.iFrame = iBufSize;
		this.uiTs = udwRtpTimeStamp;
		Width = iWidth;
		Height = iHeight;
	}

	/**
	 * Every field starts at its Java default: zero for the numbers and null for ucBuf.
	 */
	public ReceiveVideoDataEntity() {
		super();
	}

	public int getHeight() {
		return Height;
	}

	public byte[] getUcBuf() {
		return ucBuf;
	}

	public int getUcCodec() {
		return ucCodec;
	}

	public int getUiTs() {
		return uiTs;
	}

	public int getWidth() {
		return Width;
	}

	public int getiFrame() {
		return iFrame;
	}

	public long getpUsrCtx() {
		return pUsrCtx;
	}

	public void setHeight(int iHeight) {
		Height = iHeight;
	}

	public void setUcBuf(byte[] ucBuf) {
		this.ucBuf = ucBuf;
	}

	public void setUcCodec(int ucCodec) {
		this.ucCodec = ucCodec;
	}

	public void setUiTs(int udwRtpTimeStamp) {
		this.uiTs = udwRtpTimeStamp;
	}

	public void setWidth(int iWidth) {
		Width = iWidth;
	}

	public void setiFrame(int iBufSize) {
		this.iFrame = iBufSize;
	}

	public void setpUsrCtx(long pUsrCtx) {
		this.pUsrCtx = pUsrCtx;
	}

}
