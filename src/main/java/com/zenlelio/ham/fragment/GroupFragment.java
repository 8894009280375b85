/*
 * Runs the group screen: the user creates or joins a group, sees the groups cached in
 * PersonCtrl.mGroupData, and sees who is speaking. Requests go out through IDSApiProxyMgr tagged
 * with serial numbers: 700 creates a group, 800 adds a user, 1500 removes a user, and 1700 or 100
 * run queries. Replies come back through onGetData, which this fragment receives after registering
 * itself in onCreate. Replies are dispatched first by handler id and then by that serial. The
 * groups list mirrors the shared PersonCtrl.mGroupData for the adapter. memberMap and memberNums
 * hold the node members from the 1700 reply and decide whether onClick joins an existing number or
 * creates a new group.
 */
package com.zenlelio.ham.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.activity.result.StringJoins;
import androidx.appcompat.app.LogText;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.renronor.idtma.biz.core.IdsCallBack;
import com.renronor.idtma.biz.core.proxy.IDSApiProxyMgr;
import com.renronor.idtma.jni.IDTApi;
import com.renronor.idtma.jni.aidl.CallTalkingEntity;
import com.renronor.idtma.jni.aidl.GroupMember;
import com.renronor.idtma.jni.aidl.Member;
import com.renronor.idtma.jni.aidl.OamGroupData;
import com.renronor.idtma.jni.aidl.UserData;
import com.renronor.idtma.jni.aidl.UserGroupData;
import com.renronor.idtma.person.PersonCtrl;
import com.zenlelio.ham.activity.MainActivity;
import com.zenlelio.ham.activity.ItemClickListener;

import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;

import app.util.LoadingDialogHelper2;
import app.util.CommonUtils;
import app.util.ContactUtils;

import h0.GroupListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;


import p0.PttTouchListener;

import app.data2.IdsCallbackRegistryHolder;

/**
 * 群组页：新建群组、进组，显示群组列表和当前讲话人
 */
public class GroupFragment extends Fragment implements View.OnClickListener, IdsCallBack {
    private static final String TAG = "ham_ft_group";
    /**
     * Set in onCreate by an unchecked cast, so the host must be a MainActivity or a
     * ClassCastException is thrown there.
     */
    public MainActivity activity;
    public View rootView;
    public AppCompatTextView groupNumberText, userNameText, speakerText, buildGroupButton, pttView;
    public AppCompatEditText groupNameInput, groupNumInput;
    public ListView listView;
    /**
     * Adapter-backed copy of PersonCtrl.mGroupData; most refreshes clear it and copy the shared
     * list again, while addGroup appends the new group to both lists separately.
     */
    public final ArrayList<UserGroupData> groups = new ArrayList<>();
    public GroupListAdapter groupAdapter;
    public LoadingDialogHelper2 groupHelper;
    /**
     * Own account number, read once in onCreate; the removal event compares against it to detect
     * that this user left a group.
     */
    public String userNum;
    /**
     * Current group number; a query reply sets it only while it is empty, but addGroup always
     * overwrites it with the group just joined.
     */
    public String groupNum;
    // 节点下的成员信息
    public final HashMap<String, Member.MemberBean> memberMap = new HashMap<>();
    /**
     * Filled in arrival order from each 1700 reply without a duplicate check, so repeated replies
     * append the same numbers again; memberMap keys by number and keeps only the last bean.
     */
    public final ArrayList<String> memberNums = new ArrayList<>();

    public GroupFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MainActivity) getActivity();
        userNum = ContactUtils.getAccount();
        groupHelper = new LoadingDialogHelper2(activity);
        // The callback stays registered until onDetach, so onGetData can run before onCreateView
        // has assigned the view fields or after the view is gone.
        IdsCallbackRegistryHolder.holder.addCallback(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.fragment_group, container, false);
        userNameText = rootView.findViewById(ViewIds.fragment_group_text_view_current_user_name);
        groupNumberText = rootView.findViewById(ViewIds.fragment_group_text_view_current_group_number);
        speakerText = rootView.findViewById(ViewIds.fragment_group_text_view_speaker);
        groupNameInput = rootView.findViewById(ViewIds.fragment_group_et_group_name);
        groupNumInput = rootView.findViewById(ViewIds.fragment_group_et_group_num);
        buildGroupButton = rootView.findViewById(ViewIds.fragment_group_text_view_build_group);
        userNameText = rootView.findViewById(ViewIds.fragment_group_text_view_current_user_name);
        listView = rootView.findViewById(ViewIds.fragment_group_list_view);
        pttView = rootView.findViewById(ViewIds.fragment_group_text_view_ptt);
        // The name and "(" go into the builder, and the account number and ")" are passed to
        // StringJoins.finish to complete the label.
        String tempUserInfo = StringJoins.finish(new StringBuilder().append(ContactUtils.getMyName()).append("("), userNum, ")");
        userNameText.setText(tempUserInfo);
        userNameText.setVisibility(View.GONE);
        buildGroupButton.setOnClickListener(this);
        pttView.setOnTouchListener(new PttTouchListener(this, pttView));
        // 查询群组
        IDSApiProxyMgr.getCurProxy().IDT_GQueryU(1700, "0", 0, 1, 0);
        groups.clear();
        // Shows whatever groups are already cached, so the list is not empty while the query is
        // pending.
        groups.addAll(PersonCtrl.mGroupData);
        groupAdapter = new GroupListAdapter(activity, groups);
        listView.setAdapter(groupAdapter);
        listView.setOnItemClickListener(new ItemClickListener(3, this));
        return rootView;
    }

    @Override
    public void onGetData(String msg, int swHandlerId) {
        if (swHandlerId == 15) {
            // The speaker event can arrive before the views exist; without this check the setText
            // calls below would throw a NullPointerException.
            if (groupNumberText == null || speakerText == null) {
                return;
            }
            CallTalkingEntity callTalkingEntity = new Gson().fromJson(msg, CallTalkingEntity.class);
            String oamName = callTalkingEntity.getSpeakName();
            callTalkingEntity.getSpeakNum();
            callTalkingEntity.getpUsrCtx();
            // A null or empty speaker name clears both labels; otherwise the cached group number
            // is shown next to "<name>在讲话".
            if (oamName != null && (!("").equals(oamName))) {
                groupNumberText.setText(app.LinkV7Manager.groupCache);
                speakerText.setText(oamName + "在讲话");
            } else {
                groupNumberText.setText("");
                speakerText.setText("");
            }
        } else if (swHandlerId == 21) {
            LogText.logDebugJoined("queryGroupComplete,type==", swHandlerId, ",组查询完毕,data:", msg, TAG);
            // 设置默认的群
            if ((PersonCtrl.mGroupData.size() > 0) && TextUtils.isEmpty(groupNum)) {
                groupNum = PersonCtrl.mGroupData.get(0).getUcNum();
                // Published to StageSession.currentGroupNumber as well, which addGroup updates the
                // same way.
                com.bumptech.glide.StageSession.currentGroupNumber = groupNum;
                showGroupNumber(groupNum);
            }
            groups.clear();
            groups.addAll(PersonCtrl.mGroupData);
            groupAdapter.update(groups);
        } else if (swHandlerId == 4) {
            CommonUtils.logInfo(TAG, "oamGroupOrUser,type==" + swHandlerId + ",组或用户操作回调,data:" + msg);
            OamGroupData oamGroupData = new Gson().fromJson(msg, OamGroupData.class);
            // These locals shadow the fields of the same names; the self-removal check below uses
            // this.userNum explicitly to reach the account field.
            String groupNum = oamGroupData.getPucGNum();
            String userNum = oamGroupData.getPucUNum();
            int code = oamGroupData.getDwOptCode();
            if (code == 9) {// 添加
                // When a user is added, the group's members are queried again with serial 100; the
                // serial-100 branch then rebuilds the list from the shared data.
                IDTApi.IDT_GQueryU(100, groupNum, 1, 0, 0);
            } else if (code == 10) {// 移除
                // The search matches the group by number and removes the first member with the
                // event's user number. If that member is this account, the group itself is dropped
                // from the shared list.
                for (int i = 0; i < PersonCtrl.mGroupData.size(); i++) {
                    UserGroupData userGroupData = PersonCtrl.mGroupData.get(i);
                    if (userGroupData.getUcNum().equals(groupNum)) {
                        List<Member.MemberBean> members = userGroupData.getMemberBeen();
                        // A matching group without a member list ends the whole handler, so later
                        // entries are not searched.
                        if (members == null) {
                            return;
                        }
                        for (int j = 0; j < members.size(); j++) {
                            if (userNum.equals(members.get(j).getNum())) {
                                members.remove(j);
                                LogText.appendAndLog(new StringBuilder("oamGroupOrUser, dwOptCode==10,群组").append(groupNum)
                                        .append("里移除用戶:"), userNum, TAG);
                                if (userNum.equals(this.userNum)) {
                                    // 移除自己，从群组列表里移除
                                    PersonCtrl.mGroupData.remove(i);
                                }
                                groups.clear();
                                groups.addAll(PersonCtrl.mGroupData);
                                groupAdapter.update(groups);
                                // Returning right after the removal stops both loops, so at most
                                // one member is removed per event and iteration never continues
                                // over indices that just shifted.
                                return;
                            }
                        }
                    }
                }
            }
        } else if (swHandlerId == 2) {
            CommonUtils.logInfo(TAG, "loadGroupMember,type==" + swHandlerId + ",加载群成员,data:" + msg);
            UserGroupData userGroupData = new Gson().fromJson(msg, UserGroupData.class);
            // Reply to the create request from onClick: the loading dialog and the disabled button
            // are restored whatever the result.
            if (userGroupData.getDwSn() == 700) {// 新建群返回信息
                groupHelper.dismiss();
                buildGroupButton.setClickable(true);
                if (userGroupData.getwRes() == 0) {// 成功
                    LogText.logDebugJoined("loadGroupMember,type==", swHandlerId, ",新建群组成功,data:", msg, TAG);
                    Toast.makeText(activity, activity.getString(StringResourceIds.str_build_new_group_success), Toast.LENGTH_SHORT).show();
                    // The name shown in the list is the one the user typed, replacing the name in
                    // the reply.
                    userGroupData.setUcName(groupNameInput.getText().toString());
                    addGroup(userGroupData);
                } else if (userGroupData.getwRes() == 41) {// 群组已经存在
                    LogText.logDebugJoined("loadGroupMember,type==", swHandlerId, ",群组已经存在,直接进组,data:", msg, TAG);
                    // A group that already exists is joined with the typed name and number instead
                    // of being created.
                    addMemberToGroup(groupNameInput.getText().toString(), groupNumInput.getText().toString().trim());
                } else {
                    // Any other result code is shown as the text StageSession.getCauseDescription
                    // returns for it.
                    Toast.makeText(activity, com.bumptech.glide.StageSession.getCauseDescription(userGroupData.getwRes(), activity), Toast.LENGTH_SHORT).show();
                }
            } else if (userGroupData.getDwSn() == 1700) {// 查询单位下的组信息处理
                // Members are read from the shared PersonCtrl.mNodeGroupData, not from the parsed
                // message.
                if (PersonCtrl.mNodeGroupData.getMemberBeen() != null) {
                    CommonUtils.logInfo(TAG, "loadGroupMember,查询单位下的组信息回调,用户数量:" + PersonCtrl.mNodeGroupData.getMemberBeen().size());
                    for (Member.MemberBean memberBean : PersonCtrl.mNodeGroupData.getMemberBeen()) {
                        memberMap.put(memberBean.getNum(), memberBean);
                        memberNums.add(memberBean.getNum());
                    }
                }
            } else if (userGroupData.getDwSn() == 100) {// 更新组成员
                CommonUtils.logInfo(TAG, "loadGroupMember,组查询回调,组数量:" + PersonCtrl.mGroupData.size());
                groups.clear();
                groups.addAll(PersonCtrl.mGroupData);
                groupAdapter.update(groups);
            } else if (userGroupData.getDwSn() == 800) {// 用户进组成功
                // Only success is reported; a failed join shows nothing.
                if (userGroupData.getwRes() == 0) {
                    CommonUtils.logInfo(TAG, "loadGroupMember,用户 进组 成功");
                    Toast.makeText(activity, "用户进组成功", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // 清空数据
        groupHelper.dismiss();
        groups.clear();
        memberMap.clear();
        memberNums.clear();
        IdsCallbackRegistryHolder.holder.removeCallback(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.fragment_group_text_view_build_group) {
            String groupName = groupNameInput.getText().toString();
            // A whitespace-only name is rejected, but the group number is not checked here and may
            // be empty.
            if (TextUtils.isEmpty(groupName.trim())) {
                Toast.makeText(activity, activity.getString(StringResourceIds.str_input_group_name_please), Toast.LENGTH_SHORT).show();
                return;
            }
            groupHelper.showLoading();
            // The button stays disabled until the 700 reply arrives, or it is re-enabled
            // immediately on the join path below.
            buildGroupButton.setClickable(false);
            String groupNum = groupNumInput.getText().toString().trim();
            // 检查是否存在，如果存在：直接进组
            if (memberNums.contains(groupNum)) {
                addMemberToGroup(groupName, groupNum);
                buildGroupButton.setClickable(true);
            } else {
                GroupMember groupMember = new GroupMember();
                groupMember.setUcName(groupName);
                groupMember.setUcNum(groupNum);
                groupMember.setUcPrio(7);
                groupMember.setUcType(0);
                IDSApiProxyMgr.getCurProxy().IIDT_GAdd(700, groupMember);
            }
        }
    }

    // 补充到群组列表
    public final void addMemberToGroup(String groupName, String groupNum) {
        // Uses the known member's name and number when the number is in memberMap, and the typed
        // values otherwise; both paths then call addGroup and close the loading dialog.
        UserGroupData userGroupData = new UserGroupData();
        Member.MemberBean member = memberMap.get(groupNum);
        if (member == null) {
            userGroupData.setUcName(groupName);
            userGroupData.setUcNum(groupNum);
            addGroup(userGroupData);
            groupHelper.dismiss();
            return;
        }
        userGroupData.setUcName(member.getName());
        userGroupData.setUcNum(member.getNum());
        addGroup(userGroupData);
        groupHelper.dismiss();
    }

    // 添加群并将用户加到群里
    public final void addGroup(UserGroupData userGroupData) {
        GroupMember groupMember;
        ArrayList<Member.MemberBean> list = new ArrayList<>();
        // The GroupMember for this account is built from its contact entry when one is found.
        // Otherwise it comes from LinkV7Manager.userData, with the number used as the name, type 1
        // and channel 0.
        Member.MemberBean memberBean = ContactUtils.findMemberByNum(userNum);
        if (memberBean != null) {
            groupMember = new GroupMember(memberBean.getPrio(), memberBean.getType(),
                    memberBean.getUTType(), memberBean.getAttr(), memberBean.getNum(),
                    memberBean.getName(), memberBean.getChanNum(), memberBean.getStatus() == 1);
            list.add(memberBean);
            // addUserToGroup runs before the new group is appended to PersonCtrl.mGroupData, so
            // the count it checks does not include this group.
            addUserToGroup(userGroupData, groupMember, memberBean.getNum());
        } else {
            UserData user = app.LinkV7Manager.userData;
            groupMember = new GroupMember(user.getUcPriority(), 1, user.getUcType(), user.getUcAttr(), user.getUcNum(), user.getUcNum(), 0, user.getUcStatus() == 1);
            // 将自己加到到群里
            Member.MemberBean tempMemberBean = new Member.MemberBean();
            tempMemberBean.setName(user.getUcNum());
            tempMemberBean.setNum(user.getUcNum());
            tempMemberBean.setStatus(1);
            tempMemberBean.setPrio(user.getUcPriority());
            tempMemberBean.setType(1);
            list.add(tempMemberBean);
            addUserToGroup(userGroupData, groupMember, user.getUcNum());
        }
        // The group just added becomes the current one and is shown immediately.
        groupNum = userGroupData.getUcNum();
        com.bumptech.glide.StageSession.currentGroupNumber = groupNum;
        showGroupNumber(groupNum);
        // The cached group starts with exactly one member, this account, so its count is 1.
        userGroupData.setDwNum(list.size());
        userGroupData.setMemberBeen(list);
        PersonCtrl.mGroupData.add(userGroupData);
        groups.add(userGroupData);
        groupAdapter.update(groups);
    }

    /**
     * With 0 or 1 cached groups, only the add request (serial 800) is sent. With 2 or more, the
     * user first leaves the first cached group (serial 1500) and then the add is sent. For
     * example, with cached groups [A, B] and joining C, the calls are leave A, then join C. The
     * third parameter carries the joining user's number, which the leave request and the logs use.
     */
    public static void addUserToGroup(UserGroupData userGroupData, GroupMember groupMember, String groupNum) {
        int limitGroupCount = PersonCtrl.mGroupData.size();
        LogText.logDebugInt(limitGroupCount, "limitGroupCount,群组数量:", TAG);
        if (limitGroupCount <= 1) {// 不超过限定值，直接添加
            IDSApiProxyMgr.getCurProxy().IIDT_GAddU(800, userGroupData.getUcNum(), groupMember);
            CommonUtils.logInfo(TAG, userGroupData.getUcNum() + " 組里添加用戶: " + groupNum);
        } else {// 移除一个，加入一个
            // The left group stays in PersonCtrl.mGroupData here; only a later removal event (code
            // 10) naming this account drops it.
            String removeNum = PersonCtrl.mGroupData.get(0).getUcNum();// 移除最老的那个、即第一个
            IDSApiProxyMgr.getCurProxy().IIDT_GDelU(1500, removeNum, groupNum);
            CommonUtils.logInfo(TAG, "limitGroupCount,用户" + groupNum + "退出群组" + removeNum);
            // 然后加入
            IDSApiProxyMgr.getCurProxy().IIDT_GAddU(800, userGroupData.getUcNum(), groupMember);
            CommonUtils.logInfo(TAG, "limitGroupCount," + userGroupData.getUcNum() + " 組里添加用戶: " + groupNum);
        }
    }

    public final void showGroupNumber(String groupNum) {
        if (null != groupNumberText) {
            // Concatenating with "" turns a null number into the text "null" rather than throwing.
            groupNumberText.setText(""+groupNum);
        }
    }

}
