/*
 * Runs the silent login screen shown by MainV2Activity, which signs the device in with an id
 * string instead of an account and password. Clicks, network broadcasts and resume events lead to
 * checkPhonePermission or login(). login() starts IdtLib.login and a 6000 ms timeout. The result
 * comes back through onGetData, which either saves the server-side account details and calls
 * release() or picks an error message from the state code and shows recovery options. The
 * loginInProgress flag is shared by login, the timeout runnable, onGetData and
 * checkPhonePermission, and it keeps a second login call from being issued while one is pending.
 */
package com.zenlelio.ham.activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.PermissionChecker;

import common.MessageHelper;

import util.LoginState2;
import utils.NetworkSettingHelper;
import app.util.TtsHolder;
import app.util.HamUtils2;
import app.util.CommonUtils;
import app.util.PrivacyDialog;

import com.zenlelio.ham.activity.ResumeListener;

import app.data2.IdsCallbackRegistryHolder;
import manager.ResumeListenerManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renronor.idtma.IdtLib;
import com.renronor.idtma.biz.core.IdsCallBack;
import com.renronor.idtma.biz.core.proxy.IDSApiProxyMgr;
import com.renronor.idtma.jni.aidl.LoginResult;
import com.renronor.idtma.util.StringUtils;
import com.zenlelio.ham.R;
import com.zenlelio.ham.bean.LoginResultByIccid;

public final class LoginSilentHelp implements View.OnClickListener, IdsCallBack {
    public MainV2Activity activity;
    public AppCompatTextView tipTextView;
    public AppCompatTextView statusTextView;
    public AppCompatCheckBox privacyCheckBox;
    public AppCompatTextView activateOptionView;
    public AppCompatTextView privacyOptionView;
    public AppCompatTextView loginOptionsView;
    public AppCompatImageView logoImageView;
    public NetConnectChangeReceiver networkReceiver;
    public AlertDialog loadingDialog;
    /**
     * Set just before IdtLib.login and cleared by the timeout runnable or by a callBackType 1
     * result; while true, login() skips the library call and checkPhonePermission does nothing.
     */
    public boolean loginInProgress = false;
    /**
     * Cleared after the first result with state 1 or 17, so only the second and later such results
     * announce the inactive-account message.
     */
    public boolean firstLoginAttempt = true;
    public String iccidSeed;
    /**
     * Set once login() gets past the privacy check; onGetData reads the server status buffer on
     * success only when this is true.
     */
    public boolean loginRequested = false;
    public PrivacyDialog privacyDialog;
    public final Handler handler = new Handler();
    /**
     * Posted 6000 ms after each login call and removed when a result arrives, so it only runs if
     * no callBackType 1 result comes within that time. It reshows the activate and privacy options
     * but not loginOptionsView.
     */
    public final Runnable runnableLoginTimeOut = new Runnable() {
        @Override
        public void run() {
            Log.i("ham_loginSilentHelp", "runnableLoginTimeOut  登录超时回调");
            LoginSilentHelp.this.loginInProgress = false;
            if (LoginSilentHelp.this.loadingDialog != null) {
                LoginSilentHelp.this.loadingDialog.dismiss();
                LoginSilentHelp.this.loadingDialog = null;
            }
            LoginSilentHelp loginSilentHelp = LoginSilentHelp.this;
            loginSilentHelp.showStatus(loginSilentHelp.getString2(R.string.str_login_time_out));
            View view = LoginSilentHelp.this.activateOptionView;
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
            View view2 = LoginSilentHelp.this.privacyOptionView;
            if (view2 != null) {
                view2.setVisibility(View.VISIBLE);
            }
        }
    };
    public String accountId;
    public final PrivacyCheckListener privacyCheckListener = new PrivacyCheckListener();
    /**
     * Rechecks the phone-state permission on every resume; release() removes it from the shared
     * listener list.
     */
    public final ResumeListener resumeListener = new ResumeListener() {
        @Override
        public void onResume() {
            LoginSilentHelp.this.checkPhonePermission();
        }

        @Override
        public void onStart() {
        }
    };

    /**
     * Ignores every action except the connectivity change; a null active network is handled the
     * same as a disconnected one.
     */
    public class NetConnectChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
                if (networkInfo != null) {
                    if (networkInfo.isConnected()) {
                        LoginSilentHelp.this.networkConnected();
                    } else {
                        LoginSilentHelp.this.networkDisConnected();
                    }
                } else {
                    LoginSilentHelp.this.networkDisConnected();
                    Log.i("ham_loginSilentHelp", "networkInfo is null 没有网络信息 ");
                }
            }
        }
    }

    /**
     * With no activity every lookup yields an empty string, so status text and toasts become empty
     * instead of failing.
     */
    public final String getString2(int rid) {
        if (this.activity == null) {
            return "";
        }
        return this.activity.getResources().getString(rid);
    }

    /**
     * Undoes what the login flow set up, and is called after a successful login and when the
     * network returns while already logged in. The timeout is removed before the dialog is
     * dismissed so it cannot fire against a torn-down screen. The receiver field is nulled after
     * unregistering, so a second call does not unregister it again.
     */
    public final void release() {
        if (this.activity != null) {
            this.activity.hideLoginSilentView();
        }
        this.handler.removeCallbacks(this.runnableLoginTimeOut);
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
        PrivacyDialog privacyDialog = this.privacyDialog;
        if (privacyDialog != null) {
            privacyDialog.dismiss();
        }
        if (this.networkReceiver != null && this.activity != null) {
            this.activity.unregisterReceiver(this.networkReceiver);
            this.networkReceiver = null;
        }
        IdsCallbackRegistryHolder.holder.removeCallback(this);
        ResumeListenerManager resumeListenerManager = ResumeListenerManager.ListenerHolder.INSTANCE;
        if (this.resumeListener != null && resumeListenerManager.listeners.size() > 0) {
            resumeListenerManager.listeners.remove(this.resumeListener);
        }
    }

    public final void login(String iccid) {
        // A missing checkbox counts as accepted; an unchecked one opens the privacy dialog and
        // stops here without setting loginRequested.
        if (!(this.privacyCheckBox == null || this.privacyCheckBox.isChecked())) {
            showPrivacyDialog();
            return;
        }
        this.loginRequested = true;
        boolean networkConnected = false;
        if (this.activity != null) {
            // With no network it sends the user to network settings and shows the error, and no
            // login is attempted.
            if (HamUtils2.isNetworkAvailable(this.activity)) {
                networkConnected = true;
            } else {
                MainV2Activity mainV2Activity = this.activity;
                if (mainV2Activity != null) {
                    NetworkSettingHelper.NetworkErrorHandler.INSTANCE.jump2NetworkSettingActivity(mainV2Activity);
                    showStatus(getString2(R.string.str_net_work_error));
                }
            }
        }
        if (networkConnected) {
            // An empty id stops before the loading dialog is shown, so no dialog is left open in
            // this case.
            if (TextUtils.isEmpty(iccid)) {
                Log.e("ham_loginSilentHelp", "id1 为空,没有获取到 id1 !! ");
                showStatus(getString2(R.string.str_not_obtained) + " " + getString2(R.string.str_device_id));
                return;
            }
            if (this.activity != null) {
                // The dialog is built once and reused until onGetData, the timeout or release
                // dismisses and clears it; it is only shown when the activity is still alive and
                // the dialog is not already visible.
                if (this.loadingDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                    builder.setTitle(R.string.str_logging);
                    builder.setView(R.layout.dialog_loading);
                    this.loadingDialog = builder.create();
                    this.loadingDialog.setCanceledOnTouchOutside(false);
                }
                if (!this.activity.isFinishing() && this.loadingDialog != null && !this.loadingDialog.isShowing()) {
                    this.loadingDialog.show();
                }
            }
            // A repeated call only keeps the dialog visible; the flag prevents a second library
            // login and with it a second voice announcement.
            if (this.loginInProgress) {
                Log.i("ham_loginSilentHelp", "loginByString 已经在登录了,避免重复调用登录接口,造成多次语音播报的问题");
            } else {
                this.loginInProgress = true;
                Log.i("ham_loginSilentHelp", "loginByString 调用登录接口 IdtLib.login");
                // The server address comes from the login_server_ip preference, falling back to
                // the literal. Removing any pending timeout before posting keeps exactly one
                // timeout queued per login call.
                IdtLib.login(app.util.CommonUtils.getStringPref("login_server_ip", "203.0.113.10"), 10000, iccid, "111111");
                this.handler.removeCallbacks(this.runnableLoginTimeOut);
                this.handler.postDelayed(this.runnableLoginTimeOut, 6000);
            }
            Log.i("ham_loginSilentHelp", getString2(R.string.str_try_use) + " " + iccid + " " + getString2(R.string.str_login));
        }
    }

    /**
     * The text view is updated through runOnUiThread so this can be called from callback threads;
     * the toast is shown even when there is no status view.
     */
    public final void showStatus(final String str) {
        if (this.statusTextView != null) {
            Runnable statusRunnable = new Runnable() {
                @Override
                public void run() {
                    LoginSilentHelp.this.statusTextView.setText(str);
                }
            };
            if (this.activity != null) {
                this.activity.runOnUiThread(statusRunnable);
            }
        }
        if (this.activity != null) {
            MessageHelper.showToast(this.activity, str);
        }
    }

    /**
     * One PrivacyDialog is kept and reused. The center button unchecks the privacy box and OK
     * checks it; both then reveal the option views.
     */
    public final void showPrivacyDialog() {
        MainV2Activity mainV2Activity = this.activity;
        if (mainV2Activity == null) {
            return;
        }
        if (this.privacyDialog == null) {
            this.privacyDialog = new PrivacyDialog();
        }
        View.OnClickListener centerOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LoginSilentHelp.this.privacyCheckBox != null) {
                    LoginSilentHelp.this.privacyCheckBox.setChecked(false);
                }
                LoginSilentHelp.this.showOptionViews();
            }
        };
        View.OnClickListener onClickOKListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LoginSilentHelp.this.privacyCheckBox != null) {
                    LoginSilentHelp.this.privacyCheckBox.setChecked(true);
                }
                LoginSilentHelp.this.showOptionViews();
            }
        };
        this.privacyDialog.showDialog(mainV2Activity, centerOnClickListener, onClickOKListener);
    }

    /**
     * Dispatches on view id. Activate needs an accepted privacy box, otherwise the privacy dialog
     * opens; the activated option retries login with the stored accountId; the account option
     * switches to account login; the privacy link opens the policy screen.
     */
    @Override
    public final void onClick(View view) {
        AppCompatCheckBox appCompatCheckBox;
        int id = view.getId();
        if (id == R.id.login_silent_text_view_go_to_activate) {
            if (this.activity != null && (appCompatCheckBox = this.privacyCheckBox) != null && !appCompatCheckBox.isChecked()) {
                showPrivacyDialog();
            } else if (this.activity != null) {
                Intent intent = new Intent(this.activity, ActivateAccountActivity.class);
                intent.putExtra("extra_key_account_will_activate", this.accountId);
                this.activity.startActivity(intent);
            }
        } else if (id == R.id.login_silent_text_view_has_been_activated) {
            login(this.accountId);
        } else if (id == R.id.login_silent_text_view_use_account_and_pwd) {
            if (this.activity != null) {
                this.activity.showAccountLogin(null);
            }
        } else if (id == R.id.login_silent_text_view_privacy_link && this.activity != null) {
            Intent intent2 = new Intent(this.activity, PrivacyPolicyActivity.class);
            this.activity.startActivity(intent2);
        }
    }

    public final void showOptionViews() {
        View view = this.loginOptionsView;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        View view2 = this.activateOptionView;
        if (view2 != null) {
            view2.setVisibility(View.VISIBLE);
        }
        View view3 = this.privacyOptionView;
        if (view3 != null) {
            view3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only callBackType 1, the login result, is handled; other types are ignored. Every type-1
     * result closes the dialog, cancels the timeout and clears loginInProgress, even when the JSON
     * cannot be parsed.
     */
    @Override
    public final void onGetData(String jsonStr, int callBackType) {
        LoginResult loginResult = null;
        if (callBackType == 1) {
            if (this.loadingDialog != null) {
                this.loadingDialog.dismiss();
                this.loadingDialog = null;
            }
            this.handler.removeCallbacks(this.runnableLoginTimeOut);
            this.loginInProgress = false;
            if (this.activity != null) {
                Gson gson = new Gson();
                try {
                    loginResult = (LoginResult) gson.fromJson(jsonStr, LoginResult.class);
                } catch (JsonSyntaxException e) {
                    Log.e("ham_loginSilentHelp", "onGetData 登录结果转换成 loginResult 出错");
                }
                // A parse failure leaves loginResult null, so nothing further is shown after the
                // dialog closes.
                if (loginResult != null) {
                    int resultCode = loginResult.getResult();
                    Log.i("ham_loginSilentHelp", "onGetData loginResult =" + resultCode);
                    // Result 1 marks the device as logged in; every other result falls through to
                    // the state-based error handling below.
                    if (resultCode == 1) {
                        LoginState2.loggedIn = true;
                        if (this.loginRequested) {
                            byte[] status = new byte[1024];
                            // The library fills the 1024-byte buffer with its status; the return
                            // code is only logged.
                            int result = IDSApiProxyMgr.getCurProxy().IDT_GetStatus(status);
                            Log.i("ham_loginSilentHelp", "IDT_GetStatus code=" + result);
                            // length up to the first zero byte, searching from index 1
                            int acutal_in_length = 1;
                            // Byte 0 is always kept even if it is zero. Example: bytes a, b, c, 0
                            // give a length of 3; a buffer with no zero byte after index 0 keeps
                            // all 1024 bytes.
                            for (int i = 1; i < status.length && status[i] != 0; i++) {
                                acutal_in_length++;
                            }
                            byte[] for_trim_buffer = new byte[acutal_in_length];
                            for (int i2 = 0; i2 < for_trim_buffer.length; i2++) {
                                for_trim_buffer[i2] = status[i2];
                            }
                            // The trimmed bytes are turned into hex text and then handed to Gson;
                            // any exception is printed and leaves the result null, so nothing is
                            // saved but release() still runs.
                            String buffer_hex_string = StringUtils.byteToHexStr(for_trim_buffer);
                            Log.i("ham_loginSilentHelp", buffer_hex_string);
                            LoginResultByIccid loginResultByActiveServer = null;
                            try {
                                loginResultByActiveServer = new Gson().fromJson(buffer_hex_string, LoginResultByIccid.class);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                            if (loginResultByActiveServer != null) {
                                String account = loginResultByActiveServer.getID();
                                Log.i("ham_loginSilentHelp", "account=" + loginResultByActiveServer.getID());
                                String Name = loginResultByActiveServer.getName();
                                Log.i("ham_loginSilentHelp", "Name=" + Name);
                                Log.i("ham_loginSilentHelp", "SrvIp=" + loginResultByActiveServer.getSrvIp());
                                // SrvIp is split at the colon: "host:5000" gives host and port
                                // 5000. Without a colon, or with a non-numeric part, port stays
                                // 10200. The port is only logged; only the host is saved.
                                String[] strs = loginResultByActiveServer.getSrvIp().split(":");
                                String serverAddress = strs[0];
                                int port = 10200;
                                try {
                                    if (strs.length >= 2) {
                                        port = Integer.parseInt(strs[1]);
                                        Log.i("ham_loginSilentHelp", "从返回结果按:分割得到的端口号port=" + port);
                                    }
                                } catch (NumberFormatException ex) {
                                }
                                Log.i("ham_loginSilentHelp", "port=" + port);
                                Log.i("ham_loginSilentHelp", "FNum=" + loginResultByActiveServer.getFNum());
                                Log.i("ham_loginSilentHelp", "Reg=" + loginResultByActiveServer.getReg());
                                Log.i("ham_loginSilentHelp", "Call=" + loginResultByActiveServer.getCall());
                                // These preferences hold the account id, the fixed password, the
                                // server host and the display name.
                                CommonUtils.saveString("account", account);
                                CommonUtils.saveString("password", "111111");
                                CommonUtils.saveString("ip_address", serverAddress);
                                CommonUtils.saveString("my_name", Name);
                            }
                        }
                        // Runs on every successful result, whether or not details were read and
                        // saved.
                        release();
                        return;
                    }
                    LoginState2.loggedIn = false;
                    int state = loginResult.getState();
                    Log.i("ham_loginSilentHelp", "onGetData state =" + state);
                    String loginErrorMessage = null;
                    // States 1 and 17 go to the inactive-account branch. 24 announces the account
                    // or password error. 75 and 14 also call loginFail and announce expiry or
                    // server timeout. Any other state gets the generic failure text with no
                    // speech.
                    if (state != 1 && state != 17) {
                        if (state == 24) {
                            loginErrorMessage = getString2(R.string.str_account_or_password_error);
                            Log.i("ham_loginSilentHelp", "onGetData  =" + loginErrorMessage);
                            TtsHolder.instance.speak(loginErrorMessage);
                        } else if (state == 75) {
                            IdtLib.loginFail();
                            loginErrorMessage = getString2(R.string.str_case_user_expire);
                            TtsHolder.instance.speak(loginErrorMessage);
                        } else if (state != 14) {
                            loginErrorMessage = getString2(R.string.str_login_failed);
                        } else {
                            IdtLib.loginFail();
                            loginErrorMessage = getString2(R.string.str_server_time_out);
                            Log.i("ham_loginSilentHelp", "onGetData  =" + loginErrorMessage);
                            TtsHolder.instance.speak(loginErrorMessage);
                        }
                    } else {
                        // The option views are revealed for state 1 or 17 on every attempt, but
                        // the first such result stays silent and only later ones speak and show
                        // the message.
                        IdtLib.loginFail();
                        showOptionViews();
                        if (!this.firstLoginAttempt) {
                            loginErrorMessage = getString2(R.string.str_case_inactive_account);
                            TtsHolder.instance.speak(loginErrorMessage);
                            showStatus(loginErrorMessage);
                        }
                    }
                    // Returning here clears firstLoginAttempt and skips the generic status below,
                    // so the inactive-account message is not shown twice.
                    if (state == 1 || state == 17) {
                        this.firstLoginAttempt = false;
                        return;
                    }
                    // For every other state the message is shown and the activate and privacy
                    // options are revealed; loginOptionsView stays as it was.
                    showStatus(loginErrorMessage);
                    View view2 = this.activateOptionView;
                    if (view2 != null) {
                        view2.setVisibility(View.VISIBLE);
                    }
                    View view3 = this.privacyOptionView;
                    if (view3 != null) {
                        view3.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    public final void checkPhonePermission() {
        // Skipped when there is no activity or the activity's helper reports a login in progress,
        // so resume and network events do not restart a pending login.
        if (this.activity != null && (this.activity.loginSilentHelp == null || !this.activity.loginSilentHelp.loginInProgress)) {
            // Below API 23 the support PermissionChecker is used; both paths return
            // PERMISSION_GRANTED when the permission is held.
            int permission = Build.VERSION.SDK_INT >= 23
                    ? this.activity.checkSelfPermission("android.permission.READ_PHONE_STATE")
                    : PermissionChecker.checkSelfPermission(this.activity, "android.permission.READ_PHONE_STATE");
            if (permission == PackageManager.PERMISSION_GRANTED) {
                this.activity.onPhoneStatePermissionGranted();
                return;
            }
            // Without the permission a request is launched; if no activity can handle it, the
            // failure is only logged.
            try {
                this.activity.requestPermissionLauncher.launch("android.permission.READ_PHONE_STATE");
            } catch (ActivityNotFoundException e) {
                Log.e("ham_mainV2", "Not found Activity can handle request permission!", e);
            }
        }
    }

    public void networkConnected() {
        Log.i("ham_loginSilentHelp", "networkConnected() 网络连接成功 ");
        // The status is cleared only when it holds exactly the network-error text, so other
        // messages survive reconnection.
        if (this.statusTextView != null) {
            String srcStr = this.statusTextView.getText().toString();
            if (getString2(R.string.str_net_work_error).equals(srcStr)) {
                this.statusTextView.setText("");
            }
        }
        // When not logged in, reconnection goes through the permission check again; when already
        // logged in, the helper tears itself down.
        if (!LoginState2.loggedIn) {
            checkPhonePermission();
        } else {
            release();
        }
    }

    public void networkDisConnected() {
        Log.i("ham_loginSilentHelp", "Network DisConnected  网络不给力 ");
        // Same handling as the offline branch of login(): open network settings and show the
        // network error.
        if (this.activity != null) {
            NetworkSettingHelper.NetworkErrorHandler.INSTANCE.jump2NetworkSettingActivity(this.activity);
            showStatus(getString2(R.string.str_net_work_error));
        }
    }
}
