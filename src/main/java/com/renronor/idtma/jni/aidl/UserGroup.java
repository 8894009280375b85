package com.renronor.idtma.jni.aidl;

/**
 * The groups of the logged-in user, filled by IDT_UGInfo_SetMemberNum and IDT_UGInfo_SetVal.
 */
public class UserGroup {
	public int iMemberNum;
	private GroupMember[] member = new GroupMember[0];

	public void SetMemberNum(int memberNum) {
		iMemberNum = memberNum;
		member = new GroupMember[memberNum];
		for (int i = 0; i < memberNum; i++) {
			member[i] = new GroupMember();
		}
	}

	/**
	 * Fills entry index; an index outside the array set by SetMemberNum is ignored.
	 */
	public void SetVal(int index, int ucPrio, int gType, String ucNum, String ucName, String ucAGNum, int ucType, int ucAttr) {
		if (index < 0 || index >= member.length) {
			return;
		}
		GroupMember m = new GroupMember(ucPrio, ucType, 0, ucAttr, ucNum, ucName, 0, true);
		m.gType = gType;
		m.setUcAGNum(ucAGNum);
		member[index] = m;
	}

	public GroupMember[] getMember() {
		return member;
	}
}
