/*
 * Handler callback that reacts to the status messages of a group-create request started from
 * MyGroupEditMiniV2Activity. It holds the GroupBuilder that identifies the request in
 * IdsCallbackRegistryHolder.holder, plus the group number and name being created. Whether the
 * group was created or already exists, it goes on to send the member update through
 * sendMemberUpdate, using the activity's account and loadRequest's member bean. Every message,
 * known or not, is reported as handled.
 */
package com.zenlelio.ham.activity;

import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.LogText;

import app.login.GroupBuilder;
import app.util.CommonUtils;
import app.data2.IdsCallbackRegistryHolder;

/**
 * MyGroupEditMiniV2Activity 创建群组结果的处理。
 */
public final class GroupCreateHandler2 implements Handler.Callback {
    public final MyGroupEditMiniV2Activity activity;
    /**
     * Serves as the key for this request in IdsCallbackRegistryHolder.holder; it is passed to
     * removeCallback and removeAndJoin.
     */
    public final GroupBuilder dao;
    /**
     * Both number and name go into the log text and on to sendMemberUpdate.
     */
    public final String number;
    public final String name;

    public GroupCreateHandler2(MyGroupEditMiniV2Activity activity, GroupBuilder dao, String number, String name) {
        this.activity = activity;
        this.dao = dao;
        this.number = number;
        this.name = name;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        MyGroupEditMiniV2Activity a2 = this.activity;
        // Message codes: 0 shows loading. 1 and 3 end loading and remove dao from IdsCallbackRegistryHolder.holder. 2
        // (created) and 4 (already exists) both go on to the member update. 8 (timeout) ends
        // loading but leaves dao registered.
        switch (msg.what) {
            case 0: {
                if (a2.loadingHelper != null) {
                    a2.loadingHelper.showLoading();
                }
                return true;
            }
            case 1:
            case 3: {
                a2.cancelLoading();
                IdsCallbackRegistryHolder.holder.removeCallback(this.dao);
                return true;
            }
            case 2: {
                CommonUtils.logInfo("ham_MyGroupEditMiniV2",
                        LogText.removeAndJoin(IdsCallbackRegistryHolder.holder, this.dao, "创建群组号码为", this.number, "的群组成功"));
                // The activity is passed twice, and loadRequest must be non-null by the time a
                // success message arrives.
                MyGroupEditMiniV2Activity.sendMemberUpdate(a2, a2, a2.account, this.number, this.name, a2.loadRequest.myMemberBean);
                return true;
            }
            case 4: {
                CommonUtils.logInfo("ham_MyGroupEditMiniV2",
                        LogText.removeAndJoin(IdsCallbackRegistryHolder.holder, this.dao, "群组号码为", this.number, "的群组已经存在"));
                MyGroupEditMiniV2Activity.sendMemberUpdate(a2, a2, a2.account, this.number, this.name, a2.loadRequest.myMemberBean);
                return true;
            }
            case 8: {
                // Loading is dismissed before the timeout is logged as an error, so the spinner
                // does not stay up.
                a2.cancelLoading();
                CommonUtils.logError("ham_MyGroupEditMiniV2",
                        LogText.removeAndJoin(IdsCallbackRegistryHolder.holder, this.dao, "创建群组", this.number, "超时!"));
                return true;
            }
            default: {
                // Unknown codes are swallowed by returning true, so no other handling runs for
                // them.
                return true;
            }
        }
    }
}
