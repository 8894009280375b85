/*
 * Bundles a BluetoothDevice with a separate name string and address string and makes the set
 * Parcelable. The two strings are written first, and the device follows as a nested Parcelable.
 * The Parcel constructor reads all three back in that same order.
 */
package com.zenlelio.ham.bean;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

public class BtBean implements Parcelable {
    /**
     * Set independently of btName and btAddress; no setter copies values between them, so the
     * strings can differ from the device's own name and address.
     */
    private BluetoothDevice device;

    private String btName;
    private String btAddress;

    public String getBtAddress() {
        return btAddress;
    }

    public String getBtName() {
        return btName;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setBtAddress(String btAddress) {
        this.btAddress = btAddress;
    }

    public void setBtName(String btName) {
        this.btName = btName;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public BtBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.btName);
        dest.writeString(this.btAddress);
        // writeParcelable records the object's class along with its data, and a null device is
        // written as a null marker that readParcelable turns back into null.
        dest.writeParcelable(this.device, flags);
    }

    public BtBean(Parcel in) {
        this.btName = in.readString();
        this.btAddress = in.readString();
        // Passing the BluetoothDevice class loader lets readParcelable resolve the recorded class
        // when unparcelling.
        this.device = in.readParcelable(BluetoothDevice.class.getClassLoader());
    }

    public static final Creator<BtBean> CREATOR = new Creator<BtBean>() {
        @Override
        public BtBean createFromParcel(Parcel source) {
            return new BtBean(source);
        }

        @Override
        public BtBean[] newArray(int size) {
            return new BtBean[size];
        }
    };
}
