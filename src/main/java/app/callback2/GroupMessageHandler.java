/*
 * Handles replies to a join request for a link group from the group screen. On code 15 it detaches
 * the join helper, shows link mode for the stored slot with the stored activity, pick info, link
 * bean and name, and then closes the loading dialog. Codes 12 to 14 only detach the helper and
 * close the dialog. Replies are not filtered by request id, and unlisted codes are ignored but
 * still reported as handled.
 */
package app.callback2;

import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;

import app.data2.IdsCallbackRegistryHolder;
import app.login.GroupJoinHelper;
import com.zenlelio.ham.bean.LinkV7Bean;
import com.zenlelio.ham.bean.ModePickInfoV6Bean;
import com.zenlelio.ham.fragment.GroupFragment3;

public final class GroupMessageHandler implements Handler.Callback {
    public final GroupFragment3 fragment;
    public final GroupJoinHelper dialog;
    public final FragmentActivity activity;
    public final int pickIndex;
    public final ModePickInfoV6Bean pickInfo;
    public final LinkV7Bean bean;
    public final String name;

    public GroupMessageHandler(GroupFragment3 fragment, GroupJoinHelper dialog, FragmentActivity activity, int pickIndex, ModePickInfoV6Bean pickInfo, LinkV7Bean bean, String name) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.activity = activity;
        this.pickIndex = pickIndex;
        this.pickInfo = pickInfo;
        this.bean = bean;
        this.name = name;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 15:
                IdsCallbackRegistryHolder.holder.removeCallback(dialog);
                fragment.showLinkMode(activity, pickIndex, pickInfo, bean, name);
                // The dialog is closed only after showLinkMode returns, so it stays up while the
                // mode is being set.
                fragment.dismissLoadingDialog();
                break;
            case 12:
            // Codes 12, 13 and 14 fall through to one shared cleanup.
            case 13:
            case 14:
                IdsCallbackRegistryHolder.holder.removeCallback(dialog);
                fragment.dismissLoadingDialog();
                break;
        }
        return true;
    }
}
