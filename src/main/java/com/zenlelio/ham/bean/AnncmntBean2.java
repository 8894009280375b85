/*
 * Holds an announcement version number together with a list of announcement entries so that both
 * can travel through an Android Parcel. writeToParcel writes the version and then the list. The
 * Parcel constructor reads them back in that same order and rebuilds each list element through
 * AnncmentInfo.CREATOR.
 */
package com.zenlelio.ham.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 公告
 */
public class AnncmntBean2 implements Parcelable {
    /**
     * Plain long with no range check; any value set here is copied through the parcel unchanged.
     */
    private long anncmentVerCode;
    private List<AnncmentInfo> list;

    public long getAnncmentVerCode() {
        return anncmentVerCode;
    }

    public List<AnncmentInfo> getList() {
        return list;
    }

    public void setAnncmentVerCode(long anncmentVerCode) {
        this.anncmentVerCode = anncmentVerCode;
    }

    public void setList(List<AnncmentInfo> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.anncmentVerCode);
        // writeTypedList accepts a null list, and createTypedArrayList on the reading side then
        // returns null, so an unset list comes back as null rather than empty.
        dest.writeTypedList(this.list);
    }

    public AnncmntBean2() {
    }

    /**
     * Reads must follow writeToParcel exactly: the long first, then the typed list.
     */
    public AnncmntBean2(Parcel in) {
        this.anncmentVerCode = in.readLong();
        this.list = in.createTypedArrayList(AnncmentInfo.CREATOR);
    }

    public static final Parcelable.Creator<AnncmntBean2> CREATOR = new Parcelable.Creator<AnncmntBean2>() {
        @Override
        public AnncmntBean2 createFromParcel(Parcel source) {
            return new AnncmntBean2(source);
        }

        @Override
        public AnncmntBean2[] newArray(int size) {
            return new AnncmntBean2[size];
        }
    };
}
