/*
 * Handles the answers to a group join that GroupSelector starts after stepping to a channel in
 * channel mode. GroupSelector builds it with the picked channel, its side and the join request,
 * and the request's handler delivers messages here on the main looper. On success (15) the
 * channel's id becomes the side's pick and the side is redrawn; codes 12 to 14 unregister the
 * request instead. Every handled code dismisses the selector's wait dialog when one exists.
 */
package app.login;

import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;

import app.data2.IdsCallbackRegistryHolder;
import app.util.CommonUtils;

import com.bumptech.glide.PickStore;
import com.zenlelio.ham.bean.ChannelPickInfoV6Bean;
import com.zenlelio.ham.bean.ChannelV6Bean;

public final class ChannelPickCallback implements Handler.Callback {

    public final GroupSelector selector;
    public final ChannelPickInfoV6Bean pickInfo;
    public final ChannelV6Bean channel;
    public final FragmentActivity activity;
    public final int channelType;
    public final GroupJoinHelper request;

    public ChannelPickCallback(GroupSelector selector, ChannelPickInfoV6Bean pickInfo,
                               ChannelV6Bean channel, FragmentActivity activity,
                               int channelType, GroupJoinHelper request) {
        this.selector = selector;
        this.pickInfo = pickInfo;
        this.channel = channel;
        this.activity = activity;
        this.channelType = channelType;
        this.request = request;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Logs a time-out error, then removes the join request from IdsCallbackRegistryHolder,
            // undoing the addCallback made in GroupSelector.selectGroup.
            case 12: {
                CommonUtils.logError("ham_keyNobRotateHelpV2", "信道模式下，旋转物理信道旋钮（如N58A），进入 信道模式 对应的群组 超时!");
                if (selector.waitDialog != null) {
                    selector.waitDialog.dismiss();
                }
                IdsCallbackRegistryHolder.holder.removeCallback(request);
                break;
            }
            case 13:
            case 14: {
                if (selector.waitDialog != null) {
                    selector.waitDialog.dismiss();
                }
                IdsCallbackRegistryHolder.holder.removeCallback(request);
                break;
            }
            case 15: {
                // Without a channel the pick is set to -1. With one whose id is, say, 7, the
                // side's pick becomes 7 and is written through PickStore before the listener
                // redraws that side.
                if (pickInfo != null) {
                    int val = -1;
                    if (channel != null) {
                        val = channel.getId();
                    }
                    pickInfo.setChannelIdPicked(val);
                    PickStore.updateChannelPick(activity, pickInfo);
                }
                if (selector.listener != null) {
                    selector.listener.showChannelForSide(channelType, channel);
                }
                if (selector.waitDialog != null) {
                    selector.waitDialog.dismiss();
                }
                break;
            }
            default:
                break;
        }
        // Returning true marks every message as handled, including codes outside 12 to 15.
        return true;
    }
}
