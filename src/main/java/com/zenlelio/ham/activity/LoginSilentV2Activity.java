/*
 * Runs a silent login screen that signs in with an account built from the device's first IMEI
 * entry. On creation it starts the talk service, registers a login callback, a retry listener and
 * a connectivity receiver, then checks READ_PHONE_STATE. Once that permission is granted,
 * loginByString shows a loading dialog, sets isLogging, calls IdtLib.login and arms a six-second
 * timeout. loginCallback cancels that timeout and, on success, stores account details and opens
 * MainActivity; on failure it shows and sometimes speaks a tip and re-shows the fallback views.
 * Network changes and the retry listener both re-enter checkNeedPermission2, and isLogging keeps a
 * second attempt from starting while one is in flight.
 */
package com.zenlelio.ham.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import app.data2.IdsCallbackRegistryHolder;
import callback.TaskNotifier;

import util.HamUtils;
import util.LoginState2;
import app.util.HamUtils2;
import helper.PermissionPromptHelper;
import app.util.TtsHolder;
import app.util.CommonUtils;

import listener.TaskListener;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renronor.idtma.IdtLib;
import com.renronor.idtma.biz.core.IdsCallBack;
import com.renronor.idtma.biz.core.proxy.IDSApiProxyMgr;
import com.renronor.idtma.jni.aidl.LoginResult;
import com.renronor.idtma.util.StringUtils;
import com.zenlelio.ham.R;
import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.bean.LoginResultByIccid;

/**
 * 静默登录
 */
public class LoginSilentV2Activity extends BaseActivity implements View.OnClickListener {

    public static final int DEFAULT_CODE = 0;
    private static final String TAG = "ham_loginSilentV2";
    /**
     * Read once when the class loads, so a later change to the "login_server_ip" preference takes
     * effect only in a new process; the literal is used when no preference is stored.
     */
    private static final String LOGIN_SERVER_IP = app.util.CommonUtils.getStringPref("login_server_ip", "203.0.113.10");
    private static final int LOGIN_SERVER_PORT = 10000;
    /**
     * 6 * 1000 = 6000 ms, the delay after IdtLib.login before loginTimeoutRunnable fires unless a
     * result cancels it first.
     */
    private static final int LOGIN_TIME_OUT_MILLIS = 6 * 1000;

    public AppCompatTextView tipInfoView;
    public AppCompatTextView activateTextView;
    public AppCompatTextView useAccountLoginView;
    /**
     * loadDeviceId caches the first IMEI entry in deviceIdRaw and rebuilds account, the prefixed
     * ID sent to the server, on every call.
     */
    public String deviceIdRaw;
    public String account;

    public AlertDialog loadingDialog;

    /**
     * loginRequested is set by loginByString, and only when it is true does a successful result
     * read and store the server status data. isLogging stays true from the IdtLib.login call until
     * a result or the timeout, and it blocks new attempts and the Back key.
     */
    public boolean loginRequested = false;
    public boolean isLogging = false;
    /**
     * Stays true until the first inactive-account result, so that first result only shows the tip;
     * every later one also speaks it.
     */
    public boolean inactiveToastPending = true;
    /**
     * Counts inactive-account results: the first two (counts 1 and 2) lead to the permission
     * request or the activation screen, and from the third on only the tip is shown.
     */
    public volatile int permissionRetryCount = 0;

    /**
     * The no-argument Handler binds to the looper of the thread constructing the activity, which
     * is the main thread, so the timeout runs there.
     */
    public final Handler handler = new Handler();
    public final Runnable loginTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            Log.i(TAG, "runnableLoginTimeOut  登录超时回调");
            // Clearing isLogging lets the next network change or retry start a fresh attempt; the
            // dialog is dropped so loginByString builds a new one.
            isLogging = false;
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            showTip(getString(R.string.str_login_time_out));
            restoreViews();
        }
    };

    /**
     * Registered in onCreate and removed in onDestroy; only callbacks with i == 1 are handled, and
     * any other value is ignored.
     */
    public final IdsCallBack loginCallback = new IdsCallBack() {
        @Override
        public void onGetData(String s, int i) {
            if (i == 1) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                // The pending timeout is cancelled before anything else, so it cannot overwrite
                // this result's tip or views later.
                handler.removeCallbacks(loginTimeoutRunnable);
                isLogging = false;
                // State is already reset, so a closing screen simply stops here without tips or
                // navigation.
                if (isFinishing()) return;
                Gson gson = new Gson();
                LoginResult loginResult;
                try {
                    loginResult = gson.fromJson(s, LoginResult.class);
                } catch (JsonSyntaxException e) {
                    Log.e(TAG, "onGetData 登录结果转换成 loginResult 出错");
                    loginResult = null;
                }
                // An unparsable payload returns with the dialog gone and isLogging cleared, but it
                // shows no tip and does not restore the views.
                if (loginResult == null) {
                    return;
                }
                int result = loginResult.getResult();
                Log.i(TAG, "onGetData loginResult =" + result);
                if (result == 1) {
                    // This shared flag is also read by NetConnectChangeReceiver, which goes
                    // straight to MainActivity once it is set.
                    LoginState2.loginSuccess = true;
                    if (loginRequested) {
                        byte[] pLoginSvrData = new byte[1024];
                        // Fills the 1024-byte buffer from the current proxy; the return code is
                        // only logged.
                        int getStatus = IDSApiProxyMgr.getCurProxy().IDT_GetStatus(pLoginSvrData);
                        Log.i(TAG, "IDT_GetStatus code=" + getStatus);
                        // 截取到第一个 0 字节为止（从下标 1 开始查找）
                        int zeroIndex = pLoginSvrData.length;
                        // Because the search starts at index 1, byte 0 is always kept. For bytes
                        // {5, 7, 0, 9, ...}, zeroIndex becomes 2 and real holds {5, 7}. With no
                        // zero byte, zeroIndex stays 1024 and the whole buffer is copied.
                        for (int i1 = 1; i1 < pLoginSvrData.length; i1++) {
                            if (pLoginSvrData[i1] == 0) {
                                zeroIndex = i1;
                                break;
                            }
                        }
                        byte[] real = new byte[zeroIndex];
                        System.arraycopy(pLoginSvrData, 0, real, 0, real.length);
                        // The trimmed bytes are converted with StringUtils.byteToHexStr, and that
                        // string is what Gson parses; any parse exception leaves loginResult2
                        // null.
                        String jsonResult = StringUtils.byteToHexStr(real);
                        Log.i(TAG, jsonResult);
                        LoginResultByIccid loginResult2 = null;
                        try {
                            loginResult2 = new Gson().fromJson(jsonResult, LoginResultByIccid.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A null parse shows the failure tip, but because result was 1 control
                        // still reaches finish() and MainActivity below.
                        if (loginResult2 == null) {
                            showTip(getString(R.string.str_login_failed));
                        } else {
                            String account = loginResult2.getID();
                            Log.i(TAG, "account=" + loginResult2.getID());
                            String myName = loginResult2.getName();
                            Log.i(TAG, "Name=" + myName);
                            Log.i(TAG, "SrvIp=" + loginResult2.getSrvIp());
                            // The host is the part before the first ':'. The port starts at 10200
                            // and is replaced only by a parsable second part, so "host:10300"
                            // gives 10300 and "host" or "host:x" gives 10200. The port is logged
                            // but not saved.
                            String[] srvInfo = loginResult2.getSrvIp().split(":");
                            String address = srvInfo[0];
                            int port = 10200;
                            try {
                                if (srvInfo.length >= 2) {
                                    port = Integer.parseInt(srvInfo[1]);
                                    Log.i(TAG, "从返回结果按:分割得到的端口号port=" + port);
                                }
                            } catch (NumberFormatException ignore) {
                            }
                            Log.i(TAG, "port=" + port);
                            Log.i(TAG, "FNum=" + loginResult2.getFNum());
                            Log.i(TAG, "Reg=" + loginResult2.getReg());
                            Log.i(TAG, "Call=" + loginResult2.getCall());
                            CommonUtils.saveString("account", account);
                            CommonUtils.saveString("password", "111111");
                            CommonUtils.saveString("ip_address", address);
                            CommonUtils.saveString("my_name", myName);
                        }
                    }
                    // Runs for every result of 1, whether or not status data was stored.
                    finish();
                    Intent intent = new Intent(LoginSilentV2Activity.this, MainActivity.class);
                    startActivity(intent);
                } else {
                    LoginState2.loginSuccess = false;
                    int state = loginResult.getState();
                    Log.i(TAG, "onGetData state =" + state);
                    switch (state) {
                        // States 1 and 17 are handled the same way, as an inactive account.
                        case 1:
                        case 17:
                            IdtLib.loginFail();

                            restoreViews();
                            String tips = getResources().getString(R.string.str_case_inactive_account);

                            if (!inactiveToastPending) {
                                TtsHolder.instance.speak(tips);
                            }
                            inactiveToastPending = false;
                            showTip(tips);
                            // The check and the increment are done under the activity's monitor,
                            // so each inactive result reads the count it just raised.
                            synchronized (LoginSilentV2Activity.this) {
                                permissionRetryCount++;
                                if (permissionRetryCount < 3) {
                                    boolean granted = false;
                                    // On API 23 and above the framework check is used; below that,
                                    // PermissionChecker gives the same granted or denied answer.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        granted = checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
                                    } else {
                                        granted = PermissionChecker.checkSelfPermission(LoginSilentV2Activity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
                                    }
                                    // If the permission is missing, activatePermissionLauncher
                                    // opens activation only after it is granted; if it is already
                                    // held, activation opens at once.
                                    if (!granted) {
                                        try {
                                            activatePermissionLauncher.launch(Manifest.permission.READ_PHONE_STATE);
                                        } catch (ActivityNotFoundException e) {
                                            Log.e(TAG, "Not found Activity can handle request permission!", e);
                                        }
                                    } else {
                                        startActivateAccount();
                                    }
                                }
                            }
                            break;
                        case 24:
                            // Unlike states 1, 17, 14 and 75, this case does not call
                            // IdtLib.loginFail.
                            tips = getResources().getString(R.string.str_account_or_password_error);
                            LogHelper.logMessage("onGetData  =", tips, TAG);
                            TtsHolder.instance.speak(tips);
                            restoreViews();
                            showTip(tips);
                            break;
                        case 14:
                            IdtLib.loginFail();
                            tips = getResources().getString(R.string.str_server_time_out);
                            LogHelper.logMessage("onGetData  =", tips, TAG);
                            TtsHolder.instance.speak(tips);
                            showTip(tips);
                            restoreViews();
                            break;
                        case 75:
                            IdtLib.loginFail();
                            tips = getResources().getString(R.string.str_case_user_expire);
                            TtsHolder.instance.speak(tips);
                            showTip(tips);
                            restoreViews();
                            break;
                        default:
                            // Any other state shows the generic failure tip without speaking it.
                            showTip(getResources().getString(R.string.str_login_failed));
                            restoreViews();
                            break;
                    }
                }
            }
        }
    };

    /**
     * Handles CONNECTIVITY_ACTION broadcasts; a null active network counts as disconnected.
     * Because that broadcast is sticky, a delivery can follow registration right away, and
     * isLogging then stops a duplicate login.
     */
    public class NetConnectChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null) {
                    if (networkInfo.isConnected()) {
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

        private void networkConnected() {
            Log.i(TAG, "networkConnected() 网络连接成功 ");

            // The tip is cleared only when it is exactly the network error text, so login failure
            // tips stay visible after reconnecting.
            if (tipInfoView != null) {
                String showT = tipInfoView.getText().toString();
                if (getString(R.string.str_net_work_error).equals(showT)) {
                    tipInfoView.setText("");
                }
            }
            // Without a successful login, reconnecting starts a new permission check and login;
            // after one, it goes straight to MainActivity.
            if (!LoginState2.loginSuccess) {
                checkNeedPermission2();
            } else {
                finish();
                Intent intent = new Intent(LoginSilentV2Activity.this, MainActivity.class);
                startActivity(intent);
            }
        }

        private void networkDisConnected() {
            Log.i(TAG, "Network DisConnected  网络不给力 ");
            // Plays the network tone and shows the same tip that loginByString uses when the
            // network is unavailable.
            HamUtils2.resourcePool.playNetworkTone(LoginSilentV2Activity.this);
            showTip(getString(R.string.str_net_work_error));
        }
    }

    public NetConnectChangeReceiver netChangeReceiver;

    /**
     * Registered as a field initializer, before the activity is started, as
     * registerForActivityResult requires. A grant leads to login; on denial, the prompt tip
     * appears only when the system would not show a rationale, as after a denial marked not to ask
     * again.
     */
    public final ActivityResultLauncher<String> checkPermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            result -> {
                if (result) {
                    loginByString();
                } else {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(LoginSilentV2Activity.this,
                            Manifest.permission.READ_PHONE_STATE)) {
                        showTip(getString(R.string.str_prompt_need_read_phone_state_permission));
                    }
                }
            });

    /**
     * Same as checkPermissionLauncher, except a grant opens the activation screen instead of
     * logging in.
     */
    public final ActivityResultLauncher<String> activatePermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            result -> {
                if (result) {
                    startActivateAccount();
                } else {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(LoginSilentV2Activity.this,
                            Manifest.permission.READ_PHONE_STATE)) {
                        showTip(getString(R.string.str_prompt_need_read_phone_state_permission));
                    }
                }
            });

    /**
     * When the shared TaskNotifier reports onFinish, this starts another permission check and
     * login; onStart does nothing.
     */
    public final TaskListener retryListener = new TaskListener() {
        @Override
        public void onFinish() {
            checkNeedPermission2();
        }
        @Override
        public void onStart() {
        }
    };

    public final PermissionPromptHelper promptHelper = new PermissionPromptHelper();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_silent_v2);
        ((AppCompatImageView) findViewById(R.id.login_silent_v2_image_view_back)).setOnClickListener(this);
        activateTextView = (AppCompatTextView) findViewById(R.id.login_silent_v2_text_view_go_to_activate);
        activateTextView.setOnClickListener(this);
        useAccountLoginView = (AppCompatTextView) findViewById(R.id.login_silent_v2_text_view_use_account_and_pwd_login);
        useAccountLoginView.setOnClickListener(this);
        tipInfoView = (AppCompatTextView) findViewById(R.id.login_silent_v2_text_view_tip_info);
        HamUtils.startTalkService(LoginSilentV2Activity.this);
        // The status call with a null buffer happens before the first permission check; its result
        // is not used here.
        IDSApiProxyMgr.getCurProxy().IDT_GetStatus(null);
        checkNeedPermission2();
        // The callback is added after checkNeedPermission2, which may already have called
        // IdtLib.login; the result arrives later through this registration.
        IdsCallbackRegistryHolder.holder.addCallback(loginCallback);
        TaskNotifier taskNotifier = TaskNotifier.Holder.INSTANCE;
        if (retryListener != null) {
            // TaskNotifier is a shared singleton, so the contains check keeps this activity from
            // adding the same listener twice.
            if (!taskNotifier.listeners.contains(retryListener)) {
                taskNotifier.listeners.add(retryListener);
            }
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        netChangeReceiver = new NetConnectChangeReceiver();
        registerReceiver(netChangeReceiver, filter);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The timeout is cancelled first so it cannot run against a destroyed activity, then every
        // registration made in onCreate is undone.
        handler.removeCallbacks(loginTimeoutRunnable);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (netChangeReceiver != null) {
            unregisterReceiver(netChangeReceiver);
            netChangeReceiver = null;
        }
        IdsCallbackRegistryHolder.holder.removeCallback(loginCallback);
        TaskNotifier taskNotifier = TaskNotifier.Holder.INSTANCE;
        if (retryListener != null) {
            if (taskNotifier.listeners.size() > 0) {
                taskNotifier.listeners.remove(retryListener);
            }
        }
    }

    /**
     * 检查读取手机状态权限，已授权则登录，否则申请权限
     */
    public final void checkNeedPermission2() {
        Log.i(TAG, "checkNeedPermission() isLogging=" + isLogging);
        // While an attempt is in flight, calls from the receiver or the retry listener do nothing.
        if (isLogging) return;
        boolean permCheck;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permCheck = checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        } else {
            permCheck = PermissionChecker.checkSelfPermission(LoginSilentV2Activity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        }
        if (permCheck) {
            loginByString();
            return;
        }
        try {
            checkPermissionLauncher.launch(Manifest.permission.READ_PHONE_STATE);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "Not found Activity can handle request permission!", e);
        }
    }

    /**
     * Reloads the device ID, marks that a login was requested, and then stops at the first
     * blocker: no network (tone and tip) or an empty account (tip). In both cases no dialog is
     * shown and isLogging is left unchanged.
     */
    public final void loginByString() {
        if (isLogging) return;
        loadDeviceId();
        boolean isOk = true;
        String txt_id1 = account;
        loginRequested = true;
        if (!HamUtils2.isNetworkAvailable(LoginSilentV2Activity.this)) {
            HamUtils2.resourcePool.playNetworkTone(LoginSilentV2Activity.this);
            showTip(getString(R.string.str_net_work_error));
            isOk = false;
        }
        if (isOk) {
            if (TextUtils.isEmpty(txt_id1)) {
                Log.e(TAG, "id1 为空,没有获取到 id1 !! ");
                showTip(getString(R.string.str_not_obtained) + " " + getString(R.string.str_device_id));
            } else {
                // The dialog is built only when none exists; the callback, the timeout and
                // onDestroy dismiss it and set it to null, so each attempt after those gets a new
                // one.
                if (loadingDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(LoginSilentV2Activity.this);
                    builder.setTitle(R.string.str_logging);
                    builder.setView(R.layout.dialog_loading);
                    loadingDialog = builder.create();
                    loadingDialog.setCanceledOnTouchOutside(false);
                }
                // The dialog is not shown while finishing, which avoids showing a window for a
                // closing activity.
                if (!isFinishing() && loadingDialog != null && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
                if (isLogging) {
                    Log.i(TAG, "loginByString 已经在登录了,避免重复调用登录接口,造成多次语音播报的问题");
                } else {
                    // isLogging is set before the library call so that any re-entrant call returns
                    // early. The timeout is removed before it is posted again, so at most one
                    // timeout is pending.
                    isLogging = true;
                    Log.i(TAG, "loginByString 调用登录接口 IdtLib.login");
                    IdtLib.login(LOGIN_SERVER_IP, LOGIN_SERVER_PORT, txt_id1, "111111");
                    handler.removeCallbacks(loginTimeoutRunnable);
                    handler.postDelayed(loginTimeoutRunnable, LOGIN_TIME_OUT_MILLIS);
                }
                Log.i(TAG, getString(R.string.str_try_use) + " " + txt_id1 + " " + getString(R.string.str_login));
            }
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.login_silent_v2_image_view_back) {
            finish();
        } else if (id == R.id.login_silent_v2_text_view_go_to_activate) {
            boolean permCheck;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                permCheck = checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
            } else {
                permCheck = PermissionChecker.checkSelfPermission(LoginSilentV2Activity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
            }
            if (!permCheck) {
                try {
                    activatePermissionLauncher.launch(Manifest.permission.READ_PHONE_STATE);
                } catch (ActivityNotFoundException e) {
                    Log.e(TAG, "Not found Activity can handle request permission!", e);
                }
            } else {
                startActivateAccount();
            }
        } else if (id == R.id.login_silent_v2_text_view_use_account_and_pwd_login) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    public final void loadDeviceId() {
        // The IMEI is read only while nothing is cached; account is then rebuilt from whatever
        // deviceIdRaw holds.
        if (TextUtils.isEmpty(deviceIdRaw)) {
            deviceIdRaw = HamUtils2.getImeiArray(this)[0];
        }
        account = HamUtils2.getDeviceIdWithPrefix(deviceIdRaw);
    }

    public final void startActivateAccount() {
        // Ensures an account exists before it is passed to ActivateAccountActivity under
        // "extra_key_account_will_activate".
        if (TextUtils.isEmpty(account)) {
            loadDeviceId();
        }
        Intent intent = new Intent(LoginSilentV2Activity.this, ActivateAccountActivity.class);
        intent.putExtra("extra_key_account_will_activate", account);
        startActivity(intent);
    }

    public final void showTip(final String tips) {
        // Posting to the UI thread lets the library callback and the receiver call this from any
        // thread; nothing is shown before the views are bound in onCreate.
        if (tipInfoView != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tipInfoView.setText(tips);
                }
            });
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            // Back is consumed while a login is in flight, so the screen cannot be left until a
            // result or the timeout clears isLogging.
            if (isLogging) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Makes the tip and both fallback options visible after a timeout or a failed login.
     */
    public final void restoreViews() {
        if (tipInfoView != null) {
            tipInfoView.setVisibility(View.VISIBLE);
        }
        if (activateTextView != null) {
            activateTextView.setVisibility(View.VISIBLE);
        }
        if (useAccountLoginView != null) {
            useAccountLoginView.setVisibility(View.VISIBLE);
        }
    }
}
