/*
 * Applies the answer to a join that GroupNumberInput.join starts for a typed group number. Failure
 * codes unregister the join request and close the input's dialog, and codes 12 and 14 also show a
 * toast when input.activity is set. Success stores the group as a channel for the given side,
 * makes a newly inserted row that side's pick, sets the side's mode to 1 and reports the channel
 * to ChannelChangeListenersHolder. Every message first clears input.joining, so that flag no
 * longer makes isDialogShowing return true.
 */
package app.login;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import app.data2.IdsCallbackRegistryHolder;
import app.data2.ChannelChangeListenersHolder;
import app.res.StringResourceIds;

import com.bumptech.glide.PickStore;
import com.bumptech.glide.StageSession;
import com.zenlelio.ham.activity.MainV2Activity;
import com.zenlelio.ham.bean.ChannelPickInfoV6Bean;
import com.zenlelio.ham.bean.ChannelV6Bean;
import com.zenlelio.ham.bean.ModePickInfoV6Bean;

public final class GroupJoinCallback implements Handler.Callback {

    public final GroupNumberInput input;
    public final MainV2Activity activity;
    public final String account;
    public final int channelType;
    public final String groupNumber;
    public final String localGroupName;
    public final GroupJoinHelper request;

    public GroupJoinCallback(GroupNumberInput input, MainV2Activity activity, String account,
                             int channelType, String groupNumber, String localGroupName,
                             GroupJoinHelper request) {
        this.input = input;
        this.activity = activity;
        this.account = account;
        this.channelType = channelType;
        this.groupNumber = groupNumber;
        this.localGroupName = localGroupName;
        this.request = request;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // The activity serves as the Context for strings and for the stores, while toasts use
        // input.activity, which may be null and then suppresses them.
        Context context = activity;
        // The join's answer (12 time-out, 14 failed, 15 joined, 13 after it) ends the dial, so the
        // keys reach the main page again (isDialogShowing).
        input.joining = false;
        switch (msg.what) {
            case 12: {
                IdsCallbackRegistryHolder.holder.removeCallback(request);
                if (input.dialog != null) {
                    input.dialog.dismiss();
                }
                String text = context.getString(StringResourceIds.str_join_group_time_out);
                if (input.activity != null) {
                    Toast.makeText(input.activity, text, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 13: {
                IdsCallbackRegistryHolder.holder.removeCallback(request);
                if (input.dialog != null) {
                    input.dialog.dismiss();
                }
                break;
            }
            case 14: {
                IdsCallbackRegistryHolder.holder.removeCallback(request);
                if (input.dialog != null) {
                    input.dialog.dismiss();
                }
                String text = context.getString(StringResourceIds.str_join_group_failed);
                if (input.activity != null) {
                    Toast.makeText(input.activity, text, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 15: {
                // An empty group number or account leaves the stores and the pick untouched, and
                // no listener is told.
                if (TextUtils.isEmpty(groupNumber)) {
                    break;
                }
                if (TextUtils.isEmpty(account)) {
                    break;
                }
                // Fills the cached pick only for the side being joined, and only when it is still
                // null. For example, side 1 with pickB null queries PickStore for side 1 whatever
                // pickA holds.
                if (input.pickA == null && channelType == 0) {
                    input.pickA = PickStore.queryChannelPick(context, account, 0);
                } else if (input.pickB == null && channelType == 1) {
                    input.pickB = PickStore.queryChannelPick(context, account, 1);
                }
                // The group number is used as both number and group name. The id is the side's
                // picked id, or -1 when no pick is known, and that id decides update versus insert
                // below.
                ChannelV6Bean channel = new ChannelV6Bean();
                int channelIdPicked;
                if (channelType == 0 && input.pickA != null) {
                    channelIdPicked = input.pickA.getChannelIdPicked();
                } else if (channelType == 1 && input.pickB != null) {
                    channelIdPicked = input.pickB.getChannelIdPicked();
                } else {
                    channelIdPicked = -1;
                }
                channel.setId(channelIdPicked);
                channel.setGroupNumber(groupNumber);
                channel.setGroupName(groupNumber);
                channel.setIp(PickStore.getPickedIp());
                channel.setAccount(account);
                channel.setLocalGroupName(localGroupName);
                // A row already stored under the picked id goes to StageSession.updateChannel. Otherwise the channel is
                // added and its new id becomes the pick for this side.
                if (StageSession.queryChannel(context, account, channelIdPicked) != null) {
                    StageSession.updateChannel(context, channel);
                } else {
                    // 本地没有该信道时新增，并记录为当前选中的信道
                    StageSession.insertChannel(context, channel);
                    PickStore.getPickedIp();
                    // Reads back the row just inserted by account, number, name and local name to
                    // learn the id the store gave it. The pick record is fetched fresh from
                    // PickStore, not from input's cache, and is updated only if both it and the
                    // row are found.
                    ChannelV6Bean saved = StageSession.findChannel(context, account, groupNumber, groupNumber, localGroupName);
                    ChannelPickInfoV6Bean pickInfo = PickStore.queryChannelPick(context, account, channelType);
                    if (saved != null && pickInfo != null) {
                        pickInfo.setChannelIdPicked(saved.getId());
                        PickStore.updateChannelPick(context, pickInfo);
                    }
                }
                // Mode 1 is the value for which GroupSelector.selectGroup steps through the local
                // channel list, so after a join this side moves to that mode.
                ModePickInfoV6Bean modePick = PickStore.queryModePick(context, account, channelType);
                if (modePick != null) {
                    modePick.setCurrentMode(1);
                    PickStore.updateModePick(context, modePick);
                }
                // Listeners get the channel built above. After an insert its id is still the
                // earlier pick or -1, since only the pick record receives the new row's id.
                ChannelChangeListenersHolder.pool.onChannelChangeSuccess(channelType, channel, true);
                break;
            }
            default:
                break;
        }
        return true;
    }
}
