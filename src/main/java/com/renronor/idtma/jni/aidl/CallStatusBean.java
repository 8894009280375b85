/*
 * Non-parcelable snapshot of one call's state. It combines the request side (target number,
 * service type, media attributes, context) and the result side (call id, cause). Each constructor
 * fills one side only, and the other side keeps its defaults.
 */
package com.renronor.idtma.jni.aidl;

public class CallStatusBean {
	//srvType； 0 （会议业务类型，如IP会议、Device共享、音频会议等）
	//mediaAttribute  0 该结构用于协商媒体属性，包括音频属性、视频属性、FEC属性等
	private String callToNumber;
	/**
	 * srvType and callContext start at -1 rather than 0, so an unset value reads as -1 and differs
	 * from a real 0.
	 */
	private int srvType = -1;
	private MediaAttribute mediaAttribute;
	private long callContext = -1;
	private int callId;
	private int cause;
	
	
	public CallStatusBean() {
		super();
	}

	/**
	 * Result-side constructor: srvType stays -1, and callToNumber and mediaAttribute stay null.
	 */
	public CallStatusBean(long callContext,int callId,int cause){
		super();
		this.callContext = callContext;
		this.callId = callId;
		this.cause = cause;
	}

	/**
	 * Request-side constructor: callId and cause stay 0.
	 */
	public CallStatusBean(String callToNumber, int srvType,
			MediaAttribute mediaAttribute,long callContext) {
		super();
		this.callToNumber = callToNumber;
		this.srvType = srvType;
		this.mediaAttribute = mediaAttribute;
		this.callContext = callContext;
	}

	public long getCallContext() {
		return callContext;
	}
	
	public int getCallId() {
		return callId;
	}

	public String getCallToNumber() {
		return callToNumber;
	}
	public int getCause() {
		return cause;
	}

	public MediaAttribute getMediaAttribute() {
		return mediaAttribute;
	}

	public int getSrvType() {
		return srvType;
	}

	public void setCallContext(long callContext) {
		this.callContext = callContext;
	}

	public void setCallId(int callId) {
		this.callId = callId;
	}

	public void setCallToNumber(String callToNumber) {
		this.callToNumber = callToNumber;
	}
	public void setCause(int cause) {
		this.cause = cause;
	}

	public void setMediaAttribute(MediaAttribute mediaAttribute) {
		this.mediaAttribute = mediaAttribute;
	}

	public void setSrvType(int srvType) {
		this.srvType = srvType;
	}
	
}
