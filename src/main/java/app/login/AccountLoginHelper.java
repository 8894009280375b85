/*
 * Runs the account-and-password login screen. initView binds the views, restores the saved
 * account, password and checkbox preferences, registers this helper for login SDK callbacks and
 * registers a connectivity receiver. Tapping the login button runs loginByAccount, which checks
 * privacy consent, the network and both fields, calls IdtLib.login and arms a six-second timeout
 * task. The SDK result arrives in onGetData with type 1: on success it either shows a
 * reset-password dialog or saves the credentials, queries the user's own record and calls release;
 * each failure state gets its own message. Type 16 delivers that user record, and release undoes
 * what initView registered and then leaves for the main page.
 */
package app.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.zxing.activity.CaptureActivity;
import com.renronor.idtma.IdtLib;
import com.renronor.idtma.biz.core.IdsCallBack;
import com.renronor.idtma.biz.core.proxy.IDSApiProxyMgr;
import com.renronor.idtma.jni.aidl.LoginResult;
import com.renronor.idtma.jni.aidl.UserData;
import com.renronor.idtma.jni.aidl.UserOptResponse;
import com.zenlelio.ham.activity.CheckVersionSetV2Activity;
import com.zenlelio.ham.activity.DeviceInfoActivity;
import com.zenlelio.ham.activity.DispatchClickListener;
import com.zenlelio.ham.activity.DispatchRunnable;
import com.zenlelio.ham.activity.HelpAndFeedBackActivity;
import com.zenlelio.ham.activity.Login1Activity;
import com.zenlelio.ham.activity.LoginActivity;
import com.zenlelio.ham.activity.LoginSilentActivity;
import com.zenlelio.ham.activity.MainV2Activity;
import com.zenlelio.ham.activity.PrivacyPolicyActivity;
import com.zenlelio.ham.activity.ScanCodeResultActivity;
import com.zenlelio.ham.app.App;
import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.bean.LoginState;
import com.zenlelio.ham.help.LoginByAccPwdHelp$NetConnectChangeReceiver;

import app.res.Drawable2;
import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;
import util.HamUtils;
import app.util.HamUtils2;
import app.util.CommonUtils;
import app.util.LoadingDialogHelper2;
import app.util.DialogViews;
import app.util.PrivacyDialog;
import app.util.LaunchCountdown;
import app.util.TtsHolder;
import app.mapui.ActivityStack;
import app.callback2.BackgroundTask;
import app.data2.IdsCallbackRegistryHolder;
import app.audio.WavHelper;
import filter.CharInputFilter;
import device.ModelWhitelist;

/**
 * 登录界面 - 通过账号密码登录
 * */
public final class AccountLoginHelper implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, IdsCallBack {

    /**
     * Host screen; it must be set before initView runs, because initView returns early when it is
     * null, destroyed or finishing, and most other methods silently do nothing without it.
     */
    public BaseActivity activity;
    public Bundle savedState;
    /**
     * Optional state handed to this screen; when null, initView falls back to preferences for
     * auto-login and shows no hint text.
     */
    public LoginState loginState;

    public LaunchCountdown logoLoader;
    public LaunchCountdown linkLoader;

    public AppCompatImageView logoImageView;
    public AppCompatTextView scanCodeTextView;//二维码
    public AppCompatTextView applyAccountTextView;//申请账号

    public View accountLayout;
    public View passwordLayout;

    public AppCompatEditText accountEditText;
    public AppCompatEditText passwordEditText;
    public AppCompatImageView eyesImageView;

    public AppCompatTextView infoTextView;
    public AppCompatCheckBox autoLoginCheckBox;
    public AppCompatCheckBox rememberPasswordCheckBox;
    public AppCompatCheckBox privacyCheckBox;//同意隐私协议 复选框
    public AppCompatTextView loginTextView;


    public String account;
    public String password;
    public String serverIp;
    public int serverPort;
    public LoadingDialogHelper2 loadingDialog;
    /**
     * Bound to the main looper, so the login timeout task posted here runs on the UI thread
     * whichever thread calls loginByAccount.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted with a 6000 ms delay by loginByAccount and removed again by onGetData when a type 1
     * login result arrives.
     */
    public final BackgroundTask loginTimeoutTask = new BackgroundTask(4, this);
    /**
     * True only while the login button's onClick is calling loginByAccount; it chooses
     * speakInterrupt over speak for the empty-field prompts.
     */
    public boolean fromUserClick = false;//是否用户点击登录
    public boolean autoLogin = false;
    public boolean rememberPassword;
    public boolean loginByOtherDevice = false;//是否是其它设备事件导致的登录
    /**
     * Set just before IdtLib.login and cleared by the type 1 result in onGetData, so repeated taps
     * in between do not start a second login.
     */
    public boolean loggingIn = false;//true 已经在调用登录接口了 登录中
    /**
     * The first eye tap always switches to plain text whatever passwordHidden holds; after that
     * the two flags alternate the display.
     */
    public boolean firstEyeClick = true; // 是否第一次点击眼睛图标
    public boolean passwordHidden;
    public boolean changeAccount;//true 切换账号过来的

    public PrivacyDialog confirmDialog;
    public DialogViews resetPasswordDialog;//重置为原始密码 对话框

    /**
     * Time of the last LED update in loginByAccount; despite the name it only throttles
     * setLedColor, and 0 means no update has happened yet.
     */
    public long lastToastTime = 0L;
    public final WavHelper versionClicker = new WavHelper();//点击版本号

    public String userName;

    public LoginByAccPwdHelp$NetConnectChangeReceiver netChangeReceiver;

    /**
     * Attached as listeners to the two LaunchCountdown instances at the end of initView and
     * detached again in release.
     */
    public final ResultHolder logoCallback = new ResultHolder(this, 0);
    public final ResultHolder linkCallback = new ResultHolder(this, 1);

    /**
     * savedState is stored before the null and lifecycle checks, so release can still pass it to
     * MainV2Activity.showMainPage even when binding was skipped.
     */
    public final void initView(View vercelChief, Bundle saneState) {
        this.savedState = saneState;
        if (vercelChief == null) {
            return;
        }
        BaseActivity loginAct = activity;
        if (loginAct == null) {
            return;
        }
        if (loginAct.isDestroyed()) {
            return;
        }
        if (loginAct.isFinishing()) {
            return;
        }
        logoImageView = vercelChief.findViewById(ViewIds.login_image_view_logo);
        com.bumptech.glide.Glide.with(loginAct).load(Drawable2.ic_logo_ffffff).into(logoImageView);
        AppCompatTextView iconLink = vercelChief.findViewById(ViewIds.login_text_view_link_poon_platform);
        AppCompatImageView serverSet = vercelChief.findViewById(ViewIds.login_image_view_server_set);
        serverSet.setOnClickListener(this);

        scanCodeTextView = vercelChief.findViewById(ViewIds.login_text_view_scan_code_login);
        scanCodeTextView.setOnClickListener(this);
        scanCodeTextView.setVisibility(View.GONE);

        applyAccountTextView = vercelChief.findViewById(ViewIds.login_text_view_apply_for_account);
        applyAccountTextView.setOnClickListener(this);//申请账号
        applyAccountTextView.setVisibility(View.GONE);

        accountLayout = vercelChief.findViewById(ViewIds.login_layout_account);
        passwordLayout = vercelChief.findViewById(ViewIds.login_layout_password);
        AppCompatImageView acc = vercelChief.findViewById(ViewIds.login_image_view_account);
        AppCompatImageView pwd = vercelChief.findViewById(ViewIds.login_image_view_password);

        com.bumptech.glide.Glide.with(loginAct).load(Drawable2.ic_user_ffffff).into(acc);
        com.bumptech.glide.Glide.with(loginAct).load(Drawable2.ic_password_ffffff).into(pwd);//设置图标
        accountEditText = vercelChief.findViewById(ViewIds.login_edit_text_user_name);//从登录xml布局文件中 拿到输入控件
        passwordEditText = vercelChief.findViewById(ViewIds.login_edit_text_password);
        eyesImageView = vercelChief.findViewById(ViewIds.login_image_view_eyes);
        eyesImageView.setVisibility(View.GONE);//隐藏密码框眼睛
        passwordHidden = false;//是否是密码模式：true 隐藏密码为* false 密码明文显示
        com.bumptech.glide.Glide.with(loginAct).load(Drawable2.ic_eye_closed_ffffff).into(eyesImageView);
        infoTextView = vercelChief.findViewById(ViewIds.login_text_view_info);

        // Values carried by loginState override preferences: it decides changeAccount and
        // autoLogin and supplies the hint text, while rememberPassword always comes from
        // preferences.
        LoginState aNone = this.loginState;
        changeAccount = false;//是否是切换用户
        if (aNone != null) {
            changeAccount = aNone.isChangeAccount();
        }
        autoLoginCheckBox = vercelChief.findViewById(ViewIds.login_check_box_auto_login);
        // Preference default is true, then loginState replaces it. For example, with the
        // preference unset and loginState.isAutoLogin() false, the checkbox starts unchecked.
        autoLogin = CommonUtils.getBooleanPref("auto_login", true);//是否自动登录 默认勾选

        if (aNone != null) {
            autoLogin = aNone.isAutoLogin();
        }
        // The checked state is set here, but the listener is attached near the end, so this
        // initial setChecked does not write the preference back.
        autoLoginCheckBox.setChecked(autoLogin);

        rememberPasswordCheckBox = vercelChief.findViewById(ViewIds.login_check_box_remember_password);
        rememberPassword = CommonUtils.getBooleanPref("remember_password", true);//是否记住密码 默认勾选
        rememberPasswordCheckBox.setChecked(rememberPassword);
        loginTextView = vercelChief.findViewById(ViewIds.login_text_view_login);

        // The server address and port are read once here; loginByAccount reads the address again
        // right before logging in, but the port stays as loaded here, defaulting to 10000.
        serverIp = com.bumptech.glide.PickStore.getPickedIp();
        serverPort = CommonUtils.getIntPref(10000, "port");

        account = CommonUtils.getStringPref("account", "");//用户账号 和密码 在缓存中   默认是"" 空
        password = CommonUtils.getStringPref("password", "");
        accountEditText.setText(account);
        // Puts the cursor after the restored account text, so typing continues at the end.
        accountEditText.setSelection(account.length());
        passwordEditText.setText(password);

        // With no loginState the tip stays empty, so showTip clears the info text and nothing
        // meaningful is spoken.
        String tips = "";
        if (aNone != null) {
            loginByOtherDevice = aNone.isLoginByOtherDevice();
            tips = aNone.getHintInfo();

            String getStringRes = getStringRes(StringResourceIds.str_account_is_logged_on_another_device);//账号正在另一终端登录
            // Besides the flag from loginState, a hint that contains the localized "logged on
            // another device" text also marks this login as caused by another device.
            if (tips != null) {
                if (tips.contains(getStringRes)) {
                    loginByOtherDevice = true;//如果含有 `"账号在另一终端登录"`
                }
            }
        }
        showTip(tips);
        TtsHolder.instance.speak(tips);

        //===同意隐私协议 组件====
        boolean agreePrivacy = CommonUtils.getBooleanPref("agree_privacy", false);//隐私协议 我同意 默认不勾选
        privacyCheckBox = vercelChief.findViewById(ViewIds.login_check_box_privacy);
        // setChecked runs before setOnCheckedChangeListener so restoring the saved value does not
        // fire onCheckedChanged, which would re-save it and call App.instance.init.
        privacyCheckBox.setChecked(agreePrivacy);
        privacyCheckBox.setOnCheckedChangeListener(this);//我同意 勾选框 监听

        View loginTextViewAt = vercelChief.findViewById(ViewIds.login_text_view_privacy_link);//隐私协议 组件 蓝色文字
        if (loginTextViewAt != null) {
            loginTextViewAt.setOnClickListener(this);
        }
        View loginOtherPatch = vercelChief.findViewById(ViewIds.login_text_view_device_info);//设备信息
        if (loginOtherPatch != null) {
            loginOtherPatch.setOnClickListener(this);
        }
        View loginOtherWrong = vercelChief.findViewById(ViewIds.login_text_view_other_login_type);//其他登录方式
        if (loginOtherWrong != null) {
            loginOtherWrong.setOnClickListener(this);
        }
        View loginNoClick = vercelChief.findViewById(ViewIds.login_text_view_to_active_account);//激活账号
        if (loginNoClick != null) {
            loginNoClick.setOnClickListener(this);
        }
        View tv_check_new_version_set = vercelChief.findViewById(ViewIds.login_text_view_check_new_version_set);//检测新版本设置
        if (tv_check_new_version_set != null) {
            tv_check_new_version_set.setOnClickListener(this);
        }

        // Created once per initView and used by loginByAccount to show progress and by
        // dismissLoading to hide it.
        loadingDialog = new LoadingDialogHelper2(loginAct);//加载 对话框 帮助类 创建对象 初始化

        //判断当前机型 是否可以激活账号
        StringBuilder modelLog = new StringBuilder("当前设备型号是");
        String model = Build.MODEL;
        androidx.appcompat.app.LogText.appendAndLog(modelLog, model, "ham_LimitActive");
        boolean canActivate;
        // Activation is allowed for whitelisted models. For any other model it depends on two
        // checks: StageSession.k true blocks it; otherwise FrequencyStore.i false allows it and
        // true blocks it. For example, an unlisted model where k is false and i is true ends with
        // canActivate false.
        if (!ModelWhitelist.models.containsValue(model)) {
            if (com.bumptech.glide.StageSession.k(loginAct)) {
                CommonUtils.logError("ham_LimitActive",
                        "不属于 指定机型 并且 当前是大陆中文简体语言环境 ,不让激活账号");
                canActivate = false;
            } else if (!kotlin.collections.FrequencyStore.i(loginAct)) {
                canActivate = true;
            } else {
                CommonUtils.logError("ham_LimitActive",
                        "不属于 指定机型 并且 是小屏幕设备 ,不让激活账号");
                canActivate = false;
            }
        } else {
            CommonUtils.logInfo("ham_LimitActive", "属于 指定的机型 可以激活 账号");
            canActivate = true;
        }
        if (loginNoClick != null) {
            if (canActivate) {
                loginNoClick.setVisibility(View.VISIBLE);
            } else {
                loginNoClick.setVisibility(View.GONE);
            }
        }
        View noConditions = vercelChief.findViewById(ViewIds.login_text_view_no_conditions_to_activate_account);
        if (noConditions != null) {
            noConditions.setVisibility(View.GONE);
        }

        // Click and checked listeners are attached only after every view has its restored value,
        // so restoring state triggers none of them.
        eyesImageView.setOnClickListener(this);
        loginTextView.setOnClickListener(this);//登录 按钮
        autoLoginCheckBox.setOnCheckedChangeListener(this);//自动登录 监听 按钮
        rememberPasswordCheckBox.setOnCheckedChangeListener(this);//记住密码 按钮

        // The account field gets one filter and the password field gets two, each an instance of
        // CharInputFilter built with a different mode value.
        CharInputFilter fi1 = new CharInputFilter(0);
        CharInputFilter fi2 = new CharInputFilter(1);
        CharInputFilter fi3 = new CharInputFilter(2);
        InputFilter[] f1 = {fi1};//账号 过滤
        InputFilter[] f2 = {fi2, fi3};//密码 过滤
        TextView em_1 = accountEditText;
        TextView em_2 = passwordEditText;
        if (em_1 != null) {
            em_1.setFilters(f1);
        }
        if (em_2 != null) {
            em_2.setFilters(f2);
        }

        AppCompatTextView loginOther = vercelChief.findViewById(ViewIds.login_text_view_version_info);//版本号 ===展示软件版本号
        if (loginOther != null) {
            loginOther.setText("V" + HamUtils2.getVersionName(loginAct));
            loginOther.setOnClickListener(this);
        }

        TextView loginQrCount = vercelChief.findViewById(ViewIds.login_text_view_copy_right);//版权
        if (loginQrCount != null) {
            loginQrCount.setText(HamUtils2.getCopyrightText());
        }
        // Entering this screen marks the session as not logged in and sets the LED with the same
        // arguments that the login failure path uses.
        com.bumptech.glide.SessionFlags.loggedIn = false;
        HamUtils2.setLedColor(loginAct, -1, 0, 0);

        HamUtils.startTalkService(loginAct);

        // From here on, login results and user-query replies reach onGetData; release removes this
        // registration.
        IdsCallbackRegistryHolder.holder.addCallback(this);//注册回调

        //注册广播
        Context en = activity;
        // The receiver is registered on the host activity and kept in netChangeReceiver so release
        // can unregister it with the same context.
        if (en != null) {
            IntentFilter ok = new IntentFilter();
            ok.addAction("android.net.conn.CONNECTIVITY_CHANGE");//网络，wifi等变化广播
            netChangeReceiver = new LoginByAccPwdHelp$NetConnectChangeReceiver(this);
            en.registerReceiver(netChangeReceiver, ok);
        }

        // Each countdown gets a view and one of the two ResultHolder listeners; release later
        // cancels them, clears their handlers and drops both references.
        logoLoader = new LaunchCountdown(logoImageView);
        logoLoader.listener = logoCallback;
        linkLoader = new LaunchCountdown(iconLink);
        linkLoader.listener = linkCallback;
    }



    /**
     * Safe to call before initView or more than once, because it only acts when the loading helper
     * exists.
     */
    public final void dismissLoading() {//隐藏加载对话框
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The dialog reference is cleared after dismissing, so a later call does nothing, and
     * onGetData can build a fresh dialog on top of the reused builder and view.
     */
    public final void dismissResetDialog() {//隐藏重置密码对话框
        DialogViews resetDialog = resetPasswordDialog;
        if (resetDialog != null) {
            AppCompatDialog dialog = resetDialog.dialog;
            if (dialog != null) {
                dialog.dismiss();
                resetDialog.dialog = null;
            }
        }
    }

    /**
     * Returns an empty string when there is no host activity; callers then show or speak an empty
     * tip instead of failing.
     */
    public final String getStringRes(int aMachineManager) {
        AppCompatActivity resAct = activity;
        if (resAct == null) {
            return "";
        }
        return resAct.getResources().getString(aMachineManager);
    }

    /**
     * Tears down in order: countdowns, network receiver, loading and both dialogs, callback
     * registration, and only then navigation, so nothing registered by initView still points at
     * this helper when the screen moves on.
     */
    public final void release() {//释放资源 关闭页面
        LaunchCountdown logoSmall = logoLoader;
        if (logoSmall != null) {
            // Cancelling the task alone leaves posted messages behind; clearing the handler's
            // queue with a null token removes every pending callback and message as well.
            logoSmall.cancelTask();
            Handler logoHandler = (Handler) logoSmall.handler;
            if (logoHandler != null) {
                logoHandler.removeCallbacksAndMessages(null);
            }
            logoSmall.touchView = null;
            logoSmall.listener = null;
        }
        LaunchCountdown pulse = linkLoader;
        if (pulse != null) {
            pulse.cancelTask();
            Handler pulseHandler = (Handler) pulse.handler;
            if (pulseHandler != null) {
                pulseHandler.removeCallbacksAndMessages(null);
            }
            pulse.touchView = null;
            pulse.listener = null;
        }
        Context abuse = activity;
        if (abuse != null) {
            LoginByAccPwdHelp$NetConnectChangeReceiver genie = netChangeReceiver;
            if (genie != null) {
                // The field is nulled after unregistering, because unregistering the same receiver
                // twice throws IllegalArgumentException; a second release therefore skips this
                // step.
                abuse.unregisterReceiver(genie);
                netChangeReceiver = null;
            }
        }


        //隐藏加载框
        dismissLoading();
        //隐藏隐私协议对话框
        PrivacyDialog privacy = confirmDialog;
        if (privacy != null) {
            AppCompatDialog privacyDialog = privacy.dialog;
            if (privacyDialog != null) {
                privacyDialog.dismiss();
                privacy.dialog = null;
            }
        }
        //隐藏重置密码对话框
        dismissResetDialog();

        IdsCallbackRegistryHolder.holder.removeCallback(this);

        //如果当前页面是 登录页面的话
        Activity thank = this.activity;
        // A LoginActivity host is replaced by the main activity and finished; a MainV2Activity
        // host stays open and shows its main page with the state saved in initView; any other host
        // is left as it is.
        if (thank instanceof LoginActivity) {
            HamUtils2.startMainActivity(thank);
            thank.finish();
        } else if (thank instanceof MainV2Activity) {
            ((MainV2Activity) thank).showMainPage(savedState);
        }
    }

    /**
     * Opens the scan-result screen with the localized not-logged-in QR text as its extra; any
     * exception while starting it is caught and ignored.
     */
    public final void openScanCodeResult() {//扫码结果 跳转
        try {
            Activity cla = this.activity;
            if (cla == null) {
                return;
            }
            String before = this.getStringRes(StringResourceIds.str_not_login_qr_code);
            Intent after = new Intent(cla, ScanCodeResultActivity.class);
            after.putExtra("extra_key_scan_code", before);
            cla.startActivity(after);
        } catch (Exception e) {
        }
    }

    /**
     * Steps run in a fixed order, and each check returns before the next: privacy consent,
     * network, account, password, loading text, duplicate guard, login call, timeout, LED.
     */
    public final void loginByAccount() {
        AppCompatCheckBox sapi = this.privacyCheckBox;
        if (sapi != null && !sapi.isChecked()) {//隐私协议 组件 我同意 勾选框
            this.showPrivacyDialog();//展示隐私协议对话框
            return;
        }
        BaseActivity blockMgr = this.activity;
        if (blockMgr == null) {
            return;
        }
        // When the network is down, the network tone and the error tip are only produced while the
        // activity is still present; either way no login starts.
        boolean network = HamUtils2.isNetworkAvailable(blockMgr);//检查网络
        if (!network) {//无法登录 网络不可用
            BaseActivity alcohol = this.activity;
            if (alcohol != null) {
                HamUtils2.resourcePool.playNetworkTone(alcohol);
                String getStringAlcohol = this.getStringRes(StringResourceIds.str_net_work_error);
                this.showTip(getStringAlcohol);
                return;
            }
            return;
        }
        this.serverIp = com.bumptech.glide.PickStore.getPickedIp();
        AppCompatEditText editText = this.accountEditText;
        // If the field or its text is null, this.account keeps its previous value, at first the
        // saved preference. Text is trimmed, so "  bob " becomes "bob".
        if (editText != null) {
            Editable account = editText.getText();
            if (account != null) {
                this.account = this.accountEditText.getText().toString().trim();//拿到输入框中的账号 初始化account
            }
        }
        if (TextUtils.isEmpty(this.account)) {//判读账号是否为空
            String getStringRes = this.getStringRes(StringResourceIds.str_input_user_name_please);
            // speakInterrupt is used when the attempt came from the login button, speak for any other
            // caller.
            if (fromUserClick) {
                TtsHolder.instance.speakInterrupt(getStringRes);
            } else {
                TtsHolder.instance.speak(getStringRes);
            }
            this.showTip(getStringRes);
            return;
        }
        AppCompatEditText passWord = this.passwordEditText;
        if (passWord != null) {
            Editable password = passWord.getText();
            // Trimming also applies to the password, so leading or trailing spaces typed by the
            // user are never sent.
            if (password != null) {
                this.password = this.passwordEditText.getText().toString().trim();//拿到输入框中的密码 初始化password
            }
        }
        if (TextUtils.isEmpty(this.password)) {//判读空密码
            String getStringPassword = this.getStringRes(StringResourceIds.str_input_password_please);
            if (fromUserClick) {
                TtsHolder.instance.speakInterrupt(getStringPassword);
            } else {
                TtsHolder.instance.speak(getStringPassword);
            }
            this.showTip(getStringPassword);
            return;
        }
        String getStringCount = this.getStringRes(StringResourceIds.str_logging);
        LoadingDialogHelper2 dialogHelper = this.loadingDialog;
        // The loading text is shown before the duplicate guard, so a second tap during a login
        // refreshes the dialog without calling the login API again.
        if (dialogHelper != null) {//展示 登录中
            dialogHelper.showLoadingText(getStringCount);
        }
        if (this.loggingIn) {
            CommonUtils.logInfo("ham_LoginByAccPwdHelp", "loginByAccountAndPwd,已经在登录了,避免重复调用登录接口,造成多次语音播报的问题.");
            return;
        }
        this.loggingIn = true;
        // A status query is issued on the current proxy just before the login call; its result is
        // not used here.
        IDSApiProxyMgr.getCurProxy().IDT_GetStatus(null);
        CommonUtils.logDebug("ham_LoginByAccPwdHelp", "loginByAccountAndPwd,调用登录接口 ip==" + this.serverIp + ",port==" + this.serverPort + ",account==" + this.account + ",passWord==***");//调用登录接口
        // Login runs asynchronously; the result comes back through onGetData type 1, and the
        // password is masked as *** in the log line above.
        IdtLib.login(this.serverIp, this.serverPort, this.account, this.password);//登录接口 6000ms 后判断是否超时
        Handler backPattern = this.handler;
        BackgroundTask bGIe = this.loginTimeoutTask;
        // Removing the task before posting again keeps only one timeout pending, measured from the
        // latest attempt.
        backPattern.removeCallbacks(bGIe);
        backPattern.postDelayed(bGIe, 6000L);
        long currentRequest = System.currentTimeMillis();
        long lastCallTime = this.lastToastTime;
        // LED throttle: an update happens on the first call or when at least 2599 ms have passed.
        // Calls at 10000 and 12000 ms update only once; a third at 12600 ms updates again, because
        // 2600 is at least 2599.
        if (lastCallTime == 0L || currentRequest - lastCallTime >= 2599L) {
            lastToastTime = currentRequest;
            BaseActivity blippedActivity = this.activity;
            if (blippedActivity != null) {
                HamUtils2.setLedColor(blippedActivity, 2, 500, 500);
            }
        }
    }

    /**
     * Runs after a successful login: the account is always saved, and the password is saved only
     * when rememberPassword is set; otherwise the stored password is cleared so initView restores
     * an empty field.
     */
    public final void saveAccount() {
        kotlin.collections.FrequencyStore.loggedInWithPassword = true;
        androidx.appcompat.app.LogText.appendAndLog(new StringBuilder("onLoginSuccessByAccount,保存 account:"), this.account,
                "ham_LoginByAccPwdHelp");
        CommonUtils.saveString("account", this.account);
        if (this.rememberPassword) {
            androidx.appcompat.app.LogText.appendAndLog(new StringBuilder("onLoginSuccessByAccount,保存 passWord:"), "***",
                    "ham_LoginByAccPwdHelp");
            CommonUtils.saveString("password", this.password);
        } else {
            CommonUtils.logInfo("ham_LoginByAccPwdHelp", "onLoginSuccessByAccount,保存 passWord:");
            CommonUtils.saveString("password", "");
        }
    }

    public final void queryUserInfo() {
        // The 302 passed here is the sequence value that onGetData type 16 checks, so only the
        // reply to this query updates userName.
        IDSApiProxyMgr.getCurProxy().IDT_UQuery(302L, this.account);//登录成功时候 再查询自己的 用户信息
        CommonUtils.logInfo("ham_LoginByAccPwdHelp", "queryUserInfoByAccount,查询" + this.account + "的信息 ");
    }

    public final void showTip(String buffer) {//提示到界面上
        Activity ringBuffer = this.activity;
        if (ringBuffer == null) {
            return;
        }
        // A null message becomes an empty string; runOnUiThread runs the update at once on the UI
        // thread and posts it from any other thread.
        String temp = buffer == null ? "" : buffer;
        ringBuffer.runOnUiThread(new DispatchRunnable(22, this, temp));
    }

    public final void showPrivacyDialog() {
        BaseActivity ringBuffer = this.activity;
        if (ringBuffer == null) {
            return;
        }
        // The dialog object is created once and reused; each call passes two new positive-listener
        // instances built with codes 0 and 1.
        if (this.confirmDialog == null) {
            this.confirmDialog = new PrivacyDialog();
        }
        DialogPositiveListener top = new DialogPositiveListener(this, 0);
        DialogPositiveListener temp = new DialogPositiveListener(this, 1);
        this.confirmDialog.showDialog(ringBuffer, top, temp);//显示 隐私协议 对话框
    }

    public final void showToastMessage(final String message) {
        BaseActivity activity = this.activity;
        if (activity != null) {
            HamUtils.showCustomToast(activity, message, 0);
        }
    }

    /**
     * Only the preference is written for auto-login; the autoLogin field keeps the value set in
     * initView.
     */
    @Override
    public final void onCheckedChanged(CompoundButton combo, boolean panel) {
        int relabeled = combo.getId();
        if (relabeled == ViewIds.login_check_box_auto_login) {
            CommonUtils.saveBoolean("auto_login", panel);
        } else if (relabeled == ViewIds.login_check_box_remember_password) {
            CommonUtils.saveBoolean("remember_password", panel);
            rememberPassword = panel;
        } else if (relabeled == ViewIds.login_check_box_privacy) {
            CommonUtils.saveBoolean("agree_privacy", panel);
            // App.instance.init runs each time the privacy box becomes checked, including a
            // re-check after unchecking; unchecking only saves false.
            if (panel) {
                App.instance.init();
            }
        }
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.login_text_view_login) {//登录 按钮
            // Marks the attempt as started by the user, so the empty-field prompts use speakInterrupt.
            fromUserClick = true;
            loginByAccount();
            fromUserClick = false;
        } else if (id == ViewIds.login_image_view_eyes) {//切换密码 明文/密文
            BaseActivity eyeAct = this.activity;
            if (eyeAct != null && this.passwordEditText != null) {
                if (firstEyeClick) {
                    passwordHidden = false;
                    if (eyesImageView != null) {
                        com.bumptech.glide.Glide.with(eyeAct).load(Drawable2.ic_eye_open_ffffff).into(eyesImageView);
                    }
                    this.passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    firstEyeClick = false;
                } else if (passwordHidden) {
                    passwordHidden = false;
                    if (eyesImageView != null) {
                        com.bumptech.glide.Glide.with(eyeAct).load(Drawable2.ic_eye_open_ffffff).into(eyesImageView);
                    }
                    this.passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    CommonUtils.logInfo("ham_LoginByAccPwdHelp", "changePasswordDisplay()  密码明文");
                } else {
                    passwordHidden = true;
                    if (eyesImageView != null) {
                        com.bumptech.glide.Glide.with(eyeAct).load(Drawable2.ic_eye_closed_ffffff).into(eyesImageView);
                    }
                    this.passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    CommonUtils.logInfo("ham_LoginByAccPwdHelp", "changePasswordDisplay()  密文");
                }
            }
            // Changing the transformation method can move the cursor, so it is placed again at the
            // length of the trimmed text, which is less than the full length when the password has
            // leading or trailing spaces.
            AppCompatEditText pwdEdit = this.passwordEditText;
            if (pwdEdit != null) {
                Editable text = pwdEdit.getText();
                if (text != null) {
                    String pwdText = text.toString().trim();
                    this.passwordEditText.setSelection(pwdText.length());
                }
            }
        } else if (id != ViewIds.login_image_view_server_set) {//服务器设置 点击在这里不做处理
            if (id == ViewIds.login_text_view_scan_code_login) {//扫码登录
                BaseActivity scanAct = this.activity;
                if (scanAct != null) {
                    CompoundButton privacy = this.privacyCheckBox;
                    // Scanning requires privacy consent and a LoginActivity host; on any other
                    // host an accepted tap does nothing.
                    if (privacy != null && !privacy.isChecked()) {
                        showPrivacyDialog();
                    } else if (scanAct instanceof LoginActivity) {
                        LoginActivity loginActivity = (LoginActivity) scanAct;
                        // Runtime permissions exist from API 23. checkSelfPermission returns 0 for
                        // granted, so any other value means the camera permission is missing and
                        // is requested first; older versions and granted cases open the capture
                        // screen directly.
                        if (Build.VERSION.SDK_INT >= 23
                                && loginActivity.checkSelfPermission("android.permission.CAMERA") != 0) {
                            String[] permissions = {"android.permission.CAMERA"};
                            try {
                                loginActivity.permissionLauncher.launch(permissions);
                            } catch (ActivityNotFoundException e) {
                                CommonUtils.logException("ham_LoginActivity", "Not found Activity can handle request permission!", e);
                            }
                        } else {
                            Intent captureIntent = new Intent(loginActivity, CaptureActivity.class);
                            try {
                                loginActivity.scanLauncher.launch(captureIntent);
                            } catch (ActivityNotFoundException e) {
                                CommonUtils.logException("ham_LoginActivity", "Not found Activity can handle request Scan code!", e);
                            }
                        }
                    }
                }
            } else if (id == ViewIds.login_text_view_apply_for_account) {//申请账号
                Activity applyAct = this.activity;
                if (applyAct != null) {
                    Intent helpIntent = new Intent(applyAct, HelpAndFeedBackActivity.class);
                    helpIntent.putExtra("extra_key_help_title", getStringRes(StringResourceIds.str_apply_for_account));
                    applyAct.startActivity(helpIntent);
                }
            } else if (id == ViewIds.login_text_view_device_info) {//设备信息
                Activity infoAct = this.activity;
                if (infoAct != null) {
                    Intent infoIntent = new Intent(infoAct, DeviceInfoActivity.class);
                    AppCompatEditText accountEdit = this.accountEditText;
                    // The device-info screen gets the trimmed text currently typed in the account
                    // field, or an empty string when the field or its text is null, not the saved
                    // account.
                    infoIntent.putExtra("extra_key_account_from_edit_text",
                            accountEdit != null && accountEdit.getText() != null ? this.accountEditText.getText().toString().trim() : "");
                    infoAct.startActivity(infoIntent);
                }
            } else if (id == ViewIds.login_text_view_other_login_type) {//其他登录方式
                Activity otherAct = this.activity;
                if (otherAct != null) {
                    CompoundButton privacy = this.privacyCheckBox;
                    // Consent is also required before switching to the other login screen; this
                    // screen is finished before the new one is started.
                    if (privacy != null && !privacy.isChecked()) {
                        showPrivacyDialog();
                    } else {
                        otherAct.finish();
                        otherAct.startActivity(new Intent(otherAct, Login1Activity.class));
                    }
                }
            } else if (id == ViewIds.login_text_view_privacy_link) {//隐私协议
                Activity privacyAct = this.activity;
                if (privacyAct != null) {
                    privacyAct.startActivity(new Intent(privacyAct, PrivacyPolicyActivity.class));
                }
            } else if (id == ViewIds.login_text_view_to_active_account) {//激活账号
                Activity activeAct = this.activity;
                if (activeAct != null) {
                    activeAct.startActivity(new Intent(activeAct, LoginSilentActivity.class));
                }
            } else if (id == ViewIds.login_text_view_version_info) {//版本号
                BaseActivity versionAct = this.activity;
                if (versionAct != null) {
                    versionClicker.onLogClick(versionAct);
                }
            } else if (id == ViewIds.login_text_view_check_new_version_set) {//检测新版本设置
                Activity versionSetAct = this.activity;
                if (versionSetAct != null) {
                    versionSetAct.startActivity(new Intent(versionSetAct, CheckVersionSetV2Activity.class));
                }
            }
        }
    }

    @Override
    public final void onGetData(String queue, int index) {
        // Type 1 carries the login result; type 16 carries the user-query reply; any other type is
        // ignored.
        int helpCallBacks = 1;
        if (index == helpCallBacks) {
            CommonUtils.logDebug("ham_LoginByAccPwdHelp", "登录结果回调,type==" + index + ",data==" + queue);
            // Cleanup comes first and happens for every login result, including ones handed off to
            // LoginSilentActivity or ones that fail to parse: loading hidden, timeout cancelled,
            // duplicate guard cleared.
            dismissLoading();
            Handler orderHandler = this.handler;
            BackgroundTask helpTimerHlr = this.loginTimeoutTask;
            orderHandler.removeCallbacks(helpTimerHlr);
            loggingIn = false;
            ActivityStack root = ActivityStack.INSTANCE;
            AppCompatActivity proxy = root.topActivity();
            // When the activation screen is on top it handles the result itself, so this helper
            // stops after cleanup to avoid handling it twice.
            if (proxy instanceof LoginSilentActivity) {
                CommonUtils.logError("ham_LoginByAccPwdHelp", "LoginSilentActivity 有处理登录回调了，这里不再重复处理!");
                return;
            }
            Activity entry = this.activity;
            Gson gson = new Gson();
            LoginResult effect = null;
            try {
                effect = gson.fromJson(queue, LoginResult.class);//解析登录结果
            } catch (JsonSyntaxException e) {
                CommonUtils.logError("ham_LoginByAccPwdHelp", "登录结果回调,json 字符串转换成 LoginResult 出错");
            }
            // A malformed or empty result stops here with no tip and no LED change; the user can
            // simply try again, since loggingIn is already false.
            if (effect == null) {
                return;
            }
            int orderReset = effect.getResult();
            int holdReset = effect.getState();
            // Result 1 means success; any other result value is treated as a failure and decided
            // by the state value.
            boolean exception = orderReset == helpCallBacks;
            if (exception) {//==响应 - 登录成功
                CommonUtils.logInfo("ham_LoginByAccPwdHelp", "登录结果回调,登录成功");
                boolean bid = true;
                BaseActivity itemGroup = this.activity;
                if (itemGroup != null) {
                    // If this check returns false, the success path stops here. Nothing is saved,
                    // release() is not called, and SessionFlags.loggedIn is not set true.
                    bid = com.bumptech.glide.StageSession.d(itemGroup, this.account, this.infoTextView, true);
                }
                if (!bid) {
                    return;
                }
                com.bumptech.glide.SessionFlags.loggedIn = true;//登录成功
                boolean shorts = TextUtils.isEmpty(this.password);
                // The reset-password dialog appears only for a non-empty password that differs
                // from the fixed string compared here; otherwise the query, save and release steps
                // below run right away.
                boolean t = !shorts && !this.password.equals("111111");
                if (t) {//密码非空 且 不是 111111
                    Activity activeView = this.activity;
                    String tValue = this.account;
                    if (activeView != null) {
                        DispatchClickListener boundThresh = new DispatchClickListener(9, this, tValue);
                        DialogPositiveListener sectionState = new DialogPositiveListener(this, 2);
                        // The DialogViews holder, its builder and its inflated view are created
                        // once and reused on later successes; only the dialog is rebuilt.
                        if (resetPasswordDialog == null) {
                            resetPasswordDialog = new DialogViews();
                        }
                        DialogViews aResult = resetPasswordDialog;
                        if (aResult.dialogBuilder == null) {
                            aResult.dialogBuilder = new AlertDialog.Builder(activeView);
                        }
                        aResult.dialogBuilder.setTitle(StringResourceIds.str_hint);
                        if (aResult.dialogView == null) {
                            aResult.dialogView = LayoutInflater.from(activeView).inflate(LayoutIds.dialog_reset_to_ori_pwd, null);
                        }
                        aResult.titleView = aResult.dialogView.findViewById(ViewIds.reset_to_ori_pwd_tv_ok);
                        aResult.messageView = aResult.dialogView.findViewById(ViewIds.reset_to_ori_pwd_tv_cancel);
                        View okView = aResult.titleView;
                        if (okView != null) {
                            okView.setOnClickListener(boundThresh);
                        }
                        View cancelView = aResult.messageView;
                        if (cancelView != null) {
                            cancelView.setOnClickListener(sectionState);
                        }
                        View bIo = aResult.titleView;
                        if (bIo != null) {
                            // Directional focus is linked between the two buttons so key
                            // navigation can move between OK and cancel.
                            bIo.setNextFocusDownId(ViewIds.reset_to_ori_pwd_tv_cancel);
                            aResult.titleView.setNextFocusRightId(ViewIds.reset_to_ori_pwd_tv_cancel);
                        }
                        View aOns = aResult.messageView;
                        if (aOns != null) {
                            aOns.setNextFocusUpId(ViewIds.reset_to_ori_pwd_tv_ok);
                            aResult.messageView.setNextFocusLeftId(ViewIds.reset_to_ori_pwd_tv_ok);
                        }
                        aResult.dialogBuilder.setView(aResult.dialogView);
                        aResult.dialogBuilder.setCancelable(false);
                        Dialog dialog = aResult.dialog;
                        // Any dialog still showing from an earlier success is dismissed before a
                        // new one replaces the reference.
                        if (dialog != null && dialog.isShowing()) {
                            aResult.dialog.dismiss();
                        }
                        // The reused view may still belong to the previous dialog's window, and
                        // Android rejects adding a view that already has a parent, so it is
                        // detached before the new dialog is created.
                        if (aResult.dialogView.getParent() instanceof ViewGroup) {
                            ((ViewGroup) aResult.dialogView.getParent()).removeView(aResult.dialogView);
                        }
                        aResult.dialog = aResult.dialogBuilder.create();
                        aResult.dialog.setCanceledOnTouchOutside(false);
                        // The dialog is shown only while the activity is not finishing, which
                        // avoids showing a window for a closing activity.
                        if (!activeView.isFinishing() && !aResult.dialog.isShowing()) {
                            aResult.dialog.show();
                            HamUtils2.setDialogButtonFocus(aResult.dialog);
                        }
                    }
                } else {
                    // The query is sent before release so the request goes out while the helper is
                    // still registered; saveAccount runs before release navigates away.
                    queryUserInfo();//登录成功时候 再查询自己的 用户信息
                    saveAccount();
                    this.release();//关闭页面
                }
            } else {
                com.bumptech.glide.SessionFlags.loggedIn = false;//登录失败
                if (entry != null) {
                    HamUtils2.setLedColor(entry, -1, 0, 0);
                }
                // State decides the failure message. 14 is server timeout, 24 is wrong account or
                // password, 33 is another device, 75 is account expired, and 1 or 17 fall through
                // to the account-not-exist path. Any other state shows a generic failure without
                // speech. IdtLib.loginFail runs for 14, 75, 1 and 17 only.
                if (holdReset != 1) {
                    if (holdReset == 14) {
                        IdtLib.loginFail();
                        String eventState = this.getStringRes(StringResourceIds.str_server_time_out);
                        CommonUtils.logError("ham_LoginByAccPwdHelp", "服务器连接超时");
                        TtsHolder.instance.speakInterrupt(eventState);
                        this.showTip(eventState);
                        return;
                    }
                    if (holdReset != 17) {
                        if (holdReset != 24) {
                            if (holdReset != 33) {
                                if (holdReset != 75) {
                                    String failState = this.getStringRes(StringResourceIds.str_login_failed);
                                    CommonUtils.logError("ham_LoginByAccPwdHelp", "登录失败");
                                    this.showTip(failState);
                                    return;
                                }
                                IdtLib.loginFail();
                                String expireState = this.getStringRes(StringResourceIds.str_case_user_expire);
                                CommonUtils.logError("ham_LoginByAccPwdHelp", "账号已到期");
                                TtsHolder.instance.speakInterrupt(expireState);
                                this.showTip(expireState);
                                return;
                            }
                            String otherDeviceState = this.getStringRes(StringResourceIds.str_account_is_logged_on_another_device);
                            CommonUtils.logError("ham_LoginByAccPwdHelp", "账号在其它终端登录");
                            TtsHolder.instance.speakInterrupt(otherDeviceState);
                            this.showTip(otherDeviceState);
                            return;
                        }
                        String beltState = this.getStringRes(StringResourceIds.str_account_or_password_error);//账号或密码错误
                        CommonUtils.logError("ham_LoginByAccPwdHelp", "账号或密码错误");
                        TtsHolder.instance.speakInterrupt(beltState);
                        this.showTip(beltState);
                        return;
                    }
                }
                IdtLib.loginFail();
                String leadState = this.getStringRes(StringResourceIds.str_account_not_exist);
                CommonUtils.logError("ham_LoginByAccPwdHelp", "用户(账号)" + this.account + "不存在");
                // The activation flow replaces the tip only when all three hold: entry exists,
                // activationCheckStarted is still false, and the current server value differs from
                // the fixed address. Otherwise the not-exist text is spoken and shown.
                if (entry != null && !com.bumptech.glide.GroupDisplayHelper.activationCheckStarted
                        && !com.bumptech.glide.PickStore.getPickedIp().equals("203.0.113.10")) {
                    // The flag is checked again inside the lock, so when two not-exist results
                    // race, only the first starts the activation flow; the second shows nothing.
                    synchronized (HamUtils2.glideHelper) {
                        if (!com.bumptech.glide.GroupDisplayHelper.activationCheckStarted) {
                            com.bumptech.glide.GroupDisplayHelper.activationCheckStarted = true;
                            // An existing LoginSilentActivity on the stack is reused and asked to
                            // check again; only when none exists is a new one started.
                            AppCompatActivity holder = ActivityStack.INSTANCE.findActivity(LoginSilentActivity.class);
                            if (holder instanceof LoginSilentActivity) {
                                LoginSilentActivity instance = (LoginSilentActivity) holder;
                                instance.checkActiveAccountPermission();
                            } else {
                                Intent protocolIntent = new Intent(entry, LoginSilentActivity.class);
                                entry.startActivity(protocolIntent);
                            }
                        }
                    }
                } else {
                    TtsHolder.instance.speakInterrupt(leadState);
                    this.showTip(leadState);
                }
            }
        } else {
            boolean point = index == 16;
            if (point) {
                UserOptResponse deviceData = null;
                androidx.appcompat.app.LogText.logJoined("onQueryUserCallBAck 查询用户信息回调,type==",
                        index, ",data==", queue, "ham_LoginByAccPwdHelp");
                try {
                    deviceData = new Gson().fromJson(queue, UserOptResponse.class);//解析 查询用户详细信息
                } catch (JsonSyntaxException e) {
                }
                // An unreadable query reply hides the loading dialog and stops; replies with
                // another sequence value are ignored without touching it.
                if (deviceData == null) {
                    dismissLoading();
                    return;
                }
                long page = deviceData.getDwSn();
                boolean pages = page == 302L;
                if (pages) {
                    UserData approver = deviceData.getUserData();
                    if (approver == null) {
                        return;
                    }
                    if (TextUtils.isEmpty(this.account)) {
                        return;
                    }
                    // The match ignores case: an account typed as "Bob" accepts a reply whose
                    // ucNum is "BOB". Replies for other users are dropped.
                    boolean ca = this.account.equalsIgnoreCase(approver.getUcNum());
                    if (!ca) {
                        CommonUtils.logInfo("ham_LoginByAccPwdHelp", "onQueryUserCallBAck,忽略大小写,账号不是当前登录的账号,不是本人的信息回调,不做处理");
                        return;
                    }
                    this.userName = approver.getUcName();
                    androidx.appcompat.app.LogText.appendAndLog(new StringBuilder("onQueryUserCallBAck,保存登录的账号对应的名称（昵称）"),
                            this.userName, "ham_LoginByAccPwdHelp");
                    // The display name for the logged-in account is stored under "my_name"; a null
                    // name from the reply is passed through as it is.
                    CommonUtils.saveString("my_name", this.userName);
                }
            }
        }
    }
}
