/*
 * Plain mutable holder for talk state: the package name, talkDbValue and maxDbValue, the PTT group
 * name, the sender and talking flags, and a status text. It has no logic and is not Parcelable, so
 * it cannot be put into an Intent or Bundle as it stands.
 */
package com.zenlelio.ham.bean;

public class MyTalkInfo {
    //包名
    private String packageName;
    //讲话的透过值
    private double talkDbValue;
    //最大的讲话透过值
    private double maxDbValue;
    private String pttGroupName;
    //是否是讲话人--发送的
    private boolean isSender;
    //是否在讲话
    private boolean isTalking;
    //讲话状态文字
    private String talkStateStr;

    /**
     * Stored and returned exactly as set; nothing here keeps it at or above talkDbValue.
     */
    public double getMaxDbValue() {
        return maxDbValue;
    }

    public void setMaxDbValue(double maxDbValue) {
        this.maxDbValue = maxDbValue;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public double getTalkDbValue() {
        return talkDbValue;
    }

    public void setTalkDbValue(double talkDbValue) {
        this.talkDbValue = talkDbValue;
    }

    public String getPttGroupName() {
        return pttGroupName;
    }

    public void setPttGroupName(String pttGroupName) {
        this.pttGroupName = pttGroupName;
    }

    public boolean isSender() {
        return isSender;
    }

    public void setSender(boolean sender) {
        isSender = sender;
    }

    public boolean isTalking() {
        return isTalking;
    }

    public void setTalking(boolean talking) {
        isTalking = talking;
    }

    public String getTalkStateStr() {
        return talkStateStr;
    }

    public void setTalkStateStr(String talkStateStr) {
        this.talkStateStr = talkStateStr;
    }
}
