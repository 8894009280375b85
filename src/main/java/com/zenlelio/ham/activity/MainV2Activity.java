/*
 * Hosts the welcome, login and mini main push-to-talk screens in one activity, swapping the
 * content view as viewState moves between 1 (welcome), 2 (silent login), 4 (account login) and 6
 * (mini main page). onCreate registers five permission launchers and reads the device-model flags.
 * It then picks a page from the login-state extra and SessionFlags.loggedIn, and onNewIntent can
 * switch to a login page later. showMainPage wires a MainMiniPage controller to the inflated
 * views, to global listener registries, to the TalkService binding and to delayed tasks, and hands
 * the dial-key handler its collaborators. onKeyDown routes hardware keys by viewState, and
 * startGroupCall checks call, permission, foreground-screen and receive state before calling
 * CallHelper.
 */
package com.zenlelio.ham.activity;

import android.Manifest;
import androidx.core.app.ActivityCompat;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.renronor.idtma.jni.aidl.CallInEntity;
import com.zenlelio.ham.app.App;
import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.bean.LoginState;
import com.zenlelio.ham.bean.ModePickInfoV6Bean;
import com.zenlelio.ham.service.LocationBaiDuService;
import com.zenlelio.ham.service.LocationGpsService;
import com.zenlelio.ham.service.LocationNetworkService;
import com.zenlelio.ham.service.TalkService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import app.data2.ChannelChangeListenersHolder;
import app.data2.ReceiveVolumeListenersHolder;
import app.data2.KeyEventHolder;
import app.data2.SendVolumeListenersHolder;
import app.data2.IdsCallbackRegistryHolder;
import app.data2.MainMiniPagesHolder;
import app.data2.FloatViewSwitchListenersHolder;
import app.support.LifecycleHolder;
import app.support.AppLifecycleTracker;
import app.mapui.ActivityStack;
import app.util2.DataUtils;
import app.LinkV7Manager;
import app.login.AccountLoginHelper;
import app.login.GroupNumberInput;
import app.login.MiniLastSpeakHelper;
import app.login.LoginByStringHelp;
import app.login.MyMemberInfoHelper;
import app.login.AppNavHelper;
import app.login.LoginSilentHelper;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;
import app.data.DatabaseManager;
import app.task.ServiceTask;
import app.util.CommonUtils;
import app.util.ConnectionState;
import app.util.ContactUtils;
import app.util.DeviceReportScheduler;
import app.util.CallHelper;
import util.HamUtils;
import app.util.HamUtils2;
import app.util.HamUtils3;
import app.util.LoadingDialogHelper2;
import app.util.OnlineMemberCounter;
import app.util.TipTonePlayer;
import app.util.SharedHolder;
import app.util.PttTonePlayer;

/**
 * MainActivity with version 2
 *
 */
public class MainV2Activity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    /*--------------实例对象区 Instantiation Area开始-----------------*/
    // 连接状态辅助类
    public final ConnectionState mainHelper = new ConnectionState();

    /**
     * 不同机型的按键值区别
     */
    public boolean isModeOne = false;
    /**
     * All five flags are set once in onCreate from HamUtils2 model checks and are read only by
     * onKeyDown while the mini main page (viewState 6) is showing.
     */
    public boolean isModeTwo = false;
    public boolean isModeThree = false;
    public boolean isModeFour = false;
    public boolean isModeFive = false;
    // 视图状态: 1 欢迎页, 2 静默登录页, 4 账号密码登录页, 6 迷你主界面
    public int viewState = -1;
    /**
     * Cleared at the end of the first showMainPage run.
     */
    public boolean firstResume = true;
    /*--------------实例对象区 Instantiation Area结束-----------------*/

    /* 子页面 Child page 开始 */
    public final LoginSilentHelper silentLoginPage = new LoginSilentHelper();

    /**
     * Gets its activity and login state from showLoginPage just before initView runs, so those
     * fields are only valid after the account page has been shown.
     */
    public final AccountLoginHelper accountLoginPage = new AccountLoginHelper();

    public LoginByStringHelp pendingPage = null;
    /**
     * Kept from onCreate so the login pages' initView calls still get the original bundle when
     * they run later from onNewIntent.
     */
    public Bundle savedState;
    /**
     * Assigned in onCreate; every page-showing method inflates through it, so none of them may run
     * before onCreate.
     */
    public LayoutInflater inflater;

    /**
     * One controller per activity instance, reused by every showMainPage call and registered with
     * several global listener holders there.
     */
    public final MainMiniPage mainController = new MainMiniPage();

    // 键盘按键处理类对象
    public final GroupNumberInput dialKeyHandler = new GroupNumberInput();

    /* 子页面 Child page 结束 */

    /*----------------------------权限申请相关的 开始-----------------------------*/
    public final PermissionCallback firstPermissionCallback = new PermissionCallback(this, 0);
    /**
     * Each PermissionCallback gets this activity and an index from 0 to 4 matching its launcher,
     * which tells the shared callback type which request answered.
     */
    public final ActivityResultContracts.RequestPermission firstPermissionContract = new ActivityResultContracts.RequestPermission();
    /**
     * Stays null until onCreate registers it; launching earlier would throw a
     * NullPointerException.
     */
    public ActivityResultLauncher firstPermissionLauncher = null;

    public final PermissionCallback secondPermissionCallback = new PermissionCallback(this, 1);
    public final ActivityResultContracts.RequestPermission secondPermissionContract = new ActivityResultContracts.RequestPermission();
    public ActivityResultLauncher secondPermissionLauncher = null;

    public final PermissionCallback thirdPermissionCallback = new PermissionCallback(this, 2);
    public final ActivityResultContracts.RequestPermission thirdPermissionContract = new ActivityResultContracts.RequestPermission();
    public ActivityResultLauncher thirdPermissionLauncher = null;

    /*------------获取录音权限  开始--------*/
    public final PermissionCallback fourthPermissionCallback = new PermissionCallback(this, 3);
    public final ActivityResultContracts.RequestPermission fourthPermissionContract = new ActivityResultContracts.RequestPermission();
    /**
     * Used by requestRecordAudioPermission; its result reaches fourthPermissionCallback (index 3).
     */
    public ActivityResultLauncher recordAudioLauncher = null;
    /*------------获取录音权限  结束--------*/

    /*------------申请多个定位权限 开始--------*/
    public final PermissionCallback fifthPermissionCallback = new PermissionCallback(this, 4);
    /**
     * Takes an array of permission names, so showMainPage can ask for all missing location
     * permissions in one system dialog; the result reaches fifthPermissionCallback (index 4).
     */
    public final ActivityResultContracts.RequestMultiplePermissions locationPermissionContract = new ActivityResultContracts.RequestMultiplePermissions();
    public ActivityResultLauncher locationPermissionLauncher = null;
    /*------------申请多个定位权限 结束--------*/

    /*----------------------------权限申请相关的 结束-----------------------------*/

    public com.bumptech.glide.load.engine.StateHolder refreshTask;

    /**
     * Bound to the main looper, so posted tasks run on the UI thread; onCreate clears all of its
     * callbacks and messages before posting the welcome timeout.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted 800 ms after the welcome layout is set in onCreate.
     */
    public final com.bumptech.glide.JobRunnable welcomeTimeoutTask = new com.bumptech.glide.JobRunnable(6, this);
    /**
     * These three flags make the one-time startup work at the end of showMainPage run once per
     * activity instance, even if showMainPage is called again.
     */
    public boolean isRefreshStarted = false;
    public boolean isHelperStarted = false;
    public boolean isSchedulerStarted = false;
    /**
     * Ensures the app-upgrade subscription in onWindowFocusChanged happens only on the first focus
     * gain.
     */
    public boolean hasFocusHandled = false;

    // 获取缺失(未开启权限)的定位权限
    public final ArrayList<String> getMissingLocationPermissions() {
        // Below API 23 every permission counts as granted, so the result is empty; from 23 on it
        // holds each denied permission in array order, e.g. fine denied and coarse granted gives
        // [ACCESS_FINE_LOCATION].
        String[] locationPermissions = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        ArrayList<String> missing = new ArrayList<>(locationPermissions.length);
        for (String permission : locationPermissions) {
            boolean granted = Build.VERSION.SDK_INT < 23
                    || checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                missing.add(permission);
            }
        }
        return missing;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the login pages, which may be built after onCreate returns.
        this.savedState = savedInstanceState;

        this.inflater = getLayoutInflater();

        // AndroidX requires registerForActivityResult before the activity reaches STARTED, which
        // is why all five launchers are registered here first, ahead of any early return.
        firstPermissionLauncher = registerForActivityResult(firstPermissionContract, firstPermissionCallback);
        secondPermissionLauncher = registerForActivityResult(secondPermissionContract, secondPermissionCallback);
        thirdPermissionLauncher = registerForActivityResult(thirdPermissionContract, thirdPermissionCallback);
        recordAudioLauncher = registerForActivityResult(fourthPermissionContract, fourthPermissionCallback);
        locationPermissionLauncher = registerForActivityResult(locationPermissionContract, fifthPermissionCallback);

        // 在OnCreate中初始化
        this.isModeOne = HamUtils2.isN57A();
        // Each flag comes from a separate HamUtils2 check: isN57A, isS86, isN56A, isSpecialBuild
        // and isK39Board512 in that order.
        this.isModeTwo = HamUtils2.isS86();
        this.isModeThree = HamUtils2.isN56A();
        this.isModeFour = HamUtils2.isSpecialBuild();
        this.isModeFive = HamUtils2.isK39Board512();

        // 获得登录信息对象
        LoginState loginState = this.getIntent().getParcelableExtra("extra_key_login_state");
        CommonUtils.logInfo("ham_mainV2", "onCreate,loginState is " + loginState);

        // A change-account request wins over the session flag: even a logged-in session gets a
        // login page, and the return skips both the welcome and main pages.
        boolean changeAccount = loginState != null && loginState.isChangeAccount();
        if (changeAccount) {
            this.showLoginPage(loginState);
            return;
        }

        // ----------------------------分步骤显示欢迎,登录,主界面-----------------------------
        if (!com.bumptech.glide.SessionFlags.loggedIn) {
            CommonUtils.logInfo("ham_mainV2", "还没登录,显示欢迎页.");
            // 显示欢迎页面
            CommonUtils.logInfo("ham_mainV2", "showViewWelcome");
            // A fresh instance starts at -1, so this block runs unless the welcome page is already
            // up.
            if (this.viewState != 1) {
                this.viewState = 1;
                this.setContentView(this.inflater.inflate(LayoutIds.activity_welcome, null, false));
                // removeCallbacksAndMessages(null) drops every pending post on mainHandler, not
                // just the welcome task, so exactly one timeout is queued after this.
                this.mainHandler.removeCallbacks(this.welcomeTimeoutTask);
                this.mainHandler.removeCallbacksAndMessages(null);
                this.mainHandler.postDelayed(this.welcomeTimeoutTask, 800L);
            }
            return;
        }

        // 已经登录
        CommonUtils.logInfo("ham_mainV2", "已经登录 并且有群组数据");
        // Logged-in sessions go straight to the mini main page with the same bundle.
        this.showMainPage(savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        CommonUtils.logInfo("ham_mainV2", "onDestroy");

        // refreshTask only exists once showMainPage has run; clearing its b field drops what it
        // holds before the activity is gone.
        if (refreshTask != null) {
            refreshTask.b = null;
        }

        // Lets the controller react to the service going away while the activity is torn down.
        this.mainController.onTalkServiceStopped();
        // Clears the weak reference to this activity that showMainPage gave the shared
        // HamUtils2.executor.
        HamUtils2.executor.holder = null;
    }

    /*----------------------------处理固定的按键相关的事件 开始-----------------------------*/

    /**
     * Called when a key was pressed down and not handled by any of the views
     * inside of the activity.
     *
     * @param keyCode The value in event.getKeyCode().
     * @param event   Description of the key event.
     * @return If you handled the event, return true. If you want to allow the
     * event to be handled by the next receiver, return false.
     */
    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // 这里判断窗口焦点
        if (!this.hasWindowFocus()) {
            // Keys are interpreted only while this window has focus; otherwise default Activity
            // handling applies.
            return super.onKeyDown(keyCode, event);
        }

        // Get the device name
        InputDevice device = event.getDevice();
        // Virtual or injected events can have no device; the name is used only in the log line.
        String mDeviceName = (device == null) ? "unknown" : device.getName();

        CommonUtils.logInfo("ham_mainV2",
                "keycode==" + keyCode + ",event.getKeyCode==" + event.getKeyCode() + ",DeviceName==" + mDeviceName);

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // While the dial dialog is showing, back dismisses the auth notice if a request
                // exists and is always consumed.
                if (this.dialKeyHandler.isDialogShowing()) {
                    // 取消正在进行的拨号
                    if (this.dialKeyHandler.request != null) {
                        this.dialKeyHandler.request.dismissAuthNotice();
                    }
                    return true;
                }

                // In input mode, back deletes the last filled slot among digit1 to digit6. The key
                // is always consumed, even when no slot is filled or deletion is blocked.
                if (this.dialKeyHandler.pending) {
                    // Deletion is skipped while a group call is being sent or
                    // LinkV7Manager.isReady is set, but the key is still consumed below.
                    if (!com.bumptech.glide.SessionFlags.sendingGroupCall && !LinkV7Manager.isReady) {
                        // 从最后一位开始删除已输入的字符
                        if (this.dialKeyHandler.digit6 != ' ') {
                            // Slots are cleared from the highest index down, and digitCount drops
                            // to the slots still filled. For example, with '1' in digit1, '2' in digit2
                            // and the rest blank, digit2 is cleared and digitCount becomes 1.
                            this.dialKeyHandler.pending = true;
                            this.dialKeyHandler.digit6 = ' ';
                            this.dialKeyHandler.digitCount = 5;
                            this.dialKeyHandler.checkDigits(5);
                        } else if (this.dialKeyHandler.digit5 != ' ') {
                            this.dialKeyHandler.pending = true;
                            this.dialKeyHandler.digit5 = ' ';
                            this.dialKeyHandler.digitCount = 4;
                            this.dialKeyHandler.checkDigits(4);
                        } else if (this.dialKeyHandler.digit4 != ' ') {
                            this.dialKeyHandler.pending = true;
                            this.dialKeyHandler.digit4 = ' ';
                            this.dialKeyHandler.digitCount = 3;
                            this.dialKeyHandler.checkDigits(3);
                        } else if (this.dialKeyHandler.digit3 != ' ') {
                            this.dialKeyHandler.pending = true;
                            this.dialKeyHandler.digit3 = ' ';
                            this.dialKeyHandler.digitCount = 2;
                            this.dialKeyHandler.checkDigits(2);
                        } else if (this.dialKeyHandler.digit2 != ' ') {
                            this.dialKeyHandler.pending = true;
                            this.dialKeyHandler.digit2 = ' ';
                            this.dialKeyHandler.digitCount = 1;
                            this.dialKeyHandler.checkDigits(1);
                        } else if (this.dialKeyHandler.digit1 != ' ') {
                            this.dialKeyHandler.pending = true;
                            this.dialKeyHandler.digit1 = ' ';
                            this.dialKeyHandler.digitCount = 0;
                            this.dialKeyHandler.checkDigits(0);
                        }
                    }
                    return true;
                }

                // On the account login page, back opens the launcher component for the detected
                // model and returns false, reporting the key as not handled.
                if (this.viewState == 4) {
                    // 账号密码登录页: 跳转到桌面,但不拦截按键
                    ComponentName comp;
                    if (HamUtils2.isN56A() || HamUtils2.isN57A() || HamUtils2.isS86()) {
                        comp = new ComponentName("com.android.mylauncher", "com.android.mylauncher.LauncherActivity");
                    } else {
                        comp = new ComponentName("com.android.launcher3", "com.android.launcher3.Launcher");
                    }
                    Intent intent = new Intent();
                    intent.setComponent(comp);
                    // startActivity throws ActivityNotFoundException when that launcher component
                    // is not installed; the fallback moves the whole task to the background
                    // instead of finishing it.
                    try {
                        this.startActivity(intent);
                    } catch (Exception e) {
                        this.moveTaskToBack(true);
                    }
                    return false;
                }
                // The silent login page swallows back so it cannot be left with that key.
                if (this.viewState == 2) {
                    return true;
                }
                // On models other than N57A, N56A and S86, back on the welcome or main page is
                // reported as not handled; on those three it opens the launcher and is consumed.
                if (!HamUtils2.isN57A() && !HamUtils2.isN56A() && !HamUtils2.isS86()) {
                    return false;
                }
                {
                    // 名称:mini主界面 包名:com.android.mylauncher 类名:com.android.mylauncher.LauncherActivity
                    ComponentName comp;
                    if (HamUtils2.isN56A() || HamUtils2.isN57A() || HamUtils2.isS86()) {
                        comp = new ComponentName("com.android.mylauncher", "com.android.mylauncher.LauncherActivity");
                    } else {
                        comp = new ComponentName("com.android.launcher3", "com.android.launcher3.Launcher");
                    }
                    Intent intent = new Intent();
                    intent.setComponent(comp);
                    try {
                        this.startActivity(intent);
                    } catch (Exception e) {
                        this.moveTaskToBack(true);
                    }
                }
                return true;
            default:
                // Any other key is swallowed while the dial dialog is showing.
                if (this.dialKeyHandler.isDialogShowing()) {
                    return true;
                }

                // Only the mini main page gets special key handling; other pages reach the break
                // and use default handling.
                if (this.viewState == 6) {
                    // 当前为迷你主界面
                    if (!this.isModeOne && !this.isModeTwo && !this.isModeThree) {
                        // Devices with none of the first three flags use default handling, so the
                        // mode-four and mode-five checks below only take effect when one of those
                        // three flags is also set.
                        return super.onKeyDown(keyCode, event);
                    }

                    // Key code 17 toggles the stage for the current account on mode-four devices;
                    // mode-five devices also accept 56.
                    if (this.isModeFour && keyCode == 17) {
                        this.mainController.toggleStage(this, this.mainController.myAccount);
                        return true;
                    }

                    if (this.isModeFive && (keyCode == 17 || keyCode == 56)) {
                        this.mainController.toggleStage(this, this.mainController.myAccount);
                        return true;
                    }

                    // 各机型打开菜单的按键
                    boolean isMenuKey = (this.isModeFour && keyCode == 23)
                            || (this.isModeFive && keyCode == 66)
                            || (this.isModeFive && keyCode == 23)
                            || (this.isModeTwo && keyCode == 23)
                            || (this.isModeThree && keyCode == 23);
                    // Key code 23 opens MenuMiniActivity on modes two to five, and 66 does too on
                    // mode five; mode-one devices have no menu key here, so 23 falls through to
                    // the digit mapping and then to default handling.
                    if (isMenuKey) {
                        startActivity(new Intent(this, MenuMiniActivity.class));
                        return true;
                    }

                    // While a group call is being sent, every key on this page is consumed without
                    // entering a digit.
                    if (!com.bumptech.glide.SessionFlags.sendingGroupCall) {
                        // 字母键按九宫格映射到数字
                        boolean letterKeys = this.dialKeyHandler.letterKeysEnabled;
                        if (letterKeys && keyCode == KeyEvent.KEYCODE_SPACE) { // 空格键,延时输入0
                            // Clearing the handler first means a second space within 1000 ms
                            // cancels the first posting, and it also drops any other pending work
                            // on that handler.
                            this.dialKeyHandler.mainHandler.removeCallbacks(this.dialKeyHandler.joinTimeoutTask);
                            this.dialKeyHandler.mainHandler.removeCallbacksAndMessages(null);
                            this.dialKeyHandler.joinTimeoutTask.digit = '0';
                            this.dialKeyHandler.mainHandler.postDelayed(this.dialKeyHandler.joinTimeoutTask, 1000L);

                        } else if (keyCode == KeyEvent.KEYCODE_0) { // 0 key
                            this.dialKeyHandler.addDigit('0');

                        } else if (letterKeys && keyCode == KeyEvent.KEYCODE_PERIOD) { // 1
                            this.dialKeyHandler.addDigit('1');

                        } else if (keyCode == KeyEvent.KEYCODE_1) { // 1 key
                            this.dialKeyHandler.addDigit('1');

                        } else if (letterKeys && keyCode == KeyEvent.KEYCODE_A) { // 2
                            this.dialKeyHandler.addDigit('2');

                        } else if (keyCode == KeyEvent.KEYCODE_2) { // 2 key
                            this.dialKeyHandler.addDigit('2');

                        } else if (letterKeys && keyCode == KeyEvent.KEYCODE_D) { // 3
                            this.dialKeyHandler.addDigit('3');

                        } else if (keyCode == KeyEvent.KEYCODE_3) { // 3 key
                            this.dialKeyHandler.addDigit('3');

                        } else if (letterKeys && keyCode == KeyEvent.KEYCODE_G) { // 4
                            this.dialKeyHandler.addDigit('4');

                        } else if (keyCode == KeyEvent.KEYCODE_4) { // 4 key
                            this.dialKeyHandler.addDigit('4');

                        } else if (letterKeys && keyCode == KeyEvent.KEYCODE_J) { // 5
                            this.dialKeyHandler.addDigit('5');

                        } else if (keyCode == KeyEvent.KEYCODE_5) { // 5 key
                            this.dialKeyHandler.addDigit('5');

                        } else if (letterKeys && keyCode == KeyEvent.KEYCODE_M) { // 6
                            this.dialKeyHandler.addDigit('6');

                        } else if (keyCode == KeyEvent.KEYCODE_6) { // 6 key
                            this.dialKeyHandler.addDigit('6');

                        } else if (letterKeys && keyCode == KeyEvent.KEYCODE_P) { // 7
                            this.dialKeyHandler.addDigit('7');

                        } else if (keyCode == KeyEvent.KEYCODE_7) { // 7 key
                            this.dialKeyHandler.addDigit('7');

                        } else if (letterKeys && keyCode == KeyEvent.KEYCODE_T) { // 8
                            this.dialKeyHandler.addDigit('8');

                        } else if (keyCode == KeyEvent.KEYCODE_8) { // 8 key
                            this.dialKeyHandler.addDigit('8');

                        } else if (letterKeys && keyCode == KeyEvent.KEYCODE_W) { // 9
                            this.dialKeyHandler.addDigit('9');

                        } else if (keyCode == KeyEvent.KEYCODE_9) { // 9 key
                            this.dialKeyHandler.addDigit('9');

                        } else {
                            // Keys with no digit mapping get default handling even on the main
                            // page.
                            return super.onKeyDown(keyCode, event);
                        }
                    }
                    return true;
                }
                // Pages other than the mini main page end here with default key handling.
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /*----------------------------处理固定的按键相关的事件 结束-----------------------------*/

    @Override
    public final void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // A null intent leaves the current page as it is.
        if (intent == null) {
            return;
        }
        LoginState loginState = intent.getParcelableExtra("extra_key_login_state");
        CommonUtils.logInfo("ham_mainV2", "onNewIntent,loginState is " + loginState);
        // Only change-account intents switch pages; any other new intent is logged and ignored.
        boolean changeAccount = loginState != null && loginState.isChangeAccount();
        if (changeAccount) {
            this.showLoginPage(loginState);
        }
    }

    @Override
    public final void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The first focus gain subscribes to app-upgrade events using whatever
        // TalkService.currentService holds at that moment.
        if (hasFocus && !hasFocusHandled) {
            hasFocusHandled = true;
            new HamUtils3(false).subscribeAppUpgradeEvent(TalkService.currentService);
        }
    }

    /**
     * 申请录音权限,已有权限时直接发起组呼
     */
    public final void requestRecordAudioPermission() {
        // For Android 6: Before using the audio recorder you need to check permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            try {
                // The call is not started on this path; this invocation ends after the request,
                // and the outcome goes to fourthPermissionCallback.
                recordAudioLauncher.launch(Manifest.permission.RECORD_AUDIO);
            } catch (ActivityNotFoundException e) {
                CommonUtils.logException("ham_mainV2",
                        "Not found Activity can handle request RECORD_AUDIO permission!", e);
            }
            return;
        }
        // Below API 23, or with RECORD_AUDIO already granted, the group call starts at once.
        this.startGroupCall();
    }

    public final void showLoginPage(LoginState loginState) {
        // The can_change_account preference, false by default, chooses between the silent page and
        // the account/password page.
        boolean canChangeAccount = CommonUtils.getBooleanPref("can_change_account", false);
        if (!canChangeAccount) {
            this.showSilentLoginPage(loginState);
        } else {
            // 显示账号密码登录页面
            CommonUtils.logInfo("ham_mainV2", "showViewLoginByAccountPwd,显示账号密码登录页.");
            // Unlike showSilentLoginPage, being on this page already does not stop a rebuild: the
            // layout is inflated again and initView reruns with the new loginState.
            if (this.viewState == 4) {
                CommonUtils.logInfo("ham_mainV2", "已经是账号密码登录页面了");
            }

            this.viewState = 4;

            // 加载自定义布局
            View viewLoginByAccountAndPwd = this.inflater.inflate(
                    LayoutIds.activity_login,
                    null,
                    false);
            this.setContentView(viewLoginByAccountAndPwd);

            // The helper needs its activity and login state before initView, which also gets the
            // bundle saved in onCreate.
            accountLoginPage.activity = this;
            accountLoginPage.loginState = loginState;

            accountLoginPage.initView(viewLoginByAccountAndPwd, savedState);
        }
    }

    public final boolean hasPhoneStatePermission() {
        // Below API 23 permissions are granted at install time, so this reports true there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public final void showSilentLoginPage(LoginState loginState) {
        CommonUtils.logInfo("ham_mainV2", "showViewLoginSilentByImei1");
        // Returns early when already showing, so a second call's loginState is not applied to the
        // existing page.
        if (this.viewState == 2) {
            return;
        }

        this.viewState = 2;

        // 加载自定义布局
        View viewLoginBySilent = this.inflater.inflate(
                LayoutIds.activity_login_silent_v2,
                null,
                false);
        this.setContentView(viewLoginBySilent);

        this.silentLoginPage.activity = this;
        this.silentLoginPage.loginState = loginState;
        this.silentLoginPage.initView(viewLoginBySilent, this.savedState);
    }

    /**
     * 显示主页面
     * 将对象与界面上的组件绑定在一起
     * <p>
     * Show the main page
     * Bind the object to the components on the interface together
     */
    public final void showMainPage(Bundle savedInstanceState) {
        CommonUtils.logInfo("ham_mainV2", "showViewMain,bundle is " + savedInstanceState);
        HamUtils2.setLedColor(this, -1, 0, 0);
        HamUtils2.setLedColor(this, 0, 0, 0);
        // Only logged; the page is rebuilt anyway, and of the registrations below only the
        // connection and state listener lists check contains before adding.
        if (this.viewState == 6) {
            CommonUtils.logInfo("ham_mainV2", "showViewMain,Main view already shown !");
        }
        this.viewState = 6;

        View viewMainMini = this.inflater.inflate(
                LayoutIds.activity_main_mini,
                null,
                false);
        this.setContentView(viewMainMini);

        // 绑定Activity
        this.mainController.activity = this;

        // 注册各类事件监听
        IdsCallbackRegistryHolder.holder.addCallback(this.mainController);
        KeyEventHolder.keyLongPress.target = this.mainController;
        KeyEventHolder.keyUp.target = this.mainController;
        ReceiveVolumeListenersHolder.pool.addValueListener(this.mainController);
        SendVolumeListenersHolder.pool.addSampleListener(this.mainController);
        // toggleListener may be null, so it is added to the float-view switch list only when
        // present.
        if (this.mainController.toggleListener != null) {
            FloatViewSwitchListenersHolder.listeners.listeners.add(this.mainController.toggleListener);
        }
        kotlin.collections.FrequencyStore.connectHeadsetProxy();

        // 绑定 TalkService
        Context context = this.mainController.activity;
        // context was just set to this activity, so the service is always bound here;
        // BIND_AUTO_CREATE creates TalkService if it is not running, and the controller acts as
        // the ServiceConnection.
        if (context != null) {
            this.mainController.serviceBound = context.bindService(new Intent(context, TalkService.class),
                    this.mainController, Context.BIND_AUTO_CREATE);
            CommonUtils.logInfo("ham_BasePttHelp",
                    "onStartServiceFixed,bindService isBound= " + this.mainController.serviceBound);
        }

        // 监听网络状态变化
        MainV2Activity activity = this.mainController.activity;
        com.bumptech.glide.manager.MiniPageNetworkCallback networkCallback;
        // On API 21 and later a single MiniPageNetworkCallback is created once and reused on later
        // calls; older versions register with a null callback and only the group-call listener.
        if (Build.VERSION.SDK_INT >= 21) {
            if (this.mainController.networkCallback == null) {
                this.mainController.networkCallback = new com.bumptech.glide.manager.MiniPageNetworkCallback(1, this.mainController);
            }
            networkCallback = this.mainController.networkCallback;
        } else {
            networkCallback = null;
        }
        this.mainController.networkMonitor.register(activity, networkCallback, this.mainController.groupCallListener);

        if (activity != null) {
            // The wake controller gets the WindowManager through the application context.
            this.mainController.wakeController.activity = activity;
            this.mainController.wakeController.windowManager = (WindowManager) activity.getApplicationContext()
                    .getSystemService(Context.WINDOW_SERVICE);
        }

        this.mainController.settings.myAccount = this.mainController.myAccount;
        this.mainController.settings.loadMemberInfo();

        // 颜色值初始化,安卓6.0+需要带主题获取颜色值
        if (activity != null) {
            // getColor(int) is read first, then on API 23 and later replaced by the theme-aware
            // overload, so newer devices resolve the colour against the activity theme.
            this.mainController.whiteColor = activity.getResources().getColor(ColorIds.color_white);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.mainController.whiteColor = activity.getResources()
                        .getColor(ColorIds.color_white, activity.getTheme());
            }
            this.mainController.darkColor = activity.getResources().getColor(ColorIds.color_dark);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.mainController.darkColor = activity.getResources()
                        .getColor(ColorIds.color_dark, activity.getTheme());
            }
        }

        // 进度对话框构建
        if (this.mainController.loadingHelper == null) {
            this.mainController.loadingHelper = new LoadingDialogHelper2(activity);
        }

        // A fresh online-member counter replaces any previous one on each call.
        this.mainController.onlineCounter = new OnlineMemberCounter();

        HamUtils2.setLedColor(activity, 0, 0, 0);

        // ------------------------初始赋值区 Initial Assignment Area---------------------
        this.mainController.myAccount = ContactUtils.getAccount();
        // The account is read from ContactUtils here, after memberHelper above has already been
        // given the previous value of mainController.myAccount.
        this.mainController.myName = ContactUtils.getMyName();

        // The request pool gets the freshly read account before its task is scheduled.
        this.mainController.requestPool.holder = this.mainController.myAccount;
        this.mainController.requestPool.scheduleTask();

        AppNavHelper.submitTask(activity, this.mainController.myAccount);

        // 账号对应的两份模式配置不存在时生成默认配置
        String account = this.mainController.myAccount;
        // Two mode-pick records, positions 0 and 1, are made sure to exist for a non-empty
        // account, each created with the picked IP and currentMode 1; existing rows are left
        // alone, e.g. if only position 0 exists, only position 1 is inserted.
        if (activity != null && !TextUtils.isEmpty(account)) {
            if (!com.bumptech.glide.PickStore.hasModePickRecord(activity, account, 0)) {
                ModePickInfoV6Bean mConfigurationInfo = new ModePickInfoV6Bean();
                mConfigurationInfo.setPosition(0);
                mConfigurationInfo.setAccount(account);
                mConfigurationInfo.setIp(com.bumptech.glide.PickStore.getPickedIp());
                mConfigurationInfo.setCurrentMode(1);
                com.bumptech.glide.PickStore.insertModePick(activity, mConfigurationInfo);
            }
            if (!com.bumptech.glide.PickStore.hasModePickRecord(activity, account, 1)) {
                ModePickInfoV6Bean mConfigurationInfo = new ModePickInfoV6Bean();
                mConfigurationInfo.setPosition(1);
                mConfigurationInfo.setAccount(account);
                mConfigurationInfo.setIp(com.bumptech.glide.PickStore.getPickedIp());
                mConfigurationInfo.setCurrentMode(1);
                com.bumptech.glide.PickStore.insertModePick(activity, mConfigurationInfo);
            }
            com.bumptech.glide.PickStore.initPickDefaults(activity, account);
        }

        // ----------------------------对象绑定区  Object binding area 开始-------------------------------------
        if (activity != null) {
            // Labels for stage A and stage B come from string resources and need an activity.
            this.mainController.stageAGroupNumber = activity.getString(StringResourceIds.str_my_group_mode);
            this.mainController.stageBGroupNumber = activity.getString(StringResourceIds.str_chain_link_mode);
        }

        // The digit icons of each row are looked up inside their row layout (dividerViewA or
        // dividerViewC); every other view is looked up from the whole page.
        if (viewMainMini != null && activity != null) {
            this.mainController.statusTextView = viewMainMini.findViewById(
                    ViewIds.main_mini_text_view_no_network);

            // A 阶段
            this.mainController.groupATextView = viewMainMini.findViewById(
                    ViewIds.main_mini_frequency_a_tv_position);
            // Only the stage A position text and its first digit icon get the controller as click
            // listener here.
            this.mainController.groupATextView.setOnClickListener(this.mainController);

            this.mainController.dividerViewA = viewMainMini.findViewById(
                    ViewIds.main_mini_frequency_a_linear_layout);
            this.mainController.iconA1 = this.mainController.dividerViewA
                    .findViewById(ViewIds.main_mini_frequency_a_image_view_char_1);
            this.mainController.iconA1.setOnClickListener(this.mainController);
            this.mainController.iconA2 = this.mainController.dividerViewA
                    .findViewById(ViewIds.main_mini_frequency_a_image_view_char_2);
            this.mainController.iconA3 = this.mainController.dividerViewA
                    .findViewById(ViewIds.main_mini_frequency_a_image_view_char_3);
            this.mainController.iconA4 = this.mainController.dividerViewA
                    .findViewById(ViewIds.main_mini_frequency_a_image_view_char_4);
            this.mainController.iconA5 = this.mainController.dividerViewA
                    .findViewById(ViewIds.main_mini_frequency_a_image_view_char_5);
            this.mainController.iconA6 = this.mainController.dividerViewA
                    .findViewById(ViewIds.main_mini_frequency_a_image_view_char_6);
            this.mainController.bandTextA = viewMainMini.findViewById(
                    ViewIds.main_mini_frequency_a_text_view_vc);
            this.mainController.iconB1 = viewMainMini.findViewById(
                    ViewIds.main_mini_frequency_a_image_view_group);
            this.mainController.marqueeNameA = viewMainMini.findViewById(
                    ViewIds.main_mini_frequency_a_tv_mode_flag);
            this.mainController.iconB2 = viewMainMini.findViewById(
                    ViewIds.main_mini_frequency_a_image_view_wait);
            this.mainController.marqueeCountA = viewMainMini.findViewById(
                    ViewIds.main_mini_frequency_a_tv_num_of_wait);
            this.mainController.countTextA = viewMainMini.findViewById(
                    ViewIds.main_mini_frequency_a_tv_vfo_or_channel_num);
            this.mainController.dividerViewB = viewMainMini.findViewById(
                    ViewIds.main_mini_frequency_a_layout_speak);
            this.mainController.iconB3 = viewMainMini.findViewById(
                    ViewIds.main_mini_frequency_a_iv_head_icon);
            this.mainController.bandTextB = viewMainMini.findViewById(
                    ViewIds.main_mini_frequency_a_tv_speak_type_info);
            this.mainController.countTextB = viewMainMini.findViewById(
                    ViewIds.main_mini_frequency_a_tv_speaker_name);
            this.mainController.iconB4 = viewMainMini.findViewById(
                    ViewIds.main_mini_frequency_a_image_view_speaker_call_sign_auth_flag);
            this.mainController.speakTextA = viewMainMini.findViewById(
                    ViewIds.main_mini_frequency_a_tv_speak_time);
            this.mainController.marqueeSpeakA = viewMainMini.findViewById(
                    ViewIds.main_mini_frequency_a_tv_signal_poor);
            // Row A's signal marquee is shown with its first hint cleared, while row B's is hidden
            // with its second hint cleared.
            this.mainController.groupInfoHelper.showMarquee(
                    activity, this.mainController.marqueeSpeakA);
            this.mainController.marqueeHelperA.clearFirstHint(
                    activity, this.mainController.marqueeSpeakA);

            // B 阶段
            this.mainController.groupBTextView = viewMainMini.findViewById(
                    ViewIds.main_mini_frequency_b_tv_position);
            this.mainController.dividerViewC = viewMainMini.findViewById(
                    ViewIds.main_mini_frequency_b_linear_layout);
            this.mainController.iconC1 = this.mainController.dividerViewC
                    .findViewById(ViewIds.main_mini_frequency_b_image_view_char_1);
            this.mainController.iconC2 = this.mainController.dividerViewC
                    .findViewById(ViewIds.main_mini_frequency_b_image_view_char_2);
            this.mainController.iconC3 = this.mainController.dividerViewC
                    .findViewById(ViewIds.main_mini_frequency_b_image_view_char_3);
            this.mainController.iconC4 = this.mainController.dividerViewC
                    .findViewById(ViewIds.main_mini_frequency_b_image_view_char_4);
            this.mainController.iconC5 = this.mainController.dividerViewC
                    .findViewById(ViewIds.main_mini_frequency_b_image_view_char_5);
            this.mainController.iconC6 = this.mainController.dividerViewC
                    .findViewById(ViewIds.main_mini_frequency_b_image_view_char_6);
            this.mainController.textD1 = viewMainMini.findViewById(
                    ViewIds.main_mini_frequency_b_text_view_vc);
            this.mainController.iconD3 = viewMainMini.findViewById(
                    ViewIds.main_mini_frequency_b_image_view_group);
            this.mainController.marqueeNameB = viewMainMini.findViewById(
                    ViewIds.main_mini_frequency_b_tv_mode_flag);
            this.mainController.iconD4 = viewMainMini.findViewById(
                    ViewIds.main_mini_frequency_b_image_view_wait);
            this.mainController.countTextBView = viewMainMini.findViewById(
                    ViewIds.main_mini_frequency_b_tv_num_of_wait);
            this.mainController.textD2 = viewMainMini.findViewById(
                    ViewIds.main_mini_frequency_b_tv_vfo_or_channel_num);
            this.mainController.dividerViewD = viewMainMini.findViewById(
                    ViewIds.main_mini_frequency_b_layout_speak);
            this.mainController.iconE1 = viewMainMini.findViewById(
                    ViewIds.main_mini_frequency_b_iv_head_icon);
            this.mainController.sendTextA = viewMainMini.findViewById(
                    ViewIds.main_mini_frequency_b_tv_speak_type_info);
            this.mainController.sendTextB = viewMainMini.findViewById(
                    ViewIds.main_mini_frequency_b_tv_speaker_name);
            this.mainController.iconE2 = viewMainMini.findViewById(
                    ViewIds.main_mini_frequency_b_image_view_speaker_call_sign_auth_flag);
            this.mainController.speakTextB = viewMainMini.findViewById(
                    ViewIds.main_mini_frequency_b_tv_speak_time);
            this.mainController.marqueeSpeakB = viewMainMini.findViewById(
                    ViewIds.main_mini_frequency_b_tv_signal_poor);
            this.mainController.groupInfoHelper
                    .hideMarquee(activity, this.mainController.marqueeSpeakB);
            this.mainController.marqueeHelperA.clearSecondHint(
                    activity, this.mainController.marqueeSpeakB);

            // 信号强度控件
            this.mainController.sigView = viewMainMini.findViewById(
                    ViewIds.main_mini_frequency_speak_sig_view);
            // 音量进度条控件
            ProgressBar bar = viewMainMini.findViewById(
                    ViewIds.main_mini_frequency_speak_progress_bar_vol);
            this.mainController.progressBar = bar;
            if (bar != null) {
                // Volume values shown on this bar are on a 0 to 50 scale; the null check covers a
                // layout without the bar.
                bar.setMax(50);
            }

            // 信道模式 辅助类初始化
            this.mainController.channelModeHelper.hostActivity = activity;
            this.mainController.channelModeHelper.secondRowIndex = this.mainController.darkColor;
            this.mainController.channelModeHelper.firstRowIndex = this.mainController.whiteColor;
            this.mainController.channelModeHelper.firstRowDigit1 = this.mainController.iconA1;
            this.mainController.channelModeHelper.firstRowDigit2 = this.mainController.iconA2;
            this.mainController.channelModeHelper.firstRowDigit3 = this.mainController.iconA3;
            this.mainController.channelModeHelper.firstRowDigit4 = this.mainController.iconA4;
            this.mainController.channelModeHelper.firstRowDigit5 = this.mainController.iconA5;
            this.mainController.channelModeHelper.firstRowDigit6 = this.mainController.iconA6;
            this.mainController.channelModeHelper.firstRowStatus = this.mainController.bandTextA;
            this.mainController.channelModeHelper.firstRowModeIcon = this.mainController.iconB1;
            this.mainController.channelModeHelper.firstRowRoot = null;
            this.mainController.channelModeHelper.firstRowAvatar = this.mainController.iconB2;
            this.mainController.channelModeHelper.firstRowMarquee = this.mainController.marqueeNameA;
            this.mainController.channelModeHelper.firstRowLabel = this.mainController.countTextA;
            this.mainController.channelModeHelper.firstRowTitle = null;
            this.mainController.channelModeHelper.firstRowNote = this.mainController.marqueeCountA;
            this.mainController.channelModeHelper.secondRowDigit1 = this.mainController.iconC1;
            this.mainController.channelModeHelper.secondRowDigit2 = this.mainController.iconC2;
            this.mainController.channelModeHelper.secondRowDigit3 = this.mainController.iconC3;
            this.mainController.channelModeHelper.secondRowDigit4 = this.mainController.iconC4;
            this.mainController.channelModeHelper.secondRowDigit5 = this.mainController.iconC5;
            this.mainController.channelModeHelper.secondRowDigit6 = this.mainController.iconC6;
            this.mainController.channelModeHelper.secondRowTitle = this.mainController.textD1;
            this.mainController.channelModeHelper.secondRowBadge = this.mainController.iconD3;
            this.mainController.channelModeHelper.secondRowRoot = null;
            this.mainController.channelModeHelper.secondRowAvatar = this.mainController.iconD4;
            this.mainController.channelModeHelper.secondRowMarquee = this.mainController.marqueeNameB;
            this.mainController.channelModeHelper.secondRowLabel = this.mainController.textD2;
            this.mainController.channelModeHelper.secondRowCaption = null;
            this.mainController.channelModeHelper.secondRowName = this.mainController.countTextBView;
            // The stage channel helper shares this same channel-mode helper instance rather than
            // holding its own.
            this.mainController.stageChannelHelper.modeUi = this.mainController.channelModeHelper;
        }

        // 发射时长更新对象
        this.mainController.speakTextHelper.handler = activity;
        this.mainController.speakTextHelper.listener = this.mainController;
        this.mainController.speakTextHelper.pendingTask = this.mainController.speakTextA; // 计时控件
        this.mainController.speakTextHelper.countdownTextView = this.mainController.speakTextB;
        this.mainController.speakStateHelper.colorView = this.mainController.speakTextHelper;
        this.mainController.talkTimeDisplay.b = activity;
        this.mainController.talkTimeDisplay.a = this.mainController;
        this.mainController.talkTimeDisplay.c = this.mainController.speakTextA; // 计时控件
        this.mainController.talkTimeDisplay.d = this.mainController.speakTextB;
        this.mainController.stateTimerHelper.listener = this.mainController.talkTimeDisplay;

        // The settings helper also listens for ID callbacks, alongside the controller registered
        // earlier.
        IdsCallbackRegistryHolder.holder.addCallback(this.mainController.settings);
        AppLifecycleTracker.register(App.instance);
        CopyOnWriteArrayList connectionListeners = LifecycleHolder.instance.listeners;
        // The contains checks stop a repeated showMainPage from adding the controller twice to
        // these two lists.
        if (!connectionListeners.contains(this.mainController)) {
            connectionListeners.add(this.mainController);
        }
        ArrayList stateListeners = MainMiniPagesHolder.pool.listeners;
        if (!stateListeners.contains(this.mainController)) {
            stateListeners.add(this.mainController);
        }
        // Each of the controller's inner listeners joins the send, receive and channel-change
        // registries; these adds do not check for duplicates here.
        SendVolumeListenersHolder.pool.addSampleListener(this.mainController.radioListener);
        ReceiveVolumeListenersHolder.pool.addValueListener(this.mainController.serviceListener);
        ChannelChangeListenersHolder.pool.addChannelChangeListener(this.mainController.callbackListener);

        // 最近发言信息栏
        MiniLastSpeakHelper panel = new MiniLastSpeakHelper();
        // A new last-speak panel replaces the previous one on every call.
        this.mainController.speakLogHelper = panel;
        panel.activity = this.mainController.activity;
        if (viewMainMini != null) {
            // If the container is missing, every panel view stays null and the null checks below
            // skip their click listeners.
            panel.container = viewMainMini.findViewById(ViewIds.main_mini_layout_last_speak_info_1);
        }
        View panelRoot = panel.container;
        if (panelRoot != null) {
            panel.lastSpeakNameView = panelRoot.findViewById(ViewIds.main_mini_text_view_last_speak_stage_1);
            panel.lastSpeakCountryIcon = panel.container.findViewById(ViewIds.main_mini_image_view_last_speaker_country_icon_1);
            panel.lastSpeakTimeView = panel.container.findViewById(ViewIds.main_mini_text_view_last_speaker_name_1);
            panel.lastSpeakStatusIcon = panel.container.findViewById(ViewIds.main_mini_image_view_last_speaker_auth_call_sign_1);
            panel.lastSpeakCallIcon = panel.container.findViewById(ViewIds.main_mini_image_view_last_call_in_or_out_1);
            panel.lastSpeakLabelView = panel.container.findViewById(ViewIds.main_mini_text_view_last_speak_time_1);
        }
        // Slot 0 of each panel array holds this single last-speak row; non-null country icons are
        // scaled CENTER_INSIDE.
        panel.nameViews[0] = panel.lastSpeakNameView;
        panel.countryIconViews[0] = panel.lastSpeakCountryIcon;
        for (ImageView icon : panel.countryIconViews) {
            if (icon != null) {
                icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        }
        panel.timeViews[0] = panel.lastSpeakTimeView;
        panel.statusIconViews[0] = panel.lastSpeakStatusIcon;
        panel.callIconViews[0] = panel.lastSpeakCallIcon;
        panel.labelViews[0] = panel.lastSpeakLabelView;
        panel.pendingTasks[0] = panel.refreshTask;
        if (panel.lastSpeakNameView != null) {
            panel.lastSpeakNameView.setOnClickListener(panel);
        }
        if (panel.lastSpeakCountryIcon != null) {
            panel.lastSpeakCountryIcon.setOnClickListener(panel);
        }
        if (panel.lastSpeakTimeView != null) {
            panel.lastSpeakTimeView.setOnClickListener(panel);
        }
        if (panel.lastSpeakCallIcon != null) {
            panel.lastSpeakCallIcon.setOnClickListener(panel);
        }
        if (panel.lastSpeakLabelView != null) {
            panel.lastSpeakLabelView.setOnClickListener(panel);
        }
        // The scheduler comes from SessionFlags.scheduler() only when the panel has none, and the
        // 5500 ms task is scheduled only if that scheduler is not shut down.
        if (panel.scheduler == null) {
            panel.scheduler = com.bumptech.glide.SessionFlags.scheduler();
        }
        if (!panel.scheduler.isShutdown()) {
            panel.scheduler.schedule(new ServiceTask(2, panel), 5500L, TimeUnit.MILLISECONDS);
        }
        /*--------------对象绑定区 Object binding area 结束-----------------*/

        MainV2Activity reportActivity = this.mainController.activity;
        if (reportActivity != null) {
            // Requests authorisation for the current account and name through the shared listener
            // holder.
            HamUtils2.listenerHolder.requestAuth(reportActivity, this.mainController.myAccount, ContactUtils.getMyName(), null);
        }
        // The group query runs after 3000 ms; the state check below runs after 6000 ms, once every
        // pending post on queryHandler has been dropped.
        this.mainController.scheduleGroupQuery(3000L);

        this.mainController.queryHandler.removeCallbacks(this.mainController.stateCheckTask);
        this.mainController.queryHandler.removeCallbacksAndMessages(null);
        this.mainController.queryHandler.postDelayed(this.mainController.stateCheckTask, 6000L);

        // 设置键盘按键类需要的对象
        {
            // 当前页面
            this.dialKeyHandler.activity = this;
            // The dial-key handler needs the activity, the controller and the account before
            // onKeyDown feeds it digits.
            this.dialKeyHandler.controller = this.mainController;
            // This reads the account from ContactUtils again rather than from
            // mainController.myAccount.
            this.dialKeyHandler.account = ContactUtils.getAccount();
            // Letter-key digit entry in onKeyDown is enabled only on K39Board512 devices.
            this.dialKeyHandler.letterKeysEnabled = HamUtils2.isK39Board512();

            // 设置群成员 辅助类对象
            MyMemberInfoHelper memberInfoHelper = AppNavHelper.memberInfoHelper;
            // The member-info helper is shared through AppNavHelper; its account is overwritten
            // with the dial handler's before the member info is loaded.
            this.dialKeyHandler.listener = memberInfoHelper;
            memberInfoHelper.myAccount = this.dialKeyHandler.account;
            memberInfoHelper.loadMemberInfo();

            // 设置进度对话框
            if (this.dialKeyHandler.dialog == null) {
                // Created once and kept across later showMainPage calls.
                this.dialKeyHandler.dialog = new LoadingDialogHelper2(this);
            }
        }

        // The location service starts here only when sharing is on and nothing is missing;
        // otherwise any missing permissions are requested, even with sharing off, e.g. sharing on
        // and coarse missing gives a request for coarse and no service start.
        boolean isOpenLocation = CommonUtils.getBooleanPref("is_open_location", false); //定位分享
        LogHelper.logFlag("设置里的定位分享是否打开:", "ham_mainV2", isOpenLocation);

        if (isOpenLocation && getMissingLocationPermissions().size() == 0) {
            startLocationService();
        } else {
            // 一次性申请缺失的定位权限
            ArrayList<String> requestList = getMissingLocationPermissions();
            int requestSize = requestList.size();
            if (requestSize > 0) {
                String[] permissions = requestList.toArray(new String[requestSize]);
                try {
                    // The result reaches fifthPermissionCallback; a missing permission screen is
                    // only logged.
                    locationPermissionLauncher.launch(permissions);
                } catch (ActivityNotFoundException e) {
                    CommonUtils.logException("ham_mainV2",
                            "Not found Activity can handle request  Location permissions !", e);
                }
            }
        }
        if (this.firstResume) {
            this.firstResume = false;
        }

        // Created only once; the account and a weak reference to this activity are set before
        // takeSharedExecutor, and onDestroy later clears its b field.
        if (!this.isRefreshStarted) {
            this.isRefreshStarted = true;
            this.refreshTask = new com.bumptech.glide.load.engine.StateHolder(8, false);
            this.refreshTask.c = ContactUtils.getAccount();
            this.refreshTask.d = new WeakReference<>(this);
            this.refreshTask.takeSharedExecutor();
        }

        if (!this.isHelperStarted) {
            this.isHelperStarted = true;
            // The shared executor holds only a weak reference to this activity, which onDestroy
            // clears.
            DatabaseManager watcher = HamUtils2.executor;
            watcher.holder = new WeakReference<>(this);
            watcher.checkAnnouncement();
        }

        if (!this.isSchedulerStarted) {
            this.isSchedulerStarted = true;
            // Device information is reported once per activity instance.
            new DeviceReportScheduler().reportDeviceInfo();
        }
    }

    public final void startGroupCall() {
        // Nothing happens before showMainPage has bound the controller to this activity.
        if (this.mainController.activity != null) {
            // An ongoing phone call blocks the group call and only shows a toast.
            boolean myPhoneInCallState = HamUtils.isInCall(this.mainController.activity);
            if (myPhoneInCallState) {
                this.mainController.showToast(this.mainController.getResString(StringResourceIds.str_phone_calling));
            } else {
                boolean phoneStatePermission = this.mainController.activity.hasPhoneStatePermission();
                // Requests READ_PHONE_STATE with request code 1, and this invocation ends without
                // a call.
                if (!phoneStatePermission) {
                    // 还没有此权限,就进行申请
                    ActivityCompat.requestPermissions(this.mainController.activity, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
                } else {
                    // 还没登录
                    if (!com.bumptech.glide.SessionFlags.loggedIn) {
                        // Without a logged-in session nothing is sent.
                        return;
                    }

                    // 如果当前存在半双工单呼页面,则发送半双工单呼
                    AppCompatActivity activity = ActivityStack.INSTANCE.topActivity();
                    // A half-duplex single-call screen on top takes the PTT instead of a group
                    // call, and no group call is sent whether or not it accepts the press.
                    if (activity instanceof AudioHalfSingleCallActivity) {
                        AudioHalfSingleCallActivity audioHalfSingleCallActivity = (AudioHalfSingleCallActivity) activity;

                        // The press is applied only if the call is still active, the PTT is not
                        // locked and not already pressed, so repeated presses do not restart it.
                        if (!audioHalfSingleCallActivity.callEnded
                                && !audioHalfSingleCallActivity.pttLocked
                                && !audioHalfSingleCallActivity.pttPressed) {
                            audioHalfSingleCallActivity.pttPressed = true;
                            audioHalfSingleCallActivity.setPttDown();
                            audioHalfSingleCallActivity.resumeGroupMic();
                        }
                        return;
                    }
                    // 以下页面在前台时不发组呼
                    if (ActivityStack.INSTANCE.topActivity() instanceof AdHocNetWorkActivity) {
                        // Ad hoc network, audio, video and meeting call screens in the foreground
                        // each block the group call.
                        return;
                    }

                    if (activity instanceof AudioCallActivity) {
                        return;
                    }

                    if (activity instanceof VideoCallActivity) {
                        return;
                    }

                    if (activity instanceof MeetingCallActivity) {
                        return;
                    }
                    CallInEntity callInEntity = DataUtils.callInEntity;
                    if (callInEntity != null) {
                        int bannedSrvType = callInEntity.getSrvType();
                        String bannedPcPeerNum = callInEntity.getPcPeerNum();
                        // An incoming call entity with service type 17 and peer number "0" blocks
                        // the outgoing group call.
                        if (bannedSrvType == 17 && bannedPcPeerNum.equals("0")) {
                            // 收到别人的全呼了,不发组呼
                            CommonUtils
                                    .logInfo("ham_BasePttHelp",
                                            "startGroupCall,本机现在收到别人发起的全呼,不发组呼");
                            return;
                        }
                    }
                    // Any other remaining call entity is only logged, and the call goes ahead.
                    if (DataUtils.callInEntity != null) {
                        CommonUtils
                                .logWarning("ham_BasePttHelp",
                                        "startGroupCall,组呼呼入实体仍然存在");
                    }

                    TipTonePlayer pttFeedback = HamUtils2.serviceRegistry;
                    // While a group call is being received, the press is recorded in pendingStop
                    // and a loop tone plays instead of a call.
                    if (LinkV7Manager.isReady) {
                        CommonUtils
                                .logWarning("ham_BasePttHelp",
                                        "startGroupCall,已经处于接收组呼的状态了,目前不做插话功能,所以不能再去发组呼!");

                        // 正在接收组呼,先记录下这次呼叫
                        this.mainController.pendingStop = true;
                        pttFeedback.playLoop();
                        return;
                    }
                    // The target is the group number of the current stage.
                    String chosenAccount = com.bumptech.glide.StageSession.currentGroupNumber;

                    // 只能接收的链路群组不发组呼
                    if (com.bumptech.glide.GroupDisplayHelper.hasGroupCode(chosenAccount)
                            && com.bumptech.glide.GroupDisplayHelper.isReceiveOnlyLink(ContactUtils.getGroupName(chosenAccount))) {
                        // Receive-only link groups get tone 0 and a toast instead of a call.
                        pttFeedback.playTone(0);
                        this.mainController.showToast(this.mainController.getResString(StringResourceIds.str_only_receive_chain_link));
                        return;
                    }

                    // An empty group number gets tone 0 and no call.
                    if (TextUtils.isEmpty(chosenAccount)) {
                        CommonUtils.logWarning("ham_BasePttHelp",
                                "startGroupCall,不能对一个 空的群组号码 发起组呼!");
                        pttFeedback.playTone(0);
                        return;
                    }
                    // The cached account and name are refilled from ContactUtils if they are empty
                    // before use.
                    if (TextUtils.isEmpty(mainController.myAccount)) {
                        mainController.myAccount = ContactUtils.getAccount();
                    }
                    if (TextUtils.isEmpty(mainController.myName)) {
                        mainController.myName = ContactUtils.getMyName();
                    }
                    // The online count comes from the DAO value and is recounted with
                    // getMemberCount when that is 1 or less, e.g. a stored 0 with 3 members
                    // counted gives 3 and a real call.
                    if (this.mainController.activity != null) {
                        // 查询群组在线人数
                        if ((this.mainController.speakCount = app.ham.dao.HamUtils.getValueForKey(chosenAccount)) <= 1) {
                            this.mainController.speakCount = this.mainController
                                    .getMemberCount(chosenAccount);
                        }
                        // With 1 or fewer online, the transmit state is shown locally without
                        // calling the group call API.
                        if (this.mainController.speakCount <= 1) {
                            // 只有自己在线时,只显示发射状态,不调用组呼接口
                            CommonUtils
                                    .logWarning("ham_MainMiniPageHelp",
                                            "startGroupCall,群组"
                                                    + chosenAccount
                                                    + "中只有自己在线,没有其它用户在线了,为了满足只有一个人也要显示发射状态的需求,显示发射状态,但不调用组呼接口发组呼!");
                            // The start-talk tone preference is read for stage A when focusedStage
                            // is 0 and for stage B otherwise.
                            boolean isRing = (com.bumptech.glide.StageSession.focusedStage == 0
                                    ? CommonUtils
                                    .getBooleanPref("stage_a_is_start_talk_tone", false)
                                    : CommonUtils
                                            .getBooleanPref("stage_b_is_start_talk_tone", false));
                            if (isRing) {
                                // 播放开始讲话提示音
                                PttTonePlayer tonePlayer = SharedHolder.instance;
                                // Pending posts on the tone handler are dropped so that only this
                                // start tone runs.
                                tonePlayer.startHandler.removeCallbacks(tonePlayer.startTask);
                                tonePlayer.startHandler.removeCallbacksAndMessages(null);
                                tonePlayer.startHandler.post(tonePlayer.startTask);
                            }
                            boolean isTalkWake = CommonUtils.getBooleanPref("is_screen_on_when_talk", false);
                            if (isTalkWake) {
                                // A non-reference-counted screen wake lock with a 5000 ms timeout
                                // releases itself, so no release call is needed.
                                PowerManager.WakeLock wl = ((PowerManager) this.mainController.activity
                                        .getSystemService(Context.POWER_SERVICE)).newWakeLock(
                                        PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                                                | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                                        "ScreenUtil:initWake");
                                if (wl != null) {
                                    wl.setReferenceCounted(false);
                                    wl.acquire(5000L);
                                }
                            }
                            // Display names for both stages are resolved (index 0 and 1) before
                            // the speaking view and sending state are shown with the user's own
                            // name and account.
                            String stationName = com.bumptech.glide.StageSession.groupNameA;
                            com.bumptech.glide.GroupDisplayHelper idResolver = this.mainController.cacheHelper;
                            String vtName = idResolver
                                    .stageGroupName(this.mainController.activity, stationName, 0);
                            String unifiedAddress = idResolver
                                    .stageGroupName(this.mainController.activity, com.bumptech.glide.StageSession.groupNameB, 1);
                            this.mainController.showSpeakingView(this.mainController.myName, this.mainController.myAccount,
                                    vtName, unifiedAddress);
                            this.mainController.showSendingState(this.mainController.myName, this.mainController.myAccount);
                        } else {
                            int iRet = CallHelper.startGroupCall(chosenAccount);
                            // 呼叫冲突时提示
                            if (iRet == -3) {
                                // Return codes -3, -4 and -5 all show the same call-conflict
                                // toast; any other result shows nothing here.
                                this.mainController
                                        .showToast(this.mainController
                                                .getResString(StringResourceIds.str_case_call_conflict));
                            } else if (iRet == -4) {
                                this.mainController.showToast(this.mainController
                                        .getResString(StringResourceIds.str_case_call_conflict));
                            } else if (iRet == -5) {
                                this.mainController.showToast(this.mainController
                                        .getResString(StringResourceIds.str_case_call_conflict));
                            }
                        }
                    }
                }
            }
        }
    }

    public final void startLocationService() {
        // The location_up_mode_picked preference defaults to "gps".
        String mode = CommonUtils.getStringPref("location_up_mode_picked", "gps");
        if ("gps".equals(mode)) {
            startService(new Intent(this, LocationGpsService.class));
        } else if ("network".equals(mode)) {
            startService(new Intent(this, LocationNetworkService.class));
        } else {
            // Any value other than "gps" or "network" starts the Baidu location service.
            startService(new Intent(this, LocationBaiDuService.class));
        }
    }
}
