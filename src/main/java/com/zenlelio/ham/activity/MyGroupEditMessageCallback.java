/*
 * Handler callback that drives MyGroupEditMiniActivity through one group-creation request, keyed
 * on msg.what. Code 0 shows the loading dialog. Codes 1 and 3 release the presenter and unregister
 * the request's callback. Codes 2 (created) and 4 (already exists) both log and then send the
 * group request for the current account and member, so an existing group is treated like a new
 * one. Code 8 releases the presenter and logs a timeout.
 */
package com.zenlelio.ham.activity;

import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.LogText;

import app.data2.IdsCallbackRegistryHolder;
import app.login.GroupBuilder;
import app.util.CommonUtils;
import app.util.LoadingDialogHelper2;

public final class MyGroupEditMessageCallback implements Handler.Callback {
    public final MyGroupEditMiniActivity activity;
    /**
     * Its callback is removed from the registry directly in branches 1 and 3, and handed to
     * LogText.removeAndJoin in branches 2, 4 and 8.
     */
    public final GroupBuilder request;
    public final String groupNumber;

    public MyGroupEditMessageCallback(MyGroupEditMiniActivity myGroupEditMiniActivity, GroupBuilder groupRequest, String str) {
        this.activity = myGroupEditMiniActivity;
        this.request = groupRequest;
        this.groupNumber = str;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // Codes not listed here fall through with no action.
        switch (msg.what) {
            case 0:
                MyGroupEditMiniActivity myGroupEditMiniActivity = this.activity;
                LoadingDialogHelper2 loadingDialogHelper = myGroupEditMiniActivity.loadingDialog;
                if (loadingDialogHelper != null) {
                    loadingDialogHelper.showLoading();
                    break;
                }
                break;
            case 1:
            case 3:
                GroupBuilder groupRequest = this.request;
                int i = MyGroupEditMiniActivity.DEFAULT_CHANNEL_TYPE;
                this.activity.releasePresenter();
                IdsCallbackRegistryHolder.holder.removeCallback(groupRequest);
                break;
            case 2:
                GroupBuilder groupRequest2 = this.request;
                // removeAndJoin receives the registry and the request together with the message
                // parts, and the string it returns is what gets logged.
                String status = LogText.removeAndJoin(IdsCallbackRegistryHolder.holder, groupRequest2, "创建群组号码为", this.groupNumber, "的群组成功");
                CommonUtils.logInfo("ham_myGroupEditMini", status);
                MyGroupEditMiniActivity myGroupEditMiniActivity2 = this.activity;
                MyGroupEditMiniActivity.sendGroupRequest(myGroupEditMiniActivity2, myGroupEditMiniActivity2, myGroupEditMiniActivity2.account, this.groupNumber, myGroupEditMiniActivity2.channelRecord.myMemberBean);
                break;
            case 4:
                GroupBuilder groupRequest3 = this.request;
                String string = LogText.removeAndJoin(IdsCallbackRegistryHolder.holder, groupRequest3, "群组号码为", this.groupNumber, "的群组已经存在");
                CommonUtils.logInfo("ham_myGroupEditMini", string);
                MyGroupEditMiniActivity myGroupEditMiniActivity3 = this.activity;
                MyGroupEditMiniActivity.sendGroupRequest(myGroupEditMiniActivity3, myGroupEditMiniActivity3, myGroupEditMiniActivity3.account, this.groupNumber, myGroupEditMiniActivity3.channelRecord.myMemberBean);
                break;
            case 8:
                GroupBuilder groupRequest4 = this.request;
                MyGroupEditMiniActivity myGroupEditMiniActivity4 = this.activity;
                int i2 = MyGroupEditMiniActivity.DEFAULT_CHANNEL_TYPE;
                myGroupEditMiniActivity4.releasePresenter();
                String string2 = LogText.removeAndJoin(IdsCallbackRegistryHolder.holder, groupRequest4, "创建群组", this.groupNumber, "超时!");
                CommonUtils.logError("ham_myGroupEditMini", string2);
                break;
        }
        // Always reports the message as handled, including codes with no branch.
        return true;
    }
}
