/*
 * Handles the Handler reply to a member-status query. Mode 0 belongs to helper.yaoBiRequest and
 * applies setStun, and mode 1 belongs to helper.cancelYaoBiRequest and applies cancelStun. Each
 * reply first deregisters its request from the callback registry, then checks the BLOCK value in
 * the user's work info so a change already in place is not repeated, and finally dismisses the
 * helper's loading dialog.
 */
package app.login;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.renronor.idtma.biz.core.proxy.IDSApiProxy;
import com.renronor.idtma.biz.core.proxy.IDSApiProxyMgr;
import com.renronor.idtma.jni.aidl.UserData;
import com.renronor.idtma.jni.aidl.UserOptResponse;

import app.data2.IdsCallbackRegistryHolder;
import app.util.CommonUtils;
import app.util.LoadingDialogHelper2;

public final class MemberQueryCallback implements Handler.Callback {
    /**
     * 0 selects the setStun path; any other value selects the cancelStun path.
     */
    public final int mode;
    public final MemberDetailClickHandler helper;

    public MemberQueryCallback(MemberDetailClickHandler helper, int mode) {
        this.mode = mode;
        this.helper = helper;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        String value;
        switch (mode) {
            case 0:
                // The request is deregistered whatever the reply, before any check runs.
                IdsCallbackRegistryHolder.holder.removeCallback(helper.yaoBiRequest);
                // Any what other than 1 goes straight to dismissing the dialog.
                if (msg.what == 1) {
                    try {
                        UserOptResponse resp = (UserOptResponse) msg.obj;
                        UserData ud = resp.getUserData();
                        if (ud != null) {
                            String param = ud.getWorkInfo();
                            // Without work info there is no BLOCK value to check, so setStun runs
                            // directly.
                            if (TextUtils.isEmpty(param)) {
                                helper.setStun(ud);
                            } else {
                                IDSApiProxy proxy = IDSApiProxyMgr.getCurProxy();
                                value = proxy.IDT_ReadJasonStr(param, "BLOCK");
                                // Only "1" stops the call with a toast; null or any other value
                                // lets setStun run.
                                if ("1".equals(value)) {
                                    helper.showToast("已经处于遥晕状态");
                                } else {
                                    helper.setStun(ud);
                                }
                            }
                        } else {
                            helper.showToast("查询用户信息失败");
                        }
                    } catch (Exception e) {
                        CommonUtils.logException("ham_MemberHelp", "查询用户信息成功，但转换 UserOptResponse 对象出错。", e);
                    }
                }
                LoadingDialogHelper2 dialog = helper.loadingHelper;
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Returning true marks the message as handled in both modes.
                return true;
            case 1:
            default:
                IdsCallbackRegistryHolder.holder.removeCallback(helper.cancelYaoBiRequest);
                if (msg.what == 1) {
                    try {
                        UserOptResponse resp = (UserOptResponse) msg.obj;
                        UserData ud = resp.getUserData();
                        if (ud != null) {
                            String param = ud.getWorkInfo();
                            if (TextUtils.isEmpty(param)) {
                                helper.cancelStun(ud);
                            } else {
                                IDSApiProxy proxy = IDSApiProxyMgr.getCurProxy();
                                value = proxy.IDT_ReadJasonStr(param, "BLOCK");
                                // Mirror of mode 0: only "0" stops cancelStun, while empty work
                                // info or any other value lets it run.
                                if ("0".equals(value)) {
                                    helper.showToast("已经不是遥晕状态,无需取消");
                                } else {
                                    helper.cancelStun(ud);
                                }
                            }
                        } else {
                            helper.showToast("查询用户信息失败");
                        }
                    } catch (Exception e) {
                        CommonUtils.logException("ham_MemberHelp", "查询用户信息成功，但转换 UserOptResponse 对象出错。", e);
                    }
                }
                LoadingDialogHelper2 dialog2 = helper.loadingHelper;
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
                return true;
        }
    }
}
