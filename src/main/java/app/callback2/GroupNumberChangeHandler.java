/*
 * Handles the reply to a group-number change that arrives as a Message whose arg1 is 115. On codes
 * 12 to 14 it unregisters the join task and dismisses the loading dialog. On code 15 it
 * unregisters the task and moves the bean's current group number into its old-number slot. It then
 * stores the requested number, saves the bean and ends wait mode.
 */
package app.callback2;

import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;

import app.data2.IdsCallbackRegistryHolder;
import app.login.GroupJoinHelper;

import com.zenlelio.ham.bean.FrequencyV6Bean;
import com.zenlelio.ham.fragment.GroupFragment3;

public final class GroupNumberChangeHandler implements Handler.Callback {
    public final GroupFragment3 fragment;
    public final GroupJoinHelper task;
    public final FrequencyV6Bean bean;
    /**
     * The number requested by this change, applied to the bean only when code 15 arrives.
     */
    public final String groupNumber;
    public final FragmentActivity activity;

    public GroupNumberChangeHandler(GroupFragment3 fragment,
                                    GroupJoinHelper task,
                                    FrequencyV6Bean bean,
                                    String groupNumber,
                                    FragmentActivity activity
                                    ) {
        this.fragment =fragment;
        this.task = task;
        this.bean = bean;
        this.groupNumber = groupNumber;
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        int fromHere = msg.arg1;
        // Replies tagged with another arg1 are ignored but still count as handled.
        if (fromHere != 115) {
            return true;
        }
        int what = msg.what;
        GroupJoinHelper task = this.task;
        GroupFragment3 fragment = this.fragment;
        switch (what) {
            case 12:
            case 13:
            case 14:
                IdsCallbackRegistryHolder.holder.removeCallback(task);
                fragment.dismissLoadingDialog();
                break;
            case 15:
                IdsCallbackRegistryHolder.holder.removeCallback(task);
                FrequencyV6Bean bean = this.bean;
                // This must run before setGroupNumber, or the previous number is lost. For
                // example, a bean at "100" changed to "200" ends with old "100" and current "200".
                bean.setOldGroupNumber(bean.getGroupNumber());
                bean.setGroupNumber(groupNumber);
                kotlin.collections.FrequencyStore.updateFrequency(activity, bean);
                fragment.exitWaitMode();
                break;
            default:
                break;
        }
        return true;
    }
}
