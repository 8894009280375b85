/*
 * Keeps a set of string-valued settings and one boolean flag as a plain mutable holder without
 * Parcel support. Several fields are public, so they can be changed directly as well as through
 * the setters.
 */
package com.renronor.idtma.jni.aidl;

public class WorkInfoEntity {
	/**
	 * The four fields from CFB to CFU start as null, unlike LG, so their getters may return null
	 * until they are set.
	 */
	private String CFB = null;
	private String CFNRc = null;
	private String CFNRy = null;
	private String CFU = null;
	private String LG = "";
	public String addValue;
	public boolean videoRecording = false;
	/**
	 * These three flags start as the string "0" rather than as a number.
	 */
	public String buildGroupState = "0";
	public String videoUpSwitch = "0"; // 视频上拉开关
	public String halfSingleCall = "0"; // 半双工单呼

	public String getAddvalue() {
		return addValue;
	}

	public String getBuildGroupState() {
		return buildGroupState;
	}

	public String getCFB() {
		return CFB;
	}

	public String getCFNRc() {
		return CFNRc;
	}

	public String getCFNRy() {
		return CFNRy;
	}

	public String getCFU() {
		return CFU;
	}

	public String getHalfSingleCall() {
		return halfSingleCall;
	}

	public String getLG() {
		return LG;
	}

	public String getVideoUpSwitch() {
		return videoUpSwitch;
	}

	public boolean isVideoRecording() {
		return videoRecording;
	}

	public void setAddvalue(String addvalue) {
		this.addValue = addvalue;
	}

	/**
	 * setBuildGropuState writes buildGroupState, the field that getBuildGroupState reads.
	 */
	public void setBuildGropuState(String buildGropuState) {
		this.buildGroupState = buildGropuState;
	}

	public void setCFB(String cFB) {
		CFB = cFB;
	}

	public void setCFNRc(String cFNRc) {
		CFNRc = cFNRc;
	}

	public void setCFNRy(String cFNRy) {
		CFNRy = cFNRy;
	}

	public void setCFU(String cFU) {
		CFU = cFU;
	}

	public void setHalfSingleCall(String halfSingleCall) {
		this.halfSingleCall = halfSingleCall;
	}

	public void setLG(String lG) {
		LG = lG;
	}

	public void setVideoRecording(boolean videoRecording) {
		this.videoRecording = videoRecording;
	}

	public void setVideoUpSwitch(String videoUpSwitch) {
		this.videoUpSwitch = videoUpSwitch;
	}
}
