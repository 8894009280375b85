/*
 * Wraps a server reply of result, msg and a list of CountryBean entries for passing as a
 * Parcelable. Unlike the typed lists used elsewhere, this list goes through writeList and
 * readArrayList. These store each element together with its class name and need a class loader to
 * resolve CountryBean on the way back.
 */
package com.zenlelio.ham.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.List;

public class CountryResponse implements Parcelable {
    private String result;
    private String msg;
    private List<CountryBean> data;
    
    public List<CountryBean> getData() {
        return data;
    }
    
    public String getMsg() {
        return msg;
    }
    
    public String getResult() {
        return result;
    }
    
    public void setData(List<CountryBean> data) {
        this.data = data;
    }
    
    public void setMsg(String msg) {
        this.msg = msg;
    }
    
    public void setResult(String result) {
        this.result = result;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    public CountryResponse() {
    }
    
    /**
     * Writes result, then msg, then data. The Parcel constructor reads back in this same order, so both must
     * change together.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(msg);
        // writeList stores each element as a generic value tagged with its class. A null list
        // round-trips as null.
        dest.writeList(data);
    }
    
    /**
     * Reads result, msg then data, matching writeToParcel.
     */
    public CountryResponse(Parcel in) {
        result = in.readString();
        msg = in.readString();
        // The CountryBean class loader lets the parcel find the element class when it instantiates
        // entries.
        data = in.readArrayList(CountryBean.class.getClassLoader());
    }
    
    public static final Creator<CountryResponse> CREATOR = new Creator<CountryResponse>() {
        @Override
        public CountryResponse createFromParcel(Parcel in) {
            return new CountryResponse(in);
        }
        
        @Override
        public CountryResponse[] newArray(int size) {
            return new CountryResponse[size];
        }
    };
}
