/*
 * Receives replies for one join request from the group screen and acts only on messages whose arg1
 * matches the request id it was built with. A code 15 reply switches the stored slot to channel
 * mode with the stored channel. Codes 12 to 14 close the loading dialog and detach the join
 * helper.
 */
package app.callback2;

import android.os.Handler;
import android.os.Message;

import app.data2.IdsCallbackRegistryHolder;
import app.login.GroupJoinHelper;
import com.zenlelio.ham.bean.ChannelV6Bean;
import com.zenlelio.ham.bean.ModePickInfoV6Bean;
import com.zenlelio.ham.fragment.GroupFragment3;

public final class GroupChannelHandler implements Handler.Callback {
    public final GroupFragment3 fragment;
    public final int requestId;
    public final GroupJoinHelper dialog;
    public final int index;
    public final ModePickInfoV6Bean pickInfo;
    public final ChannelV6Bean channel;

    public GroupChannelHandler(GroupFragment3 fragment, int requestId, GroupJoinHelper dialog, int index, ModePickInfoV6Bean pickInfo, ChannelV6Bean channel) {
        this.fragment = fragment;
        this.requestId = requestId;
        this.dialog = dialog;
        this.index = index;
        this.pickInfo = pickInfo;
        this.channel = channel;
    }

    @Override
    public boolean handleMessage(Message message) {
        // Messages for other requests still return true but have no side effects. Example: a
        // handler built with requestId 7 ignores a message whose arg1 is 8.
        if (message.arg1 != requestId) {
            return true;
        }

        switch (message.what) {
            case 15 -> {
                // On code 15 the helper stays registered and the dialog is not closed here.
                fragment.showChannelMode(index, pickInfo, channel);
            }
            case 12, 13, 14 -> {
                fragment.dismissLoadingDialog();
                IdsCallbackRegistryHolder.holder.removeCallback(dialog);
            }
        }
        return true;
    }
}
