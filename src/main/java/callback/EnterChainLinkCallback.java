package callback;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.zenlelio.ham.bean.ChainLinkV6Bean;
import com.zenlelio.ham.fragment.GroupFragmentMini;

import app.data2.ObjectHolder1;
import app.login.GroupJoinHelper;
import app.util.CommonUtils;

/**
 * Main-thread result of the join request enterChainLinkMode sends (code 121). Every handled code
 * closes the loading dialog the request opened; code 15 shows the chain link on its stage.
 */
public final class EnterChainLinkCallback implements Handler.Callback {
    public final GroupFragmentMini fragment;
    public final int position;
    public final ChainLinkV6Bean chainLink;
    public final String groupName;
    public final GroupJoinHelper request;
    public final String groupNumber;

    public EnterChainLinkCallback(GroupFragmentMini fragment, int position, ChainLinkV6Bean chainLink,
                                  String groupName, GroupJoinHelper request, String groupNumber) {
        this.fragment = fragment;
        this.position = position;
        this.chainLink = chainLink;
        this.groupName = groupName;
        this.request = request;
        this.groupNumber = groupNumber;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 12:
                CommonUtils.logError("ham_ft_mini",
                        "enterChainLinkMode,\u8fdb\u5165\u7fa4\u7ec4" + groupNumber + ",\u8d85\u65f6");
                ObjectHolder1.holder.removeCallback(request);
                fragment.mLoadingDialog.dismiss();
                break;
            case 13:
            case 14:
                ObjectHolder1.holder.removeCallback(request);
                fragment.mLoadingDialog.dismiss();
                break;
            case 15:
                fragment.updateChainLinkStage(position, chainLink, groupName);
                fragment.mLoadingDialog.dismiss();
                break;
            default:
                break;
        }
        return true;
    }
}
