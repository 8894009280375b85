/*
 * Describes an outgoing call request: the target number and name, a service type, media
 * attributes, several business strings, a call context, an auto-mic flag and a call time, plus an
 * Android View reference. Callers build it with the no-arg constructor and setters, and it can
 * then cross process boundaries as a Parcelable. writeToParcel and the Parcel constructor share
 * one positional layout, with the nested MediaAttribute in fourth place. The View lives only in
 * memory and is not part of that layout.
 */
package com.renronor.idtma.jni.aidl;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class CallOutEntity implements Parcelable {
	// ===========================================================
	// Parcelable
	// ===========================================================
	
	public static final Parcelable.Creator<CallOutEntity> CREATOR = new Parcelable.Creator<CallOutEntity>() {		
		@Override
		public CallOutEntity[] newArray(int size) {
			return new CallOutEntity[size];
		}
		
		@Override
		public CallOutEntity createFromParcel(Parcel in) {
			return new CallOutEntity(in);
		}
	};
	
	// ===========================================================
	// Fields
	// ===========================================================
	
	private View view;
	private String callToNumber;//String, 呼叫号码	。调用呼叫进行呼叫的被叫号码(AES等接入号)
	private String callToName;//nt8*，呼叫名称。调用呼叫时进行呼叫的本端名称(Android等设备型号)
	private int srvType;//INT32，会议业务类型. 调用呼叫时的会议类型
	private MediaAttribute mediaAttribute;//MediaAttribute，媒体属性,调用呼叫时的媒体属性。音频枚举AUDIO_ATTRIB_AMR对应的枚举是MEDIA_ATTRIB_AMR
	private String pcUserMark;//INT8*, 呼叫业务标识（AES接入号/86 /无符号/机构号/Content_type）
	private String bizNum;//IDS接入号
	private String bizType;//会议对应的类型，ids的话就是2，AES系统的话就是（bizType和MediaAttribute结合使用）
	private String callType;//0 普通主动呼叫；1 紧急呼叫
	private int callContext;// INT32， 呼叫上下文。用于标识一次呼叫，不需要被叫侧关心。调用呼叫时填写的呼叫上下文，回调时原样返回
	private int iAutoMic;//INT32，是否自动提升为讲者。调用呼叫时的自动讲者标志
	private String callTime;//呼出时间
	
	/**
	 * All fields start null or 0, callContext included, so a caller that never sets it sends
	 * context 0.
	 */
	public CallOutEntity() {
		super();
	}

	public String getBizNum() {
		return bizNum;
	}

	public String getBizType() {
		return bizType;
	}

	public int getCallContext() {
		return callContext;
	}

	public String getCallTime() {
		return callTime;
	}

	public String getCallToName() {
		return callToName;
	}

	public String getCallToNumber() {
		return callToNumber;
	}

	public String getCallType() {
		return callType;
	}

	public MediaAttribute getMediaAttribute() {
		return mediaAttribute;
	}

	public String getPcUserMark() {
		return pcUserMark;
	}

	public int getSrvType() {
		return srvType;
	}

	public View getView() {
		return view;
	}

	public int getiAutoMic() {
		return iAutoMic;
	}

	public void setBizNum(String bizNum) {
		this.bizNum = bizNum;
	}


	public void setBizType(String bizType) {
		this.bizType = bizType;
	}

	public void setCallContext(int callContext) {
		this.callContext = callContext;
	}

	public void setCallTime(String callTime) {
		this.callTime = callTime;
	}

	public void setCallToName(String callToName) {
		this.callToName = callToName;
	}

	public void setCallToNumber(String callToNumber) {
		this.callToNumber = callToNumber;
	}

	public void setCallType(String callType) {
		this.callType = callType;
	}

	public void setMediaAttribute(MediaAttribute mediaAttribute) {
		this.mediaAttribute = mediaAttribute;
	}

	public void setPcUserMark(String pcUserMark) {
		this.pcUserMark = pcUserMark;
	}

	public void setSrvType(int srvType) {
		this.srvType = srvType;
	}
	
	/**
	 * The view is held only on this instance. writeToParcel omits it, so an object recreated
	 * through CREATOR returns null from getView.
	 */
	public void setView(View view) {
		this.view = view;
	}

	public void setiAutoMic(int iAutoMic) {
		this.iAutoMic = iAutoMic;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The layout is two strings, the int srvType, the nested MediaAttribute, four strings, two
		// ints, then callTime. flags is forwarded to writeParcelable so the nested object gets the
		// same write flags. A null mediaAttribute is written as a null marker and reads back as
		// null.
		out.writeString(callToNumber);
		out.writeString(callToName);
		out.writeInt(srvType);
		out.writeParcelable(mediaAttribute, flags);
		out.writeString(pcUserMark);
		out.writeString(bizNum);
		out.writeString(bizType);
		out.writeString(callType);
		out.writeInt(callContext);
		out.writeInt(iAutoMic);
		out.writeString(callTime);
	}
	
	public CallOutEntity(Parcel in) {
		super();
		this.callToNumber = in.readString();
		this.callToName = in.readString();
		this.srvType = in.readInt();
		// Uses MediaAttribute's class loader so the receiving side can find the nested object's
		// CREATOR. Change the class passed here if the field's type changes.
		this.mediaAttribute = in.readParcelable(MediaAttribute.class.getClassLoader());
		this.pcUserMark = in.readString();
		this.bizNum = in.readString();
		this.bizType = in.readString();
		this.callType = in.readString();
		this.callContext = in.readInt();
		this.iAutoMic = in.readInt();
		this.callTime = in.readString();
	}

}
