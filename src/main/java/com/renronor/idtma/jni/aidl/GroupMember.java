package com.renronor.idtma.jni.aidl;

/**
 * A group, or a member of one, as handed to the group operations; also the entries of UserGroup.
 */
public class GroupMember {
	private int ucPrio;
	private int ucType;
	private int utType;
	private int ucAttr;
	private String ucNum;
	private String ucName;
	private int chanNum;
	private boolean status;
	private String ucAGNum;
	private int groupMembers;
	/**
	 * Group type; 0xe0 and above marks an attached group.
	 */
	public int gType;

	public GroupMember() {
	}

	public GroupMember(int ucPrio, int ucType, int utType, int ucAttr, String ucNum, String ucName, int chanNum, boolean status) {
		this.ucPrio = ucPrio;
		this.ucType = ucType;
		this.utType = utType;
		this.ucAttr = ucAttr;
		this.ucNum = ucNum;
		this.ucName = ucName;
		this.chanNum = chanNum;
		this.status = status;
	}

	public String getUcNum() {
		return ucNum;
	}

	public void setUcNum(String ucNum) {
		this.ucNum = ucNum;
	}

	public String getUcName() {
		return ucName;
	}

	public void setUcName(String ucName) {
		this.ucName = ucName;
	}

	public int getUcPrio() {
		return ucPrio;
	}

	public void setUcPrio(int ucPrio) {
		this.ucPrio = ucPrio;
	}

	public int getUcType() {
		return ucType;
	}

	public void setUcType(int ucType) {
		this.ucType = ucType;
	}

	public int getUtType() {
		return utType;
	}

	public int getUcAttr() {
		return ucAttr;
	}

	public String getUcAGNum() {
		return ucAGNum;
	}

	public void setUcAGNum(String ucAGNum) {
		this.ucAGNum = ucAGNum;
	}

	public int getGroupMembers() {
		return groupMembers;
	}
}
