package com.zenlelio.ham.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.util.LoadingDialogHelper2;
import app.login.MyMemberInfoHelper;
import app.res.StringResourceIds;
import app.util.OnlineMemberCounter;

import com.bumptech.glide.GroupDisplayHelper;
import com.bumptech.glide.MiniStageState;
import com.zenlelio.ham.activity.LogHelper;
import com.zenlelio.ham.bean.MyTalkInfo;

import util.HamUtils;

public abstract class BasePttFragment extends Fragment {
    /**
     * Set once the stage tip of the focused stage was given while a host activity existed.
     */
    public static boolean stageTipShown;
    public MyMemberInfoHelper fragmentHelper;
    public LoadingDialogHelper2 mLoadingDialog;
    public Activity hostActivity;
    /**
     * Counts the online members of a stage's group for updateWaitCounts; null gives 0.
     */
    public OnlineMemberCounter waitCounter;
    /**
     * Each handler is paired with one task and every post first clears what is pending, so a
     * burst of requests runs its task once, after the last delay.
     */
    public final Handler groupHandler;
    public final Handler memberHandler;
    public final Handler refreshHandler;
    public final FragmentTask groupTask = new FragmentTask(this, 0);
    public final FragmentTask memberTask = new FragmentTask(this, 1);
    public final FragmentTask refreshTask = new FragmentTask(this, 2);

    public BasePttFragment() {
        groupHandler = new Handler(Looper.getMainLooper());
        memberHandler = new Handler(Looper.getMainLooper());
        refreshHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        hostActivity = activity;
        if (waitCounter == null) {
            waitCounter = new OnlineMemberCounter();
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialogHelper2(activity);
        }
        if (fragmentHelper == null) {
            fragmentHelper = new MyMemberInfoHelper();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Rebuilds both stages from the stored picks and the SDK group list (groupTask).
     */
    public abstract void refreshStages();

    /**
     * Keeps the groups of both stages joined (memberTask).
     */
    public abstract void syncGroups();

    /**
     * Shows the online member count of both stages' groups (refreshTask).
     */
    public abstract void updateWaitCounts();

    /**
     * Debounces the stage refresh: a call with 1800 ms and one with 400 ms 100 ms later give a
     * single run 500 ms after the first.
     */
    public final void queryGroupsDelayed(long delay) {
        groupHandler.removeCallbacks(groupTask);
        groupHandler.removeCallbacksAndMessages(null);
        groupHandler.postDelayed(groupTask, delay);
    }

    /**
     * Same debounce for the group sync, 5 s after the last request.
     */
    public final void refreshMembers() {
        memberHandler.removeCallbacks(memberTask);
        memberHandler.removeCallbacksAndMessages(null);
        memberHandler.postDelayed(memberTask, 5000L);
    }

    /**
     * Sends the current group name (MiniStageState.currentGroupName) and talk state text (MiniStageState.talkStateText) to the talk info broadcast and
     * the widget; an empty state text becomes the idle string and is stored back in MiniStageState.talkStateText.
     */
    public final void updateStageTitle(FragmentActivity fragmentActivity) {
        String groupName = MiniStageState.currentGroupName;
        LogHelper.logMessage("updateGroupNameAndCallStateInfo groupNameStr=", groupName, "ham_BasePttFragment");
        String stateText = MiniStageState.talkStateText;
        if (TextUtils.isEmpty(stateText)) {
            stateText = fragmentActivity != null ? fragmentActivity.getString(StringResourceIds.str_speak_idle) : "idle";
            MiniStageState.talkStateText = stateText;
        }
        if (fragmentActivity != null) {
            String stageAName = GroupDisplayHelper.stageName(GroupDisplayHelper.stageLabel(0, fragmentActivity), MiniStageState.groupNameA);
            String stageBName = GroupDisplayHelper.stageName(GroupDisplayHelper.stageLabel(1, fragmentActivity), MiniStageState.groupNameB);
            // The group name is sent only when it is one of the two stages' groups.
            String pttGroupName = "";
            if (groupName.equals(MiniStageState.groupNameA)) {
                pttGroupName = stageAName;
            } else if (groupName.equals(MiniStageState.groupNameB)) {
                pttGroupName = stageBName;
            }
            MyTalkInfo myTalkInfo = new MyTalkInfo();
            myTalkInfo.setPackageName(fragmentActivity.getPackageName());
            myTalkInfo.setPttGroupName(pttGroupName);
            myTalkInfo.setTalkStateStr(stateText);
            myTalkInfo.setTalkDbValue(0.0d);
            myTalkInfo.setMaxDbValue(100.0d);
            myTalkInfo.setSender(false);
            myTalkInfo.setTalking(false);
            HamUtils.broadcastTalkInfo(fragmentActivity, myTalkInfo);
            HamUtils.sendWidgetUpdate(fragmentActivity, stageAName, stageBName, stateText);
        }
    }
}
