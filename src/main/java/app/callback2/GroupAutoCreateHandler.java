package app.callback2;

import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;

import app.data2.ObjectHolder1;
import app.login.GroupBuilder;
import app.util.CommonUtils;

import com.renronor.idtma.jni.aidl.Member;
import com.zenlelio.ham.bean.FrequencyV6Bean;
import com.zenlelio.ham.fragment.GroupFragment3;

/**
 * Main-thread callback for the group that GroupCreateRunnable creates when a frequency-mode group
 * could not be entered. Once it exists (2 created, 4 already there) the stage enters it again.
 */
public final class GroupAutoCreateHandler implements Handler.Callback {
    public final GroupFragment3 fragment;
    public final GroupBuilder request;
    public final String groupName;
    public final FragmentActivity activity;
    public final String account;
    public final int position;
    public final FrequencyV6Bean frequencyInfo;
    public final Member.MemberBean memberInfo;

    public GroupAutoCreateHandler(GroupFragment3 fragment, GroupBuilder request, String groupName,
            FragmentActivity activity, String account, int position, FrequencyV6Bean frequencyInfo,
            Member.MemberBean memberInfo) {
        this.fragment = fragment;
        this.request = request;
        this.groupName = groupName;
        this.activity = activity;
        this.account = account;
        this.position = position;
        this.frequencyInfo = frequencyInfo;
        this.memberInfo = memberInfo;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 0 -> fragment.showLoadingDialog();
            case 1, 3 -> {
                fragment.dismissLoadingDialog();
                ObjectHolder1.holder.removeCallback(request);
                CommonUtils.logError("ham_ft_group3", "自动创建频率模式对应的群组" + groupName + "失败!");
            }
            case 2, 4 -> {
                ObjectHolder1.holder.removeCallback(request);
                fragment.enterGroupFrequencyMode(activity, account, groupName, position, frequencyInfo, memberInfo);
            }
            case 8 -> {
                fragment.dismissLoadingDialog();
                ObjectHolder1.holder.removeCallback(request);
                CommonUtils.logError("ham_ft_group3", "自动创建频率模式对应的群组" + groupName + "超时!");
            }
            default -> {
            }
        }
        return true;
    }
}
