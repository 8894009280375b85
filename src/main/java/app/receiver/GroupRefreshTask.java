/*
 * Refreshes the group selection in every registered group fragment. It walks the listeners in
 * ChannelKeyGroupSwitchListenersHolder.pool, reaches each fragment through its
 * GroupFragmentCallback, and calls selectGroup with that fragment's activity, channel, user id and
 * member. Kind 0 passes true as the last argument and any other kind passes false. ReceiverState
 * builds one task of each kind, and the channel receiver posts them after left and right
 * broadcasts.
 */
package app.receiver;

import android.content.Context;

import com.renronor.idtma.jni.aidl.Member;
import com.zenlelio.ham.activity.MainActivity;
import com.zenlelio.ham.fragment.GroupFragment3;

import java.util.ArrayList;

import app.callback2.GroupFragmentCallback;
import app.encode.ListenerHub;
import app.login.GroupSelector;
import app.data2.ChannelKeyGroupSwitchListenersHolder;
import app.map.listener.GroupEventListener;

public final class GroupRefreshTask implements Runnable {
    /**
     * 0 selects the branch that passes true; any other value, such as the 1 used for the right
     * task, passes false.
     */
    public final int kind;
    public final ReceiverState owner;

    public GroupRefreshTask(ReceiverState owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ListenerHub hub = ChannelKeyGroupSwitchListenersHolder.pool;
                // Read from the owner but not passed on; selectGroup takes the fragment's own
                // MainActivity instead.
                Context context = owner.leftContext;
                ArrayList listeners = hub.listeners;
                if (!listeners.isEmpty()) {
                    for (Object listener : listeners) {
                        // Each pooled listener must be a GroupFragmentCallback, or this cast
                        // throws ClassCastException.
                        GroupFragment3 fragment = ((GroupFragmentCallback) ((GroupEventListener) listener)).fragment;
                        GroupSelector groupSelector = fragment.stageRefresher;
                        MainActivity mainActivity = fragment.mainActivity;
                        String userId = fragment.userId;
                        Member.MemberBean member = fragment.myMemberLoader.myMemberBean;
                        groupSelector.selectGroup(mainActivity, fragment.modeUiChannel, userId, member, true);
                    }
                }
                break;
            }

            default: {
                ListenerHub hub = ChannelKeyGroupSwitchListenersHolder.pool;
                Context context = owner.rightContext;
                ArrayList listeners = hub.listeners;
                if (!listeners.isEmpty()) {
                    for (Object listener : listeners) {
                        GroupFragment3 fragment = ((GroupFragmentCallback) ((GroupEventListener) listener)).fragment;
                        GroupSelector groupSelector = fragment.stageRefresher;
                        MainActivity mainActivity = fragment.mainActivity;
                        String userId = fragment.userId;
                        Member.MemberBean member = fragment.myMemberLoader.myMemberBean;
                        // Identical to the kind 0 branch except for this false flag.
                        groupSelector.selectGroup(mainActivity, fragment.modeUiChannel, userId, member, false);
                    }
                }
                break;
            }
        }
    }
}
