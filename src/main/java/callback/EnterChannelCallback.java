package callback;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.zenlelio.ham.bean.ChannelV6Bean;
import com.zenlelio.ham.fragment.GroupFragmentMini;

import app.data2.IdsCallbackRegistryHolder;
import app.login.GroupJoinHelper;
import app.util.CommonUtils;

/**
 * Main-thread result of the join request enterChannelMode sends (code 120). Every handled code
 * closes the loading dialog; code 15 shows the channel on its stage. EnterChainLinkCallback answers
 * the chain-link join the same way.
 */
public class EnterChannelCallback implements Handler.Callback {
    public final GroupFragmentMini fragment;
    public final int position;
    public final ChannelV6Bean channel;
    public final GroupJoinHelper request;
    public final String groupNumber;

    public EnterChannelCallback(GroupFragmentMini fragment, int position, ChannelV6Bean channel,
                                GroupJoinHelper request, String groupNumber) {
        this.fragment = fragment;
        this.position = position;
        this.channel = channel;
        this.request = request;
        this.groupNumber = groupNumber;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 12:
                CommonUtils.logError("ham_ft_mini",
                        mode() + ",\u8fdb\u5165\u7fa4\u7ec4" + groupNumber + ",\u8d85\u65f6");
                IdsCallbackRegistryHolder.holder.removeCallback(request);
                fragment.mLoadingDialog.dismiss();
                break;
            case 13:
            case 14:
                IdsCallbackRegistryHolder.holder.removeCallback(request);
                fragment.mLoadingDialog.dismiss();
                break;
            case 15:
                IdsCallbackRegistryHolder.holder.removeCallback(request);
                joined();
                fragment.mLoadingDialog.dismiss();
                break;
            default:
                break;
        }
        return true;
    }

    /** The request's name in the log. */
    String mode() {
        return "enterGroupChannelMode";
    }

    /** Code 15: the join succeeded. */
    void joined() {
        fragment.updateChannelStage(position, channel);
    }
}
