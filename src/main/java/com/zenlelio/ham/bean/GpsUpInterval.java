/*
 * Pairs an interval's display string with its integer value. The two are set independently, so
 * nothing keeps them consistent with each other.
 */
package com.zenlelio.ham.bean;

public class GpsUpInterval {
    private String intervalStr;

    private int intervalValue;

    public String getIntervalStr() {
        return intervalStr;
    }

    public int getIntervalValue() {
        return intervalValue;
    }

    public void setIntervalStr(String intervalStr) {
        this.intervalStr = intervalStr;
    }

    public void setIntervalValue(int intervalValue) {
        this.intervalValue = intervalValue;
    }
}
