/*
 * Handles the status messages of one group-creation request on the thread of its Handler and, on
 * success, enters that group's channel. Message 0 shows loading, and 1 and 3 hide loading and
 * unregister the request. Messages 2 and 4 unregister it and call enterGroupChannelMode with the
 * values captured at construction, while 8 hides loading, unregisters the request and logs a
 * timeout. Other codes are ignored, and every message is reported as handled by returning true.
 */
package com.zenlelio.ham.activity;

import android.os.Handler;
import android.os.Message;

import com.renronor.idtma.jni.aidl.Member;
import app.data2.IdsCallbackRegistryHolder;
import app.login.GroupBuilder;
import app.mapui.BasePttHelper;
import app.util.CommonUtils;
import com.zenlelio.ham.bean.ChannelPickInfoV6Bean;
import com.zenlelio.ham.bean.ChannelV6Bean;

public final class GroupCreateHandler implements Handler.Callback {

    public final MainMiniPage presenter;
    public final MainV2Activity activity;
    public final String groupKey;
    public final String groupName;
    public final int mode;
    public final ChannelPickInfoV6Bean pickInfo;
    public final ChannelV6Bean channel;
    public final Member.MemberBean member;
    public final GroupBuilder request;

    public GroupCreateHandler(MainMiniPage presenter, GroupBuilder request, String groupName, MainV2Activity activity, String groupKey, int mode, ChannelPickInfoV6Bean pickInfo, ChannelV6Bean channel, Member.MemberBean member) {
        this.presenter = presenter;
        this.request = request;
        this.groupName = groupName;
        this.activity = activity;
        this.groupKey = groupKey;
        this.mode = mode;
        this.pickInfo = pickInfo;
        this.channel = channel;
        this.member = member;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (message.what) {
            case 0: {
                BasePttHelper controller = this.presenter;
                if (controller.loadingHelper != null) {
                    controller.loadingHelper.showLoading();
                }
                break;
            }

            case 1:
            case 3:
                this.presenter.dismissLoadingDialog();
                // Each final status removes the request from the shared callback registry it was
                // added to before creation.
                IdsCallbackRegistryHolder.holder.removeCallback(this.request);
                break;

            case 2:
            case 4:
                IdsCallbackRegistryHolder.holder.removeCallback(this.request);
                // groupKey and mode come from GroupCreateRunnable, which passes the group number
                // and the channel index.
                this.presenter.enterGroupChannelMode(this.activity, this.groupKey, this.groupName, this.mode, this.pickInfo, this.channel, this.member);
                break;

            case 8:
                this.presenter.dismissLoadingDialog();
                IdsCallbackRegistryHolder.holder.removeCallback(this.request);
                //提示群组创建超时
                CommonUtils.logError("ham_MainMiniPageHelp", "创建群组" + this.groupName + "超时!");
                break;
        }

        return true;
    }
}
