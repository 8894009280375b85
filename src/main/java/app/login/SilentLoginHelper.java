/*
 * Runs a login with no dialog of its own. register() adds the helper to the shared callback
 * registry, loginWithAccount() calls IdtLib.login against the picked server on port 10000 and
 * schedules a timeout, and onGetData() handles the type 1 result. On success it reads the status
 * block, saves the name, unregisters and opens the main screen; on failure it logs the state and
 * passes a message to AppNavHelper.openLogin through showLoginError, which also unregisters.
 * loggingIn blocks a second loginWithAccount call until a result arrives.
 */
package app.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renronor.idtma.IdtLib;
import com.renronor.idtma.biz.core.IdsCallBack;
import com.renronor.idtma.biz.core.proxy.IDSApiProxyMgr;
import com.renronor.idtma.jni.aidl.LoginResult;
import com.renronor.idtma.util.StringUtils;
import com.zenlelio.ham.activity.LogHelper;
import com.zenlelio.ham.bean.LoginResultByIccid;

import app.callback2.BackgroundTask;
import app.data2.IdsCallbackRegistryHolder;
import app.res.StringResourceIds;
import app.util.CommonUtils;
import app.util.HamUtils2;

/**
 * 无界面登录：调用 IdtLib.login，成功后启动主界面并结束当前界面，失败时交给 AppNavHelper 处理；
 * 无对话框。
 */
public final class SilentLoginHelper implements IdsCallBack {

    /**
     * Used for strings, for AppNavHelper and to start the main screen; the failure paths send an
     * empty message when it is null.
     */
    public FragmentActivity activity;
    /**
     * Set by loginWithAccount and cleared only in onGetData within this class; while it is true,
     * loginWithAccount returns at once.
     */
    public boolean loggingIn = false;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final BackgroundTask loginTimeoutTask = new BackgroundTask(6, this);
    /**
     * Account of the current attempt, kept for the result log and as the fallback when the status
     * block has no ID.
     */
    public String account = "";

    /**
     * Unregisters before handing the message and current activity to AppNavHelper.openLogin, so
     * each failure path that calls this also unregisters.
     */
    public final void showLoginError(String msg) {
        IdsCallbackRegistryHolder.holder.removeCallback(this);
        AppNavHelper.openLogin(activity, msg);
    }

    /**
     * Adds this helper to IdsCallbackRegistryHolder.holder. showLoginError and the success path remove it
     * again.
     */
    public final void register() {
        IdsCallbackRegistryHolder.holder.addCallback(this);
    }

    /**
     * Unlike the screen login, there is no empty-field check. The server comes from PickStore.getPickedIp() and
     * the port is always 10000.
     */
    public final void loginWithAccount(String account, String pwd) {

        if (loggingIn) {
            return;
        }
        loggingIn = true;

        this.account = account;

        StringBuilder accountLog = androidx.activity.result.StringJoins.startBuilder("login,账号是", account, ",长度是");
        accountLog.append(account.length());
        CommonUtils.logInfo("ham_LoginNoUi", accountLog.toString());
        // This status query passes no buffer and its return is ignored; the buffer form is used
        // only after a successful result.
        IDSApiProxyMgr.getCurProxy().IDT_GetStatus(null);

        String serverIp = com.bumptech.glide.PickStore.getPickedIp();
        StringBuilder sb = androidx.appcompat.app.LogText.textsBuilder("login,调用登录接口 ip==", serverIp,
                ",port==10000,account==", account, ",passWord==");
        // A fixed mask is logged in place of the password.
        androidx.appcompat.app.LogText.appendAndLog(sb, "******", "ham_LoginNoUi");

        int port = 10000;
        IdtLib.login(serverIp, port, account, pwd);

        // At most one timeout stays pending, due 6000 ms after the latest call; onGetData cancels
        // it on a type 1 result.
        handler.removeCallbacks(loginTimeoutTask);
        handler.postDelayed(loginTimeoutTask, 6000);
    }

    @Override
    public final void onGetData(String jsonStr, int i) {
        if (i == 1) {
            androidx.appcompat.app.LogText.logJoined("登录结果回调,type==", i, ",data==", jsonStr, "ham_LoginNoUi");
            // Cancelling and clearing before parsing lets any type 1 result, readable or not,
            // re-enable loginWithAccount.
            handler.removeCallbacks(loginTimeoutTask);
            this.loggingIn = false;
            Gson gson = new Gson();
            LoginResult loginResult = null;
            try {
                loginResult = gson.fromJson(jsonStr, LoginResult.class);
            } catch (JsonSyntaxException unused) {
                CommonUtils.logError("ham_LoginNoUi", "LoginCallBack 登录结果转换成 loginResult 出错");
            }
            // A null loginResult from unreadable JSON ends the method with no message, no
            // navigation and the helper still registered.
            if (loginResult != null) {
                int result = loginResult.getResult();
                int state;
                if (result == 1) {
                    StringBuilder sb2 = new StringBuilder("LoginCallBack,");
                    sb2.append(this.account);
                    sb2.append("登录成功");
                    CommonUtils.logDebug("ham_LoginNoUi", sb2.toString());
                    // A false return ends the login with a message of the account, the
                    // not-belong-to text and the company text joined by single spaces.
                    if (!com.bumptech.glide.StageSession.d(this.activity, this.account, null, false)) {
                        String string = this.activity.getString(StringResourceIds.str_not_belong_to);
                        String company = this.activity.getString(StringResourceIds.str_company_vham);

                        showLoginError(this.account + " " + string + " " + company);

                        return;
                    }
                    com.bumptech.glide.SessionFlags.loggedIn = true;
                    byte[] statusBytes = new byte[1024];
                    // The return code is only logged; the filled 1024-byte buffer is read next.
                    int statusCode = IDSApiProxyMgr.getCurProxy().IDT_GetStatus(statusBytes);
                    androidx.appcompat.app.LogText.logInt(statusCode, "IDT_GetStatus code=", "ham_LoginNoUi");
                    // 截取到第一个 0 字节为止
                    int length = 1;
                    // Byte 0 is always kept; the scan from index 1 stops at the first later zero
                    // or at 1024. Example: bytes 1 and 2 nonzero and a zero at index 3 give length
                    // 3.
                    while (true) {
                        if (length >= 1024 || statusBytes[length] == 0) {
                            break;
                        }
                        length++;
                    }
                    byte[] validBytes = new byte[length];
                    System.arraycopy(statusBytes, 0, validBytes, 0, length);
                    String byteToHexStr = StringUtils.byteToHexStr(validBytes);
                    CommonUtils.logInfo("ham_LoginNoUi", byteToHexStr);

                    LoginResultByIccid loginResultByIccid = null;
                    try {
                        // Parses the string from StringUtils.byteToHexStr; any exception leaves
                        // the object null, which ends in the generic failure message.
                        loginResultByIccid = new Gson().fromJson(byteToHexStr, LoginResultByIccid.class);
                    } catch (Exception e) {
                        CommonUtils.logException("ham_LoginNoUi", "登录回调json转换成LoginResultByIccid对象出错。", e);
                    }
                    if (loginResultByIccid == null
                    ) {
                        Context context = this.activity;
                        showLoginError(context != null
                                ? context.getResources().getString(StringResourceIds.str_login_failed) : "");
                        return;
                    }

                    String accountTmp = loginResultByIccid.getID();
                    CommonUtils.logInfo("ham_LoginNoUi", "account=" + accountTmp);

                    // An empty ID falls back to the attempted account, so the later empty check
                    // fails only when both are empty. Example: ID "" with account "1001" continues
                    // as "1001".
                    if (TextUtils.isEmpty(accountTmp)) {
                        accountTmp = this.account;
                        CommonUtils.logWarning("ham_LoginNoUi", "从IDT_GetStatus 读取到的登录账号为空，重新赋值为" + this.account);
                    }

                    String name = loginResultByIccid.getName();
                    CommonUtils.logInfo("ham_LoginNoUi", "Name=" + name);
                    String srvIp = loginResultByIccid.getSrvIp();
                    LogHelper.logMessage("SrvIp=", srvIp, "ham_LoginNoUi");
                    String[] ipParts = new String[0];
                    if (!TextUtils.isEmpty(srvIp)) {
                        ipParts = srvIp.split(":");
                    }
                    // With no SrvIp the host stays PickStore.getPickedIp() and the port stays 10000. Both are only
                    // logged.
                    String orLoginServerIp = com.bumptech.glide.PickStore.getPickedIp();
                    if (ipParts.length > 0) {
                        orLoginServerIp = ipParts[0];
                    }
                    // Example: "host:10001" logs port 10001, while "host:abc" or "host" logs
                    // 10000.
                    int port = 10000;
                    try {
                        if (ipParts.length >= 2) {
                            int parseInt = Integer.parseInt(ipParts[1]);
                            StringBuilder sb3 = new StringBuilder("从返回结果按:分割得到的端口号port=");
                            sb3.append(parseInt);
                            CommonUtils.logInfo("ham_LoginNoUi", sb3.toString());
                            port = parseInt;
                        }
                    } catch (NumberFormatException unused2) {
                        // 端口格式不对时保留默认端口
                    }

                    StringBuilder sb4 = new StringBuilder("ipStr=");
                    sb4.append(orLoginServerIp);
                    CommonUtils.logInfo("ham_LoginNoUi", sb4.toString());
                    CommonUtils.logInfo("ham_LoginNoUi", "port=" + port);
                    CommonUtils.logInfo("ham_LoginNoUi", "FNum=" + loginResultByIccid.getFNum());
                    int reg = loginResultByIccid.getReg();
                    CommonUtils.logInfo("ham_LoginNoUi", "Reg=" + reg);
                    String call = loginResultByIccid.getCall();
                    CommonUtils.logInfo("ham_LoginNoUi", "Call=" + call);
                    // Only reached with an empty value when this.account is empty as well.
                    if (TextUtils.isEmpty(accountTmp)) {
                        Context context = this.activity;
                        showLoginError(context != null
                                ? context.getResources().getString(StringResourceIds.str_login_failed) : "");
                        return;
                    }

                    // Only the name is saved on this path; the account and password keys are not
                    // written here.
                    CommonUtils.saveString("my_name", name);

                    // Unregisters before navigating; without an activity it stops after
                    // unregistering and opens nothing.
                    IdsCallbackRegistryHolder.holder.removeCallback(this);
                    FragmentActivity activity1 = this.activity;
                    if (activity1 == null) {
                        return;
                    }

                    HamUtils2.startMainActivity(activity1);

                    activity1.finish();
                    return;

                } else {
                    // Every non-1 result clears the logged-in flag. The state only picks the log
                    // line: all states end in the same str_login_failed message, or an empty one
                    // without an activity, with no loginFail call and no speech.
                    com.bumptech.glide.SessionFlags.loggedIn = false;

                    state = loginResult.getState();
                    switch (state) {
                        case 1:
                        case 17:
                            CommonUtils.logError("ham_LoginNoUi", "用户(账号)" + this.account + "不存在");
                            break;
                        case 75:
                            CommonUtils.logError("ham_LoginNoUi", "账号" + this.account + "已到期");
                            break;
                        case 14:
                            CommonUtils.logError("ham_LoginNoUi", "服务器连接超时");
                            break;
                        case 24:
                            CommonUtils.logError("ham_LoginNoUi", "账号或密码错误");
                            break;

                        case 33:
                            CommonUtils.logError("ham_LoginNoUi", "账号在其它终端登录");
                            break;
                        default:
                            CommonUtils.logError("ham_LoginNoUi", "登录失败");
                            break;
                    }

                    Context context = this.activity;
                    showLoginError(context != null
                            ? context.getResources().getString(StringResourceIds.str_login_failed) : "");
                }
            }
        }
    }
}
