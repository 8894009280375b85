/*
 * Holds the key names for upgrade details: version code and name, download URL, MD5 and SHA-256
 * digests, file size and the force-update flag. Each constant is the literal key text, so editing
 * one changes which key every caller looks up.
 */
package com.zenlelio.ham.bean;

public class KeyUpgrade {
    //升级文件的版本号
    public static final String VERSION_CODE = "version_code";
    /**
     * 版本名称
     */
    public static final String VERSION_NAME = "version_name";
    /**
     * 下载地址
     */
    public static final String DOWNLOAD_URL = "download_url";
    /**
     * 升级文件的md5值
     */
    public static final String FILE_MD5 = "file_md5";
    /**
     * 升级文件的sha256值
     */
    public static final String FILE_SHA256 = "file_sha256";
    /**
     * 升级文件大小
     */
    public static final String FILE_SIZE = "file_size";
    /**
     * 是否强制更新
     */
    public static final String FORCE_UPDATE = "force_update";
}
