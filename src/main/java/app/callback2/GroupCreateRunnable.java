/*
 * Creates the group that a frequency-mode join could not find, using the values captured by the
 * FrequencyPickHandler that scheduled it. It returns quietly unless the activity and member are
 * present and the account and group name are non-empty. It then opens the loading dialog and sets
 * up a GroupBuilder whose results go to GroupCreateHandler3 on the main thread. Finally it
 * registers the builder and sends the request, with the group name as both number and name.
 */
package app.callback2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.data2.IdsCallbackRegistryHolder;
import app.login.GroupBuilder;

import com.renronor.idtma.jni.aidl.Member;
import com.zenlelio.ham.bean.FrequencyV6Bean;
import com.zenlelio.ham.fragment.GroupFragment3;

public final class GroupCreateRunnable implements Runnable {
    public final FrequencyPickHandler handler;

    public GroupCreateRunnable(FrequencyPickHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        GroupFragment3 fragment = handler.fragment;
        // frequencyInfo is not checked and is passed on as it is, null included.
        FrequencyV6Bean frequencyInfo = handler.frequencyInfo;
        FragmentActivity activity = handler.activity;
        if (activity == null) {
            return;
        }
        String account = handler.account;
        if (TextUtils.isEmpty(account)) {
            return;
        }
        String groupName = handler.groupName;
        if (TextUtils.isEmpty(groupName)) {
            return;
        }
        Member.MemberBean memberInfo = handler.memberInfo;
        if (memberInfo == null) {
            return;
        }
        // The dialog opens only after every check passes, so an early return leaves no dialog to
        // close.
        fragment.showLoadingDialog();
        GroupBuilder builder = new GroupBuilder();
        builder.bindActivity(activity);
        int position = handler.position;
        // The stage position is recorded on the builder as previousPosition and is also given to
        // the callback.
        builder.previousPosition = position;
        GroupCreateHandler3 callback = new GroupCreateHandler3(fragment, builder, groupName, activity, account,
                position, frequencyInfo, memberInfo);
        // A handler on the main looper makes the callback run on the UI thread, where it can touch
        // the fragment's views.
        builder.handler = new Handler(Looper.getMainLooper(), callback);
        androidx.appcompat.app.LogText.logJoined("舞台位置==", position, ",自动创建频率模式对应的群组", groupName, "ham_ft_group3");
        builder.targetNumber = groupName;
        builder.targetName = groupName;
        // The builder is added to IdsCallbackRegistryHolder.holder before the request is sent.
        IdsCallbackRegistryHolder.holder.addCallback(builder);
        // Code 22 starts the request; its results arrive through builder.handler.
        builder.createGroup(22, groupName, groupName);
    }
}
