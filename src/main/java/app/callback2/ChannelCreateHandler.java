/*
 * Handles the main-thread result messages of a channel-mode group creation started by
 * ChannelStartTask, which binds this callback to a main-looper Handler. Code 0 shows the loading
 * dialog. Codes 1 and 3 dismiss it and log a failure, and code 8 dismisses it and logs a timeout.
 * Codes 2 and 4 unregister the GroupBuilder and enter channel mode with the stored arguments.
 * Other codes are ignored, and every message is reported as handled.
 */
package app.callback2;

import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;

import app.data2.IdsCallbackRegistryHolder;
import app.login.GroupBuilder;
import app.util.CommonUtils;

import com.renronor.idtma.jni.aidl.Member;
import com.zenlelio.ham.bean.ChannelPickInfoV6Bean;
import com.zenlelio.ham.bean.ChannelV6Bean;
import com.zenlelio.ham.fragment.GroupFragment3;

/**
 * 信道模式下创建群组的回调
 */
public final class ChannelCreateHandler implements Handler.Callback {

    public final GroupFragment3 fragment;

    /**
     * The GroupBuilder whose creation result arrives here; it is the entry ChannelStartTask added
     * to IdsCallbackRegistryHolder.holder.
     */
    public final GroupBuilder callState;

    public final String groupName;
    public final FragmentActivity activity;
    public final String account;

    public final int position;
    public final ChannelPickInfoV6Bean pickInfo;

    public final ChannelV6Bean channel;

    public final Member.MemberBean member;

    /**
     * All arguments are kept as given and forwarded unchanged to enterGroupChannelMode on success.
     */
    public ChannelCreateHandler(GroupFragment3 fragment,
                                GroupBuilder callState,
                                String groupName,
                                FragmentActivity activity,
                                String account,
                                int position,
                                ChannelPickInfoV6Bean pickInfo,
                                ChannelV6Bean channel,
                                Member.MemberBean member) {

        this.fragment = fragment;
        this.callState = callState;
        this.groupName = groupName;
        this.activity = activity;
        this.account = account;
        this.position = position;
        this.pickInfo = pickInfo;
        this.channel = channel;
        this.member = member;
    }

    @Override
    public boolean handleMessage(Message message) {
        // 群组回调
        if (message.what == 0) {
            fragment.showLoadingDialog();
        } else if (message.what == 1 ||
                message.what == 3) {
            fragment.dismissLoadingDialog();
            CommonUtils.logError(
                    "ham_ft_group3",
                    androidx.appcompat.app.LogText.removeAndJoin(IdsCallbackRegistryHolder.holder, callState,
                            "信道模式下,创建群组", groupName, "失败!")
            );
        } else if (message.what == 2 ||
                message.what == 4) {
            // The builder is removed before channel mode is entered, so a successful creation
            // leaves no creation callback registered for this group.
            IdsCallbackRegistryHolder.holder.removeCallback(callState);
            fragment.enterGroupChannelMode(
                    activity,
                    account,
                    groupName,
                    position,
                    pickInfo,
                    channel,
                    member);
        } else if (message.what == 8) {
            fragment.dismissLoadingDialog();
            CommonUtils.logError(
                    "ham_ft_group3",
                    androidx.appcompat.app.LogText.removeAndJoin(IdsCallbackRegistryHolder.holder, callState,
                            "信道模式下,创建群组", groupName, "超时!")
            );
        }
        // Returning true marks the message as consumed, so the Handler's own handleMessage is not
        // called for any code.
        return true;
    }

}
