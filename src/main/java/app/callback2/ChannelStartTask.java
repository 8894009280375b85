/*
 * Runs the delayed retry after a channel-mode join fails with reason 43. It creates the group
 * again and routes the creation result to ChannelCreateHandler on the main thread. The account and
 * group name from the owning ChannelPickHandler must be non-empty and the member non-null;
 * otherwise run does nothing.
 */
package app.callback2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.login.GroupBuilder;
import app.data2.IdsCallbackRegistryHolder;

import com.renronor.idtma.jni.aidl.Member;
import com.zenlelio.ham.bean.ChannelV6Bean;
import com.zenlelio.ham.fragment.GroupFragment3;

/**
 * 信道模式下创建群组并在主线程接收创建结果
 */
public final class ChannelStartTask implements Runnable {

    public final ChannelPickHandler owner;

    public ChannelStartTask(ChannelPickHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ChannelPickHandler owner = this.owner;
        GroupFragment3 fragment = owner.fragment;
        ChannelV6Bean channelV6Bean = owner.channel;
        String account = owner.account;
        if (!TextUtils.isEmpty(account)) {
            String groupName = owner.groupName;
            if (!TextUtils.isEmpty(groupName)) {
                Member.MemberBean member = owner.member;
                if (member != null) {
                    // The builder is registered in IdsCallbackRegistryHolder.holder before
                    // createGroup is called, and ChannelCreateHandler removes it again once
                    // creation succeeds.
                    GroupBuilder builder = new GroupBuilder();
                    IdsCallbackRegistryHolder.holder.addCallback(builder);
                    FragmentActivity activity = owner.activity;
                    ChannelCreateHandler createHandler = new ChannelCreateHandler(
                            fragment,
                            builder,
                            groupName,
                            activity,
                            account,
                            owner.position,
                            owner.pickInfo,
                            channelV6Bean,
                            member
                    );
                    // The Handler is tied to the main looper, so result messages are handled on
                    // the UI thread whatever thread calls createGroup.
                    Handler handler = new Handler(Looper.getMainLooper(), createHandler);
                    builder.bindActivity(activity);
                    builder.handler = handler;
                    String name = androidx.appcompat.app.LogText.join(groupName, "");
                    // targetNumber keeps the raw groupName, while targetName takes the derived name.
                    builder.targetNumber = groupName;
                    builder.targetName = name;
                    // createGroup is called last, after the activity, handler and target fields
                    // are set on the builder.
                    builder.createGroup(23, groupName, name);
                }
            }
        }
    }
}
