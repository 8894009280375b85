/*
 * Holds one link entry arranged as continent, country, group, link and frequency values, with node
 * counts at the continent and country levels, and moves it between Android components as a Parcel.
 * Setters fill it field by field, writeToParcel flattens it, and CREATOR rebuilds it through the
 * Parcel constructor, so the write order and the read order together form one layout that must
 * stay identical.
 */
package com.zenlelio.ham.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Marked deprecated, so the compiler warns at each use; its parcel layout differs from
 * LinkV7Bean's, so a parcel written by one cannot be read by the other's CREATOR.
 */
@Deprecated
public class LinkBean implements Parcelable {
    private int id;
    /**
     * 大洲名称
     */
    private String continentName;
    /**
     * 大洲代码
     */
    private String continentCode;

    /**
     * Held as an int, so it is 0 when never set and round-trips through the parcel as 0, never
     * null.
     */
    private int nodeNumOfContinent;
    /**
     * 国家名称
     */
    private String countryName;
    /**
     * 国家代码
     */
    private String countryCode;


    private int nodeNumOfCountry;


    /**
     * Kept as a String rather than a number, so codes with leading zeros or non-digit characters
     * pass through unchanged.
     */
    private  String groupNumber;

    private String groupName;

    private String linkName;

    private String frequencyName;

    private String frequencyValue;

    public LinkBean() {
    }

    public String getContinentCode() {
        return continentCode;
    }

    public String getContinentName() {
        return continentName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getFrequencyName() {
        return frequencyName;
    }

    public String getFrequencyValue() {
        return frequencyValue;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupNumber() {
        return groupNumber;
    }

    public int getId() {
        return id;
    }

    public String getLinkName() {
        return linkName;
    }

    public int getNodeNumOfContinent() {
        return nodeNumOfContinent;
    }

    public int getNodeNumOfCountry() {
        return nodeNumOfCountry;
    }

    public void setContinentCode(String continentCode) {
        this.continentCode = continentCode;
    }

    public void setContinentName(String continentName) {
        this.continentName = continentName;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setFrequencyName(String frequencyName) {
        this.frequencyName = frequencyName;
    }

    public void setFrequencyValue(String frequencyValue) {
        this.frequencyValue = frequencyValue;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupNumber(String groupNumber) {
        this.groupNumber = groupNumber;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public void setNodeNumOfContinent(int nodeNumOfContinent) {
        this.nodeNumOfContinent = nodeNumOfContinent;
    }

    public void setNodeNumOfCountry(int nodeNumOfCountry) {
        this.nodeNumOfCountry = nodeNumOfCountry;
    }

    /**
     * Android finds this public static field by name when unparcelling; createFromParcel hands the
     * Parcel to the Parcel constructor, and newArray returns an array of nulls for the caller to
     * fill.
     */
    public static final Creator<LinkBean> CREATOR = new Creator<LinkBean>() {
        @Override
        public LinkBean createFromParcel(Parcel source) {
            return new LinkBean(source);
        }

        @Override
        public LinkBean[] newArray(int size) {
            return new LinkBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Twelve values in fixed order: int, two strings, int, two strings, int, five strings. A
        // new field must be written and read at the same position on both sides, or every later
        // read picks up the wrong bytes.
        dest.writeInt(id);
        dest.writeString(continentName);
        dest.writeString(continentCode);
        dest.writeInt(nodeNumOfContinent);
        dest.writeString(countryName);
        dest.writeString(countryCode);
        dest.writeInt(nodeNumOfCountry);
        dest.writeString(groupNumber);
        dest.writeString(groupName);
        dest.writeString(linkName);
        dest.writeString(frequencyName);
        dest.writeString(frequencyValue);
    }

    /**
     * Reads back in exactly the write order; swapping two string reads would silently exchange
     * their values, while reading an int where a string was written corrupts all the fields after
     * it.
     */
    public LinkBean(Parcel source) {
        id = source.readInt();
        continentName = source.readString();
        continentCode = source.readString();
        nodeNumOfContinent = source.readInt();
        countryName = source.readString();
        countryCode = source.readString();
        nodeNumOfCountry = source.readInt();
        groupNumber = source.readString();
        groupName = source.readString();
        linkName = source.readString();
        frequencyName = source.readString();
        frequencyValue = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
