/*
 * Runs on a Handler and acts on the outcome messages of joining a channel from
 * MyGroupListMiniActivity. Message 15 stores the chosen channel for stage 0 or 1: it sets that
 * stage's mode pick to 1, saves the channel id in its channel pick, and then notifies the
 * channel-add listeners. Messages 12, 13 and 14 unregister the join request and release the
 * presenter; 12 and 14 show a timeout or failure toast. Message 13 may start removing a user from
 * the earlier group, then closes this page and any MenuMiniActivity. Every message is consumed.
 */
package com.zenlelio.ham.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import app.callback.IdsReceiverRegistry;
import com.zenlelio.ham.bean.ModePickInfoV6Bean;
import app.data2.IdsCallbackRegistryHolder;
import app.data2.ChannelAddListenersHolder;
import app.login.GroupExitHelper;
import app.login.GroupJoinHelper;
import app.res.StringResourceIds;
import app.mapui.ActivityStack;
import util.HamUtils;

public final class JoinGroupHandler implements Handler.Callback {

    public final MyGroupListMiniActivity activity;
    /**
     * The join request held in the shared callback registry; messages 12, 13 and 14 each remove
     * it.
     */
    public final GroupJoinHelper request;

    public JoinGroupHandler(MyGroupListMiniActivity activity, GroupJoinHelper request) {
        this.activity = activity;
        this.request = request;
    }


    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 15: {
                // selectedChannel is the channel being joined; without it the success message
                // changes nothing and notifies no one.
                if (activity.selectedChannel == null) {
                    break;
                }
                ModePickInfoV6Bean modePickInfoV6Bean;
                final int position0 = 0;
                final int position1 = 1;
                // stagePosition 0 updates the first pair of picks and 1 the second. Other values
                // save nothing, but the listeners below are still notified.
                if (activity.stagePosition == position0) {
                    modePickInfoV6Bean = activity.firstModePick;
                    if (modePickInfoV6Bean != null) {
                        // Each pick is saved through PickStore only when it exists: first the mode
                        // pick, then the channel pick.
                        modePickInfoV6Bean.setCurrentMode(1);
                        com.bumptech.glide.PickStore.updateModePick(activity, modePickInfoV6Bean);
                    }
                    if (activity.firstChannelPick != null) {
                        int channelId = activity.selectedChannel.getId();
                        activity.firstChannelPick.setChannelIdPicked(channelId);
                        com.bumptech.glide.PickStore.updateChannelPick(activity, activity.firstChannelPick);
                    }
                } else if (activity.stagePosition == position1) {
                    modePickInfoV6Bean = activity.secondModePick;
                    if (modePickInfoV6Bean != null) {
                        modePickInfoV6Bean.setCurrentMode(1);
                        com.bumptech.glide.PickStore.updateModePick(activity, modePickInfoV6Bean);
                    }
                    if (activity.secondChannelPick != null) {
                        int channelId = activity.selectedChannel.getId();
                        activity.secondChannelPick.setChannelIdPicked(channelId);
                        com.bumptech.glide.PickStore.updateChannelPick(activity, activity.secondChannelPick);
                    }
                }
                int position = activity.stagePosition;
                // Listeners get the stage index and the channel even when no pick object was
                // present to save.
                ChannelAddListenersHolder.pool.onChannelAddSuccess(position, activity.selectedChannel);
                break;
            }
            case 14: {
                //收到群组切换结果，进行针对性的更新回调代码
                IdsCallbackRegistryHolder.holder.removeCallback(request);
                int defaultValue = MyGroupListMiniActivity.DEFAULT_STAGE;
                activity.releasePresenter();
                // The toast appears only while a channel is still selected, but the cleanup above
                // always runs.
                if (activity.selectedChannel != null) {
                    HamUtils.showCustomToast(activity, activity.getString(StringResourceIds.str_join_group_failed), Toast.LENGTH_SHORT);
                }
                break;
            }
            case 12: {
                IdsCallbackRegistryHolder.holder.removeCallback(request);
                int defaultValue = MyGroupListMiniActivity.DEFAULT_STAGE;
                activity.releasePresenter();
                if (activity.selectedChannel != null) {
                    HamUtils.showCustomToast(activity, activity.getString(StringResourceIds.str_join_group_time_out), Toast.LENGTH_SHORT);
                }
                break;
            }
            //当成功返回后
            case 13: {
                IdsReceiverRegistry idsReceiver = IdsCallbackRegistryHolder.holder;
                idsReceiver.removeCallback(request);
                int defaultValue = MyGroupListMiniActivity.DEFAULT_STAGE;
                activity.releasePresenter();

                if (activity.selectedChannel != null) {
                    String adminId = activity.groupId;
                    String oldNumber = activity.searchText;
                    // The removal runs at most once. sortChanged is set before it starts, so a
                    // repeated message 13 skips it, and it needs both groupId and searchText to be
                    // non-empty.
                    if (!TextUtils.isEmpty(adminId) && !TextUtils.isEmpty(oldNumber) && !activity.sortChanged) {
                        activity.sortChanged = true;
                        // The helper's main-looper Handler and its registry entry are set up
                        // before removeUser is called. Its messages go to
                        // ActivityMessageDispatcher with code 12.
                        GroupExitHelper exitHelper = new GroupExitHelper();
                        exitHelper.bindActivity(activity);
                        exitHelper.removedUserId = adminId;
                        exitHelper.groupId = oldNumber;
                        ActivityMessageDispatcher bizHandler = new ActivityMessageDispatcher(12, activity, exitHelper);
                        Handler bizProxy = new Handler(Looper.getMainLooper(), bizHandler);
                        exitHelper.handler = bizProxy;
                        idsReceiver.addCallback(exitHelper);
                        // searchText is passed as the group and groupId as the user to remove,
                        // matching the helper fields set just above.
                        exitHelper.removeUser(22, oldNumber, adminId);
                    }

                    //结束当前页面
                    activity.finish();

                    ActivityStack stack = ActivityStack.INSTANCE;
                    // findActivity may return null or some other activity; the instanceof check
                    // covers both cases before the menu page is closed.
                    Activity activityB = stack.findActivity(MenuMiniActivity.class);
                    if (activityB instanceof MenuMiniActivity) {
                        activityB.finish();
                    }
                }
                break;
            }
            default:
                break;
        }
        return true;
    }
}
