/*
 * Holds an id, account, ip address, country code and a drawable id, and can be written to and
 * rebuilt from a Parcel. All five fields are parcelled, with drawable_id last, and the Parcel
 * constructor reads them in the same sequence.
 */
package com.zenlelio.ham.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class CountryInfoBean implements Parcelable {
    private int id;
    private String account;
    private String ip;
    private String country_code;
    
    public String getAccount() {
        return account;
    }
    
    public String getCountry_code() {
        return country_code;
    }
    
    public int getId() {
        return id;
    }
    
    public String getIp() {
        return ip;
    }
    
    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Declared between the accessors but parcelled after country_code. Its position in the class
     * has no effect on the parcel layout.
     */
    private int drawable_id;

    public int getDrawable_id() {
        return drawable_id;
    }

    public void setDrawable_id(int drawable_id) {
        this.drawable_id = drawable_id;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }
    
    public void setId(int id) {
        this.id = id;
    }
    
    public void setIp(String ip) {
        this.ip = ip;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    public CountryInfoBean() {
    }
    
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Sequence is id, account, ip, country_code, drawable_id. Ints and strings must stay at
        // matching positions because a Parcel has no field names, so a swap would read string data
        // as an int.
        dest.writeInt(id);
        dest.writeString(account);
        dest.writeString(ip);
        dest.writeString(country_code);
        dest.writeInt(drawable_id);
    }
    
    public CountryInfoBean(Parcel in) {
        id = in.readInt();
        account = in.readString();
        ip = in.readString();
        country_code = in.readString();
        drawable_id = in.readInt();
    }
    
    public static final Creator<CountryInfoBean> CREATOR = new Creator<CountryInfoBean>() {
        @Override
        public CountryInfoBean createFromParcel(Parcel in) {
            return new CountryInfoBean(in);
        }
        
        @Override
        public CountryInfoBean[] newArray(int size) {
            return new CountryInfoBean[size];
        }
    };
}
