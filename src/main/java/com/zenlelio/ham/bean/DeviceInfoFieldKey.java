package com.zenlelio.ham.bean;

/**
 * 设备相关字段信息key
 */
public class DeviceInfoFieldKey extends VhamCommonFieldKey {
}
