/*
 * Holds process-wide static group data (group lists, a clicked member, a second-level node) that
 * any class may read or replace without synchronization.
 */
package com.renronor.idtma.person;

import com.renronor.idtma.jni.aidl.UserGroupData;

import java.util.ArrayList;
import java.util.List;

public class PersonCtrl {

	public static List<UserGroupData> mGroupData = new ArrayList<UserGroupData>();
	public static UserGroupData mNodeMemberData = new UserGroupData();//点单个成员需记录的数据
	public static UserGroupData mNodeGroupData = new UserGroupData();//记录二级节点的数据
	public static List<UserGroupData> mAllGroupData = new ArrayList<UserGroupData>();

}
