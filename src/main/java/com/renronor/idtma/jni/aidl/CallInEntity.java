/*
 * Parcelable record of one incoming call event. It holds a session id, the local and peer numbers,
 * the peer name, a service type, four audio and video channel values, a long context and two
 * strings. It can be filled field by field after the no-arg constructor, built in one step by
 * either positional constructor, or rebuilt from a Parcel via CREATOR. The Parcel constructor
 * reads back exactly the sequence writeToParcel writes, so both must change together.
 */
package com.renronor.idtma.jni.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <strong>	收到呼入消息</strong></br>
 */
public class CallInEntity implements Parcelable {
	
	public static final Parcelable.Creator<CallInEntity> CREATOR = new Parcelable.Creator<CallInEntity>() {		
		@Override
		public CallInEntity[] newArray(int size) {
			return new CallInEntity[size];
		}
		
		@Override
		public CallInEntity createFromParcel(Parcel in) {
			return new CallInEntity(in);
		}
	};
	
	private String pfCallIn;//INT8* ,CallIn事件函数指针
	private int id;// INT32，会话ID
	private String pcMyNum;// INT8*，本机号码
	private String pcPeerNum;// INT8*，对端号码
	private String pcPeerName;// INT8*，对端名称
	private int SrvType;// INT32，音视频是否建立，MediaAttribute
	private int iAudioRecv;// INT32，设备够不够，通道够不够
	private int iAudioSend;// INT32，设备够不够，通道够不够
	private int iVideoRecv;// INT32，设备够不够，通道够不够
	private int iVideoSend;// INT32，设备够不够，通道够不够
	/**
	 * Stored and parceled as a plain long. Nothing in this class reads or changes it, so whatever
	 * value the creator set comes back unchanged after a Parcel round trip.
	 */
	private long pExtInfo;// Context，私有数据，由UI层提供，通知时会带回UI层
	private String  pcUserCallRef;//INT8*(ASCII) , 主被叫呼叫自定义参考标识
	
	/**
	 * Leaves the ints and pExtInfo at 0 and every string null. Callers fill fields through the
	 * setters before parceling.
	 */
	public CallInEntity() {
		super();
	}

	/**
	 * Takes pfCallIn as the last argument, although it is the first declared field, and leaves
	 * pcUserCallRef null. Eleven positional arguments with several adjacent ints make it easy to
	 * swap values without a compile error, so match the order here exactly.
	 */
	public CallInEntity(int id, String pcMyNum, String pcPeerNum,
			String pcPeerName, int srvType, int iAudioRecv, int iAudioSend,
			int iVideoRecv, int iVideoSend, long pExtInfo,String pfCallIn) {
		super();
		this.id = id;
		this.pcMyNum = pcMyNum;
		this.pcPeerNum = pcPeerNum;
		this.pcPeerName = pcPeerName;
		SrvType = srvType;
		this.iAudioRecv = iAudioRecv;
		this.iAudioSend = iAudioSend;
		this.iVideoRecv = iVideoRecv;
		this.iVideoSend = iVideoSend;
		this.pExtInfo = pExtInfo;
		this.pfCallIn = pfCallIn;
	}
	

	public CallInEntity(int id, String pcMyNum, String pcPeerNum,
			String pcPeerName, int srvType, int iAudioRecv, int iAudioSend,
			int iVideoRecv, int iVideoSend, long pExtInfo,String pfCallIn,String pcUserCallRef) {
		super();
		this.id = id;
		this.pcMyNum = pcMyNum;
		this.pcPeerNum = pcPeerNum;
		this.pcPeerName = pcPeerName;
		SrvType = srvType;
		this.iAudioRecv = iAudioRecv;
		this.iAudioSend = iAudioSend;
		this.iVideoRecv = iVideoRecv;
		this.iVideoSend = iVideoSend;
		this.pExtInfo = pExtInfo;
		this.pfCallIn = pfCallIn;
		this.pcUserCallRef = pcUserCallRef;
	}

	public int getId() {
		return id;
	}

	public String getPcMyNum() {
		return pcMyNum;
	}

	public String getPcPeerName() {
		return pcPeerName;
	}

	public String getPcPeerNum() {
		return pcPeerNum;
	}

	public String getPcUserCallRef() {
		return pcUserCallRef;
	}

	public String getPfCallIn() {
		return pfCallIn;
	}

	public int getSrvType() {
		return SrvType;
	}

	public int getiAudioRecv() {
		return iAudioRecv;
	}

	public int getiAudioSend() {
		return iAudioSend;
	}

	public int getiVideoRecv() {
		return iVideoRecv;
	}

	public int getiVideoSend() {
		return iVideoSend;
	}

	public long getpExtInfo() {
		return pExtInfo;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPcMyNum(String pcMyNum) {
		this.pcMyNum = pcMyNum;
	}

	public void setPcPeerName(String pcPeerName) {
		this.pcPeerName = pcPeerName;
	}

	public void setPcPeerNum(String pcPeerNum) {
		this.pcPeerNum = pcPeerNum;
	}

	public void setPcUserCallRef(String pcUserCallRef) {
		this.pcUserCallRef = pcUserCallRef;
	}

	public void setPfCallIn(String pfCallIn) {
		this.pfCallIn = pfCallIn;
	}

	public void setSrvType(int srvType) {
		SrvType = srvType;
	}

	public void setiAudioRecv(int iAudioRecv) {
		this.iAudioRecv = iAudioRecv;
	}

	public void setiAudioSend(int iAudioSend) {
		this.iAudioSend = iAudioSend;
	}

	public void setiVideoRecv(int iVideoRecv) {
		this.iVideoRecv = iVideoRecv;
	}

	public void setiVideoSend(int iVideoSend) {
		this.iVideoSend = iVideoSend;
	}

	public void setpExtInfo(long pExtInfo) {
		this.pExtInfo = pExtInfo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(id);
		out.writeString(pcMyNum);
		out.writeString(pcPeerNum);
		out.writeString(pcPeerName);
		out.writeInt(SrvType);
		out.writeInt(iAudioRecv);
		out.writeInt(iAudioSend);
		out.writeInt(iVideoRecv);
		out.writeInt(iVideoSend);
		out.writeLong(pExtInfo);
		out.writeString(pfCallIn);
		out.writeString(pcUserCallRef);
	}
	
	/**
	 * Reads in the same order writeToParcel wrote. Parcel reads are positional, so a mismatch
	 * would shift every later field rather than fail.
	 */
	public CallInEntity(Parcel in) {
		super();
		this.id = in.readInt();
		this.pcMyNum = in.readString();
		this.pcPeerNum = in.readString();
		this.pcPeerName = in.readString();
		this.SrvType = in.readInt();
		this.iAudioRecv = in.readInt();
		this.iAudioSend = in.readInt();
		this.iVideoRecv = in.readInt();
		this.iVideoSend = in.readInt();
		this.pExtInfo = in.readLong();
		this.pfCallIn = in.readString();
		this.pcUserCallRef = in.readString();
	}
	
}
