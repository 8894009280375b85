/*
 * Key names for timestamp, command and target entries, kept as shared string constants.
 */
package com.zenlelio.ham.bean;

public class KeyUpgradeV2 {
    /**
     * 时间戳
     */
    public static final String TS = "ts";
    /**
     * 命令
     */
    public static final String CMD = "cmd";
    /**
     * 目标
     */
    public static final String TARGET = "target";
}
