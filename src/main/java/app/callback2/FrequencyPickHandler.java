/*
 * Handles the result messages of one attempt to enter a group in frequency mode at a stage
 * position, using data captured at construction. Codes 12 to 14 drop the join session from
 * IdsCallbackRegistryHolder.holder. Code 14 with error 43 hands off to GroupCreateRunnable, which
 * reads this object's public fields to create the group after a delay; any other error stores an
 * empty-group frequency record for the position. Code 15 updates the fragment's frequency display
 * for that side. Every handled code closes the fragment's loading dialog.
 */
package app.callback2;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.data2.IdsCallbackRegistryHolder;
import app.login.GroupJoinHelper;
import app.util.CommonUtils;

import com.renronor.idtma.jni.aidl.Member;
import com.zenlelio.ham.bean.FrequencyV6Bean;
import com.zenlelio.ham.fragment.GroupFragment3;

public final class FrequencyPickHandler implements Handler.Callback {

    public final GroupFragment3 fragment;
    public final int position;
    public final FrequencyV6Bean frequencyInfo;
    public final String groupName;
    public final GroupJoinHelper session;
    public final String account;
    public final Member.MemberBean memberInfo;
    public final FragmentActivity activity;

    public FrequencyPickHandler(GroupFragment3 fragment,
                                int position,
                                FrequencyV6Bean frequencyInfo,
                                String groupName,
                                GroupJoinHelper session,
                                FragmentActivity activity,
                                String account,
                                Member.MemberBean memberInfo) {
        this.fragment = fragment;
        this.position = position;
        this.frequencyInfo = frequencyInfo;
        this.groupName = groupName;
        this.session = session;
        this.activity = activity;
        this.account = account;
        this.memberInfo = memberInfo;
    }

    @Override
    public boolean handleMessage(Message msg) {
        int otherMessage = msg.what;
        String newGroupName;
        switch (otherMessage) {
            case 12:
                // Code 12 is logged as a timeout for the group named at construction, then gets
                // the same cleanup as code 13.
                CommonUtils.logError("ham_ft_group3", "enterGroupFrequencyMode,进入群组" + groupName + ",超时");
                IdsCallbackRegistryHolder.holder.removeCallback(this.session);
                fragment.dismissLoadingDialog();
                break;
            case 13:
                IdsCallbackRegistryHolder.holder.removeCallback(this.session);
                fragment.dismissLoadingDialog();
                break;
            case 14:
                IdsCallbackRegistryHolder.holder.removeCallback(this.session);

                // The failure reason arrives in arg2; only 43 triggers automatic group creation.
                int errorCode = msg.arg2;
                if (errorCode == 43) {
                    // 延迟后自动创建群组
                    Runnable autoCreateRunnable = new GroupCreateRunnable(FrequencyPickHandler.this);
                    // Position 0 creates at once and any other position waits, so position 1 gives
                    // a 1700 ms delay on the fragment's main handler.
                    long delay = position == 0 ? 0L : 1700L;
                    fragment.mainHandler.postDelayed(autoCreateRunnable, delay);
                } else {

                    // This local shadows the frequencyInfo field; it builds a new record for the
                    // account and position with the picked IP and empty old and new group names
                    // and numbers, which FrequencyStore then saves for the activity.
                    final FrequencyV6Bean frequencyInfo = new FrequencyV6Bean();
                    frequencyInfo.setAccount(account);
                    frequencyInfo.setPosition(position);
                    frequencyInfo.setIp(com.bumptech.glide.PickStore.getPickedIp());
                    frequencyInfo.setOldGroupName("");
                    frequencyInfo.setOldGroupNumber("");
                    frequencyInfo.setGroupName("");
                    frequencyInfo.setGroupNumber("");
                    kotlin.collections.FrequencyStore.updateFrequency(activity, frequencyInfo);
                    CommonUtils.logWarning("ham_FrequencyPickNothingHelp", "updateFrequencyPickNothing, 舞台位置==" + position + ",频率模式,更新成 空群组");
                }
                fragment.dismissLoadingDialog();
                break;
            case 15:
                newGroupName = "";

                // Side A reads StageSession.groupNameA and side B groupNameB, falling back to the
                // captured record's group name when that is empty; any other position leaves the
                // name empty.
                if (position == 0) {
                    newGroupName = com.bumptech.glide.StageSession.groupNameA;
                    if (TextUtils.isEmpty(newGroupName)) {
                        newGroupName = frequencyInfo.getGroupName();
                    }
                } else if (position == 1) {
                    newGroupName = com.bumptech.glide.StageSession.groupNameB;
                    if (TextUtils.isEmpty(newGroupName)) {
                        newGroupName = frequencyInfo.getGroupName();
                    }
                }

                // Both the name from construction and the resolved current name go to the display
                // for this side.
                fragment.modeUiFrequency.showFrequencyForSide(position, groupName, newGroupName);
                fragment.dismissLoadingDialog();
                break;
            default:
                break;
        }

        // Returning true marks the message as handled for every code, unknown ones included.
        return true;
    }
}
