/*
 * Mutable pair of an event string and an integer length, with no checks or serialization of its
 * own.
 */
package com.renronor.idtma.jni.aidl;

public class CommCallBack {
	private String Event;
	private int TmLen;

	public String getEvent() {
		return Event;
	}

	public int getTmLen() {
		return TmLen;
	}

	public void setEvent(String event) {
		Event = event;
	}

	public void setTmLen(int tmLen) {
		TmLen = tmLen;
	}

}
