/*
 * Handles the reply codes of a group join started from MyGroupListActivity. Codes 12, 13 and 14
 * end the join by unregistering joinHelper and releasing the presenter. After that, 12 and 14 show
 * a timeout or failure toast when a channel is selected, and 13 sends a group exit and finishes
 * the activity. Code 15 saves the joined channel into the first or second mode and channel picks,
 * chosen by stagePosition, then reports success to ChannelAddListenersHolder.pool. The activity
 * fields selectedChannel, groupId, searchText and sortChanged steer these paths.
 */
package com.zenlelio.ham.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.callback.IdsReceiverRegistry;
import app.data2.IdsCallbackRegistryHolder;
import app.data2.ChannelAddListenersHolder;
import app.login.GroupExitHelper;
import app.login.GroupJoinHelper;
import app.res.StringResourceIds;
import util.HamUtils;
import com.zenlelio.ham.bean.ModePickInfoV6Bean;

public final class JoinGroupCallback implements Handler.Callback {
    public final MyGroupListActivity activity;
    public final GroupJoinHelper joinHelper;

    public JoinGroupCallback(MyGroupListActivity myGroupListActivity, GroupJoinHelper groupJoinHelper) {
        this.activity = myGroupListActivity;
        this.joinHelper = groupJoinHelper;
    }

    @Override
    public final boolean handleMessage(Message message) {
        GroupJoinHelper groupJoinHelper = this.joinHelper;
        MyGroupListActivity myGroupListActivity = this.activity;
        switch (message.what) {
            case 12:
                IdsCallbackRegistryHolder.holder.removeCallback(groupJoinHelper);
                int create = MyGroupListActivity.DEFAULT_STAGE;
                myGroupListActivity.releasePresenter();
                // The toast appears only while a channel is selected; the cleanup above happens
                // either way.
                if (myGroupListActivity.selectedChannel != null) {
                    HamUtils.showCustomToast(myGroupListActivity, myGroupListActivity.getString(StringResourceIds.str_join_group_time_out), 0);
                }
                return true;
            case 13:
                IdsReceiverRegistry idsReceiverRegistry = IdsCallbackRegistryHolder.holder;
                idsReceiverRegistry.removeCallback(groupJoinHelper);
                int create2 = MyGroupListActivity.DEFAULT_STAGE;
                myGroupListActivity.releasePresenter();
                if (myGroupListActivity.selectedChannel != null) {
                    String str = myGroupListActivity.groupId;
                    String str2 = myGroupListActivity.searchText;
                    // sortChanged is set before the exit request so a repeated code 13 cannot
                    // start a second removal; groupId and searchText must both be non-empty.
                    if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(str2) && !myGroupListActivity.sortChanged) {
                        myGroupListActivity.sortChanged = true;
                        GroupExitHelper groupExitHelper = new GroupExitHelper();
                        groupExitHelper.bindActivity(myGroupListActivity);
                        groupExitHelper.removedUserId = str;
                        // searchText becomes the helper's group id and groupId the removed user
                        // id, matching removeUser(22, searchText, groupId) below.
                        groupExitHelper.groupId = str2;
                        // Replies from the exit helper go to ActivityMessageDispatcher kind 11 on
                        // the main looper; the handler is set and the helper registered before
                        // removeUser is called.
                        ActivityMessageDispatcher activityMessageDispatcher = new ActivityMessageDispatcher(11, myGroupListActivity, groupExitHelper);
                        groupExitHelper.handler = new Handler(Looper.getMainLooper(), activityMessageDispatcher);
                        idsReceiverRegistry.addCallback(groupExitHelper);
                        groupExitHelper.removeUser(22, str2, str);
                    }
                    // The activity finishes whether or not the exit request was sent.
                    myGroupListActivity.finish();
                }
                return true;
            case 14:
                IdsCallbackRegistryHolder.holder.removeCallback(groupJoinHelper);
                int create3 = MyGroupListActivity.DEFAULT_STAGE;
                myGroupListActivity.releasePresenter();
                if (myGroupListActivity.selectedChannel != null) {
                    HamUtils.showCustomToast(myGroupListActivity, myGroupListActivity.getString(StringResourceIds.str_join_group_failed), 0);
                }
                return true;
            case 15:
                if (myGroupListActivity.selectedChannel == null) {
                    return true;
                }
                // stagePosition 0 updates the first picks and 1 the second; any other value skips
                // saving but still reports success.
                int i = myGroupListActivity.stagePosition;
                if (i == 0) {
                    ModePickInfoV6Bean firstModePick = myGroupListActivity.firstModePick;
                    if (firstModePick != null) {
                        // The mode is set to 1 before the channel id, and each pick is persisted
                        // through PickStore right after it changes; a null pick is simply skipped.
                        firstModePick.setCurrentMode(1);
                        com.bumptech.glide.PickStore.updateModePick(myGroupListActivity, myGroupListActivity.firstModePick);
                    }
                    if (myGroupListActivity.firstChannelPick != null) {
                        // Example: a selectedChannel with id 42 at stagePosition 0 sets
                        // firstChannelPick's picked channel to 42 and saves it.
                        int i2 = myGroupListActivity.selectedChannel.getId();
                        myGroupListActivity.firstChannelPick.setChannelIdPicked(i2);
                        com.bumptech.glide.PickStore.updateChannelPick(myGroupListActivity, myGroupListActivity.firstChannelPick);
                    }
                } else if (i == 1) {
                    ModePickInfoV6Bean secondModePick = myGroupListActivity.secondModePick;
                    if (secondModePick != null) {
                        secondModePick.setCurrentMode(1);
                        com.bumptech.glide.PickStore.updateModePick(myGroupListActivity, myGroupListActivity.secondModePick);
                    }
                    if (myGroupListActivity.secondChannelPick != null) {
                        int i3 = myGroupListActivity.selectedChannel.getId();
                        myGroupListActivity.secondChannelPick.setChannelIdPicked(i3);
                        com.bumptech.glide.PickStore.updateChannelPick(myGroupListActivity, myGroupListActivity.secondChannelPick);
                    }
                }
                // Listeners get the stage position and the channel; on this path joinHelper stays
                // registered and the presenter is not released.
                ChannelAddListenersHolder.pool.onChannelAddSuccess(i, myGroupListActivity.selectedChannel);
                return true;
            default:
                return true;
        }
    }
}
