/*
 * Handles replies to switching a stage slot from frequency to channel through the exit helper.
 * Code 1 shows the loading dialog. Codes 3 (timeout), 4 (success) and 5 (failure) each detach the
 * helper, close the dialog and clear the fragment's creatingGroupA flag. Success also shows
 * channel mode for the slot.
 */
package app.callback2;

import android.os.Handler;
import android.os.Message;

import app.data2.IdsCallbackRegistryHolder;
import app.login.GroupExitHelper;
import app.util.CommonUtils;
import com.zenlelio.ham.bean.ModePickInfoV6Bean;
import com.zenlelio.ham.fragment.GroupFragment3;

public final class GroupPositionHandler implements Handler.Callback {
    public final GroupFragment3 fragment;
    public final GroupExitHelper dialog;
    public final int index;
    public final ModePickInfoV6Bean pickInfo;

    public GroupPositionHandler(GroupFragment3 fragment, GroupExitHelper dialog, int index, ModePickInfoV6Bean pickInfo) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.index = index;
        this.pickInfo = pickInfo;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 1 -> {
                // Code 1 leaves creatingGroupA and the helper registration untouched.
                fragment.showLoadingDialog();
            }
            case 4 -> {
                IdsCallbackRegistryHolder.holder.removeCallback(dialog);
                CommonUtils.logInfo("ham_ft_group3", "舞台位置" + index + "从 频率 切换 到 信道 成功");
                // No channel bean is held on this path, so null is passed for the channel.
                fragment.showChannelMode(index, pickInfo, null);
                fragment.dismissLoadingDialog();
                // creatingGroupA is cleared after the dialog is closed, on every final outcome.
                fragment.creatingGroupA = false;
            }
            case 5 -> {
                IdsCallbackRegistryHolder.holder.removeCallback(dialog);
                fragment.dismissLoadingDialog();
                fragment.creatingGroupA = false;
                CommonUtils.logError("ham_ft_group3", "舞台位置" + index + "从 频率 切换 到 信道 失败");
            }
            case 3 -> {
                IdsCallbackRegistryHolder.holder.removeCallback(dialog);
                fragment.dismissLoadingDialog();
                fragment.creatingGroupA = false;
                CommonUtils.logError("ham_ft_group3", "舞台位置" + index + "从 频率 切换 到 信道 超时");
            }
        }
        return true;
    }
}
