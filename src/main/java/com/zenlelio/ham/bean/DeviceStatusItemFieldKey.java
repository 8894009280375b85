/*
 * Adds the key string naming a status item's id field.
 */
package com.zenlelio.ham.bean;

/**
 * 设备使用到的层级字段信息key
 */
public class DeviceStatusItemFieldKey extends VhamCommonFieldKey {

    public static final String ID = "id";

}
