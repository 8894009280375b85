/*
 * Carries the details of a file to download and moves them between components as an Android
 * Parcelable. The details are version code and name, force and debug flags, a description, the
 * source URL, MD5 and SHA-256 digests, the byte size, and where to save the file. CREATOR forwards
 * to the Parcel constructor, which reads the eleven fields in the same order writeToParcel writes
 * them. Nothing here computes or checks the digests or the size; the fields only hold what callers
 * set.
 */
package com.zenlelio.ham.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 下载过程中的文件相关参数的保存
 */
public class FileDownloadInfo implements Parcelable {
    private int versionCode;
    private String versionName;
    private boolean forceUpdate;//是否强制升级
    private boolean debugVersion;
    private String fileDesc;//文件的描述
    private String downloadUrl;
    private String fileMd5;
    private String fileSha256;//sha256校验
    /**
     * A long keeps sizes above 2,147,483,647 bytes, the int limit, representable. It travels
     * through writeLong and readLong, so both sides must keep the long type.
     */
    private long fileSize;
    private String fileSaveName;
    private String fileSavePath;

    public FileDownloadInfo() {

    }

    /**
     * Reads the fields in writeToParcel's exact sequence. The two flag bytes follow versionName,
     * and fileSize sits between the digests and the save name, so any change must be mirrored
     * there.
     */
    public FileDownloadInfo(Parcel in) {
        versionCode = in.readInt();
        versionName = in.readString();
        // A nonzero byte reads as true.
        forceUpdate = in.readByte() != 0;
        debugVersion = in.readByte() != 0;
        fileDesc = in.readString();
        downloadUrl = in.readString();
        fileMd5 = in.readString();
        fileSha256 = in.readString();
        fileSize = in.readLong();
        fileSaveName = in.readString();
        fileSavePath = in.readString();
    }

    public static final Creator<FileDownloadInfo> CREATOR = new Creator<FileDownloadInfo>() {
        @Override
        public FileDownloadInfo createFromParcel(Parcel in) {
            return new FileDownloadInfo(in);
        }

        @Override
        public FileDownloadInfo[] newArray(int size) {
            return new FileDownloadInfo[size];
        }
    };

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getFileDesc() {
        return fileDesc;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public String getFileSaveName() {
        return fileSaveName;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public String getFileSha256() {
        return fileSha256;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isDebugVersion() {
        return debugVersion;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setDebugVersion(boolean debugVersion) {
        this.debugVersion = debugVersion;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setFileDesc(String fileDesc) {
        this.fileDesc = fileDesc;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public void setFileSaveName(String fileSaveName) {
        this.fileSaveName = fileSaveName;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public void setFileSha256(String fileSha256) {
        this.fileSha256 = fileSha256;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the layout: an int, a string, two flag bytes, four strings, a long,
        // then two strings.
        dest.writeInt(versionCode);
        dest.writeString(versionName);
        dest.writeByte((byte) (forceUpdate ? 1 : 0));
        dest.writeByte((byte) (debugVersion ? 1 : 0));
        dest.writeString(fileDesc);
        dest.writeString(downloadUrl);
        dest.writeString(fileMd5);
        dest.writeString(fileSha256);
        dest.writeLong(fileSize);
        dest.writeString(fileSaveName);
        dest.writeString(fileSavePath);
    }
}
