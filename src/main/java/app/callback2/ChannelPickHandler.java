/*
 * Handles the main-thread join result for a stage in channel mode and decides what happens to the
 * saved channel pick. Code 15 shows the channel on the stage at position. Codes 12, 13 and 14
 * unregister the GroupJoinHelper and close the loading dialog. On code 14 with reason 43, it
 * schedules a ChannelStartTask that creates the group and joins again through
 * ChannelCreateHandler. Any other reason rewrites the stored pick so that the stage selects no
 * channel.
 */
package app.callback2;

import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;

import app.data2.IdsCallbackRegistryHolder;
import app.login.GroupJoinHelper;
import app.util.CommonUtils;

import com.renronor.idtma.jni.aidl.Member;
import com.zenlelio.ham.bean.ChannelPickInfoV6Bean;
import com.zenlelio.ham.bean.ChannelV6Bean;
import com.zenlelio.ham.fragment.GroupFragment3;

/**
 * 信道模式下加入群组的回调
 */
public final class ChannelPickHandler implements Handler.Callback {

    /**
     * Stage position. It is stored in the rewritten pick and also chooses the retry delay.
     */
    public final int position;
    public final ChannelV6Bean channel;
    public final GroupJoinHelper callback;
    public final FragmentActivity activity;
    public final String account;
    public final String groupName;
    public final ChannelPickInfoV6Bean pickInfo;
    public final Member.MemberBean member;
    public final GroupFragment3 fragment;

    public ChannelPickHandler(GroupFragment3 fragment,
                              int position,
                              ChannelV6Bean channel,
                              GroupJoinHelper callback,
                              FragmentActivity activity,
                              String account,
                              String groupName,
                              ChannelPickInfoV6Bean pickInfo,
                              Member.MemberBean member) {
        this.fragment = fragment;
        this.position = position;
        this.channel = channel;
        this.callback = callback;
        this.activity = activity;
        this.account = account;
        this.groupName = groupName;
        this.pickInfo = pickInfo;
        this.member = member;
    }

    /**
     * Every case except 15 removes callback from IdsCallbackRegistryHolder.holder. Unlisted codes are consumed
     * without dismissing the loading dialog.
     */
    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 13:
                IdsCallbackRegistryHolder.holder.removeCallback(callback);
                fragment.dismissLoadingDialog();
                break;
            case 14: {
                IdsCallbackRegistryHolder.holder.removeCallback(callback);
                // arg2 carries the failure reason; only 43 leads to the create-and-join retry.
                int failReason = message.arg2;
                if (failReason == 43) {
                    // 延时后重新创建并加入群组
                    ChannelStartTask task = new ChannelStartTask(this);
                    // Position 0 retries at once and any other position waits 1700 ms. For
                    // example, position 1 runs the task 1.7 s later on mainHandler.
                    long delay = position == 0 ? 0L : 1700L;
                    fragment.mainHandler.postDelayed(task, delay);
                } else {
                    ChannelPickInfoV6Bean newChannelPickInfoV6Bean = new ChannelPickInfoV6Bean();
                    newChannelPickInfoV6Bean.setAccount(account);
                    newChannelPickInfoV6Bean.setPosition(position);
                    newChannelPickInfoV6Bean.setIp(com.bumptech.glide.PickStore.getPickedIp());
                    ChannelPickInfoV6Bean tChannelPickInfo = pickInfo;
                    // Keeps the old-channel id from the current pick, or -1 when no pick was
                    // supplied, so that field survives the reset.
                    int oldChannelIdPicked = tChannelPickInfo != null ? tChannelPickInfo.getOldChannelIdPicked() : -1;
                    newChannelPickInfoV6Bean.setOldChannelIdPicked(oldChannelIdPicked);
                    // -1 is written as the picked channel id, which the log below describes as
                    // selecting no channel at all.
                    int originalFrequencyIdPicked = -1;
                    newChannelPickInfoV6Bean.setChannelIdPicked(originalFrequencyIdPicked);
                    com.bumptech.glide.PickStore.updateChannelPick(
                            activity,
                            newChannelPickInfoV6Bean
                    );
                    CommonUtils.logWarning(
                            "ham_ChannelPickNothingHelp",
                            "updateChannelPickNothing, 舞台位置==" +
                                    position + ",信道模式,更新成不选中任何信道（变成空信道）"
                    );
                }
                // The dialog is closed on both sub-paths, including the retry. Its
                // ChannelCreateHandler shows the dialog again when creation reports code 0.
                fragment.dismissLoadingDialog();
                break;
            }
            case 12:
                CommonUtils.logError(
                        "ham_ft_group3",
                        "enterGroupChannelMode," +
                                "进入群组"
                                + groupName +
                                ",超时"
                );
                IdsCallbackRegistryHolder.holder.removeCallback(callback);
                fragment.dismissLoadingDialog();
                break;

            case 15:
                // On success only the stage UI is updated, for this position and channel, before
                // the dialog closes.
                fragment.modeUiChannel.showChannelForSide(position, channel);
                fragment.dismissLoadingDialog();
                break;
        }

        return true;
    }

}
