package com.bumptech.glide;

import com.renronor.idtma.jni.aidl.CallInEntity;

import app.util.OnlineMemberCounter;

/**
 * Stage state of the older compact main screen (MainMiniActivity, GroupFragmentMini): b the
 * focused stage, c/d/e stage A group number, name and type, f/g/h the same for stage B, i the
 * current group name, j its number, k the talk state text, l/m the wait counts of the stages and a
 * the group call being received.
 */
public abstract class d {
    public static CallInEntity a;
    public static int b;
    public static String c = "";
    public static String d = "";
    public static String e = "";
    public static String f = "";
    public static String g = "";
    public static String h = "";
    public static String i = "";
    public static String j = "";
    public static String k = "";
    public static int l;
    public static int m;

    // The number of online members of the group.
    public static int e(String groupNumber) {
        return new OnlineMemberCounter().countOnlineMembers(groupNumber);
    }
}
