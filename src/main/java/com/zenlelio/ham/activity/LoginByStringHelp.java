/*
 * Drives a login screen that tries a chain of device identifiers in turn, two ids, two IMEIs and
 * two ICCIDs, against a login library, and moves on to the main screen or to account-and-password
 * login depending on the result. Each loginBy method marks its identifier as used and starts a
 * login through startLogin, which arms a six-second timeout. The result arrives asynchronously in
 * onGetData. A missing account, or the timeout, sends control to handleNoAccount, which picks the
 * next unused identifier. On success fetchAccountInfo reads the account details, stores them in
 * preferences and schedules the main screen. A network broadcast receiver retries or advances when
 * connectivity returns, and release tears down the receiver, the pending timeout and the callback
 * registration; it runs whenever this helper hands off to another screen.
 */
package com.zenlelio.ham.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.data2.IdsCallbackRegistryHolder;

import util.LoginState2;
import app.util.TtsHolder;
import app.util.CommonUtils;
import app.util.HamUtils2;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renronor.idtma.IdtLib;
import com.renronor.idtma.biz.core.IdsCallBack;
import com.renronor.idtma.biz.core.proxy.IDSApiProxyMgr;
import com.renronor.idtma.jni.aidl.LoginResult;
import com.renronor.idtma.util.StringUtils;
import com.zenlelio.ham.R;
import com.zenlelio.ham.bean.LoginResultByIccid;
import com.zenlelio.ham.bean.LoginState;

/**
 * Acts both as the click listener for the per-identifier login buttons and as the login library's
 * data callback, so all of its state is touched from both paths.
 */
public final class LoginByStringHelp implements View.OnClickListener, IdsCallBack {

    private static final String TAG = "ham_Login1";
    /**
     * Read once when the class loads, from a stored preference with a built-in fallback;
     * startLogin always uses it, and fetchAccountInfo falls back to it when the server gives no
     * address.
     */
    private static final String ServerIp = app.util.CommonUtils.getStringPref("login_server_ip", "203.0.113.10");
    private static final int ServerPort = 10200;

    /**
     * Candidate login identifiers; an empty or null value makes its step in the chain show a "not
     * obtained" status and, inside handleNoAccount, fall through to the next one.
     */
    public String id1, id2, imei1, imei2, iccid1, iccid2;

    public AppCompatTextView
            loginById1View, loginById2View, loginImei1View, loginImei2View,
            loginIccid1View, loginIccid2View;


    // 显示提示信息
    public AppCompatTextView statusText;
    public AppCompatTextView retryView;// 状态后面跟着一个 重试

    // 根据id1登录,没有这个id1账号,那就换成id2去登录
    public boolean id1Used = false;
    // 根据id2去登录,没有这个id2账号,那就换成imei1去登录
    public boolean id2Used = false;
    // 根据imei1去登录,没有这个imei1账号,那就换成imei2去登录
    public boolean imei1Used = false;
    // 根据imei2去登录,没有这个imei2账号,那就换成iccid1去登录
    public boolean imei2Used = false;
    /**
     * Once set, a flag is never cleared by this class, so each identifier is tried at most once
     * per helper in the automatic chain; the click handlers set it again without checking it.
     */
    public boolean iccid1Used = false;
    public boolean iccid2Used = false;

    /**
     * Filled from the login status data only after a successful login; accountName is shown
     * nowhere here and only saved to preferences.
     */
    public String account, accountName;
    /**
     * Guards startLogin against a second concurrent login; it is cleared by the login callback and
     * by the timeout task, and by nothing else.
     */
    public boolean loginInProgress = false;

    // 最新一次的调用登录接口时间,当前时间距离这次的时间超过 2050 毫秒,就把提示显示出来
    public long lastLoginTime = 0;
    /**
     * Never reset here, so the spoken "logging in" prompt plays at most once for the life of this
     * helper, while the on-screen status can repeat.
     */
    public boolean loggingShown = false; // 只提示一次 “登录中...”

    /**
     * Created without a looper argument, so it is bound to the looper of the thread that
     * constructs this helper.
     */
    public final Handler timeoutHandler = new Handler();
    public final LoginTimeoutTask loginTimeoutTask = new LoginTimeoutTask();

    /**
     * Fires when no type-1 login callback arrives within the delay set in startLogin, and treats
     * the silence the same as "no such account" so the chain moves on.
     */
    public class LoginTimeoutTask implements Runnable {
        @Override
        public final void run() {
            Log.i("ham_Login1", "runnableLoginTimeOut  登录超时回调");
            // Cleared before handleNoAccount because the next step calls startLogin, which would
            // otherwise refuse to start.
            loginInProgress = false;
            setStatus(getResString(R.string.str_login_time_out));
            handleNoAccount();
        }
    }

    /**
     * The first connected event is skipped; after that, each connected event triggers a retry or a
     * move to the main screen.
     */
    public boolean ignoreFirstConnect = true;
    public NetConnectChangeReceiver netChangeReceiver;

    public class NetConnectChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the connectivity-change action is handled; a null active network counts as
            // disconnected.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo net = conn.getActiveNetworkInfo();
                if (net != null) {
                    if (net.isConnected()) {
                        networkConnected();
                    } else {
                        networkDisConnected();
                    }
                } else {
                    networkDisConnected();
                    Log.i(TAG, "networkInfo is null 没有网络信息 ");
                }
            }
        }
    }

    private void networkConnected() {
        Log.i(TAG, "networkConnected() 网络连接成功 ");
        // Flipped on the first connected event, so only that one call is ignored; disconnected
        // events do not touch it.
        if (ignoreFirstConnect) {
            // 应用初始启动 , 进来的第一次 网络连接, 不需要处理
            ignoreFirstConnect = false;
            return;
        }

        if (statusText != null) {
            String currentText = statusText.getText().toString();
            String netError = getResString(R.string.str_net_work_error);
            // Clears the status only when it still shows the network error text, so a login
            // failure message stays on screen after reconnecting.
            if (netError.equals(currentText)) {
                statusText.setText("");
            }
        }
        // Not logged in yet means retry through the activity; already logged in means the main
        // screen was pending, so it is scheduled again.
        if (!LoginState2.loggedIn) {
            if (activity != null) {
                activity.retryLogin();
            }
        } else {
            // 延迟跳转到主界面
            goToMainDelayed(1000);
        }

    }

    private void networkDisConnected() {
        Log.i(TAG, "Network DisConnected  网络不给力 ");
        if (activity != null) {
            HamUtils2.resourcePool.playNetworkTone(activity);
            setStatus(getResString(R.string.str_net_work_error));
        }
    }


    /**
     * 注销 广播接收器
     */
    public final void release() {
        // Unregisters only once, because the field is nulled afterwards; a second release skips
        // this block.
        if (netChangeReceiver != null && activity != null) {
            Log.i(TAG, "注销 网络变化 广播接收器");
            activity.unregisterReceiver(netChangeReceiver);
            netChangeReceiver = null;
        }
        // timeoutHandler 可能 有 Callback 和 message
        timeoutHandler.removeCallbacks(loginTimeoutTask);
        // The null token drops every pending callback and message on timeoutHandler, not just the
        // timeout task removed above.
        timeoutHandler.removeCallbacksAndMessages(null);
        // After this, onGetData is expected to stop receiving callbacks from the shared registry.
        IdsCallbackRegistryHolder.holder.removeCallback(this);
    }

    /**
     * Only type 1, the login result, is handled; other types are ignored. The timeout is cancelled
     * before parsing, so bad JSON simply ends the attempt with no status change and no retry view.
     */
    @Override
    public final void onGetData(String json, int type) {
        if (type == 1) {
            // 收到登录回调,就把登录的 等待超时回调取消
            timeoutHandler.removeCallbacks(loginTimeoutTask);
            loginInProgress = false;// 恢复可以重新登录的状态
            Gson json2 = new Gson();
            LoginResult loginResult = null;
            try {
                loginResult = json2.fromJson(json, LoginResult.class);
            } catch (JsonSyntaxException e) {
                Log.e(TAG, "onGetData 登录结果转换成 loginResult 出错,", e);
                return;
            }
            if (loginResult == null) {
                return;
            }
            final int resultFromJson = loginResult.getResult();
            Log.i(TAG, "onGetData loginResult =" + resultFromJson);
            // A result of 1 means success; any other value goes to the failure branch and marks
            // the user as logged out.
            if (resultFromJson == 1) {
                LoginState2.loggedIn = true;

                // Account details are fetched only when at least one identifier-based login has
                // been tried through this helper; otherwise a success leaves the screen where it
                // is.
                if (id1Used || id2Used || imei1Used || imei2Used || iccid1Used || iccid2Used) {
                    fetchAccountInfo();
                }

            } else {
                LoginState2.loggedIn = false;

                if (activity != null) {
                    // Sets the LED with the same helper used for the logging-in indicator in
                    // startLogin, with different arguments.
                    HamUtils2.setLedColor(activity, -1, 0, 0);
                }

                int state = loginResult.getState();
                Log.i(TAG, "onGetData state =" + state);
                // States 1 and 17 both count as "no such account" and advance the chain with no
                // retry view; every other state ends the chain here.
                if (state == 1 || state == 17) {
                    IdtLib.loginFail();
                    // 无此账号
                    // 找不到这个账号,就换下一种账号登录
                    handleNoAccount();
                    return;
                }

                String c;
                if (state == 24) {
                    c = getResString(R.string.str_account_or_password_error);
                    TtsHolder.instance.speakInterrupt(c);
                } else if (state == 33) {
                    c = getResString(R.string.str_account_is_logged_on_another_device);
                    TtsHolder.instance.speakInterrupt(c);
                    setStatus(c);
                    return;
                } else if (state == 14) {
                    IdtLib.loginFail();
                    c = getResString(R.string.str_server_time_out);
                    TtsHolder.instance.speakInterrupt(c);
                } else if (state == 75) {
                    c = getResString(R.string.str_case_user_expire);
                    TtsHolder.instance.speakInterrupt(c);
                } else {
                    c = getResString(R.string.str_login_failed);
                }
                // Reached by every failure state except 1, 17 and 33; the generic "login failed"
                // case sets the status without speaking it.
                setStatus(c);
                showRetryView();
            }
        }
    }

    /**
     * Walks the fallback order id2, imei1, imei2, iccid1, iccid2, skipping any already marked as
     * used. It hands off to the first non-empty one and returns. For example, with id2 used and
     * imei1 empty, the status shows "not obtained" for imei1 and imei2 is tried next. If a login
     * method stops on a network error, the chain stops there as well. id1 is not in this list; it
     * is only tried from a click.
     */
    public final void handleNoAccount() {
        Log.i(TAG, "callBackNoThisAccount hasUseId2Login=" + id2Used);
        if (!id2Used) {
            // 还没有用id2登录过
            Log.d(TAG, "id2=" + id2);
            if (!TextUtils.isEmpty(id2)) {
                loginById2(id2);
                return;
            } else {
                setStatus(getResString(R.string.str_not_obtained) + " " + getResString(R.string.str_id2));
            }
        }

        Log.i(TAG, "callBackNoThisAccount hasUseImei1Login=" + imei1Used);
        if (!imei1Used) {
            Log.d(TAG, "callBackNoThisAccount imei1=" + imei1);
            if (!TextUtils.isEmpty(imei1)) {
                loginByImei1(imei1);
                return;
            } else {
                setStatus(getResString(R.string.str_not_obtained) + " " + getResString(R.string.str_imei1));
            }
        }
        Log.i(TAG, "callBackNoThisAccount hasUseImei2Login=" + imei2Used);
        if (!imei2Used) {
            Log.d(TAG, "callBackNoThisAccount imei2=" + imei2);
            if (!TextUtils.isEmpty(imei2)) {
                loginByImei2(imei2);
                return;
            } else {
                setStatus(getResString(R.string.str_not_obtained) + " " + getResString(R.string.str_imei2));
            }
        }

        Log.i(TAG, "callBackNoThisAccount hasUseIccid1Login=" + iccid1Used);
        if (!iccid1Used) {
            Log.d(TAG, "callBackNoThisAccount iccid1=" + iccid1);
            if (!TextUtils.isEmpty(iccid1)) {
                loginByIccid1(iccid1);
                return;
            } else {
                setStatus(getResString(R.string.str_not_obtained) + " " + getResString(R.string.str_iccid1));
            }
        }

        Log.i(TAG, "callBackNoThisAccount hasUseIccid2Login=" + iccid2Used);
        if (!iccid2Used) {
            Log.d(TAG, "callBackNoThisAccount iccid2=" + iccid2);
            if (!TextUtils.isEmpty(iccid2)) {
                loginByIccid2(iccid2);
                return;
            } else {
                setStatus(getResString(R.string.str_not_obtained) + " " + getResString(R.string.str_iccid2));
            }
        }


        // 所有方式都没有找到账号
        String loginFail = getResString(R.string.str_imei_or_iccid_not_bind_account);
        // Reached only when every identifier is used or empty; in that case the status, speech and
        // retry view are set and then the screen switches to account login.
        Log.d(TAG, "callBackNoThisAccount  =" + loginFail);
        TtsHolder.instance.speak(loginFail);
        setStatus(loginFail);
        showRetryView();

        // Also calls release, so no further network or login callbacks reach this helper.
        goToAccountLogin();
    }

    /**
     * Never hidden again by this class; once shown it stays visible.
     */
    public final void showRetryView() {
        if (retryView != null) {
            retryView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Runs after a successful login. It pulls the status buffer from the current proxy, turns it
     * into a string and parses it as JSON. The account id, name and server address from that JSON
     * are saved to preferences. An empty account id sends the user to account login.
     */
    public final void fetchAccountInfo() {
        // 登录成功后, 从登录返回的状态数据中获取账号信息
        final byte[] data = new byte[1024];
        int getStatusResult = IDSApiProxyMgr.getCurProxy().IDT_GetStatus(data);
        Log.i(TAG, "IDT_GetStatus =" + getStatusResult);
        // Counts bytes up to the first zero, starting the search at index 1, so the copy is always
        // at least one byte and at most 1024. For example, bytes [x, y, 0, ...] give length 2; if
        // byte 1 is already zero, the length is 1.
        int logindatalen = 1;
        while (logindatalen < data.length && data[logindatalen] != 0) {
            logindatalen++;
        }
        final byte[] statusBytes = new byte[logindatalen];
        System.arraycopy(data, 0, statusBytes, 0, statusBytes.length);
        final String str = StringUtils.byteToHexStr(statusBytes);
        Log.i(TAG, str);
        LoginResultByIccid loginInfo = null;
        try {
            Gson gson = new Gson();
            // Any parse exception is swallowed and leaves loginInfo null, which is handled by the
            // failure branch below.
            loginInfo = gson.fromJson(str, LoginResultByIccid.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (loginInfo == null) {
            setStatus(getResString(R.string.str_login_failed));
            showRetryView();
            return;
        }

        account = loginInfo.getID();
        Log.i(TAG, "account=" + account);
        // An empty id is treated as "logged in but not bound to an account", and the user is sent
        // to account login instead.
        if (TextUtils.isEmpty(account)) {
            goToAccountLogin();
            return;
        }

        Log.i(TAG, "account=" + account);
        accountName = loginInfo.getName();
        Log.i(TAG, "Name=" + accountName);
        String password = "";
        String ipStr;
        int realServerPort = ServerPort;
        // Expected in host:port form. For "a.b.c.d:9000" the split gives the host a.b.c.d and port
        // 9000; with no colon only the host changes and the port stays at ServerPort.
        String srvIpStr = loginInfo.getSrvIp();// xx.xxx.xx.xx:port
        Log.i(TAG, "srvIpStr=" + srvIpStr);
        // Starts as an empty array so that a null or empty address falls back to ServerIp.
        String[] srvIp = new String[]{};
        if (!TextUtils.isEmpty(srvIpStr)) {
            srvIp = srvIpStr.split(":");
        }
        if (srvIp.length > 0) {
            ipStr = srvIp[0];
        } else {
            ipStr = ServerIp;
        }

        try {
            // A non-numeric port is ignored and the default port is kept.
            if (srvIp.length >= 2) {
                realServerPort = Integer.parseInt(srvIp[1]);
                Log.i(TAG, "从返回结果按:分割得到的端口号port=" + realServerPort);
            }
        } catch (NumberFormatException ignored) {
        }

        Log.i(TAG, "ipStr=" + ipStr);
        Log.i(TAG, "port=" + realServerPort);
        Log.i(TAG, "FNum=" + loginInfo.getFNum());
        Log.i(TAG, "Reg=" + loginInfo.getReg());
        Log.i(TAG, "Call=" + loginInfo.getCall());

        CommonUtils.saveString("account", account);
        // Always stored as an empty string, because identifier logins are started with an empty
        // password.
        CommonUtils.saveString("password", password);
        CommonUtils.saveString("ip_address", ipStr);
        CommonUtils.saveString("my_name", accountName);

        // 延迟跳转到主界面
        goToMainDelayed(1000);
    }

    /**
     * Both fields are created lazily on the first goToMainDelayed call and then reused.
     */
    public DelayedMainTask delayedMainTask;
    public Handler mainHandler;

    /**
     * Opens the main screen and then releases this helper, so the receiver, the timeout and the
     * callback are all gone once the main screen is shown.
     */
    private class DelayedMainTask implements Runnable {
        @Override
        public final void run() {
            // 正常的话 这里的 activity 不应该为 null
            if (activity != null) {
                activity.showMain();
            }

            // 注销 广播接收器
            release();
        }
    }


    public final void goToMainDelayed(long delay) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }

        if (delayedMainTask == null) {
            delayedMainTask = new DelayedMainTask();
        }
        // Reuses the same Runnable instance, so this call adds a new posting of it to the main
        // looper.
        mainHandler.postDelayed(delayedMainTask, 1000);
    }

    /**
     * Like every loginBy method, it marks its identifier as used before any check. As a result, a
     * network failure or an empty value still counts as tried for the fallback chain.
     */
    public final void loginById1(String id) {
        id1Used = true;

        // A network failure shows the error and returns without starting a login or arming the
        // timeout; the network receiver's reconnect handling is what retries.
        if (!checkNetwork()) {
            return;
        }

        if (TextUtils.isEmpty(id)) {
            Log.e(TAG, "id1 为空,没有获取到 id1 !! ");
            setStatus(getResString(R.string.str_not_obtained) + " " + getResString(R.string.str_id1));
            return;
        }

        // startLogin may return without logging in if a login is already running, yet the "trying
        // with" status below is still shown.
        startLogin(id);

        String str = getResString(R.string.str_try_use) + " " + id + " " + getResString(R.string.str_login);
        setStatus(str);
        Log.i(TAG, str);
    }

    public final void loginById2(String id) {
        id2Used = true;

        if (!checkNetwork()) {
            return;
        }

        if (TextUtils.isEmpty(id)) {
            Log.e(TAG, "id2 为空,没有获取到 id2 !! ");
            setStatus(getResString(R.string.str_not_obtained) + " " + getResString(R.string.str_id2));
            return;
        }

        startLogin(id);

        String str = getResString(R.string.str_try_use) + " " + id + " " + getResString(R.string.str_login);
        setStatus(str);
        Log.i(TAG, str);
    }

    public final void loginByImei1(String imei1) {
        imei1Used = true;
        if (!checkNetwork()) {
            return;
        }

        if (TextUtils.isEmpty(imei1)) {
            Log.e(TAG, "第一个imei 为空 !! ");
            setStatus(getResString(R.string.str_not_obtained) + " " + getResString(R.string.str_imei1));
            return;
        }

        startLogin(imei1);
        String str = getResString(R.string.str_try_use) + " " + imei1 + " " + getResString(
            R.string.str_login);
        setStatus(str);
        Log.i(TAG, str);
    }

    public final void loginByImei2(String imei2) {
        imei2Used = true;
        if (!checkNetwork()) {
            return;
        }

        if (TextUtils.isEmpty(imei2)) {
            Log.e(TAG, "第二个imei 为空 !! ");
            setStatus(getResString(R.string.str_not_obtained) + " " + getResString(R.string.str_imei2));
            return;
        }

        startLogin(imei2);
        String str = getResString(R.string.str_try_use) + " " + imei2 + " " + getResString(
            R.string.str_login);
        setStatus(str);
        Log.i(TAG, str);
    }

    /**
     * Starts one login attempt through the library, always against ServerIp and ServerPort with an
     * empty password, then re-arms the six-second timeout.
     */
    public final void startLogin(String loginId) {
        if (loginInProgress) {
            Log.i(TAG, "loginByString 已经在登录了,避免重复调用登录接口,造成多次语音播报的问题");
            return;
        }
        loginInProgress = true;
        Log.i(TAG, "loginByString 调用登录接口 IdtLib.login");
        // The result does not come back here; it arrives later through onGetData with type 1.
        IdtLib.login(ServerIp, ServerPort, loginId, "");
        // 最新一次的调用登录接口时间,当前时间距离这次的时间超过 2050 毫秒,就把提示显示出来
        long current = System.currentTimeMillis();
        // Throttles the "logging in" status and LED to at most once per 2050 ms. For example,
        // calls at t=0, 1500 and 2100 ms update it at 0 and 2100 only, because 1500 is less than
        // 2050. The first call always passes, since lastLoginTime starts at 0.
        if (lastLoginTime == 0 || (current - lastLoginTime) >= 2050) {
            lastLoginTime = current;
            String logingng = getResString(R.string.str_logging);
            if (!loggingShown) {
                TtsHolder.instance.speak(logingng);
                loggingShown = true;
            }

            setStatus(logingng);

            if (activity != null) {
                HamUtils2.setLedColor(activity, 2, 500, 500);
            }

        }

        // 先清空,再开启新计时,
        timeoutHandler.removeCallbacks(loginTimeoutTask);
        // 登录超时时间 6 秒
        long delay = 6 * 1000;
        // Removing before posting keeps at most one pending timeout, so each new attempt gets a
        // fresh six seconds.
        timeoutHandler.postDelayed(loginTimeoutTask, delay);
    }

    /**
     * Does nothing until statusText is assigned, and a null status is shown as empty text.
     */
    public final void setStatus(String status) {
        if (statusText != null) {
            if (status == null) {
                status = "";
            }
            statusText.setText(status);
        }
    }

    /**
     * Returns an empty string when no activity is attached, so status messages built before
     * attachment are blank.
     */
    public final String getResString(int id) {
        return activity == null ? "" : activity.getResources().getString(id);
    }

    /**
     * With no activity attached the network cannot be checked, and this returns true, letting the
     * login go ahead.
     */
    public final boolean checkNetwork() {
        if (activity != null && !HamUtils2.isNetworkAvailable(activity)) {
            if (activity != null) {
                HamUtils2.resourcePool.playNetworkTone(activity);
                setStatus(getResString(R.string.str_net_work_error));
            }
            return false;
        }
        return true;
    }


    public final void loginByIccid1(String iccid1) {
        iccid1Used = true;

        if (!checkNetwork()) {
            return;
        }

        if (TextUtils.isEmpty(iccid1)) {
            Log.e(TAG, "没有获取到 iccid 1 !! ");
            setStatus(getResString(R.string.str_not_obtained) + " " + getResString(R.string.str_iccid1));
            return;
        }

        startLogin(iccid1);

        String str = getResString(R.string.str_try_use) + " " + iccid1 + " " + getResString(
            R.string.str_login);
        setStatus(str);
        Log.i(TAG, str);
    }

    public final void loginByIccid2(String iccid2) {
        iccid2Used = true;
        if (!checkNetwork()) {
            return;
        }

        if (TextUtils.isEmpty(iccid2)) {
            Log.e(TAG, "没有获取到 iccid 2 !! ");
            setStatus(getResString(R.string.str_not_obtained) + " " + getResString(R.string.str_iccid2));
            return;
        }

        startLogin(iccid2);

        String str = getResString(R.string.str_try_use) + " " + iccid2 + " " + getResString(
            R.string.str_login);
        setStatus(str);
        Log.i(TAG, str);
    }

    /**
     * Each identifier button starts its own login directly, whether or not that identifier was
     * already used in the chain.
     */
    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.login1_text_view_login_by_id1) {
            loginById1(id1);
        } else if (v.getId() == R.id.login1_text_view_login_by_id2) {
            loginById2(id2);
        } else if (v.getId() == R.id.login1_text_view_login_by_imei1) {
            loginByImei1(imei1);
        } else if (v.getId() == R.id.login1_text_view_login_by_imei2) {
            loginByImei2(imei2);
        } else if (v.getId() == R.id.login1_text_view_login_by_iccid1) {
            loginByIccid1(iccid1);
        } else if (v.getId() == R.id.login1_text_view_login_by_iccid2) {
            loginByIccid2(iccid2);
        } else if (v.getId() == R.id.login1_text_view_login_by_account_pwd) {
            goToAccountLogin();
        }
    }

    /**
     * Does nothing without an activity, in which case release is also skipped. The state passed on
     * requests auto-login with no hint text and no account change.
     */
    public final void goToAccountLogin() {
        if (activity == null) {
            return;
        }
        LoginState state = new LoginState();
        state.setAutoLogin(true);
        state.setChangeAccount(false);
        state.setLoginByOtherDevice(false);
        state.setHintInfo("");
        activity.switchToAccountLogin(state);

        release();
    }

    /**
     * Must be set before use; most UI feedback, the tone, the LED, resource strings and every
     * screen switch silently do nothing while it is null.
     */
    public MainV2Activity activity;


}
