/*
 * Wraps a server reply of result, msg and a list of ContinentEntity objects so the whole reply can
 * be passed as a Parcelable. The list is written as a typed list and rebuilt through
 * ContinentEntity.CREATOR, so elements carry no class name in the parcel.
 */
package com.zenlelio.ham.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.List;

public class ContinentResponse implements Parcelable {
    private String result;
    private String msg;
    private List<ContinentEntity> data;
    
    public List<ContinentEntity> getData() {
        return data;
    }
    
    public String getMsg() {
        return msg;
    }
    
    public String getResult() {
        return result;
    }
    
    public void setData(List<ContinentEntity> data) {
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
    
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(msg);
        // A typed list stores a count and then each element. A null list is written as -1 and
        // comes back as null, and an empty one comes back as an empty list.
        dest.writeTypedList(data);
    }
    
    public ContinentResponse() {
    }
    
    public ContinentResponse(Parcel in) {
        result = in.readString();
        msg = in.readString();
        data = in.createTypedArrayList(ContinentEntity.CREATOR);
    }
    
    public static final Creator<ContinentResponse> CREATOR = new Creator<ContinentResponse>() {
        @Override
        public ContinentResponse createFromParcel(Parcel in) {
            return new ContinentResponse(in);
        }
        
        @Override
        public ContinentResponse[] newArray(int size) {
            return new ContinentResponse[size];
        }
    };
}
