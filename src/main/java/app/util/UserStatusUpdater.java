/*
 * Applies one user's online status from a JSON string to every cached group in
 * PersonCtrl.mGroupData that lists that user. updateUserStatus parses the string into a
 * UserStatusEntity, walks each group's member list, and sets the status on the first member whose
 * number matches ucNum.
 */
package app.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renronor.idtma.jni.aidl.Member;
import com.renronor.idtma.jni.aidl.UserGroupData;
import com.renronor.idtma.jni.aidl.UserStatusEntity;
import com.renronor.idtma.person.PersonCtrl;

import java.util.List;

/**
 * 用户在线状态更新器.
 */
public abstract class UserStatusUpdater {

    /**
     * 更新各群组中对应成员的在线状态.
     *
     * @param src 源字符串 (UserStatusEntity JSON)
     */
    public static void updateUserStatus(String src) {
        int groupCount = PersonCtrl.mGroupData.size();
        androidx.appcompat.app.LogText.logInt(groupCount, "updateUserStatusSrc 群组数量 groupCount= ",
                "ham_UpdateUserStatus");
        // With no cached groups, the string is not parsed at all.
        if (groupCount == 0) {
            return;
        }
        UserStatusEntity statusEntity;
        try {
            Gson gsonObj = new Gson();
            statusEntity = gsonObj.fromJson(src, UserStatusEntity.class);
        } catch (JsonSyntaxException exJson) {
            CommonUtils.logException("ham_UpdateUserStatus",
                    "updateUserStatusSrc 字符串转 UserStatusEntity  出现异常.", exJson);
            statusEntity = null;
        }
        // A parse failure leaves the entity null, and no member changes.
        if (statusEntity != null) {
            for (int i = 0; i < groupCount; i++) {
                UserGroupData userGroupData = PersonCtrl.mGroupData.get(i);
                if (userGroupData != null) {
                    List<Member.MemberBean> memberList = userGroupData.getMemberBeen();
                    int memberCount = memberList != null ? memberList.size() : 0;
                    if (memberCount > 0) {
                        for (int m = 0; m < memberCount; m++) {
                            Member.MemberBean memberBean = memberList.get(m);
                            // The break stops at the first match within a group, but the outer
                            // loop goes on. A user listed in three groups is therefore updated
                            // three times, once per group.
                            if (memberBean.getNum().equals(statusEntity.getUcNum())) {
                                int oldStatus = statusEntity.getiStatus();
                                memberBean.setStatus(oldStatus);
                                break;
                            }
                        }
                    } else {
                        // A null or empty member list is only logged, and the loop moves to the
                        // next group.
                        CommonUtils.logInfo("ham_UpdateUserStatus",
                                "updateUserStatusSrc " + userGroupData.getUcName() + " 组中没有成员");
                    }
                } else {
                    CommonUtils.logInfo("ham_UpdateUserStatus", "updateUserStatusSrc userGroupData is null 无群组信息 ");
                }
            }
        }
    }
}
