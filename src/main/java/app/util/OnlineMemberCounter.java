/*
 * Counts the online members of a group, meaning those whose status is 1, in the UserGroupData that
 * HamUtils3.findGroupData returns for the id. The helper is created lazily on first use. An empty
 * id gives 0. Otherwise the result is at least 1: an unknown group, an empty member list or no one
 * online all give 1. For example, 5 members with 2 at status 1 give 2.
 */
package app.util;

import android.text.TextUtils;

import com.renronor.idtma.jni.aidl.Member;
import com.renronor.idtma.jni.aidl.UserGroupData;

import java.util.List;

public final class OnlineMemberCounter {

    public HamUtils3 groupHelper;

    public final int countOnlineMembers(String groupId) {
        List<Member.MemberBean> memberBeans;
        int onlineCount = 0;
        int totalCount = 0;

        if (TextUtils.isEmpty(groupId)) {
            totalCount = 0;
        } else {
            if (groupHelper == null) {
                groupHelper = new HamUtils3(false);
            }

            UserGroupData groupData = groupHelper.findGroupData(groupId);
            if (groupData != null) {
                memberBeans = groupData.getMemberBeen();

                if (memberBeans != null && memberBeans.size() != 0) {

                    totalCount = memberBeans.size();
                    for (int i = 0; i < totalCount; i++) {
                        if (memberBeans.get(i).getStatus() == 1) {
                            onlineCount++;
                        }
                    }
                }

                CommonUtils.logInfo("ham_CountOnLine", "根据" + groupId + "计算出在线的人数为" + onlineCount);
            } else {
                onlineCount = 1;
            }
        }
        // The at-least-one rule is applied here, after the count, so the log above can still show
        // 0.
        return TextUtils.isEmpty(groupId) ? 0 : (onlineCount == 0 ? 1 : onlineCount);
    }

}
