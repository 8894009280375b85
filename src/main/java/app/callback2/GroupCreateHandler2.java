/*
 * Receives the progress messages of a group creation started while switching a link to frequency
 * mode. Only messages whose arg1 is 21 are acted on. Code 0 opens the loading dialog; codes 1 and
 * 3 report failure and code 8 a timeout, each closing the dialog and logging. Codes 2 and 4 count
 * as success: the session leaves IdsCallbackRegistryHolder.holder and the fragment enters the new
 * group in frequency mode with the captured data.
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
import com.zenlelio.ham.bean.ModePickInfoV6Bean;
import com.zenlelio.ham.fragment.GroupFragment3;

public final class GroupCreateHandler2 implements Handler.Callback {
    public final GroupBuilder session;
    public final GroupFragment3 fragment;

    public final String groupName;
    public final FragmentActivity activity;
    public final String account;
    public final int position;
    public final FrequencyV6Bean frequencyInfo;
    public final Member.MemberBean memberInfo;
    public final ModePickInfoV6Bean modeInfo;

    public GroupCreateHandler2(GroupFragment3 fragment,
                               GroupBuilder session,
                               String groupName,
                               FragmentActivity activity,
                               int position,
                               String account,
                               ModePickInfoV6Bean modeInfo,
                               FrequencyV6Bean frequencyInfo,
                               Member.MemberBean memberInfo) {
        this.fragment = fragment;
        this.session = session;
        this.groupName = groupName;
        this.activity = activity;
        this.position = position;
        this.account = account;
        this.modeInfo = modeInfo;
        this.frequencyInfo = frequencyInfo;
        this.memberInfo = memberInfo;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages with any other arg1 also return true, so they are swallowed here rather than
        // passed on to the Handler.
        if (msg.arg1 != 21) {
            return true;
        }

        int otherMessage = msg.what;

        switch (otherMessage) {
            case 0:
                fragment.showLoadingDialog();
                break;
            case 1:
            case 3:
                fragment.dismissLoadingDialog();
                // The registry holder and session go to LogText.removeAndJoin together with the
                // text pieces, and its result is the error line logged under the group3 tag.
                CommonUtils.logError("ham_ft_group3", androidx.appcompat.app.LogText.removeAndJoin(IdsCallbackRegistryHolder.holder, this.session,
                        "链路 切换到 频率,创建群组", this.groupName, "失败!"));
                break;
            case 2:
            case 4:
                // The loading dialog is not closed on this path; enterFrequencyGroupFromLink
                // receives every captured value.
                IdsCallbackRegistryHolder.holder.removeCallback(this.session);
                this.fragment.enterFrequencyGroupFromLink(activity, position, account, groupName, modeInfo, frequencyInfo, memberInfo);
                break;
            case 8:
                fragment.dismissLoadingDialog();
                // Same handling as the failure codes, but the log text marks a timeout.
                CommonUtils.logError("ham_ft_group3", androidx.appcompat.app.LogText.removeAndJoin(IdsCallbackRegistryHolder.holder, this.session,
                        "链路 切换到 频率,创建群组", this.groupName, "超时!"));
                break;
            default:
                break;
        }

        return true;
    }
}
