package com.bumptech.glide;

import com.renronor.idtma.jni.aidl.CallInEntity;

import app.util.OnlineMemberCounter;

/**
 * Stage state of the older compact main screen (MainMiniActivity, GroupFragmentMini): the focused
 * stage, the group number, name and shown value of stage A and of stage B, the current group's
 * name and number, the talk state text, the wait counts of the stages and the group call being
 * received.
 */
public abstract class MiniStageState {
    public static CallInEntity groupCallIn;
    public static int focusedStage;
    public static String groupNumberA = "";
    public static String groupNameA = "";
    public static String groupValueA = "";
    public static String groupNumberB = "";
    public static String groupNameB = "";
    public static String groupValueB = "";
    public static String currentGroupName = "";
    public static String currentGroupNumber = "";
    public static String talkStateText = "";
    public static int waitCountA;
    public static int waitCountB;

    // The number of online members of the group.
    public static int countOnlineMembers(String groupNumber) {
        return new OnlineMemberCounter().countOnlineMembers(groupNumber);
    }
}
