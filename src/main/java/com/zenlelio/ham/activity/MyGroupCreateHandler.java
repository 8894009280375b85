/*
 * Reacts to create-group messages for MyGroupListMiniActivity by the code in msg.what. It shows
 * the loading dialog, gives up on failure or timeout, or, when the group was made or already
 * exists, sends a member operation for it with the user's own member bean from groupRequest. Every
 * code returns true.
 */
package com.zenlelio.ham.activity;

import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.LogText;

import app.data2.IdsCallbackRegistryHolder;
import app.login.GroupBuilder;
import app.util.CommonUtils;

/**
 * Handles the result messages of creating a group from MyGroupListMiniActivity.
 */
public final class MyGroupCreateHandler implements Handler.Callback {

    public final MyGroupListMiniActivity activity;
    public final GroupBuilder groupTask;
    public final String groupName;

    public MyGroupCreateHandler(MyGroupListMiniActivity activity, GroupBuilder groupTask, String groupName) {
        this.activity = activity;
        this.groupTask = groupTask;
        this.groupName = groupName;
    }

    @Override
    public boolean handleMessage(Message msg) {
        int what = msg.what;
        switch (what) {
            case 0:
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.showLoading();
                }
                return true;

            // Codes 1 and 3 unregister groupTask before releasePresenter, the reverse of the order
            // on the timeout path below, and log nothing.
            case 1:
            case 3:
                IdsCallbackRegistryHolder.holder.removeCallback(groupTask);
                activity.releasePresenter();
                break;

            case 2:
                // On this path the registry holder and groupTask go only to LogText.removeAndJoin
                // with the log text; releasePresenter is not called here or on code 4.
                CommonUtils.logInfo(
                        "ham_MyGroupListMini",
                        LogText.removeAndJoin(IdsCallbackRegistryHolder.holder, groupTask, "创建群组", groupName, "成功")
                );
                MyGroupListMiniActivity.sendMemberOperation(activity, groupName, activity.groupRequest.myMemberBean);
                return true;

            case 4:
                CommonUtils.logInfo(
                        "ham_MyGroupListMini",
                        LogText.removeAndJoin(IdsCallbackRegistryHolder.holder, groupTask, "群组", groupName, "已经存在")
                );
                MyGroupListMiniActivity.sendMemberOperation(activity, groupName, activity.groupRequest.myMemberBean);
                return true;

            case 8:
                // The presenter is released before the holder and groupTask are passed into the
                // timeout log.
                activity.releasePresenter();
                CommonUtils.logError(
                        "ham_MyGroupListMini",
                        LogText.removeAndJoin(IdsCallbackRegistryHolder.holder, groupTask, "创建群组", groupName, "超时!")
                );
                return true;

            default:
                return true;
        }
        return true;
    }
}
