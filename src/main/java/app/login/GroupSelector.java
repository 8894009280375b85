/*
 * Steps the focused side to the next or previous group in the locally stored channel list while
 * that side is in mode 1, and starts a create request for it. selectGroup reads the list through a
 * StateHolder cache that reloads when its list is null or the static read time is 45 s old. It
 * skips groups already on side A or B, then registers a GroupBuilder and a GroupJoinHelper and
 * calls createGroup. Answers reach GroupCreateCallback and ChannelPickCallback on the main looper,
 * and ChannelPickCallback reads waitDialog and listener from this object. Other modes only show a
 * toast.
 */
package app.login;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.data2.IdsCallbackRegistryHolder;
import app.res.StringResourceIds;
import util.HamUtils;
import app.util.LoadingDialogHelper2;

import com.bumptech.glide.PickStore;
import com.bumptech.glide.StageSession;
import com.renronor.idtma.jni.aidl.Member;
import com.zenlelio.ham.bean.ChannelPickInfoV6Bean;
import com.zenlelio.ham.bean.ChannelV6Bean;
import com.zenlelio.ham.bean.ModePickInfoV6Bean;

import java.util.ArrayList;

// 信道模式下切换到本地群组列表中相邻的群组
public final class GroupSelector {

    /**
     * Passed to PickStore queries in the position where other callers pass the account.
     */
    public String currentGroup;
    /**
     * Created once per selector and shown while a request runs; ChannelPickCallback dismisses it.
     */
    public LoadingDialogHelper2 waitDialog;
    public ModeUi listener;
    /**
     * Built on first use in mode 1 and kept across calls, together with whatever list it holds.
     */
    public com.bumptech.glide.load.engine.StateHolder cache;

    public final void selectGroup(FragmentActivity activity, ModeUi listener, String currentGroup,
                                  Member.MemberBean memberBean, boolean isNext) {
        this.currentGroup = currentGroup;
        // currentGroup is stored before the null check, so it changes even when the call does
        // nothing else.
        if (activity == null) {
            return;
        }
        if (this.waitDialog == null) {
            this.waitDialog = new LoadingDialogHelper2(activity);
        }
        this.listener = listener;
        int channelType = StageSession.focusedStage;
        ModePickInfoV6Bean modePick = PickStore.queryModePick(activity, currentGroup, channelType);
        // With no mode record for this side the call ends silently, with no toast.
        if (modePick == null) {
            return;
        }
        int mode = modePick.getCurrentMode();
        String unitGroup = StageSession.groupNumberA;
        String orgGroup = StageSession.groupNumberB;
        if (mode == 1) {
            if (this.cache == null) {
                this.cache = new com.bumptech.glide.load.engine.StateHolder(activity);
            }
            // 列表为空或距上次读取已满 45 秒时，重新从本地读取群组列表
            com.bumptech.glide.load.engine.StateHolder holder = this.cache;
            ArrayList<?> list = (ArrayList<?>) holder.d;
            String key = (String) holder.c;
            FragmentActivity owner = (FragmentActivity) holder.b;
            // Both checks can run in one call, so a first load made after the 45 s limit queries
            // the list twice.
            if (list == null) {
                holder.d = StageSession.queryChannels(owner, key);
            }
            // channelsReadTime is static, so the 45 s limit is shared by every instance. For example, a load at
            // 100000 ms is reused until 145000 ms.
            if (System.currentTimeMillis() - com.bumptech.glide.load.engine.StateHolder.channelsReadTime >= 45000L) {
                com.bumptech.glide.load.engine.StateHolder.channelsReadTime = System.currentTimeMillis();
                holder.d = StageSession.queryChannels(owner, key);
            }
            ArrayList<?> channels = (ArrayList<?>) this.cache.d;
            // A missing or empty list shows a toast and stops before any channel is stepped to.
            if (channels == null || channels.size() == 0) {
                HamUtils.showCustomToast(activity, activity.getString(StringResourceIds.str_my_group_list_is_empty_in_local), 1);
                return;
            }
            ChannelV6Bean channel = isNext
                    ? this.cache.nextChannel()
                    : this.cache.previousChannel();
            // A null channel gives an empty number, which ends in the "cannot find group" toast in
            // the final else.
            String number = channel != null ? channel.getGroupNumber() : "";
            if (!TextUtils.isEmpty(number)) {
                // Each side's group is skipped at most once, A before B. For a list [A's, B's, X]
                // stepping forward onto A's lands on B's, then X; if a step still lands on a
                // side's group, the toast below names that side and nothing is sent.
                if (unitGroup.equals(number)) {
                    channel = isNext ? this.cache.nextChannel()
                            : this.cache.previousChannel();
                    if (channel != null) {
                        number = channel.getGroupNumber();
                    }
                }
                if (orgGroup.equals(number)) {
                    channel = isNext ? this.cache.nextChannel()
                            : this.cache.previousChannel();
                    if (channel != null) {
                        number = channel.getGroupNumber();
                    }
                }
                String waitedMsg = activity.getString(StringResourceIds.str_this_link_has_been_waited);
                if (unitGroup.equals(number)) {
                    String name = activity.getString(StringResourceIds.str_a_band);
                    HamUtils.showCustomToast(activity, name + " " + waitedMsg, 1);
                } else if (orgGroup.equals(number)) {
                    String name = activity.getString(StringResourceIds.str_b_band);
                    HamUtils.showCustomToast(activity, name + " " + waitedMsg, 1);
                } else {
                    // Read before the checks so that ChannelPickCallback can store the chosen
                    // channel's id in it on success; it may be null, and then the id is not
                    // stored.
                    ChannelPickInfoV6Bean channelPickInfo = PickStore.queryChannelPick(activity, this.currentGroup, channelType);
                    if (!TextUtils.isEmpty(this.currentGroup)) {
                        if (!TextUtils.isEmpty(number)) {
                            // Without memberBean the call ends after the step, with no dialog and
                            // no toast.
                            if (memberBean != null) {
                                if (this.waitDialog != null){
                                    this.waitDialog.showLoading();
                                }
                                GroupBuilder groupBuilder = new GroupBuilder();
                                GroupJoinHelper groupJoinHelper = new GroupJoinHelper();
                                // Both requests are registered before their handlers are attached
                                // and before createGroup is called. ChannelPickCallback later
                                // removes only the join helper.
                                IdsCallbackRegistryHolder.holder.addCallback(groupBuilder);
                                IdsCallbackRegistryHolder.holder.addCallback(groupJoinHelper);
                                GroupCreateCallback dropdownCallback = new GroupCreateCallback(this, groupBuilder, groupJoinHelper, memberBean, number);
                                Handler handler = new Handler(Looper.getMainLooper(), dropdownCallback);
                                ChannelPickCallback groupJoinCallback = new ChannelPickCallback(this, channelPickInfo, channel, activity, channelType, groupJoinHelper);
                                Handler handler1 = new Handler(Looper.getMainLooper(), groupJoinCallback);
                                groupBuilder.bindActivity(activity);
                                groupBuilder.handler = handler;
                                groupJoinHelper.bindActivity(activity);
                                groupJoinHelper.handler = handler1;
                                String label = androidx.appcompat.app.LogText.join(number, "");
                                groupBuilder.targetNumber = number;
                                groupBuilder.targetName = label;
                                groupBuilder.createGroup(13, number, label);
                            }
                        }
                    }
                }
            } else {
                HamUtils.showCustomToast(activity, activity.getString(StringResourceIds.str_can_not_find_group), 1);
            }
        } else if (mode == 2) {
            HamUtils.showCustomToast(activity, activity.getString(StringResourceIds.str_chain_link_mode), 1);
        } else {
            HamUtils.showCustomToast(activity, activity.getString(StringResourceIds.str_group_mode), 1);
        }
    }
}
