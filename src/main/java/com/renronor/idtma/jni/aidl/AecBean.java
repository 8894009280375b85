/*
 * Mutable holder for two strings, a command code and an organization number, plus two public
 * string constants. Nothing in the class checks the values or turns them into a parcel.
 */
package com.renronor.idtma.jni.aidl;

/**
 *	@功能描述 AEC呼叫授权请求<br>
 */
public class AecBean {
	public static final String LOGIN = "LOGIN";
	public static final String AUS_AUTH_REQ = "AUS_AUTH_REQ";
	private String CmdCode;//String，命令字
	private String AusOrgNum;//String，USM的机构号
	
	public String getAusOrgNum() {
		return AusOrgNum;
	}
	public String getCmdCode() {
		return CmdCode;
	}
	public void setAusOrgNum(String ausOrgNum) {
		AusOrgNum = ausOrgNum;
	}
	public void setCmdCode(String cmdCode) {
		CmdCode = cmdCode;
	}
	
	
	
}
