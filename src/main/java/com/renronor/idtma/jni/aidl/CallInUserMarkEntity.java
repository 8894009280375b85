/*
 * Plain mutable holder for call fields kept apart from the parcelable call entities: a callback
 * string, a recall flag, a business number, a call time and a meeting participant code. It
 * implements no serialization interface, so values reach other code only as this object reference.
 * Values go in through the constructors or setters and come out unchanged.
 */
package com.renronor.idtma.jni.aidl;

/**
 *         <strong>呼入呼出实体类字段的扩展，为了在融合的时候，不影响以前的代码</strong></br>
 */
public class CallInUserMarkEntity {
	
	// ===========================================================
	// Fields
	// ===========================================================	

	private String pfCallIn;//INT8* ,CallIn事件函数指针
	private int ReCall;//回拨号码(0该号码不是回拨号码，1该号码是回拨号码)
	private String bizNum;//INT8* , IDS接入号
	private String callTime;//呼出时间
	private String meetingCaller;//与会者号码，与会者码，与SDK相关可为空
	
	public CallInUserMarkEntity() {
	}

	/**
	 * Sets only pfCallIn and meetingCaller. bizNum and callTime stay null and ReCall stays 0.
	 */
	public CallInUserMarkEntity(String pfCallIn, String meetingCaller) {
		super();
		this.pfCallIn = pfCallIn;
		this.meetingCaller = meetingCaller;
	}
	
	// ===========================================================
	// Getter && Setter
	// ===========================================================
	
	public String getBizNum() {
		return bizNum;
	}

	public String getCallTime() {
		return callTime;
	}
	
	public String getMeetingCaller() {
		return meetingCaller;
	}
	public String getPfCallIn() {
		return pfCallIn;
	}
	
	public int getReCall() {
		return ReCall;
	}

	public void setBizNum(String bizNum) {
		this.bizNum = bizNum;
	}

	public void setCallTime(String callTime) {
		this.callTime = callTime;
	}

	public void setMeetingCaller(String meetingCaller) {
		this.meetingCaller = meetingCaller;
	}
	

	public void setPfCallIn(String pfCallIn) {
		this.pfCallIn = pfCallIn;
	}

	public void setReCall(int reCall) {
		ReCall = reCall;
	}
}
