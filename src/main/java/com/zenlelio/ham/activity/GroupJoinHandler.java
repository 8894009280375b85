/*
 * Handles the result messages of a group join started from MyGroupEditMiniActivity. Messages 12
 * and 14 unregister the join helper, release the presenter and show the timeout or failure text.
 * Message 13 does the same cleanup, sends a one-time GroupExitHelper request to remove the account
 * from the activity's group, and then finishes the activity. Message 15 saves the joined group as
 * a channel through StageSession, points the wait-list picks at it, and notifies the channel
 * change listeners.
 */
package com.zenlelio.ham.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;

import app.data2.IdsCallbackRegistryHolder;
import app.data2.ChannelChangeListenersHolder;
import app.res.StringResourceIds;
import app.login.GroupExitHelper;
import app.login.GroupJoinHelper;

import com.zenlelio.ham.bean.ChannelPickInfoV6Bean;
import com.zenlelio.ham.bean.ChannelV6Bean;
import com.zenlelio.ham.bean.ModePickInfoV6Bean;

/**
 * Implements Handler.Callback so it can be given to a Handler. The activity, group number and join
 * helper are fixed at construction and used by the messages below.
 */
public final class GroupJoinHandler implements Handler.Callback {
    public final MyGroupEditMiniActivity activity;
    public final String groupNumber;
    /**
     * The join helper that messages 12, 13 and 14 remove from IdsCallbackRegistryHolder.
     */
    public final GroupJoinHelper listener;

    public GroupJoinHandler(MyGroupEditMiniActivity myGroupEditMiniActivity, String groupNumber, GroupJoinHelper listener) {
        this.activity = myGroupEditMiniActivity;
        this.groupNumber = groupNumber;
        this.listener = listener;
    }

    @Override
    public final boolean handleMessage(Message msg) {

        // Only codes 12 to 15 do anything. Any other code falls through the switch and is still
        // reported as handled by the final return true.
        int what = msg.what;
        GroupJoinHelper listener = this.listener;
        MyGroupEditMiniActivity activity = this.activity;
        switch (what) {
            case 12:
                // The join helper is unregistered before any UI work, the same as in messages 13
                // and 14.
                IdsCallbackRegistryHolder.holder.removeCallback(listener);

                activity.releasePresenter();

                // On a timeout the activity stays open and only shows the message.
                String timeoutMsg = activity.getString(StringResourceIds.str_join_group_time_out);
                activity.showToast(timeoutMsg);
                break;
            case 13:

                IdsCallbackRegistryHolder.holder.removeCallback(listener);

                activity.releasePresenter();
                String accountId = activity.account;
                // This case reads the group number from the activity, not from this handler's
                // groupNumber field.
                String groupNumbe = activity.groupNumber;

                // unused acts as a once-only flag. It is set before the request goes out, so a
                // second message 13 on the same activity sends nothing more.
                if (!TextUtils.isEmpty(accountId) && !TextUtils.isEmpty(groupNumbe) && !activity.unused) {
                    activity.unused = true;
                    GroupExitHelper adHocRequest = new GroupExitHelper();
                    adHocRequest.bindActivity(activity);
                    adHocRequest.removedUserId = accountId;
                    adHocRequest.groupId = groupNumbe;

                    // Replies from the exit helper go to an ActivityMessageDispatcher of type 9 on
                    // the main looper. The helper gets its handler and is registered with the
                    // callback registry before removeUser is called.
                    ActivityMessageDispatcher messageDispatcher = new ActivityMessageDispatcher(9, activity, adHocRequest);
                    adHocRequest.handler = new Handler(Looper.getMainLooper(), messageDispatcher);

                    IdsCallbackRegistryHolder.holder.addCallback(adHocRequest);

                    adHocRequest.removeUser(21, groupNumbe, accountId);
                }
                // finish runs even when the guard above skips the exit request.
                activity.finish();
                break;
            case 14:
                IdsCallbackRegistryHolder.holder.removeCallback(listener);

                activity.releasePresenter();

                String failureMsg = activity.getString(StringResourceIds.str_join_group_failed);
                activity.showToast(failureMsg);
                break;
            case 15:

                // Unlike 12 to 14, this case neither unregisters the join helper nor releases the
                // presenter.
                accountId = activity.account;

                Editable groupNameEdit = activity.groupNameEdit == null ? null : activity.groupNameEdit.getText();
                // The typed local name is trimmed, and it becomes an empty string when the edit
                // field or its text is null.
                String groupName = groupNameEdit == null ? "" : groupNameEdit.toString().trim();

                String newGroupNumber = this.groupNumber;

                // With no group number or no account, nothing is saved and no listener is told.
                if (TextUtils.isEmpty(newGroupNumber) || TextUtils.isEmpty(accountId)) return true;
                int waitListPosition = activity.modifiedWaitPosition;
                ChannelV6Bean updatedChannel = new ChannelV6Bean();

                // When no channel was being modified, -1 is stored as the id.
                int id21 = activity.modifiedChannel == null ? -1 : activity.modifiedChannel.getId();
                updatedChannel.setId(id21);
                updatedChannel.setGroupNumber(newGroupNumber);
                // The group number doubles as the group name; the typed name is kept only as the
                // local name.
                updatedChannel.setGroupName(newGroupNumber);
                updatedChannel.setIp(com.bumptech.glide.PickStore.getPickedIp());
                updatedChannel.setAccount(accountId);
                updatedChannel.setLocalGroupName(groupName);

                // The path taken depends on whether StageSession.queryChannel returns a row for this account and id.
                // Only the second path points the pick at waitListPosition to the channel found.
                if (com.bumptech.glide.StageSession.queryChannel(activity, accountId, id21) != null) {
                    com.bumptech.glide.StageSession.updateChannel(activity, updatedChannel);
                } else {
                    com.bumptech.glide.StageSession.insertChannel(activity, updatedChannel);

                    com.bumptech.glide.PickStore.getPickedIp();

                    ChannelV6Bean foundChannel = com.bumptech.glide.StageSession.findChannel(activity, accountId, newGroupNumber, newGroupNumber, groupName);

                    // Both lookups must succeed for the pick at waitListPosition to be repointed
                    // at the found row's id. Otherwise the channel is inserted, but the pick is
                    // left as it was.
                    ChannelPickInfoV6Bean channelPick = com.bumptech.glide.PickStore.queryChannelPick(activity, accountId, waitListPosition);

                    if (foundChannel != null && channelPick != null) {
                        channelPick.setChannelIdPicked(foundChannel.getId());
                        com.bumptech.glide.PickStore.updateChannelPick(activity, channelPick);
                    }
                }

                // This step runs on both paths: the mode pick at the same wait position is set to
                // mode 1 when it exists.
                ModePickInfoV6Bean modePick = com.bumptech.glide.PickStore.queryModePick(activity, accountId, waitListPosition);
                if (modePick != null) {
                    modePick.setCurrentMode(1);
                    com.bumptech.glide.PickStore.updateModePick(activity, modePick);
                }

                // Listeners can be told twice when both conditions apply: once for the wait
                // position with true, and once for the list position with false. A
                // modifiedListPosition of -1 means there is no list entry.
                if (activity.isModifyWaitChannel) {
                    ChannelChangeListenersHolder.pool.onChannelChangeSuccess(activity.modifiedWaitPosition, updatedChannel, true);
                }

                if (activity.modifiedListPosition != -1) {
                    ChannelChangeListenersHolder.pool.onChannelChangeSuccess(activity.modifiedListPosition, updatedChannel, false);
                }
                break;


        }


        return true;
    }
}
