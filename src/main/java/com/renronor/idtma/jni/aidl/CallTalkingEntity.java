package com.renronor.idtma.jni.aidl;

/**
 * <strong>讲话人提示</strong>: who holds the floor of a group call; an empty number means nobody.
 */
public class CallTalkingEntity {
	private long pUsrCtx;
	private String speakNum;
	private String speakName;

	public CallTalkingEntity(long pUsrCtx, String speakNum, String speakName) {
		this.pUsrCtx = pUsrCtx;
		this.speakNum = speakNum;
		this.speakName = speakName;
	}

	public long getpUsrCtx() {
		return pUsrCtx;
	}

	public String getSpeakNum() {
		return speakNum;
	}

	public String getSpeakName() {
		return speakName;
	}
}
