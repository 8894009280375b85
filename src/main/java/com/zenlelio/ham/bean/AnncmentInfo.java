package com.zenlelio.ham.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 公告信息: one announcement of the list in AnncmntBean2.
 */
public class AnncmentInfo implements Parcelable {
    private long id;
    private String title;
    private String url;
    private long verCode;
    private String showTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getVerCode() {
        return verCode;
    }

    public void setVerCode(long verCode) {
        this.verCode = verCode;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeLong(this.verCode);
        dest.writeString(this.showTime);
    }

    public AnncmentInfo() {
    }

    public AnncmentInfo(Parcel in) {
        this.id = in.readLong();
        this.title = in.readString();
        this.url = in.readString();
        this.verCode = in.readLong();
        this.showTime = in.readString();
    }

    public static final Parcelable.Creator<AnncmentInfo> CREATOR = new Parcelable.Creator<AnncmentInfo>() {
        @Override
        public AnncmentInfo createFromParcel(Parcel source) {
            return new AnncmentInfo(source);
        }

        @Override
        public AnncmentInfo[] newArray(int size) {
            return new AnncmentInfo[size];
        }
    };
}
