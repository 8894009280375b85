/*
 * Handles clicks on MyGroupAdapter rows in two ways, set by the constructor used: the
 * three-argument form gives kind 0 for a row tap, and the two-argument form gives kind 1 for the
 * pencil icon. Both reach the hosting MyGroupListActivity through the adapter's MyGroupListHolder
 * fields and look up the channel at the captured position in activity.channelList. A row tap
 * records the selection on the activity and lets two toast checks and an auth notice stop it
 * before sending the group request. A pencil tap opens an edit screen with the channel, its
 * position, a sort label and its wait-channel status.
 */
package app.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.display.GroupToastHelper;
import app.res.StringResourceIds;
import app.util.HamUtils2;

import com.zenlelio.ham.activity.DispatchClickListener;
import com.zenlelio.ham.activity.MyGroupEditActivity;
import com.zenlelio.ham.activity.MyGroupEditMiniActivity;
import com.zenlelio.ham.activity.MyGroupListActivity;
import com.zenlelio.ham.activity.MyGroupListHolder;
import com.zenlelio.ham.bean.ChannelPickInfoV6Bean;
import com.zenlelio.ham.bean.ChannelV6Bean;
import com.zenlelio.ham.bean.ModePickInfoV6Bean;
import app.res.ViewIds;

public final class GroupClickListener implements View.OnClickListener {
    public final int kind;
    public final MyGroupAdapter owner;
    public final int position;

    /**
     * The id argument is accepted but not stored. position is fixed at bind time, so it can point
     * at a different element if channelList changes before the click.
     */
    public GroupClickListener(MyGroupAdapter owner, int position, long id) {
        this.kind = 0;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                MyGroupListHolder holder = owner.itemClickListener;
                MyGroupListActivity activity = holder.activity;
                ChannelV6Bean channel = (ChannelV6Bean) activity.channelList.get(position);
                // selectedChannel and pendingGroupId are written before the null and empty checks,
                // so even a channel with no group number replaces the previous selection.
                activity.selectedChannel = channel;
                if (channel != null) {
                    String groupNumber = channel.getGroupNumber();
                    activity.pendingGroupId = groupNumber;
                    if (TextUtils.isEmpty(groupNumber)) {
                        return;
                    }
                    String str_a_band = activity.getString(StringResourceIds.str_a_band);
                    String str_b_band = activity.getString(StringResourceIds.str_b_band);
                    String str_group_mode = activity.getString(StringResourceIds.str_group_mode);
                    String str_my_group_mode = activity.getString(StringResourceIds.str_my_group_mode);
                    String str_chain_link_mode = activity.getString(StringResourceIds.str_chain_link_mode);
                    String str_group_has_been_busy = activity.getString(StringResourceIds.str_this_group_number_has_been_waited);
                    // The helper receives both bands' mode picks, frequencies, channels and links.
                    // showGroupToast is given the band A label and showOtherGroupToast the band B
                    // label.
                    GroupToastHelper groupToastHelper = new GroupToastHelper();
                    groupToastHelper.context = activity;
                    groupToastHelper.pickInfo = activity.firstModePick;
                    groupToastHelper.otherPickInfo = activity.secondModePick;
                    groupToastHelper.frequency = activity.firstFrequency;
                    groupToastHelper.otherFrequency = activity.secondFrequency;
                    groupToastHelper.channel = activity.pendingChannel;
                    groupToastHelper.otherChannel = activity.firstChannel;
                    groupToastHelper.link = activity.firstLink;
                    groupToastHelper.otherLink = activity.secondLink;

                    // The || short-circuits, so the band B check runs only when the band A check
                    // returns false, and either one returning true ends the click without a
                    // request.
                    if (groupToastHelper.showGroupToast(activity.pendingGroupId, str_a_band, str_group_mode, str_my_group_mode, str_chain_link_mode, str_group_has_been_busy) ||
                            groupToastHelper.showOtherGroupToast(activity.pendingGroupId, str_b_band, str_group_mode, str_my_group_mode, str_chain_link_mode, str_group_has_been_busy)) {
                        return;
                    }
                    String groupAlias = activity.selectedChannel.getGroupNumber();
                    // A fresh StateHolder is stored on the activity on every tap. If
                    // showAuthNotice returns true the click stops here, and the
                    // DispatchClickListener holding the activity and groupAlias is handed to it.
                    activity.loadTask = new com.bumptech.glide.load.engine.StateHolder(13, false);
                    DispatchClickListener listener = new DispatchClickListener(1, activity, groupAlias);
                    if (activity.loadTask.showAuthNotice(activity, activity.groupId, activity.lastGroupId, activity.pendingGroupId, listener)) {
                        return;
                    }
                    activity.sendGroupRequest(activity.pendingGroupId, groupAlias);
                }
                return;
            }
            default:
                MyGroupListHolder holder2 = owner.pencilClickListener;
                // getClass() throws NullPointerException here if pencilClickListener was cleared
                // after the row was bound.
                holder2.getClass();

                // The id and position are logged under the ham_MyGroupList tag before the id
                // check, so a tap on any view is logged.
                int id = view.getId();
                StringBuilder builder = androidx.appcompat.app.LogText.numberBuilder(id, "id=", ",position=");
                androidx.appcompat.app.LogText.appendIntAndLog(builder, "ham_MyGroupList", position);

                // Only the modify icon goes further; MyGroupAdapter attaches this kind of listener
                // to modifyImage.
                if (id == ViewIds.item_my_group_image_view_modify) {
                    MyGroupListActivity activity = holder2.activity;
                    ChannelV6Bean channel = (ChannelV6Bean) activity.channelList.get(position);

                    if (channel != null) {
                        Intent intent;
                        // HamUtils2.isSpecialDevice() chooses the mini edit screen over the full
                        // one.
                        if (HamUtils2.isSpecialDevice()) {
                            intent = new Intent(activity, MyGroupEditMiniActivity.class);
                        } else {
                            intent = new Intent(activity, MyGroupEditActivity.class);
                        }

                        // A channel is a band's wait channel when that band's mode pick has
                        // current mode 1 and its channel pick holds this channel's id. Example:
                        // the first band in mode 1 with channelIdPicked equal to this id gives
                        // wait position 0; if only the second band matches, the position is 1.
                        boolean isCurrentModePickWait = false;
                        boolean isCurrentChannelPickedWait = false;
                        boolean isWaitChannel = false;

                        ModePickInfoV6Bean firstModePick = activity.firstModePick;
                        if (firstModePick != null) {
                            if (firstModePick.getCurrentMode() == 1) {
                                isCurrentModePickWait = true;
                            }
                            ChannelPickInfoV6Bean firstChannelPick = activity.firstChannelPick;
                            if (firstChannelPick != null && firstChannelPick.getChannelIdPicked() == channel.getId()) {
                                isCurrentChannelPickedWait = true;
                            }
                            if (isCurrentModePickWait && isCurrentChannelPickedWait) {
                                isWaitChannel = true;
                                intent.putExtra("extra_key_channel_position_modified_of_wait", 0);
                            }
                        }

                        ModePickInfoV6Bean secondModePick = activity.secondModePick;
                        if (secondModePick != null) {
                            // Both flags are reset so the second band is judged only on its own
                            // picks.
                            isCurrentModePickWait = false;
                            if (secondModePick.getCurrentMode() == 1) {
                                isCurrentModePickWait = true;
                            }
                            ChannelPickInfoV6Bean secondChannelPick = activity.secondChannelPick;
                            isCurrentChannelPickedWait = false;
                            if (secondChannelPick != null && secondChannelPick.getChannelIdPicked() == channel.getId()) {
                                isCurrentChannelPickedWait = true;
                            }
                            // the first band's wait position takes precedence
                            if (!isWaitChannel && isCurrentModePickWait && isCurrentChannelPickedWait) {
                                isWaitChannel = true;
                                intent.putExtra("extra_key_channel_position_modified_of_wait", 1);
                            }
                        }

                        // This is false when neither band matched, and in that case no
                        // wait-position extra is sent.
                        intent.putExtra("extra_key_is_modify_wait_channel", isWaitChannel);
                        intent.putExtra("extra_key_channel_modified", channel);
                        intent.putExtra("extra_key_channel_position_modified_in_channel_list", position);
                        // The sort label uses the 1-based index with a prefix chosen by range:
                        // index 5 takes "G00", index 42 takes "G0", and index 120 takes "G", each
                        // passed to joinInt with the index.
                        int index = position + 1;

                        String value;
                        if (index <= 9) {
                            value = androidx.appcompat.app.LogText.joinInt(index, "G00");
                        } else if (index <= 99) {
                            value = androidx.appcompat.app.LogText.joinInt(index, "G0");
                        } else {
                            value = androidx.appcompat.app.LogText.joinInt(index, "G");
                        }

                        intent.putExtra("extra_key_channel_sort_number_string", value);
                        activity.startActivity(intent);
                    }
                }

                return;
        }
    }

    /**
     * Builds the kind-1 listener that MyGroupAdapter attaches to the pencil icon.
     */
    public GroupClickListener(MyGroupAdapter owner, int position) {
        this.kind = 1;
        this.owner = owner;
        this.position = position;
    }
}
