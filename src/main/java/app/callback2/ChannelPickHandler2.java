/*
 * Handles the reply to a channel-pick request that arrives as a Message whose arg1 is 116. On
 * codes 12 to 14 it unregisters the join task and dismisses the fragment's loading dialog. On code
 * 15 it unregisters the task, rolls the bean's picked channel back to its old id, saves the bean
 * and ends the fragment's wait mode.
 */
package app.callback2;

import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;

import app.data2.IdsCallbackRegistryHolder;
import app.login.GroupJoinHelper;

import com.zenlelio.ham.bean.ChannelPickInfoV6Bean;
import com.zenlelio.ham.fragment.GroupFragment3;

public final class ChannelPickHandler2 implements Handler.Callback {
    public final GroupFragment3 fragment;
    public final GroupJoinHelper task;
    public final ChannelPickInfoV6Bean channelBean;
    public final FragmentActivity activity;

    public ChannelPickHandler2(GroupFragment3 fragment,
                               GroupJoinHelper task,
                               ChannelPickInfoV6Bean channelBean,
                               FragmentActivity activity) {
        this.fragment = fragment;
        this.task = task;
        this.channelBean = channelBean;
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        int fromHere = msg.arg1;
        // Messages with any other arg1 are ignored but still reported as handled, so they never
        // reach another handler.
        if (fromHere != 116) {
            return true;
        }
        int what = msg.what;
        GroupJoinHelper task = this.task;
        GroupFragment3 fragment = this.fragment;
        switch (what) {
            case 12:
            case 13:
            case 14:
                // The task is unregistered before the UI is touched, so the task gets no further
                // callbacks once the reply is consumed.
                IdsCallbackRegistryHolder.holder.removeCallback(task);
                fragment.dismissLoadingDialog();
                break;
            case 15:
                IdsCallbackRegistryHolder.holder.removeCallback(task);
                ChannelPickInfoV6Bean channelBean = this.channelBean;
                // The current pick is overwritten with the previous one before the bean is stored.
                channelBean.setChannelIdPicked(channelBean.getOldChannelIdPicked());
                com.bumptech.glide.PickStore.updateChannelPick(
                        activity,
                        channelBean
                );
                fragment.exitWaitMode();
                break;
            default:
                break;
        }
        return true;
    }
}
