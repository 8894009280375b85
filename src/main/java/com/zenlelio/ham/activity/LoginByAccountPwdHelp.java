/*
 * Drives the account-and-password login screen: attemptLogin checks privacy consent, the network
 * and both fields, then calls IdtLib.login, and the asynchronous reply arrives in onGetData. Both
 * share loggingIn, loginDialog and timeoutTask: the result callback cancels the pending 6-second
 * timeout, and otherwise the timeout clears the flag and the dialog itself. A successful result
 * saves the server and account settings, requests the user's profile, whose later reply stores the
 * display name, and hands control to the activity. NetConnectChangeReceiver retries the login when
 * a connection returns, and onClick routes the screen's buttons, including a switch to the
 * string-based login layout.
 */
package com.zenlelio.ham.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.data2.IdsCallbackRegistryHolder;
import common.MessageHelper;
import util.LoginState2;
import app.util.TtsHolder;
import app.util.CommonUtils;
import app.util.PrivacyDialog;
import app.util.HamUtils2;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renronor.idtma.IdtLib;
import com.renronor.idtma.biz.core.IdsCallBack;
import com.renronor.idtma.biz.core.proxy.IDSApiProxyMgr;
import com.renronor.idtma.jni.aidl.LoginResult;
import com.renronor.idtma.jni.aidl.UserData;
import com.renronor.idtma.jni.aidl.UserOptResponse;
import com.zenlelio.ham.R;
import com.zenlelio.ham.bean.LoginState;

public final class LoginByAccountPwdHelp implements View.OnClickListener, IdsCallBack {
    /**
     * A no-argument Handler is bound to the Looper of the thread that creates this object, so
     * timeoutTask runs on that thread.
     */
    public final Handler handler = new Handler();

    /**
     * Most UI actions here are skipped while this is null, and getStringById then returns an empty
     * string.
     */
    public MainV2Activity activity;
    /**
     * attemptLogin fills this with a fixed default address when it is empty, and it is saved to
     * preferences after a successful login.
     */
    public String serverIp;
    /**
     * The long-click handler toggles this between 10000 and 10200, and the value is saved after a
     * successful login.
     */
    public int serverPort;
    /**
     * attemptLogin refreshes this from the edit field on each call, and onGetData compares it
     * against the profile reply.
     */
    public String account;
    /**
     * After login this is saved only when rememberPassword is true; otherwise an empty string is
     * stored under the same key.
     */
    public String password;
    /**
     * Tracks whether the password field is masked, but it is read only after the first eye toggle;
     * see firstEyeToggle.
     */
    public boolean passwordHidden;
    /**
     * Set from the profile reply for this account and saved under my_name.
     */
    public String userName;

    public View headerView;
    public View footerView;
    public LoginState loginState;
    public AppCompatTextView topTitleText;
    public AppCompatTextView subtitleText;

    public AppCompatEditText accountEdit;
    public AppCompatEditText passwordEdit;
    public AppCompatImageView eyeImage;
    public AppCompatTextView infoText;

    public AppCompatCheckBox autoLoginBox;
    public AppCompatCheckBox rememberBox;
    public boolean rememberPassword;

    public AppCompatCheckBox agreePrivacyBox;
    /**
     * Created on the first login attempt without consent and reused afterwards; a successful login
     * dismisses it.
     */
    public PrivacyDialog privacyDialog;

    public AppCompatImageView logoImage;

    public AppCompatTextView otherLoginTypeText;

    /**
     * attemptLogin posts this for 6000 ms. If no result callback cancels it first, it releases the
     * loggingIn guard so another attempt can go through, closes the loading dialog and reports a
     * timeout.
     */
    public final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            loggingIn = false;
            if (loginDialog != null) {
                loginDialog.dismiss();
                loginDialog = null;
            }
            showInfo(getStringById(R.string.str_login_time_out));
        }
    };

    /**
     * Returns an empty string while no activity is attached, so messages built from it show as
     * blank.
     */
    public final String getStringById(int index) {
        return activity != null ? activity.getResources().getString(index) : "";
    }

    /**
     * Built on demand and set back to null whenever it is dismissed, so the next attempt builds a
     * fresh dialog.
     */
    public AlertDialog loginDialog;

    /**
     * While true, a regained network connection does not trigger auto login.
     */
    public boolean switchingAccount;
    /**
     * Also blocks auto login on reconnect; it is checked only after switchingAccount.
     */
    public boolean loggedOnOtherDevice = false;

    /**
     * Null text is shown as an empty string, and nothing happens while infoText is not bound.
     */
    public final void showInfo(String info) {
        if (infoText != null) {
            if (info == null) {
                info = "";
            }
            infoText.setText(info);
        }
    }

    /**
     * Checked only when the network comes back; attemptLogin itself does not look at it.
     */
    public boolean autoLoginEnabled = false;

    /**
     * Reacts only to CONNECTIVITY_ACTION. A missing NetworkInfo counts as a disconnect, as does
     * one that reports not connected.
     */
    public class NetConnectChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if (networkInfo != null) {
                    if (networkInfo.isConnected()) {
                        networkConnected();
                    } else {
                        networkDisConnected();
                    }
                } else {
                    networkDisConnected();
                    Log.i("ham_LoginHelp", "networkInfo is null 没有网络信息 ");
                }
            }
        }
    }

    /**
     * Clears the info line only when it still shows the network error text, so other messages such
     * as a login failure stay visible. Auto login is tried only while not logged in and when
     * neither switchingAccount nor loggedOnOtherDevice is set; these are checked in that order,
     * and the first match only logs its reason.
     */
    private void networkConnected() {
        Log.i("ham_LoginHelp", "networkConnected() 网络连接成功 ");
        if (infoText != null) {
            String info = infoText.getText().toString();
            if (getStringById(R.string.str_net_work_error).equals(info)) {
                infoText.setText("");
            }
        }
        if (!LoginState2.loggedIn) {
            String autoLoginLog = null;
            if (switchingAccount) {
                autoLoginLog = "用户想要切换账号,此时不能自动登录";
            } else if (loggedOnOtherDevice) {
                autoLoginLog = "已经在另一台设备登录了, 就不能自动登录了";
            } else {
                if (autoLoginEnabled) {
                    Log.i("ham_LoginHelp", "尝试使用账号密码,自动登录");
                    // Called with loginClicked unchanged, so missing-field prompts use speak
                    // rather than speakInterrupt unless the login button was pressed earlier.
                    attemptLogin();
                    return;
                }
                autoLoginLog = "设置了不让自动登录";
            }
            if (autoLoginLog != null && !autoLoginLog.isEmpty()) {
                Log.i("ham_LoginHelp", autoLoginLog);
            }
        }
    }

    /**
     * Plays the network tone and shows the error text; networkConnected later looks for this exact
     * text to clear it.
     */
    private void networkDisConnected() {
        Log.i("ham_LoginHelp", "Network DisConnected  网络不给力 ");
        if (activity != null) {
            HamUtils2.resourcePool.playNetworkTone(activity);
            showInfo(getStringById(R.string.str_net_work_error));
        }
    }

    /**
     * When set, it is unregistered and cleared once a login succeeds.
     */
    public NetConnectChangeReceiver networkReceiver;

    /**
     * Set by the login button; from then on, missing-field prompts interrupt ongoing speech
     * instead of queuing behind it.
     */
    public boolean loginClicked = false;

    public final LongClickListener longClickListener  = new LongClickListener();

    /**
     * Long-pressing the platform link flips the server port: 0 or 10000 becomes 10200, any other
     * value (e.g. 10200) becomes 10000, and the new port is shown as a toast. Returning true
     * consumes the long press, so no normal click follows it.
     */
    private class LongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            int id = view.getId();
            if (id == R.id.login_text_view_link_poon_platform) {
                // 切换端口号
                if (serverPort == 0 || serverPort == 10000) {
                    serverPort = 10200;
                } else {
                    serverPort = 10000;
                }
                String str = "" + serverPort;
                if (activity != null) {
                    MessageHelper.showToast(activity, str);
                }
            }
            return true;
        }
    }

    /**
     * Saves each login check box's new state under its own preference key.
     */
    public final CheckedChangeListener checkChangeListener = new CheckedChangeListener();

    // 开始登录
    public final void attemptLogin() {
        // The steps run in a fixed order: privacy consent, network, server address, account,
        // password, and each failing check returns early. Only after all of them pass is the
        // loading dialog shown and the request sent.
        if (activity == null) {
            return;
        }

        // Without consent the privacy dialog is shown and the attempt ends here. What happens on
        // confirm or cancel is up to the two listeners, which receive this helper.
        if (agreePrivacyBox != null) {
            if (!agreePrivacyBox.isChecked()) {
                if (activity != null) {
                    if (privacyDialog == null) {
                        privacyDialog = new PrivacyDialog();
                    }
                    PrivacyConfirmListener confirmListener = new PrivacyConfirmListener(this);
                    PrivacyCancelListener cancelListener = new PrivacyCancelListener(this);
                    privacyDialog.show(activity, confirmListener, cancelListener);
                }
                return;
            }
        }

        // An unavailable network plays the tone and shows the error text, the same feedback a
        // disconnect broadcast gives.
        boolean networkAvailable = true;
        if (activity != null) {
            if (!HamUtils2.isNetworkAvailable(activity)) {
                networkAvailable = false;
                if (activity != null) {
                    HamUtils2.resourcePool.playNetworkTone(activity);
                    showInfo(getStringById(R.string.str_net_work_error));
                }
            }
        }
        if (!networkAvailable) { return; }

        // An empty or null address falls back to a fixed default.
        if (TextUtils.isEmpty(serverIp)) {
            serverIp = "203.0.113.10";
        }

        // 账号
        if (accountEdit != null) {
            // The field is re-read and trimmed on every attempt, so " abc " is sent as "abc". If
            // the field is unbound, the last stored account is used.
            if (accountEdit.getText() != null) {
                account = accountEdit.getText().toString().trim();
            }
        }
        // An empty account stops the attempt with a prompt that is both spoken and shown.
        if (TextUtils.isEmpty(account)) {
            String err = getStringById(R.string.str_input_user_name_please);
            if (loginClicked) {
                TtsHolder.instance.speakInterrupt(err);
            } else {
                TtsHolder.instance.speak(err);
            }
            showInfo(err);
            return;
        }

        // 密码
        if (passwordEdit != null) {
            // Trimmed like the account, so leading or trailing spaces typed in the field are not
            // sent.
            if (passwordEdit.getText() != null) {
                password = passwordEdit.getText().toString().trim();
            }
        }
        if (TextUtils.isEmpty(password)) {
            String err = getStringById(R.string.str_input_password_please);
            if (loginClicked) {
                TtsHolder.instance.speakInterrupt(err);
            } else {
                TtsHolder.instance.speak(err);
            }
            showInfo(err);
            return;
        }

        // 开启登录过程Loading弹窗
        if (activity != null) {
            // The dialog is reused while it exists, and touches outside it do not close it.
            if (loginDialog == null) {
                AlertDialog.Builder loadingBuilder = new AlertDialog.Builder(activity);
                loadingBuilder.setTitle(R.string.str_logging);
                loadingBuilder.setView(R.layout.dialog_loading);
                loginDialog = loadingBuilder.create();
                loginDialog.setCanceledOnTouchOutside(false);
            }
            // Showing is skipped while the activity is finishing or the dialog is already visible,
            // so a repeated call does not stack dialogs.
            if (!activity.isFinishing() && loginDialog != null && !loginDialog.isShowing()) {
                loginDialog.show();
            }
        }

        // The dialog step above runs even when a login is already in progress; only the request,
        // the timeout and the announcement are guarded by loggingIn.
        if (loggingIn) {
            Log.i("ham_LoginHelp", "已经在登录了,避免重复调用登录接口,造成多次语音播报的问题");
        } else {
            loggingIn = true;
            // 登录请求
            Log.i("ham_LoginHelp", "loginByAccountAndPwd 调用登录接口 IdtLib.login");
            IdtLib.login(serverIp, serverPort, account, password);

            // Removing before posting restarts the 6-second window instead of queuing a second
            // timeout.
            handler.removeCallbacks(timeoutTask);
            handler.postDelayed(timeoutTask, 6000);
            if (activity != null) {
                long now = System.currentTimeMillis();
                // The spoken announcement and the LED are throttled. With lastLoginTime at 10000
                // ms, a call at 12000 ms (2000 ms later) stays silent, while one at 12600 ms (2600
                // ms later) announces again. The first attempt announces because lastLoginTime
                // starts at 0.
                if ((lastLoginTime == 0) || (now - lastLoginTime >= 2599)) {
                    lastLoginTime = now;
                    String strLoging = getStringById(R.string.str_logging);
                    TtsHolder.instance.speak(strLoging);
                    showInfo(strLoging);
                    HamUtils2.setLedColor(activity, 2, 500, 500);
                }
            }
        }
    }

    // 防止重复登录
    public boolean loggingIn = false;
    /**
     * Time of the last announced attempt in milliseconds; it is updated only when the announcement
     * fires.
     */
    public long lastLoginTime = 0;

    @Override
    public final void onClick(View view) {
        // Dispatches by view id. Ids not listed below, and the server-settings and scan-code
        // buttons, do nothing.
        int id = view.getId();
        if (id == R.id.login_text_view_privacy_link) {
            if (activity != null) {
                Intent intent = new Intent(activity, PrivacyPolicyActivity.class);
                activity.startActivity(intent);
            }
        } else if (id == R.id.login_text_view_login) {
            // Marks the attempt as started by the user, so later prompts interrupt speech.
            loginClicked = true;
            // 登录
            attemptLogin();
        } else if (id == R.id.login_image_view_eyes) {
            // 隐藏（眼睛闭着)时不显示字符，显示（眼睛睁着）时直接显示字符
            if (passwordEdit != null) {
                // The first press reveals the password whatever passwordHidden holds; after that,
                // each press flips passwordHidden. Starting from a masked field, press 1 shows it,
                // press 2 masks it and press 3 shows it again.
                if (firstEyeToggle) {
                    passwordHidden = false;
                    if (eyeImage != null) {
                        eyeImage.setImageResource(R.drawable.ic_eye_open_ffffff);
                    }
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    firstEyeToggle = false;
                } else {
                    if (passwordHidden) {
                        passwordHidden = false;
                        if (eyeImage != null) {
                            eyeImage.setImageResource(R.drawable.ic_eye_open_ffffff);
                        }
                        passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    } else {
                        passwordHidden = true;
                        if (eyeImage != null) {
                            eyeImage.setImageResource(R.drawable.ic_eye_closed_ffffff);
                        }
                        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                }
            }
            if (passwordEdit != null) {
                // After the toggle the cursor is moved to the end of the trimmed text, e.g. "abc "
                // puts it after "c".
                Editable editable = passwordEdit.getText();
                if (editable != null) {
                    String str = editable.toString().trim();
                    passwordEdit.setSelection(str.length());
                }
            }
        } else if (id == R.id.login_image_view_server_set) {
            // 暂无操作
        } else if (id == R.id.login_text_view_scan_code_login) {
            // 功能暂无
        } else if (id == R.id.login_text_view_apply_for_account) {
            if (activity != null) {
                // Opens the help screen with the apply-for-account text as its title.
                Intent intent = new Intent(activity, HelpAndFeedBackActivity.class);
                intent.putExtra("extra_key_help_title",
                        getStringById(R.string.str_apply_for_account));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        } else if (id == R.id.login_text_view_device_info) {
            if (activity != null) {
                // Passes the trimmed account text to the device info screen, or an empty string
                // when the field is unbound.
                Intent intent = new Intent(activity, DeviceInfoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                String strInput = "";
                if (accountEdit != null) {
                    if (accountEdit.getText() != null) {
                        strInput = accountEdit.getText().toString().trim();
                    }
                }
                intent.putExtra("extra_key_account_from_edit_text", strInput);

                activity.startActivity(intent);
            }
        } else if (id == R.id.login_text_view_other_login_type) {
            if (activity != null) {
                // If string login is disabled or hidden, the default login view is shown instead.
                if (!MessageHelper.isStringLoginDisabled() && !MessageHelper.isStringLoginHidden()) {
                    Log.i("ham_mainV2", "showViewLoginByString");
                    // Nothing is done when currentView is already 3.
                    if (activity.currentView != 3) {
                        activity.currentView = 3;
                        // The new layout replaces the whole content view. Views are bound into the
                        // shared LoginByStringHelp only where its fields are still null, so an
                        // existing helper keeps the views it first received.
                        View loginView = activity.layoutInflater.inflate(R.layout.activity_login1, null);
                        activity.setContentView(loginView);
                        if (activity.loginByStringHelp == null) {
                            activity.loginByStringHelp = new LoginByStringHelp();
                        }
                        LoginByStringHelp stringHelp = activity.loginByStringHelp;
                        stringHelp.activity = activity;
                        if (loginView != null) {
                            if (stringHelp.infoText == null) {
                                stringHelp.infoText = loginView.findViewById(R.id.login1_text_view_info);
                            }
                            if (stringHelp.loginById1Text == null) {
                                stringHelp.loginById1Text = loginView.findViewById(R.id.login1_text_view_login_by_id1);
                            }
                            if (stringHelp.loginById2Text == null) {
                                stringHelp.loginById2Text = loginView.findViewById(R.id.login1_text_view_login_by_id2);
                            }
                            if (stringHelp.loginByImei1Text == null) {
                                stringHelp.loginByImei1Text = loginView.findViewById(R.id.login1_text_view_login_by_imei1);
                            }
                            if (stringHelp.loginByImei2Text == null) {
                                stringHelp.loginByImei2Text = loginView.findViewById(R.id.login1_text_view_login_by_imei2);
                            }
                            if (stringHelp.loginByIccid1Text == null) {
                                stringHelp.loginByIccid1Text = loginView.findViewById(R.id.login1_text_view_login_by_iccid1);
                            }
                            if (stringHelp.loginByIccid2Text == null) {
                                stringHelp.loginByIccid2Text = loginView.findViewById(R.id.login1_text_view_login_by_iccid2);
                            }
                            if (stringHelp.loginByAccountPwdText == null) {
                                stringHelp.loginByAccountPwdText = loginView.findViewById(R.id.login1_text_view_login_by_account_pwd);
                            }
                            // Every option is then wired to the helper, and the account-password
                            // option is hidden on this screen.
                            stringHelp.loginById1Text.setOnClickListener(stringHelp);
                            stringHelp.loginById2Text.setOnClickListener(stringHelp);
                            stringHelp.loginByImei1Text.setOnClickListener(stringHelp);
                            stringHelp.loginByImei2Text.setOnClickListener(stringHelp);
                            stringHelp.loginByIccid1Text.setOnClickListener(stringHelp);
                            stringHelp.loginByIccid2Text.setOnClickListener(stringHelp);
                            stringHelp.loginByAccountPwdText.setOnClickListener(stringHelp);
                            stringHelp.loginByAccountPwdText.setVisibility(View.GONE);
                            // The status request, the reset click flags, updateStatus and the
                            // callback registration prepare the helper for fresh results.
                            IDSApiProxyMgr.getCurProxy().IDT_GetStatus(null);
                            stringHelp.loginById1Clicked = false;
                            stringHelp.loginById2Clicked = false;
                            stringHelp.loginByImei1Clicked = false;
                            stringHelp.loginByImei2Clicked = false;
                            stringHelp.loginByIccid1Clicked = false;
                            stringHelp.loginByIccid2Clicked = false;
                            stringHelp.activity.updateStatus();
                            IdsCallbackRegistryHolder.holder.addCallback(stringHelp);
                            // The helper's network receiver is registered once, and later visits
                            // reuse it.
                            if (stringHelp.networkReceiver == null && stringHelp.activity != null) {
                                Log.i("ham_Login1", "注册 网络变化 广播接收器");
                                IntentFilter filter = new IntentFilter();
                                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                                LoginByStringHelp.NetConnectChangeReceiver receiver =
                                        stringHelp.networkReceiver = stringHelp.new NetConnectChangeReceiver();
                                stringHelp.activity.registerReceiver(receiver, filter);
                            }
                        }
                    }
                } else {
                    activity.showDefaultLoginView();
                }
            }
        }
    }

    /**
     * True until the first eye press; see the eye branch of onClick.
     */
    public boolean firstEyeToggle = true;

    @Override
    public final void onGetData(String data, int handlerWhat) {
        // handlerWhat 1 carries the login result and 16 the user-query reply, both as JSON; other
        // codes are ignored.
        switch (handlerWhat) {
            case 1:
                // Closing the dialog, cancelling the timeout and releasing loggingIn come first,
                // so they happen even when the JSON cannot be parsed and the method returns early.
                if (loginDialog != null) {
                    loginDialog.dismiss();
                    loginDialog = null;
                }
                handler.removeCallbacks(timeoutTask);
                loggingIn = false;
                // 登录结果回调
                Gson gson = new Gson();
                LoginResult loginResult = null;
                try {
                    loginResult = gson.fromJson(data, LoginResult.class);
                } catch (JsonSyntaxException e) {
                    Log.e("ham_LoginHelp", "onGetData 登录结果转换成 loginResult 出错,", e);
                }
                // An unparsable or empty reply ends here without any message on screen.
                if (loginResult == null) {
                    return;
                }
                int loginResultCode = loginResult.getResult();
                Log.i("ham_LoginHelp", "onGetData loginResult =" + loginResultCode);
                // Result 1 means success; any other value is a failure whose reason comes from
                // getState.
                if (loginResultCode == 1) {// 1:成功
                    LoginState2.loggedIn = true;
                    // 查询用户信息,获取用户名称
                    IDSApiProxyMgr.getCurProxy().IDT_UQuery(300L, account);
                    Log.i("ham_LoginHelp", "onGetData  查询 " + account + " 的信息 ");


                    MessageHelper.accountLoggedIn = true;
                    Log.i("ham_LoginHelp", "保存iP:" + serverIp);
                    Log.i("ham_LoginHelp", "保存port:" + serverPort);
                    Log.i("ham_LoginHelp", "保存userAccount:" + account);
                    CommonUtils.saveString("ip_address", serverIp);
                    CommonUtils.saveInt(serverPort, "port");
                    CommonUtils.saveString("account", account);
                    // The password key is written on every success, with an empty string when
                    // rememberPassword is false, so a previously saved password is overwritten.
                    CommonUtils.saveString("password", rememberPassword ? password : "");

                    // Once logged in, reconnect-driven auto login is no longer used, so the
                    // network receiver is released here.
                    if (networkReceiver != null && activity != null) {
                        Log.i("ham_LoginHelp", "注销 网络变化 广播接收器");
                        activity.unregisterReceiver(networkReceiver);
                        networkReceiver = null;
                    }

                    if (loginDialog != null) {
                        loginDialog.dismiss();
                        loginDialog = null;
                    }
                    if (privacyDialog != null) {
                        privacyDialog.dismiss();
                    }
                    if (activity != null) {
                        activity.onLoginSuccess();
                    }
                } else {
                    LoginState2.loggedIn = false;
                    if (activity == null) {
                        return;
                    }
                    HamUtils2.setLedColor(activity, -1, 0, 0);
                    // 登录结果 1为成功, 否则根据 state 判断具体失败原因
                    int resultState = loginResult.getState();
                    Log.i("ham_LoginHelp", "onGetData state =" + resultState);
                    String msg;
                    // state
                    switch (resultState) {
                        case 14:// 服务器连接超时
                            IdtLib.loginFail();
                            msg = getStringById(R.string.str_server_time_out);
                            Log.i("ham_LoginHelp", "onGetData  =" + msg);
                            TtsHolder.instance.speakInterrupt(msg);
                            break;
                        case 0x11:// 账号不存在
                        case 1:
                            IdtLib.loginFail();
                            msg = getStringById(R.string.str_account_not_exist);
                            Log.i("ham_LoginHelp", "onGetData  =" + msg);
                            TtsHolder.instance.speakInterrupt(msg);
                            break;
                        case 0x18:// 账号或密码错误
                            msg = getStringById(R.string.str_account_or_password_error);
                            Log.i("ham_LoginHelp", "onGetData  =" + msg);
                            TtsHolder.instance.speakInterrupt(msg);
                            break;
                        case 0x21:// 此账号已在其它设备登录
                            msg = getStringById(R.string.str_account_is_logged_on_another_device);
                            Log.i("ham_LoginHelp", "onGetData  =" + msg);
                            TtsHolder.instance.speakInterrupt(msg);
                            break;
                        case 0x4B:// 账号过期
                            msg = getStringById(R.string.str_case_user_expire);
                            Log.i("ham_LoginHelp", "onGetData  =" + msg);
                            TtsHolder.instance.speakInterrupt(msg);
                            break;
                        default:
                            msg = getStringById(R.string.str_login_failed);
                            break;
                    }
                    // Each failure branch leaves its message in the info line.
                    showInfo(msg);
                }
                break;
            case 16:
                // 查询用户信息回调
                Log.i("ham_LoginHelp", "onGetData  查询用户信息回调");
                Log.i("ham_LoginHelp", "onQueryUserCallBAck:" + data);
                Gson gson2 = new Gson();
                UserOptResponse userOptResponse = null;
                // A parse error is ignored, and the reply is dropped.
                try {
                    userOptResponse = gson2.fromJson(data, UserOptResponse.class);
                } catch (JsonSyntaxException e) {
                }
                if (userOptResponse != null) {
                    UserData userData = userOptResponse.getUserData();
                    if (userData != null) {
                        Log.i("ham_LoginHelp", "userData.getUcNum()= " + userData.getUcNum() + " myAccount= " + account);
                        // Replies for other accounts are skipped and leave this callback
                        // registered, so the name is taken only from this account's own entry.
                        if (!userData.getUcNum().equals(account)) {
                            Log.i("ham_LoginHelp", "不是本人的信息回调,不做后续处理.");
                        } else {
                            userName = userData.getUcName();
                            Log.i("ham_LoginHelp", "userData.getUcName()=" + userName);
                            CommonUtils.saveString("my_name", userName);
                            // Unregistered only once the user-info reply has arrived.
                            IdsCallbackRegistryHolder.holder.removeCallback(this);
                        }
                    }
                }
                break;
        }
    }
}
