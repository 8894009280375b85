package com.renronor.idtma.jni.aidl;

/**
 * <strong>话权提示</strong>: the microphone state of a call.
 */
public class TakeRightEntity {
	private long pUsrCtx;
	private int micState;

	public TakeRightEntity(long pUsrCtx, int micState) {
		this.pUsrCtx = pUsrCtx;
		this.micState = micState;
	}
}
