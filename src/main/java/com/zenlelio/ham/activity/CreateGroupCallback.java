/*
 * Follows a group-creation request for MyGroupListActivity through message codes. Code 0 shows the
 * loading dialog. Codes 1 and 3 unregister builder and release the presenter. Codes 2 and 4 log
 * and then send the member operation for groupName, and 8 releases the presenter and logs an
 * error. Other codes are ignored, and every message counts as handled.
 */
package com.zenlelio.ham.activity;

import android.os.Handler;
import android.os.Message;

import app.data2.IdsCallbackRegistryHolder;
import app.login.GroupBuilder;
import app.util.CommonUtils;
import app.util.LoadingDialogHelper2;

public final class CreateGroupCallback implements Handler.Callback {
    public final MyGroupListActivity activity;
    public final GroupBuilder builder;
    public final String groupName;

    public CreateGroupCallback(MyGroupListActivity myGroupListActivity, GroupBuilder groupBuilder, String str) {
        this.activity = myGroupListActivity;
        this.builder = groupBuilder;
        this.groupName = str;
    }

    @Override
    public final boolean handleMessage(Message message) {
        MyGroupListActivity myGroupListActivity = this.activity;
        int i = message.what;
        // Code 0 only shows loading; a null loadingDialog skips even that.
        if (i != 0) {
            GroupBuilder groupBuilder = this.builder;
            // Codes 1 and 3 take identical steps: unregister the builder, then release the
            // presenter.
            if (i == 1) {
                IdsCallbackRegistryHolder.holder.removeCallback(groupBuilder);
                int create = MyGroupListActivity.DEFAULT_STAGE;
                myGroupListActivity.releasePresenter();
            } else if (i == 2) {
                String str = this.groupName;
                // A freshly created group (2) and an existing one (4) take the same path: both
                // log, then send the member operation using groupRequest.myMemberBean.
                CommonUtils.logInfo("ham_MyGroupList", androidx.appcompat.app.LogText.removeAndJoin(IdsCallbackRegistryHolder.holder, groupBuilder, "创建群组", str, "成功"));
                MyGroupListActivity.sendMemberOperation(myGroupListActivity, str, myGroupListActivity.groupRequest.myMemberBean);
            } else if (i == 3) {
                IdsCallbackRegistryHolder.holder.removeCallback(groupBuilder);
                int create = MyGroupListActivity.DEFAULT_STAGE;
                myGroupListActivity.releasePresenter();
            } else if (i == 4) {
                String str2 = this.groupName;
                CommonUtils.logInfo("ham_MyGroupList", androidx.appcompat.app.LogText.removeAndJoin(IdsCallbackRegistryHolder.holder, groupBuilder, "群组", str2, "已经存在"));
                MyGroupListActivity.sendMemberOperation(myGroupListActivity, str2, myGroupListActivity.groupRequest.myMemberBean);
            } else if (i == 8) {
                int create = MyGroupListActivity.DEFAULT_STAGE;
                myGroupListActivity.releasePresenter();
                CommonUtils.logError("ham_MyGroupList", androidx.appcompat.app.LogText.removeAndJoin(IdsCallbackRegistryHolder.holder, groupBuilder, "创建群组", this.groupName, "超时!"));
            }
        } else {
            LoadingDialogHelper2 loadingDialogHelper2 = myGroupListActivity.loadingDialog;
            if (loadingDialogHelper2 != null) {
                loadingDialogHelper2.showLoading();
            }
        }
        return true;
    }
}
