package com.renronor.idtma.jni.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <strong>GPS信息</strong>: a member's position as the server forwards it to its subscribers.
 */
public class GpsReceptionEntity implements Parcelable {

	private String ucNum;
	private int flag;
	private float longitude;
	private float latitude;
	private float speed;
	private float direction;
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;
	private int second;

	public GpsReceptionEntity(String ucNum, int flag, float longitude, float latitude, float speed, float direction, int year, int month, int day, int hour, int minute, int second) {
		this.ucNum = ucNum;
		this.flag = flag;
		this.longitude = longitude;
		this.latitude = latitude;
		this.speed = speed;
		this.direction = direction;
		this.year = year;
		this.month = month;
		this.day = day;
		this.hour = hour;
		this.minute = minute;
		this.second = second;
	}

	protected GpsReceptionEntity(Parcel in) {
		ucNum = in.readString();
		flag = in.readInt();
		longitude = in.readFloat();
		latitude = in.readFloat();
		speed = in.readFloat();
		direction = in.readFloat();
		year = in.readInt();
		month = in.readInt();
		day = in.readInt();
		hour = in.readInt();
		minute = in.readInt();
		second = in.readInt();
	}

	public String getUcNum() {
		return ucNum;
	}

	public float getLongitude() {
		return longitude;
	}

	public float getLatitude() {
		return latitude;
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

	public int getHour() {
		return hour;
	}

	public int getMinute() {
		return minute;
	}

	public int getSecond() {
		return second;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(ucNum);
		dest.writeInt(flag);
		dest.writeFloat(longitude);
		dest.writeFloat(latitude);
		dest.writeFloat(speed);
		dest.writeFloat(direction);
		dest.writeInt(year);
		dest.writeInt(month);
		dest.writeInt(day);
		dest.writeInt(hour);
		dest.writeInt(minute);
		dest.writeInt(second);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<GpsReceptionEntity> CREATOR = new Creator<GpsReceptionEntity>() {
		@Override
		public GpsReceptionEntity createFromParcel(Parcel in) {
			return new GpsReceptionEntity(in);
		}

		@Override
		public GpsReceptionEntity[] newArray(int size) {
			return new GpsReceptionEntity[size];
		}
	};
}
