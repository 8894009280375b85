/*
 * Routes main-thread replies of group exit and join requests back to the screen that started them,
 * selected by type. Types 0 and 1 serve MyGroupListActivity and MyGroupListMiniActivity on exit
 * codes: 1 shows the loading dialog, 3 and 5 log a timeout or failure, and 4 removes the channel.
 * Codes 3, 4 and 5 all unregister the GroupExitHelper, clear hasPendingChange and call
 * releasePresenter. The join constructor fixes type 2, whose branch serves GroupFragment3 on codes
 * 12 to 15. Both constructors share the fields, so what extra, bean and mode hold depends on which
 * one built the handler.
 */
package com.zenlelio.ham.activity;

import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.renronor.idtma.biz.core.IdsCallBack;
import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.bean.ChannelV6Bean;
import com.zenlelio.ham.bean.FrequencyV6Bean;
import com.zenlelio.ham.bean.ModePickInfoV6Bean;
import com.zenlelio.ham.fragment.GroupFragment3;

import app.data2.IdsCallbackRegistryHolder;
import app.login.GroupExitHelper;
import app.login.GroupJoinHelper;
import app.util.CommonUtils;

public final class GroupDialogMessageHandler implements Handler.Callback
{
    /**
     * Values 0 and 1 take the two exit branches; any other value, including the join form's 2,
     * takes the fragment branch.
     */
    public final int type;
    /**
     * Cast back to GroupExitHelper or GroupJoinHelper by branch, so it must match the constructor
     * that was used.
     */
    public final IdsCallBack callback;
    /**
     * The group number for exits, used only in log text; the ModePickInfoV6Bean for joins.
     */
    public final Object extra;
    /**
     * The channel to remove for exits; the frequency to apply for joins.
     */
    public final Parcelable bean;
    public final Object target;
    /**
     * The row position for exits; the picked mode for joins.
     */
    public final int mode;

    /**
     * Join form: type is fixed at 2, so every message goes to the GroupFragment3 branch.
     */
    public GroupDialogMessageHandler(final GroupFragment3 fragment,
                                     final GroupJoinHelper helper,
                                     final int mode1,
                                     final ModePickInfoV6Bean pickInfoV5Bean,
                                     final FrequencyV6Bean frequencyV5Bean) {
        this.type = 2;
        this.target = fragment;
        this.callback = helper;
        this.mode = mode1;
        this.extra = pickInfoV5Bean;
        this.bean = frequencyV5Bean;
    }

    /**
     * Exit form: value 0 must pair with a MyGroupListActivity and value 1 with a
     * MyGroupListMiniActivity, because those branches cast target to that class.
     */
    public GroupDialogMessageHandler(final BaseActivity activity,
                                     final GroupExitHelper helper2,
                                     final String groupNumber,
                                     final ChannelV6Bean channelV6Bean,
                                     final int index,
                                     final int value) {
        this.type = value;
        this.target = activity;
        this.callback = helper2;
        this.extra = groupNumber;
        this.bean = channelV6Bean;
        this.mode = index;
    }

    @Override
    public boolean handleMessage(@NonNull final Message msg)
    {
        switch (this.type) {
            case 0: {
                switch (msg.what) {
                    default:break;
                    // 请求超时
                    case 3:
                        // 清除引用
                        IdsCallbackRegistryHolder.holder.removeCallback((GroupExitHelper) this.callback);
                        // Code 3 is the timeout path and leaves the channel list unchanged.
                        CommonUtils.logError("ham_MyGroupList",
                                "exitWaitedGroupAndDeleteChannel,退出群组" + (String) this.extra + "超时");
                        final MyGroupListActivity r = (MyGroupListActivity) this.target;
                        // Clearing the flag lets the screen start another exit; every terminal
                        // code does this after removing the helper.
                        r.hasPendingChange = false;
                        r.releasePresenter();
                        break;
                    // Success path: the channel at the saved position is removed with true before
                    // the flag is reset.
                    case 4:
                        // 清除引用
                        IdsCallbackRegistryHolder.holder.removeCallback((GroupExitHelper) this.callback);
                        CommonUtils.logInfo("ham_MyGroupList",
                                "exitWaitedGroupAndDeleteChannel,退出群组" + (String) this.extra + "成功");
                        // 移除频道
                        ((MyGroupListActivity) this.target)
                                .removeChannel(this.mode, (ChannelV6Bean) this.bean, true);

                        final MyGroupListActivity r2 = (MyGroupListActivity) this.target;
                        r2.hasPendingChange = false;
                        r2.releasePresenter();
                        break;
                    // 请求失败
                    case 5:
                        // 清除引用
                        IdsCallbackRegistryHolder.holder.removeCallback((GroupExitHelper) this.callback);
                        CommonUtils.logError("ham_MyGroupList",
                                "exitWaitedGroupAndDeleteChannel,退出群组" + (String) this.extra + "失败");
                        final MyGroupListActivity r3 = (MyGroupListActivity) this.target;
                        r3.hasPendingChange = false;
                        r3.releasePresenter();
                        break;
                    // Code 1 only shows the loading dialog, when one exists, and leaves the helper
                    // registered.
                    case 1:
                        final MyGroupListActivity r4 = (MyGroupListActivity) this.target;
                        if (r4.loadingDialog != null) {
                            r4.loadingDialog.showLoading();
                        }
                        break;
                }
            } break;
            // Same flow as type 0 for MyGroupListMiniActivity, with its own log tag and wording.
            case 1: {
                switch (msg.what) {
                    default:break;
                    // 请求超时
                    case 3:
                        // 清除引用
                        IdsCallbackRegistryHolder.holder.removeCallback((GroupExitHelper) this.callback);
                        CommonUtils.logError("ham_MyGroupListMini",
                                "exitWaitedGroupAndDeleteChannel,删除群组" + (String) this.extra + "超时");
                        final MyGroupListMiniActivity r5 = (MyGroupListMiniActivity) this.target;
                        r5.hasPendingChange = false;
                        r5.releasePresenter();
                        break;
                    case 4:
                        // 清除引用
                        IdsCallbackRegistryHolder.holder.removeCallback((GroupExitHelper) this.callback);
                        CommonUtils.logInfo("ham_MyGroupListMini",
                                "exitWaitedGroupAndDeleteChannel,删除群组" + (String) this.extra + "成功");
                        // 移除频道
                        ((MyGroupListMiniActivity) this.target)
                                .removeChannel(this.mode, (ChannelV6Bean) this.bean, true);
                        final MyGroupListMiniActivity r6 = (MyGroupListMiniActivity) this.target;
                        r6.hasPendingChange = false;
                        r6.releasePresenter();
                        break;
                    // 请求失败
                    case 5:
                        // 清除引用
                        IdsCallbackRegistryHolder.holder.removeCallback((GroupExitHelper) this.callback);
                        CommonUtils.logError("ham_MyGroupListMini",
                                "exitWaitedGroupAndDeleteChannel,删除群组" + (String) this.extra + "失败");
                        final MyGroupListMiniActivity r7 = (MyGroupListMiniActivity) this.target;
                        r7.hasPendingChange = false;
                        r7.releasePresenter();
                        break;
                    case 1:
                        final MyGroupListMiniActivity r8 = (MyGroupListMiniActivity) this.target;
                        if (r8.loadingDialog != null) {
                            r8.loadingDialog.showLoading();
                        }
                        break;
                }
            } break;
            default: {
                final GroupFragment3 fragment = (GroupFragment3) this.target;
                switch (msg.what) {
                    // Codes 12 to 14 end the request without touching the fragment's frequency or
                    // mode.
                    case 12:
                    case 13:
                    case 14:
                        // 清除引用
                        IdsCallbackRegistryHolder.holder.removeCallback((GroupJoinHelper) this.callback);
                        fragment.dismissLoadingDialog();
                        break;
                    case 15:
                        // 清除引用
                        IdsCallbackRegistryHolder.holder.removeCallback((GroupJoinHelper) this.callback);
                        // Code 15 applies the picked mode and frequency before dismissLoadingDialog
                        // runs.
                        fragment.showFrequencyMode(this.mode, (ModePickInfoV6Bean) this.extra, (FrequencyV6Bean) this.bean);
                        fragment.dismissLoadingDialog();
                        break;
                    // Other codes leave the helper registered and the dialog open.
                    default:
                        break;
                }
            } break;
        }
        // Returns true for every message, including codes that no branch handles.
        return true;
    }
}
