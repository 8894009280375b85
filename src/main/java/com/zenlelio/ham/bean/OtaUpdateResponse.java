/*
 * Carries the result of an update check: a status code and message, whether an update exists or is
 * forced, the new version, release notes, and the download's URL, hashes and size. fromJson fills
 * it from a JSON string and uses a default for every absent key. The Parcelable methods copy the
 * same eleven fields in a fixed order so the object can pass between Android components.
 */
package com.zenlelio.ham.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OtaUpdateResponse implements Parcelable {

    /**
     * Code value the class names as success; nothing in this class compares code against it.
     */
    public static final int RESPONSE_SUCCESS = 200;

    private int code;
    private String message;
    private boolean hasUpdate;
    private boolean forceUpdate;
    private int versionCode;
    private String versionName;
    private String info;
    private String downloadUrl;
    private String fileMd5;
    private String fileSha256;
    private long fileSize;

    public OtaUpdateResponse() {
    }

    /**
     * Throws JSONException only when the text is not a JSON object. Keys that are missing or of an
     * unusable type fall back to 0, false or an empty string, so a response such as {"code":200}
     * yields hasUpdate false and versionCode 0.
     */
    public static OtaUpdateResponse fromJson(String jsonString) throws JSONException {
        JSONObject object = new JSONObject(jsonString);
        OtaUpdateResponse response = new OtaUpdateResponse();
        response.setCode(object.optInt("code", 0));
        response.setMessage(object.optString("message", ""));
        response.setHasUpdate(object.optBoolean("has_update", false));
        response.setForceUpdate(object.optBoolean("force_update", false));
        response.setVersionCode(object.optInt("version_code", 0));
        response.setVersionName(object.optString("version_name", ""));
        response.setInfo(object.optString("info", ""));
        // An absent or empty download_url skips this block and leaves downloadUrl null rather than
        // empty, unlike the other string fields, so readers of getDownloadUrl should check for
        // null.
        String downloadUrl = object.optString("download_url", "");
        if (!TextUtils.isEmpty(downloadUrl)) {
            if (!TextUtils.isEmpty(downloadUrl)) {
                // Removes every backslash, turning an escaped path like a\/b\/c.bin into
                // a/b/c.bin.
                downloadUrl = downloadUrl.replace("\\", "");
            }
            response.setDownloadUrl(downloadUrl);
        }
        response.setFileMd5(object.optString("file_md5", ""));
        response.setFileSha256(object.optString("file_sha256", ""));
        // file_size is read as a long, so sizes beyond the int range are kept; if the key is
        // absent the size is 0.
        response.setFileSize(object.optLong("file_size", 0L));
        return response;
    }

    public int getCode() {
        return code;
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

    public String getInfo() {
        return info;
    }

    public String getMessage() {
        return message;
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

    public boolean isHasUpdate() {
        return hasUpdate;
    }

    public void setCode(int code) {
        this.code = code;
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

    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setMessage(String message) {
        this.message = message;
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
        dest.writeInt(this.code);
        dest.writeString(this.message);
        // Each boolean travels as one byte, 1 or 0, and the constructor below turns any non-zero
        // byte back into true.
        dest.writeByte((byte) (hasUpdate ? 1 : 0));
        dest.writeByte((byte) (forceUpdate ? 1 : 0));
        dest.writeInt(this.versionCode);
        dest.writeString(this.versionName);
        dest.writeString(this.info);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.fileMd5);
        dest.writeString(this.fileSha256);
        dest.writeLong(this.fileSize);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or reordering a
     * field in one method without the other shifts every later read into the wrong field.
     */
    public OtaUpdateResponse(Parcel in) {
        this.code = in.readInt();
        this.message = in.readString();
        this.hasUpdate = in.readByte() != 0;
        this.forceUpdate = in.readByte() != 0;
        this.versionCode = in.readInt();
        this.versionName = in.readString();
        this.info = in.readString();
        this.downloadUrl = in.readString();
        this.fileMd5 = in.readString();
        this.fileSha256 = in.readString();
        this.fileSize = in.readLong();
    }

    public static final Creator<OtaUpdateResponse> CREATOR = new Creator<OtaUpdateResponse>() {
        @Override
        public OtaUpdateResponse createFromParcel(Parcel source) {
            return new OtaUpdateResponse(source);
        }

        @Override
        public OtaUpdateResponse[] newArray(int size) {
            return new OtaUpdateResponse[size];
        }
    };
}
