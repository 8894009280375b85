package callback;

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

/**
 * Handles the result of creating the frequency's group (request code 21) while switching from
 * link to frequency mode; once the group exists the stage joins it.
 */
public final class LinkToFrequencyCreateCallback implements Handler.Callback {
    public final GroupFragment3 fragment;
    public final GroupBuilder request;
    public final String groupNumber;
    public final FragmentActivity activity;
    public final int position;
    public final String account;
    public final ModePickInfoV6Bean modeBean;
    public final FrequencyV6Bean frequencyBean;
    public final Member.MemberBean member;

    public LinkToFrequencyCreateCallback(GroupFragment3 fragment, GroupBuilder request, String groupNumber,
                                         FragmentActivity activity, int position, String account,
                                         ModePickInfoV6Bean modeBean, FrequencyV6Bean frequencyBean,
                                         Member.MemberBean member) {
        this.fragment = fragment;
        this.request = request;
        this.groupNumber = groupNumber;
        this.activity = activity;
        this.position = position;
        this.account = account;
        this.modeBean = modeBean;
        this.frequencyBean = frequencyBean;
        this.member = member;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.arg1 != 21) {
            return true;
        }
        switch (message.what) {
            case 0 -> fragment.showLoadingDialog();
            case 1, 3 -> {
                fragment.dismissLoadingDialog();
                IdsCallbackRegistryHolder.holder.removeCallback(request);
                CommonUtils.logError("ham_ft_group3", "链路 切换到 频率,创建群组" + groupNumber + "失败!");
            }
            // For 2 (created) and 4 (already exists) the stage joins the group; the loading dialog
            // stays up for that request.
            case 2, 4 -> {
                IdsCallbackRegistryHolder.holder.removeCallback(request);
                fragment.enterFrequencyGroupFromLink(activity, position, account, groupNumber, modeBean,
                        frequencyBean, member);
            }
            case 8 -> {
                fragment.dismissLoadingDialog();
                IdsCallbackRegistryHolder.holder.removeCallback(request);
                CommonUtils.logError("ham_ft_group3", "链路 切换到 频率,创建群组" + groupNumber + "超时!");
            }
            default -> {
            }
        }
        return true;
    }
}
