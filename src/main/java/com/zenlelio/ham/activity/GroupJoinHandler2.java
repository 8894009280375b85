/*
 * Handles the replies to a group-join request made from the group edit activity, with msg.what
 * choosing the action. Codes 12 and 14 unregister the request, hide the loading state and show a
 * time-out or failure toast. Code 13 unregisters the request and, at most once, sends a
 * remove-user request for the activity's original group, then finishes the activity. Code 15 saves
 * the joined group as a channel row through StageSession, updates the related pick and mode
 * records in PickStore, and tells channel-change listeners. Every message, known or not, is
 * reported as handled by returning true.
 */
package com.zenlelio.ham.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zenlelio.ham.bean.ChannelPickInfoV6Bean;
import com.zenlelio.ham.bean.ChannelV6Bean;
import com.zenlelio.ham.bean.ModePickInfoV6Bean;

import app.data2.IdsCallbackRegistryHolder;
import app.data2.ChannelChangeListenersHolder;
import app.res.StringResourceIds;
import util.HamUtils;
import app.login.GroupExitHelper;
import app.login.GroupJoinHelper;

public final class GroupJoinHandler2 implements Handler.Callback {

    public final MyGroupEditMiniV2Activity activity;
    public final String groupNumber;
    public final String localGroupName;
    /**
     * Helper registered with IdsCallbackRegistryHolder for this join; codes 12, 13 and 14 remove
     * it so it gets no further events.
     */
    public final GroupJoinHelper request;

    public GroupJoinHandler2(MyGroupEditMiniV2Activity activity, String groupNumber, String localGroupName, GroupJoinHelper request) {
        this.activity = activity;
        this.groupNumber = groupNumber;
        this.localGroupName = localGroupName;
        this.request = request;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 12:
                // Unregister first, so no later event reaches this request after the time-out
                // toast has been shown.
                IdsCallbackRegistryHolder.holder.removeCallback(request);
                activity.cancelLoading();
                HamUtils.showCustomToast(activity,activity.getString(StringResourceIds.str_join_group_time_out),0);
                break;
            case 13: {
                IdsCallbackRegistryHolder.holder.removeCallback(request);
                activity.cancelLoading();
                String account = activity.account;
                String targetNumber = activity.originalGroupNumber;
                // 只发起一次后续请求
                if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(targetNumber) && !activity.hasPendingChange) {
                    activity.hasPendingChange = true;
                    GroupExitHelper adHocRequest = new GroupExitHelper();
                    adHocRequest.bindActivity(activity);
                    adHocRequest.removedUserId = account;
                    adHocRequest.groupId = targetNumber;
                    // Replies to the exit helper are dispatched with code 10 through a handler on
                    // the main looper, so the activity is touched only on the UI thread.
                    ActivityMessageDispatcher callback = new ActivityMessageDispatcher(10, activity, adHocRequest);
                    adHocRequest.handler = new Handler(Looper.getMainLooper(), callback);
                    // The helper is registered before removeUser is called, so a reply that comes
                    // back quickly still finds it in the registry.
                    IdsCallbackRegistryHolder.holder.addCallback(adHocRequest);
                    adHocRequest.removeUser(21, targetNumber, account);
                }
                // The activity finishes whether or not the remove-user request was sent.
                activity.finish();
                break;
            }
            case 14:
                IdsCallbackRegistryHolder.holder.removeCallback(request);
                activity.cancelLoading();
                HamUtils.showCustomToast(activity,activity.getString(StringResourceIds.str_join_group_failed),0);
                break;
            case 15:
                String account = activity.account;
                String groupNumber = this.groupNumber;
                // Without a group number or account, nothing is saved and no listener is told.
                if (TextUtils.isEmpty(groupNumber) || TextUtils.isEmpty(account) ) {
                    return true;
                }

                int pickedChannel = activity.channelPositionOfWait;
                ChannelV6Bean channelV6Bean = new ChannelV6Bean();
                // With no channel being edited, the id is -1; for example, a null activity.channel
                // gives a bean with id -1.
                int id = (activity.channel != null) ? activity.channel.getId() : -1;
                channelV6Bean.setId(id);
                channelV6Bean.setGroupNumber(groupNumber);
                // The group name is filled with the group number, and the display name goes
                // separately into localGroupName.
                channelV6Bean.setGroupName(groupNumber);
                String ip = com.bumptech.glide.PickStore.getPickedIp();
                channelV6Bean.setIp(ip);
                channelV6Bean.setAccount(account);
                channelV6Bean.setLocalGroupName(localGroupName);

                // 数据库保存航道数据
                if (com.bumptech.glide.StageSession.queryChannel(activity,account,id) != null){
                    com.bumptech.glide.StageSession.updateChannel(activity,channelV6Bean);
                }else {
                    com.bumptech.glide.StageSession.insertChannel(activity,channelV6Bean);
                    com.bumptech.glide.PickStore.getPickedIp();
                    ChannelV6Bean channelV6 = com.bumptech.glide.StageSession.findChannel(activity,account,groupNumber,groupNumber,localGroupName);
                    ChannelPickInfoV6Bean channelPickInfoV6 = com.bumptech.glide.PickStore.queryChannelPick(activity,account,pickedChannel);
                    // If either lookup returns null, the pick record is left unchanged.
                    if(channelV6 != null && channelPickInfoV6 != null){
                        channelPickInfoV6.setChannelIdPicked(channelV6.getId());
                        com.bumptech.glide.PickStore.updateChannelPick(activity,channelPickInfoV6);
                    }
                }
                // 数据库保存航道语音模式数据
                ModePickInfoV6Bean modePickInfo  = com.bumptech.glide.PickStore.queryModePick(activity,account,pickedChannel);
                if (modePickInfo != null){
                    // The mode for the waited position is set to 1 only when a mode pick record
                    // already exists.
                    modePickInfo.setCurrentMode(1);
                    com.bumptech.glide.PickStore.updateModePick(activity,modePickInfo);
                }

                // 更新选择航道数据
                if (activity.isModifyWaitChannel) {
                    // The final flag is true for the waited channel and false for the
                    // favourite-list entry below.
                    ChannelChangeListenersHolder.pool.onChannelChangeSuccess(activity.channelPositionOfWait, channelV6Bean, true);
                }
                // 如果选中之前收藏的航道，则需要更新对应收藏航道的数据
                int channelPositionInList = activity.channelPositionInList;
                // -1 means the channel was not chosen from the favourites list, so no second
                // notification is sent.
                if (channelPositionInList != -1) {
                    ChannelChangeListenersHolder.pool.onChannelChangeSuccess(channelPositionInList, channelV6Bean, false);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
