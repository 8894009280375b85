/*
 * Mutable holder for one tone entry: its name, its number kept as a string, and a picked flag that
 * the setter can toggle, with no parceling or validation.
 */
package com.zenlelio.ham.bean;

public class PttToneBean {
    private boolean isPicked;
    private String toneName;
    private String toneNum;

    public String getToneName() {
        return toneName;
    }

    public String getToneNum() {
        return toneNum;
    }

    public boolean isPicked() {
        return isPicked;
    }

    public void setPicked(boolean picked) {
        isPicked = picked;
    }

    public void setToneName(String toneName) {
        this.toneName = toneName;
    }

    public void setToneNum(String toneNum) {
        this.toneNum = toneNum;
    }
}
