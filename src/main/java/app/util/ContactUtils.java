/*
 * Looks up members and groups by number in the shared group registry and a person list, and reads
 * the user's saved name and account from preferences. findMemberByNum searches each group's
 * members through findMemberInList before it falls back to the person list. getGroupName matches
 * group numbers after removing '#'. Null or empty input gives null for members and an empty string
 * for group names.
 */
package app.util;

import android.text.TextUtils;

import com.renronor.idtma.jni.aidl.Member;
import com.renronor.idtma.jni.aidl.UserGroupData;

import cache.Registry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ContactUtils {

    /**
     * Returns the first member whose number equals targetNum exactly. It returns null when
     * targetNum is null or empty, when the list is null or empty, or when nothing matches.
     */
    public static Member.MemberBean findMemberInList(String targetNum, List<Member.MemberBean> memberList) {
        if (targetNum != null && !TextUtils.isEmpty(targetNum)) {
            if (memberList != null && !memberList.isEmpty()) {
                Iterator its = memberList.iterator();

                while (its.hasNext()) {
                    Member.MemberBean temp = (Member.MemberBean) its.next();
                    if (targetNum.equals(temp.getNum())) {
                        return temp;
                    }
                }
            }

            return null;
        } else {
            return null;
        }
    }

    /**
     * Both getters return an empty string when the preference was never saved.
     */
    public static String getMyName() {
        final String MY_NAME = CommonUtils.getStringPref("my_name", "");
        return MY_NAME;
    }

    public static String getAccount() {
        final String ACCOUNT = CommonUtils.getStringPref("account", "");
        return ACCOUNT;
    }

    public static Member.MemberBean findMemberByNum(String targetNum) {
        if (targetNum != null && !TextUtils.isEmpty(targetNum)) {
            Member.MemberBean targetMember = null;
            ArrayList<UserGroupData> UserGroupDataList = Registry.items;
            if (UserGroupDataList != null) {
                int groupCounts = UserGroupDataList.size();
                if (groupCounts > 0) {
                    // The search runs over a copy of Registry.items, so additions to or removals
                    // from the shared list during the loop do not disturb the iterator.
                    ArrayList<UserGroupData> originList = new ArrayList(groupCounts);
                    originList.addAll(UserGroupDataList);
                    Iterator is = originList.iterator();
                    // Groups are tried in registry order, so a number present in two groups
                    // resolves to the member from the first one.
                    while (is.hasNext()) {
                        UserGroupData temp = (UserGroupData) is.next();
                        if (temp != null && temp.getMemberBeen() != null) {
                            List<Member.MemberBean> memberDataList = temp.getMemberBeen();
                            targetMember = findMemberInList(targetNum, memberDataList);
                            if (targetMember != null) {
                                return targetMember;
                            }
                        }
                    }
                }
            }

            // Reached only when no group held the number. The person list is copied the same way
            // before the search.
            List<Member.MemberBean> personList = com.renronor.idtma.person.PersonCtrl.mNodeMemberData.getMemberBeen();
            if (personList != null) {
                int personCounts = personList.size();
                if (personCounts > 0) {
                    ArrayList<Member.MemberBean> originList = new ArrayList(personCounts);
                    originList.addAll(personList);
                    targetMember = findMemberInList(targetNum, originList);
                    return targetMember;
                }
            }

            // targetMember is still null here, because any group match would have returned
            // earlier.
            return targetMember;
        } else {
            return null;
        }
    }



    public static String getGroupName(String groupNum) {
        if (TextUtils.isEmpty(groupNum)) {
            return "";
        } else {
            String targetGroupNum = groupNum;
            // Every '#' is removed, not just a leading one: "#1001" becomes "1001", and "10#01"
            // becomes "1001".
            if (groupNum.contains("#")) {
                targetGroupNum = groupNum.replace("#", "");
            }

            String targetGroupName = "";
            ArrayList<UserGroupData> UserGroupDataList = Registry.items;
            if (UserGroupDataList == null) {
                return "";
            } else {
                int groupCounts = UserGroupDataList.size();
                if (groupCounts == 0) {
                    return "";
                } else {
                    ArrayList<UserGroupData> originList = new ArrayList(groupCounts);
                    originList.addAll(UserGroupDataList);
                    Iterator its = originList.iterator();

                    while (its.hasNext()) {
                        UserGroupData temp = (UserGroupData) its.next();
                        if (targetGroupNum.equals(temp.getUcNum())) {
                            targetGroupName = temp.getUcName();
                            break;
                        }
                    }

                    // Stays empty when no group's number matches, and the first match wins.
                    return targetGroupName;
                }
            }
        }
    }




}
