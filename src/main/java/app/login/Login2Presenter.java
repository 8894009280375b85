package app.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renronor.idtma.IdtLib;
import com.renronor.idtma.biz.core.IdsCallBack;
import com.renronor.idtma.biz.core.proxy.IDSApiProxyMgr;
import com.renronor.idtma.jni.aidl.LoginResult;
import com.renronor.idtma.util.StringUtils;
import com.zenlelio.ham.activity.DispatchRunnable;
import com.zenlelio.ham.activity.LogHelper;
import com.zenlelio.ham.activity.Login2Activity;
import com.zenlelio.ham.activity.LoginActivity;
import com.zenlelio.ham.bean.LoginResultByIccid;
import com.zenlelio.ham.bean.LoginState;

import app.audio.WavHelper;
import app.callback2.BackgroundTask;
import app.data2.IdsCallbackRegistryHolder;
import app.res.StringResourceIds;
import app.res.ViewIds;
import app.util.CommonUtils;
import app.util.HamUtils2;
import app.util.LoadingDialogHelper2;
import app.util.TtsHolder;

/**
 * Login2 界面逻辑：一键登录、切换到账号密码登录，以及登录结果的处理与提示
 */
public final class Login2Presenter implements View.OnClickListener, IdsCallBack {

    /**
     * Host screen; most uses check it for null first, and without it messages and resource strings
     * come out empty.
     */
    public Login2Activity activity;
    public LoginState loginState;
    public Bundle savedState;
    public final WavHelper versionInfoHelper = new WavHelper();
    public final WavHelper copyrightClickCounter = new WavHelper();
    /**
     * login() returns at once while any of account, password or serverIp is empty, and all three
     * start empty, so they must be filled before the connect view is tapped.
     */
    public String account = "";
    public String password = "";
    public String serverIp = "";
    public AppCompatTextView infoView;
    public AppCompatTextView changeAccountView;
    /**
     * May be null; every use in this class checks it first.
     */
    public LoadingDialogHelper2 progressDialog;
    /** 防止重复发起登录 */
    public boolean loggingIn = false;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** 登录超时任务 */
    public final BackgroundTask loginTimeoutTask = new BackgroundTask(5, this);

    /**
     * Returns an empty string when no activity is attached, so callers can pass the result
     * straight to showMessage or speech without a null check.
     */
    public final String getResString(int key) {
        AppCompatActivity activity1 = this.activity;
        if (activity1 == null) {
            return "";
        }
        return activity1.getResources().getString(key);
    }

    public final void login() {
        // Each empty field ends the call silently, before the dialog or the loggingIn flag is
        // touched.
        if (TextUtils.isEmpty(account)) {
            return;
        }
        if (TextUtils.isEmpty(password)) {
            return;
        }
        if (TextUtils.isEmpty(serverIp)) {
            return;
        }

        String keyLogging = getResString(StringResourceIds.str_logging);
        LoadingDialogHelper2 dialog = this.progressDialog;
        if (dialog != null) {
            dialog.showLoadingText(keyLogging);
        }
        // The loading text is shown before this check, so a repeat tap during a pending login
        // refreshes the dialog but does not call IdtLib.login again.
        if (loggingIn) {
            return;
        }
        loggingIn = true;
        String account1 = this.account;
        CommonUtils.logInfo("ham_LoginCanNotChangeAccount", "login,账号是" + account1 + ",长度是" + account1.length());
        // This status query passes no buffer and ignores the return; the buffer is read only after
        // a successful result in onGetData.
        IDSApiProxyMgr.getCurProxy().IDT_GetStatus(null);
        StringBuilder sb = new StringBuilder("login,调用登录接口 ip==");
        sb.append(serverIp);
        sb.append(",port==10000,account==");
        sb.append(account1);
        sb.append(",passWord==");
        // A fixed mask is appended in place of the password, so the password itself never reaches
        // the log.
        androidx.appcompat.app.LogText.appendAndLog(sb, "******", "ham_LoginCanNotChangeAccount");

        IdtLib.login(serverIp, 10000, account1, password);
        // Removing any pending copy before posting keeps at most one timeout scheduled, due 6000
        // ms after the latest call; onGetData cancels it when the type 1 result arrives.
        handler.removeCallbacks(loginTimeoutTask);
        handler.postDelayed(loginTimeoutTask, 6000);
    }

    /**
     * Null text becomes empty and without an activity nothing is shown; the text goes to a
     * DispatchRunnable run through runOnUiThread.
     */
    public final void showMessage(String str) {
        Activity activity1 = this.activity;
        if (activity1 == null) {
            return;
        }
        if (str == null) {
            str = "";
        }
        activity1.runOnUiThread(new DispatchRunnable(24, this, str));
    }

    @Override
    public final void onClick(View view) {
        int i = view.getId();
        if (i == ViewIds.login2_text_view_immediate_conn) {
            login();
        } else if (i == ViewIds.login2_text_view_login_by_account_pwd) {
            // Opens LoginActivity with an empty hint and auto-login off, then finishes this screen
            // so it is not left on the back stack.
            Activity activity2 = this.activity;
            if (activity2 != null) {
                Intent intent = new Intent(activity2, LoginActivity.class);
                intent.putExtra("extra_key_hint_info", "");
                intent.putExtra("extra_key_auto_login", false);
                this.activity.startActivity(intent);
                this.activity.finish();
            }
        } else if (i == ViewIds.login2_text_view_version_info) {
            Login2Activity activity3 = this.activity;
            if (activity3 != null) {
                this.versionInfoHelper.onLogClick(activity3);
            }
        } else if (i == ViewIds.login2_text_view_copy_right && this.activity != null) {
            // Every fifth tap flips the stored can_change_account flag, makes the change-account
            // view visible (0) or invisible (4) to match, and resets the count. Example: taps 1 to
            // 4 only count, tap 5 flips the flag, tap 10 flips it back.
            WavHelper wavHelper = this.copyrightClickCounter;
            int i2 = wavHelper.clickCount + 1;
            wavHelper.clickCount = i2;
            if (i2 >= 5) {
                if (CommonUtils.getBooleanPref("can_change_account", false)) {
                    CommonUtils.saveBoolean("can_change_account", false);
                    View view2 = this.changeAccountView;
                    if (view2 != null) {
                        view2.setVisibility(4);
                    }
                } else {
                    CommonUtils.saveBoolean("can_change_account", true);
                    View view3 = this.changeAccountView;
                    if (view3 != null) {
                        view3.setVisibility(0);
                    }
                }
                wavHelper.clickCount = 0;
            }
        }
    }

    @Override
    public final void onGetData(String jsonStr, int i) {
        // Only type 1, handled here as the login result, does anything; other callback types are
        // ignored.
        if (i == 1) {
            androidx.appcompat.app.LogText.logJoined("登录结果回调,type==", i, ",data==", jsonStr,
                    "ham_LoginCanNotChangeAccount");
            LoadingDialogHelper2 dialog = this.progressDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            // The timeout is cancelled and loggingIn cleared before parsing, so every type 1
            // result, even an unreadable one, allows the next login attempt.
            handler.removeCallbacks(loginTimeoutTask);
            this.loggingIn = false;
            Gson gson = new Gson();
            LoginResult loginResult = null;
            try {
                loginResult = gson.fromJson(jsonStr, LoginResult.class);
            } catch (JsonSyntaxException unused) {
                CommonUtils.logError("ham_LoginCanNotChangeAccount", "LoginCallBack 登录结果转换成 loginResult 出错");
            }
            if (loginResult == null) {
                showMessage(getResString(StringResourceIds.str_login_failed));
                return;
            }
            int result = loginResult.getResult();
            int state = loginResult.getState();
            // Result 1 is the success path; any other result skips to the failure handling after
            // this block, which switches on state.
            if (result == 1) {
                StringBuilder sb2 = new StringBuilder("LoginCallBack,");
                sb2.append(this.account);
                sb2.append("登录成功");
                CommonUtils.logDebug("ham_LoginCanNotChangeAccount", sb2.toString());
                // A false return stops here with no message; the dialog is already dismissed and
                // loggingIn already cleared, so the user can tap again.
                if (!com.bumptech.glide.StageSession.d(this.activity, this.account, this.infoView, true)) {
                    return;
                }
                com.bumptech.glide.SessionFlags.loggedIn = true;

                byte[] statusBytes = new byte[1024];

                // The return code is only logged; the filled 1024-byte buffer is what the next
                // steps read.
                int statusCode = IDSApiProxyMgr.getCurProxy().IDT_GetStatus(statusBytes);
                androidx.appcompat.app.LogText.logInt(statusCode, "IDT_GetStatus code=", "ham_LoginCanNotChangeAccount");
                // 截取到第一个 0 字节为止
                int length = 1;
                // The scan starts at index 1, so byte 0 is always kept, and stops at the first
                // later zero byte or at 1024. Example: nonzero bytes 0 to 4 and a zero at 5 give
                // length 5; a buffer with no zero keeps all 1024 bytes.
                while (true) {
                    if (length >= 1024 || statusBytes[length] == 0) {
                        break;
                    }
                    length++;
                }
                byte[] validBytes = new byte[length];
                System.arraycopy(statusBytes, 0, validBytes, 0, length);
                String byteToHexStr = StringUtils.byteToHexStr(validBytes);
                CommonUtils.logInfo("ham_LoginCanNotChangeAccount", byteToHexStr);

                LoginResultByIccid loginResultByIccid = null;
                // The string from StringUtils.byteToHexStr is parsed here; any exception, not only
                // a syntax error, is caught, logged and leaves the object null.
                try {
                    loginResultByIccid = new Gson().fromJson(byteToHexStr, LoginResultByIccid.class);
                } catch (Exception e) {
                    CommonUtils.logException("ham_LoginCanNotChangeAccount", "登录回调json转换成LoginResultByIccid对象出错。", e);
                }

                if (loginResultByIccid == null) {
                    showMessage(getResString(StringResourceIds.str_login_failed));
                    return;
                }
                // Only the ID decides success, and only the ID and Name are saved; SrvIp, FNum,
                // Reg and Call are read for the log alone.
                String accountId = loginResultByIccid.getID();
                CommonUtils.logInfo("ham_LoginCanNotChangeAccount", "account=" + accountId);
                String name = loginResultByIccid.getName();
                CommonUtils.logInfo("ham_LoginCanNotChangeAccount", "Name=" + name);
                String srvIp = loginResultByIccid.getSrvIp();
                LogHelper.logMessage("SrvIp=", srvIp, "ham_LoginCanNotChangeAccount");

                // With an empty SrvIp the array stays empty, so the host falls back to PickStore.getPickedIp() and
                // the port stays 10000.
                String[] ipParts = new String[0];
                if (!TextUtils.isEmpty(srvIp)) {
                    ipParts = srvIp.split(":");
                }
                String orLoginServerIp = com.bumptech.glide.PickStore.getPickedIp();
                if (ipParts.length > 0) {
                    orLoginServerIp = ipParts[0];
                }
                // Example: SrvIp "host:10001" gives host "host" and port 10001; "host:abc" makes
                // parseInt throw and keeps 10000; "host" alone keeps 10000. The host and port
                // chosen here are only logged.
                int port = 10000;
                try {
                    if (ipParts.length >= 2) {
                        int parseInt = Integer.parseInt(ipParts[1]);
                        StringBuilder sb3 = new StringBuilder("从返回结果按:分割得到的端口号port=");
                        sb3.append(parseInt);
                        CommonUtils.logInfo("ham_LoginCanNotChangeAccount", sb3.toString());
                        port = parseInt;
                    }
                } catch (NumberFormatException unused) {
                    // 端口格式不对时保留默认端口
                }

                StringBuilder sb4 = new StringBuilder("ipStr=");
                sb4.append(orLoginServerIp);
                CommonUtils.logInfo("ham_LoginCanNotChangeAccount", sb4.toString());
                CommonUtils.logInfo("ham_LoginCanNotChangeAccount", "port=" + port);
                CommonUtils.logInfo("ham_LoginCanNotChangeAccount", "FNum=" + loginResultByIccid.getFNum());

                int reg = loginResultByIccid.getReg();
                CommonUtils.logInfo("ham_LoginCanNotChangeAccount", "Reg=" + reg);
                String call = loginResultByIccid.getCall();
                CommonUtils.logInfo("ham_LoginCanNotChangeAccount", "Call=" + call);

                // An empty ID counts as a failed login even though the result code was 1.
                if (TextUtils.isEmpty(accountId)) {
                    showMessage(getResString(StringResourceIds.str_login_failed));
                    return;
                } else {
                    // Stores the returned ID, a fixed password value and the name under the
                    // account, password and my_name keys.
                    CommonUtils.saveString("account", accountId);
                    CommonUtils.saveString("password", "111111");
                    CommonUtils.saveString("my_name", name);

                    LoadingDialogHelper2 dialog1 = this.progressDialog;
                    if (dialog1 != null) {
                        dialog1.dismiss();
                    }
                    // Only this success path unregisters the presenter; no failure branch in this
                    // method removes it.
                    IdsCallbackRegistryHolder.holder.removeCallback(this);

                    Activity activity1 = this.activity;
                    // The instanceof test also rejects a null activity, in which case nothing is
                    // started and nothing finished.
                    if (activity1 instanceof Login2Activity) {
                        HamUtils2.startMainActivity(activity1);

                        activity1.finish();
                    }
                    return;
                }
            }

            CommonUtils.logError("ham_LoginCanNotChangeAccount", "LoginCallBack," + this.account + "登录失败");
            // Every non-1 result clears the logged-in flag; the LED is set through HamUtils2 only
            // when an activity is attached.
            com.bumptech.glide.SessionFlags.loggedIn = false;

            Login2Activity activity3 = this.activity;
            if (activity3 != null) {
                HamUtils2.setLedColor(activity3, -1, 0, 0);
            }
            // States 1, 17, 14 and 75 also call IdtLib.loginFail(), while 24, 33 and the default
            // do not. Every case shows its message; all but the default speak it too, with 1 and
            // 17 speaking only under the condition noted below.
            switch (state) {
                case 1:
                case 17:
                    IdtLib.loginFail();
                    String string = getResString(StringResourceIds.str_account_not_exist);
                    CommonUtils.logError("ham_LoginCanNotChangeAccount", "用户(账号)" + this.account + "不存在");
                    // For states 1 and 17, the text is spoken only with no activity, when
                    // activationCheckStarted is set, or when PickStore.getPickedIp() equals this address. It is
                    // always shown.
                    if (activity3 == null || com.bumptech.glide.GroupDisplayHelper.activationCheckStarted || com.bumptech.glide.PickStore.getPickedIp().equals("203.0.113.10")) {
                        TtsHolder.instance.speak(string);
                    }

                    showMessage(string);
                    return;

                case 14:
                    IdtLib.loginFail();
                    String string2 = getResString(StringResourceIds.str_server_time_out);
                    CommonUtils.logError("ham_LoginCanNotChangeAccount", "服务器连接超时");

                    TtsHolder.instance.speak(string2);

                    showMessage(string2);
                    return;

                case 24:
                    String string4 = getResString(StringResourceIds.str_account_or_password_error);
                    CommonUtils.logError("ham_LoginCanNotChangeAccount", "账号或密码错误");
                    TtsHolder.instance.speak(string4);
                    showMessage(string4);
                    return;

                case 33:
                    String string3 = getResString(StringResourceIds.str_account_is_logged_on_another_device);
                    CommonUtils.logError("ham_LoginCanNotChangeAccount", "账号在其它终端登录");
                    TtsHolder.instance.speak(string3);
                    showMessage(string3);
                    return;

                case 75:
                    IdtLib.loginFail();
                    String string5 = getResString(StringResourceIds.str_case_user_expire);
                    CommonUtils.logError("ham_LoginCanNotChangeAccount", "账号已到期");
                    TtsHolder.instance.speak(string5);
                    showMessage(string5);
                    return;

                default:
                    String string6 = getResString(StringResourceIds.str_login_failed);
                    CommonUtils.logError("ham_LoginCanNotChangeAccount", "登录失败");
                    showMessage(string6);
                    return;
            }
        }
    }
}
