/*
 * Key names for an upgrade-check result: whether a new version exists, a status code, a status
 * message and the upgrade info.
 */
package com.zenlelio.ham.bean;

public class KeyUpgradeV1 {
    /**
     * 是否有新版本
     */
    public static final String HAS_UPDATE = "has_update";
    /**
     * 状态码
     */
    public static final String CODE = "code";
    /**
     * 状态描述
     */
    public static final String MESSAGE = "message";
    /**
     * 升级信息
     */
    public static final String INFO = "info";
}
