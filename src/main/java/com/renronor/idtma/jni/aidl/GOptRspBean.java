/*
 * Holds a generic operation response: an operation code, a request serial number and a result
 * code, set by constructor or setters.
 */
package com.renronor.idtma.jni.aidl;

/**
 *	@功能描述 通用操作响应结果结构<br>
 */
public class GOptRspBean {
	private int dwOptCode;// UINT32，操作码，请参考定义四元组/三元组时的说明
	/**
	 * UINT32 values above 2147483647 appear negative in this int field, so use
	 * Integer.toUnsignedLong before comparing or logging them.
	 */
	private int dwSn;// UINT32，通用操作请求流水号
	private int wRes;// UINT16，结果。0：成功；其它：其它出错原因。详见：ENUM_IM_ERROR

	public GOptRspBean() {
		super();
	}

	public GOptRspBean(int dwOptCode, int dwSn, int wRes) {
		super();
		this.dwOptCode = dwOptCode;
		this.dwSn = dwSn;
		this.wRes = wRes;
	}

	public int getDwOptCode() {
		return dwOptCode;
	}

	public int getDwSn() {
		return dwSn;
	}

	public int getwRes() {
		return wRes;
	}

	public void setDwOptCode(int dwOptCode) {
		this.dwOptCode = dwOptCode;
	}

	public void setDwSn(int dwSn) {
		this.dwSn = dwSn;
	}

	public void setwRes(int wRes) {
		this.wRes = wRes;
	}

	
}
