/*
 * Offers four actions for one channel picked in MyGroupListMiniActivity: enter its group, show its
 * members, edit it or delete it. The channel, its list index and its standby slot arrive as intent
 * extras, which are read in onCreate and again in onNewIntent; the slot controls whether the
 * members button is visible. Apart from showing members, each action finishes this screen and then
 * finds the live MyGroupListMiniActivity through ActivityStack to work on its fields and methods,
 * so nothing happens if that activity is gone. Deleting a channel whose group is in use starts a
 * removeUser request instead of removing it at once.
 */
package com.zenlelio.ham.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.LogText;

import app.display.GroupToastHelper;
import app.data2.IdsCallbackRegistryHolder;
import app.login.GroupExitHelper;
import app.mapui.ActivityStack;
import app.util.CommonUtils;
import app.util.ContactUtils;

import com.bumptech.glide.load.engine.StateHolder;
import com.zenlelio.ham.R;
import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.bean.ChannelV6Bean;

public class MenuOfMyGroupListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The channel chosen in the list. It is null when the extra is absent, and then entering does
     * nothing.
     */
    public ChannelV6Bean modifiedChannel;

    /**
     * Index into MyGroupListMiniActivity.channelList, or -1 when the extra is missing; the delete
     * branch's range check rejects -1.
     */
    public int modifiedPositionInChannelList;

    /**
     * Standby slot of the channel. A value of 0 or 1 shows the members button, while any other
     * value, including the default -1, hides it. It is also forwarded to MemberListActivity.
     */
    public int modifiedPositionOfWait = -1;

    /**
     * Kept as a field because onNewIntent changes its visibility after onCreate.
     */
    public View showMembersButton;

    // 从intent中获取数据
    public final void parseIntentExtras(Intent intent) {
        // A null intent leaves all three fields at their previous values.
        if (null == intent) {
            return;
        }
        modifiedChannel = intent.getParcelableExtra("extra_key_channel_modified");
        modifiedPositionOfWait = intent.getIntExtra("extra_key_channel_position_modified_of_wait",-1);
        modifiedPositionInChannelList = intent.getIntExtra("extra_key_channel_position_modified_in_channel_list",-1);
        LogText.appendIntAndLog(new StringBuilder("被修改的信道在本地信道列表中的位置="), "ham_MenuOfMyGroupList", modifiedPositionInChannelList);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_of_my_group);

        View enterThisGroupButton = findViewById(R.id.menu_of_my_group_enter);
        View modifyGroupButton = findViewById(R.id.menu_of_my_group_modify);
        View deleteGroupButton = findViewById(R.id.menu_of_my_group_delete);
        showMembersButton = findViewById(R.id.menu_of_my_group_show_group_members);

        enterThisGroupButton.setOnClickListener(this);
        showMembersButton.setOnClickListener(this);
        modifyGroupButton.setOnClickListener(this);
        deleteGroupButton.setOnClickListener(this);

        // 从intent中获取数据
        Intent intent = getIntent();
        // Extras must be parsed before the visibility check below, which reads
        // modifiedPositionOfWait.
        parseIntentExtras(intent);

        // 查看成员按钮显示逻辑(根据是否是待机信道显示或隐藏)
        if (modifiedPositionOfWait == 0 || modifiedPositionOfWait == 1) {
            // 待A/待B信道：显示成员按钮，点击后跳转到成员类表页面
            if (showMembersButton != null) {
                showMembersButton.setVisibility(View.VISIBLE);
            }
        } else {
            // 普通信道：隐藏成员按钮
            if (showMembersButton != null) {
                showMembersButton.setVisibility(View.GONE);
            }
        }

        // 默认聚焦第一个按钮
        enterThisGroupButton.requestFocus();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reading the extras lets a reused instance switch to a new channel. The visibility
        // check is repeated because the new slot may differ.
        parseIntentExtras(intent);

        // 查看成员按钮显示逻辑(根据是否是待机信道显示或隐藏)
        if (modifiedPositionOfWait == 0 || modifiedPositionOfWait == 1) {
            // 待机A/待机B信道：显示成员按钮，点击后跳转到成员类表页面
            if (showMembersButton != null) {
                showMembersButton.setVisibility(View.VISIBLE);
            }
        } else {
            // 普通信道：隐藏成员按钮
            if (showMembersButton != null) {
                showMembersButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.menu_of_my_group_enter) {
            // 获取要进入的频道对象，用于MyGroupListMiniActivity内部处理
            ChannelV6Bean channelToEnter = modifiedChannel;
            // finish() does not stop this method. The rest still runs and acts on the list
            // activity, not on this one.
            finish(); // 关闭当前Activity
            // 查找MyGroupListMiniActivity并在其中进入该群组
            AppCompatActivity activity = ActivityStack.INSTANCE.findActivity(MyGroupListMiniActivity.class);
            // instanceof is also false for null, so a missing list activity ends the click without
            // any effect.
            if(activity instanceof MyGroupListMiniActivity){
                MyGroupListMiniActivity groupListActivity = (MyGroupListMiniActivity) activity;
                if (channelToEnter != null) {
                    String groupNumber = channelToEnter.getGroupNumber();
                    if (!TextUtils.isEmpty(groupNumber)) {
                        String strA = groupListActivity.getString(R.string.str_a_band);
                        String strB = groupListActivity.getString(R.string.str_b_band);
                        String strGroupMode = groupListActivity.getString(R.string.str_group_mode);
                        String strRptrMode = groupListActivity.getString(R.string.str_my_group_mode);
                        String strRelay = groupListActivity.getString(R.string.str_chain_link_mode);
                        String strWaitingGroupAccess = groupListActivity.getString(R.string.str_this_group_number_has_been_waited);
                        // The helper receives both sides' mode, frequency, channel and link from
                        // the list activity. The first side covers the A-band check, and the
                        // second side, with pendingChannel as the other channel, covers the B-band
                        // check.
                        GroupToastHelper toastHelper = new GroupToastHelper();
                        toastHelper.context = groupListActivity;
                        toastHelper.pickInfo = groupListActivity.firstModePick;
                        toastHelper.otherPickInfo = groupListActivity.secondModePick;
                        toastHelper.frequency = groupListActivity.firstFrequency;
                        toastHelper.otherFrequency = groupListActivity.secondFrequency;
                        toastHelper.channel = groupListActivity.firstChannel;
                        toastHelper.otherChannel = groupListActivity.pendingChannel;
                        toastHelper.link = groupListActivity.firstLink;
                        toastHelper.otherLink = groupListActivity.secondLink;
                        // A段、B段中都未找到该群组时，才去进入该群组
                        if (!toastHelper.showGroupToast(groupNumber, strA, strGroupMode, strRptrMode, strRelay, strWaitingGroupAccess)
                                && !toastHelper.showOtherGroupToast(groupNumber, strB, strGroupMode, strRptrMode, strRelay, strWaitingGroupAccess)) {
                            // The B-band check runs only when the A-band check returns false,
                            // because && short-circuits. A new StateHolder then replaces any
                            // earlier loadTask on each such click.
                            groupListActivity.loadTask = new StateHolder(13, false);
                            DispatchClickListener groupJoinCallback = new DispatchClickListener(2, groupListActivity, groupNumber);
                            String usrName = ContactUtils.getMyName();
                            // showAuthNotice gets the list activity, its groupId, the user's name,
                            // the group number and a join callback. Only when it returns false is
                            // the group request sent right away, with the group number passed as
                            // both arguments.
                            if (!groupListActivity.loadTask.showAuthNotice(groupListActivity, groupListActivity.groupId, usrName, groupNumber, groupJoinCallback)) {
                                groupListActivity.sendGroupRequest(groupNumber, groupNumber);
                            }
                        }
                    }
                }
            }
        } else if (id == R.id.menu_of_my_group_show_group_members) {
            // 跳转到成员列表页面
            Intent membersIntent = new Intent(this, MemberListActivity.class);
            // 传递待机位置
            membersIntent.putExtra("extra_key_care_member_of_stage_position",this.modifiedPositionOfWait);
            // Opened on top of this menu, which stays open, unlike with the other three actions.
            startActivity(membersIntent);
        } else if (id == R.id.menu_of_my_group_modify) {
            // 直接通过MyGroupListMiniActivity处理修改频道逻辑
            ChannelV6Bean channelToModify = modifiedChannel;
            // The index and channel are read before finish() and passed unchanged to
            // openEditActivity.
            int positionToModify = modifiedPositionInChannelList;
            finish(); // 关闭当前Activity
            // 查找并调用MyGroupListMiniActivity的打开编辑页面方法
            AppCompatActivity activity = ActivityStack.INSTANCE.findActivity(MyGroupListMiniActivity.class);
            if(activity instanceof MyGroupListMiniActivity){
                ((MyGroupListMiniActivity)activity).openEditActivity(positionToModify, channelToModify);
            }
        } else if (id == R.id.menu_of_my_group_delete) {
            // 直接通过MyGroupListMiniActivity处理删除频道逻辑
            int positionToDelete = modifiedPositionInChannelList;
            finish(); // 关闭当前Activity
            // 查找并调用MyGroupListMiniActivity的删除频道方法
            AppCompatActivity activity = ActivityStack.INSTANCE.findActivity(MyGroupListMiniActivity.class);
            if(activity instanceof MyGroupListMiniActivity){
                MyGroupListMiniActivity activity2=((MyGroupListMiniActivity) activity);
                // Valid indexes run from 0 to size-1. Example: with 4 channels, 0 to 3 pass, while
                // -1 from a missing extra, or 4 after the list shrank, makes the click do nothing.
                if(positionToDelete>=0&&positionToDelete<=activity2.channelList.size()-1){
                    // 在删除前，查找是否是待机A和待机B中，目前正在通讯的信道，如果是，则先退出群组再删除信道
                    // 获取当前频道信息
                    ChannelV6Bean channel = activity2.channelList.get(positionToDelete);
                    // A null channel or a missing adapter also ends the click with nothing
                    // deleted.
                    if (channel != null && activity2.adapter != null) {
                        String channelKey = channel.getGroupNumber();
                        boolean hasAffectedInUsingChannel = false;
                        // The in-use checks below match on group number, so a channel without one
                        // is removed at once, with false as the third argument.
                        if (TextUtils.isEmpty(channelKey)) {
                            // 如果频道号为空，直接删除
                            activity2.removeChannel(positionToDelete, channel, false);
                        } else {
                            // 检查是否是正在使用的频道
                            String currentGroupNumber = "";

                            // 检查正在使用的频道
                            if (activity2.firstChannel != null && channelKey.equals(activity2.firstChannel.getGroupNumber())) {
                                currentGroupNumber = activity2.firstChannel.getGroupNumber();
                                hasAffectedInUsingChannel = true;
                            }

                            // 检查待机频道
                            if (activity2.pendingChannel != null && channelKey.equals(activity2.pendingChannel.getGroupNumber())) {
                                // This check runs after the first-channel check, so when both
                                // match, this assignment wins. Either way the value equals
                                // channelKey.
                                currentGroupNumber = activity2.pendingChannel.getGroupNumber();
                                hasAffectedInUsingChannel = true;
                            }

                            // 如果当前要删除的频道是正在使用的频道，则先退出群组
                            if (hasAffectedInUsingChannel) {
                                // 实现退出当前群组的逻辑
                                String myId = activity2.groupId;
                                if (TextUtils.isEmpty(currentGroupNumber)) {
                                    CommonUtils.logInfo("ham_MyGroupListMini", "exitWaitedGroupAndDeleteChannel,退出群组失败,被退出的群组的号码不能为空");
                                    return;
                                }
                                // A missing own id ends the click with only a log entry, and the
                                // channel stays in the list.
                                if (TextUtils.isEmpty(myId)) {
                                    CommonUtils.logInfo("ham_MyGroupListMini","exitWaitedGroupAndDeleteChannel,退出群组失败,用户的id不能为空");
                                    return;
                                }
                                // 避免重复请求
                                if (activity2.hasPendingChange) {
                                    return;
                                }
                                // The flag is shared with the list activity and is not cleared in
                                // this method. Until something else resets it, a later delete of
                                // an in-use channel returns at the check above.
                                activity2.hasPendingChange = true;
                                // 使用removeUser方法退出群组
                                final String finalGroupNumber = currentGroupNumber;
                                GroupExitHelper exitHelper = new GroupExitHelper();
                                // The helper is registered in the shared callback registry and
                                // bound to the list activity before its fields and handler are set
                                // and removeUser is called.
                                IdsCallbackRegistryHolder.holder.addCallback(exitHelper);
                                exitHelper.bindActivity(activity2);
                                exitHelper.groupId = finalGroupNumber;
                                exitHelper.removedUserId = myId;
                                // The handler runs on the main looper and carries the list
                                // activity, the helper, the group number, the channel and its
                                // index. This branch makes no removeChannel call itself.
                                Handler exitGroupHandler = new Handler(Looper.getMainLooper(),new GroupDialogMessageHandler(activity2,exitHelper,finalGroupNumber,channel,positionToDelete,1));
                                exitHelper.handler = exitGroupHandler;
                                exitHelper.removeUser(15, finalGroupNumber, myId);
                            } else {
                                // 不是正在使用的频道，直接删除
                                activity2.removeChannel(positionToDelete, channel, false);
                            }
                        }
                    }
                }
            }
        }
    }
}
