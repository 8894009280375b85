/*
 * Reacts to create-group messages for GroupEditActivity by the code in msg.what: it shows loading,
 * ends on failure, or joins the group once it exists. A new group and a name that already exists
 * lead to the same join with the user's own member bean. Every code returns true, marking the
 * message as handled.
 */
package com.zenlelio.ham.activity;

import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.LogText;

import app.data2.IdsCallbackRegistryHolder;
import app.login.GroupBuilder;
import app.util.CommonUtils;

/**
 * Handles the result messages of creating a group from GroupEditActivity.
 */
public final class GroupEditCreateHandler implements Handler.Callback {

    public final GroupEditActivity activity;
    public final GroupBuilder groupTask;
    public final String groupName;

    public GroupEditCreateHandler(GroupEditActivity activity, GroupBuilder groupTask, String groupName) {
        this.activity = activity;
        this.groupTask = groupTask;
        this.groupName = groupName;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (activity.resourceHolder != null) activity.resourceHolder.showLoading();
                return true;

            // Codes 1 and 3 release resources and then unregister groupTask; no log is written.
            case 1:
            case 3:
                activity.releaseResources();
                IdsCallbackRegistryHolder.holder.removeCallback(groupTask);
                break;

            case 2:
                IdsCallbackRegistryHolder.holder.removeCallback(groupTask);
                CommonUtils.logWarning("ham_groupEdit", groupName + "\u521b\u5efa \u6210\u529f !");
                // releaseResources is not called on this path or on code 4.
                GroupEditActivity.joinGroup(activity, groupName, activity.linkSession.myMemberBean);
                return true;

            case 4:
                IdsCallbackRegistryHolder.holder.removeCallback(groupTask);
                CommonUtils.logWarning("ham_groupEdit", groupName + "\u5df2\u7ecf\u5b58\u5728!");
                GroupEditActivity.joinGroup(activity, groupName, activity.linkSession.myMemberBean);
                return true;

            case 8:
                // The timeout path releases resources first, then hands the registry holder and
                // groupTask to LogText.removeAndJoin along with the log parts.
                activity.releaseResources();
                CommonUtils.logError("ham_groupEdit",
                        LogText.removeAndJoin(IdsCallbackRegistryHolder.holder, groupTask, "\u521b\u5efa\u7fa4\u7ec4", groupName, "\u8d85\u65f6!"));
                return true;

            default:
                return true;
        }
        return true;
    }
}
