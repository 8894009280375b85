/*
 * Confirms a group exit from MyGroupListActivity's dialog. When the group number matches the
 * activity's pending channel or first channel, it sends a removal request through GroupExitHelper,
 * and GroupDialogMessageHandler removes the channel when the reply reports success. Otherwise the
 * channel is removed locally at once, with no request.
 */
package com.zenlelio.ham.activity;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zenlelio.ham.bean.ChannelV6Bean;

import app.data2.IdsCallbackRegistryHolder;
import app.login.GroupExitHelper;
import app.util.CommonUtils;

/**
 * 点击确定后退出群组并删除频道
 */
public final class ExitGroupClickListener implements DialogInterface.OnClickListener
{
    public final MyGroupListActivity activity;
    public final String groupNumber;
    public final ChannelV6Bean channel;
    public final int position;

    public ExitGroupClickListener(MyGroupListActivity activity,
                                  String groupNumber,
                                  ChannelV6Bean channelV5Bean,
                                  int position) {
        this.activity = activity;
        this.groupNumber = groupNumber;
        this.channel = channelV5Bean;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ChannelV6Bean pendingChannel = this.activity.pendingChannel;
        // equals is called on groupNumber before the empty check below, so groupNumber must be
        // non-null here.
        boolean bc = pendingChannel != null && this.groupNumber.equals(pendingChannel.getGroupNumber());
        ChannelV6Bean firstChannel = this.activity.firstChannel;
        if (bc || (firstChannel != null && this.groupNumber.equals(firstChannel.getGroupNumber()))) {
            // The activity's groupId is sent as the user to remove from the group.
            final String userId = this.activity.groupId;
            if (TextUtils.isEmpty(this.groupNumber)) {
                CommonUtils.logInfo("ham_MyGroupList",
                        "exitWaitedGroupAndDeleteChannel,退出群组失败,被退出的群组的号码不能为空");
            } else if (TextUtils.isEmpty(userId)) {
                CommonUtils.logInfo("ham_MyGroupList",
                        "exitWaitedGroupAndDeleteChannel,退出群组失败,用户的id不能为空");
            } else if (!this.activity.hasPendingChange) {
                this.activity.hasPendingChange = true;
                final GroupExitHelper helper = new GroupExitHelper();
                // The helper is held in IdsCallbackRegistryHolder.holder until the message handler removes it
                // at the end of the request.
                IdsCallbackRegistryHolder.holder.addCallback(helper);
                helper.bindActivity(this.activity);
                helper.groupId = this.groupNumber;
                helper.removedUserId = userId;
                // Type 0 selects the MyGroupListActivity branch of the handler; position and
                // channel travel with it so a success can remove the right row.
                final GroupDialogMessageHandler messageHandler = new GroupDialogMessageHandler(
                        this.activity, helper, this.groupNumber, this.channel, this.position, 0);
                // Built on the main looper, so replies are handled on the UI thread.
                helper.handler = new Handler(Looper.getMainLooper(), messageHandler);
                helper.removeUser(15, this.groupNumber, userId);
            }
        } else {
            // Passes false as the last flag, while the handler passes true after a successful
            // exit.
            this.activity.removeChannel(this.position, this.channel, false);
        }
    }
}
