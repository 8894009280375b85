/*
 * Carries a login outcome, two ints named result and state, as a Parcelable; both stay at 0 until
 * set.
 */
package com.renronor.idtma.jni.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginResult  implements Parcelable {

    /**
     * result : 0
     * state : 0
     */


    private int result;
    private int state;

    public int getResult() {
        return result;
    }

    public int getState() {
        return state;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setState(int state) {
        this.state = state;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes result, then state, and the Parcel constructor reads them in that same order, so
        // swapping one side alone would exchange the two values on arrival.
        parcel.writeInt(result);
        parcel.writeInt(state);
    }
    public LoginResult(){}

    public LoginResult(Parcel parcel){
          result=parcel.readInt();
          state=parcel.readInt();
    }

    /**
     * Android looks up this field by name to rebuild LoginResult objects from a Parcel.
     */
    public  static final Creator<LoginResult> CREATOR=new Creator<LoginResult>(){

        @Override
        public LoginResult createFromParcel(Parcel parcel) {
            return new LoginResult(parcel);
        }

        @Override
        public LoginResult[] newArray(int i) {
            return new LoginResult[i];
        }
    };
}
