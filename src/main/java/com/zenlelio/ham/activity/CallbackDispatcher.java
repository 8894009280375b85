/*
 * Routes native IdsCallBack notices, each a JSON string plus an integer code, to one of several
 * screens or helpers. The type fixed at construction picks both the handling case and the class
 * the stored target is cast to. Branches that need the payload decode it with Gson, and drop or
 * log the notice when it does not parse. They then update state kept in static holders such as
 * StageSession, SessionFlags, LinkV7Manager, GroupListHolder and PersonCtrl, and drive the
 * target's views, timers and handlers. Group changes edit the cached group and member lists in
 * place, then reschedule refresh tasks; each reschedule first clears that handler's queue, so a
 * newer post replaces any pending one.
 */
package com.zenlelio.ham.activity;

import com.bumptech.glide.StageSession;
import android.content.Context;
import android.content.Intent;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renronor.idtma.IdtLib;
import com.renronor.idtma.biz.core.IdsCallBack;
import com.renronor.idtma.jni.aidl.CallInEntity;
import com.renronor.idtma.jni.aidl.CallReleaseEntity;
import com.renronor.idtma.jni.aidl.CallTalkingEntity;
import com.renronor.idtma.jni.aidl.IMMsgEntity;
import com.renronor.idtma.jni.aidl.LoginResult;
import com.renronor.idtma.jni.aidl.MediaStreamEntity;
import com.renronor.idtma.jni.aidl.Member;
import com.renronor.idtma.jni.aidl.OamGroupData;
import com.renronor.idtma.jni.aidl.UserData;
import com.renronor.idtma.jni.aidl.UserGroupData;
import com.renronor.idtma.jni.aidl.UserOptResponse;
import com.renronor.idtma.jni.aidl.UserStatusEntity;
import com.renronor.idtma.media.CSAudio;
import com.renronor.idtma.media.MediaState;
import com.renronor.idtma.person.PersonCtrl;
import com.renronor.idtma.util.Compat;
import com.zenlelio.ham.bean.LoginState;
import com.zenlelio.ham.bean.NearByTempGroupEntity;
import com.zenlelio.ham.fragment.GroupFragment3;
import com.zenlelio.ham.view.MarQueenTextView;
import com.zenlelio.ham.view.SigView;
import com.zenlelio.ham.view.VisualizeViewV3;

import app.LinkV7Manager;
import app.callback2.AudioDataCallback;
import app.callback2.FragmentUiTask;
import app.callback2.UserMessageHandler;
import app.callback2.GroupAuthHandler2;
import app.data2.IdsCallbackRegistryHolder;
import app.data2.UserDataUpdateListenersHolder;
import app.group.GroupListHolder;
import app.ham.task.UserPriorityTask;
import app.login.ValidatorHolder;
import app.login.GroupSpeakInfoHandler;
import app.login.MemberDetailClickHandler;
import app.mapui.ActivityStack;
import app.res.ColorIds;
import app.res.Drawable2;
import app.res.StringResourceIds;
import app.task.ServiceTask;
import app.util.AlertDialogHolder;
import app.util.CallHelper;
import app.util.CommonUtils;
import app.util.ContactUtils;
import app.util.FrequencyTimer;
import app.util.HamUtils2;
import util.HamUtils;
import app.util.MarqueeController;
import app.util.VibratorHelper;
import app.util.RingtonePlayer;
import app.util.SessionCleanup;
import app.util.SignalCheckTask;
import app.util.SignalMonitorHolder;
import app.util.CountryFlagUtil;
import app.util.UserStatusUpdater;
import app.util2.DataUtils;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * One class serves several callers. The type picks the case in onGetData, and the target must be
 * of the class that case casts it to; otherwise the cast throws ClassCastException when a notice
 * reaches that case.
 */
public final class CallbackDispatcher implements IdsCallBack {
    /**
     * Selects the case in onGetData: 0 for AudioHalfSingleCallActivity, 1 for MainActivity, 2 for
     * UpdateUserActivity, 3 for UserPriorityTask, 4 for GroupFragment3, and any other value for
     * MemberDetailClickHandler.
     */
    public final int type;
    /**
     * Object the selected case casts and acts on; it is kept for the whole life of the dispatcher.
     */
    public final Object target;

    /**
     * Both values are stored as given. Nothing here checks that the target's class fits the type,
     * so the caller must pair them correctly.
     */
    public CallbackDispatcher(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    /**
     * Handles notices for the group screen (type 4). The first if-chain covers codes 5, 9 and 4:
     * invitations, member status and administrative group edits. The second block covers 15, 7, 24
     * and 21. The codes differ, so at most one branch runs per call, and any other code does
     * nothing.
     */
    private void handleGroupData(int i, String data) {
        GroupFragment3 fragment = (GroupFragment3) this.target;
        // Code 5 carries an IM message. Only dwType 1000 is acted on, and any other type is
        // ignored.
        if (i == 5) {
            // context is the fragment's MainActivity. When it is null the invitation is dropped
            // and no dialog appears.
            Context context = fragment.mainActivity;
            Gson gson = new Gson();
            IMMsgEntity msgEntity = null;
            try {
                // A malformed payload leaves msgEntity null, so the notice is ignored without a
                // log entry.
                msgEntity = gson.fromJson(data, IMMsgEntity.class);
            } catch (JsonSyntaxException e) {
            }
            // Invitation to join a nearby temporary group
            if (msgEntity != null && msgEntity.getDwType() == 1000) {
                AlertDialogHolder dialogHolder = new AlertDialogHolder();
                if (context != null) {
                    String pcTxt = msgEntity.getPcTxt();
                    NearByTempGroupEntity tempGroupEntity = null;
                    try {
                        // pcTxt holds a second JSON document inside the message. If it does not
                        // parse, tempGroupEntity stays null and no dialog is shown.
                        tempGroupEntity = new Gson().fromJson(pcTxt, NearByTempGroupEntity.class);
                    } catch (JsonSyntaxException e) {
                    }
                    if (tempGroupEntity != null) {
                        String pcFrom = msgEntity.getPcFrom();
                        String senderName = tempGroupEntity.getSenderName();
                        // Display fallbacks are the sender's name, else the pcFrom number, and the
                        // group's name, else its id. For example, an empty senderName with pcFrom
                        // "1001" and no group name gives "1001 <invite text> <group id>".
                        String sender = !TextUtils.isEmpty(senderName) ? senderName : pcFrom;
                        String tempGroupId = tempGroupEntity.getTempGroupId();
                        String tempGroupName = tempGroupEntity.getTempGroupName();
                        String groupLabel = !TextUtils.isEmpty(tempGroupName) ? tempGroupName : tempGroupId;
                        String title = context.getString(StringResourceIds.str_invite);
                        String message = TextJoiner.startBuilder(sender, " ")
                                .append(context.getString(StringResourceIds.str_invite_you_join_group)).append(" ")
                                .append(groupLabel).toString();
                        AppCompatDialog previousDialog = dialogHolder.dialog;
                        if (previousDialog != null) {
                            previousDialog.dismiss();
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(title);
                        builder.setMessage(message);
                        // Back does not close the dialog, and outside touches are also blocked
                        // after show(), so the user has to press one of the two buttons.
                        builder.setCancelable(false);
                        String cancelText = context.getString(StringResourceIds.str_cancel);
                        String confirmText = context.getString(StringResourceIds.str_confirm);
                        builder.setNegativeButton(cancelText, new DismissDialogListener(16));
                        // The confirm button hands DialogClickListener2 the holder, the context,
                        // the value 6 and the temporary group id. The holder gets the new dialog
                        // just below, before show() is called.
                        builder.setPositiveButton(confirmText,
                                new DialogClickListener2(dialogHolder, context, 6, tempGroupId));
                        (dialogHolder.dialog = builder.create()).show();
                        dialogHolder.dialog.setCanceledOnTouchOutside(false);
                        HamUtils2.setDialogButtonFocus(dialogHolder.dialog);
                    }
                }
            }
        } else if (i == 9) {
            // Code 9 is a user status change. The raw JSON goes to UserStatusUpdater first, and
            // then the same payload is applied to the cached group list here.
            TextJoiner.logJoined("onGetData 更新用户的在线状态,type==", i, ",data==", data, "ham_ft_group3");
            UserStatusUpdater.updateUserStatus(data);
            int size = GroupListHolder.groups.size();
            TextJoiner.logInt(size, "updateUserStatus 群组数量 groupCount= ", "ham_UpdateUserStatus");
            // With no cached groups, the parse and the member scan are skipped, but the refresh at
            // the end of this branch is still scheduled.
            if (size != 0) {
                UserStatusEntity statusEntity;
                try {
                    statusEntity = new Gson().fromJson(data, UserStatusEntity.class);
                } catch (JsonSyntaxException e) {
                    CommonUtils.logException("ham_UpdateUserStatus",
                            "updateUserStatus 字符串转 UserStatusEntity  出现异常.", e);
                    statusEntity = null;
                }
                if (statusEntity != null) {
                    // Every cached group is scanned. In each group only the first member whose
                    // number equals ucNum gets the new status, so a user who sits in three groups
                    // is updated three times.
                    for (int groupIndex = 0; groupIndex < size; groupIndex++) {
                        UserGroupData groupData = (UserGroupData) GroupListHolder.groups.get(groupIndex);
                        if (groupData != null) {
                            List<Member.MemberBean> members = groupData.getMemberBeen();
                            int memberCount = members != null ? members.size() : 0;
                            if (memberCount > 0) {
                                for (int memberIndex = 0; memberIndex < memberCount; memberIndex++) {
                                    if (members.get(memberIndex).getNum().equals(statusEntity.getUcNum())) {
                                        int status = statusEntity.getiStatus();
                                        members.get(memberIndex).setStatus(status);
                                        break;
                                    }
                                }
                                // continue skips the "no members" log for groups that do have
                                // members, whether or not a match was found.
                                continue;
                            }
                            CommonUtils.logInfo("ham_UpdateUserStatus",
                                    "updateUserStatus " + groupData.getUcName() + " 组中没有成员");
                        } else {
                            CommonUtils.logInfo("ham_UpdateUserStatus",
                                    "updateUserStatus userGroupData is null 无群组信息 ");
                        }
                    }
                }
            }
            // Debounce: the pending stage B task and every other message on that handler are
            // removed, then the task is posted 500 ms out. Status notices arriving 100 ms apart
            // therefore cause one run, 500 ms after the last of them.
            Handler userStatusHandler = fragment.stageBHandler;
            FragmentUiTask userStatusTask = fragment.stageBRunnable;
            userStatusHandler.removeCallbacks(userStatusTask);
            userStatusHandler.removeCallbacksAndMessages(null);
            userStatusHandler.postDelayed(userStatusTask, 500L);
        } else if (i == 4) {
            // Code 4 is an administrative change to a group or user. The opt code picks the
            // action; codes other than 6, 7, 9, 10 and 11 only produce the field logs.
            TextJoiner.logJoined("onGetData 组或者用户的一些增删改的操作,type==", i, ",data==", data, "ham_ft_group3");
            OamGroupData oamGroupData;
            try {
                oamGroupData = new Gson().fromJson(data, OamGroupData.class);
            } catch (JsonSyntaxException e) {
                CommonUtils.logException("ham_ft_group3", "oamModifyGroupData 字符串转 OamGroupData 出现异常.", e);
                oamGroupData = null;
            }
            if (oamGroupData != null) {
                String pucGNum = oamGroupData.getPucGNum();
                CommonUtils.logInfo("ham_ft_group3", "oamModifyGroupData 群组的号码 pucGNum=" + pucGNum);
                String pucGName = oamGroupData.getPucGName();
                CommonUtils.logInfo("ham_ft_group3", "oamModifyGroupData 群组的名称 pucGName=" + pucGName);
                String pucUNum = oamGroupData.getPucUNum();
                CommonUtils.logInfo("ham_ft_group3", "oamModifyGroupData 用户的号码 pucUNum=" + pucUNum);
                String pucUName = oamGroupData.getPucUName();
                CommonUtils.logInfo("ham_ft_group3", "oamModifyGroupData 用户的名称 pucUName=" + pucUName);
                int dwOptCode = oamGroupData.getDwOptCode();
                TextJoiner.logInt(dwOptCode, "oamModifyGroupData 操作码 dwOptCode=", "ham_ft_group3");
                // The edits below work on PersonCtrl.mGroupData; only opt code 11 also touches
                // GroupListHolder.groups.
                List<UserGroupData> mGroupData = PersonCtrl.mGroupData;
                // Opt codes 2 and 4 are logged and change nothing.
                if (dwOptCode == 2) {
                    CommonUtils.logInfo("ham_ft_group3", "oamModifyGroupData 删除用户 ");
                } else if (dwOptCode == 4) {
                    CommonUtils.logInfo("ham_ft_group3", "oamModifyGroupData 查询用户 ");
                } else if (dwOptCode == 6) {
                    CommonUtils.logInfo("ham_ft_group3", "oamModifyGroupData 删除组 ");
                    // Group deletion needs a group number. The group is removed from mGroupData
                    // and from the channel store, a validator task is queued for that number 4 s
                    // later, and the stage A task is rescheduled 5 s out after clearing that
                    // handler's queue.
                    if (!TextUtils.isEmpty(pucGNum)) {
                        // The loading dialog stays up until the group is dropped from the
                        // caches below.
                        fragment.showLoadingDialog();
                        HamUtils2.removeGroupFromSrc(pucGNum, mGroupData);
                        com.bumptech.glide.SessionFlags.deleteGroupChannels(fragment.mainActivity, fragment.userId, pucGNum);
                        CommonUtils.logWarning("ham_ft_group3",
                                "oamModifyGroupData 群组号码==" + pucGNum + "的组被删除,延迟4秒查询群组数据");
                        ValidatorHolder.validator.postDelayedTask(pucGNum, 4000L);
                        Handler groupDataHandler = fragment.stageAHandler;
                        FragmentUiTask groupDataTask = fragment.stageARunnable;
                        groupDataHandler.removeCallbacks(groupDataTask);
                        groupDataHandler.removeCallbacksAndMessages(null);
                        groupDataHandler.postDelayed(groupDataTask, 5000L);
                        fragment.dismissLoadingDialog();
                    }
                } else if (dwOptCode == 7) {
                    CommonUtils.logInfo("ham_ft_group3", "oamModifyGroupData 更改群组");
                    // Rename: a null new name becomes the empty string, so concat and the channel
                    // rename always get a non-null value. Only the first group in mGroupData with
                    // that number is renamed; then the stored channels are renamed and the
                    // fragment reloads its groups.
                    if (!TextUtils.isEmpty(pucGNum)) {
                        if (pucGName == null) {
                            pucGName = "";
                        }
                        int size = mGroupData.size();
                        if (size > 0) {
                            for (int groupIndex = 0; groupIndex < size; groupIndex++) {
                                if (mGroupData.get(groupIndex).getUcNum().equals(pucGNum)) {
                                    mGroupData.get(groupIndex).setUcName(pucGName);
                                    CommonUtils.logInfo("ham_ft_group3",
                                            "oamModifyGroupData 从原始群组数据集中 更改组名称为:".concat(pucGName));
                                    break;
                                }
                            }
                        }
                        com.bumptech.glide.SessionFlags.renameGroupChannels(fragment.mainActivity, fragment.userId, pucGNum, pucGName);
                        fragment.reGetGroupData();
                    }
                } else if (dwOptCode == 9) {
                    // A user joined. Nothing is edited locally; the group number goes to the
                    // validator with a 1.5 s delay.
                    CommonUtils.logInfo("ham_ft_group3", "oamModifyGroupData 群里加入了用户(有用户进群)");
                    ValidatorHolder.validator.postDelayedTask(pucGNum, 1500L);
                } else if (dwOptCode == 10) {
                    CommonUtils.logInfo("ham_ft_group3", "oamModifyGroupData 组里移除一个用户(有用户退出群组)");
                    // A member left. Both the group number and the user number are needed; if
                    // either is missing, an error is logged and no refresh is posted.
                    if (TextUtils.isEmpty(pucGNum)) {
                        CommonUtils.logError("ham_ft_group3", "oamModifyGroupData 群组号码为空,无法进行后续操作.");
                    } else if (TextUtils.isEmpty(pucUNum)) {
                        CommonUtils.logError("ham_ft_group3",
                                "oamModifyGroupData 即将被移除的用户号码为空,被移除的用户不存在,无法移除.");
                    } else {
                        fragment.showLoadingDialog();
                        TextJoiner.logBuilder(new StringBuilder("oamModifyGroupData myAccount:"), fragment.userId,
                                "ham_ft_group3");
                        // isMe decides the outcome. If the leaving user is this account, the whole
                        // group is dropped; otherwise only that member is removed from the group's
                        // member list.
                        boolean isMe = pucUNum.equals(fragment.userId);
                        CommonUtils.logInfo("ham_ft_group3", "oamModifyGroupData isMe:" + isMe);
                        if (!mGroupData.isEmpty()) {
                            Iterator<UserGroupData> iterator = mGroupData.iterator();
                            boolean groupRemoved = false;
                            // Only the first group with the changed number is handled
                            while (iterator.hasNext()) {
                                UserGroupData groupData = iterator.next();
                                if (groupData == null || !groupData.getUcNum().equals(pucGNum)) {
                                    continue;
                                }
                                CommonUtils.logDebug("ham_ft_group3",
                                        TextBuilder.start("找到发生变化的组,组号码是", pucGNum, ",组名称是")
                                                .append(groupData.getUcName()).toString());
                                // Within the matched group, the member scan stops at the first
                                // entry with the leaving number. Removals go through the
                                // iterators, so the loops stay valid after an element is taken
                                // out.
                                List<Member.MemberBean> members = groupData.getMemberBeen();
                                if (members != null && !members.isEmpty()) {
                                    Iterator<Member.MemberBean> memberIterator = members.iterator();
                                    while (memberIterator.hasNext()) {
                                        Member.MemberBean bean = memberIterator.next();
                                        if (bean != null) {
                                            boolean isRemovedUser = bean.getNum().equals(pucUNum);
                                            if (isRemovedUser && isMe) {
                                                // The group is removed through the outer iterator,
                                                // and the break leaves the member loop at once, so
                                                // nothing more is read from the removed group.
                                                iterator.remove();
                                                CommonUtils.logDebug("ham_ft_group3",
                                                        "oamModifyGroupData (自己退群)从原始群组数据集中 移除群组 组号"
                                                                + groupData.getUcNum() + ",组名称"
                                                                + groupData.getUcName());
                                                groupRemoved = true;
                                                break;
                                            }
                                            if (isRemovedUser) {
                                                CommonUtils.logDebug("ham_ft_group3",
                                                        "oamModifyGroupData (其它用户退群)从原始群组数据集中 移除用户 账号"
                                                                + bean.getNum() + ",名称" + bean.getName());
                                                memberIterator.remove();
                                                break;
                                            }
                                        }
                                    }
                                }
                                break;
                            }
                            // Fallback when this account left but no group was removed above, for
                            // example because the account was not in the group's member list or
                            // the group had no members. removeGroupFromSrc then drops the group by
                            // its number.
                            if (isMe && !groupRemoved) {
                                HamUtils2.removeGroupFromSrc(pucGNum, mGroupData);
                            }
                        }
                        CommonUtils.logWarning("ham_ft_group3",
                                "oamModifyGroupData 用户" + pucUNum + "退出群组" + pucGNum + ",立刻重新获取群组数据.");
                        // The group data is queried right away after a member leaves, but behind the messages
                        // that the leave's own result handler (registered after this one) queues for this
                        // notice: it stores the stage's new mode or group, which the rebuild reads.
                        fragment.groupDataHandler.post(() -> fragment.postGroupDataRefresh(0L));
                        // The loading dialog is shown and dismissed within this same call, around
                        // the list edits, which run synchronously.
                        fragment.dismissLoadingDialog();
                    }
                } else if (dwOptCode == 11) {
                    // User renamed. For the own account, the name goes into the user data passed
                    // to the listeners and is saved to the INI key SYSTEM/UTNAME and the my_name
                    // preference. Matching members are then renamed in both group lists.
                    CommonUtils.logInfo("ham_ft_group3", "oamModifyGroupData 更新用户信息");
                    if (TextUtils.isEmpty(pucUNum)) {
                        CommonUtils.logError("ham_ft_group3",
                                "oamModifyGroupData 即将被更新的用户号码为空!! 被更新的用户不存在 无法更新");
                    } else {
                        if (pucUNum.equals(fragment.userId)) {
                            LogHelper.logMessage("oamModifyGroupData 我自己的名字被改为:", pucUName, "ham_ft_group3");
                            // When no UserData is cached, a new one carrying only the name is
                            // passed to the listeners; LinkV7Manager.userData itself is not
                            // assigned here.
                            UserData userData = LinkV7Manager.userData;
                            if (userData == null) {
                                userData = new UserData();
                            }
                            userData.setUcName(pucUName);
                            UserDataUpdateListenersHolder.pool.onUserDataUpdated(userData);
                            Compat.WriteIni("SYSTEM", "UTNAME", pucUName);
                            CommonUtils.saveString("my_name", pucUName);
                        }
                        // Each group in GroupListHolder.groups is scanned, and the first member
                        // with that number is renamed only if its name differs. The cast assumes
                        // the list holds UserGroupData entries.
                        int size = GroupListHolder.groups.size();
                        if (size > 0) {
                            for (int groupIndex = 0; groupIndex < size; groupIndex++) {
                                List<Member.MemberBean> members = ((UserGroupData) GroupListHolder.groups
                                        .get(groupIndex)).getMemberBeen();
                                if (members != null && !members.isEmpty()) {
                                    for (Member.MemberBean bean : members) {
                                        if (bean.getNum().equals(pucUNum) && !bean.getName().equals(pucUName)) {
                                            bean.setName(pucUName);
                                            CommonUtils.logInfo("ham_ft_group3",
                                                    "oamModifyGroupData 更新用户名字为:" + pucUName);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // The same rename runs on PersonCtrl.mGroupData, so both lists carry the
                        // new name.
                        int originalSize = mGroupData.size();
                        if (originalSize > 0) {
                            for (int groupIndex = 0; groupIndex < originalSize; groupIndex++) {
                                List<Member.MemberBean> members = mGroupData.get(groupIndex).getMemberBeen();
                                if (members != null && !members.isEmpty()) {
                                    for (Member.MemberBean bean : members) {
                                        if (bean.getNum().equals(pucUNum) && !bean.getName().equals(pucUName)) {
                                            bean.setName(pucUName);
                                            CommonUtils.logInfo("ham_ft_group3",
                                                    "oamModifyGroupData 从原始数据集合中 更新用户名字为:" + pucUName);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Speaker, release and query notices are ignored while AdHocNetWorkActivity is the top
        // activity. The codes 5, 9 and 4 above are handled regardless.
        if (!(ActivityStack.INSTANCE.topActivity() instanceof AdHocNetWorkActivity)) {
            // Code 15 is the speaker tip. The speaker number is stored in defaultTip, and
            // MainActivity's media stream branch checks a GroupFragment3's defaultTip before it
            // starts a signal check. An empty number means the channel is idle.
            if (i == 15) {
                Gson gson = new Gson();
                CallTalkingEntity talkingEntity;
                try {
                    talkingEntity = gson.fromJson(data, CallTalkingEntity.class);
                } catch (Exception e) {
                    CommonUtils.logException("ham_ft_group3",
                            "speakTip() String 转换成讲话人提示对象CallTalkingEntity 失败,", e);
                    talkingEntity = null;
                }
                if (talkingEntity != null) {
                    String speakName = talkingEntity.getSpeakName();
                    fragment.defaultTip = talkingEntity.getSpeakNum();
                    TextJoiner.logBuilder(TextBuilder.start("speakTip() speakName=", speakName, ",speakNum="),
                            fragment.defaultTip, "ham_ft_group3");
                    MainActivity mainActivity = fragment.mainActivity;
                    String speakNum = fragment.defaultTip;
                    if (mainActivity != null) {
                        // Idle. With the tx_follow preference on, the main stage follows
                        // LinkV7Manager.groupCache: index 0 when it equals group A, index 1 when
                        // it equals group B. Nothing changes when it matches neither, or when it
                        // already is the current group.
                        if (TextUtils.isEmpty(speakNum)) {
                            fragment.showIdleState();
                            if (CommonUtils.getBooleanPref("tx_follow", false)) {
                                String groupCache = LinkV7Manager.groupCache;
                                CommonUtils.logInfo("ham_ft_group3", "checkTxFollow," + groupCache);
                                if (!TextUtils.isEmpty(groupCache) && !groupCache.equals(StageSession.currentGroupNumber)) {
                                    CommonUtils.logInfo("ham_ft_group3", "checkTxFollow,去切换舞台");
                                    FragmentActivity activity = fragment.getActivity();
                                    String myAccount = fragment.userId;
                                    if (groupCache.equals(StageSession.groupNumberA)) {
                                        fragment.switchMainStage(activity, myAccount, 0);
                                    } else if (groupCache.equals(StageSession.groupNumberB)) {
                                        fragment.switchMainStage(activity, myAccount, 1);
                                    }
                                }
                            }
                        } else if (HamUtils.isInCall(mainActivity)) {
                            CommonUtils.logInfo("ham_ft_group3",
                                    "showSpeakerInfoByNameAndId，手机 正在 接听或拨打电话中，不显示讲话人弹窗");
                        } else {
                            String myAccount = fragment.userId;
                            // The own account is userId, or ContactUtils.getAccount() when userId
                            // is empty. A match with the speaker means this device is
                            // transmitting, so the send state is shown.
                            if ((TextUtils.isEmpty(myAccount) ? ContactUtils.getAccount() : myAccount)
                                    .equals(speakNum)) {
                                fragment.showSendState(mainActivity, speakName, speakNum);
                            } else {
                                // The receiving group is PickStore.lastMessage when set, else the
                                // current stage group. It decides which stage layout and which
                                // label are used below.
                                String groupNum = com.bumptech.glide.PickStore.lastMessage;
                                if (TextUtils.isEmpty(groupNum)) {
                                    groupNum = StageSession.currentGroupNumber;
                                }
                                CommonUtils.logInfo("ham_ft_group3",
                                        "setViewReceiveState activity==" + mainActivity + ",groupNum==" + groupNum
                                                + ",speakerName==" + speakName + ",speakerNum==" + speakNum);
                                // An incoming speaker ends the send state and starts the
                                // receive timer.
                                fragment.speakTimeDisplay.active = false;
                                fragment.receiveTimer.start();
                                // Entering pttState 2 applies the receive gradient and icon and
                                // updates VoxGroupCallActivity. Later speaker tips while already
                                // in state 2 skip this block.
                                if (fragment.pttState != 2) {
                                    fragment.pttState = 2;
                                    if (fragment.pttView != null) {
                                        int[] colors = {fragment.pttReceiveColor1, fragment.pttReceiveColor2};
                                        Shader.TileMode mode = Shader.TileMode.MIRROR;
                                        // The gradient runs diagonally from (0,0) to (500,500)
                                        // between the two receive colours and is mirrored beyond
                                        // that span.
                                        LinearGradient gradient = new LinearGradient(0.0F, 0.0F, 500.0F, 500.0F,
                                                colors, null, mode);
                                        fragment.pttView.setCircleShader(gradient);
                                        fragment.pttView.setImageViewId(Drawable2.ic_logo_01abef);
                                    }
                                    AppCompatActivity activity = ActivityStack.INSTANCE
                                            .findActivity(VoxGroupCallActivity.class);
                                    if (activity instanceof VoxGroupCallActivity) {
                                        ((VoxGroupCallActivity) activity).showReceiveState();
                                    }
                                }
                                Object alertLock = VibratorHelper.TAG;
                                VibratorHelper.vibrateIfDue(mainActivity);
                                // The visualizer is shown when display_visualize_ui_v2 is set; the
                                // preference defaults to true on large screens. Its refresh
                                // runnable is posted with no delay.
                                if (CommonUtils.getBooleanPref("display_visualize_ui_v2",
                                        app.ham.dao.HamUtils.isLargeScreen(mainActivity))) {
                                    fragment.showVisualizeUi();
                                    VisualizeViewV3 visualizeView = fragment.visualizeView;
                                    if (visualizeView != null) {
                                        visualizeView.setRunningFlag(true);
                                    }
                                    fragment.delayedHandler.postDelayed(fragment.delayedRefreshRunnable, 0L);
                                }
                                // The name falls back to the number, so a speaker without a name
                                // is shown by number.
                                String displayName;
                                if (TextUtils.isEmpty(speakName)) {
                                    displayName = speakNum;
                                } else {
                                    displayName = speakName;
                                }
                                SigView sigView = fragment.stageASigView;
                                if (sigView != null) {
                                    sigView.grow();
                                }
                                // isBandA picks the layout. Band A shows stageBSpeakLayout and
                                // hides stageASpeakLayout, and otherwise the reverse. The
                                // SessionFlags stage flag set in each branch is read by
                                // MainActivity's media stream branch to place the signal warning.
                                boolean isBandA = StageSession.groupNumberA.equals(groupNum);
                                CountryFlagUtil sharedLoader = HamUtils2.taskScheduler;
                                CountryFlagUtil fragmentLoader = fragment.selfInfoLoader;
                                String receiveText = mainActivity.getString(StringResourceIds.str_receive);
                                String bandAText = mainActivity.getString(StringResourceIds.str_a_band_receive);
                                String bandBText = mainActivity.getString(StringResourceIds.str_b_band_receive);
                                if (isBandA) {
                                    com.bumptech.glide.SessionFlags.talkTimeOnStageA = true;
                                    View bandBView = fragment.stageASpeakLayout;
                                    if (bandBView != null) {
                                        bandBView.setVisibility(View.GONE);
                                    }
                                    View bandAView = fragment.stageBSpeakLayout;
                                    if (bandAView != null) {
                                        bandAView.setVisibility(View.VISIBLE);
                                    }
                                    if (fragment.stageBSpeakTypeText != null) {
                                        // In this branch groupNum equals group A, so the
                                        // expression always yields bandAText.
                                        String stateText = !StageSession.groupNumberA.equals(groupNum)
                                                ? StageSession.groupNumberB.equals(groupNum) ? bandBText
                                                : TextJoiner.join(com.bumptech.glide.GroupDisplayHelper.formatGroupNumber(groupNum), " ",
                                                        receiveText)
                                                : bandAText;
                                        fragment.stageBSpeakTypeText.setText(stateText);
                                    }
                                    TextView nameView = fragment.stageBSpeakerNameText;
                                    if (nameView != null) {
                                        nameView.setText(displayName);
                                    }
                                    // The country flag lookup and the call sign check get index 0
                                    // here; the other branch runs the same lookups with index 1.
                                    fragmentLoader.showOtherUserCountryDrawable(mainActivity, speakNum,
                                            new UserMessageHandler(fragment, speakNum, 0));
                                    sharedLoader.checkCallSignAuth(mainActivity, speakNum, speakName,
                                            new GroupAuthHandler2(fragment, speakNum, mainActivity, 0));
                                } else {
                                    com.bumptech.glide.SessionFlags.talkTimeOnStageB = true;
                                    View bandBView = fragment.stageASpeakLayout;
                                    if (bandBView != null) {
                                        bandBView.setVisibility(View.VISIBLE);
                                    }
                                    View bandAView = fragment.stageBSpeakLayout;
                                    if (bandAView != null) {
                                        bandAView.setVisibility(View.GONE);
                                    }
                                    if (fragment.stageASpeakTypeText != null) {
                                        // Here groupNum is not the band A group, so the label is
                                        // the band B text when it matches bandBGroup, and
                                        // otherwise "<group label> <receive>" from
                                        // GroupDisplayHelper.formatGroupNumber.
                                        String stateText = !StageSession.groupNumberA.equals(groupNum)
                                                ? StageSession.groupNumberB.equals(groupNum) ? bandBText
                                                : TextJoiner.join(com.bumptech.glide.GroupDisplayHelper.formatGroupNumber(groupNum), " ",
                                                        receiveText)
                                                : bandAText;
                                        fragment.stageASpeakTypeText.setText(stateText);
                                    }
                                    TextView nameView = fragment.stageASpeakerNameText;
                                    if (nameView != null) {
                                        nameView.setText(displayName);
                                    }
                                    fragmentLoader.showOtherUserCountryDrawable(mainActivity, speakNum,
                                            new UserMessageHandler(fragment, speakNum, 1));
                                    sharedLoader.checkCallSignAuth(mainActivity, speakNum, speakName,
                                            new GroupAuthHandler2(fragment, speakNum, mainActivity, 1));
                                }
                            }
                        }
                    }
                }
            } else if (i == 7) {
                // Code 7 is a release. A nonzero cause resets the fragment to idle; cause 0 or a
                // payload that does not parse leaves the view as it is.
                CallReleaseEntity releaseEntity = null;
                try {
                    releaseEntity = new Gson().fromJson(data, CallReleaseEntity.class);
                } catch (JsonSyntaxException e) {
                }
                if (releaseEntity != null && releaseEntity.getUiCause() != 0) {
                    fragment.showIdleState();
                }
            } else if (i == 24) {
                // Code 24 is a single group query. The group refresh is posted for 1.8 s, and the
                // stage A task is rescheduled 7 s out after clearing that handler's queue.
                TextJoiner.logJoined("onGetData 查询一个群组,type==", i, ",data==", data, "ham_ft_group3");
                fragment.postGroupDataRefresh(1800L);
                Handler groupDataHandler = fragment.stageAHandler;
                FragmentUiTask groupDataTask = fragment.stageARunnable;
                groupDataHandler.removeCallbacks(groupDataTask);
                groupDataHandler.removeCallbacksAndMessages(null);
                groupDataHandler.postDelayed(groupDataTask, 7000L);
            } else if (i == 21) {
                // Code 21 means the group query finished, and the refresh runs after 0.4 s.
                TextJoiner.logJoined("onGetData 组查询完毕,type==", i, ",data==", data, "ham_ft_group3");
                fragment.postGroupDataRefresh(400L);
            }
        }
    }

    /**
     * Entry point for native notices: data is the JSON payload and i its code. The switch on type
     * routes to the target's case, and each case ignores codes it does not list. text is an empty
     * fallback for cause strings and labels. receiving starts true and is cleared only in
     * MainActivity's release path.
     */
    @Override
    public final void onGetData(String data, int i) {
        boolean receiving = true;
        String text = "";
        Object obj = this.target;
        switch (this.type) {
            case 0:
                // Half-duplex single call: handles release (7), speaker tip (15) and answer (6).
                // The media stream code 10 and every other code are ignored.
                AudioHalfSingleCallActivity halfCallActivity = (AudioHalfSingleCallActivity) obj;
                if (7 == i) {
                    TextJoiner.logJoined("onGetData type==", i, ",data==", data, "ham_AudioHalf");
                    CommonUtils.logInfo("ham_AudioHalf", "onGetData 对方释放(无人接听 导致自动释放 也会回调这里)");
                    int requestCode = AudioHalfSingleCallActivity.DEFAULT_FLAG;
                    CallReleaseEntity callReleaseEntity = null;
                    try {
                        callReleaseEntity = new Gson().fromJson(data, CallReleaseEntity.class);
                    } catch (JsonSyntaxException e) {
                    }
                    // Only a release whose id equals this screen's callId ends the call; releases
                    // for other calls are dropped. A nonzero cause is shown as a toast, then
                    // endCall receives the cause.
                    if (callReleaseEntity != null && callReleaseEntity.getId() == halfCallActivity.callId) {
                        int uiCause = callReleaseEntity.getUiCause();
                        if (uiCause != 0) {
                            HamUtils.showCustomToast(halfCallActivity, StageSession.getCauseDescription(uiCause, halfCallActivity), 0);
                        }
                        CommonUtils.logWarning("ham_AudioHalf", "去挂断ID为" + halfCallActivity.callId + "的半双工语音单呼");
                        halfCallActivity.endCall(uiCause);
                        return;
                    }
                    return;
                }
                if (10 == i) {
                    return;
                }
                if (15 == i) {
                    int requestCode = AudioHalfSingleCallActivity.DEFAULT_FLAG;
                    CallTalkingEntity callTalkingEntity = null;
                    try {
                        callTalkingEntity = new Gson().fromJson(data, CallTalkingEntity.class);
                    } catch (JsonSyntaxException e) {
                    }
                    if (callTalkingEntity != null) {
                        String speakName = callTalkingEntity.getSpeakName();
                        String speakNum = callTalkingEntity.getSpeakNum();
                        CommonUtils.logInfo("ham_AudioHalf", "onGetData 讲话提示 speakName==" + speakName + ",speakNum==" + speakNum);
                        // An empty speaker means the floor is free. The timer stops, both speaking
                        // flags clear, the PTT goes back to normal and the idle text is shown.
                        if (TextUtils.isEmpty(speakNum)) {
                            halfCallActivity.stopTimer();
                            halfCallActivity.speaking = false;
                            halfCallActivity.remoteTalking = false;
                            halfCallActivity.setPttNormal();
                            TextView textView = halfCallActivity.talkingState;
                            if (textView != null) {
                                textView.setText(halfCallActivity.getResources().getString(StringResourceIds.str_speak_idle));
                                return;
                            }
                            return;
                        }
                        // Someone is speaking, so the pending timeout task and every other message
                        // on timeoutHandler are cancelled before speaking is set.
                        Handler handler = halfCallActivity.timeoutHandler;
                        handler.removeCallbacks(halfCallActivity.timeoutTask);
                        handler.removeCallbacksAndMessages(null);
                        halfCallActivity.speaking = true;
                        String stringPref = CommonUtils.getStringPref("account", "");
                        String string = halfCallActivity.getResources().getString(StringResourceIds.str_this_machine);
                        String string2 = halfCallActivity.getResources().getString(StringResourceIds.str_the_other_side);
                        String string3 = halfCallActivity.getResources().getString(StringResourceIds.str_speaking);
                        // A speaker equal to the stored account preference means local transmit,
                        // and the PTT is drawn pressed. Any other speaker is remote; the receive
                        // background and text colour are applied only on entering pttState 2.
                        if (speakNum.equals(stringPref)) {
                            halfCallActivity.remoteTalking = false;
                            halfCallActivity.setPttDown();
                        } else {
                            halfCallActivity.remoteTalking = true;
                            if (halfCallActivity.pttState != 2) {
                                halfCallActivity.pttState = 2;
                                View view = halfCallActivity.micControlView;
                                if (view != null) {
                                    view.setBackgroundResource(Drawable2.rectangle_ptt_receive);
                                }
                                TextView textView2 = halfCallActivity.pttText;
                                if (textView2 != null) {
                                    textView2.setTextColor(halfCallActivity.getResources().getColor(ColorIds.color_ptt_receive));
                                }
                            }
                        }
                        // The label reads "<other side> <speaking>" when the speaker is remote,
                        // else "<this machine> <speaking>".
                        if (halfCallActivity.talkingState != null) {
                            if (halfCallActivity.remoteTalking) {
                                text = TextJoiner.join(string2, " ", string3);
                            } else {
                                text = TextJoiner.join(string, " ", string3);
                            }
                            halfCallActivity.talkingState.setText(text);
                            return;
                        }
                        return;
                    }
                    return;
                }
                // Answered. The ringtone stops, the group mic is turned off, and the callee is
                // shown as "name(number)". callStatus becomes 2, and timerTask is restarted by
                // removing any pending copy and posting it again; stopTimer then runs.
                if (6 == i) {
                    CommonUtils.logInfo("ham_AudioHalf", "onGetData 对方接听");
                    int requestCode = AudioHalfSingleCallActivity.DEFAULT_FLAG;
                    RingtonePlayer.stopPlayer();
                    CSAudio.getInstance().groupMicControl(false);
                    TextView textView3 = halfCallActivity.incomingNumber;
                    if (textView3 != null) {
                        textView3.setText(halfCallActivity.calleeName + "(" + halfCallActivity.calleeNumber + ")");
                    }
                    halfCallActivity.showAnsweredState();
                    halfCallActivity.callStatus = 2;
                    halfCallActivity.mainHandler.removeCallbacks(halfCallActivity.timerTask, null);
                    halfCallActivity.mainHandler.post(halfCallActivity.timerTask);
                    halfCallActivity.stopTimer();
                    return;
                }
                return;
            case 1:
                // Main screen. Login (1) is handled even while the ad hoc screen is on top;
                // speaker (15), release (7) and media stream (10) are skipped then.
                MainActivity mainActivity = (MainActivity) obj;
                Gson gson = mainActivity.gson;
                if (1 == i) {
                    TextJoiner.logJoined("myGetData 登录回调,type==", i, ",data==", data, "ham_main");
                    LoginResult loginResult = null;
                    try {
                        loginResult = gson.fromJson(data, LoginResult.class);
                    } catch (JsonSyntaxException e) {
                    }
                    // Login state 33 is logged as the account having been signed in on another
                    // terminal. The session flag is cleared, the library state is wiped, all
                    // activities finish, and the login screen opens with a hint, auto-login off
                    // and the other-device flag set. The talk service and the widget get the same
                    // hint; other states are ignored.
                    if (loginResult != null && 33 == loginResult.getState()) {
                        CommonUtils.logInfo("ham_main", "onGetData 账号在其他终端登录 被挤下线了 ");
                        com.bumptech.glide.SessionFlags.loggedIn = false;
                        IdtLib.clear();
                        mainActivity.finish();
                        ActivityStack.INSTANCE.finishAll();
                        Intent intent = new Intent(mainActivity, Login2Activity.class);
                        String string4 = mainActivity.getString(StringResourceIds.str_account_is_logged_on_another_device);
                        LoginState loginState = new LoginState();
                        loginState.setHintInfo(string4);
                        loginState.setAutoLogin(false);
                        loginState.setLoginByOtherDevice(true);
                        loginState.setChangeAccount(false);
                        intent.putExtra("extra_key_login_state", loginState);
                        mainActivity.startActivity(intent);
                        mainActivity.notifyTalkService(string4, "");
                        HamUtils.sendWidgetUpdate(mainActivity, "", "", string4);
                        return;
                    }
                    return;
                }
                if (ActivityStack.INSTANCE.topActivity() instanceof AdHocNetWorkActivity) {
                    return;
                }
                if (15 == i) {
                    CommonUtils.logDebug("ham_main", "type==" + i + ",讲话人提示," + data);
                    CallTalkingEntity callTalkingEntity2 = null;
                    try {
                        callTalkingEntity2 = gson.fromJson(data, CallTalkingEntity.class);
                    } catch (JsonSyntaxException e) {
                        CommonUtils.logException("ham_main", "speakTip 讲话人提示信息,用json转换成CallTalkingEntity对象出错.", e);
                    }
                    if (callTalkingEntity2 != null) {
                        String speakName = callTalkingEntity2.getSpeakName();
                        String speakNum = callTalkingEntity2.getSpeakNum();
                        CommonUtils.logInfo("ham_main", "speakTip speakName==" + speakName + ",speakNum==" + speakNum);
                        // Both stage group names are resolved first, for indices 0 and 1, because
                        // the idle reset and the speaking view each take both.
                        String unitName = StageSession.groupNameA;
                        com.bumptech.glide.GroupDisplayHelper pickQueryHelper = mainActivity.queryCache;
                        String strQueryPickName = pickQueryHelper.stageGroupName(mainActivity, unitName, 0);
                        String strQueryPickName2 = pickQueryHelper.stageGroupName(mainActivity, StageSession.groupNameB, 1);
                        // An empty speaker ends the talk. The call-in entity is cleared, the
                        // sending and ready flags go off, and the talk service stops. Labels are
                        // reset, speak info is saved from the LinkV7Manager caches, and a
                        // ServiceTask is submitted only if the fragment's executor exists and is
                        // not shut down.
                        if (TextUtils.isEmpty(speakNum)) {
                            DataUtils.callInEntity = null;
                            com.bumptech.glide.SessionFlags.sendingGroupCall = false;
                            LinkV7Manager.isReady = false;
                            mainActivity.stopTalkService();
                            mainActivity.resetTalkState(strQueryPickName, strQueryPickName2);
                            HamUtils.saveSpeakInfo(mainActivity, mainActivity.account, LinkV7Manager.accountCache, LinkV7Manager.ipCache, LinkV7Manager.groupCache, LinkV7Manager.nameCache);
                            GroupFragment3 groupFragment3 = mainActivity.groupFragment;
                            if (groupFragment3 != null) {
                                GroupSpeakInfoHandler groupSpeakInfoHandler = groupFragment3.speakLogHelper;
                                if (groupSpeakInfoHandler != null) {
                                    ExecutorService executorService = groupSpeakInfoHandler.scheduler;
                                    if (executorService != null && !executorService.isShutdown()) {
                                        groupSpeakInfoHandler.scheduler.submit(new ServiceTask(1, groupSpeakInfoHandler));
                                        return;
                                    }
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        if (HamUtils.isInCall(mainActivity)) {
                            CommonUtils.logInfo("ham_main", "手机 正在 接听或拨打电话中，不显示讲话人弹窗");
                            return;
                        } else {
                            mainActivity.showSpeakingView(mainActivity, speakName, speakNum, strQueryPickName, strQueryPickName2);
                            return;
                        }
                    }
                    return;
                }
                // Call release. The flags read below decide whether to reset the UI, report the
                // cause, or start the group call again.
                if (7 == i) {
                    CommonUtils.logDebug("ham_main", "type==" + i + ",呼叫挂断," + data);
                    CallReleaseEntity callReleaseEntity2 = null;
                    try {
                        callReleaseEntity2 = gson.fromJson(data, CallReleaseEntity.class);
                    } catch (JsonSyntaxException e2) {
                        CommonUtils.logException("ham_main", "onCallRelease,收到呼叫挂断的消息,但数据转换成 CallReleaseEntity 出错了！", e2);
                    }
                    if (callReleaseEntity2 != null) {
                        int uiCause = callReleaseEntity2.getUiCause();
                        long pUsrCtx = callReleaseEntity2.getpUsrCtx();
                        String causeDescription = StageSession.getCauseDescription(uiCause, mainActivity);
                        CallInEntity callInEntity = DataUtils.callInEntity;
                        boolean audioState = MediaState.getAudioState();
                        // pttPressed is derived only from StageSession.pttKeyHeld or
                        // StageSession.pttTouchHeld.
                        boolean pttPressed = StageSession.pttKeyHeld || StageSession.pttTouchHeld;
                        // receiving stays true while a call-in entity exists or
                        // LinkV7Manager.isReady is set. With neither, this device is treated as
                        // not receiving.
                        if (callInEntity == null && !LinkV7Manager.isReady) {
                            receiving = false;
                        }
                        CommonUtils.logInfo("ham_main", "onCallRelease,收到呼叫挂断的回调,组呼实体 groupCallEntity==" + callInEntity);
                        if (uiCause == 0) {
                            TextJoiner.logJoined("onCallRelease,收到呼叫挂断的回调,uiCase==", uiCause, ",原因值==", causeDescription, "ham_main");
                        } else {
                            CommonUtils.logError("ham_main", "onCallRelease,收到呼叫挂断的回调,uiCase==" + uiCause + ",原因值==" + causeDescription);
                        }
                        CommonUtils.logInfo("ham_main", "onCallRelease,收到呼叫挂断的回调,pUsrCtx==" + pUsrCtx + ",MediaState.getAudioState()==" + audioState + ",PTT按钮是按住的状态吗？" + pttPressed + ",处于接收状态吗？" + receiving);
                        boolean pttEndedByRelease = StageSession.pttReleased;
                        boolean maxTalkTimeReached = LinkV7Manager.loggedIn;
                        CommonUtils.logInfo("ham_main", "onCallRelease,收到呼叫挂断的回调,手动结束的发射吗?" + pttEndedByRelease + ",达到最大讲话时长结束发射的吗?" + maxTalkTimeReached);
                        // The re-send path below is reached only when the cause is 0, 3, 5, 22 or
                        // 23, the device is not receiving, and PTT is held. Example: cause 5, no
                        // call-in entity, isReady false and the PTT key held give receiving false
                        // and pttPressed true. All three parts are then false, so this block is
                        // skipped.
                        if ((uiCause != 0 && uiCause != 5 && uiCause != 22 && uiCause != 23 && uiCause != 3) || receiving || !pttPressed) {
                            if (!receiving && !pttPressed) {
                                CommonUtils.logError("ham_main", "onCallRelease,收到呼叫挂断的回调,不是接收状态,PTT也没按住,界面设置成空闲状态.");
                                mainActivity.resetCallUi();
                            }
                            // Cause 0 in this block clears the call-in entity and resets the UI
                            // without a toast.
                            if (uiCause == 0) {
                                CommonUtils.logError("ham_main", "onCallRelease,收到呼叫挂断的回调,原因值为0,但无法判断是不是正常结束的组呼,设置呼入实体为null,界面设置成空闲状态.");
                                DataUtils.callInEntity = null;
                                mainActivity.resetCallUi();
                                return;
                            }
                            HamUtils.showCustomToast(mainActivity, causeDescription, 0);
                            // Cause 22 also releases the audio call and the group call before the
                            // UI reset. It reaches this point only when the device is receiving or
                            // PTT is not held.
                            if (uiCause == 22) {
                                CallHelper.releaseAudioCall(CSAudio.getAudioCallId(), 9L, 22);
                                CallHelper.releaseGroupCall();
                            }
                            CommonUtils.logError("ham_main", "onCallRelease,收到呼叫挂断的回调,且不是正常结束的组呼,设置呼入实体为null,界面设置成空闲状态.");
                            DataUtils.callInEntity = null;
                            mainActivity.resetCallUi();
                            // After the reset, cause 8 schedules the signal monitor; the log calls
                            // this a silent re-login. Cause 17 sends the user to login after
                            // account deletion. Other causes end here.
                            if (uiCause == 8) {
                                CommonUtils.logInfo("ham_main", "onCallRelease,错误的IP地址过来的呼叫,准备在后套默默重新登录.");
                                SignalMonitorHolder.monitor.scheduleDelayed();
                                return;
                            } else {
                                if (uiCause == 17) {
                                    CommonUtils.logError("ham_main", "onCallRelease,当前登录的用户不存在,可能已经从网页或后台直接删掉了账号!");
                                    SessionCleanup.jumpToLoginAfterDelete(mainActivity);
                                    return;
                                }
                                return;
                            }
                        }
                        // PTT is still held. A manual release or the second flag ends quietly.
                        // Otherwise a busy toast appears, the fragment's send timer is stopped and
                        // zeroed, and the group call starts again.
                        if (pttEndedByRelease) {
                            CommonUtils.logError("ham_main", "onCallRelease,收到呼叫挂断的回调,虽然此时 发射键(PTT) 是被按住的 ,是手动停止发射的,不重发组呼。");
                        } else if (maxTalkTimeReached) {
                            CommonUtils.logError("ham_main", "onCallRelease,收到呼叫挂断的回调,虽然此时 发射键(PTT) 是被按住的 ,但是达到最大讲话时长停止发射的,不重发组呼。");
                        } else {
                            CommonUtils.logError("ham_main", "onCallRelease,收到呼叫挂断的回调,但此时 发射键(PTT) 是被按住的 ,业务要求 不提示嘟嘟, 显示 对方通话中或忙碌 文字,重新发射 !");
                            HamUtils.showCustomToast(mainActivity, mainActivity.getString(StringResourceIds.str_the_other_party_is_on_a_call_or_busy), 0);
                            GroupFragment3 groupFragment33 = mainActivity.groupFragment;
                            if (groupFragment33 != null) {
                                FrequencyTimer frequencyTimer2 = groupFragment33.sendTimer;
                                frequencyTimer2.stop();
                                frequencyTimer2.elapsed = 0L;
                            }
                            mainActivity.startGroupCall();
                        }
                    }
                    return;
                }
                if (10 == i) {
                    MediaStreamEntity mediaStreamEntity = null;
                    try {
                        mediaStreamEntity = gson.fromJson(data, MediaStreamEntity.class);
                    } catch (JsonSyntaxException e) {
                    }
                    // Signal checks run only while a GroupFragment3 records a speaker in
                    // defaultTip and LinkV7Manager.isReady is set. The stage B flag is tested
                    // first, so when both stage flags are set only the stage B check runs.
                    if (mediaStreamEntity != null) {
                        GroupFragment3 groupFragment34 = mainActivity.groupFragment;
                        if (groupFragment34 != null && !TextUtils.isEmpty(groupFragment34.defaultTip) && LinkV7Manager.isReady) {
                            boolean bandBActive = com.bumptech.glide.SessionFlags.talkTimeOnStageB;
                            MarqueeController marqueeController = groupFragment34.signalPoorHelper;
                            // Stage B receive is shown on stageASpeakLayout, as set in the speaker
                            // tip branch of handleGroupData, so its warning uses the stage A
                            // views. SignalCheckTask gets the receive byte count and runs 1020 ms
                            // later, only for stream type 1.
                            if (bandBActive) {
                                AudioDataCallback bandBCallback = new AudioDataCallback(groupFragment34, 2);
                                MainActivity activity2 = groupFragment34.mainActivity;
                                View view2 = groupFragment34.stageASpeakLayout;
                                MarQueenTextView marQueenTextView = groupFragment34.stageASignalPoorText;
                                int ucType = mediaStreamEntity.getUcType();
                                int rxBytes = mediaStreamEntity.getUiRxBytes();
                                if (1 == ucType) {
                                    new Handler().postDelayed(new SignalCheckTask(marqueeController, rxBytes, activity2, view2, marQueenTextView, bandBCallback, 0), 1020L);
                                }
                            } else if (com.bumptech.glide.SessionFlags.talkTimeOnStageA) {
                                AudioDataCallback bandACallback = new AudioDataCallback(groupFragment34, 5);
                                MainActivity activity3 = groupFragment34.mainActivity;
                                View view3 = groupFragment34.stageBSpeakLayout;
                                MarQueenTextView marQueenTextView2 = groupFragment34.stageBSignalPoorText;
                                int ucType2 = mediaStreamEntity.getUcType();
                                int rxBytes2 = mediaStreamEntity.getUiRxBytes();
                                if (1 == ucType2) {
                                    new Handler().postDelayed(new SignalCheckTask(marqueeController, rxBytes2, activity3, view3, marQueenTextView2, bandACallback, 1), 1020L);
                                }
                            }
                        }
                        // Whether or not a signal check ran, type 1 streams log receive and send
                        // figures as bytes, user bytes, count and user count; other types log
                        // nothing.
                        int ucType3 = mediaStreamEntity.getUcType();
                        int uiRxBytes = mediaStreamEntity.getUiRxBytes();
                        int uiRxUsrBytes = mediaStreamEntity.getUiRxUsrBytes();
                        int uiRxCount = mediaStreamEntity.getUiRxCount();
                        int uiRxUserCount = mediaStreamEntity.getUiRxUserCount();
                        int uiTxBytes = mediaStreamEntity.getUiTxBytes();
                        int uiTxUsrBytes = mediaStreamEntity.getUiTxUsrBytes();
                        int uiTxCount = mediaStreamEntity.getUiTxCount();
                        int uiTxUserCount = mediaStreamEntity.getUiTxUserCount();
                        if (1 == ucType3) {
                            StringBuilder rxInfo = TextJoiner.numbersBuilder(uiRxBytes, uiRxUsrBytes, "接收:", "字节,用户", "字节,").append(uiRxCount).append("次,用户").append(uiRxUserCount).append("次");
                            StringBuilder txInfo = TextJoiner.numbersBuilder(uiTxBytes, uiTxUsrBytes, "发送:", "字节,用户", "字节,").append(uiTxCount).append("次,用户").append(uiTxUserCount).append("次");
                            LogHelper.logMessage("displayStream:", rxInfo.toString() + " ; " + txInfo.toString(), "ham_main");
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 2:
                // Profile edit result (16). Only wRes 0 can finish the screen, in two cases: dwSn
                // 300 with opt code 4 when the returned user's number equals the own account, or
                // dwSn 401 with opt code 3. Every other result is ignored.
                UpdateUserActivity updateUserActivity = (UpdateUserActivity) obj;
                if (16 == i) {
                    TextJoiner.logJoined("修改用户回调,type==", i, ",data==", data, "ham_UpdateUser");
                    UserOptResponse userOptResponse = null;
                    try {
                        userOptResponse = new Gson().fromJson(data, UserOptResponse.class);
                    } catch (JsonSyntaxException e) {
                        CommonUtils.logError("ham_UpdateUser", "修改用户回调,回调数据 转换 成UserOptResponse 对象 出错,修改用户信息 失败!");
                    }
                    if (userOptResponse == null) {
                        CommonUtils.logError("ham_UpdateUser", "onModifyUserCallBAck,UserOptResponse 对象 为空,无法修改用户资料");
                        return;
                    }
                    int dwSn = userOptResponse.getDwSn();
                    int dwOptCode = userOptResponse.getDwOptCode();
                    int wRes = userOptResponse.getwRes();
                    if (wRes == 0) {
                        if (dwSn == 300) {
                            if (userOptResponse.getUserData() != null) {
                                text = userOptResponse.getUserData().getUcNum();
                            }
                            String account = ContactUtils.getAccount();
                            // An empty own account never matches, so dwSn 300 then does nothing.
                            boolean isMyAccount = !TextUtils.isEmpty(account) && account.equals(text);
                            if (dwOptCode == 4 && isMyAccount) {
                                CommonUtils.logInfo("ham_UpdateUser", "onModifyUserCallBAck,dwOptCode == 4,修改资料成功 userDataNew==" + updateUserActivity.editedUser);
                                updateUserActivity.saveAndFinish();
                                return;
                            }
                            return;
                        }
                        if (dwSn == 401 && dwOptCode == 3) {
                            CommonUtils.logInfo("ham_UpdateUser", "onModifyUserCallBAck,dwOptCode == 3,修改资料成功 userDataNew==" + updateUserActivity.editedUser);
                            updateUserActivity.saveAndFinish();
                            return;
                        }
                    }
                    return;
                }
                return;
            case 3:
                if (16 == i) {
                    // The task's callback is removed from the registry before the payload is
                    // parsed, whatever the parse or the result turns out to be.
                    IdsCallbackRegistryHolder.holder.removeCallback(((UserPriorityTask) obj).callback);
                    UserOptResponse userOptResponse2 = null;
                    try {
                        userOptResponse2 = new Gson().fromJson(data, UserOptResponse.class);
                    } catch (JsonSyntaxException e) {
                        CommonUtils.logError("ham_PriorityAdd1", "修改用户回调,回调数据 转换 成UserOptResponse 对象 出错,修改用户信息 失败!");
                    }
                    if (userOptResponse2 != null) {
                        int dwSn2 = userOptResponse2.getDwSn();
                        int wRes2 = userOptResponse2.getwRes();
                        int dwOptCode2 = userOptResponse2.getDwOptCode();
                        // Only dwSn 407 is acted on. A nonzero wRes logs its cause text, which
                        // stays empty when the task has no context; zero with opt code 3 logs
                        // success.
                        if (407 == dwSn2) {
                            if (wRes2 != 0) {
                                if (((UserPriorityTask) obj).getContext() != null) {
                                    text = StageSession.getCauseDescription(wRes2, ((UserPriorityTask) obj).getContext());
                                }
                                CommonUtils.logError("ham_PriorityAdd1", "修改" + ((UserPriorityTask) obj).userName + "的优先级 失败," + text);
                                return;
                            }
                            if (dwOptCode2 == 3) {
                                CommonUtils.logDebug("ham_PriorityAdd1", "修改" + ((UserPriorityTask) obj).userName + "的优先级 成功");
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 4:
                handleGroupData(i, data);
                return;
            default:
                // Remote-kill change result for the member detail screen. A nonzero wRes is shown
                // as a long toast with its cause while the activity is set. Otherwise, per the log
                // text, dwSn 405 reports setting and 406 reports cancelling; only opt code 3
                // counts as success, and a failure shows the opt code.
                if (16 == i) {
                    CommonUtils.logDebug("ham_MemberHelp", "操作用户信息回调,type==" + i + ",data==" + data);
                    UserOptResponse userOptResponse3 = null;
                    try {
                        userOptResponse3 = new Gson().fromJson(data, UserOptResponse.class);
                    } catch (JsonSyntaxException e) {
                        CommonUtils.logError("ham_MemberHelp", "修改用户回调,回调数据 转换 成UserOptResponse 对象 出错,修改用户遥毙状态 失败!");
                    }
                    MemberDetailClickHandler memberDetailClickHandler = (MemberDetailClickHandler) obj;
                    if (userOptResponse3 == null) {
                        CommonUtils.logError("ham_MemberHelp", "onModifyUserYaoBiStateCallBAck,UserOptResponse 对象 为空,修改用户 遥毙状态失败!");
                        return;
                    }
                    int wRes3 = userOptResponse3.getwRes();
                    if (wRes3 != 0) {
                        MemberDetailActivity memberDetailActivity = memberDetailClickHandler.activity;
                        // Without an activity the cause is the empty fallback text, and no toast
                        // is shown; the message is still logged.
                        String failureMessage = "修改用户的 遥毙 状态失败! 结果码是" + wRes3 + ",原因值是" + (memberDetailActivity != null ? StageSession.getCauseDescription(wRes3, memberDetailActivity) : text);
                        MemberDetailActivity memberDetailActivity2 = memberDetailClickHandler.activity;
                        if (memberDetailActivity2 != null) {
                            Toast.makeText(memberDetailActivity2, failureMessage, 1).show();
                        }
                        CommonUtils.logError("ham_MemberHelp", "onModifyUserYaoBiStateCallBAck," + failureMessage);
                        return;
                    }
                    int dwSn3 = userOptResponse3.getDwSn();
                    int dwOptCode3 = userOptResponse3.getDwOptCode();
                    if (405 == dwSn3) {
                        if (dwOptCode3 == 3) {
                            CommonUtils.logInfo("ham_MemberHelp", "onModifyUserYaoBiStateCallBAck,dwOptCode == 3,修改成 遥毙 状态 成功 userDataModify==" + memberDetailClickHandler.userData);
                            memberDetailClickHandler.showToast("遥毙成功");
                            return;
                        }
                        memberDetailClickHandler.showToast("遥毙失败," + dwOptCode3);
                        return;
                    }
                    if (406 == dwSn3) {
                        if (dwOptCode3 == 3) {
                            CommonUtils.logInfo("ham_MemberHelp", "onModifyUserYaoBiStateCallBAck,dwOptCode == 3,取消 遥毙 成功 userDataModify==" + memberDetailClickHandler.userData);
                            memberDetailClickHandler.showToast("取消遥毙成功");
                            return;
                        }
                        memberDetailClickHandler.showToast("取消遥毙失败," + dwOptCode3);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
