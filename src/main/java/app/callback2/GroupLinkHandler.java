/*
 * Handles the outcome messages of a group join for the group fragment, acting only on messages
 * whose arg1 is 117. Codes 12, 13 and 14 each remove the join helper from the shared callback
 * registry and close the loading dialog. Code 15 removes the helper, points the stored link at the
 * new group number, saves it, and leaves wait mode. Every message, handled or not, returns true.
 */
package app.callback2;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.LinkV7Manager;
import app.data2.IdsCallbackRegistryHolder;
import app.login.GroupJoinHelper;
import com.zenlelio.ham.bean.LinkV7Bean;
import com.zenlelio.ham.fragment.GroupFragment3;

public final class GroupLinkHandler implements Handler.Callback {
    public final GroupFragment3 fragment;
    /**
     * The join helper that is removed from the shared callback registry as soon as any handled
     * outcome arrives.
     */
    public final GroupJoinHelper waitLoader;
    public final LinkV7Bean linkBean;
    public final String groupNumber;
    public final FragmentActivity activity;

    public GroupLinkHandler(
            GroupFragment3 fragment, GroupJoinHelper waitLoader, LinkV7Bean linkBean,
            String groupNumber, FragmentActivity activity) {
        this.fragment = fragment;
        this.waitLoader = waitLoader;
        this.linkBean = linkBean;
        this.groupNumber = groupNumber;
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // 只处理 arg1 为 117 的消息
        if (msg.arg1 != 117) {
            // Messages with another arg1 are still reported as handled, so they do not reach the
            // Handler's own handleMessage.
            return true;
        }
        switch (msg.what) {
            case 12:
                IdsCallbackRegistryHolder.holder.removeCallback(waitLoader);
                fragment.dismissLoadingDialog();
                break;
            case 13:
                IdsCallbackRegistryHolder.holder.removeCallback(waitLoader);
                fragment.dismissLoadingDialog();
                break;
            case 14:
                IdsCallbackRegistryHolder.holder.removeCallback(waitLoader);
                fragment.dismissLoadingDialog();
                break;
            case 15:
                IdsCallbackRegistryHolder.holder.removeCallback(waitLoader);
                if (linkBean != null) {
                    // The old and new group numbers are both set to groupNumber before the save.
                    // With a null bean nothing is saved, but wait mode is still left.
                    linkBean.setOld_group_number(groupNumber);
                    linkBean.setGroup_number(groupNumber);
                    LinkV7Manager.updateLink(activity, linkBean);
                }
                // Unlike codes 12 to 14, this path leaves wait mode and does not call
                // dismissLoadingDialog here.
                fragment.exitWaitMode();
                break;
        }
        return true;
    }
}
