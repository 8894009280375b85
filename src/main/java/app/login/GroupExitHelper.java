/*
 * Removes one user from a group through the IDS proxy and reports progress to a caller-supplied
 * Handler. removeUser records the request in fields, sends an in-progress message, issues the
 * removal and arms a 55-second timeout task on the main-thread Handler. onGetData handles type-4
 * replies. A parse failure sends message 5, and operation code 10 cancels the timeout and sends
 * messages 6 and then 4 with the stored request code. Each call overwrites the request fields, so
 * a reply is always reported under the most recent request.
 */
package app.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renronor.idtma.biz.core.IdsCallBack;
import com.renronor.idtma.biz.core.proxy.IDSApiProxyMgr;
import com.renronor.idtma.jni.aidl.OamGroupData;

import app.util.CallbackTask;
import app.util.CommonUtils;

import java.lang.ref.WeakReference;

/**
 * 从组里删除某个用户
 */
public final class GroupExitHelper implements IdsCallBack {

    /**
     * 主线程的 Handler.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());


    /**
     * Receives the status messages, with arg1 carrying the request code; every send is skipped
     * while this is null.
     */
    public Handler handler;


    /**
     * Request code, group and user of the latest removeUser call; onGetData reads these to tag its
     * messages and logs.
     */
    public int requestCode = -1;
    public String groupId;
    public String removedUserId;


    /**
     * 从组里删除某个用户
     */
    public final void removeUser(int requestCode,
                           String groupId,
                           String removeUserId) {
        Handler mainHandler = this.mainHandler;
        final Handler handler = this.handler;
        //正在删除用户的状态.
        if (handler != null) {
            // Message 1 goes out before the group id is checked, so an empty id yields message 1
            // followed by message 5.
            Message message = handler.obtainMessage(1);
            message.arg1 = requestCode;
            message.obj = groupId;
            this.handler.sendMessage(message);
        }

        // Stored before validation, so a later callback or log still sees this call's values even
        // when the call is rejected.
        this.requestCode = requestCode;
        this.groupId = groupId;
        this.removedUserId = removeUserId;

        if (TextUtils.isEmpty(groupId)) {
            if (handler != null) {
                Message message = handler.obtainMessage(5);
                message.arg1 = requestCode;
                message.obj = "不能 退出 群组号码为空的组.";
                this.handler.sendMessage(message);
            }
            return;
        }

        try {
            // Serial 1500 is passed with the group and user; the finally block arms the timeout
            // even if this call throws.
            IDSApiProxyMgr.getCurProxy().IIDT_GDelU(1500L, groupId, removeUserId);
            CommonUtils.logDebug("ham_GroupExitHelp", "调用接口退出群组,IIDT_GDelU(1500," + groupId
                    + "," + removeUserId + ");requestCode==" + requestCode + ",从群组" + groupId
                    + "中删除用户" + removeUserId);
        } finally {
            CallbackTask backgroundTask = new CallbackTask(this, 3);
            backgroundTask.code = requestCode;
            backgroundTask.text = groupId;
            // Clearing every pending task on mainHandler first leaves at most one timeout armed,
            // so a second removal restarts the 55-second window for the new request only.
            mainHandler.removeCallbacks(backgroundTask);
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler.postDelayed(backgroundTask, 55000L);
        }
    }

    /**
     * 绑定 Activity.
     */
    public final void bindActivity(Activity activity) {
        new WeakReference<>(activity);
    }

    @Override
    public void onGetData(String data, int type) {
        // Other callback types are ignored, and within type 4 only operation code 10 is acted on;
        // any other code leaves the timeout running.
        if (type == 4) {
            CommonUtils.logDebug("ham_GroupExitHelp", "组或用户的操作回调,requestCode==" + requestCode
                    + ",从群组" + groupId + "删除用户" + removedUserId + "的回调:,type==" + type
                    + ",data==" + data);

            OamGroupData oamGroupData = null;
            try {
                oamGroupData = new Gson().fromJson(data, OamGroupData.class);
            } catch (JsonSyntaxException e) {
                final int requestCode = this.requestCode;
                final Handler handler = this.handler;
                if (handler != null) {
                    Message message = handler.obtainMessage(5);
                    message.arg1 = requestCode;
                    message.obj = "Data to json error.";
                    this.handler.sendMessage(message);
                }
                CommonUtils.logException("ham_GroupExitHelp", "组或用户的操作回调,字符串转 OamGroupData 出现异常.", e);
            }

            // After a parse failure oamGroupData stays null, so only message 5 is sent for that
            // reply.
            if (oamGroupData != null) {
                if (oamGroupData.getDwOptCode() == 10) {
                    // Cancels the pending timeout before success is reported, so it cannot fire
                    // afterwards.
                    mainHandler.removeCallbacksAndMessages(null);

                    final int requestCode = this.requestCode;
                    final Handler handler = this.handler;
                    if (handler != null) {
                        Message message = handler.obtainMessage(6);
                        message.arg1 = requestCode;
                        this.handler.sendMessage(message);
                    }

                    CommonUtils.logDebug("ham_GroupExitHelp", "组或用户的操作回调,requestCode==" + requestCode
                            + ",从群组" + groupId + "删除用户" + removedUserId + "成功");

                    final int finalRequestCode = requestCode;//此时的请求码.
                    final Handler handler2 = this.handler;
                    if (handler2 != null) {
                        // Message 4 follows message 6 with zero delay, so the handler receives
                        // them in that order.
                        Message message = handler2.obtainMessage(4);
                        message.arg1 = finalRequestCode;
                        this.handler.sendMessageDelayed(message, 0L);
                    }
                }
            }
        }//处理完 type==4 的回调
    }
}
