/*
 * Parcelable payload for answering an incoming call: a callback context, an access type, the local
 * number and name, and two optional user identifiers. An instance comes from either constructor,
 * or from a Parcel through CREATOR. writeToParcel and the Parcel constructor share one fixed
 * sequence of a long, an int and four strings, and the two must stay in step.
 */
package com.renronor.idtma.jni.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <strong>呼入时应答</strong></br>
 */
public class CallAnswerEntity implements Parcelable {
	
	public static final Parcelable.Creator<CallAnswerEntity> CREATOR = new Parcelable.Creator<CallAnswerEntity>() {		
		@Override
		public CallAnswerEntity[] newArray(int size) {
			return new CallAnswerEntity[size];
		}
		
		@Override
		public CallAnswerEntity createFromParcel(Parcel in) {
			return new CallAnswerEntity(in);
		}
	};
	
	private long pUsrCtx;// INT32，回调参考参数
	private int type;// INT32，接入类型，接入IP会议：0；接入IDTServer会议：1；
	private String num;// INT8*, 自己的号码
	private String name;// INT8*，自己的名字
	private String pcUserMark;//INT8*, 业务代码对应的范围内唯一的用户自定义标识
	private String pcUserCallRef;//INT8*(ASCII) , 主被叫呼叫自定义参考标识
	
	/**
	 * Leaves pcUserMark and pcUserCallRef null. Parcel.writeString accepts null and readString
	 * returns it, so a round trip keeps them null.
	 */
	public CallAnswerEntity(long pUsrCtx, int type, String num, String name) {
		super();
		this.pUsrCtx = pUsrCtx;
		this.type = type;
		this.num = num;
		this.name = name;
	}

	public CallAnswerEntity(long pUsrCtx, int type, String num, String name,String pcUserMark,String pcUserCallRef) {
		super();
		this.pUsrCtx = pUsrCtx;
		this.type = type;
		this.num = num;
		this.name = name;
		this.pcUserMark = pcUserMark;
		this.pcUserCallRef = pcUserCallRef;
	}
	
	public String getName() {
		return name;
	}

	public String getNum() {
		return num;
	}

	public String getPcUserCallRef() {
		return pcUserCallRef;
	}

	public String getPcUserMark() {
		return pcUserMark;
	}

	public int getType() {
		return type;
	}

	public long getpUsrCtx() {
		return pUsrCtx;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setPcUserCallRef(String pcUserCallRef) {
		this.pcUserCallRef = pcUserCallRef;
	}

	public void setPcUserMark(String pcUserMark) {
		this.pcUserMark = pcUserMark;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setpUsrCtx(long pUsrCtx) {
		this.pUsrCtx = pUsrCtx;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int arg1) {
		// The sequence is long, int, then num, name, pcUserMark and pcUserCallRef. The Parcel
		// constructor reads in the same order, so adding a field means changing both places
		// identically.
		out.writeLong(pUsrCtx);
		out.writeInt(type);
		out.writeString(num);
		out.writeString(name);
		out.writeString(pcUserMark);
		out.writeString(pcUserCallRef);
	}
	
	public CallAnswerEntity(Parcel in) {
		super();
		pUsrCtx = in.readLong();
		type = in.readInt();
		num = in.readString();
		name = in.readString();
		pcUserMark = in.readString();
		pcUserCallRef = in.readString();
	}
}
