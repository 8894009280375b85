/*
 * Pairs a mode name with a mode value and parcels both as two strings, name first, reading them
 * back in the same order.
 */
package com.zenlelio.ham.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @describe Location mode
 */
public class LocationModeBean implements Parcelable {
	private String modeName;
	private String modeValue;

	public LocationModeBean() {
	}

	public String getModeName() {
		return modeName;
	}

	public String getModeValue() {
		return modeValue;
	}

	public void setModeName(String modeName) {
		this.modeName = modeName;
	}

	public void setModeValue(String modeValue) {
		this.modeValue = modeValue;
	}

	public static final Creator<LocationModeBean> CREATOR = new Creator<LocationModeBean>() {
		@Override
		public LocationModeBean createFromParcel(Parcel source) {
			return new LocationModeBean(source);
		}

		@Override
		public LocationModeBean[] newArray(int size) {
			return new LocationModeBean[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Either field may be null; writeString records null distinctly, so an unset name comes
		// back as null, not as an empty string.
		dest.writeString(modeName);
		dest.writeString(modeValue);
	}

	public LocationModeBean(Parcel source) {
		modeName = source.readString();
		modeValue = source.readString();
	}
}
