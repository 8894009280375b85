/*
 * Holds the status and reason strings of a sign-in result and can be passed between Android
 * components as a Parcelable.
 */
package com.zenlelio.ham.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SignInResponse implements Parcelable {
    /**
     * The status is free text here; this class treats no value of it as success.
     */
    private String status;
    private String reason;

    public SignInResponse() {
    }

    public String getReason() {
        return reason;
    }

    public String getStatus() {
        return status;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // status is written before reason, and the Parcel constructor reads them in that order; a
        // null string is written and read back as null.
        dest.writeString(this.status);
        dest.writeString(this.reason);
    }

    public SignInResponse(Parcel in) {
        this.status = in.readString();
        this.reason = in.readString();
    }

    public static final Parcelable.Creator<SignInResponse> CREATOR = new Parcelable.Creator<SignInResponse>() {
        @Override
        public SignInResponse createFromParcel(Parcel source) {
            return new SignInResponse(source);
        }

        @Override
        public SignInResponse[] newArray(int size) {
            return new SignInResponse[size];
        }
    };
}
