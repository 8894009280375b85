/*
 * Describes an upgrade command: a cmd string, the target version and whether it is forced, the
 * download's URL, hashes and size, plus the ts and target strings. fromJson fills it from a JSON
 * string with defaults for absent keys. The Parcelable methods copy all ten fields in a fixed
 * order so the object can cross Android component boundaries.
 */
package com.zenlelio.ham.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OtaUpgradePayload implements Parcelable {

    private String cmd;
    private int versionCode;
    private String versionName;
    private boolean forceUpdate;
    private String downloadUrl;
    private String fileMd5;
    private String fileSha256;
    private long fileSize;
    private String ts;
    private String target;

    public OtaUpgradePayload() {
    }

    /**
     * Throws only when the string is not a JSON object, because every key is optional. For
     * example, {"cmd":"x"} gives versionCode 0, forceUpdate false, and empty strings for the other
     * text fields except downloadUrl.
     */
    public static OtaUpgradePayload fromJson(String jsonString) throws JSONException {
        JSONObject object = new JSONObject(jsonString);
        OtaUpgradePayload payload = new OtaUpgradePayload();
        payload.setCmd(object.optString("cmd", ""));
        payload.setVersionCode(object.optInt("version_code", 0));
        payload.setVersionName(object.optString("version_name", ""));
        payload.setForceUpdate(object.optBoolean("force_update", false));
        String downloadUrl = object.optString("download_url", "");
        // When download_url is absent or empty this block is skipped and downloadUrl stays null,
        // so it is the one text field that can be null after parsing.
        if (!TextUtils.isEmpty(downloadUrl)) {
            if (!TextUtils.isEmpty(downloadUrl)) {
                // Drops every backslash, so an escaped value like a\/b.bin becomes a/b.bin.
                downloadUrl = downloadUrl.replace("\\", "");
            }
            payload.setDownloadUrl(downloadUrl);
        }
        payload.setFileMd5(object.optString("file_md5", ""));
        payload.setFileSha256(object.optString("file_sha256", ""));
        // A missing or non-numeric file_size becomes 0L.
        payload.setFileSize(object.optLong("file_size", 0L));
        // ts is kept as the raw string from the JSON; nothing here parses or checks it.
        payload.setTs(object.optString("ts", ""));
        payload.setTarget(object.optString("target", ""));
        return payload;
    }

    public String getCmd() {
        return cmd;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public String getFileSha256() {
        return fileSha256;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getTarget() {
        return target;
    }

    public String getTs() {
        return ts;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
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

    public void setTarget(String target) {
        this.target = target;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cmd);
        dest.writeInt(this.versionCode);
        dest.writeString(this.versionName);
        // forceUpdate is written as one byte, 1 for true, and any non-zero byte is read back as
        // true.
        dest.writeByte((byte) (forceUpdate ? 1 : 0));
        dest.writeString(this.downloadUrl);
        dest.writeString(this.fileMd5);
        dest.writeString(this.fileSha256);
        dest.writeLong(this.fileSize);
        dest.writeString(this.ts);
        dest.writeString(this.target);
    }

    /**
     * Mirrors writeToParcel field for field. The two orders must stay identical, or each later
     * field is read from the wrong slot.
     */
    public OtaUpgradePayload(Parcel in) {
        this.cmd = in.readString();
        this.versionCode = in.readInt();
        this.versionName = in.readString();
        this.forceUpdate = in.readByte() != 0;
        this.downloadUrl = in.readString();
        this.fileMd5 = in.readString();
        this.fileSha256 = in.readString();
        this.fileSize = in.readLong();
        this.ts = in.readString();
        this.target = in.readString();
    }

    public static final Creator<OtaUpgradePayload> CREATOR = new Creator<OtaUpgradePayload>() {
        @Override
        public OtaUpgradePayload createFromParcel(Parcel source) {
            return new OtaUpgradePayload(source);
        }

        @Override
        public OtaUpgradePayload[] newArray(int size) {
            return new OtaUpgradePayload[size];
        }
    };
}
