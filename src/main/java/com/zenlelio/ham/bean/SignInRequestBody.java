/*
 * Bundles what a sign-in call needs (a WSDL URL, namespace, method name, account, token and a JSON
 * string) into one Parcelable object. All six fields are strings with no checks, and writeToParcel
 * and the Parcel constructor copy them in one fixed order.
 */
package com.zenlelio.ham.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 签到请求body
 */
public class SignInRequestBody implements Parcelable {
    private String wsdlUrl;
    private String nameSpace;
    private String methodName;
    private String account;
    private String token;
    /**
     * The sign-in data travels as an already-serialized JSON string; this class neither builds nor
     * validates it.
     */
    private String jsonStr;

    public SignInRequestBody() {
    }

    public String getAccount() {
        return account;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getNameSpace() {
        return nameSpace;
    }

    public String getToken() {
        return token;
    }

    public String getWsdlUrl() {
        return wsdlUrl;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public void setNameSpace(String nameSpace) {
        this.nameSpace = nameSpace;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setWsdlUrl(String wsdlUrl) {
        this.wsdlUrl = wsdlUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes wsdlUrl, nameSpace, methodName, account, token and jsonStr in that order. The Parcel
     * carries no names, so this sequence is the whole format.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.wsdlUrl);
        dest.writeString(this.nameSpace);
        dest.writeString(this.methodName);
        dest.writeString(this.account);
        dest.writeString(this.token);
        dest.writeString(this.jsonStr);
    }

    /**
     * Must read in the same order as writeToParcel; an extra or missing read would shift token and
     * jsonStr into the wrong fields.
     */
    public SignInRequestBody(Parcel in) {
        this.wsdlUrl = in.readString();
        this.nameSpace = in.readString();
        this.methodName = in.readString();
        this.account = in.readString();
        this.token = in.readString();
        this.jsonStr = in.readString();
    }

    public static final Parcelable.Creator<SignInRequestBody> CREATOR = new Parcelable.Creator<SignInRequestBody>() {
        @Override
        public SignInRequestBody createFromParcel(Parcel source) {
            return new SignInRequestBody(source);
        }

        @Override
        public SignInRequestBody[] newArray(int size) {
            return new SignInRequestBody[size];
        }
    };
}
