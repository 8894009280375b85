/*
 * Holds a set of string-valued settings and one recording flag, each with a starting default,
 * behind plain getters and setters that do no checks.
 */
package com.zenlelio.ham.bean;

public class WorkInfoV2 {
    /**
     * Most fields start as empty strings. BLOCK, buildGroupState, videoUpSwitch and halfSingleCall
     * start as "0", and sosReceive starts as "1". A fresh instance therefore returns no null until
     * a setter or a direct write stores one.
     */
    private String CFU = "";
    private String CFB = "";
    private String CFNRc = "";
    private String CFNRy = "";
    private String LG = "";
    private String BLOCK = "0";
    private String VD = "";
    /**
     * addvalue, buildGroupState, videoUpSwitch, halfSingleCall and recording are public, so other
     * code can change them directly without going through the setters.
     */
    public String addvalue = "";
    private String appVersion = "";
    private String phoneVersion = "";
    public String buildGroupState = "0";
    public String videoUpSwitch = "0";
    public String halfSingleCall = "0";
    public boolean recording = false;//是否正在录像中
    private String sosReceive = "1";

    public String getAddvalue() {
        return addvalue;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getBLOCK() {
        return BLOCK;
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

    public String getPhoneVersion() {
        return phoneVersion;
    }

    public String getSosReceive() {
        return sosReceive;
    }

    public String getVD() {
        return VD;
    }

    public String getVideoUpSwitch() {
        return videoUpSwitch;
    }

    /**
     * Reads the recording field; the accessor pair is named VideoRecording while the field is
     * named recording.
     */
    public boolean isVideoRecording() {
        return recording;
    }

    public void setAddvalue(String addvalue) {
        this.addvalue = addvalue;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setBLOCK(String BLOCK) {
        this.BLOCK = BLOCK;
    }

    /**
     * Writes buildGroupState even though the method and its parameter are spelled buildGropuState,
     * so callers must use this exact spelling.
     */
    public void setBuildGropuState(String buildGropuState) {
        this.buildGroupState = buildGropuState;
    }

    public void setCFB(String CFB) {
        this.CFB = CFB;
    }

    public void setCFNRc(String CFNRc) {
        this.CFNRc = CFNRc;
    }

    public void setCFNRy(String CFNRy) {
        this.CFNRy = CFNRy;
    }

    public void setCFU(String CFU) {
        this.CFU = CFU;
    }

    public void setHalfSingleCall(String halfSingleCall) {
        this.halfSingleCall = halfSingleCall;
    }

    public void setLG(String LG) {
        this.LG = LG;
    }

    public void setPhoneVersion(String phoneVersion) {
        this.phoneVersion = phoneVersion;
    }

    public void setSosReceive(String sosReceive) {
        this.sosReceive = sosReceive;
    }

    public void setVD(String VD) {
        this.VD = VD;
    }

    public void setVideoRecording(boolean videoRecording) {
        this.recording = videoRecording;
    }

    public void setVideoUpSwitch(String videoUpSwitch) {
        this.videoUpSwitch = videoUpSwitch;
    }
}
