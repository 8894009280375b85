/*
 * Handles IDS library replies for two jobs chosen by mode. Mode 0 resets the account's password to
 * an initial value; any other mode queries one account's user data. Callers set account and
 * callbackHandler, then start a request. queryUserData or resetPwdToOriginal sends it and posts a
 * delayed runnable on handler, and onGetData cancels that runnable when a type-16 reply ends the
 * flow. Results go to callbackHandler as message 1 for success and 0 for failure. In query mode
 * the success message carries the UserOptResponse and the failure message carries a reason string.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.callback2.BackgroundTask;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renronor.idtma.biz.core.IdsCallBack;
import com.renronor.idtma.biz.core.proxy.IDSApiProxyMgr;
import com.renronor.idtma.jni.aidl.UserData;
import com.renronor.idtma.jni.aidl.UserOptResponse;

/**
 * 查询用户信息, 或把用户登录密码修改为初始值.
 */

public final class UserQueryCallback implements IdsCallBack {
	/**
	 * Selects the onGetData branch: 0 runs the reset-password flow, and every other value runs the
	 * user-query flow.
	 */
	public final int mode;
    public Handler callbackHandler;
    public String account;
    /**
     * Carries the delayed runnable for the request in flight. Each new request clears it, and
     * replies that end a flow clear it too.
     */
    public final Handler handler;
    /**
     * Mode 1 binds handler to the main looper. Any other mode uses the no-argument Handler, which
     * binds to the constructing thread's looper and needs that thread to have one.
     */
    public UserQueryCallback(int i) {
        this.mode = i;
        switch (i) {
            case 1:
                Handler handler2 = new Handler(Looper.getMainLooper());
                handler = handler2;
                return;
            default:    // 0: 重置密码
                Handler handler1 = new Handler();
                handler = handler1;
        }
    }
    @Override
    public final void onGetData(String receiverData, int receiverType) {
        UserOptResponse userOptResponse;
        switch (mode) {
            case 0:
                // Replies of any other type are ignored in this mode.
                if (receiverType == 16) {
                    androidx.appcompat.app.LogText.logJoined("onGetData, type==", receiverType, ",data==", receiverData, "ham_ResetPwdToOri");
                    try {
                        userOptResponse = new Gson().fromJson(receiverData, UserOptResponse.class);
                    } catch (JsonSyntaxException jsonSyntaxException) {
                        CommonUtils.logError("ham_ResetPwdToOri", "onGetData,回调数据转换成 UserOptResponse 对象出错");
                        userOptResponse = null;
                    }
                    // A parse failure or a null result ends the flow as a failure: the pending
                    // runnable is cancelled and message 0 is sent without an object.
                    if (userOptResponse == null) {
                        CommonUtils.logError("ham_ResetPwdToOri", "onGetData,UserOptResponse 对象 为空");
                        handler.removeCallbacksAndMessages(null);
                        if (callbackHandler != null) {
                            Message message = new Message();
                            message.what = 0;
                            callbackHandler.sendMessage(message);
                        }
                        return;
                    }
                    long dwSn = userOptResponse.getDwSn();
                    // With serial 304 and no user data, a fresh UserData is used for the reset.
                    // Otherwise only a reply whose ucNum equals account moves on. Other replies
                    // are ignored without cancelling the pending runnable.
                    if (dwSn == 304) {
                        // 查询本人信息回调
                        UserData userData = userOptResponse.getUserData();
                        if (userData == null) {
                            resetPwdToOriginal(null);
                            return;
                        }
                        String ucNum = userData.getUcNum();
                        androidx.appcompat.app.LogText.appendAndLog(new StringBuilder("onQueryMyDataCallBAck,userData.getUcNum()==")
                                .append(ucNum).append(",myAccount=="), account, "ham_ResetPwdToOri");
                        if (TextUtils.isEmpty(account) || !account.equals(ucNum)) {
                            return;
                        }
                        if (!account.equalsIgnoreCase(ucNum)) {
                            CommonUtils.logInfo("ham_ResetPwdToOri", "onQueryMyDataCallBAck,忽略大小写,账号不是当前登录的账号,不是本人的信息回调,不做处理");
                            return;
                        }
                        // The queried record is reused, so the modify request carries its other
                        // fields along with the new password.
                        resetPwdToOriginal(userData);
                        return;
                    }
                    if (dwSn == 403) {
                        int dwSn1 = userOptResponse.getDwSn();
                        int dwOptCode = userOptResponse.getDwOptCode();
                        int wRes = userOptResponse.getwRes();
                        // With serial 403, success means wRes 0 and opt code 3, or opt code 4 for
                        // the own account; any other combination is reported as a failure.
                        if (wRes != 0 || dwSn1 != 403 || dwOptCode != 4) {
                            if (wRes == 0 && dwSn1 == 403 && dwOptCode == 3) {
                                CommonUtils.logInfo("ham_ResetPwdToOri", "onModifyMyPwdCallBAck ,dwOptCode == 3,修改密码为初始值 成功");
                                handler.removeCallbacksAndMessages(null);
                                if (callbackHandler != null) {
                                    Message message = new Message();
                                    message.what = 1;
                                    callbackHandler.sendMessage(message);
                                }
                                return;
                            }
                            CommonUtils.logError("ham_ResetPwdToOri", "onModifyUserCallBAck,修改密码为初始值 失败");
                            handler.removeCallbacksAndMessages(null);
                            if (callbackHandler != null) {
                                Message message = new Message();
                                message.what = 0;
                                callbackHandler.sendMessage(message);
                            }
                            return;
                        }
                        // Reached only with wRes 0, serial 403 and opt code 4. A missing UserData
                        // leaves ucNum2 empty, so success needs the reply to name account. For
                        // example, with account 1001, ucNum 1001 sends message 1 and ucNum 1002
                        // sends message 0.
                        UserData userData2 = userOptResponse.getUserData();
                        String ucNum2 = "";
                        if (userData2 != null) {
                            ucNum2 = userData2.getUcNum();
                        }
                        boolean z = !TextUtils.isEmpty(account) && account.equals(ucNum2);
                        if (z) {
                            CommonUtils.logInfo("ham_ResetPwdToOri", "onModifyMyPwdCallBAck ,dwOptCode == 4,修改密码为初始值 成功");
                            handler.removeCallbacksAndMessages(null);
                            if (callbackHandler != null) {
                                Message message = new Message();
                                message.what = 1;
                                callbackHandler.sendMessage(message);
                            }
                            return;
                        }
                        CommonUtils.logError("ham_ResetPwdToOri", "onModifyUserCallBAck,修改密码为初始值 失败");
                        handler.removeCallbacksAndMessages(null);
                        if (callbackHandler != null) {
                            Message message = new Message();
                            message.what = 0;
                            callbackHandler.sendMessage(message);
                        }
                    }
                }
                return;
            default:
                if (receiverType != 16) {
                    return;
                }
                // Any type-16 reply cancels the pending runnable before parsing, even one that
                // later turns out to be for another operation.
                handler.removeCallbacksAndMessages(null);
                UserOptResponse userOptResponse2 = null;
                try {
                    userOptResponse2 = new Gson().fromJson(receiverData, UserOptResponse.class);
                } catch (JsonSyntaxException jsonSyntaxException2) {
                }
                    if (userOptResponse2 == null) {
                        sendError("转化成 UserOptResponse 出错.");
                        return;
                    }
                    UserData userData3 = userOptResponse2.getUserData();
                    if (userData3 == null) {
                        sendError("返回的结果中 UserData 对象为空！");
                        return;
                    }
                    // A reply succeeds only with serial 299, the serial queryUserData sends, and
                    // wRes 0. A nonzero wRes such as 5 is embedded in the reason text.
                    int dwSn2 = userOptResponse2.getDwSn();
                    int wRes2 = userOptResponse2.getwRes();
                    if (dwSn2 != 299) {
                        sendError("不是查询用户数据的操作.");
                        return;
                    }
                    String ucNum3 = userData3.getUcNum();
                    // The account match only decides whether the reply is logged. A reply for
                    // another account is still delivered.
                    if (account.equals(ucNum3)) {
                        androidx.appcompat.app.LogText.logJoined("查询用户信息回调.type==", receiverType, ",data==", receiverData, "ham_QueryUserData");
                    }
                    if (wRes2 != 0) {
                       sendError("结果码" + wRes2 + "（0表示查询成功）.");
                    } else if (callbackHandler != null) {
                        // obtainMessage(1) takes a pooled message. Its obj carries the whole
                        // response, so the receiver reads UserData from it.
                        Message message = callbackHandler.obtainMessage(1);
                        message.obj = userOptResponse2;
                        callbackHandler.sendMessage(message);
                    }
        }
    }

    public void queryUserData() {
        // An empty or null account is rejected through sendError before any request is sent.
        if (TextUtils.isEmpty(account)) {
            sendError("User account can not be empty.");
            return;
        }
        CommonUtils.logDebug("ham_QueryUserData", "queryUserDataByAccount 查询用户信息 IDT_UQuery(299," + account + ")");
        IDSApiProxyMgr.getCurProxy().IDT_UQuery(299L, account);
        // Clears whatever was pending on handler, then posts the runnable to run after 30000 ms
        // unless a reply cancels it first.
        Runnable timeoutRunnable = new BackgroundTask(13, this);
        Handler h = handler;
        h.removeCallbacks(timeoutRunnable);
        h.removeCallbacksAndMessages(null);
        h.postDelayed(timeoutRunnable, 30000);
    }
    public void resetPwdToOriginal(UserData userData) {
        if (userData == null) {
            userData = new UserData();
        }
        // Account and password are always overwritten, whether the record came from the query or
        // was created here. The request uses serial 403, which onGetData checks for the outcome.
        userData.setUcNum(account);
        userData.setUcPwd("111111");
        CommonUtils.logInfo("ham_ResetPwdToOri", "resetPwdToOriginal,调用接口IDT_UModify(403,userData),把" + account + "的登录密码设置为初始值。");
        IDSApiProxyMgr.getCurProxy().IDT_UModify(403L, userData);
        // Follows the same pattern as queryUserData, but with a 15000 ms delay.
        Runnable timeoutRunnable = new com.bumptech.glide.JobRunnable(21, this);
        Handler h = handler;
        h.removeCallbacks(timeoutRunnable);
        h.removeCallbacksAndMessages(null);
        h.postDelayed(timeoutRunnable, 15000);
    }
    public void sendError(String errorReason) {
        // With no callbackHandler, the reason is neither sent nor logged.
        Handler handler2 = callbackHandler;
        if (handler2 != null) {
            Message message = handler2.obtainMessage(0);
            message.obj = errorReason;
            CommonUtils.logError("ham_QueryUserData", "查询" + account + "信息出错," + errorReason);
            callbackHandler.sendMessage(message);
        }
    }

}
