/*
 * Holds one speaking record (ids, names, stage, type, a start time, a duration and the group it
 * belongs to) plus an optional country icon id, and converts it to and from an Android Parcel.
 * writeToParcel and the Parcel constructor handle the same eleven plain fields and the icon id in
 * one fixed order. CREATOR is how the platform rebuilds an instance from that stream, so the
 * writer, the constructor and CREATOR must change together.
 */
package com.zenlelio.ham.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 说话(组说话)信息bean
 */
public class SpeakInfoBean implements Parcelable {
    private int id;
    private String account;
    private String ip;
    private String speak_stage;
    private String speaker_id;
    private String speaker_name;
    private String speak_type;
    private long speak_time;
    private String group_id;
    private String group_name;
    private long speak_duration;

    /**
     * Boxed so it can be absent; a null is sent through the parcel as a single 0 byte rather than
     * as an int, which keeps it distinct from an icon id of 0.
     */
    private Integer countryIconId;


    public String getAccount() {
        return account;
    }

    public Integer getCountryIconId() {
        return countryIconId;
    }


    public String getGroup_id() {
        return group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public int getId() {
        return id;
    }

    public String getIp() {
        return ip;
    }

    public long getSpeak_duration() {
        return speak_duration;
    }

    public String getSpeak_stage() {
        return speak_stage;
    }

    public long getSpeak_time() {
        return speak_time;
    }

    public String getSpeak_type() {
        return speak_type;
    }

    public String getSpeaker_id() {
        return speaker_id;
    }

    public String getSpeaker_name() {
        return speaker_name;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setCountryIconId(Integer countryIconId) {
        this.countryIconId = countryIconId;
    }


    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setSpeak_duration(long speak_duration) {
        this.speak_duration = speak_duration;
    }

    public void setSpeak_stage(String speak_stage) {
        this.speak_stage = speak_stage;
    }

    public void setSpeak_time(long speak_time) {
        this.speak_time = speak_time;
    }

    public void setSpeak_type(String speak_type) {
        this.speak_type = speak_type;
    }

    public void setSpeaker_id(String speaker_id) {
        this.speaker_id = speaker_id;
    }

    public void setSpeaker_name(String speaker_name) {
        this.speaker_name = speaker_name;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written by position with no names or tags, so this order is the format
        // itself; adding or moving a write without the same change in the Parcel constructor
        // shifts every later read onto the wrong field.
        dest.writeInt(this.id);
        dest.writeString(this.account);
        dest.writeString(this.ip);
        dest.writeString(this.speak_stage);
        dest.writeString(this.speaker_id);
        dest.writeString(this.speaker_name);
        dest.writeString(this.speak_type);
        dest.writeLong(this.speak_time);
        dest.writeString(this.group_id);
        dest.writeString(this.group_name);
        dest.writeLong(this.speak_duration);
        // A presence flag comes first: 0 means null and no int follows, 1 means the int follows;
        // e.g. an icon id of 7 writes byte 1 and then int 7.
        if (this.countryIconId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.countryIconId);
        }
    }

    /**
     * Leaves numbers at 0 and strings and the icon id at null, for filling through setters.
     */
    public SpeakInfoBean() {
    }

    public SpeakInfoBean(Parcel in) {
        // Reads back what writeToParcel wrote, in the same order; a parcel written with a
        // different field layout misassigns values silently instead of failing.
        this.id = in.readInt();
        this.account = in.readString();
        this.ip = in.readString();
        this.speak_stage = in.readString();
        this.speaker_id = in.readString();
        this.speaker_name = in.readString();
        this.speak_type = in.readString();
        this.speak_time = in.readLong();
        this.group_id = in.readString();
        this.group_name = in.readString();
        this.speak_duration = in.readLong();
        // Any non-zero flag counts as present, matching the 1 written for a non-null id.
        if (in.readByte() == 0) {
            this.countryIconId = null;
        } else {
            this.countryIconId = in.readInt();
        }
    }

    /**
     * The platform finds this public static field by its name when unparceling, so it must keep
     * the name CREATOR; newArray only allocates an array of nulls of the requested size.
     */
    public static final Creator<SpeakInfoBean> CREATOR = new Creator<SpeakInfoBean>() {
        @Override
        public SpeakInfoBean createFromParcel(Parcel source) {
            return new SpeakInfoBean(source);
        }

        @Override
        public SpeakInfoBean[] newArray(int size) {
            return new SpeakInfoBean[size];
        }
    };
}
