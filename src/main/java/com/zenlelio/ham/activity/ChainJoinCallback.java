/*
 * Handles the reply codes of a group join started from ChainListActivity. Codes 12, 13 and 14 end
 * the join: each unregisters joinHelper from IdsCallbackRegistryHolder.holder and dismisses
 * loading. After that, 12 shows a timeout toast, 14 shows a failure toast when a chain link is
 * selected, and 13 sends a group exit for the account and finishes the activity. Code 15 reports
 * success to ChainLinkAddListenersHolder.pool. The activity fields selectedChainLink, account,
 * emptyString and pendingDelete are read here, and pendingDelete is also written.
 */
package com.zenlelio.ham.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.callback.IdsReceiverRegistry;
import app.data2.IdsCallbackRegistryHolder;
import app.data2.ChainLinkAddListenersHolder;
import app.login.GroupExitHelper;
import app.login.GroupJoinHelper;
import app.res.StringResourceIds;
import util.HamUtils;
import com.zenlelio.ham.bean.ChainLinkV6Bean;

public final class ChainJoinCallback implements Handler.Callback {
    public final ChainListActivity activity;
    public final GroupJoinHelper joinHelper;

    public ChainJoinCallback(ChainListActivity chainListActivity, GroupJoinHelper groupJoinHelper) {
        this.activity = chainListActivity;
        this.joinHelper = groupJoinHelper;
    }

    @Override
    public final boolean handleMessage(Message message) {
        GroupJoinHelper groupJoinHelper = this.joinHelper;
        ChainListActivity chainListActivity = this.activity;
        switch (message.what) {
            case 12:
                // Unregistering first stops joinHelper from getting further replies once the join
                // has ended.
                IdsCallbackRegistryHolder.holder.removeCallback(groupJoinHelper);
                int i = ChainListActivity.ZERO;
                chainListActivity.dismissLoading();
                HamUtils.showCustomToast(chainListActivity, chainListActivity.getString(StringResourceIds.str_join_group_time_out), 0);
                return true;
            case 13:
                IdsReceiverRegistry idsReceiverRegistry = IdsCallbackRegistryHolder.holder;
                idsReceiverRegistry.removeCallback(groupJoinHelper);
                int i2 = ChainListActivity.ZERO;
                chainListActivity.dismissLoading();
                // Without a selected link, code 13 does only the cleanup above and the activity
                // stays open.
                if (chainListActivity.selectedChainLink != null) {
                    String str = chainListActivity.account;
                    String str2 = chainListActivity.emptyString;
                    // pendingDelete is set before the exit request so a second code-13 message
                    // cannot start another removal; both account and emptyString must be
                    // non-empty.
                    if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(str2) && !chainListActivity.pendingDelete) {
                        chainListActivity.pendingDelete = true;
                        GroupExitHelper groupExitHelper = new GroupExitHelper();
                        groupExitHelper.bindActivity(chainListActivity);
                        groupExitHelper.removedUserId = str;
                        groupExitHelper.groupId = str2;
                        // The exit helper's replies go to ActivityMessageDispatcher kind 5 on the
                        // main looper; the handler is set and the helper registered before
                        // removeUser is called.
                        ActivityMessageDispatcher activityMessageDispatcher = new ActivityMessageDispatcher(5, chainListActivity, groupExitHelper);
                        groupExitHelper.handler = new Handler(Looper.getMainLooper(), activityMessageDispatcher);
                        idsReceiverRegistry.addCallback(groupExitHelper);
                        // removeUser gets code 24, the group id (emptyString) and the user to
                        // remove (account).
                        groupExitHelper.removeUser(24, str2, str);
                    }
                    // The activity finishes even when the exit request was skipped.
                    chainListActivity.finish();
                }
                return true;
            case 14:
                IdsCallbackRegistryHolder.holder.removeCallback(groupJoinHelper);
                int i3 = ChainListActivity.ZERO;
                chainListActivity.dismissLoading();
                if (chainListActivity.selectedChainLink != null) {
                    HamUtils.showCustomToast(chainListActivity, chainListActivity.getString(StringResourceIds.str_enter_new_link_number_failed), 0);
                }
                return true;
            case 15:
                // Unlike 12 to 14, the success path keeps joinHelper registered and does not
                // dismiss loading; nothing happens without a selected link.
                ChainLinkV6Bean chainLinkV6Bean = chainListActivity.selectedChainLink;
                if (chainLinkV6Bean == null) {
                    return true;
                }
                // The switch position is read from StageSession.focusedStage when the message arrives, not when the
                // join started.
                int i4 = com.bumptech.glide.StageSession.focusedStage;
                ChainLinkAddListenersHolder.pool.onChainLinkAddSuccess(i4, chainLinkV6Bean, null);
                return true;
            // Any other code is consumed and ignored.
            default:
                return true;
        }
    }
}
