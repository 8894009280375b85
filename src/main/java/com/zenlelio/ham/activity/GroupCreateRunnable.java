/*
 * Creates a group and then enters its channel. It reads the group number, name, member and channel
 * from a GroupChannelEnterHandler and builds a GroupBuilder whose status messages go to a
 * main-looper Handler running GroupCreateHandler. It then registers the builder in the shared
 * callback registry and asks it to create the group.
 */
package com.zenlelio.ham.activity;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.renronor.idtma.jni.aidl.Member;
import app.data2.IdsCallbackRegistryHolder;
import app.login.GroupBuilder;
import com.zenlelio.ham.bean.ChannelV6Bean;

public final class GroupCreateRunnable implements Runnable {

    public final GroupChannelEnterHandler creator;

    public GroupCreateRunnable(GroupChannelEnterHandler creator) {
        this.creator = creator;
    }

    @Override
    public final void run() {
        //创建群组 -> 再进入频道
        GroupChannelEnterHandler thread = creator;
        MainMiniPage controller = thread.controller;
        ChannelV6Bean channel = thread.channel;
        String groupNumber = thread.groupNumber;
        // Nothing happens if the group number or name is empty or the member is null.
        if (!TextUtils.isEmpty(groupNumber)) {
            String groupName = thread.groupName;
            if (!TextUtils.isEmpty(groupName)) {
                Member.MemberBean memberInfo = thread.memberInfo;
                if (memberInfo != null) {
                    GroupBuilder request = new GroupBuilder();
                    MainV2Activity activity = thread.activity;
                    GroupCreateHandler callback = new GroupCreateHandler(controller, request, groupName, activity, groupNumber, thread.channelIndex, thread.pickInfo, channel, memberInfo);
                    // The main looper makes GroupCreateHandler run on the UI thread, where it
                    // shows and dismisses the loading dialog.
                    Handler handler = new Handler(Looper.getMainLooper(), callback);
                    request.bindActivity(activity);
                    request.handler = handler;
                    request.targetNumber = groupName;
                    request.targetName = groupName;
                    // The request is registered before createGroup is called, and
                    // GroupCreateHandler removes it on each final status.
                    IdsCallbackRegistryHolder.holder.addCallback(request);
                    // Both string arguments are groupName.
                    request.createGroup(23, groupName, groupName);
                }
            }
        }
    }
}
