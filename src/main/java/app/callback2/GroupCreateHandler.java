/*
 * Follows a group-creation request made when switching a stage slot from frequency to channel, and
 * keeps every argument the next step needs. Replies are filtered by comparing arg1 with the stored
 * request id. Code 0 shows the loading dialog, and codes 1 and 3 close it and detach the group
 * builder. Codes 2 and 4 detach the builder and enter the channel group with the stored arguments.
 * Code 8 closes the dialog, detaches the builder and logs a timeout.
 */
package app.callback2;

import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;

import app.data2.IdsCallbackRegistryHolder;
import app.login.GroupBuilder;
import app.util.CommonUtils;
import com.renronor.idtma.jni.aidl.Member;
import com.zenlelio.ham.bean.ChannelV6Bean;
import com.zenlelio.ham.bean.ModePickInfoV6Bean;
import com.zenlelio.ham.fragment.GroupFragment3;

public final class GroupCreateHandler implements Handler.Callback {
    public final GroupFragment3 fragment;
    public final int requestId;
    public final GroupBuilder callback;
    public final String name;
    public final FragmentActivity activity;
    public final int index;
    public final String label;
    public final ModePickInfoV6Bean pickInfo;
    public final ChannelV6Bean channel;
    /**
     * The member is only passed on unchanged to enterChannelGroupFromFrequency.
     */
    public final Member.MemberBean member;

    public GroupCreateHandler(GroupFragment3 fragment, int requestId, GroupBuilder callback, String name, FragmentActivity activity,
                              int index, String label, ModePickInfoV6Bean pickInfo, ChannelV6Bean channel, Member.MemberBean member) {
        this.fragment = fragment;
        this.requestId = requestId;
        this.callback = callback;
        this.name = name;
        this.activity = activity;
        this.index = index;
        this.label = label;
        this.pickInfo = pickInfo;
        this.channel = channel;
        this.member = member;
    }

    @Override
    public boolean handleMessage(Message message) {
        // A mismatched arg1 returns true without doing anything, so this handler does not react to
        // replies meant for other requests.
        if (message.arg1 != requestId) {
            return true;
        }

        switch (message.what) {
            case 0 -> {
                // Code 0 only shows the dialog and leaves the builder registered.
                fragment.showLoadingDialog();
            }
            case 1, 3 -> {
                fragment.dismissLoadingDialog();
                IdsCallbackRegistryHolder.holder.removeCallback(callback);
            }
            // For 2 and 4, the channel group is joined. The loading dialog is left for
            // enterChannelGroupFromFrequency's flow.
            case 2, 4 -> {
                IdsCallbackRegistryHolder.holder.removeCallback(callback);
                fragment.enterChannelGroupFromFrequency(activity, index, label, name, pickInfo, channel, member);
            }
            case 8 -> {
                fragment.dismissLoadingDialog();
                IdsCallbackRegistryHolder.holder.removeCallback(callback);
                // The log names the group by the stored name. For example, a name of "A1" puts
                // "A1" into the timeout message.
                CommonUtils.logError("ham_ft_group3", "频率 切换到 信道,创建群组" + name + "超时!");
            }
        }
        return true;
    }
}
