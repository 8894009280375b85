/*
 * Holds one interest group record with its account, ip, group and link identifiers, band and link
 * fields, status flags, counters and timestamps, and moves it across Android components as a
 * Parcel. Getters and setters read and write fields directly with no checks, and toString prints
 * every field for logging. writeToParcel and the Parcel constructor define a 33-value layout that
 * LinkInfoResponse also depends on when it parcels a list of these beans, so both sequences must
 * stay identical in order and type.
 */
package com.zenlelio.ham.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * @describe Interest group information in v7
 */
public class LinkV7Bean implements Parcelable {
    /**
     * Int fields such as id, position, PRIORITY and the counters are 0 when never set and cannot
     * hold null, while each String field may be null and is parcelled as null.
     */
    private int id;
    private String account;
    private String ip;
    private int position;
    /**
     * The old_ pair has the same types as group_number and group_name; both pairs are stored and
     * parcelled separately, and nothing in this class copies one into the other.
     */
    private String old_group_number;
    private String old_group_name;
    private String group_number;
    private String group_name;
    /**
     * Upper-case names are kept verbatim, and their accessors mirror them exactly, as getGTYPE,
     * setPRIORITY, getAGNUM and getORG_NUM.
     */
    private String GTYPE;
    private int PRIORITY;
    private String AGNUM;
    private String ORG_NUM;
    private String ext_info;
    private String link_number;
    private String link_name;
    private int country_id;
    private String band;
    /**
     * down_link, up_link, tone_up and link_offset are plain strings, so this class neither parses
     * them as numbers nor checks any unit or range.
     */
    private String down_link;
    private String up_link;
    private String tone_up;
    private String link_offset;
    private String call_sign;
    private String use_status;
    private String op_status;

    private String features;

    /**
     * only_receive and is_active are ints, not booleans; any int value is stored and parcelled
     * unchanged, with no clamping to 0 or 1.
     */
    private int only_receive;

    private int is_active;

    /**
     * Only stored and parcelled here; the class itself does no sorting with it.
     */
    private int global_sort_order;

    /**
     * Counters are plain ints with no bounds; a negative or very large value is kept as given.
     */
    private int view_count;
    private int favorite_count;
    /**
     * created_by, created_at and updated_at are strings, so timestamps stay in whatever text form
     * they arrive in and are neither parsed nor compared here.
     */
    private String created_by;
    private String created_at;
    private String updated_at;

    public String getAGNUM() {
        return AGNUM;
    }

    public String getAccount() {
        return account;
    }

    public String getBand() {
        return band;
    }

    public String getCall_sign() {
        return call_sign;
    }

    public int getCountry_id() {
        return country_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getCreated_by() {
        return created_by;
    }

    public String getDown_link() {
        return down_link;
    }

    public String getExt_info() {
        return ext_info;
    }

    public int getFavorite_count() {
        return favorite_count;
    }

    public String getFeatures() {
        return features;
    }

    public String getGTYPE() {
        return GTYPE;
    }

    public int getGlobal_sort_order() {
        return global_sort_order;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String getGroup_number() {
        return group_number;
    }

    public int getId() {
        return id;
    }

    public String getIp() {
        return ip;
    }

    public int getIs_active() {
        return is_active;
    }

    public String getLink_name() {
        return link_name;
    }

    public String getLink_number() {
        return link_number;
    }

    public String getLink_offset() {
        return link_offset;
    }

    public String getORG_NUM() {
        return ORG_NUM;
    }

    public String getOld_group_name() {
        return old_group_name;
    }

    public String getOld_group_number() {
        return old_group_number;
    }

    public int getOnly_receive() {
        return only_receive;
    }

    public String getOp_status() {
        return op_status;
    }

    public int getPRIORITY() {
        return PRIORITY;
    }

    public int getPosition() {
        return position;
    }

    public String getTone_up() {
        return tone_up;
    }

    public String getUp_link() {
        return up_link;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getUse_status() {
        return use_status;
    }

    public int getView_count() {
        return view_count;
    }

    public void setAGNUM(String AGNUM) {
        this.AGNUM = AGNUM;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setBand(String band) {
        this.band = band;
    }

    public void setCall_sign(String call_sign) {
        this.call_sign = call_sign;
    }

    public void setCountry_id(int country_id) {
        this.country_id = country_id;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public void setDown_link(String down_link) {
        this.down_link = down_link;
    }

    public void setExt_info(String ext_info) {
        this.ext_info = ext_info;
    }

    public void setFavorite_count(int favorite_count) {
        this.favorite_count = favorite_count;
    }

    public void setFeatures(String features) {
        this.features = features;
    }

    public void setGTYPE(String GTYPE) {
        this.GTYPE = GTYPE;
    }

    public void setGlobal_sort_order(int global_sort_order) {
        this.global_sort_order = global_sort_order;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setGroup_number(String group_number) {
        this.group_number = group_number;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setIs_active(int is_active) {
        this.is_active = is_active;
    }

    public void setLink_name(String link_name) {
        this.link_name = link_name;
    }

    public void setLink_number(String link_number) {
        this.link_number = link_number;
    }

    public void setLink_offset(String link_offset) {
        this.link_offset = link_offset;
    }

    public void setORG_NUM(String ORG_NUM) {
        this.ORG_NUM = ORG_NUM;
    }

    public void setOld_group_name(String old_group_name) {
        this.old_group_name = old_group_name;
    }

    public void setOld_group_number(String old_group_number) {
        this.old_group_number = old_group_number;
    }

    public void setOnly_receive(int only_receive) {
        this.only_receive = only_receive;
    }

    public void setOp_status(String op_status) {
        this.op_status = op_status;
    }

    public void setPRIORITY(int PRIORITY) {
        this.PRIORITY = PRIORITY;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTone_up(String tone_up) {
        this.tone_up = tone_up;
    }

    public void setUp_link(String up_link) {
        this.up_link = up_link;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setUse_status(String use_status) {
        this.use_status = use_status;
    }

    public void setView_count(int view_count) {
        this.view_count = view_count;
    }

    @NonNull
    @Override
    public String toString() {
        // Lists every field in declaration order, wrapping strings in single quotes and leaving
        // ints bare; a freshly built instance prints id=0 and position=0 but account='null',
        // because string concatenation renders a null reference as the text null.
        return "LinkV7Bean{" +
                "id=" + id +
                ", account='" + account + '\'' +
                ", ip='" + ip + '\'' +
                ", position=" + position +
                ", old_group_number='" + old_group_number + '\'' +
                ", old_group_name='" + old_group_name + '\'' +
                ", group_number='" + group_number + '\'' +
                ", group_name='" + group_name + '\'' +
                ", GTYPE='" + GTYPE + '\'' +
                ", PRIORITY=" + PRIORITY +
                ", AGNUM='" + AGNUM + '\'' +
                ", ORG_NUM='" + ORG_NUM + '\'' +
                ", ext_info='" + ext_info + '\'' +
                ", link_number='" + link_number + '\'' +
                ", link_name='" + link_name + '\'' +
                ", country_id=" + country_id +
                ", band='" + band + '\'' +
                ", down_link='" + down_link + '\'' +
                ", up_link='" + up_link + '\'' +
                ", tone_up='" + tone_up + '\'' +
                ", link_offset='" + link_offset + '\'' +
                ", call_sign='" + call_sign + '\'' +
                ", use_status='" + use_status + '\'' +
                ", op_status='" + op_status + '\'' +
                ", features='" + features + '\'' +
                ", only_receive=" + only_receive +
                ", is_active=" + is_active +
                ", global_sort_order=" + global_sort_order +
                ", view_count=" + view_count +
                ", favorite_count=" + favorite_count +
                ", created_by='" + created_by + '\'' +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                '}';
    }

    public LinkV7Bean() {
    }

    /**
     * LinkInfoResponse passes this to createTypedArrayList, so any change to the layout below also
     * changes how every parcelled response list is read.
     */
    public static final Creator<LinkV7Bean> CREATOR = new Creator<>() {
        @Override
        public LinkV7Bean createFromParcel(Parcel source) {
            return new LinkV7Bean(source);
        }

        @Override
        public LinkV7Bean[] newArray(int size) {
            return new LinkV7Bean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that no file descriptors are among the written values.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Writes 33 values, nine ints and 24 strings, in declaration order. A new field added here
        // must be read at the same position in the Parcel constructor; adding it at the end of
        // both leaves every earlier position unchanged.
        dest.writeInt(id);
        dest.writeString(account);
        dest.writeString(ip);
        dest.writeInt(position);
        dest.writeString(old_group_number);
        dest.writeString(old_group_name);
        dest.writeString(group_number);
        dest.writeString(group_name);
        dest.writeString(GTYPE);
        dest.writeInt(PRIORITY);
        dest.writeString(AGNUM);
        dest.writeString(ORG_NUM);
        dest.writeString(ext_info);
        dest.writeString(link_number);
        dest.writeString(link_name);
        dest.writeInt(country_id);
        dest.writeString(band);
        dest.writeString(down_link);
        dest.writeString(up_link);
        dest.writeString(tone_up);
        dest.writeString(link_offset);
        dest.writeString(call_sign);
        dest.writeString(use_status);
        dest.writeString(op_status);
        dest.writeString(features);
        dest.writeInt(only_receive);
        dest.writeInt(is_active);
        dest.writeInt(global_sort_order);
        dest.writeInt(view_count);
        dest.writeInt(favorite_count);
        dest.writeString(created_by);
        dest.writeString(created_at);
        dest.writeString(updated_at);
    }

    /**
     * Mirrors writeToParcel value for value; for example the fourth value is an int read into
     * position, and calling readString there instead would consume the wrong bytes and shift
     * old_group_number and every field after it.
     */
    public LinkV7Bean(Parcel source) {
        id = source.readInt();
        account = source.readString();
        ip = source.readString();
        position = source.readInt();
        old_group_number = source.readString();
        old_group_name = source.readString();
        group_number = source.readString();
        group_name = source.readString();
        GTYPE = source.readString();
        PRIORITY = source.readInt();
        AGNUM = source.readString();
        ORG_NUM = source.readString();
        ext_info = source.readString();
        link_number = source.readString();
        link_name = source.readString();
        country_id = source.readInt();
        band = source.readString();
        down_link = source.readString();
        up_link = source.readString();
        tone_up = source.readString();
        link_offset = source.readString();
        call_sign = source.readString();
        use_status = source.readString();
        op_status = source.readString();
        features = source.readString();
        only_receive = source.readInt();
        is_active = source.readInt();
        global_sort_order = source.readInt();
        view_count = source.readInt();
        favorite_count = source.readInt();
        created_by = source.readString();
        created_at = source.readString();
        updated_at = source.readString();

    }
}
