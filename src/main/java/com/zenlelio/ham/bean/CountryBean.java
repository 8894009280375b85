/*
 * Describes one country entry with its continent code, country code, name, a count and an attached
 * CCPCountry object, with Parcelable support for passing it between components. Only the four
 * plain fields go through the parcel. ccpCountry is not written, so an instance rebuilt from a
 * Parcel has ccpCountry null and must be set again if it is needed.
 */
package com.zenlelio.ham.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.hbb20.CCPCountry;

public class CountryBean implements Parcelable {
    private String continentCode;
    private String countryCode;
    private int countNum;
    private String countryName;
    /**
     * Held only in memory; writeToParcel and the Parcel constructor both skip it.
     */
    private CCPCountry ccpCountry;
    
    public CCPCountry getCcpCountry() {
        return ccpCountry;
    }
    
    public String getContinentCode() {
        return continentCode;
    }
    
    public int getCountNum() {
        return countNum;
    }
    
    public String getCountryCode() {
        return countryCode;
    }
    
    public String getCountryName() {
        return countryName;
    }
    
    public void setCcpCountry(CCPCountry ccpCountry) {
        this.ccpCountry = ccpCountry;
    }
    
    public void setContinentCode(String continentCode) {
        this.continentCode = continentCode;
    }
    
    public void setCountNum(int countNum) {
        this.countNum = countNum;
    }
    
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
    
    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    public CountryBean() {
    }
    
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Write order is continentCode, countryCode, countNum, countryName, and the Parcel
        // constructor mirrors it. A new field must go at the same position in both.
        dest.writeString(continentCode);
        dest.writeString(countryCode);
        dest.writeInt(countNum);
        dest.writeString(countryName);
    }
    
    public CountryBean(Parcel in) {
        continentCode = in.readString();
        countryCode = in.readString();
        countNum = in.readInt();
        countryName = in.readString();
    }
    
    public static final Creator<CountryBean> CREATOR = new Creator<CountryBean>() {
        @Override
        public CountryBean createFromParcel(Parcel in) {
            return new CountryBean(in);
        }
        
        @Override
        public CountryBean[] newArray(int size) {
            return new CountryBean[size];
        }
    };
}
