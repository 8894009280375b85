package callback;

import com.zenlelio.ham.bean.ChainLinkV6Bean;
import com.zenlelio.ham.fragment.GroupFragmentMini;

import app.login.GroupJoinHelper;

/**
 * Main-thread result of the join request enterChainLinkMode sends (code 121), handled as
 * EnterChannelCallback handles a channel's; code 15 shows the chain link on its stage.
 */
public final class EnterChainLinkCallback extends EnterChannelCallback {
    public final ChainLinkV6Bean chainLink;
    public final String groupName;

    public EnterChainLinkCallback(GroupFragmentMini fragment, int position, ChainLinkV6Bean chainLink,
                                  String groupName, GroupJoinHelper request, String groupNumber) {
        super(fragment, position, null, request, groupNumber);
        this.chainLink = chainLink;
        this.groupName = groupName;
    }

    @Override
    String mode() {
        return "enterChainLinkMode";
    }

    @Override
    void joined() {
        fragment.updateChainLinkStage(position, chainLink, groupName);
    }
}
