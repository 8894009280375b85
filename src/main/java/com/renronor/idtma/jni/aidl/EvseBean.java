/*
 * Holds the fields of a device registration request as mutable strings: identifiers, an
 * organization number, the device model and OS version, and a server address and number. It also
 * keeps an integer cause code for the result. Values are set through the eight-argument
 * constructor or the setters and read back unchanged, and nothing here checks or parcels them.
 */
package com.renronor.idtma.jni.aidl;

/**
 *	@功能描述 设备注册请求<br>
 */
public class EvseBean {
	private String MyId;// String，地址IP
	private String OrgNum;// String，USM的机构号
	private String AudioId;// String，音频ID
	private String Imei;// String，IMEI号
	private String HardType;// String，终端型号
	private String OsVer;// String，操作系统版本
	private String IdsIp;// String，IDS IP地址
	private String IdsNum;// String，IDS的phone号码
	private int Cause;//int，取自IDMProtocol.h中的ENUM_CAUSE_xx定义

	public EvseBean() {
		super();
	}

	/**
	 * Takes eight positional strings in field order and leaves Cause at 0. Because every argument
	 * is a String, swapping two of them compiles without error.
	 */
	public EvseBean(String myId, String orgNum, String audioId, String imei,
			String hardType, String osVer, String idsIp, String idsNum) {
		super();
		MyId = myId;
		OrgNum = orgNum;
		AudioId = audioId;
		Imei = imei;
		HardType = hardType;
		OsVer = osVer;
		IdsIp = idsIp;
		IdsNum = idsNum;
	}

	public String getAudioId() {
		return AudioId;
	}

	public int getCause() {
		return Cause;
	}

	public String getHardType() {
		return HardType;
	}

	public String getIdsIp() {
		return IdsIp;
	}

	public String getIdsNum() {
		return IdsNum;
	}

	public String getImei() {
		return Imei;
	}

	public String getMyId() {
		return MyId;
	}

	public String getOrgNum() {
		return OrgNum;
	}

	public String getOsVer() {
		return OsVer;
	}

	public void setAudioId(String audioId) {
		AudioId = audioId;
	}

	public void setCause(int cause) {
		Cause = cause;
	}

	public void setHardType(String hardType) {
		HardType = hardType;
	}

	public void setIdsIp(String idsIp) {
		IdsIp = idsIp;
	}

	public void setIdsNum(String idsNum) {
		IdsNum = idsNum;
	}

	public void setImei(String imei) {
		Imei = imei;
	}

	public void setMyId(String myId) {
		MyId = myId;
	}

	public void setOrgNum(String orgNum) {
		OrgNum = orgNum;
	}

	public void setOsVer(String osVer) {
		OsVer = osVer;
	}

	
}
