/*
 * Handles main-thread join results for a stage in link mode. Code 15 shows the link, with the
 * account, on the stage at position. Codes 12, 13 and 14 unregister the GroupJoinHelper and close
 * the loading dialog. When code 14 carries reason 43, the stored chain-link selection for this
 * position and group is cleared; unlike channel mode, there is no retry.
 */
package app.callback2;

import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;

import app.data2.IdsCallbackRegistryHolder;
import app.login.AppNavHelper;
import app.login.GroupJoinHelper;
import app.util.CommonUtils;

import com.zenlelio.ham.bean.LinkV7Bean;
import com.zenlelio.ham.fragment.GroupFragment3;

/**
 * 链接模式下加入群组的回调
 */
public final class LinkModeHandler implements Handler.Callback {

    public final int position;
    public final LinkV7Bean link;
    public final GroupJoinHelper callback;
    public final FragmentActivity activity;
    /**
     * groupName identifies the selection to clear on failure, while groupTitle is used only in the
     * timeout log.
     */
    public final String groupName;
    public final String groupTitle;
    public final String account;
    public final GroupFragment3 fragment;

    public LinkModeHandler(GroupFragment3 fragment,
                           int position,
                           LinkV7Bean link,
                           String account,
                           GroupJoinHelper callback,
                           FragmentActivity activity,
                           String groupName,
                           String groupTitle) {
        this.fragment = fragment;
        this.position = position;
        this.link = link;
        this.account = account;
        this.callback = callback;
        this.activity = activity;
        this.groupName = groupName;
        this.groupTitle = groupTitle;
    }

    /**
     * Every case except 15 removes callback from IdsCallbackRegistryHolder.holder. Unlisted codes are consumed
     * without dismissing the loading dialog.
     */
    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 15:
                fragment.modeUiLink.showLinkForSide(position, link, account);
                fragment.dismissLoadingDialog();
                break;
            case 14:
                IdsCallbackRegistryHolder.holder.removeCallback(callback);
                // arg2 holds the failure reason. Any reason other than 43 only closes the dialog
                // and leaves the selection in place.
                int failReason = message.arg2;
                if (failReason == 43) {
                    // The selection is cleared for this position and groupName, with the stored
                    // link passed along.
                    AppNavHelper.clearChainLinkSelection(
                            activity,
                            position,
                            groupName,
                            link
                    );
                }
                fragment.dismissLoadingDialog();
                break;
            case 13:
                IdsCallbackRegistryHolder.holder.removeCallback(callback);
                fragment.dismissLoadingDialog();
                break;
            case 12:
                // The timeout log names the group by groupTitle, not groupName.
                CommonUtils.logError(
                        "ham_ft_group3",
                        "enterGroupLinkMode," +
                                "进入群组"
                                + groupTitle +
                                ",超时"
                );
                IdsCallbackRegistryHolder.holder.removeCallback(callback);
                fragment.dismissLoadingDialog();
                break;
        }
        // Returning true marks every message as handled, including codes that have no case.
        return true;
    }

}
