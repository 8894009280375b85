/*
 * Wraps a response made of a result string, a message and a list of LinkV7Bean entries, and
 * parcels it as the two strings followed by a typed list.
 */
package com.zenlelio.ham.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * @describe Response holding the v7 interest group list
 */
public class LinkInfoResponse  implements Parcelable {

	private String result;
	private String msg;
	private List<LinkV7Bean> data;

	public LinkInfoResponse() {
	}

	public List<LinkV7Bean> getData() {
		return data;
	}

	public String getMsg() {
		return msg;
	}

	public String getResult() {
		return result;
	}

	public void setData(List<LinkV7Bean> data) {
		this.data = data;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public static final Creator<LinkInfoResponse> CREATOR = new Creator<>() {
		@Override
		public LinkInfoResponse createFromParcel(Parcel source) {
			return new LinkInfoResponse(source);
		}

		@Override
		public LinkInfoResponse[] newArray(int size) {
			return new LinkInfoResponse[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(@NonNull Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(msg);
		// writeTypedList stores the element count and then each element through its own
		// writeToParcel; the constructor rebuilds them with LinkV7Bean.CREATOR, and a null list
		// comes back as null, not as an empty list.
		dest.writeTypedList(data);
	}

	public LinkInfoResponse(Parcel source) {
		result = source.readString();
		msg = source.readString();
		data = source.createTypedArrayList(LinkV7Bean.CREATOR);
	}
}
