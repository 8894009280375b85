/*
 * Runs a silent login in which an account built from the device id is sent to the server, with
 * fallbacks to account activation or password login. initView wires the views and registers this
 * object for login callbacks. It also adds its holder to a shared listener list and registers a
 * connectivity receiver, and when auto-login is on it calls checkPhoneStateAndLogin, which after
 * the phone-state permission leads to loginByAccount. loginByAccount calls IdtLib.login and arms a
 * 6000 ms timeout; onGetData handles flag-1 callbacks as the result and either reads the session
 * status and calls finishLogin, or shows errors and may retry through retryLogin and activation.
 * finishLogin leaves the page and undoes the registrations from initView, and most steps branch on
 * whether activity is a MainV2Activity or a LoginSilentActivity.
 */
package app.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renronor.idtma.IdtLib;
import com.renronor.idtma.biz.core.IdsCallBack;
import com.renronor.idtma.biz.core.proxy.IDSApiProxyMgr;
import com.renronor.idtma.jni.aidl.LoginResult;
import com.renronor.idtma.util.StringUtils;
import com.bumptech.glide.SessionFlags;
import com.bumptech.glide.PickStore;
import com.bumptech.glide.StageSession;
import com.zenlelio.ham.activity.ActivateAccountV2Activity;
import com.zenlelio.ham.activity.DispatchRunnable;
import com.zenlelio.ham.activity.LogHelper;
import com.zenlelio.ham.activity.LoginActivity;
import com.zenlelio.ham.activity.LoginSilentActivity;
import com.zenlelio.ham.activity.MainV2Activity;
import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.bean.LoginResultByIccid;
import com.zenlelio.ham.bean.LoginState;
import com.zenlelio.ham.help.LoginSilentHelp$NetConnectChangeReceiver;

import app.res.StringResourceIds;
import app.util.CommonUtils;
import util.HamUtils;
import app.util.HamUtils2;
import app.util.LoadingDialogHelper2;
import app.util.TtsHolder;
import app.data2.IdsCallbackRegistryHolder;
import app.data2.SilentLoginHelpersHolder;
import app.callback2.BackgroundTask;

import java.util.ArrayList;
import app.res.ViewIds;

/**
 * 静默登录页面的逻辑：视图初始化、使用设备 id 登录、激活账号。
 */
public final class LoginSilentHelper implements View.OnClickListener, IdsCallBack {

    /**
     * Wrapper around this helper that initView adds once to
     * SilentLoginHelpersHolder.pool.listeners and finishLogin removes again.
     */
    @NonNull
    public final LoginSilentHolder holder = new LoginSilentHolder(this);

    /** 当前 Activity（MainV2Activity 或 LoginSilentActivity）。 */
    @Nullable
    public BaseActivity activity;

    /**
     * Read in initView for the change-account, auto-login and hint values, and passed to
     * showLoginPage when the user picks password login on MainV2Activity.
     */
    @Nullable
    public LoginState loginState;

    /**
     * Resolved in initView to the loginState value when one is present, otherwise to the
     * "auto_login" preference, which defaults to true; when true, initView starts
     * checkPhoneStateAndLogin.
     */
    public boolean autoLogin = false;

    /**
     * Copied from loginState in initView and forced to true when the hint text contains the
     * localized logged-on-another-device message.
     */
    public boolean loginByOtherDevice = false;

    /** 是否使用id进行过登录 */
    public boolean hasUsedIdLogin = false;
    /**
     * 标记是否正在尝试登录，防止重复调用loginByString导致语音播报问题
     */
    public boolean loginInProgress = false;
    /**
     * 记录登录重试次数，当重试次数大于等于 4 时再发声
     */
    public volatile int retryCount = 0;

    /** 传给激活页的注册方式 */
    public int registerWay = 1;

    /** 网络变化广播接收 */
    @Nullable
    public LoginSilentHelp$NetConnectChangeReceiver netReceiver;

    /**
     * Created lazily on the first login attempt with network and a non-empty account, then
     * dismissed when a result arrives, when the account is too short, or in finishLogin.
     */
    public LoadingDialogHelper2 loadingDialog;

    /**
     * Bundle given to initView and handed to MainV2Activity.showMainPage after a successful login.
     */
    public Bundle savedState;

    /** 用于登录超时检测 */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /** 显示当前登录使用的账号 */
    public AppCompatTextView loginHintView;

    /** 提示信息，如“您的账号不存在”、“账号在其他设备登录了”等 */
    @Nullable
    public AppCompatTextView tipInfoView;

    /** 账号激活按钮 */
    @Nullable
    public AppCompatTextView activateView;

    /** 使用账号密码登录按钮 */
    @Nullable
    public AppCompatTextView changeAccountView;

    /**
     * Posted 6000 ms after each IdtLib.login call and removed by onGetData and finishLogin, so it
     * runs only when neither has happened in that time.
     */
    public final BackgroundTask timeoutRunnable = new BackgroundTask(7, this);

    /** 由设备 id 生成的登录账号 */
    public String account;

    /**
     * Cached device id; loadDeviceId fills it from the first entry of HamUtils2.getImeiArray and
     * keeps it while it is non-empty.
     */
    public String deviceId;

    /**
     * Reset to false in initView, then copied from loginState when present, and logged there.
     */
    public boolean changeAccount;

    /**
     * Counts a failed attempt and starts account activation with registration way 5, but only for
     * the first two attempts. Without an activity, or when PickStore.isActivationAllowed rejects it, nothing is counted
     * and the PickStore.getActivationBlockMessage message is shown instead. retryCount returns to 0 only in finishLogin.
     */
    public final synchronized void retryLogin() {
        BaseActivity a = activity;
        if (a == null) {
            return;
        }
        if (!PickStore.isActivationAllowed(a)) {
            showError(PickStore.getActivationBlockMessage(a));
            return;
        }
        // Example: the first failure makes retryCount 1 and the second makes it 2, and both start
        // activation; the third makes it 3 and only sets registerWay. onGetData's spoken hint
        // begins once the count has reached 4.
        retryCount++;
        registerWay = 5;
        if (retryCount <= 2) {
            checkPhoneStateAndActivate();
        }
    }

    /**
     * Routes a login through the READ_PHONE_STATE check. On MainV2Activity it calls
     * silentLoginPage.loginByAccount when the permission is held, and otherwise launches
     * firstPermissionLauncher. On LoginSilentActivity it delegates to
     * checkReadPhoneStatePermission, and for any other activity or null it does nothing.
     */
    public final void checkPhoneStateAndLogin() {
        BaseActivity a = activity;
        if (a instanceof MainV2Activity) {
            MainV2Activity main = (MainV2Activity) a;
            if (main.hasPhoneStatePermission()) {
                if (main.silentLoginPage != null) {
                    main.silentLoginPage.loginByAccount();
                }
            } else {
                // When no activity can handle the permission request, launch throws
                // ActivityNotFoundException; it is logged and the login does not start.
                try {
                    main.firstPermissionLauncher.launch("android.permission.READ_PHONE_STATE");
                } catch (ActivityNotFoundException e) {
                    CommonUtils.logException("ham_mainV2",
                            "Not found Activity can handle request permission!", e);
                }
            }
        }
        if (a instanceof LoginSilentActivity) {
            ((LoginSilentActivity) a).checkReadPhoneStatePermission();
        }
    }

    /**
     * Same routing as checkPhoneStateAndLogin, but it ends in startActivateAccount and asks
     * through thirdPermissionLauncher or LoginSilentActivity.checkActiveAccountPermission.
     */
    public final void checkPhoneStateAndActivate() {
        BaseActivity a = activity;
        if (a instanceof MainV2Activity) {
            MainV2Activity main = (MainV2Activity) a;
            if (main.hasPhoneStatePermission()) {
                if (main.silentLoginPage != null) {
                    main.silentLoginPage.startActivateAccount();
                }
            } else {
                try {
                    main.thirdPermissionLauncher.launch("android.permission.READ_PHONE_STATE");
                } catch (ActivityNotFoundException e) {
                    CommonUtils.logException("ham_mainV2", "Not found Activity can handle request READ_PHONE_STATE permission!", e);
                }
            }
        }
        if (a instanceof LoginSilentActivity) {
            ((LoginSilentActivity) a).checkActiveAccountPermission();
        }
    }

    /**
     * Resolves a string through the current activity's resources and returns "" without an
     * activity, which makes showError skip its toast.
     */
    @Nullable
    public final String getStringRes(int strId) {
        AppCompatActivity a = (AppCompatActivity) activity;
        if (a == null) {
            return "";
        }
        return a.getResources().getString(strId);
    }

    /**
     * 初始化页面视图并在需要时自动登录。
     */
    public final void initView(@Nullable View mContentView, @Nullable Bundle state) {
        // Stored before the early returns below, so finishLogin still has it for showMainPage even
        // when setup stops.
        this.savedState = state;

        if (mContentView == null) {
            return;
        }
        BaseActivity a = activity;
        if (a == null) {
            return;
        }
        // A destroyed or finishing activity stops setup here, so no listeners or receiver are
        // registered and no login is started for it.
        if (a.isDestroyed()) {
            return;
        }
        if (a.isFinishing()) {
            return;
        }

        AppCompatImageView backView = mContentView.findViewById(ViewIds.login_silent_v2_image_view_back);
        backView.setOnClickListener(this);

        loginHintView = mContentView.findViewById(ViewIds.login_silent_v2_text_view_str_for_login);
        if (loginHintView != null) {
            loginHintView.setText("");
        }

        activateView = mContentView.findViewById(ViewIds.login_silent_v2_text_view_go_to_activate);
        activateView.setOnClickListener(this);

        changeAccountView = mContentView.findViewById(ViewIds.login_silent_v2_text_view_use_account_and_pwd_login);
        changeAccountView.setOnClickListener(this);

        tipInfoView = mContentView.findViewById(ViewIds.login_silent_v2_text_view_tip_info);
        AppCompatTextView tvVersionInfo = mContentView.findViewById(ViewIds.login_silent_v2_text_view_version_info);
        AppCompatTextView tvCopyrightText = mContentView.findViewById(ViewIds.login_silent_v2_text_view_copy_right);
        // 显示版本信息
        String vc = androidx.appcompat.app.LogText.join(
                getStringRes(StringResourceIds.str_version_code) + HamUtils2.getVersionCode(a), "\n",
                getStringRes(StringResourceIds.str_version_name) + HamUtils2.getVersionName(a));
        if (tvVersionInfo != null) {
            tvVersionInfo.setText(vc);
        }
        vc = HamUtils2.getCopyrightText();
        if (tvCopyrightText != null) {
            tvCopyrightText.setText(vc);
        }

        // Password login is offered only when the "can_change_account" preference is true, and it
        // defaults to false; showActionViews applies the same rule.
        if (!CommonUtils.getBooleanPref("can_change_account", false)) {
            changeAccountView.setVisibility(View.GONE);
        } else {
            this.changeAccountView.setVisibility(View.VISIBLE);
        }
        HamUtils.startTalkService(a);

        // This registration, the holder entry and the receiver below are all undone in
        // finishLogin; the contains check keeps the holder from being added twice when initView
        // runs again.
        IdsCallbackRegistryHolder.holder.addCallback(this);// 监听登录结果
        if (holder != null) {
            ArrayList listeners = SilentLoginHelpersHolder.pool.listeners;
            if (!listeners.contains(holder)) {
                listeners.add(holder);
            }
        }

        IDSApiProxyMgr.getCurProxy().IDT_GetStatus(null);
        // 注册网络变化广播
        if (netReceiver == null && activity != null) {
            final IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            netReceiver = new LoginSilentHelp$NetConnectChangeReceiver(this);
            activity.registerReceiver(netReceiver, filter);
        }
        LoginState s = loginState;
        changeAccount = false;
        if (s != null) {
            changeAccount = s.isChangeAccount();
        }
        if (s != null) {
            autoLogin = s.isAutoLogin();
        }
        // Net effect of the three assignments: with a loginState, autoLogin equals its
        // isAutoLogin(); without one, it comes from the "auto_login" preference and is true when
        // that is unset.
        autoLogin = CommonUtils.getBooleanPref("auto_login", true);
        if (s != null) {
            autoLogin = s.isAutoLogin();
        }
        String hintInfo = "";
        if (s != null) {
            loginByOtherDevice = s.isLoginByOtherDevice();
            hintInfo = s.getHintInfo();
            // A hint that contains the localized another-device message marks loginByOtherDevice
            // even when the state's own flag is false.
            String msgAccountLoggedOnAnotherDevice = getStringRes(StringResourceIds.str_account_is_logged_on_another_device);
            if (hintInfo != null && hintInfo.contains(msgAccountLoggedOnAnotherDevice)) {
                loginByOtherDevice = true;
            }
        }
        // Without a loginState the hint stays "", so showError shows no toast.
        showError(hintInfo);
        CommonUtils.logInfo("ham_loginSilentHelp", "init,isChangeAccount==" + changeAccount + ",isAutoLogin=="
                + autoLogin + ",isLoginByAnotherDevice==" + loginByOtherDevice);
        // A login is requested here only when autoLogin is true.
        if (autoLogin) {
            checkPhoneStateAndLogin();
        }
    }

    /**
     * Fetches the device id only while deviceId is empty, but recomputes account through
     * getDeviceIdWithPrefix on every call. Without an activity it returns at once and leaves
     * account unchanged.
     */
    public final void loadDeviceId() {
        BaseActivity a = activity;
        if (a == null) {
            return;
        }
        if (TextUtils.isEmpty(this.deviceId)) {
            // 调用工具类获取设备id
            String[] ids1 = HamUtils2.getImeiArray(a);
            this.deviceId = ids1[0];
        }
        // 根据设备id生成账号id1
        account = HamUtils2.getDeviceIdWithPrefix(deviceId);
    }

    /**
     * 使用由设备 id 生成的账号登录。
     */
    public final void loginByAccount() {
        // 检查是否正在登录中
        if (loginInProgress) {
            return;
        }

        // 根据设备id获取账号id1
        loadDeviceId();
        String account = this.account;
        if (loginHintView != null) {
            loginHintView.setText(account);
        }
        // 记录使用了id1进行登录
        String accountName = account;
        // Set before the network check and not reset anywhere in this class; on success onGetData
        // calls readLoginStatus only when it is true.
        hasUsedIdLogin = true;

        BaseActivity act = activity;
        if (act != null) {
            // Without network it plays a tone and shows an error, but loginInProgress stays false
            // and no timeout is posted, so a later call can try again.
            if (!HamUtils2.isNetworkAvailable(act)) {
                // 网络不可用
                if (activity != null) {
                    HamUtils2.resourcePool.playNetworkTone(activity);
                    showError(getStringRes(StringResourceIds.str_net_work_error));
                }
            } else {
                // 仅限于网络可用的情况下进行的登录操作
                if (TextUtils.isEmpty(accountName)) {
                    // An empty account shows no dialog, leaves loginInProgress false and reports
                    // the missing device id as an error.
                    CommonUtils.logError("ham_loginSilentHelp",
                            "id1 为空,没有获取到 id1 !! ");
                    showError(getStringRes(StringResourceIds.str_not_obtained) + " " + getStringRes(StringResourceIds.str_device_id));
                } else {
                    Activity a = activity;
                    if (a != null && !a.isFinishing()) {
                        // The loading dialog is created once and reused by later attempts.
                        if (loadingDialog == null) {
                            loadingDialog = new LoadingDialogHelper2(a);
                        }
                        loadingDialog.showLoading();
                    }
                    // 防止重复调用登录接口导致语音播报问题
                    if (loginInProgress) {
                        CommonUtils.logInfo("ham_loginSilentHelp",
                                "loginByString 已经在登录了,避免重复调用登录接口,造成多次语音播报的问题");
                    } else {
                        // 设置登录进度标志
                        loginInProgress = true;
                        CommonUtils.logInfo("ham_loginSilentHelp", androidx.activity.result.StringJoins.startBuilder("loginByString, 账号是",
                                accountName, ",长度是").append(accountName.length()).toString());
                        int accountLength = accountName.length();
                        // Accounts shorter than 10 characters never reach the server and count as
                        // a failed attempt instead. loginInProgress is cleared and the dialog
                        // dismissed here, since no login result will arrive.
                        if (accountLength < 10) {
                            CommonUtils.logError("ham_loginSilentHelp", "loginByString, 账号的长度小于10位,不要去登录了");
                            loginInProgress = false;
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            retryLogin();
                        } else {
                            IDSApiProxyMgr.getCurProxy().IDT_GetStatus(null);

                            final String ipStr = PickStore.getPickedIp();
                            CommonUtils.logInfo("ham_loginSilentHelp", "loginByString," +
                                    "调用登录接口 ip:" + ipStr + ",port:10000,account:"
                                    + accountName + ",passWord:******");
                            // The server address comes from PickStore.getPickedIp() with the fixed port 10000.
                            // readLoginStatus falls back to the same port.
                            IdtLib.login(ipStr, 10000, accountName, "111111");
                            // Any earlier pending timeout is removed before posting, so one timer
                            // runs at a time and restarts at 6000 ms for each login call.
                            handler.removeCallbacks(timeoutRunnable);
                            handler.postDelayed(timeoutRunnable, 6000);
                        }
                    }
                }
            }
        }
    }

    /**
     * Leaves the silent login page after success: MainV2Activity switches to its main page with
     * savedState, and LoginSilentActivity starts the main activity and finishes itself. It then
     * clears the retry count, the timeout and the dialog, and undoes the registrations made in
     * initView.
     */
    public final void finishLogin() {
        // 登录成功，进入主页
        BaseActivity a = activity;
        if (a instanceof MainV2Activity) {
            final MainV2Activity mainV2 = (MainV2Activity) a;
            mainV2.showMainPage(savedState);
        }
        if (a instanceof LoginSilentActivity) {
            final LoginSilentActivity loginV2 = (LoginSilentActivity) a;
            HamUtils2.startMainActivity(loginV2);
            loginV2.finish();
        }

        retryCount = 0;
        handler.removeCallbacks(timeoutRunnable);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // 解绑广播
        if (null != netReceiver) {
            // The receiver is unregistered only while an activity is set; otherwise netReceiver is
            // kept and initView will not register a new one.
            if (activity != null) {
                activity.unregisterReceiver(netReceiver);
                netReceiver = null;
            }
        }
        IdsCallbackRegistryHolder.holder.removeCallback(this);
        if (holder != null) {
            ArrayList listeners = SilentLoginHelpersHolder.pool.listeners;
            if (!listeners.isEmpty()) {
                listeners.remove(holder);
            }
        }
    }

    /**
     * Opens the activation page with the current account and registerWay (1 by default, 5 once
     * retryLogin has run). It uses the same PickStore.isActivationAllowed gate as retryLogin.
     */
    public final void startActivateAccount() {
        BaseActivity a = activity;
        if (a == null) {
            return;
        }
        if (!PickStore.isActivationAllowed(a)) {
            showError(PickStore.getActivationBlockMessage(a));
            return;
        }
        // 账号为空时根据设备id重新生成
        if (TextUtils.isEmpty(account)) {
            loadDeviceId();
        }
        // 启动激活页面
        final Intent i = new Intent(a, ActivateAccountV2Activity.class);
        // 需要注册的账号，id1；
        i.putExtra("extra_key_account_will_activate", account);
        // 注册方式
        i.putExtra("extra_key_register_account_way", registerWay);
        a.startActivity(i);
    }

    /**
     * Reads the SDK status into a 1024-byte buffer, turns the bytes into a hex string with
     * StringUtils.byteToHexStr and parses that with Gson into a LoginResultByIccid. It returns
     * false when parsing throws, yields null, or leaves no account id even after the fallback.
     * Otherwise it saves the account, a fixed password and the name to preferences and returns
     * true.
     */
    public final boolean readLoginStatus() {
        final byte[] buf = new byte[1024];
        int rs = IDSApiProxyMgr.getCurProxy().IDT_GetStatus(buf);
        androidx.appcompat.app.LogText.logInt(rs, "IDT_GetStatus code=", "ham_loginSilentHelp");

        // The scan starts at index 1, so byte 0 is always copied, and it stops at the next zero
        // byte or at 1024. Example: if buf[1] is zero, len is 1; if the first zero after index 0
        // is at index 40, bytes 0 to 39 are kept.
        int len = 1;
        while (len < buf.length && buf[len] != 0) {
            len++;
        }
        final byte[] train = new byte[len];
        System.arraycopy(buf, 0, train, 0, len);
        String uriHex = StringUtils.byteToHexStr(train);
        CommonUtils.logInfo("ham_loginSilentHelp", uriHex);
        final Gson g = new Gson();
        LoginResultByIccid loginResult = null;
        // Any exception from Gson, not only JsonSyntaxException, is logged and returns false
        // without showing an error.
        try {
            loginResult = g.fromJson(uriHex, LoginResultByIccid.class);
        } catch (Exception e) {
            CommonUtils.logException("ham_loginSilentHelp", "登录回调json转换成LoginResultByIccid对象出错。", e);
            return false;
        }
        if (loginResult == null) {
            showError(getStringRes(StringResourceIds.str_login_failed));
            return false;
        }
        String loginId = loginResult.getID();
        CommonUtils.logInfo("ham_loginSilentHelp", "account=" + loginId);
        // An empty id from the status falls back to the account built from the device id, so the
        // later emptiness check fails only when that account is empty too.
        if (TextUtils.isEmpty(loginId)) {
            loginId = account;
            CommonUtils.logWarning("ham_loginSilentHelp", "从IDT_GetStatus 读取到的登录账号为空，重新赋值为" + this.account);
        }
        String name = loginResult.getName();
        CommonUtils.logInfo("ham_loginSilentHelp", "Name=" + name);
        String srvIp = loginResult.getSrvIp();
        LogHelper.logMessage("SrvIp=", srvIp, "ham_loginSilentHelp");
        // Example: srvIp "host:7000" gives ip "host" and port 7000, and "host" alone keeps port
        // 10000. "host:abc" sets ip to "host", but the NumberFormatException leaves port at 10000.
        // An empty srvIp keeps PickStore's picked ip.
        String[] ss = new String[0];
        if (!TextUtils.isEmpty(srvIp)) {
            ss = srvIp.split(":");
        }
        final String ipStr = PickStore.getPickedIp();
        String ip = ipStr;
        int port = 10000;
        if (ss.length > 0) {
            ip = ss[0];
        }
        try {
            if (ss.length >= 2) {
                port = Integer.parseInt(ss[1]);
                CommonUtils.logInfo("ham_loginSilentHelp", "从返回结果按:分割得到的端口号port=" + port);
            }
        } catch (NumberFormatException numberFormatException) {
            // 端口无效时使用默认端口
        }
        CommonUtils.logInfo("ham_loginSilentHelp", "ipStr=" + ip);
        CommonUtils.logInfo("ham_loginSilentHelp", "port=" + port);
        CommonUtils.logInfo("ham_loginSilentHelp", "FNum=" + loginResult.getFNum());
        CommonUtils.logInfo("ham_loginSilentHelp", "Reg=" + loginResult.getReg());
        CommonUtils.logInfo("ham_loginSilentHelp", "Call=" + loginResult.getCall());

        if (TextUtils.isEmpty(loginId)) {
            showError(getStringRes(StringResourceIds.str_login_failed));
            return false;
        }
        // Reached only once loginId is known to be non-empty.
        CommonUtils.saveString("account", loginId);

        CommonUtils.saveString("password", "111111");
        CommonUtils.saveString("my_name", name);

        return true;
    }

    /**
     * 显示提示信息，文本不全为空白时同时弹出提示
     *
     * @param error 错误信息
     */
    public final void showError(@Nullable final String error) {
        Activity a = activity;
        if (a == null) {
            return;
        }
        if (tipInfoView != null) {
            // The tip update is posted to the UI thread, and only when tipInfoView exists, which
            // requires initView to have found it.
            a.runOnUiThread(new DispatchRunnable(25, this, error));
        }
        BaseActivity aa = activity;
        if (aa != null && error != null && !error.isEmpty()) {
            int len = error.length();
            int cp;
            // 判断文本中不全部为空格
            for (int k = 0; k < len; k += Character.charCount(cp)) {
                cp = error.codePointAt(k);
                if (!Character.isWhitespace(cp)) {
                    HamUtils.showCustomToast(aa, error, Toast.LENGTH_SHORT);
                    break;
                }
            }
        }
    }

    /**
     * Reveals the tip text and the activation button after a failed login; the password-login
     * button follows the "can_change_account" preference, as in initView.
     */
    public final void showActionViews() {
        if (tipInfoView != null) {
            tipInfoView.setVisibility(View.VISIBLE);
        }
        if (activateView != null) {
            activateView.setVisibility(View.VISIBLE);
        }
        if (changeAccountView != null) {
            if (!CommonUtils.getBooleanPref("can_change_account", false)) {
                changeAccountView.setVisibility(View.GONE);
            } else {
                changeAccountView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Back finishes the activity, and activate goes through the phone-state check. Password login
     * switches MainV2Activity to its login page with loginState, or replaces LoginSilentActivity
     * with LoginActivity.
     */
    @Override
    public final void onClick(final View v) {
        final int id = v.getId();
        if (id == ViewIds.login_silent_v2_image_view_back) {
            Activity a = activity;
            if (a != null) {
                a.finish();
            }
        } else if (id == ViewIds.login_silent_v2_text_view_go_to_activate) {
            checkPhoneStateAndActivate();
        } else if (id == ViewIds.login_silent_v2_text_view_use_account_and_pwd_login) {
            BaseActivity baseActivity = activity;
            if (baseActivity instanceof MainV2Activity) {
                MainV2Activity mainV2 = (MainV2Activity) baseActivity;
                mainV2.showLoginPage(loginState);
            }
            if (baseActivity instanceof LoginSilentActivity) {
                LoginSilentActivity loginV2 = (LoginSilentActivity) baseActivity;
                Intent intent = new Intent(loginV2, LoginActivity.class);
                loginV2.startActivity(intent);
                loginV2.finish();
            }
        }
    }

    /**
     * Only flag 1 is handled. Each such callback first dismisses the dialog, cancels the timeout
     * and clears loginInProgress, even when the activity is finishing.
     */
    @Override
    public final void onGetData(String data, int flags) {
        // 登录回调
        if (flags == 1) {
            androidx.appcompat.app.LogText.logJoined("登录结果回调,type==", flags, ",data==", data, "ham_loginSilentHelp");
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            handler.removeCallbacks(timeoutRunnable);
            loginInProgress = false;
            // 检查Activity状态
            Activity a = activity;
            // Processing also goes on when activity is null; only a finishing activity skips the
            // result.
            if (a == null || !a.isFinishing()) {
                final Gson g = new Gson();
                LoginResult loginResult = null;
                try {
                    // A malformed payload is logged and leaves loginResult null, so the callback
                    // ends without any message.
                    loginResult = g.fromJson(data, LoginResult.class);
                } catch (JsonSyntaxException e) {
                    CommonUtils.logError("ham_loginSilentHelp", "onGetData 登录结果转换成 loginResult 出错");
                }
                if (loginResult != null) {
                    int result = loginResult.getResult();
                    int state = loginResult.getState();
                    // Any result other than 1 clears SessionFlags.loggedIn and the state picks the
                    // message. States 1 and 17 call retryLogin and speak only at four or more
                    // retries. State 24 always speaks but neither retries nor calls
                    // IdtLib.loginFail, while states 14 and 75 speak and call loginFail.
                    if (result != 1) {
                        // 登录结果设置为false
                        SessionFlags.loggedIn = false;
                        switch (state) {
                            case 1:
                            case 17: {
                                IdtLib.loginFail();
                                showActionViews();
                                String notExistHint = getStringRes(StringResourceIds.str_case_inactive_account);
                                // retryCount is read before retryLogin raises it. Example: at 3
                                // the hint stays silent and retryLogin makes it 4, so the next
                                // such failure is spoken.
                                if (retryCount >= 4) {
                                    TtsHolder.instance.speak(notExistHint);
                                }
                                CommonUtils.logError("ham_loginSilentHelp", "onGetData 用户" + account + "不存在");
                                showError(notExistHint);
                                retryLogin();
                                break;
                            }
                            case 24: {
                                String infoErrorRaw = getStringRes(StringResourceIds.str_account_or_password_error);
                                CommonUtils.logError("ham_loginSilentHelp", "onGetData 账号或密码错误");
                                TtsHolder.instance.speak(infoErrorRaw);
                                showActionViews();
                                showError(infoErrorRaw);
                                break;
                            }
                            // The default branch sits before cases 14 and 75, but every case ends
                            // in break, so its position does not change which branch runs; it
                            // shows the generic failure without speech.
                            default: {
                                final String infoErrorRaw = getStringRes(StringResourceIds.str_login_failed);
                                CommonUtils.logError("ham_loginSilentHelp", "onGetData 登录失败");
                                showError(infoErrorRaw);
                                showActionViews();
                                break;
                            }
                            case 14: {
                                IdtLib.loginFail();
                                final String inErr = getStringRes(StringResourceIds.str_server_time_out);
                                CommonUtils.logError("ham_loginSilentHelp", "onGetData 服务器连接超时");
                                TtsHolder.instance.speak(inErr);
                                showError(inErr);
                                showActionViews();
                                break;
                            }
                            case 75: {
                                IdtLib.loginFail();
                                final String expired = getStringRes(StringResourceIds.str_case_user_expire);
                                CommonUtils.logError("ham_loginSilentHelp", "onGetData 账号已到期");
                                TtsHolder.instance.speak(expired);
                                showError(expired);
                                showActionViews();
                                break;
                            }
                        }
                    } else {
                        CommonUtils.logInfo("ham_loginSilentHelp", "onGetData hasUseId1Login == " + hasUsedIdLogin);
                        CommonUtils.logInfo("ham_loginSilentHelp", "onGetData 登录成功");
                        // Passing "" shows no toast.
                        showError("");
                        // When StageSession.d returns false nothing else happens here, and
                        // SessionFlags.loggedIn keeps its previous value.
                        boolean validate = StageSession.d(activity, account, tipInfoView, true);
                        if (validate) {
                            // 登录结果设置为true
                            SessionFlags.loggedIn = true;
                            boolean success = false;// SIP账号登录成功后从SDK中读取参数
                            // Without an earlier device-id login, success stays false and the
                            // failure message shows instead of calling finishLogin.
                            if (hasUsedIdLogin) {
                                success = readLoginStatus();
                            }
                            if (success) {
                                finishLogin();
                            } else {
                                showError(getStringRes(StringResourceIds.str_login_failed));
                            }
                        }
                    }
                }
            }
        }
    }
}
