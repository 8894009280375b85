/*
 * Submits a user data change to the IDS proxy and reports the outcome to replyHandler. call sends
 * userData through IDT_UModify with 401 as its first argument and arms a 30-second timeout on a
 * main-looper handler. The proxy answers through onGetData, which cancels the timeout and parses
 * the JSON reply. It then posts message 1 carrying userData on success, or message 0 carrying an
 * error text. userData and replyHandler must be assigned before call runs.
 */
package app.login;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renronor.idtma.biz.core.IdsCallBack;
import com.renronor.idtma.biz.core.proxy.IDSApiProxyMgr;
import com.renronor.idtma.jni.aidl.UserData;
import com.renronor.idtma.jni.aidl.UserOptResponse;
import com.zenlelio.ham.app.App;
import app.callback2.BackgroundTask;
import app.util.CommonUtils;
import app.util.ContactUtils;

import java.util.concurrent.Callable;

public final class ModifyUserTask  implements IdsCallBack,Callable {

    /**
     * Used only to name the user in log and error text.
     */
    public String userLabel = "";

    public UserData userData;

    public Handler replyHandler;

    /**
     * Bound to the main looper, so the timeout task runs on the UI thread whatever thread call
     * runs on.
     */
    public final Handler timeoutHandler = new Handler(Looper.getMainLooper());


    /**
     * Always returns an empty string; results reach the caller only through replyHandler.
     */
    public Object call() {

        if (userData == null) {
            sendError("不能修改空用户的资料");
        } else {
            CommonUtils.logDebug("ham_ModifyMyData", "modifyMyData,提交的地区代码(UcTitle)是 " + userData.getUcTitle());

            CommonUtils.logInfo("ham_ModifyMyData", "modifyMyData,userDataNew UcName==" + userData.getUcName() + ",UcNum==" + userData.getUcNum());

            CommonUtils.logDebug("ham_ModifyMyData", "modifyMyData,修改我自己" + userData.getUcNum() + "的信息 " + "IDT_UModify(401, userDataNew )");

            IDSApiProxyMgr.getCurProxy().IDT_UModify(401L, userData);


            //超时处理
            BackgroundTask backgroundTask = new BackgroundTask(9, this);
            timeoutHandler.removeCallbacks(backgroundTask);
            // Clearing every pending callback and message leaves at most one timeout scheduled,
            // even if call runs twice.
            timeoutHandler.removeCallbacksAndMessages(null);
            // 30000 ms is 30 seconds; any event 16 reply in onGetData cancels it.
            timeoutHandler.postDelayed(backgroundTask, 30000);
        }


        return "";
    }

    /**
     * Only event 16 is handled; other events leave the timeout pending.
     */
    public void onGetData(String data, int event) {
        //修改用户信息的回调
        if (event == 16) {
            timeoutHandler.removeCallbacksAndMessages(null);
            UserOptResponse userOptResponse = null;
            try {
                // Malformed JSON is caught and leaves userOptResponse null, which the next check
                // turns into an error reply.
                userOptResponse = new Gson().fromJson(data, UserOptResponse.class);
            } catch (JsonSyntaxException e) {
                CommonUtils.logError("ham_ModifyMyData", "修改用户回调,回调数据转换成 UserOptResponse 对象出错,修改用户信息 失败!");
            }
            if (userOptResponse == null) {
                CommonUtils.logError("ham_ModifyMyData", "onModifyUserCallBAck,UserOptResponse 对象 为空,无法修改用户资料");
                sendError("回调数据转换成 UserOptResponse 对象出错");
            } else {
                int dwSn = userOptResponse.getDwSn();
                int dwOptCode = userOptResponse.getDwOptCode();
                int maybeError = userOptResponse.getwRes();
                // Any nonzero wRes is an error. Its text adds the cause description from
                // StageSession, and processing ends before dwSn is examined.
                if (maybeError != 0) {
                    String s = "修改我的资料失败,错误码==" + maybeError + "," + com.bumptech.glide.StageSession.getCauseDescription(maybeError, App.instance);
                    CommonUtils.logError("ham_ModifyMyData", s);

                    sendError(s);//如果是出错误的话，发送提示
                    return;
                }
                // dwSn 300 with op code 4 counts only when the returned user's UcNum equals the
                // logged-in account from ContactUtils; an empty account never matches.
                if (dwSn == 300) {
                    String userId = "";
                    if (userOptResponse.getUserData() != null) {
                        userId = userOptResponse.getUserData().getUcNum();
                    }
                    boolean isAdd = false;
                    String account = ContactUtils.getAccount();

                    if (!TextUtils.isEmpty(account) && account.equals(userId)) {
                        isAdd = true;
                    }
                    if (dwOptCode == 4 && isAdd) {
                        CommonUtils.logDebug("ham_ModifyMyData", "onModifyUserCallBAck,dwOptCode == 4,查询 " + userLabel + " 资料成功.");
                        // The reply carries the submitted userData, not the UserData inside the
                        // response.
                        UserData newData = userData;
                        if (replyHandler != null) {
                            Message message = replyHandler.obtainMessage(1);
                            message.obj = newData;
                            replyHandler.sendMessage(message);
                        }
                    }
                } else if (dwSn == 401) {
                    // dwSn 401 matches the value call passed to IDT_UModify. Only op code 3
                    // produces a success reply here; other codes send nothing.
                    if (dwOptCode == 3) {
                        CommonUtils.logDebug("ham_ModifyMyData", "onModifyUserCallBAck,dwOptCode == 3,修改 " + userLabel + " 资料成功.");
                        UserData newData = userData;
                        if (replyHandler != null) {
                            Message message = replyHandler.obtainMessage(1);
                            message.obj = newData;
                            replyHandler.sendMessage(message);
                        }
                    }
                }
            }
        }
    }

    /**
     * Posts message 0 with the text as obj. With no replyHandler, the error is neither sent nor
     * logged.
     */
    public void sendError(String msg) {

        if (replyHandler != null) {
            final Message message = replyHandler.obtainMessage(0);
            message.obj = msg;
            CommonUtils.logError("ham_ModifyMyData", "修改" + userLabel + "信息出错," + msg);
            replyHandler.sendMessage(message);
        }
    }
}
