/*
 * Handles main-thread result messages for creating a group in frequency mode, the counterpart of
 * ChannelCreateHandler for channel mode. Only messages whose arg1 is 22 are acted on. Code 0 shows
 * the loading dialog, codes 1 and 3 log a failure, and code 8 logs a timeout. Codes 2 and 4
 * unregister the GroupBuilder and enter frequency mode with the stored frequency and member. Every
 * message is reported as handled, whether or not it is acted on.
 */
package app.callback2;

import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;

import app.data2.IdsCallbackRegistryHolder;
import app.login.GroupBuilder;
import app.util.CommonUtils;

import com.renronor.idtma.jni.aidl.Member;
import com.zenlelio.ham.bean.FrequencyV6Bean;
import com.zenlelio.ham.fragment.GroupFragment3;

/**
 * 频率模式下创建群组的回调
 */
public final class GroupCreateHandler3 implements Handler.Callback {

    public final GroupFragment3 fragment;
    /**
     * The GroupBuilder this callback belongs to; it is the entry removed from
     * IdsCallbackRegistryHolder.holder on success.
     */
    public final GroupBuilder callState;
    public final String groupName;
    public final FragmentActivity activity;
    public final String account;
    public final int position;
    public final FrequencyV6Bean frequency;
    public final Member.MemberBean member;

    public GroupCreateHandler3(GroupFragment3 fragment,
                               GroupBuilder callState,
                               String groupName,
                               FragmentActivity activity,
                               String account,
                               int position,
                               FrequencyV6Bean frequency,
                               Member.MemberBean member) {
        this.fragment = fragment;
        this.callState = callState;
        this.groupName = groupName;
        this.activity = activity;
        this.account = account;
        this.position = position;
        this.frequency = frequency;
        this.member = member;
    }

    @Override
    public boolean handleMessage(Message message) {
        // Messages with any other arg1 are consumed with no effect, so the Handler's own
        // handleMessage never sees them.
        if (message.arg1 != 22) {
            return true;
        }
        // 群组回调
        if (message.what == 0) {
            fragment.showLoadingDialog();
        } else if (message.what == 1
                || message.what == 3) {
            // Codes 1 and 3 both count as failure. Code 8 below counts as timeout. Both paths
            // leave callState registered in IdsCallbackRegistryHolder.holder.
            fragment.dismissLoadingDialog();
            CommonUtils.logError(
                    "ham_ft_group3",
                    androidx.appcompat.app.LogText.removeAndJoin(IdsCallbackRegistryHolder.holder, callState,
                            "频率模式,创建群组", groupName, "失败!")
            );
        } else if (message.what == 2
                || message.what == 4) {
            // Unregistering comes before enterGroupFrequencyMode, which receives the constructor
            // arguments unchanged.
            IdsCallbackRegistryHolder.holder.removeCallback(callState);
            fragment.enterGroupFrequencyMode(
                    activity,
                    account,
                    groupName,
                    position,
                    frequency,
                    member
            );
        } else if (message.what == 8) {
            fragment.dismissLoadingDialog();
            CommonUtils.logError(
                    "ham_ft_group3",
                    androidx.appcompat.app.LogText.removeAndJoin(IdsCallbackRegistryHolder.holder, callState,
                            "频率模式,创建群组", groupName, "超时!")
            );
        }
        // Any other code with arg1 22 falls through to here and is consumed in the same way.
        return true;
    }

}
