/*
 * Handles result messages for creating the temporary group from the auto-build map screen. Code 0
 * only releases the loading dialog, and the other handled codes also detach the group builder
 * through the shared registry holder. For a newly created group (2) or an existing one (4), it
 * sends a member call request for the local member and then notifies nearby members. On code 8 it
 * releases the dialog and logs a timeout error naming the group id.
 */
package app.callback2;

import android.os.Handler;
import android.os.Message;

import app.data2.IdsCallbackRegistryHolder;
import app.login.GroupBuilder;
import app.util.CommonUtils;
import com.zenlelio.ham.fragment.AutoBuildGroupMapBaiDuFragment;

public final class AutoBuildMessageHandler implements Handler.Callback {
    public final AutoBuildGroupMapBaiDuFragment fragment;
    public final GroupBuilder callback;

    public AutoBuildMessageHandler(AutoBuildGroupMapBaiDuFragment fragment, GroupBuilder callback) {
        this.fragment = fragment;
        this.callback = callback;
    }
    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            // Code 0 leaves the builder registered with the holder.
            case 0 -> {
                fragment.releaseLoadingDialog();
            }
            case 1, 3 -> {
                IdsCallbackRegistryHolder.holder.removeCallback(callback);
                fragment.releaseLoadingDialog();
            }
            case 2 -> {
                IdsCallbackRegistryHolder.holder.removeCallback(callback);
                CommonUtils.logInfo("ham_autoBuild", "创建群组成功");
                AutoBuildGroupMapBaiDuFragment f2 = fragment;
                // The loading dialog is not released on this path.
                f2.sendMemberCallRequest(f2.tempGroupId, f2.callSession.myMemberBean);
                f2.sendToNearbyMembers();
            }
            case 4 -> {
                IdsCallbackRegistryHolder.holder.removeCallback(callback);
                CommonUtils.logInfo("ham_autoBuild", "群组已经存在");
                AutoBuildGroupMapBaiDuFragment f4 = fragment;
                // An existing group gets the same follow-up as a new one, and the two cases differ
                // only in their log line.
                f4.sendMemberCallRequest(f4.tempGroupId, f4.callSession.myMemberBean);
                f4.sendToNearbyMembers();
            }
            case 8 -> {
                fragment.releaseLoadingDialog();
                IdsCallbackRegistryHolder.holder.removeCallback(callback);
                CommonUtils.logError("ham_autoBuild", "频率 切换到 信道,创建群组" + fragment.tempGroupId + "超时!");
            }
        }
        return true;
    }
}
