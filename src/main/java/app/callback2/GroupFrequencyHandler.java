/*
 * Follows a group-creation request made when switching a stage slot from channel to frequency.
 * Unlike the channel-side handler, replies are not filtered by a request id, so every message this
 * callback receives is acted on. Each final outcome clears the fragment's creatingGroupB flag
 * first. On success (2 or 4) it then enters the frequency group with the stored arguments. On
 * failure (1, 3) or timeout (8) it closes the loading dialog.
 */
package app.callback2;

import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;

import app.data2.IdsCallbackRegistryHolder;
import app.login.GroupBuilder;
import app.util.CommonUtils;
import com.zenlelio.ham.bean.FrequencyV6Bean;
import com.zenlelio.ham.bean.ModePickInfoV6Bean;
import com.zenlelio.ham.fragment.GroupFragment3;

public final class GroupFrequencyHandler implements Handler.Callback {
    public final GroupFragment3 fragment;
    public final GroupBuilder callback;
    public final String name;
    public final FragmentActivity activity;
    public final int index;
    public final String label;
    public final ModePickInfoV6Bean pickInfo;
    public final FrequencyV6Bean frequency;

    public GroupFrequencyHandler(GroupFragment3 fragment, GroupBuilder callback, String name, FragmentActivity activity,
                                 int index, String label, ModePickInfoV6Bean pickInfo, FrequencyV6Bean frequency) {
        this.fragment = fragment;
        this.callback = callback;
        this.name = name;
        this.activity = activity;
        this.index = index;
        this.label = label;
        this.pickInfo = pickInfo;
        this.frequency = frequency;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 0 -> {
                // Code 0 leaves creatingGroupB and the builder registration as they were.
                fragment.showLoadingDialog();
            }
            case 1, 3 -> {
                fragment.creatingGroupB = false;
                fragment.dismissLoadingDialog();
                IdsCallbackRegistryHolder.holder.removeCallback(callback);
            }
            case 2, 4 -> {
                fragment.creatingGroupB = false;
                IdsCallbackRegistryHolder.holder.removeCallback(callback);
                // The loading dialog is not closed on the success path. Only the failure and
                // timeout paths close it.
                fragment.enterFrequencyGroupFromChannel(activity, index, label, name, pickInfo, frequency);
            }
            case 8 -> {
                fragment.creatingGroupB = false;
                fragment.dismissLoadingDialog();
                IdsCallbackRegistryHolder.holder.removeCallback(callback);
                // The timeout log names the group by the stored name.
                CommonUtils.logError("ham_ft_group3", "信道 切换到 频率,创建群组" + name + "超时!");
            }
        }
        return true;
    }
}
