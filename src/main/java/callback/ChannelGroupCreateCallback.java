package callback;

import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;

import app.data2.IdsCallbackRegistryHolder;
import app.login.GroupBuilder;
import app.util.CommonUtils;

import com.renronor.idtma.jni.aidl.Member;
import com.zenlelio.ham.bean.ChannelV6Bean;
import com.zenlelio.ham.bean.ModePickInfoV6Bean;
import com.zenlelio.ham.fragment.GroupFragment3;

/**
 * Handles the result of creating the channel's group while switching from frequency to channel
 * mode. Only messages carrying this request's code in arg1 are acted on; once the group exists the
 * stage joins it.
 */
public final class ChannelGroupCreateCallback implements Handler.Callback {
    public final GroupFragment3 fragment;
    public final int code;
    public final GroupBuilder request;
    public final String groupNumber;
    public final FragmentActivity activity;
    public final int position;
    public final String account;
    public final ModePickInfoV6Bean modeBean;
    public final ChannelV6Bean channelBean;
    public final Member.MemberBean member;

    public ChannelGroupCreateCallback(GroupFragment3 fragment, int code, GroupBuilder request, String groupNumber,
                                      FragmentActivity activity, int position, String account,
                                      ModePickInfoV6Bean modeBean, ChannelV6Bean channelBean, Member.MemberBean member) {
        this.fragment = fragment;
        this.code = code;
        this.request = request;
        this.groupNumber = groupNumber;
        this.activity = activity;
        this.position = position;
        this.account = account;
        this.modeBean = modeBean;
        this.channelBean = channelBean;
        this.member = member;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.arg1 != code) {
            return true;
        }
        switch (message.what) {
            case 0 -> fragment.showLoadingDialog();
            case 1, 3 -> {
                fragment.dismissLoadingDialog();
                IdsCallbackRegistryHolder.holder.removeCallback(request);
                CommonUtils.logError("ham_ft_group3", "频率 切换到 信道,创建群组" + groupNumber + "失败!");
            }
            // For 2 (created) and 4 (already exists) the stage joins the group; the loading dialog
            // stays up for that request.
            case 2, 4 -> {
                IdsCallbackRegistryHolder.holder.removeCallback(request);
                fragment.enterChannelGroupFromFrequency(activity, position, account, groupNumber, modeBean,
                        channelBean, member);
            }
            case 8 -> {
                fragment.dismissLoadingDialog();
                IdsCallbackRegistryHolder.holder.removeCallback(request);
                CommonUtils.logError("ham_ft_group3", "频率 切换到 信道,创建群组" + groupNumber + "超时!");
            }
            default -> {
            }
        }
        return true;
    }
}
