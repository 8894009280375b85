/*
 * Runs the main push-to-talk screen. onCreate first checks the login flag, then builds a one-page
 * ViewPager around GroupFragment3, registers this activity's callbacks in shared holders, starts
 * and binds TalkService, and listens for connectivity changes. startGroupCall and stopGroupCall
 * act on the PTT key: each dispatches on the activity at the top of ActivityStack, and in the
 * plain group case it drives the idle, sending and receiving UI through showSpeakingView,
 * resetCallUi and stopTalkService. Those states are shared with other code through the static
 * SessionFlags.sendingGroupCall and LinkV7Manager.isReady flags and the talkMode field. A floating
 * PTT overlay is shown in onStop and removed in onStart, and onDestroy undoes each registration
 * made in onCreate.
 */
package com.zenlelio.ham.activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.renronor.idtma.jni.aidl.CallInEntity;
import com.renronor.idtma.media.CSAudio;
import com.renronor.idtma.media.MediaState;
import com.renronor.idtma.util.constants.Constant;
import com.zenlelio.ham.app.App;
import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.bean.MyTalkInfo;
import com.zenlelio.ham.fragment.AutoBuildGroupMapBaiDuFragment;
import com.zenlelio.ham.fragment.GroupFragment3;
import com.zenlelio.ham.service.LocationBaiDuService;
import com.zenlelio.ham.service.LocationGpsService;
import com.zenlelio.ham.service.LocationNetworkService;
import com.zenlelio.ham.service.TalkService;
import com.zenlelio.ham.view.FloatPttWindowView2;
import com.zenlelio.ham.view.MarQueenTextView;

import app.LinkV7Manager;
import app.adapter.WelcomePagerAdapter;
import app.ham.task.MaintenanceTask;
import app.util2.DataUtils;
import app.encode.ListenerHub;
import app.data.DatabaseManager;
import app.data.DbManager;
import app.data2.FloatPttButtonRefreshListenersHolder;
import app.data2.UserInfoUpdateCallbacksHolder;
import app.data2.IdsCallbackRegistryHolder;
import app.data2.CallbackList;
import app.data2.SendVolumeListenersHolder;
import app.data2.EventTypeHolder;
import app.data2.KeyEventHolder;
import app.data2.ListenerList;
import app.data2.UserDataUpdateListenersHolder;
import app.data2.ReceiveVolumeListenersHolder;
import app.data2.FloatViewSwitchListenersHolder;
import app.ham.cache.ValueList;
import app.login.AppNavHelper;
import app.mapui.ActivityStack;
import app.support.AppLifecycleTracker;
import app.support.LifecycleHolder;
import app.util.HamUtils2;
import app.util.CallHelper;
import app.util.CommonUtils;
import app.util.ConnectionState;
import app.util.ContactUtils;
import app.util.HamUtils3;
import app.util.DeviceReportScheduler;
import app.util.FloatTalkerView;
import util.HamUtils;
import app.util.SignalMonitorHolder;
import app.util.SharedHolder;
import app.util.PttTonePlayer;
import app.util.TaskScheduler;
import app.util.TipTonePlayer;
import mqtt.MqttManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    public static final int STATE_IDLE = 0;
    /**
     * Built on the main looper, so its messages run on the UI thread. onDestroy detaches it from
     * the service only if the service still holds this same handler, which leaves a handler
     * installed by another activity in place.
     */
    public final Handler mHandler;
    /**
     * Binding finishes asynchronously after bindService in onCreate, so this can still be null
     * when the UI first reacts. Every use in this class null-checks it, and a missing service just
     * skips that step.
     */
    public TalkService talkService;
    public final ServiceConnectionHandler serviceConnection;
    /**
     * Holds the result of bindService. onDestroy unbinds only when it is true and then clears it,
     * so the connection is released at most once.
     */
    public boolean serviceBound;
    /**
     * Empty until onCreate reads the account. showSpeakingView and startGroupCall fall back to
     * ContactUtils.getAccount while it is still empty.
     */
    public String account;
    public String myName;
    public final Gson gson;
    /**
     * Set by startGroupCall when a press arrives while a group call is already being received, and
     * the loop tone is started. The next stopGroupCall consumes the flag, stops that loop stream
     * and returns without any other teardown.
     */
    public boolean playLoopPending;
    /**
     * Refilled in onCreate with exactly one entry, groupFragment, and handed to the pager adapter.
     */
    public final ArrayList fragmentList;
    public final com.bumptech.glide.GroupDisplayHelper pickCache;
    /**
     * Used to build the display names of stages A and B (index 0 and 1) and the name of the
     * focused stage for the talk-state updates.
     */
    public final com.bumptech.glide.GroupDisplayHelper queryCache;
    public NetConnectChangeReceiver netConnectReceiver;
    /**
     * Set by onNetworkDisconnected and cleared on the next connected broadcast, which is when the
     * calls get released.
     */
    public boolean networkDisconnected;
    /**
     * Starts true so the first connected broadcast after registration neither schedules the signal
     * monitor nor releases any call.
     */
    public boolean initialNetworkPending;

    /**
     * Registered in onCreate for connectivity changes and unregistered in onDestroy. It separates
     * three cases: no active network, an active network that is not connected, and a connected
     * network.
     */
    public class NetConnectChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Other actions are ignored. The filter holds only this one action, so this check only
            // matters for an explicit delivery.
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // getActiveNetworkInfo returns null when no network is active, and that case is
                // handled below like a disconnect.
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null) {
                    if (!info.isConnected()) {
                        onNetworkDisconnected(MainActivity.this);
                        return;
                    }
                    // Global flag read by other code. It is set here before the UI updates, so it
                    // is already true when the delayed signal monitor runs.
                    com.bumptech.glide.SessionFlags.networkConnected = true;
                    CommonUtils.logInfo("ham_main", "networkConnected() \u7f51\u7edc\u8fde\u63a5\u6210\u529f.");
                    // The banner is null when onCreate returned early, so the check guards that
                    // path.
                    if (noNetworkText != null) {
                        noNetworkText.setVisibility(View.GONE);
                    }
                    if (!initialNetworkPending) {
                        // Skipped on the first connect after startup. Every later connect
                        // reschedules the delayed signal check.
                        SignalMonitorHolder.monitor.scheduleDelayed();
                    }
                    // The first connected broadcast after startup only clears
                    // initialNetworkPending. Once a disconnect has been seen, the next connect
                    // clears networkDisconnected, hangs up the current audio call and releases the
                    // group call, so no call survives a network drop.
                    if (!networkDisconnected || initialNetworkPending) {
                        if (initialNetworkPending) {
                            initialNetworkPending = false;
                        }
                    } else {
                        networkDisconnected = false;
                        CommonUtils.logWarning("ham_main", "\u7f51\u7edc\u91cd\u65b0\u8fde\u63a5\u4e86\uff0c\u6302\u65ad\u4e00\u4e0b\uff0c\u5e76\u81ea\u52a8\u8c03\u7528\u4e00\u4e0b\u505c\u6b62\u7ec4\u547c\u7684\u63a5\u53e3");
                        CallHelper.releaseAudioCall(CSAudio.getAudioCallId(), 9L, 22);
                        CallHelper.releaseGroupCall();
                        return;
                    }
                    return;
                }
                // A null NetworkInfo means no network at all, so it takes the same disconnect path
                // as a network that is present but not connected.
                onNetworkDisconnected(MainActivity.this);
                CommonUtils.logInfo("ham_main", "networkInfo is null \u6ca1\u6709\u7f51\u7edc\u4fe1\u606f ");
            }
        }
    }

    /**
     * Static, taking the activity explicitly, so the receiver and other callers share one path.
     * networkDisconnected stays set until the next connect, which releases calls once.
     */
    public static void onNetworkDisconnected(MainActivity activity) {
        // Cleared before the activity flag so that readers of the global flag see the drop first.
        com.bumptech.glide.SessionFlags.networkConnected = false;
        CommonUtils.logWarning("ham_main", "networkDisConnected() \u7f51\u7edc\u65ad\u5f00\u8fde\u63a5!");
        activity.networkDisconnected = true;
        CommonUtils.logInfo("ham_main", "\u628a\u9700\u8981\u81ea\u52a8\u6302\u65ad\u4e00\u6b21\u7684\u6807\u8bb0\u8bbe\u7f6e\u4e3atrue");
        if (activity.noNetworkText != null) {
            // The banner stays visible until a connected broadcast hides it again.
            activity.noNetworkText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Listener and callback objects are created here with a reference to this activity, so they
     * exist before onCreate hands them to the shared holders. The two permission launchers stay
     * null until onCreate registers them.
     */
    public MainActivity() {
        account = "";
        myName = "";
        playLoopPending = false;
        // The constructor argument is passed through as is; nothing in this class reads pickCache.
        pickCache = new com.bumptech.glide.GroupDisplayHelper(27);
        queryCache = new com.bumptech.glide.GroupDisplayHelper();
        networkDisconnected = false;
        initialNetworkPending = true;
        Looper srcLooper = Looper.getMainLooper();
        // ActivityMessageHandler takes the activity as its second argument, so incoming messages
        // are routed back to this instance.
        mHandler = new Handler(srcLooper, new ActivityMessageHandler(11, this));
        serviceConnection = new ServiceConnectionHandler(this, 2);
        serviceBound = false;
        gson = new Gson();
        fragmentList = new ArrayList();
        // Holds the floating PTT view, which this class reads back as FloatPttWindowView2. The
        // holder object also serves as the lock that removeFloatButton and refreshFloatButton
        // take.
        floatWindowHolder = new com.bumptech.glide.load.engine.StateHolder(10, false);
        floatTalker = new FloatTalkerView();
        firstFocus = true;
        batteryCheckDone = false;
        upgradeSubscribed = false;
        connectionState = new ConnectionState();
        deviceHelper = new HamUtils3(false);
        permissionCallback = new MainPermissionCallback(this, 1);
        requestPermission = new ActivityResultContracts.RequestPermission();
        recordPermissionLauncher = null;
        locationPermissionCallback = new MainPermissionCallback(this, 2);
        requestMultiplePermissions = new ActivityResultContracts.RequestMultiplePermissions();
        locationPermissionLauncher = null;
        // 0 means idle. showSpeakingView sets 1 when sending and 2 when receiving, and
        // stopTalkService and stopGroupCall reset it to 0.
        talkMode = 0;
        // Starts at 1, which the group-call code treats the same as being alone in the group.
        groupMemberCount = 1;
        delayHandler = new Handler(Looper.getMainLooper());
        refreshRunnable = new MainActivityRunnable(this, 1);
        keyLongPressCallback = new MainPermissionCallback(this, 3);
        checkedChangeListener = new ToggleChangeListener(0, this);
        keyUpCallback = new MainPermissionCallback(this, 4);
        baseActivityHolder = new BaseActivityHolder(this, 2);
        payloadHolder = new TypedPayload(2, this);
        serviceListener = new ProgressCallback(0, this);
        radioListener = new DownloadProgressAdapter(0, this);
        dbManager = new DbManager(3);
        liveDataObserver = new ByteCountObserver(this, 7);
        foregroundListener = new MainActivityForegroundListener(this);
        longClickListener = new ActivityLongClickListener(2, this);
        floatPttCallback = new MainPermissionCallback(this, 0);
        activityHolder = new MainActivityHolder(this);
        pageChangeListener = new MainPageChangeListener(this);
        callbackDispatcher = new CallbackDispatcher(1, this);
    }

    public AppCompatTextView unlockText;
    public MarQueenTextView currentAccountText;
    public AppCompatImageView groupImage;
    public AppCompatImageView menuImage;
    public View redDotView;
    public AppCompatImageView settingImage;
    public AppCompatImageView settingIcon;
    public ViewPager viewPager;
    public AppCompatTextView noNetworkText;
    public View lockOverlayView;
    public final ProgressCallback serviceListener;
    public final DownloadProgressAdapter radioListener;
    public final DbManager dbManager;
    public final ByteCountObserver liveDataObserver;
    public final MainActivityForegroundListener foregroundListener;
    public final ActivityLongClickListener longClickListener;
    public final TypedPayload payloadHolder;
    public final BaseActivityHolder baseActivityHolder;
    public final CallbackDispatcher callbackDispatcher;
    public GroupFragment3 groupFragment;
    public final com.bumptech.glide.load.engine.StateHolder floatWindowHolder;
    public final FloatTalkerView floatTalker;
    public WindowManager windowManager;
    public boolean firstFocus;
    public boolean batteryCheckDone;
    /**
     * Ensures the app-upgrade subscription in onWindowFocusChanged happens once per activity
     * instance.
     */
    public boolean upgradeSubscribed;
    public final ConnectionState connectionState;
    public final HamUtils3 deviceHelper;
    public final MainPermissionCallback permissionCallback;
    public final ActivityResultContracts.RequestPermission requestPermission;
    public ActivityResultLauncher recordPermissionLauncher;
    public final MainPermissionCallback locationPermissionCallback;
    public final ActivityResultContracts.RequestMultiplePermissions requestMultiplePermissions;
    public ActivityResultLauncher locationPermissionLauncher;
    /**
     * Compared before the float mic state changes, so the floating button is redrawn only when the
     * mode actually switches.
     */
    public int talkMode;
    /**
     * Refreshed before each start and stop of a group call. Any value at or below 1 takes the
     * alone-in-group path.
     */
    public int groupMemberCount;
    public final Handler delayHandler;
    public final MainActivityRunnable refreshRunnable;
    public final MainPermissionCallback keyLongPressCallback;
    public final ToggleChangeListener checkedChangeListener;
    public final MainPermissionCallback keyUpCallback;
    public final MainPageChangeListener pageChangeListener;
    /**
     * Created late in onCreate with the account and a weak reference to this activity. onDestroy
     * clears one of its slots so that later work does not reach a destroyed screen.
     */
    public com.bumptech.glide.load.engine.StateHolder threadPoolHolder;
    public final MainPermissionCallback floatPttCallback;
    public final MainActivityHolder activityHolder;

    /**
     * Handles the PTT release. A half-duplex single call or an ad-hoc map call is released through
     * its own screen. Audio, video and meeting call screens are left alone. Otherwise a pending
     * loop tone is stopped, or the group call is wound down: the UI goes idle, the wake lock is
     * released and group mic control is freed.
     */
    public final void stopGroupCall() {
        // Before login there is no session to release, so the method does nothing.
        if (!com.bumptech.glide.SessionFlags.loggedIn) {
            return;
        }
        ActivityStack stack = ActivityStack.INSTANCE;
        AppCompatActivity top = stack.topActivity();
        if (top instanceof AudioHalfSingleCallActivity) {
            AudioHalfSingleCallActivity activity = (AudioHalfSingleCallActivity) top;
            // With the PTT locked, the half-duplex call is left alone; otherwise the press is
            // cleared, the PTT drawn released and the mic released and muted.
            if (!activity.pttLocked) {
                activity.pttPressed = false;
                activity.setPttNormal();
                CSAudio.getInstance().groupMicControl(false);
                HamUtils3.setMicrophoneMute(activity, true);
            }
        } else {
            if (stack.topActivity() instanceof AdHocNetWorkActivity) {
                // The ad-hoc network screen owns its group call through its map fragment, so only
                // that fragment is asked to release, and the method returns before any of the
                // shared teardown below.
                AutoBuildGroupMapBaiDuFragment frag = ((AdHocNetWorkActivity) top).mapFragment;
                if (frag != null) {
                    frag.releaseCallGroup();
                }
                return;
            }
            // These call screens manage their own audio, so a PTT release changes nothing while
            // one of them is on top.
            if (top instanceof AudioCallActivity) {
                return;
            }
            if (top instanceof VideoCallActivity) {
                return;
            }
            if (top instanceof MeetingCallActivity) {
                return;
            }
            // A release that follows a refused press only stops the busy loop. The received group
            // call and its UI stay as they are.
            if (playLoopPending) {
                playLoopPending = false;
                TipTonePlayer tonePlayer = HamUtils2.serviceRegistry;
                // A null sound pool means the tone player is not set up, so there is no stream to
                // stop.
                SoundPool pool = tonePlayer.soundPool;
                if (pool != null) {
                    pool.stop(tonePlayer.loopStreamId);
                }
                return;
            }
            String groupNum = com.bumptech.glide.StageSession.currentGroupNumber;
            // With no current group number the speaking view is reset to idle right away. The
            // method then keeps going, so the count lookup and mic release below still run.
            if (TextUtils.isEmpty(groupNum)) {
                CommonUtils.logInfo("ham_main", "stopGroupCall,\u505c\u6b62\u7ec4\u547c\u524d,\u68c0\u67e5\u5230\u7ec4\u547c\u53f7\u7801\u4e3a\u7a7a,\u79fb\u9664\u6b63\u5728\u8bb2\u8bdd\u89c6\u56fe!");
                stopTalkService();
                GroupFragment3 frag = groupFragment;
                if (frag != null) {
                    frag.showIdleState();
                }
                String v1 = queryCache.stageGroupName(this, com.bumptech.glide.StageSession.groupNameA, 0);
                String v2 = queryCache.stageGroupName(this, com.bumptech.glide.StageSession.groupNameB, 1);
                resetTalkState(v1, v2);
            }
            // The stored value is tried first. If it is 1 or less, the count shown on the matching
            // stage label is used. For example, a stored 0 and a stage A label of "3" give 3, so
            // the alone-in-group branch is skipped.
            groupMemberCount = app.ham.dao.HamUtils.getValueForKey(groupNum);
            if (groupMemberCount <= 1) {
                groupMemberCount = resolveMemberCount(groupNum);
            }
            if (groupMemberCount <= 1) {
                CommonUtils.logError("ham_main", "stopGroupCall,\u7fa4\u7ec4" + groupNum + "\u4e2d\u53ea\u6709\u81ea\u5df1\u5728\u7ebf,\u6ca1\u6709\u5176\u5b83\u7528\u6237\u5728\u7ebf\u4e86");
                // Stage 0 is A and stage 1 is B. For any other focused stage no end tone is
                // played.
                int stage = com.bumptech.glide.StageSession.focusedStage;
                boolean shouldStop = false;
                if (stage == 0) {
                    // The end tone defaults to on, while the start tone in startGroupCall defaults
                    // to off.
                    shouldStop = CommonUtils.getBooleanPref("stage_a_is_end_talk_tone", true);
                } else if (stage == 1) {
                    shouldStop = CommonUtils.getBooleanPref("stage_b_is_end_talk_tone", true);
                }
                if (shouldStop) {
                    PttTonePlayer talkTones = SharedHolder.instance;
                    Handler endHandler = talkTones.stopHandler;
                    MaintenanceTask endTask = talkTones.stopTask;
                    endHandler.removeCallbacks(endTask);
                    // Every pending callback and message on the tone handler is dropped before the
                    // stop task is posted, so only one end tone plays.
                    endHandler.removeCallbacksAndMessages(null);
                    endHandler.post(endTask);
                }
                resetCallUi();
                // Any earlier pending refresh is dropped, so exactly one refresh runs 300 ms after
                // the most recent stop.
                delayHandler.removeCallbacksAndMessages(null);
                delayHandler.removeCallbacks(refreshRunnable);
                delayHandler.postDelayed(refreshRunnable, 300L);
            }
            // isReady false means no group call is being received, so the sending view is taken
            // down and the floating mic is put back to normal.
            if (!LinkV7Manager.isReady) {
                CommonUtils.logWarning("ham_main", "stopGroupCall,\u76ee\u524d\u4e0d\u662f\u63a5\u6536\u72b6\u6001, \u628a\u754c\u9762\u53d8\u6210\u7a7a\u95f2\u72b6\u6001");
                floatTalker.removeView();
                talkMode = 0;
                FloatPttWindowView2 floatView = (FloatPttWindowView2) floatWindowHolder.b;
                if (floatView != null) {
                    floatView.setFloatMicToNormalState();
                }
                com.bumptech.glide.SessionFlags.sendingGroupCall = false;
                LinkV7Manager.isReady = false;
                GroupFragment3 frag = groupFragment;
                if (frag != null) {
                    frag.showIdleState();
                }
            }
            // The wake lock is released only while it is still held, then nulled so a later stop
            // does not release it twice.
            if (HamUtils.extraWakeLock != null && HamUtils.extraWakeLock.isHeld()) {
                HamUtils.extraWakeLock.release();
                HamUtils.extraWakeLock = null;
                CommonUtils.logInfo("ham_WakeLockUtil", "releaseWakeLockTime \u91ca\u653e\u7535\u6e90\u9501");
            }
            // The plain group path always ends by asking for group mic control to be released,
            // even after the alone-in-group branch, and the return code is only logged.
            int ret = CSAudio.getInstance().groupMicControl(false);
            CommonUtils.logInfo("ham_CallHelper", "releaseCallGroup groupMicControl(false) \u7533\u8bf7\u91ca\u653e\u7ec4\u547c\u7684\u9ea6\u514b\u98ce\u63a7\u5236,code is " + ret);
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by resource id. The group image has a click listener, but no branch
        // here matches its id, so a tap on it does nothing.
        int id = v.getId();
        if (id == mw.setting.appxm.R.id.main_image_view_menu) {
            startActivity(new Intent(this, MenuListActivity.class));
        } else if (id == mw.setting.appxm.R.id.main_text_view_current_account) {
            // A tap on the account name only logs where the native library keeps its logs.
            CommonUtils.logError("ham_main", "ids \u5e93\u65e5\u5fd7\u4fdd\u5b58\u7684\u4f4d\u7f6e==" + Constant.RootDirectory);
        } else if (id == mw.setting.appxm.R.id.main_iv_setting || id == mw.setting.appxm.R.id.main_image_view_setting) {
            startActivity(new Intent(this, SettingV2Activity.class));
        } else if (id == mw.setting.appxm.R.id.main_text_View_unlock && lockOverlayView != null) {
            // The touch listener is cleared before the overlay is hidden so that it no longer
            // catches touches. The lock button in the fragment then gets its normal background
            // back.
            lockOverlayView.setOnTouchListener(null);
            lockOverlayView.setVisibility(View.GONE);
            GroupFragment3 frag = groupFragment;
            if (frag != null) {
                AppCompatTextView tv = frag.lockScreenText;
                if (tv != null) {
                    tv.setBackgroundResource(mw.setting.appxm.R.drawable.selector_button);
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unless SessionFlags.loggedIn is set, the activity finishes right away and wakes the app instead of
        // building the UI, so none of the later fields or registrations exist.
        if (!com.bumptech.glide.SessionFlags.loggedIn) {
            finish();
            HamUtils.wakeUpApp(this);
            return;
        }
        // Views are looked up only after the login check, so the null-checked view fields stay
        // null when onCreate returns early.
        setContentView(mw.setting.appxm.R.layout.activity_main);
        noNetworkText = findViewById(mw.setting.appxm.R.id.main_text_view_no_network);
        // The no-network banner starts hidden. Only the connectivity receiver shows it.
        noNetworkText.setVisibility(View.GONE);
        currentAccountText = findViewById(mw.setting.appxm.R.id.main_text_view_current_account);
        menuImage = findViewById(mw.setting.appxm.R.id.main_image_view_menu);
        redDotView = findViewById(mw.setting.appxm.R.id.main_view_red_dot);
        settingImage = findViewById(mw.setting.appxm.R.id.main_image_view_setting);
        groupImage = findViewById(mw.setting.appxm.R.id.main_iv_group);
        settingIcon = findViewById(mw.setting.appxm.R.id.main_iv_setting);
        viewPager = findViewById(mw.setting.appxm.R.id.main_view_pager);
        lockOverlayView = findViewById(mw.setting.appxm.R.id.main_layout_lock_overlay);
        // The unlock text is found inside the overlay rather than in the whole layout, and it
        // stays null when the overlay is missing.
        if (lockOverlayView != null) {
            unlockText = lockOverlayView.findViewById(mw.setting.appxm.R.id.main_text_View_unlock);
        }

        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // The talker view gets the activity and window manager before any show or remove call,
        // since it adds and removes its own window.
        FloatTalkerView floatTalker2 = floatTalker;
        floatTalker2.activity = this;
        floatTalker2.windowManager = windowManager;
        // A fragment already in this field is reused. The list is then cleared before the fragment
        // is added, so it never holds duplicates.
        if (groupFragment == null) {
            groupFragment = new GroupFragment3();
        }
        fragmentList.clear();
        fragmentList.add(groupFragment);
        FragmentManager fm1 = getSupportFragmentManager();
        // The transaction is begun here with a fade transition and committed only after the
        // service has been started and bound.
        FragmentTransaction ft = fm1.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        WelcomePagerAdapter adap = new WelcomePagerAdapter(fm1, fragmentList);
        viewPager.setAdapter(adap);
        viewPager.addOnPageChangeListener(pageChangeListener);

        groupImage.setOnClickListener(this);
        settingIcon.setOnClickListener(this);
        currentAccountText.setOnClickListener(this);
        currentAccountText.setOnLongClickListener(longClickListener);
        menuImage.setOnClickListener(this);
        settingImage.setOnClickListener(this);
        if (unlockText != null) {
            unlockText.setOnClickListener(this);
        }
        // Both launchers are registered here in onCreate, because the Activity Result API only
        // allows registration before the activity is started.
        recordPermissionLauncher = registerForActivityResult(requestPermission, permissionCallback);
        locationPermissionLauncher = registerForActivityResult(requestMultiplePermissions, locationPermissionCallback);
        // The callbacks are registered with shared static holders. Each one has a matching removal
        // or reset in onDestroy, so a destroyed activity is not called back.
        IdsCallbackRegistryHolder.holder.addCallback(callbackDispatcher);
        // The key holders keep a single target, so this activity replaces whatever target was set
        // before and onDestroy clears it.
        KeyEventHolder.keyLongPress.target = keyLongPressCallback;
        ListenerList toggleListeners = FloatViewSwitchListenersHolder.listeners;
        if (checkedChangeListener != null) {
            toggleListeners.listeners.add(checkedChangeListener);
        }
        UserDataUpdateListenersHolder.pool.addAccountListener(payloadHolder);
        UserInfoUpdateCallbacksHolder.callbacks.addCallback(baseActivityHolder);
        ReceiveVolumeListenersHolder.pool.addValueListener(serviceListener);
        SendVolumeListenersHolder.pool.addSampleListener(radioListener);
        KeyEventHolder.keyUp.target = keyUpCallback;
        ListenerHub holderListeners = FloatPttButtonRefreshListenersHolder.pool;
        // Locked on the hub, with a contains check, so a re-created activity does not add itself
        // twice alongside other threads touching the list.
        synchronized (holderListeners) {
            if (activityHolder != null && !holderListeners.listeners.contains(activityHolder)) {
                holderListeners.listeners.add(activityHolder);
            }
        }
        // Selects the first page and gives the group and setting icons their first-page images.
        switchPage(0);

        Intent talkIntent = new Intent(this, TalkService.class);
        // From API level 26 a background service must be started as a foreground service, so the
        // helper's startForegroundService is used there.
        if (Build.VERSION.SDK_INT >= 26) {
            com.bumptech.glide.load.resource.bitmap.Api26Impl.startForegroundService(this, talkIntent);
        } else {
            startService(talkIntent);
        }
        // BIND_AUTO_CREATE keeps the service running while bound. The return value only says
        // whether the bind was accepted, and the actual connection arrives later through
        // serviceConnection.
        serviceBound = bindService(talkIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        CommonUtils.logInfo("ham_main", "bindService isBound= " + serviceBound);
        ft.commit();
        myName = ContactUtils.getMyName();
        CommonUtils.logInfo("ham_main", "MainActivity.OnCreate(),myName==" + myName);
        currentAccountText.setText(myName);
        // Puts the LED into the same state that resetTalkState sets. showSpeakingView passes 1
        // when sending and 2 when receiving as the second argument.
        HamUtils2.setLedColor(this, 0, 0, 0);
        account = ContactUtils.getAccount();
        // The database manager needs the account before its task is scheduled.
        dbManager.holder = account;
        dbManager.scheduleTask();
        AppNavHelper.submitTask(this, account);
        // The null check keeps the receiver from being registered twice. onDestroy nulls the field
        // after unregistering it.
        if (netConnectReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            netConnectReceiver = new NetConnectChangeReceiver();
            registerReceiver(netConnectReceiver, filter);
        }
        // The tracker is registered on the application, and the foreground listener is added only
        // if it is not already in the list.
        AppLifecycleTracker.register(App.instance);
        AppLifecycleTracker tracker = LifecycleHolder.instance;
        if (foregroundListener != null) {
            CopyOnWriteArrayList listeners = tracker.listeners;
            if (!listeners.contains(foregroundListener)) {
                listeners.add(foregroundListener);
            }
        }

        // Location sharing is off by default. When it is on, only the missing location permissions
        // are requested. If both are already granted, the location service starts directly;
        // otherwise locationPermissionCallback receives the result.
        boolean isOpen = CommonUtils.getBooleanPref("is_open_location", false);
        CommonUtils.logInfo("ham_main", "\u8bbe\u7f6e\u91cc\u7684\u5b9a\u4f4d\u5206\u4eab\u662f\u5426\u6253\u5f00:" + isOpen);
        if (isOpen) {
            String[] perms = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
            ArrayList need = new ArrayList(2);
            for (String p : perms) {
                if (!HamUtils3.hasPermission(this, p)) {
                    need.add(p);
                }
            }
            int sz = need.size();
            if (sz > 0) {
                // The array is sized to the missing permissions, so one or two names are
                // requested.
                String[] arr = (String[]) need.toArray(new String[sz]);
                try {
                    locationPermissionLauncher.launch(arr);
                } catch (ActivityNotFoundException e) {
                    CommonUtils.logException("ham_main", "Not found Activity can handle request permissions !", e);
                }
            } else {
                startLocationService();
            }
        }
        kotlin.collections.FrequencyStore.connectHeadsetProxy();

        // The lock overlay starts hidden with no touch listener. onClick hides it the same way
        // when unlocking.
        if (lockOverlayView != null) {
            lockOverlayView.setOnTouchListener(null);
            lockOverlayView.setVisibility(View.GONE);
        }
        threadPoolHolder = new com.bumptech.glide.load.engine.StateHolder(8, false);
        threadPoolHolder.c = ContactUtils.getAccount();
        // A weak reference, so the holder's shared executor work cannot keep this activity alive
        // after it is destroyed.
        threadPoolHolder.d = new WeakReference<>(MainActivity.this);
        threadPoolHolder.takeSharedExecutor();
        HamUtils2.listenerHolder.requestAuth(this, account, myName, null);
        MutableLiveData liveData = (MutableLiveData) EventTypeHolder.pool.target;
        // Observed with this activity as lifecycle owner, so LiveData stops delivering and removes
        // the observer once the activity is destroyed.
        liveData.observe(this, liveDataObserver);
        DatabaseManager dbHelper = HamUtils2.executor;
        // A weak reference again. onDestroy also nulls it, so the announcement check has no
        // activity to use afterwards.
        dbHelper.holder = new WeakReference<>(MainActivity.this);
        dbHelper.checkAnnouncement();
        DeviceReportScheduler scheduler = new DeviceReportScheduler();
        scheduler.reportDeviceInfo();
    }

    @Override
    public final void onDestroy() {
        // After an early return from onCreate, the receiver field is null and serviceBound is
        // false, so those steps are skipped. The removals of listeners that were never added still
        // run.
        super.onDestroy();
        CommonUtils.logInfo("ham_main", "onDestroy ");
        // The MQTT session is disconnected and the cached value list emptied when the main screen
        // goes away.
        MqttManager.instance.disconnect();
        ValueList.values.clear();
        // Both overlay windows are removed so the window manager holds no views from the destroyed
        // activity.
        removeFloatButton();
        floatTalker.removeView();
        if (netConnectReceiver != null) {
            unregisterReceiver(netConnectReceiver);
            netConnectReceiver = null;
        }
        if (threadPoolHolder != null) {
            threadPoolHolder.b = null;
        }
        HamUtils2.executor.holder = null;
        // Both the delayed signal check and every other message on the monitor's handler are
        // dropped.
        TaskScheduler monitor = SignalMonitorHolder.monitor;
        Handler h = monitor.handler;
        h.removeCallbacks(monitor.delayedTask);
        h.removeCallbacksAndMessages(null);
        KeyEventHolder.keyLongPress.target = null;
        FloatViewSwitchListenersHolder.listeners.removeListener(checkedChangeListener);
        UserDataUpdateListenersHolder.pool.removeAccountListener(payloadHolder);
        CallbackList baseEvents = UserInfoUpdateCallbacksHolder.callbacks;
        if (baseActivityHolder != null) {
            baseEvents.callbacks.remove(baseActivityHolder);
        }
        ReceiveVolumeListenersHolder.pool.removeValueListener(serviceListener);
        SendVolumeListenersHolder.pool.removeSampleListener(radioListener);
        if (foregroundListener != null) {
            LifecycleHolder.instance.listeners.remove(foregroundListener);
        }
        IdsCallbackRegistryHolder.holder.removeCallback(callbackDispatcher);
        KeyEventHolder.keyUp.target = null;
        if (activityHolder != null) {
            FloatPttButtonRefreshListenersHolder.pool.listeners.remove(activityHolder);
        }
        // The handler is cleared only when the service still points at this activity's handler, so
        // a newer owner keeps its handler.
        if (talkService != null && talkService.pttHandler == mHandler) {
            talkService.pttHandler = null;
        }
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here. Every other key goes to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // On the first page, or with no pager, back never finishes the activity.
            if (viewPager == null || viewPager.getCurrentItem() == 0) {
                // The first back press of each activity instance only runs the
                // battery-optimization check. Later presses move the task to the background
                // instead of closing the screen.
                if (!batteryCheckDone) {
                    batteryCheckDone = true;
                    // Ask about battery optimization on first launch, then at most once every 7 days.
                    String lastTime = CommonUtils.getStringPref("last_time_auto_check_battery_optimization", "");
                    CommonUtils.logInfo("ham_battery", "\u4e0a\u4e00\u6b21\u81ea\u52a8\u68c0\u67e5 \u7535\u6c60\u4f18\u5316 \u7684\u65f6\u95f4:" + lastTime);
                    // The date is formatted with the same pattern used to store it, so the next
                    // parseDateTime call can read it back.
                    Date now = Calendar.getInstance(Locale.getDefault()).getTime();
                    String nowText = CommonUtils.formatDate(now, "yyyy-MM-dd HH:mm:ss");
                    if (TextUtils.isEmpty(lastTime)) {
                        HamUtils3.requestIgnoreBatteryOptimization(this);
                        CommonUtils.logInfo("ham_battery", "\u4fdd\u5b58\u81ea\u52a8\u68c0\u67e5 \u7535\u6c60\u4f18\u5316 \u7684\u65f6\u95f4:" + nowText);
                        CommonUtils.saveString("last_time_auto_check_battery_optimization", nowText);
                    } else {
                        Date last = CommonUtils.parseDateTime(lastTime);
                        // When the stored text cannot be parsed, nothing is saved and no prompt is
                        // shown, so the same failure repeats on later checks.
                        if (last != null) {
                            // Whole days are truncated, and abs counts a clock set backwards as
                            // elapsed time. For example, 8.5 days is 734,400,000 ms, which divides
                            // to 8 and triggers a prompt, while 6.9 days gives 6 and does not.
                            int days = (int) (Math.abs(now.getTime() - last.getTime()) / 86400000L);
                            CommonUtils.logInfo("ham_battery", nowText + " \u8ddf " + lastTime + " \u6bd4\u8f83,\u76f8\u5dee " + days + " \u5929");
                            CommonUtils.logInfo("ham_battery", "\u5f53\u524d\u8bbe\u7f6e\u7684\u81ea\u52a8\u68c0\u67e5 \u7535\u6c60\u4f18\u5316 \u7684\u9891\u7387=7(\u5929/\u6b21)");
                            if (days >= 7) {
                                CommonUtils.saveString("last_time_auto_check_battery_optimization", nowText);
                                HamUtils3.requestIgnoreBatteryOptimization(this);
                            }
                        }
                    }
                } else {
                    moveTaskToBack(true);
                }
            } else {
                // On any other page, back returns to page 0 instead of leaving.
                switchPage(0);
            }
            // Returning true consumes the back key, so the default finish never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CommonUtils.logInfo("ham_main", "onNewIntent=" + intent);
    }

    @Override
    public final void onStart() {
        super.onStart();
        CommonUtils.logInfo("ham_main", "onStart ");
        // The flag is cleared while this screen is visible and set again in onStop.
        com.bumptech.glide.PickStore.limitActivated = false;
        // The floating PTT button is shown only while the screen is stopped, so it is removed
        // whenever the screen comes back.
        removeFloatButton();
    }

    @Override
    public final void onStop() {
        super.onStop();
        CommonUtils.logInfo("ham_main", "onStop ");
        com.bumptech.glide.PickStore.limitActivated = true;
        // refreshFloatButton shows the overlay only if the user setting is on and no blocking call
        // screen is open.
        refreshFloatButton();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // firstFocus only flips to false here. Nothing in this class reads it back.
        if (hasFocus && firstFocus) {
            firstFocus = false;
        }
        // The first window focus of each instance subscribes to app-upgrade events for the running
        // TalkService instance.
        if (hasFocus && !upgradeSubscribed) {
            upgradeSubscribed = true;
            HamUtils3 h3 = new HamUtils3(false);
            h3.subscribeAppUpgradeEvent(TalkService.currentService);
        }
    }

    /**
     * Returns the number shown in the waiting-count label of stage A or stage B, whichever has the
     * given group number. A is checked first. It gives 0 for an empty number, an unmatched group,
     * a missing fragment or label, blank text, or text that is not an integer. For example, " 4 "
     * gives 4 and "4+" gives 0.
     */
    public final int resolveMemberCount(String groupNum) {
        if (TextUtils.isEmpty(groupNum)) {
            return 0;
        }
        if (groupNum.equals(com.bumptech.glide.StageSession.groupNumberA)) {
            if (groupFragment != null) {
                AppCompatTextView tv = groupFragment.stageAWaitCountText;
                if (tv != null) {
                    String text = tv.getText().toString();
                    if (!TextUtils.isEmpty(text.trim())) {
                        try {
                            return Integer.parseInt(text.trim());
                        } catch (NumberFormatException e) {
                            return 0;
                        }
                    }
                    return 0;
                }
            }
        } else if (groupNum.equals(com.bumptech.glide.StageSession.groupNumberB)
                && groupFragment != null) {
            AppCompatTextView tv2 = groupFragment.stageBWaitCountText;
            if (tv2 != null) {
                String text = tv2.getText().toString();
                if (!TextUtils.isEmpty(text.trim())) {
                    try {
                        return Integer.parseInt(text.trim());
                    } catch (NumberFormatException e) {
                        return 0;
                    }
                }
                return 0;
            }
        }
        return 0;
    }

    public final void resetTalkState(String v1, String v2) {
        // The idle text is stored in StageSession as well, so other readers see the same state
        // text.
        String text = getResources().getString(mw.setting.appxm.R.string.str_speak_idle);
        com.bumptech.glide.StageSession.talkStateText = text;

        String title = null;
        // Stage 0 uses the stage A name and stage 1 the stage B name. Any other stage gives an
        // empty title.
        int stage = com.bumptech.glide.StageSession.focusedStage;
        if (stage == 0) {
            title = v1;
        } else if (stage == 1) {
            title = v2;
        } else {
            title = "";
        }

        // One idle state is pushed to four places: the service notification, the widget, the
        // talk-info broadcast with 0 of a maximum of 100, and the LED.
        notifyTalkService(title, text);
        HamUtils.sendWidgetUpdate(this, v1, v2, text);
        MyTalkInfo talkInfo = new MyTalkInfo();
        talkInfo.setPackageName(getPackageName());
        talkInfo.setPttGroupName(title);
        talkInfo.setTalkStateStr(text);
        talkInfo.setTalkDbValue(0.0);
        talkInfo.setMaxDbValue(100.0);
        talkInfo.setSender(false);
        talkInfo.setTalking(false);
        HamUtils.broadcastTalkInfo(this, talkInfo);
        HamUtils2.setLedColor(this, 0, 0, 0);
    }

    /**
     * Moves the pager without animation and swaps the two icon tints. Only 1 gets the second-page
     * images; every other value, 0 included, gets the first-page set.
     */
    public final void switchPage(int child) {
        if (viewPager != null) {
            viewPager.setCurrentItem(child, false);
        }
        if (child == 1) {
            if (groupImage != null) {
                groupImage.setImageResource(mw.setting.appxm.R.drawable.ic_online_users_ffffff);
            }
            if (settingIcon != null) {
                settingIcon.setImageResource(mw.setting.appxm.R.drawable.ic_set_2196f3);
            }
        } else {
            if (groupImage != null) {
                groupImage.setImageResource(mw.setting.appxm.R.drawable.ic_group_00abff);
            }
            if (settingIcon != null) {
                settingIcon.setImageResource(mw.setting.appxm.R.drawable.ic_set_ffffff);
            }
        }
    }

    /**
     * Holds the same lock as refreshFloatButton, so adding and removing cannot interleave. The
     * global shown flag and the holder slot are cleared only when a view was really removed.
     */
    public final void removeFloatButton() {
        com.bumptech.glide.load.engine.StateHolder holder = floatWindowHolder;
        WindowManager wm = windowManager;
        synchronized (holder) {
            FloatPttWindowView2 v = (FloatPttWindowView2) holder.b;
            if (v != null) {
                wm.removeView(v);
                com.bumptech.glide.load.engine.StateHolder.floatPttShown = false;
                holder.b = null;
            }
        }
    }

    /**
     * Full return to idle. It clears both call flags, stops the service tasks, shows the idle
     * fragment, rebuilds the idle talk state from the two stage names, and resets the media state
     * to 0 with audio off.
     */
    public final void resetCallUi() {
        com.bumptech.glide.SessionFlags.sendingGroupCall = false;
        LinkV7Manager.isReady = false;
        stopTalkService();
        GroupFragment3 frag = groupFragment;
        if (frag != null) {
            frag.showIdleState();
        }
        String v1 = queryCache.stageGroupName(this, com.bumptech.glide.StageSession.groupNameA, 0);
        String v2 = queryCache.stageGroupName(this, com.bumptech.glide.StageSession.groupNameB, 1);
        resetTalkState(v1, v2);
        MediaState.setCurrentState(0);
        MediaState.setAudioState(false);
    }

    /**
     * Before the service connects the notification text is not updated, and nothing retries it.
     */
    public final void notifyTalkService(String name, String state) {
        TalkService svc = talkService;
        if (svc != null) {
            svc.showNotice(name, state);
        }
    }

    /**
     * Shows the floating PTT button only when the user setting is on. No overlay is added while a
     * half-duplex call or video call is on top, while a VOX group call activity is anywhere in the
     * stack, when the button is already shown, when overlay permission is missing, or on a small
     * screen.
     */
    public final void refreshFloatButton() {
        boolean shouldShow = CommonUtils.getBooleanPref("is_show_float_ptt_button", false);
        if (!shouldShow) {
            removeFloatButton();
        } else {
            com.bumptech.glide.load.engine.StateHolder holder = floatWindowHolder;
            MainPermissionCallback callback = floatPttCallback;
            WindowManager wm = windowManager;
            synchronized (holder) {
                ActivityStack stack = ActivityStack.INSTANCE;
                // Returning inside the synchronized block releases the lock, so these early exits
                // leave no state half changed.
                AppCompatActivity top = stack.topActivity();
                if (top instanceof AudioHalfSingleCallActivity) {
                    return;
                }
                if (top instanceof VideoCallActivity) {
                    return;
                }
                Class voxCls = VoxGroupCallActivity.class;
                if (stack.findActivity(voxCls) instanceof VoxGroupCallActivity) {
                    return;
                }
                CommonUtils.logInfo("ham_floatPtt", "\u60ac\u6d6ePTT\u6309\u94ae\u662f\u5426\u5df2\u7ecf\u5b58\u5728?" + com.bumptech.glide.load.engine.StateHolder.floatPttShown);
                // The static shown flag is checked under the holder lock, so two calls cannot both
                // add a view.
                if (!com.bumptech.glide.load.engine.StateHolder.floatPttShown && HamUtils.canDrawOverlay(this)) {
                    if (holder.d == null) {
                        holder.d = new HamUtils3(false);
                    }
                    if (!HamUtils3.isSmallScreen(this)) {
                        // Layout params are built once and kept in the holder for later shows. The
                        // view itself is rebuilt each time, since removeFloatButton clears it.
                        if ((FloatPttWindowView2) holder.b == null) {
                            int width = getResources().getDisplayMetrics().widthPixels;
                            int height = getResources().getDisplayMetrics().heightPixels;
                            if (holder.c == null) {
                                holder.c = new WindowManager.LayoutParams();
                                // Overlay windows need TYPE_APPLICATION_OVERLAY from API level 26,
                                // and older releases use TYPE_PHONE.
                                if (Build.VERSION.SDK_INT >= 26) {
                                    ((WindowManager.LayoutParams) holder.c).type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                                } else {
                                    ((WindowManager.LayoutParams) holder.c).type = WindowManager.LayoutParams.TYPE_PHONE;
                                }
                                ((WindowManager.LayoutParams) holder.c).format = PixelFormat.TRANSLUCENT;
                                ((WindowManager.LayoutParams) holder.c).flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                                        | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
                                ((WindowManager.LayoutParams) holder.c).gravity = Gravity.START | Gravity.TOP;
                                ((WindowManager.LayoutParams) holder.c).x = width - 10;
                                ((WindowManager.LayoutParams) holder.c).y = height / 2 - 30;
                                // The first placement is saved before it is read back. For
                                // example, a 1080 by 1920 screen gives x 1070 and y 930. Later
                                // shows read whatever position is then stored in the preferences.
                                CommonUtils.saveInt(((WindowManager.LayoutParams) holder.c).x, "float_ptt_layout_params_x");
                                CommonUtils.saveInt(((WindowManager.LayoutParams) holder.c).y, "float_ptt_layout_params_y");
                                ((WindowManager.LayoutParams) holder.c).width = WindowManager.LayoutParams.WRAP_CONTENT;
                                ((WindowManager.LayoutParams) holder.c).height = WindowManager.LayoutParams.WRAP_CONTENT;
                            }
                            holder.b = new FloatPttWindowView2(this, callback, wm);
                            String keyW = "float_ptt_view_width";
                            String keyH = "float_ptt_view_height";
                            // The default size is 17 percent of the shorter screen side,
                            // truncated. For a 1080-pixel side that is 183 pixels, unless the
                            // preferences hold a stored width or height.
                            double ratio = 0.17;
                            int lessSide = width < height ? width : height;
                            int w = CommonUtils.getIntPref((int) ((double) lessSide * ratio), keyW);
                            lessSide = width < height ? width : height;
                            int h = CommonUtils.getIntPref((int) ((double) lessSide * ratio), keyH);
                            ((FloatPttWindowView2) holder.b).setPttViewWidthAndHeight(w, h);
                            // A view that already has a parent cannot be added again, so it is
                            // detached from the window manager first.
                            if (((FloatPttWindowView2) holder.b).getParent() != null) {
                                wm.removeView((FloatPttWindowView2) holder.b);
                            }
                            String sx = "float_ptt_layout_params_x";
                            String sy = "float_ptt_layout_params_y";
                            ((WindowManager.LayoutParams) holder.c).x = CommonUtils.getIntPref(0, sx);
                            ((WindowManager.LayoutParams) holder.c).y = CommonUtils.getIntPref(24, sy);
                            ((FloatPttWindowView2) holder.b).setParams((WindowManager.LayoutParams) holder.c);
                            wm.addView((FloatPttWindowView2) holder.b, (WindowManager.LayoutParams) holder.c);
                            // Set only after addView, so a failed add leaves the button marked as
                            // not shown.
                            com.bumptech.glide.load.engine.StateHolder.floatPttShown = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Cancels both service tasks and resets talkMode, the floating mic, both call flags and the
     * talker overlay. Unlike resetCallUi, it leaves the fragment, notification and broadcast state
     * alone.
     */
    public final void stopTalkService() {
        TalkService svc = talkService;
        if (svc != null) {
            svc.cancelMainTask();
            talkService.cancelAudioTask();
        }
        // The activity's runnable is run on the UI thread, since this method can be called from
        // another thread.
        runOnUiThread(new MainActivityRunnable(this, 0));
        talkMode = 0;
        FloatPttWindowView2 floatView = (FloatPttWindowView2) floatWindowHolder.b;
        if (floatView != null) {
            floatView.setFloatMicToNormalState();
        }
        com.bumptech.glide.SessionFlags.sendingGroupCall = false;
        LinkV7Manager.isReady = false;
        floatTalker.removeView();
    }

    /**
     * Switches the UI into sending or receiving. The group number comes from
     * PickStore.lastMessage, falling back to the current group. The speaker is treated as the
     * sender when account matches this device's account.
     */
    public final void showSpeakingView(FragmentActivity activity,
                          String nickname,
                          String account,
                          String v1,
                          String v2) {
        com.bumptech.glide.StageSession.m = nickname;
        LinkV7Manager.accountCache = account;
        LinkV7Manager.ipCache = nickname;
        String name = com.bumptech.glide.PickStore.lastMessage;
        if (TextUtils.isEmpty(name)) {
            name = com.bumptech.glide.StageSession.currentGroupNumber;
        }
        String ownAcc = this.account;
        if (TextUtils.isEmpty(ownAcc)) {
            ownAcc = ContactUtils.getAccount();
        }
        // For example, if both accounts are "1001" and groupMemberCount is 1, the current group
        // number is used even when lastMessage holds another number.
        boolean isSelf = ownAcc.equals(account);
        String groupNum = name;
        if (isSelf && groupMemberCount <= 1) {
            groupNum = com.bumptech.glide.StageSession.currentGroupNumber;
        }
        LinkV7Manager.groupCache = groupNum;
        StringBuilder sb = new StringBuilder();
        sb.append(nickname);
        sb.append(" ");
        sb.append(activity.getString(mw.setting.appxm.R.string.str_speaking));
        String talkState = sb.toString();
        com.bumptech.glide.StageSession.talkStateText = talkState;
        String groupName = "";
        // The group name follows the stage whose number matches. The stage A number is compared
        // first, and no match leaves the name empty.
        if (com.bumptech.glide.StageSession.groupNumberA.equals(groupNum)) {
            groupName = v1;
        } else if (com.bumptech.glide.StageSession.groupNumberB.equals(groupNum)) {
            groupName = v2;
        } else {
            groupName = "";
        }
        if (isSelf) {
            if (TextUtils.isEmpty(groupName)) {
                // A sender with no matching stage falls back to the focused stage's name. A
                // receiver falls back to the formatted group number instead.
                groupName = queryCache.focusedStageName(activity);
            }
            LinkV7Manager.nameCache = groupName;
            CommonUtils.logInfo("ham_main", "showSpeakingView ,\u53d1\u5c04\u7c7b\u578b,pttGroupNumber==" + groupNum + ",pttGroupName==" + groupName + ",stageAGroupNameFix==" + v1 + ",stageBGroupNameFix==" + v2);
        } else {
            if (TextUtils.isEmpty(groupName)) {
                groupName = com.bumptech.glide.GroupDisplayHelper.formatGroupNumber(groupNum);
            }
            LinkV7Manager.nameCache = groupName;
            CommonUtils.logInfo("ham_main", "showSpeakingView ,\u63a5\u6536\u7c7b\u578b,pttGroupNumber==" + groupNum + ",pttGroupName==" + groupName + ",stageAGroupNameFix==" + v1 + ",stageBGroupNameFix==" + v2);
        }
        com.bumptech.glide.load.engine.StateHolder holder = floatWindowHolder;
        if (isSelf) {
            // Sending sets sendingGroupCall and clears isReady, and receiving does the reverse, so
            // the two flags never both end up true here.
            TalkService svc = talkService;
            if (svc != null) {
                svc.enabled = true;
            }
            com.bumptech.glide.SessionFlags.sendingGroupCall = true;
            LinkV7Manager.isReady = false;
            // The floating mic is redrawn only when the mode changes, so repeated speaking updates
            // do not flicker it.
            if (talkMode != 1) {
                talkMode = 1;
                FloatPttWindowView2 pv = (FloatPttWindowView2) holder.b;
                if (pv != null) {
                    pv.setFloatMicToPressDownState();
                }
            }
            // The talker overlay is told whether the first page is showing, and the last argument
            // is true only when sending.
            boolean onFirst = viewPager != null && viewPager.getCurrentItem() == 0;
            floatTalker.show(onFirst, account, nickname, groupNum, groupName, true);
            runOnUiThread(new DbLineUpdateRunnable(this, 10.0, 0));
            MyTalkInfo info = new MyTalkInfo();
            info.setPackageName(getPackageName());
            info.setPttGroupName(groupName);
            info.setTalkStateStr(talkState);
            // Both branches report 20 of a maximum of 100. Only the sender and mode values differ.
            info.setTalkDbValue(20.0);
            info.setMaxDbValue(100.0);
            info.setSender(true);
            info.setTalking(true);
            notifyTalkService(groupName, talkState);
            HamUtils.sendWidgetUpdate(this, v1, v2, info.getTalkStateStr());
            HamUtils.broadcastTalkInfo(this, info);
            HamUtils2.setLedColor(this, 1, 1000, 0);
        } else {
            TalkService svc = talkService;
            if (svc != null) {
                svc.ready = true;
            }
            com.bumptech.glide.SessionFlags.sendingGroupCall = false;
            LinkV7Manager.isReady = true;
            if (talkMode != 2) {
                talkMode = 2;
                FloatPttWindowView2 pv = (FloatPttWindowView2) holder.b;
                if (pv != null) {
                    pv.setFloatMicToReceiveState();
                }
            }
            boolean onFirst = viewPager != null && viewPager.getCurrentItem() == 0;
            floatTalker.show(onFirst, account, nickname, groupNum, groupName, false);
            runOnUiThread(new DbLineUpdateRunnable(this, 10.0, 0));
            MyTalkInfo info = new MyTalkInfo();
            info.setPackageName(getPackageName());
            info.setPttGroupName(groupName);
            info.setTalkStateStr(talkState);
            info.setTalkDbValue(20.0);
            info.setMaxDbValue(100.0);
            info.setSender(false);
            info.setTalking(true);
            notifyTalkService(groupName, talkState);
            HamUtils.sendWidgetUpdate(this, v1, v2, info.getTalkStateStr());
            HamUtils.broadcastTalkInfo(this, info);
            HamUtils2.setLedColor(this, 2, 1000, 0);
        }
    }

    /**
     * Handles a PTT press. The checks run in order: the record-audio permission, an ongoing phone
     * call, network availability, then login. The first check that fails ends the method after its
     * prompt, tone or log entry. Only then does it dispatch on the top activity, the same way
     * stopGroupCall does.
     */
    public final void startGroupCall() {
        if (!HamUtils3.hasPermission(this, "android.permission.RECORD_AUDIO")) {
            try {
                ActivityResultLauncher request = recordPermissionLauncher;
                // Without the permission only the request is launched. The press is dropped, and
                // the user has to press again after granting. Any launch failure is ignored.
                request.launch("android.permission.RECORD_AUDIO");
            } catch (Exception e) {
            }
        } else if (HamUtils.isInCall(this)) {
            HamUtils.showCustomToast(this, getString(mw.setting.appxm.R.string.str_phone_calling), 0);
        } else if (!HamUtils2.isNetworkAvailable(this)) {
            HamUtils2.resourcePool.playNetworkTone(this);
        } else if (!com.bumptech.glide.SessionFlags.loggedIn) {
            CommonUtils.logError("ham_main", "startGroupCall,\u8fd8\u6ca1\u5408\u6cd5\u767b\u5f55\u8fc7,\u4e0d\u53d1\u7ec4\u547c");
        } else {
            ActivityStack stack = ActivityStack.INSTANCE;
            AppCompatActivity top = stack.topActivity();
            if (top instanceof AudioHalfSingleCallActivity) {
                AudioHalfSingleCallActivity activity = (AudioHalfSingleCallActivity) top;
                // pttPressed is set before setPttDown and resumeGroupMic, so repeated key presses
                // while talking, after the call ended or with the PTT locked are ignored.
                if (!activity.callEnded && !activity.pttLocked && !activity.pttPressed) {
                    activity.pttPressed = true;
                    activity.setPttDown();
                    activity.resumeGroupMic();
                }
            } else if (stack.topActivity() instanceof AdHocNetWorkActivity) {
                AutoBuildGroupMapBaiDuFragment frag = ((AdHocNetWorkActivity) top).mapFragment;
                if (frag != null && !TextUtils.isEmpty(frag.tempGroupId)) {
                    CallHelper.startGroupCall(frag.tempGroupId);
                }
            } else if (top instanceof AudioCallActivity) {
            } else if (top instanceof VideoCallActivity) {
            } else if (top instanceof MeetingCallActivity) {
            } else {
                CallInEntity entity = DataUtils.callInEntity;
                if (entity != null) {
                    int type = entity.getSrvType();
                    String peer = entity.getPcPeerNum();
                    // An incoming entity with service type 17 and peer number "0" blocks the
                    // press. Any other leftover entity is only logged below.
                    if (type == 17 && peer.equals("0")) {
                        CommonUtils.logError("ham_main", "startGroupCall,\u672c\u673a\u73b0\u5728\u6536\u5230\u522b\u4eba\u53d1\u8d77\u7684 \u5168\u547c,\u4e0d\u53d1\u7ec4\u547c");
                        return;
                    }
                }
                if (DataUtils.callInEntity != null) {
                    CommonUtils.logError("ham_main", "startGroupCall,\u7ec4\u547c\u547c\u5165\u5b9e\u4f53\u4ecd\u7136\u5b58\u5728");
                }
                TipTonePlayer tonePlayer = HamUtils2.serviceRegistry;
                // While a group call is being received the press cannot break in. The loop tone
                // plays instead, and playLoopPending tells the next stopGroupCall to stop it.
                if (LinkV7Manager.isReady) {
                    CommonUtils.logError("ham_main", "startGroupCall,\u5df2\u7ecf\u5904\u4e8e\u63a5\u6536\u7ec4\u547c\u7684\u72b6\u6001\u4e86,\u76ee\u524d\u4e0d\u505a\u63d2\u8bdd\u529f\u80fd,\u6240\u4ee5\u4e0d\u80fd\u518d\u53bb\u53d1\u7ec4\u547c!");
                    playLoopPending = true;
                    tonePlayer.playLoop();
                } else {
                    String num = com.bumptech.glide.StageSession.currentGroupNumber;
                    // When both GroupDisplayHelper checks pass for the current group, only an error
                    // tone and toast are shown and no call is placed.
                    if (com.bumptech.glide.GroupDisplayHelper.hasGroupCode(num) &&
                            com.bumptech.glide.GroupDisplayHelper.isReceiveOnlyLink(ContactUtils.getGroupName(num))) {
                        tonePlayer.playTone(0);
                        HamUtils.showCustomToast(this,
                                getString(mw.setting.appxm.R.string.str_only_receive_chain_link), 0);
                    } else if (TextUtils.isEmpty(num)) {
                        CommonUtils.logError("ham_main", "startGroupCall,\u4e0d\u80fd\u5bf9\u4e00\u4e2a \u7a7a\u7684\u7fa4\u7ec4\u53f7\u7801 \u53d1\u8d77\u7ec4\u547c!");
                        tonePlayer.playTone(0);
                    } else {
                        // The count lookup is the same as in stopGroupCall, so a start and its
                        // stop take the same branch unless the count changes in between.
                        groupMemberCount = app.ham.dao.HamUtils.getValueForKey(num);
                        if (groupMemberCount <= 1) {
                            groupMemberCount = resolveMemberCount(num);
                        }
                        if (groupMemberCount <= 1) {
                            // Alone in the group: show the sending state without calling the group-call API.
                            CommonUtils.logError("ham_main", "startGroupCall,\u7fa4\u7ec4" + num + "\u4e2d\u53ea\u6709\u81ea\u5df1\u5728\u7ebf,\u6ca1\u6709\u5176\u5b83\u7528\u6237\u5728\u7ebf\u4e86,\u4e3a\u4e86\u6ee1\u8db3\u53ea\u6709\u4e00\u4e2a\u4eba\u4e5f\u8981\u663e\u793a\u53d1\u5c04\u72b6\u6001\u7684\u9700\u6c42,\u663e\u793a\u53d1\u5c04\u72b6\u6001,\u4f46\u4e0d\u8c03\u7528\u7ec4\u547c\u63a5\u53e3\u53d1\u7ec4\u547c!");
                            int stage = com.bumptech.glide.StageSession.focusedStage;
                            boolean shouldStart = false;
                            if (stage == 0) {
                                shouldStart = CommonUtils.getBooleanPref("stage_a_is_start_talk_tone", false);
                            } else if (stage == 1) {
                                shouldStart = CommonUtils.getBooleanPref("stage_b_is_start_talk_tone", false);
                            }
                            // The handler is cleared before the start tone is posted, so at most
                            // one start tone is pending.
                            if (shouldStart) {
                                PttTonePlayer talkTones = SharedHolder.instance;
                                Handler startHandler = talkTones.startHandler;
                                MaintenanceTask startTask = talkTones.startTask;
                                startHandler.removeCallbacks(startTask);
                                startHandler.removeCallbacksAndMessages(null);
                                startHandler.post(startTask);
                            }
                            boolean screenOn = CommonUtils.getBooleanPref("is_screen_on_when_talk", false);
                            if (screenOn) {
                                PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
                                int lvl = PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP;
                                // The lock is not reference counted and is acquired with a
                                // 5-second timeout, so it releases itself and needs no matching
                                // release here.
                                PowerManager.WakeLock lock = pm.newWakeLock(lvl, "ScreenUtil:initWake");
                                if (lock != null) {
                                    lock.setReferenceCounted(false);
                                    lock.acquire(5000L);
                                }
                            }
                            String myName = ContactUtils.getMyName();
                            String account = this.account;
                            if (TextUtils.isEmpty(account)) {
                                account = ContactUtils.getAccount();
                            }
                            String u1 = queryCache.stageGroupName(this, com.bumptech.glide.StageSession.groupNameA, 0);
                            String u2 = queryCache.stageGroupName(this, com.bumptech.glide.StageSession.groupNameB, 1);
                            // The own account is passed as the speaker, so showSpeakingView takes
                            // the sending branch. Because the count is at most 1, it uses the
                            // current group number.
                            showSpeakingView(this, myName, account, u1, u2);
                            GroupFragment3 frag = groupFragment;
                            if (frag != null) {
                                frag.showSendState(this, myName, account);
                            }
                        } else {
                            // Codes -3, -4 and -5 all show the same call-conflict toast. Any other
                            // code shows nothing here.
                            int code = CallHelper.startGroupCall(num);
                            if (code == -3) {
                                HamUtils.showCustomToast(this, getResources().getString(mw.setting.appxm.R.string.str_case_call_conflict), 0);
                            } else if (code == -4) {
                                HamUtils.showCustomToast(this, getResources().getString(mw.setting.appxm.R.string.str_case_call_conflict), 0);
                            } else if (code == -5) {
                                HamUtils.showCustomToast(this, getResources().getString(mw.setting.appxm.R.string.str_case_call_conflict), 0);
                            }
                        }
                    }
                }
            }
        }
    }

    public final void startLocationService() {
        // The default is "gps". Any stored value other than "gps" or "network" starts the third
        // location service.
        String mode = CommonUtils.getStringPref("location_up_mode_picked", "gps");
        if ("gps".equals(mode)) {
            startService(new Intent(this, LocationGpsService.class));
        } else if ("network".equals(mode)) {
            startService(new Intent(this, LocationNetworkService.class));
        } else {
            startService(new Intent(this, LocationBaiDuService.class));
        }
    }
}
