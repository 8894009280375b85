package com.renronor.idtma.jni.aidl;

/**
 * A group member's extended information, parsed by Gson from IDT_GMemberExtInfoInd.
 */
public class MemberExtInfo {
	private String GNum;
	private String Num;
	private String ExtInfo;
}
