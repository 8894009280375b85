/*
 * Reacts to the result codes of a group-join request on the main thread. Codes 12, 13 and 14
 * unregister the GroupJoinHelper from IdsCallbackRegistryHolder. Code 14 then either schedules a
 * GroupCreateRunnable when arg2 is 43, or clears the channel pick. Code 15 shows the channel on
 * its side and leaves the helper registered.
 */
package com.zenlelio.ham.activity;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.renronor.idtma.jni.aidl.Member;
import com.zenlelio.ham.bean.ChannelPickInfoV6Bean;
import com.zenlelio.ham.bean.ChannelV6Bean;

import app.data2.IdsCallbackRegistryHolder;
import app.login.GroupJoinHelper;
import app.util.CommonUtils;

/**
 * Main-thread callback for one group-join request. Each handled code ends with
 * controller.dismissLoadingDialog, closing the dialog enterGroupChannelMode opened.
 */
public final class GroupChannelEnterHandler implements Handler.Callback {
    public final MainMiniPage controller;
    /**
     * Position of the channel being joined; it picks the side for code 15 and the create delay for
     * code 14.
     */
    public final int channelIndex;
    public final ChannelV6Bean channel;
    /**
     * The same helper object that was added to the registry; removing it here releases that
     * registration.
     */
    public final GroupJoinHelper callback;
    public final MainV2Activity activity;
    public final String groupNumber;
    public final String groupName;
    public final ChannelPickInfoV6Bean pickInfo;
    public final Member.MemberBean memberInfo;

    public GroupChannelEnterHandler(MainMiniPage controller,
                                    int channelIndex,
                                    ChannelV6Bean channelV5Bean,
                                    GroupJoinHelper helper3,
                                    MainV2Activity activity,
                                    String groupNumber,
                                    String groupName,
                                    ChannelPickInfoV6Bean pickInfo,
                                    Member.MemberBean memberInfo) {
        this.controller = controller;
        this.channelIndex = channelIndex;
        this.channel = channelV5Bean;
        this.callback = helper3;
        this.activity = activity;
        this.groupNumber = groupNumber;
        this.groupName = groupName;
        this.pickInfo = pickInfo;
        this.memberInfo = memberInfo;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            // Logs the group name as a timeout before cleanup.
            case 12:
                CommonUtils.logError("ham_MainMiniPageHelp",
                        "enterGroupChannelMode,进入群组" + groupName + ",超时");
                IdsCallbackRegistryHolder.holder.removeCallback(callback);
                controller.dismissLoadingDialog();
                break;
            case 13:
                IdsCallbackRegistryHolder.holder.removeCallback(callback);
                controller.dismissLoadingDialog();
                break;
            case 14:
                IdsCallbackRegistryHolder.holder.removeCallback(callback);
                // With arg2 43, group creation is scheduled. Any other arg2 clears the pick for
                // this channel through the static MainMiniPage.clearChannelPick.
                if (msg.arg2 == 43) {
                    // 通过 mainHandler 延时处理, 第一个频道不延时
                    GroupCreateRunnable createRunnable2 = new GroupCreateRunnable(this);
                    // The first channel is created at once and others after 1700 ms, so
                    // channelIndex 2 runs 1.7 s later. The runnable receives this handler and can
                    // read its fields.
                    controller.mainHandler.postDelayed(createRunnable2, channelIndex == 0 ? 0L : 1700L);
                } else {
                    MainMiniPage.clearChannelPick(activity, channelIndex, groupNumber, pickInfo);
                }
                controller.dismissLoadingDialog();
                break;
            // Unlike 12 to 14, this code does not remove the helper from the registry.
            case 15:
                controller.stageChannelHelper.showChannelForSide(channelIndex, channel);
                controller.dismissLoadingDialog();
                break;
            // Unknown codes are ignored, so the loading dialog stays open.
            default:
                break;
        }
        // Returning true marks every message as handled, so the Handler's own handleMessage is not
        // called.
        return true;
    }
}
