package com.zenlelio.ham.bean;

/**
 * Public holder for total, online and offline member counts.
 */
public class CountNum {
    public int memberTotalNum;
    public int onLineNum;
    public int offLineNum;
}
