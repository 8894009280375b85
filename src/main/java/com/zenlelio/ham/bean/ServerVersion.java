/*
 * Serializable holder for a server's version details: APK size, download URL, version code, title,
 * name and upgrade notes. They are set and read only through plain accessors, with no parsing or
 * checks.
 */
package com.zenlelio.ham.bean;

import java.io.Serializable;

public class ServerVersion implements Serializable {

    /**
     * The size is a float with no unit fixed by this class; it stays 0.0 until set.
     */
    private float versionApkSize;
    private String versionApkUrl; //服务器APK的下载地址
    /**
     * Defaults to 0 until setVersionCode is called; versionName is a separate string and is not
     * derived from it.
     */
    private int versionCode;    //服务器的版本号
    private String versionTitle;
    private String versionInfo; //服务器升级说明
    private String versionName;

    public float getVersionApkSize() {
        return versionApkSize;
    }

    public String getVersionApkUrl() {
        return versionApkUrl;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionInfo() {
        return versionInfo;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionTitle() {
        return versionTitle;
    }

    public void setVersionApkSize(float versionApkSize) {
        this.versionApkSize = versionApkSize;
    }

    public void setVersionApkUrl(String versionApkUrl) {
        this.versionApkUrl = versionApkUrl;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionInfo(String versionInfo) {
        this.versionInfo = versionInfo;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionTitle(String versionTitle) {
        this.versionTitle = versionTitle;
    }
}
