/*
 * Logs the device in by trying a chain of identifiers against the IDT server and falls back to the
 * account/password screen. tryAllLoginOptions fills any empty identifiers from the device and
 * starts with the first usable one. Each loginBy* method marks its hasUse flag, checks the network
 * and calls doLogin, which blocks overlapping calls with loggingIn and arms a 6-second timeout.
 * Results arrive in onGetData with type 1: success parses the status buffer and schedules a
 * follow-up task, while failure reports the server state and calls tryNextAccount, which moves to
 * the next identifier not yet tried. All user-facing text goes through showMessage, which posts to
 * the activity's UI thread.
 */
package app.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renronor.idtma.IdtLib;
import com.renronor.idtma.biz.core.IdsCallBack;
import com.renronor.idtma.biz.core.proxy.IDSApiProxyMgr;
import com.renronor.idtma.jni.aidl.LoginResult;
import com.renronor.idtma.util.StringUtils;
import com.zenlelio.ham.activity.DispatchRunnable;
import com.zenlelio.ham.activity.Login1Activity;
import com.zenlelio.ham.activity.LoginActivity;
import com.zenlelio.ham.activity.LogHelper;
import com.zenlelio.ham.bean.LoginResultByIccid;
import com.zenlelio.ham.bean.LoginState;
import com.zenlelio.ham.help.LoginByStringHelp$NetConnectChangeReceiver;
import app.data2.IdsCallbackRegistryHolder;
import app.res.ViewIds;
import app.res.R;
import app.util.CommonUtils;
import app.util.HamUtils2;
import app.util.TtsHolder;

public final class LoginByStringHelp implements View.OnClickListener, IdsCallBack {
    /**
     * The identifier passed to the latest doLogin; parseLoginResult overwrites it with the ID the
     * server reports.
     */
    public String account;
    public String imei1;
    public String imei2;
    public String id1;
    public String id2;
    public Login1Activity activity;
    public String userName;
    public AppCompatTextView loginById1Text;
    public AppCompatTextView loginById2Text;
    public AppCompatTextView loginImei1Text;
    public AppCompatTextView loginImei2Text;
    public AppCompatTextView loginIccid1Text;
    public AppCompatTextView loginIccid2Text;
    public AppCompatTextView changeAccountText;
    public AppCompatTextView statusText;
    /**
     * Set by doLogin and cleared only by a type 1 result in onGetData; while it is true, doLogin
     * returns without calling IdtLib.login.
     */
    public boolean loggingIn = false;
    /**
     * Each flag is set at the very start of its loginBy* method, even when the network check or
     * the empty check then stops it, and nothing here clears it again. As a result, tryNextAccount
     * treats an identifier as used once its method has run.
     */
    public boolean hasUseId1Login = false;
    public boolean hasUseId2Login = false;
    public boolean hasUseImei1Login = false;
    public boolean hasUseImei2Login = false;
    public boolean hasUseIccid1Login = false;
    public boolean hasUseIccid2Login = false;

    /**
     * Created lazily by scheduleRetry on the main looper.
     */
    public Handler retryHandler;
    public LoginTimeoutTask retryTask;

    public LoginByStringHelp$NetConnectChangeReceiver netChangeReceiver;
    /**
     * Time of the last attempt whose hint was shown; 0 means no hint has been shown yet.
     */
    public long lastLoginAttemptTime = 0L;

    public String iccid2Account;
    /**
     * Read from the device at most once; later calls to tryAllLoginOptions reuse the cached array.
     */
    public String[] iccidList;
    public String[] imeiList;
    public String iccid1;
    // 标志位：记录 "正在登录..." 提示是否已播报过
    public boolean loginHintShown = false;

    public Bundle savedState;

    /**
     * doLogin posts timeoutTask here 6000 ms after each login call; it is removed when a result
     * arrives or in cleanup.
     */
    public final Handler timeoutHandler = new Handler(Looper.getMainLooper());
    public final LoginTimeoutTask timeoutTask = new LoginTimeoutTask(this, 0);
    /**
     * Carries noAccountTask, posted once every identifier has failed or is missing.
     */
    public final Handler noAccountHandler = new Handler(Looper.getMainLooper());

    public final LoginTimeoutTask noAccountTask =new LoginTimeoutTask(this, 1);

    /**
     * The chain checks id2, imei1, imei2, iccid1 and iccid2 in that order; id1 is not part of it.
     * A step is skipped when its flag is already set or its value is empty, and the first eligible
     * step runs its login and returns. For example, with hasUseId2Login true and imei1 empty,
     * control falls through to imei2.
     */
    public final void tryNextAccount(){
        CommonUtils.logInfo("ham_LoginByStringHelp", "callBackNoThisAccount"+" hasUseId2Login="+ hasUseId2Login);
        if (!hasUseId2Login) {
            String id2byLastImei = id2;
            if (!TextUtils.isEmpty(id2byLastImei)) {
                loginById2(id2byLastImei);
                return;
            }else{
                CommonUtils.logWarning("ham_LoginByStringHelp", "callBackNoThisAccount" + " id2 为空,不能 登录");
            }
        }
        CommonUtils.logInfo("ham_LoginByStringHelp", "callBackNoThisAccount"+" hasUseImei1Login="+ hasUseImei1Login);
        if (!hasUseImei1Login) {
            if (!TextUtils.isEmpty(imei1)) {
                loginByImei1(imei1);
                return;
            }else{
                CommonUtils.logWarning("ham_LoginByStringHelp", "callBackNoThisAccount"+ " imei1 为空,不能 登录");
            }
        }

        CommonUtils.logInfo("ham_LoginByStringHelp", "callBackNoThisAccount"+" hasUseImei2Login="+ hasUseImei2Login);
        if (!hasUseImei2Login) {
            if (!TextUtils.isEmpty(imei2)) {
                loginByImei2(imei2);
                return;
            }else{
                CommonUtils.logWarning("ham_LoginByStringHelp", "callBackNoThisAccount"+ " imei2 为空,不能 登录");
            }
        }

        CommonUtils.logInfo("ham_LoginByStringHelp", "callBackNoThisAccount"+ " hasUseIccid1Login="+ hasUseIccid1Login);
        if (!hasUseIccid1Login) {
            if (!TextUtils.isEmpty(iccid1)) {
                loginByIccid1(iccid1);
                return;
            } else {
                CommonUtils.logWarning("ham_LoginByStringHelp", "callBackNoThisAccount"+ " iccid1 为空,不能 登录");
            }
        }

        CommonUtils.logInfo("ham_LoginByStringHelp", "callBackNoThisAccount"+" hasUseIccid2Login="+ hasUseIccid2Login);
        if (!hasUseIccid2Login) {
            if (!TextUtils.isEmpty(iccid2Account)) {
                loginByIccid2(iccid2Account);
                return;
            } else {
                CommonUtils.logWarning("ham_LoginByStringHelp", "callBackNoThisAccount"+ " iccid2 为空,不能 登录");
            }
        }

        // Reached only when no identifier is left; the tip is spoken and shown, then noAccountTask
        // runs 1500 ms later.
        String tip = getString2(R.string.str_imei_or_iccid_not_bind_account);
        LogHelper.logMessage("callBackNoThisAccount  =", tip, "ham_LoginByStringHelp");
        TtsHolder.instance.speak(tip);
        showMessage(tip);
        updateChangeAccountVisibility();
        // Any earlier post is removed first, so only one noAccountTask stays pending.
        noAccountHandler.removeCallbacks(noAccountTask, null);
        noAccountHandler.postDelayed(noAccountTask, 1500);
    }

    /**
     * Returns an empty string when no activity is attached, so messages built from it still form
     * without a crash.
     */
    public final String getString2(int strId){
        String str="";
        if (null != activity) {
            str = activity.getResources().getString(strId);
        }

        return str;
    }

    /**
     * Returns true only when an activity exists and the network is down; the network tone and
     * message are produced in that same case. With a null activity it returns false and callers go
     * on to doLogin.
     */
    public final boolean checkNetworkError(){
        if (null == activity) {
            return false;
        }

        if (!HamUtils2.isNetworkAvailable(activity)) {
            if(null != activity){
                HamUtils2.resourcePool.playNetworkTone(activity);
                String tip = getString2(R.string.str_net_work_error);
                showMessage(tip);
            }
            return true;
        }
        return false;
    }

    // 依次尝试用 id、imei、iccid 登录
    public final void tryAllLoginOptions(){
        // Fills only the fields that are still empty, so values set earlier take priority. The
        // nested checks then pick the first non-empty value in the order id1, id2, imei1, imei2,
        // iccid1, iccid2, showing a "not obtained" message for each empty one passed over. For
        // example, with id1 empty and id2 present, it shows the id1 message and calls loginById2.
        if(null == activity){
            return;
        }
        if (null == iccidList) {
            iccidList = HamUtils2.getIccIds(activity);
        }

        // Indexes 0 and 1 assume the device arrays hold at least two entries.
        if (TextUtils.isEmpty(iccid1)) iccid1 = iccidList[0];
        if (TextUtils.isEmpty(iccid2Account)) iccid2Account = iccidList[1];

        if (null == imeiList) {
            imeiList = HamUtils2.getImeiArray(activity);
        }

        if (TextUtils.isEmpty(imei1)) imei1 = imeiList[0];
        if (TextUtils.isEmpty(imei2)) imei2 = imeiList[1];

        // The ids are derived from the IMEIs just resolved above, so they must be computed after
        // imei1 and imei2.
        if (TextUtils.isEmpty(id1)) id1 = HamUtils2.getDeviceIdWithPrefix(imei1);
        if (TextUtils.isEmpty(id2)) id2 = HamUtils2.getDeviceIdWithPrefix(imei2);

        if (TextUtils.isEmpty(id1)) {
            String msgNeedID1 = getString2(R.string.str_not_obtained)+" "+getString2(R.string.str_id1);
            showMessage(msgNeedID1);
            CommonUtils.logError("ham_LoginByStringHelp", "id1 为空(没有获取到第一个imei的后8位) !");

            if (TextUtils.isEmpty(id2)) {
                showMessage(getString2(R.string.str_not_obtained)+" "+getString2(R.string.str_id2));
                CommonUtils.logError("ham_LoginByStringHelp", "id2 为空(没有获取到第二个imei的后8位) !");

                if (TextUtils.isEmpty(imei1)) {
                    showMessage(getString2(R.string.str_not_obtained)+" "+getString2(R.string.str_imei1));
                    CommonUtils.logError("ham_LoginByStringHelp", "imei 1 为空 !");

                    if (TextUtils.isEmpty(imei2)) {
                        showMessage(getString2(R.string.str_not_obtained)+" "+getString2(R.string.str_imei2));
                        CommonUtils.logError("ham_LoginByStringHelp", "imei 2 为空 !");

                        if (TextUtils.isEmpty(iccid1)) {
                            showMessage(getString2(R.string.str_not_obtained)+" "+getString2(R.string.str_iccid1));
                            CommonUtils.logError("ham_LoginByStringHelp", "未插入SIM卡1,无法读取 iccid 1 !");

                            // This innermost branch is the case where all six values are empty; it
                            // speaks the tip and posts noAccountTask after 2000 ms instead of
                            // attempting a login.
                            if (TextUtils.isEmpty(iccid2Account)) {
                                showMessage(getString2(R.string.str_not_obtained)+" "+getString2(R.string.str_iccid2));
                                CommonUtils.logError("ham_LoginByStringHelp", "未插入SIM卡2,无法读取 iccid 2 !");
                                CommonUtils.logError("ham_LoginByStringHelp", "两个 iccid 为空,两个imei 也都为空");
                                String tip = getString2(R.string.str_not_find_imei_or_iccid);
                                CommonUtils.logInfo("ham_LoginByStringHelp", tip);
                                TtsHolder.instance.speak(tip);
                                noAccountHandler.removeCallbacks(noAccountTask, null);
                                noAccountHandler.postDelayed(noAccountTask, 2000);

                            } else {
                                loginByIccid2(iccid2Account);
                            }
                        } else {
                            loginByIccid1(iccid1);
                        }
                    } else loginByImei2(imei2);
                } else {
                    loginByImei1(imei1);
                }
            } else {
                loginById2(id2);
            }
        } else {
            loginById1(id1);
        }
    }

    /**
     * After cleanup() (the receiver, the timeout posts and the callback registration are removed),
     * the built LoginState goes to the account/password page as its extras, and Login1 closes.
     */
    public final void loginWithAccountPassword() {
        if(null == activity){
            return;
        }
        // Only the hint, auto-login and change-account values are copied into the intent extras;
        // setLoginByOtherDevice is set but not passed on.
        LoginState loginState = new LoginState();
        loginState.setAutoLogin(true);
        loginState.setChangeAccount(false);
        loginState.setLoginByOtherDevice(false);
        loginState.setHintInfo("");
        cleanup();
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("extra_key_hint_info", loginState.getHintInfo());
        intent.putExtra("extra_key_auto_login", loginState.isAutoLogin());
        intent.putExtra("extra_key_change_account", loginState.isChangeAccount());
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * The parameter shadows the field, and doLogin receives the parameter. The same flag, network
     * and empty checks are repeated in every loginBy* method.
     */
    public final void loginByIccid1(final String iccid1) {
        hasUseIccid1Login = true;

        if (checkNetworkError()) return;

        if (TextUtils.isEmpty(iccid1)) {
            CommonUtils.logError("ham_LoginByStringHelp", "没有获取到 iccid 1 !! ");
            showMessage(getString2(R.string.str_not_obtained)+" "+getString2(R.string.str_iccid1));
        } else {
            String tip = getString2(R.string.str_try_use) + " " + iccid1 + " " + getString2(R.string.str_login);
            showMessage(tip);
            CommonUtils.logInfo("ham_LoginByStringHelp",tip);
            doLogin(iccid1);
        }
    }

    public final void loginByIccid2(final String iccid2) {
        hasUseIccid2Login = true;

        if (checkNetworkError()) return;

        if (TextUtils.isEmpty(iccid2)) {
            CommonUtils.logError("ham_LoginByStringHelp", "没有获取到 iccid 2 !! ");
            showMessage(getString2(R.string.str_not_obtained)+" "+getString2(R.string.str_iccid2));
        } else {
            String tip = getString2(R.string.str_try_use) + " "  + iccid2 + " " + getString2(R.string.str_login);
            showMessage(tip);
            CommonUtils.logInfo("ham_LoginByStringHelp",tip);
            doLogin(iccid2);
        }
    }

    /**
     * Unlike its siblings, this method shows the tip without also logging it.
     */
    public final void loginById1(final String id1) {
        hasUseId1Login = true;

        if (checkNetworkError()) return;

        if (TextUtils.isEmpty(id1)) {
            CommonUtils.logError("ham_LoginByStringHelp", "id1 为空,没有获取到 id1 !! ");
            showMessage(getString2(R.string.str_not_obtained)+" "+getString2(R.string.str_id1));
        } else {
            showMessage(getString2(R.string.str_try_use)+ " " + id1 + " " + getString2(R.string.str_login));
            doLogin(id1);
        }
    }

    public final void loginById2(final String id2) {
        hasUseId2Login = true;

        if (checkNetworkError()) return;

        if (TextUtils.isEmpty(id2)) {
            CommonUtils.logError("ham_LoginByStringHelp", "id2 为空,没有获取到 id2 !! ");
            showMessage(getString2(R.string.str_not_obtained)+" "+getString2(R.string.str_id2));
        } else {
            String tip = getString2(R.string.str_try_use) + " " + id2 + " " + getString2(R.string.str_login);
            showMessage(tip);
            CommonUtils.logInfo("ham_LoginByStringHelp",tip);
            doLogin(id2);
        }
    }

    public final void loginByImei1(final String imei1) {
        hasUseImei1Login = true;

        if (checkNetworkError()) return;

        if (TextUtils.isEmpty(imei1)) {
            CommonUtils.logError("ham_LoginByStringHelp", "第一个imei 为空 !! ");
            showMessage(getString2(R.string.str_not_obtained)+" "+getString2(R.string.str_imei1));
        } else {
            String tip = getString2(R.string.str_try_use)+ " " + imei1 + " " + getString2(R.string.str_login);
            showMessage(tip);
            CommonUtils.logInfo("ham_LoginByStringHelp",tip);
            doLogin(imei1);
        }
    }

    public final void loginByImei2(final String imei2) {
        hasUseImei2Login = true;

        if (checkNetworkError()) return;

        if (TextUtils.isEmpty(imei2)) {
            CommonUtils.logError("ham_LoginByStringHelp", "第二个imei 为空 !! ");
            showMessage(getString2(R.string.str_not_obtained)+" "+getString2(R.string.str_imei2));
        } else {
            String tip = getString2(R.string.str_try_use)+ " "  + imei2 + " "  + getString2(R.string.str_login);
            showMessage(tip);
            CommonUtils.logInfo("ham_LoginByStringHelp",tip);
            doLogin(imei2);
        }
    }

    /**
     * The server address comes from PickStore, the port is fixed at 10000, and the same password
     * is sent for every identifier.
     */
    public final void doLogin(String account) {
        if (loggingIn) {
            CommonUtils.logInfo("ham_LoginByStringHelp", "loginByString 已经在登录了,避免重复调用登录接口,造成多次语音播报的问题");
            return;
        }
        loggingIn = true;

        // Queries the status with no buffer before logging in; parseLoginResult later calls the
        // same method with a buffer to read the result.
        IDSApiProxyMgr.getCurProxy().IDT_GetStatus(null);

        String currentIPAddress = com.bumptech.glide.PickStore.getPickedIp();
        this.account = account;
        String password = "111111";
        CommonUtils.logInfo("ham_LoginByStringHelp", androidx.activity.result.StringJoins.startBuilder("loginByString,调用登录接口 ip==", currentIPAddress, ",port==10000,account==").append(this.account).append(",passWord==111111").toString());
        IdtLib.login(currentIPAddress, 10000, this.account, password);

        // The hint and LED flash are throttled to at least 2050 ms apart, and the hint is spoken
        // only once per instance. Trace: at t=0 the hint shows and is spoken; at t=1000 the
        // difference is 1000, so nothing shows; at t=3000 the difference is 3000, so the hint
        // shows again but silently because loginHintShown is already true.
        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - lastLoginAttemptTime;
        // 播报时间控制：确保连续两次触发的间隔不少于 2050 毫秒，避免语音频繁播报
        boolean canPlay = (lastLoginAttemptTime == 0) || (timeDiff >= 2050);
        if (canPlay) {
            lastLoginAttemptTime = currentTime;

            String tip = getString2(R.string.str_logging);
            if (!loginHintShown) {
                TtsHolder.instance.speak(tip);
                loginHintShown = true;
            }

            showMessage(tip);

            // 闪烁LED灯，提示设备状态
            if (null != activity) {
                HamUtils2.setLedColor(activity, 2, 500, 500);
            }
        }

        // Removing before posting restarts the 6000 ms timeout on every login call that passes the
        // guard, leaving one pending timeout.
        timeoutHandler.removeCallbacks(timeoutTask);
        timeoutHandler.postDelayed(timeoutTask, 6000);
    }

    /**
     * Unregisters the network receiver only when both it and the activity exist, then nulls it so
     * a second call does not unregister twice. It clears every message on timeoutHandler and
     * removes this instance from the callback registry. Posts on noAccountHandler and retryHandler
     * are left in place.
     */
    public final void cleanup() {
        // 移除广播接收器
        if (netChangeReceiver != null && activity != null) {
            CommonUtils.logInfo("ham_LoginByStringHelp", "注销 网络变化 广播接收器");
            activity.unregisterReceiver(netChangeReceiver);
            netChangeReceiver = null;
        }

        timeoutHandler.removeCallbacks(timeoutTask);
        timeoutHandler.removeCallbacksAndMessages(null);
        IdsCallbackRegistryHolder.holder.removeCallback(this);
    }

    /**
     * Reads up to 1024 bytes of status and scans from index 1 for the first zero byte, so byte 0
     * is always kept and the length falls between 1 and 1024. For example, if the first zero is at
     * index 40, bytes 0 to 39 are copied; if there is no zero, all 1024 are used. The copied bytes
     * go through StringUtils.byteToHexStr, and that string is parsed as LoginResultByIccid JSON.
     */
    public final boolean parseLoginResult() {
        byte[] responseBuffer = new byte[1024];
        int nStatus = IDSApiProxyMgr.getCurProxy().IDT_GetStatus(responseBuffer);
        androidx.appcompat.app.LogText.logInt(nStatus, "IDT_GetStatus =", "ham_LoginByStringHelp");

        int responseLength = 1;
        while (responseLength < responseBuffer.length) {
            if (responseBuffer[responseLength] == 0) {
                break;
            }
            responseLength++;
        }
        byte[] result = new byte[responseLength];
        System.arraycopy(responseBuffer, 0, result, 0, responseLength);
        String loginData = StringUtils.byteToHexStr(result);
        CommonUtils.logInfo("ham_LoginByStringHelp", loginData);
        LoginResultByIccid responseItems = null;
        Gson gson = new Gson();
        try {
            responseItems = gson.fromJson(loginData, LoginResultByIccid.class);
        } catch (Exception e) {
            CommonUtils.logException("ham_LoginByStringHelp", "登录回调json转换成LoginResultByIccid对象出错。", e);
        }

        // A parse failure leaves responseItems null and reports a failed login.
        if (responseItems == null) {
            String tip = getString2(R.string.str_login_failed);
            showMessage(tip);
            updateChangeAccountVisibility();
            return false;
        }

        account = responseItems.getID();
        androidx.appcompat.app.LogText.appendAndLog(new StringBuilder("account="), account, "ham_LoginByStringHelp");
        // An empty server ID sends the user to the account/password screen instead.
        if (TextUtils.isEmpty(account)) {
            loginWithAccountPassword();
            return false;
        }

        CommonUtils.logInfo("ham_LoginByStringHelp", "account="+account);

        userName = responseItems.getName();
        CommonUtils.logInfo("ham_LoginByStringHelp", "Name="+userName);

        String srvIpStr = responseItems.getSrvIp();
        LogHelper.logMessage("srvIpStr=",srvIpStr, "ham_LoginByStringHelp");

        // srvIp is split on ':', giving the host from the first part and the port from the second.
        // For example, "host:9000" gives host "host" and port 9000. An empty srvIp keeps the
        // PickStore address, and a non-numeric port keeps 10000. Both values are only logged here.
        String[] segments = new String[0];
        if (!TextUtils.isEmpty(srvIpStr)) {
            segments = srvIpStr.split(":");
        }
        String ipStr = com.bumptech.glide.PickStore.getPickedIp();
        if (segments.length > 0) {
            ipStr = segments[0];
        }
        int port = 10000;
        try {
            if (segments.length >= 2) {
                int parsedPort = Integer.parseInt(segments[1]);
                CommonUtils.logInfo("ham_LoginByStringHelp", "从返回结果按:分割得到的端口号port=" + parsedPort);
                port = parsedPort;
            }
        } catch (NumberFormatException e) {
        }

        CommonUtils.logInfo("ham_LoginByStringHelp", "ipStr=" + ipStr);
        CommonUtils.logInfo("ham_LoginByStringHelp", "port=" + port);
        CommonUtils.logInfo("ham_LoginByStringHelp", "FNum=" + responseItems.getFNum());
        CommonUtils.logInfo("ham_LoginByStringHelp", "Reg=" + responseItems.getReg());
        CommonUtils.logInfo("ham_LoginByStringHelp", "Call=" + responseItems.getCall());

        // The account, an empty password and the user name are persisted through
        // CommonUtils.saveString.
        CommonUtils.saveString("account", account);
        CommonUtils.saveString("password", "");//因为这里输入的密码是空串
        CommonUtils.saveString("my_name", userName);

        return true;
    }

    /**
     * Safe to call from any thread because the message is handed to DispatchRunnable with code 23
     * on the UI thread; it does nothing without an activity.
     */
    public final void showMessage(String msg) {
        if (activity == null) return;
        activity.runOnUiThread(new DispatchRunnable(23, LoginByStringHelp.this, msg));
    }

    @Override
    public final void onClick(View v) {
        // Each button calls its login method directly, outside the tryNextAccount order, and sets
        // that identifier's flag so the chain later skips it. A click during a pending login is
        // ignored by the doLogin guard.
        int viewId = v.getId();
        if (viewId == ViewIds.login1_text_view_login_by_id1) {
            loginById1(id1);
        } else if (viewId == ViewIds.login1_text_view_login_by_id2) {
            loginById2(id2);
        } else if (viewId == ViewIds.login1_text_view_login_by_imei1) {
            loginByImei1(imei1);
        } else if (viewId == ViewIds.login1_text_view_login_by_imei2) {
            loginByImei2(imei2);
        } else if (viewId == ViewIds.login1_text_view_login_by_iccid1) {
            loginByIccid1(iccid1);
        } else if (viewId == ViewIds.login1_text_view_login_by_iccid2) {
            loginByIccid2(iccid2Account);
        } else if (viewId == ViewIds.login1_text_view_login_by_account_pwd) {
            loginWithAccountPassword();
        }
    }

    @Override
    public final void onGetData(String data, int type) {
        // Only type 1 is handled. The timeout is cancelled and loggingIn is cleared before
        // parsing, so even malformed data frees the guard; that path then returns without trying
        // another identifier.
        if (type == 1) {
            androidx.appcompat.app.LogText.logJoined("登录结果回调,type==", type, ",data==", data, "ham_LoginByStringHelp");
            timeoutHandler.removeCallbacks(timeoutTask);
            loggingIn = false;
            LoginResult loginResult = null;
            Gson gson = new Gson();
            try {
                loginResult = gson.fromJson(data, LoginResult.class);
            } catch (JsonSyntaxException e) {
                CommonUtils.logException("ham_LoginByStringHelp", "onGetData 登录结果转换成 loginResult 出错,", e);
            }
            if (null == loginResult) return;
            int retCode = loginResult.getResult();
            int state = loginResult.getState();
            if (retCode == 1) {
                CommonUtils.logInfo("ham_LoginByStringHelp", "onGetData 登录成功");
                // The success path continues only when StageSession.d returns true.
                boolean loginSuccess = com.bumptech.glide.StageSession.d(activity, account, statusText, true);
                if (loginSuccess) {
                    com.bumptech.glide.SessionFlags.loggedIn = true;
                    boolean loginResultParsed = false;
                    // Every branch makes the same call, so parseLoginResult runs whenever any
                    // hasUse flag is set.
                    if (hasUseId1Login) {
                        loginResultParsed = parseLoginResult();
                    } else if (hasUseId2Login) {
                        loginResultParsed = parseLoginResult();
                    } else if (hasUseImei1Login) {
                        loginResultParsed = parseLoginResult();
                    } else if (hasUseImei2Login) {
                        loginResultParsed = parseLoginResult();
                    } else if (hasUseIccid1Login) {
                        loginResultParsed = parseLoginResult();
                    } else if (hasUseIccid2Login) {
                        loginResultParsed = parseLoginResult();
                    }

                    // The follow-up task is scheduled only after a full parse with a non-empty
                    // account.
                    if (loginResultParsed) {
                        scheduleRetry();
                    }
                }
            } else {
                // A failed login clears the shared loggedIn flag and sets the LED with color -1.
                com.bumptech.glide.SessionFlags.loggedIn = false;

                if (null != activity) {
                    HamUtils2.setLedColor(activity, -1, 0, 0);
                }

                // States 1 and 17 only log and call IdtLib.loginFail. States 14, 24 and 75 speak
                // with interruption, show a message and refresh the change-account link; 33 does
                // the same except the refresh. Other states show a generic failure.
                // IdtLib.loginFail is called only for 1, 17 and 14.
                if (state == 1) {//没有这个账号
                    IdtLib.loginFail();
                    CommonUtils.logError("ham_LoginByStringHelp", "onGetData 用户不存在");

                } else if (state == 17) {//用户不存在
                    IdtLib.loginFail();
                    CommonUtils.logError("ham_LoginByStringHelp", "onGetData 用户不存在");

                } else if (state == 14) {//服务器超时
                    IdtLib.loginFail();
                    String logToServerTimeout = getString2(R.string.str_server_time_out);
                    CommonUtils.logError("ham_LoginByStringHelp", "onGetData 服务器连接超时");
                    TtsHolder.instance.speakInterrupt(logToServerTimeout);
                    showMessage(logToServerTimeout);
                    updateChangeAccountVisibility();
                } else if (state == 75) {//账号过期
                    String caseUserExpire = getString2(R.string.str_case_user_expire);
                    CommonUtils.logError("ham_LoginByStringHelp", "onGetData 账号过期");
                    TtsHolder.instance.speakInterrupt(caseUserExpire);
                    showMessage(caseUserExpire);
                    updateChangeAccountVisibility();
                } else if (state == 33) {//账号在其它终端登录
                    String loggedOnAnotherDevice = getString2(R.string.str_account_is_logged_on_another_device);
                    CommonUtils.logError("ham_LoginByStringHelp", "onGetData 账号在其它终端登录");
                    TtsHolder.instance.speakInterrupt(loggedOnAnotherDevice);
                    showMessage(loggedOnAnotherDevice);
                } else if (state == 24) {//账号或密码错误
                    String accountOrPasswordErr = getString2(R.string.str_account_or_password_error);
                    CommonUtils.logError("ham_LoginByStringHelp", "onGetData 账号或密码错误");
                    TtsHolder.instance.speakInterrupt(accountOrPasswordErr);
                    showMessage(accountOrPasswordErr);
                    updateChangeAccountVisibility();
                } else {
                    String tip = getString2(R.string.str_login_failed);
                    CommonUtils.logError("ham_LoginByStringHelp", "onGetData 登录失败");
                    showMessage(tip);
                    updateChangeAccountVisibility();
                }

                // Every failure state ends by moving to the next untried identifier.
                tryNextAccount();
            }
        }
    }

    /**
     * Posts retryTask after 1000 ms without removing an earlier post, so each call adds one more
     * pending run.
     */
    public final void scheduleRetry() {
        if (retryHandler == null) {
            retryHandler = new Handler(Looper.getMainLooper());
        }
        if (retryTask == null) {
            retryTask = new LoginTimeoutTask(this, 2);
        }
        retryHandler.postDelayed(retryTask,  1000);
    }

    /**
     * The link is hidden unless the "can_change_account" preference is true; nothing happens when
     * the view is null.
     */
    public final void updateChangeAccountVisibility() {
        if (changeAccountText != null) {
            boolean canChangeAccount = CommonUtils.getBooleanPref("can_change_account", false);
            if (!canChangeAccount) {
                changeAccountText.setVisibility(View.GONE);
            } else {
                changeAccountText.setVisibility(View.VISIBLE);
            }
        }
    }
}
