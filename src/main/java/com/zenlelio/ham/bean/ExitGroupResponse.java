/*
 * Holds the server's reply to leaving a group: result, msg and an untyped data value. The parcel
 * carries result and msg only, so data is always null after unparcelling.
 */
package com.zenlelio.ham.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ExitGroupResponse implements Parcelable {

    private String result;
    private String msg;
    /**
     * Typed as Object, so readers must cast it. It is not written to the parcel.
     */
    private Object data; // 可为null
    
    public Object getData() {
        return data;
    }
    
    public String getMsg() {
        return msg;
    }
    
    public String getResult() {
        return result;
    }
    
    public void setData(Object data) {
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
    
    public ExitGroupResponse() {
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes exactly two strings; the Parcel constructor reads them back in the same order.
        dest.writeString(this.result);
        dest.writeString(this.msg);
    }
    
    public ExitGroupResponse(Parcel in) {
        this.result = in.readString();
        this.msg = in.readString();
    }
    
    public static final Creator<ExitGroupResponse> CREATOR = new Creator<ExitGroupResponse>() {
        @Override
        public ExitGroupResponse createFromParcel(Parcel source) {
            return new ExitGroupResponse(source);
        }
        
        @Override
        public ExitGroupResponse[] newArray(int size) {
            return new ExitGroupResponse[size];
        }
    };
}
