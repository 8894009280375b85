/*
 * Collects string constants naming keys for user id, department, timestamp, device identifier,
 * IMEI, signature and app version name. Code that builds or reads that data can then share one
 * spelling of each key.
 */
package com.zenlelio.ham.bean;

public class KeyMqttActivate {
    /**
     * 业务平台的用户id
     */
    public static final String USERID = "userid";

    /**
     * 部门编号
     */
    public static final String DEPARTMENT = "department";

    /**
     * 时间戳
     */
    public static final String TS = "ts";

    /**
     * 设备的身份标识
     */
    public static final String APP_IDENTIFIER = "app_identifier";

    /**
     * Key name for the device IMEI value.
     */
    public static final String IMEI = "imei";

    /**
     * 签名
     */
    public static final String SIGN = "sign";

    /**
     * 当前App的版本名称
     */
    public static final String APP_VERSION_NAME = "app_version_name";
}
