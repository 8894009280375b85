/*
 * Keeps the push-to-talk screen, its foreground service and the talk-state mirrors in step with
 * SDK events and network changes. Each SDK event arrives as JSON plus an integer type; onGetData
 * parses it with Gson, drops it when parsing fails, and writes the result into shared static state
 * such as StageSession, SessionFlags, LinkV7Manager, DataUtils.callInEntity, PersonCtrl.mGroupData
 * and Registry.items before redrawing through the MainMiniPage subclass. Delayed refreshes go
 * through three main-looper handlers, and each shown scheduler clears its handler before posting,
 * so a newer request replaces a pending one. The service receives mainHandler on connect, so its
 * messages land in handleMessage on the main thread.
 */
package app.mapui;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import app.LinkV7Manager;
import app.data.DbManager;
import app.data2.KeyEventHolder;
import app.data2.UserDataUpdateListenersHolder;
import app.ham.task.MaintenanceTask;
import app.ham.wiring.TalkBinder;
import app.login.MyMemberInfoHelper;
import app.login.AppNavHelper;
import app.login.ValidatorHolder;
import app.map.listener.DoubleCallback;
import app.map.listener.DoubleListener;
import app.map.listener.TalkStateCallback;
import app.map.listener.VolumeCallback;
import app.res.StringResourceIds;
import app.util.CallHelper;
import app.util.CommonUtils;
import app.util.FloatTalkerView;
import app.util.FrequencyTimer;
import util.HamUtils;
import app.util.HamUtils2;
import app.util.HamUtils3;
import app.util.LoadingDialogHelper2;
import app.util.MarqueeController;
import app.util.NetworkMonitor;
import app.util.OnlineMemberCounter;
import app.util.PttTonePlayer;
import app.util.SessionCleanup;
import app.util.SharedHolder;
import app.util.SignalCheckTask;
import app.util.SignalMonitorHolder;
import app.util.TipTonePlayer;
import app.util.UserStatusUpdater;
import cache.Registry;
import app.util2.DataUtils;

import com.bumptech.glide.GroupDisplayHelper;
import com.bumptech.glide.SessionFlags;
import com.bumptech.glide.StageSession;
import com.bumptech.glide.ScreenCallback;
import com.bumptech.glide.manager.MiniPageNetworkCallback;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renronor.idtma.IdtLib;
import com.renronor.idtma.biz.core.IdsCallBack;
import com.renronor.idtma.jni.aidl.CallInEntity;
import com.renronor.idtma.jni.aidl.CallReleaseEntity;
import com.renronor.idtma.jni.aidl.CallTalkingEntity;
import com.renronor.idtma.jni.aidl.LoginResult;
import com.renronor.idtma.jni.aidl.MediaStreamEntity;
import com.renronor.idtma.jni.aidl.Member;
import com.renronor.idtma.jni.aidl.OamGroupData;
import com.renronor.idtma.jni.aidl.UserData;
import com.renronor.idtma.jni.aidl.UserGroupData;
import com.renronor.idtma.media.CSAudio;
import com.renronor.idtma.media.MediaState;
import com.renronor.idtma.person.PersonCtrl;
import com.renronor.idtma.util.Compat;
import com.zenlelio.ham.activity.AdHocNetWorkActivity;
import com.zenlelio.ham.activity.AudioCallActivity;
import com.zenlelio.ham.activity.AudioHalfSingleCallActivity;
import com.zenlelio.ham.activity.DbLineUpdateRunnable;
import com.zenlelio.ham.activity.MainMiniPage;
import com.zenlelio.ham.activity.Login2Activity;
import com.zenlelio.ham.activity.LogHelper;
import com.zenlelio.ham.activity.MainV2Activity;
import com.zenlelio.ham.activity.MeetingCallActivity;
import com.zenlelio.ham.activity.ToggleChangeListener;
import com.zenlelio.ham.activity.VideoCallActivity;
import com.zenlelio.ham.app.App;
import com.zenlelio.ham.bean.LoginState;
import com.zenlelio.ham.bean.MyTalkInfo;
import com.zenlelio.ham.service.TalkService;
import com.zenlelio.ham.view.MarQueenTextView;

import java.util.Iterator;
import java.util.List;

/**
 * Base helper for the PTT main screen: binds to TalkService, receives SDK callbacks in onGetData,
 * and mirrors talk state into the notification, the widget and the talk-info broadcast.
 * handleMessage, onGetData and stopGroupCall cast this to MainMiniPage, so every concrete
 * subclass that reaches them must be one, or the cast throws ClassCastException.
 */
public abstract class BasePttHelper implements ServiceConnection, IdsCallBack, Handler.Callback, VolumeCallback, TalkStateCallback, DoubleCallback, DoubleListener {
    public static boolean debugFlag;
    /**
     * Host activity; most methods return early or skip their UI work while it is null, and
     * handleMessage and stopGroupCall read the same field through the MainMiniPage cast.
     */
    public MainV2Activity activity;
    public OnlineMemberCounter onlineCounter;
    public MiniPageNetworkCallback networkCallback;
    /**
     * Optional; every caller null-checks it before showing or dismissing, so group deletions and
     * departures are still processed on a page without a loading dialog.
     */
    public LoadingDialogHelper2 loadingHelper;
    public int mode;
    public int statusCode;
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; sendTalkInfo and the API 26+
     * stop path do nothing while it is null.
     */
    public TalkService talkService;
    public final DbManager requestPool = new DbManager(3);
    /**
     * Own account number. Type 4 events compare a non-empty pucUNum with it to tell whether a
     * change concerns this user, and channel deletes and renames are keyed by it.
     */
    public String myAccount = "";
    public String currentGroup = "";
    /**
     * Shared parser for the login, speaker, release and stream events; the type 4 branch builds
     * its own Gson instead.
     */
    public final Gson gson = new Gson();
    /**
     * Created with this as its Callback, so every message it receives is dispatched to
     * handleMessage on the main looper; onServiceConnected hands it to TalkService as pttHandler.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper(), this);
    public final FloatTalkerView wakeController = new FloatTalkerView();
    public final GroupDisplayHelper cacheHelper = new GroupDisplayHelper();
    public final GroupDisplayHelper bitmapCache = new GroupDisplayHelper(27);
    public final MyMemberInfoHelper settings = AppNavHelper.memberInfoHelper;
    public boolean autoConnect = true;
    /**
     * Set by onNetworkDisconnected and cleared by the first onNetworkConnected after
     * initialNetwork has gone false, which then releases the audio and group calls once.
     */
    public boolean reconnectPending = false;
    /**
     * True until the first onNetworkConnected; that first call neither schedules the signal
     * monitor nor releases calls.
     */
    public boolean initialNetwork = true;
    /**
     * When set, the next stopGroupCall that gets past the top-activity checks only stops the tip
     * tone stream and clears the flag, skipping the rest of the stop.
     */
    public boolean pendingStop = false;
    public final NetworkMonitor networkMonitor = new NetworkMonitor();
    public final ScreenCallback groupCallListener = new ScreenCallback(29, this);
    /**
     * Guards unbindService in stopTalkService so the connection is unbound at most once per
     * binding; stopTalkService clears it after unbinding.
     */
    public boolean serviceBound = false;
    /**
     * Runs groupQueryRunnable through scheduleGroupQuery; since that method clears every callback
     * and message on this handler, anything else posted here would be dropped at the next
     * schedule.
     */
    public final Handler delayHandler = new Handler(Looper.getMainLooper());
    public final UiUpdateTask groupQueryRunnable = new UiUpdateTask(this, 0);
    /**
     * Runs stateCheckTask, posted straight from onGetData for type 4 group deletions and type 24
     * events with the same clear-then-post pattern.
     */
    public final Handler queryHandler = new Handler(Looper.getMainLooper());
    public final UiUpdateTask stateCheckTask = new UiUpdateTask(this, 1);
    /**
     * Runs speakTask through scheduleStateRefresh.
     */
    public final Handler speakHandler = new Handler(Looper.getMainLooper());
    public final UiUpdateTask speakTask = new UiUpdateTask(this, 2);
    public final ToggleChangeListener toggleListener = new ToggleChangeListener(1, this);

    @Override
    public final void onDoubleValue(double d) {
        updateVolumeUi(d);
    }

    /**
     * Unbinds first because a started service that is still bound is not destroyed by stopService.
     * onTalkServiceStopped runs at the end even when no activity is attached, in which case
     * nothing is unbound or stopped.
     */
    @Override
    public final void stopTalkService() {
        Context context = this.activity;
        if (context != null) {
            if (this.serviceBound) {
                CommonUtils.logInfo("ham_BasePttHelp", "onStopServiceFixed,unbindService");
                context.unbindService(this);
                this.serviceBound = false;
            }
            Intent intent = new Intent(context, TalkService.class);
            // From API 26 the stop goes through the connected service: stopForeground(true)
            // removes its foreground notification, then stopService. If talkService is null on
            // these versions, no stop request is sent; below 26 the activity context stops the
            // service directly.
            if (Build.VERSION.SDK_INT >= 26) {
                TalkService talkService = this.talkService;
                if (talkService != null) {
                    CommonUtils.logInfo("ham_BasePttHelp", "onStopServiceFixed,(>= android O ,8.0),stopForeground");
                    talkService.stopForeground(true);
                    CommonUtils.logInfo("ham_BasePttHelp", "onStopServiceFixed,(>= android O ,8.0),stopService");
                    talkService.stopService(intent);
                }
            } else {
                CommonUtils.logInfo("ham_BasePttHelp", "onStopServiceFixed,(< android O ,8.0),stopService");
                context.stopService(intent);
            }
            Context context2 = this.activity;
            if (context2 != null) {
                // The two notification ids are cancelled after the stop request, through the
                // activity's NotificationManager.
                NotificationManager notificationManager = (NotificationManager) context2.getSystemService("notification");
                if (notificationManager != null) {
                    notificationManager.cancel(16893);
                    notificationManager.cancel(2555);
                }
            }
        }
        onTalkServiceStopped();
    }

    @Override
    public final void refreshTalkState() {
        if (this.activity == null) {
            return;
        }
        sendTalkInfo(cacheHelper.focusedStageName(this.activity), StageSession.talkStateText);
    }

    @Override
    public final void onDouble(double d) {
        updateVolumeUi(d);
    }

    public final void dismissLoadingDialog() {
        LoadingDialogHelper2 loadingDialogHelper2 = this.loadingHelper;
        if (loadingDialogHelper2 != null) {
            loadingDialogHelper2.dismiss();
        }
    }

    /**
     * Reads from the activity when attached and from App.instance otherwise, so callers still get
     * text after the activity is gone.
     */
    public final String getResString(int i) {
        return this.activity == null ? App.instance.getString(i) : this.activity.getString(i);
    }

    /**
     * Every message is reported as handled. what 0 asks the activity for record-audio permission,
     * what 2 runs stopGroupCall, and any other code is consumed with no effect. The cast to
     * MainMiniPage happens before the instanceof test, which therefore only filters out a null
     * activity.
     */
    @Override
    public final boolean handleMessage(Message message) {
        int i = message.what;
        if (i != 0) {
            if (i == 2) {
                stopGroupCall();
                return true;
            }
            return true;
        }
        MainV2Activity mainV2Activity = ((MainMiniPage) this).activity;
        if (mainV2Activity instanceof MainV2Activity) {
            mainV2Activity.requestRecordAudioPermission();
            return true;
        }
        return true;
    }

    /**
     * Worked sequence: at start initialNetwork is true, so the first connect only clears it. A
     * later disconnect sets reconnectPending; the next connect schedules the signal monitor,
     * releases the audio call and the group call, and clears the flag. If a disconnect arrives
     * before the first connect, that first connect still skips the release and leaves
     * reconnectPending set, so the release happens on the connect after it.
     */
    public final void onNetworkConnected() {
        SessionFlags.networkConnected = true;
        CommonUtils.logInfo("ham_BasePttHelp", "networkConnected() 网络连接成功.");
        if (!this.initialNetwork) {
            SignalMonitorHolder.monitor.scheduleDelayed();
        }
        if (this.reconnectPending && !this.initialNetwork) {
            CommonUtils.logWarning("ham_BasePttHelp", "网络重新连接了，挂断一下，并自动调用一下停止组呼的接口");
            // The audio call id is read from CSAudio at release time; release cause 22 in
            // onGetData uses the same release pair.
            CallHelper.releaseAudioCall(CSAudio.getAudioCallId(), 9L, 22);
            CallHelper.releaseGroupCall();
            this.reconnectPending = false;
        }
        if (this.initialNetwork) {
            this.initialNetwork = false;
        }
    }

    /**
     * Only records state; the calls are released on the next connect rather than here.
     */
    public final void onNetworkDisconnected() {
        SessionFlags.networkConnected = false;
        CommonUtils.logWarning("ham_BasePttHelp", "networkDisConnected() 网络断开连接!");
        this.reconnectPending = true;
        CommonUtils.logInfo("ham_BasePttHelp", "把需要自动挂断一次的标记设置为true");
    }

    /**
     * Puts the talk UI back to idle. It sets StageSession.talkStateText to the idle text, then pushes it to the
     * notification, the widget and the broadcast with a zero level and a maximum of 100.
     */
    public final void resetTalkUi(String stageAName, String stageBName) {
        if (this.activity == null) {
            return;
        }
        StageSession.talkStateText = getResString(StringResourceIds.str_speak_idle);
        int i = StageSession.focusedStage;
        // StageSession.focusedStage picks the stage: 0 gives stageAName, 1 gives stageBName, and any other value sends
        // an empty group name.
        String str22 = i == 0 ? stageAName : i == 1 ? stageBName : "";
        sendTalkInfo(str22, StageSession.talkStateText);
        // The widget receives both stage names, while the notification and the broadcast carry
        // only the focused one.
        HamUtils.sendWidgetUpdate(this.activity, stageAName, stageBName, StageSession.talkStateText);
        MyTalkInfo myTalkInfo = new MyTalkInfo();
        myTalkInfo.setPackageName(this.activity.getPackageName());
        myTalkInfo.setPttGroupName(str22);
        myTalkInfo.setTalkStateStr(StageSession.talkStateText);
        myTalkInfo.setTalkDbValue(0.0d);
        myTalkInfo.setMaxDbValue(100.0d);
        myTalkInfo.setSender(false);
        myTalkInfo.setTalking(false);
        HamUtils.broadcastTalkInfo(this.activity, myTalkInfo);
        HamUtils2.setLedColor(this.activity, 0, 0, 0);
    }

    /**
     * Debounced: clears every callback and message on delayHandler, then posts. Example:
     * scheduleGroupQuery(1800) followed 100 ms later by scheduleGroupQuery(400) leaves a single
     * run, 400 ms after the second call. A zero delay still posts, so the query runs on a later
     * main-loop turn, not inline.
     */
    public final void scheduleGroupQuery(long j) {
        this.delayHandler.removeCallbacks(this.groupQueryRunnable);
        this.delayHandler.removeCallbacksAndMessages(null);
        this.delayHandler.postDelayed(this.groupQueryRunnable, j);
    }

    /**
     * Same clear-then-post pattern on speakHandler; type 9 events call it with 500 ms, so a burst
     * of status updates produces one speakTask run 500 ms after the last update.
     */
    public final void scheduleStateRefresh(long j) {
        this.speakHandler.removeCallbacks(this.speakTask);
        this.speakHandler.removeCallbacksAndMessages(null);
        this.speakHandler.postDelayed(this.speakTask, j);
    }

    /**
     * Dispatches on type. Type 1 is handled on this class; types 9 and 4 then run through the
     * MainMiniPage cast whatever activity is on top; types 15, 7, 24, 21 and 10 follow only when
     * AdHocNetWorkActivity is not on top. No branch returns early, so type 1 also passes through
     * the later checks, where it matches nothing. Every JSON parse failure yields null and that
     * event is dropped.
     */
    @Override
    public final void onGetData(String json, int type) {
        if (type == 1) {
            androidx.appcompat.app.LogText.logJoined("myGetData \u767b\u5f55\u56de\u8c03,type ==", type, ",data==", json,
                    "ham_BasePttHelp");
            LoginResult result = null;
            // A JsonSyntaxException leaves result null, and any state other than 33 is ignored
            // here.
            try {
                result = gson.fromJson(json, LoginResult.class);
            } catch (JsonSyntaxException e) {
                // malformed login data is ignored
            }
            // state 33: the account was logged in on another device
            if (result != null && 33 == result.getState()) {
                CommonUtils.logInfo("ham_BasePttHelp",
                        "onGetData \u8d26\u53f7\u5728\u5176\u4ed6\u7ec8\u7aef\u767b\u5f55 \u88ab\u6324\u4e0b\u7ebf\u4e86 ");
                // The flag is cleared and the SDK state wiped before the UI is torn down.
                // stopGroupCall returns early while SessionFlags.loggedIn is false.
                SessionFlags.loggedIn = false;
                IdtLib.clear();
                MainV2Activity mainV2Activity = this.activity;
                // The teardown needs the activity: without one only the flag and the SDK state are
                // cleared. With one, the main activity and the whole ActivityStack are finished
                // and the login screen is started from the finishing activity, carrying a
                // LoginState that turns off auto-login and marks the other-device case.
                if (mainV2Activity != null) {
                    mainV2Activity.finish();
                    ActivityStack.INSTANCE.finishAll();
                    Intent intent = new Intent(mainV2Activity, Login2Activity.class);
                    String hint = mainV2Activity.getString(StringResourceIds.str_account_is_logged_on_another_device);
                    LoginState state = new LoginState();
                    state.setHintInfo(hint);
                    state.setAutoLogin(false);
                    state.setLoginByOtherDevice(true);
                    state.setChangeAccount(false);
                    intent.putExtra("extra_key_login_state", state);
                    mainV2Activity.startActivity(intent);
                    // After the switch the notification shows the hint on its group line with an
                    // empty state, and the widget gets blank stage names with the hint as its
                    // state text.
                    sendTalkInfo(hint, "");
                    HamUtils.sendWidgetUpdate(mainV2Activity, "", "", hint);
                }
            }
        }
        MainMiniPage presenter = (MainMiniPage) this;
        // stateTask and stateHandler are read once here and shared by the type 4 group-deletion
        // branch and the type 24 branch.
        UiUpdateTask stateTask = presenter.stateCheckTask;
        Handler stateHandler = presenter.queryHandler;
        // Status updates are applied at once; only the redraw is debounced through
        // scheduleStateRefresh.
        if (type == 9) {
            androidx.appcompat.app.LogText.logJoined("onGetData \u66f4\u65b0\u7528\u6237\u7684\u5728\u7ebf\u72b6\u6001,type==", type,
                    ",data==", json, "ham_MainMiniPageHelp");
            UserStatusUpdater.updateUserStatus(json);
            presenter.scheduleStateRefresh(500L);
        } else if (type == 4) {
            androidx.appcompat.app.LogText.logJoined("onGetData \u7ec4\u6216\u8005\u7528\u6237\u7684\u4e00\u4e9b\u589e\u5220\u6539\u7684\u64cd\u4f5c,type==",
                    type, ",data==", json, "ham_MainMiniPageHelp");
            OamGroupData groupData;
            try {
                groupData = new Gson().fromJson(json, OamGroupData.class);
            } catch (JsonSyntaxException e) {
                CommonUtils.logException("ham_MainMiniPageHelp",
                        "oamModifyGroupData \u5b57\u7b26\u4e32\u8f6c OamGroupData \u51fa\u73b0\u5f02\u5e38.", e);
                groupData = null;
            }
            if (groupData != null) {
                String pucGNum = groupData.getPucGNum();
                CommonUtils.logInfo("ham_MainMiniPageHelp", "oamModifyGroupData \u7fa4\u7ec4\u7684\u53f7\u7801 pucGNum=" + pucGNum);
                String pucGName = groupData.getPucGName();
                CommonUtils.logInfo("ham_MainMiniPageHelp",
                        "oamModifyGroupData \u7fa4\u7ec4\u7684\u540d\u79f0 pucGName=" + pucGName);
                String pucUNum = groupData.getPucUNum();
                CommonUtils.logInfo("ham_MainMiniPageHelp", "oamModifyGroupData \u7528\u6237\u7684\u53f7\u7801 pucUNum=" + pucUNum);
                String pucUName = groupData.getPucUName();
                CommonUtils.logInfo("ham_MainMiniPageHelp",
                        "oamModifyGroupData \u7528\u6237\u7684\u540d\u79f0 pucUName=" + pucUName);
                int dwOptCode = groupData.getDwOptCode();
                androidx.appcompat.app.LogText.logInt(dwOptCode, "oamModifyGroupData \u64cd\u4f5c\u7801 dwOptCode=",
                        "ham_MainMiniPageHelp");
                MainV2Activity mainV2Activity = presenter.activity;
                // The shared group list, edited in place by the branches below.
                List<UserGroupData> mGroupData = PersonCtrl.mGroupData;
                if (dwOptCode == 2) {
                    CommonUtils.logInfo("ham_MainMiniPageHelp", "oamModifyGroupData \u5220\u9664\u7528\u6237 ");
                } else if (dwOptCode == 4) {
                    CommonUtils.logInfo("ham_MainMiniPageHelp", "oamModifyGroupData \u67e5\u8be2\u7528\u6237 ");
                } else if (dwOptCode == 6) {
                    CommonUtils.logInfo("ham_MainMiniPageHelp", "oamModifyGroupData \u5220\u9664\u7ec4 ");
                    // An empty group number skips the whole deletion, including the delayed work.
                    // Otherwise the group leaves the in-memory list and its channels for myAccount
                    // are deleted, a validator task for the group is posted for 2 s later, and
                    // stateCheckTask is rescheduled for 5 s, replacing any pending one.
                    if (!TextUtils.isEmpty(pucGNum)) {
                        LoadingDialogHelper2 loading = presenter.loadingHelper;
                        if (loading != null) {
                            loading.showLoading();
                        }
                        HamUtils2.removeGroupFromSrc(pucGNum, mGroupData);
                        SessionFlags.deleteGroupChannels(mainV2Activity, presenter.myAccount, pucGNum);
                        CommonUtils.logWarning("ham_MainMiniPageHelp",
                                "oamModifyGroupData \u7fa4\u7ec4\u53f7\u7801==" + pucGNum
                                + "\u7684\u7ec4\u88ab\u5220\u9664,\u5ef6\u8fdf2\u79d2\u67e5\u8be2\u7fa4\u7ec4\u6570\u636e");
                        ValidatorHolder.validator.postDelayedTask(pucGNum, 2000L);
                        stateHandler.removeCallbacks(stateTask);
                        stateHandler.removeCallbacksAndMessages(null);
                        stateHandler.postDelayed(stateTask, 5000L);
                        presenter.dismissLoadingDialog();
                    }
                } else if (dwOptCode == 7) {
                    CommonUtils.logInfo("ham_MainMiniPageHelp", "oamModifyGroupData \u66f4\u6539\u7fa4\u7ec4");
                    // Empty group numbers are ignored. A null new name becomes an empty string
                    // before use, so the setter and concat below receive text. Only the first
                    // group with a matching number is renamed in mGroupData; the stored channels
                    // and the group UI are updated afterwards either way.
                    if (!TextUtils.isEmpty(pucGNum)) {
                        if (pucGName == null) {
                            pucGName = "";
                        }
                        int size = mGroupData.size();
                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                if (mGroupData.get(i).getUcNum().equals(pucGNum)) {
                                    mGroupData.get(i).setUcName(pucGName);
                                    CommonUtils.logInfo("ham_MainMiniPageHelp",
                                            "oamModifyGroupData \u4ece\u539f\u59cb\u7fa4\u7ec4\u6570\u636e\u96c6\u4e2d \u66f4\u6539\u7ec4\u540d\u79f0\u4e3a:"
                                            .concat(pucGName));
                                    break;
                                }
                            }
                        }
                        SessionFlags.renameGroupChannels(mainV2Activity, presenter.myAccount, pucGNum, pucGName);
                        presenter.refreshGroupUi();
                    }
                } else if (dwOptCode == 9) {
                    CommonUtils.logInfo("ham_MainMiniPageHelp",
                            "oamModifyGroupData \u7fa4\u91cc\u52a0\u5165\u4e86\u7528\u6237(\u6709\u7528\u6237\u8fdb\u7fa4)");
                    // Posted without the empty-number check the other branches use, so it runs for
                    // any pucGNum, 1.5 s later.
                    ValidatorHolder.validator.postDelayedTask(pucGNum, 1500L);
                } else if (dwOptCode == 10) {
                    CommonUtils.logInfo("ham_MainMiniPageHelp",
                            "oamModifyGroupData \u7ec4\u91cc\u79fb\u9664\u4e00\u4e2a\u7528\u6237(\u6709\u7528\u6237\u9000\u51fa\u7fa4\u7ec4)");
                    // Both the group number and the user number must be present; either one
                    // missing only logs an error, with no list change and no refresh.
                    if (TextUtils.isEmpty(pucGNum)) {
                        CommonUtils.logError("ham_MainMiniPageHelp",
                                "oamModifyGroupData \u7fa4\u7ec4\u53f7\u7801\u4e3a\u7a7a,\u65e0\u6cd5\u8fdb\u884c\u540e\u7eed\u64cd\u4f5c.");
                    } else if (TextUtils.isEmpty(pucUNum)) {
                        CommonUtils.logError("ham_MainMiniPageHelp",
                                "oamModifyGroupData \u5373\u5c06\u88ab\u79fb\u9664\u7684\u7528\u6237\u53f7\u7801\u4e3a\u7a7a,\u88ab\u79fb\u9664\u7684\u7528\u6237\u4e0d\u5b58\u5728,\u65e0\u6cd5\u79fb\u9664.");
                    } else {
                        LoadingDialogHelper2 loading = presenter.loadingHelper;
                        if (loading != null) {
                            loading.showLoading();
                        }
                        androidx.appcompat.app.LogText.appendAndLog(new StringBuilder("oamModifyGroupData myAccount:"), presenter.myAccount,
                                "ham_MainMiniPageHelp");
                        // isMe decides what leaves the list: the whole group when this account
                        // departs, or just the member entry when someone else does. Both removals
                        // go through Iterator.remove, so the lists are edited while being walked
                        // without a ConcurrentModificationException.
                        boolean isMe = pucUNum.equals(presenter.myAccount);
                        CommonUtils.logInfo("ham_MainMiniPageHelp", "oamModifyGroupData isMe:" + isMe);
                        if (!mGroupData.isEmpty()) {
                            Iterator<UserGroupData> groupIterator = mGroupData.iterator();
                            boolean groupRemoved = false;
                            while (groupIterator.hasNext()) {
                                UserGroupData group = groupIterator.next();
                                if (group == null || !group.getUcNum().equals(pucGNum)) {
                                    continue;
                                }
                                CommonUtils.logDebug("ham_MainMiniPageHelp",
                                        androidx.activity.result.StringJoins.startBuilder("\u627e\u5230\u53d1\u751f\u53d8\u5316\u7684\u7ec4,\u7ec4\u53f7\u7801\u662f",
                                        pucGNum, ",\u7ec4\u540d\u79f0\u662f").append(group.getUcName()).toString());
                                List<Member.MemberBean> members = group.getMemberBeen();
                                if (members != null && !members.isEmpty()) {
                                    Iterator<Member.MemberBean> memberIterator = members.iterator();
                                    while (memberIterator.hasNext()) {
                                        Member.MemberBean bean = memberIterator.next();
                                        if (bean != null) {
                                            boolean isTarget = bean.getNum().equals(pucUNum);
                                            if (isTarget && isMe) {
                                                groupIterator.remove();
                                                CommonUtils.logDebug("ham_MainMiniPageHelp",
                                                        "oamModifyGroupData (\u81ea\u5df1\u9000\u7fa4)\u4ece\u539f\u59cb\u7fa4\u7ec4\u6570\u636e\u96c6\u4e2d \u79fb\u9664\u7fa4\u7ec4 \u7ec4\u53f7"
                                                        + group.getUcNum() + ",\u7ec4\u540d\u79f0"
                                                        + group.getUcName());
                                                groupRemoved = true;
                                                break;
                                            }
                                            if (isTarget) {
                                                CommonUtils.logDebug("ham_MainMiniPageHelp",
                                                        "oamModifyGroupData (\u5176\u5b83\u7528\u6237\u9000\u7fa4)\u4ece\u539f\u59cb\u7fa4\u7ec4\u6570\u636e\u96c6\u4e2d \u79fb\u9664\u7528\u6237 \u8d26\u53f7"
                                                        + bean.getNum() + ",\u540d\u79f0" + bean.getName());
                                                memberIterator.remove();
                                                break;
                                            }
                                        }
                                    }
                                }
                                // only the first matching group is handled
                                break;
                            }
                            // Example: myAccount "1001" leaves group "20". If group 20 is found
                            // and lists member 1001, the group is removed through the iterator and
                            // groupRemoved is true. If group 20 is found without that member, or
                            // is not found at all, groupRemoved stays false and removeGroupFromSrc
                            // removes the group by number instead.
                            if (isMe && !groupRemoved) {
                                HamUtils2.removeGroupFromSrc(pucGNum, mGroupData);
                            }
                        }
                        CommonUtils.logWarning("ham_MainMiniPageHelp",
                                "oamModifyGroupData \u7528\u6237" + pucUNum + "\u9000\u51fa\u7fa4\u7ec4" + pucGNum
                                + ",\u7acb\u523b\u91cd\u65b0\u83b7\u53d6\u7fa4\u7ec4\u6570\u636e.");
                        // Runs for own and other departures alike, and also when mGroupData was
                        // empty, so every accepted departure posts a group query for the next loop
                        // turn.
                        presenter.scheduleGroupQuery(0L);
                        presenter.dismissLoadingDialog();
                    }
                } else if (dwOptCode == 11) {
                    CommonUtils.logInfo("ham_MainMiniPageHelp", "oamModifyGroupData \u66f4\u65b0\u7528\u6237\u4fe1\u606f");
                    if (TextUtils.isEmpty(pucUNum)) {
                        CommonUtils.logError("ham_MainMiniPageHelp",
                                "oamModifyGroupData \u5373\u5c06\u88ab\u66f4\u65b0\u7684\u7528\u6237\u53f7\u7801\u4e3a\u7a7a!! \u88ab\u66f4\u65b0\u7684\u7528\u6237\u4e0d\u5b58\u5728 \u65e0\u6cd5\u66f4\u65b0");
                    } else {
                        // Only the own account also updates the stored profile:
                        // LinkV7Manager.userData when present, otherwise a new UserData that is
                        // passed to the listeners but not assigned back to LinkV7Manager, plus the
                        // SYSTEM/UTNAME ini entry and the my_name preference.
                        if (pucUNum.equals(presenter.myAccount)) {
                            LogHelper.logMessage("oamModifyGroupData \u6211\u81ea\u5df1\u7684\u540d\u5b57\u88ab\u6539\u4e3a:",
                                    pucUName, "ham_MainMiniPageHelp");
                            UserData userData = LinkV7Manager.userData;
                            if (userData == null) {
                                userData = new UserData();
                            }
                            userData.setUcName(pucUName);
                            UserDataUpdateListenersHolder.pool.onUserDataUpdated(userData);
                            Compat.WriteIni("SYSTEM", "UTNAME", pucUName);
                            CommonUtils.saveString("my_name", pucUName);
                        }
                        // The rename is applied to both member lists, Registry.items and
                        // PersonCtrl.mGroupData. Within each group only the first matching member
                        // is changed.
                        int size = Registry.items.size();
                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                List<Member.MemberBean> members = ((UserGroupData) Registry.items.get(i)).getMemberBeen();
                                if (members != null && !members.isEmpty()) {
                                    for (Member.MemberBean bean : members) {
                                        // A member whose name already equals pucUName is not
                                        // treated as a match, so the scan continues to later
                                        // members of that group; the break follows an actual
                                        // rename.
                                        if (bean.getNum().equals(pucUNum) && !bean.getName().equals(pucUName)) {
                                            bean.setName(pucUName);
                                            CommonUtils.logInfo("ham_MainMiniPageHelp",
                                                    "oamModifyGroupData \u66f4\u65b0\u7528\u6237\u540d\u5b57\u4e3a:" + pucUName);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        int groupCount = mGroupData.size();
                        if (groupCount > 0) {
                            for (int i = 0; i < groupCount; i++) {
                                List<Member.MemberBean> members = mGroupData.get(i).getMemberBeen();
                                if (members != null && !members.isEmpty()) {
                                    for (Member.MemberBean bean : members) {
                                        if (bean.getNum().equals(pucUNum) && !bean.getName().equals(pucUName)) {
                                            bean.setName(pucUName);
                                            CommonUtils.logInfo("ham_MainMiniPageHelp",
                                                    "oamModifyGroupData \u4ece\u539f\u59cb\u6570\u636e\u96c6\u5408\u4e2d \u66f4\u65b0\u7528\u6237\u540d\u5b57\u4e3a:"
                                                    + pucUName);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // While the ad hoc network screen is on top, speaker, release, group query and stream
        // events are dropped, not queued.
        if (!(ActivityStack.INSTANCE.topActivity() instanceof AdHocNetWorkActivity)) {
            Gson parser = presenter.gson;
            // Type 15 reports the current speaker. An empty speakNum means nobody is talking: the
            // call entity, the sending and ready flags and the speaking views are cleared before
            // the idle UI is pushed. A non-empty speakNum shows the speaking view unless the phone
            // is in a regular call.
            if (type == 15) {
                CallTalkingEntity talkingEntity;
                try {
                    talkingEntity = parser.fromJson(json, CallTalkingEntity.class);
                } catch (JsonSyntaxException e) {
                    CommonUtils.logException("ham_MainMiniPageHelp",
                            "speakTip \u8bb2\u8bdd\u4eba\u63d0\u793a\u4fe1\u606f\uff0c\u7528json\u8f6c\u6362\u6210CallTalkingEntity \u5bf9\u8c61\u51fa\u9519\uff1a",
                            e);
                    talkingEntity = null;
                }
                if (talkingEntity != null) {
                    String speakName = talkingEntity.getSpeakName();
                    // Kept on the page because type 10 later checks it before posting signal
                    // checks.
                    presenter.speakNum = talkingEntity.getSpeakNum();
                    androidx.appcompat.app.LogText.appendAndLog(androidx.activity.result.StringJoins.startBuilder("speakTip speakName==", speakName,
                            ",speakNum=="), presenter.speakNum, "ham_MainMiniPageHelp");
                    MainV2Activity mainV2Activity = presenter.activity;
                    String stageAName;
                    String stageBName;
                    if (mainV2Activity != null) {
                        GroupDisplayHelper cache = presenter.cacheHelper;
                        // Both stage names are resolved up front because resetTalkUi and
                        // showSpeakingView take both; they stay empty without an activity.
                        stageAName = cache.stageGroupName(mainV2Activity, StageSession.groupNameA, 0);
                        stageBName = cache.stageGroupName(mainV2Activity, StageSession.groupNameB, 1);
                    } else {
                        stageBName = "";
                        stageAName = "";
                    }
                    if (TextUtils.isEmpty(presenter.speakNum)) {
                        DataUtils.callInEntity = null;
                        SessionFlags.sendingGroupCall = false;
                        LinkV7Manager.isReady = false;
                        presenter.clearViews();
                        // With tx_follow on, the helper switches to the stage whose group number
                        // matches the last call's group. There is no switch when that group equals
                        // StageSession.currentGroupNumber or matches neither stage.
                        if (CommonUtils.getBooleanPref("tx_follow", false)) {
                            String lastGroup = LinkV7Manager.groupCache;
                            if (!TextUtils.isEmpty(lastGroup) && !lastGroup.equals(StageSession.currentGroupNumber)) {
                                MainV2Activity current = presenter.activity;
                                String account = presenter.myAccount;
                                if (lastGroup.equals(StageSession.groupNumberA)) {
                                    presenter.setupStage(current, account, 0);
                                } else if (lastGroup.equals(StageSession.groupNumberB)) {
                                    presenter.setupStage(current, account, 1);
                                }
                            }
                        }
                        presenter.resetTalkUi(stageAName, stageBName);
                        // Saves the LinkV7Manager account, IP, group and name caches as they stand
                        // when the talk ends.
                        HamUtils.saveSpeakInfo(mainV2Activity, presenter.myAccount, LinkV7Manager.accountCache,
                                LinkV7Manager.ipCache, LinkV7Manager.groupCache, LinkV7Manager.nameCache);
                        presenter.cancelSpeakLog();
                    } else if (mainV2Activity != null && HamUtils.isInCall(mainV2Activity)) {
                        CommonUtils.logInfo("ham_MainMiniPageHelp",
                                "\u624b\u673a \u6b63\u5728 \u63a5\u542c\u6216\u62e8\u6253\u7535\u8bdd\u4e2d\uff0c\u4e0d\u663e\u793a\u8bb2\u8bdd\u4eba\u5f39\u7a97");
                    } else {
                        presenter.showSpeakingView(speakName, presenter.speakNum, stageAName, stageBName);
                    }
                }
            } else {
                // receiving stays false unless a type 7 event parses and a group call entity is
                // held or LinkV7Manager.isReady is set.
                boolean receiving = false;
                if (type == 7) {
                    CallReleaseEntity releaseEntity;
                    try {
                        releaseEntity = parser.fromJson(json, CallReleaseEntity.class);
                    } catch (JsonSyntaxException e) {
                        CommonUtils.logException("ham_MainMiniPageHelp",
                                "onCallRelease,\u6536\u5230\u547c\u53eb\u6302\u65ad\u7684\u6d88\u606f,\u4f46\u6570\u636e\u8f6c\u6362\u6210 CallReleaseEntity \u51fa\u9519\u4e86\uff01",
                                e);
                        releaseEntity = null;
                    }
                    if (releaseEntity != null) {
                        int uiCause = releaseEntity.getUiCause();
                        long pUsrCtx = releaseEntity.getpUsrCtx();
                        Context context = presenter.activity;
                        String causeText;
                        if (context != null) {
                            causeText = StageSession.getCauseDescription(uiCause, context);
                        } else {
                            causeText = "";
                        }
                        CallInEntity groupCallEntity = DataUtils.callInEntity;
                        boolean audioState = MediaState.getAudioState();
                        // The PTT counts as held if either StageSession.pttKeyHeld or StageSession.pttTouchHeld is set.
                        boolean pttPressed = StageSession.pttKeyHeld || StageSession.pttTouchHeld;
                        if (groupCallEntity != null || LinkV7Manager.isReady) {
                            receiving = true;
                        }
                        CommonUtils.logInfo("ham_MainMiniPageHelp",
                                "onCallRelease,\u6536\u5230\u547c\u53eb\u6302\u65ad\u7684\u56de\u8c03,\u7ec4\u547c\u5b9e\u4f53 groupCallEntity=="
                                + groupCallEntity);
                        if (uiCause == 0) {
                            androidx.appcompat.app.LogText.logJoined("onCallRelease,\u6536\u5230\u547c\u53eb\u6302\u65ad\u7684\u56de\u8c03,uiCase==",
                                    uiCause, ",\u539f\u56e0\u503c==", causeText, "ham_MainMiniPageHelp");
                        } else {
                            CommonUtils.logError("ham_MainMiniPageHelp",
                                    "onCallRelease,\u6536\u5230\u547c\u53eb\u6302\u65ad\u7684\u56de\u8c03,uiCase=="
                                    + uiCause + ",\u539f\u56e0\u503c==" + causeText);
                        }
                        CommonUtils.logInfo("ham_MainMiniPageHelp",
                                "onCallRelease,\u6536\u5230\u547c\u53eb\u6302\u65ad\u7684\u56de\u8c03,pUsrCtx=="
                                + pUsrCtx + ",MediaState.getAudioState()==" + audioState
                                + ",PTT\u6309\u94ae\u662f\u6309\u4f4f\u7684\u72b6\u6001\u5417\uff1f" + pttPressed
                                + ",\u5904\u4e8e\u63a5\u6536\u72b6\u6001\u5417\uff1f" + receiving);
                        // manualStop and maxTalkTimeReached are snapshots of
                        // StageSession.pttReleased and LinkV7Manager.loggedIn; they only matter
                        // when the PTT is still held.
                        boolean manualStop = StageSession.pttReleased;
                        boolean maxTalkTimeReached = LinkV7Manager.loggedIn;
                        CommonUtils.logInfo("ham_MainMiniPageHelp",
                                "onCallRelease,\u6536\u5230\u547c\u53eb\u6302\u65ad\u7684\u56de\u8c03,\u624b\u52a8\u7ed3\u675f\u7684\u53d1\u5c04\u5417?"
                                + manualStop
                                + ",\u8fbe\u5230\u6700\u5927\u8bb2\u8bdd\u65f6\u957f\u7ed3\u675f\u53d1\u5c04\u7684\u5417?"
                                + maxTalkTimeReached);
                        // The else-if chain below is reached only when the cause is one of 0, 3,
                        // 5, 22 or 23, nothing is being received and the PTT is still held; every
                        // other combination takes this first branch. Example: cause 5 with the PTT
                        // held and not receiving skips it; cause 8, or cause 0 with the PTT
                        // released, enters it.
                        if (uiCause != 0 && uiCause != 5 && uiCause != 22 && uiCause != 23 && uiCause != 3 || receiving || !pttPressed) {
                            // Not receiving with the PTT released resets to idle here; when the
                            // cause is also 0, the reset below runs too, so resetTalkState is
                            // called twice in that case.
                            if (!receiving && !pttPressed) {
                                CommonUtils.logWarning("ham_MainMiniPageHelp",
                                        "onCallRelease,\u6536\u5230\u547c\u53eb\u6302\u65ad\u7684\u56de\u8c03,\u4e0d\u662f\u63a5\u6536\u72b6\u6001,PTT\u4e5f\u6ca1\u6309\u4f4f,\u9700\u8981\u53d8\u6210\u7a7a\u95f2\u72b6\u6001");
                                presenter.resetTalkState();
                            }
                            if (uiCause == 0) {
                                DataUtils.callInEntity = null;
                                presenter.resetTalkState();
                            } else {
                                presenter.showToast(causeText);
                                if (uiCause == 22) {
                                    CallHelper.releaseAudioCall(CSAudio.getAudioCallId(), 9L, 22);
                                    CallHelper.releaseGroupCall();
                                }
                                CommonUtils.logError("ham_MainMiniPageHelp",
                                        "onCallRelease,\u6536\u5230\u547c\u53eb\u6302\u65ad\u7684\u56de\u8c03,\u4e14\u4e0d\u662f\u6b63\u5e38\u7ed3\u675f\u7684\u7ec4\u547c,\u8bbe\u7f6e\u547c\u5165\u5b9e\u4f53\u4e3anull,GroupCallInFlag.setCallInEntityTypeOfGroupCall(null)");
                                DataUtils.callInEntity = null;
                                presenter.resetTalkState();
                                if (uiCause == 8) {
                                    CommonUtils.logInfo("ham_MainMiniPageHelp",
                                            "onCallRelease,\u6536\u5230\u547c\u53eb\u6302\u65ad\u7684\u56de\u8c03,\u9519\u8bef\u7684IP\u5730\u5740\u8fc7\u6765\u7684\u547c\u53eb,\u51c6\u5907\u5728\u540e\u5957\u9ed8\u9ed8\u91cd\u65b0\u767b\u5f55.");
                                    SignalMonitorHolder.monitor.scheduleDelayed();
                                } else if (uiCause == 17) {
                                    CommonUtils.logError("ham_MainMiniPageHelp",
                                            "onCallRelease,\u5f53\u524d\u767b\u5f55\u7684\u7528\u6237\u4e0d\u5b58\u5728,\u53ef\u80fd\u5df2\u7ecf\u4ece\u7f51\u9875\u6216\u540e\u53f0\u76f4\u63a5\u5220\u6389\u4e86\u8d26\u53f7!");
                                    if (context != null) {
                                        SessionCleanup.jumpToLoginAfterDelete(context);
                                    }
                                }
                            }
                        } else if (manualStop) {
                            CommonUtils.logError("ham_MainMiniPageHelp",
                                    "onCallRelease,\u6536\u5230\u547c\u53eb\u6302\u65ad\u7684\u56de\u8c03,\u867d\u7136\u6b64\u65f6 \u53d1\u5c04\u952e(PTT) \u662f\u88ab\u6309\u4f4f\u7684 ,\u662f\u624b\u52a8\u505c\u6b62\u53d1\u5c04\u7684,\u4e0d\u91cd\u53d1\u7ec4\u547c\u3002");
                        } else if (maxTalkTimeReached) {
                            CommonUtils.logError("ham_MainMiniPageHelp",
                                    "onCallRelease,\u6536\u5230\u547c\u53eb\u6302\u65ad\u7684\u56de\u8c03,\u867d\u7136\u6b64\u65f6 \u53d1\u5c04\u952e(PTT) \u662f\u88ab\u6309\u4f4f\u7684 ,\u4f46\u662f\u8fbe\u5230\u6700\u5927\u8bb2\u8bdd\u65f6\u957f\u505c\u6b62\u53d1\u5c04\u7684,\u4e0d\u91cd\u53d1\u7ec4\u547c\u3002");
                        } else {
                            CommonUtils.logError("ham_MainMiniPageHelp",
                                    "onCallRelease,\u6536\u5230\u547c\u53eb\u6302\u65ad\u7684\u56de\u8c03,\u4f46\u6b64\u65f6 \u53d1\u5c04\u952e(PTT) \u662f\u88ab\u6309\u4f4f\u7684 ,\u4e1a\u52a1\u8981\u6c42 \u4e0d\u63d0\u793a\u561f\u561f, \u663e\u793a \u5bf9\u65b9\u901a\u8bdd\u4e2d\u6216\u5fd9\u788c \u6587\u5b57,\u91cd\u65b0\u53d1\u5c04 !");
                            if (context != null) {
                                presenter.showToast(context.getString(StringResourceIds.str_the_other_party_is_on_a_call_or_busy));
                            }
                            FrequencyTimer timer = presenter.speakStateHelper;
                            timer.stop();
                            timer.elapsed = 0L;
                            MainV2Activity mainV2Activity = presenter.activity;
                            if (mainV2Activity instanceof MainV2Activity) {
                                mainV2Activity.requestRecordAudioPermission();
                            }
                        }
                    }
                } else if (type == 24) {
                    androidx.appcompat.app.LogText.logJoined("onGetData \u67e5\u8be2\u4e00\u4e2a\u7fa4\u7ec4,type==", type, ",data==",
                            json, "ham_MainMiniPageHelp");
                    // Group query in 1.8 s and stateCheckTask in 2.2 s, each replacing any pending
                    // one, so the state check follows the query by 400 ms unless either is
                    // rescheduled.
                    presenter.scheduleGroupQuery(1800L);
                    stateHandler.removeCallbacks(stateTask);
                    stateHandler.removeCallbacksAndMessages(null);
                    stateHandler.postDelayed(stateTask, 2200L);
                } else if (type == 21) {
                    androidx.appcompat.app.LogText.logJoined("onGetData \u7ec4\u67e5\u8be2\u5b8c\u6bd5,type==", type, ",data==", json,
                            "ham_MainMiniPageHelp");
                    // A finished query triggers a shorter 400 ms follow-up query, also replacing
                    // any pending one.
                    presenter.scheduleGroupQuery(400L);
                } else if (type == 10) {
                    MediaStreamEntity streamEntity = null;
                    try {
                        streamEntity = parser.fromJson(json, MediaStreamEntity.class);
                    } catch (JsonSyntaxException e) {
                        // malformed stream statistics are ignored
                    }
                    if (streamEntity != null) {
                        // Signal checks are posted only while a speaker is known and
                        // LinkV7Manager.isReady is set, and only for ucType 1. The stage flag
                        // picks that stage's divider view and marquee, and the last constructor
                        // argument passes the stage index 0 or 1. With neither flag set no check
                        // is posted.
                        if (!TextUtils.isEmpty(presenter.speakNum) && LinkV7Manager.isReady) {
                            ScreenCallback callback = new ScreenCallback(15, presenter);
                            MainV2Activity mainV2Activity = presenter.activity;
                            MarqueeController controller = presenter.marqueeHelperA;
                            // SessionFlags.talkTimeOnStageA is tested first, so stage A wins when both flags are set.
                            if (SessionFlags.talkTimeOnStageA) {
                                View speakerView = presenter.dividerViewB;
                                MarQueenTextView speakerName = presenter.marqueeSpeakA;
                                int ucType = streamEntity.getUcType();
                                int uiRxBytes = streamEntity.getUiRxBytes();
                                if (1 == ucType) {
                                    SignalCheckTask task = new SignalCheckTask(controller, uiRxBytes, mainV2Activity, speakerView, speakerName, callback, 0);
                                    // new Handler() binds to the calling thread's Looper, so this
                                    // branch needs onGetData to run on a thread that has one; the
                                    // check fires about 1.02 s later.
                                    new Handler().postDelayed(task, 1020L);
                                }
                            } else if (SessionFlags.talkTimeOnStageB) {
                                View speakerView = presenter.dividerViewD;
                                MarQueenTextView speakerName = presenter.marqueeSpeakB;
                                int ucType = streamEntity.getUcType();
                                int uiRxBytes = streamEntity.getUiRxBytes();
                                if (1 == ucType) {
                                    SignalCheckTask task = new SignalCheckTask(controller, uiRxBytes, mainV2Activity, speakerView, speakerName, callback, 1);
                                    new Handler().postDelayed(task, 1020L);
                                }
                            }
                        }
                        int ucType = streamEntity.getUcType();
                        int uiRxBytes = streamEntity.getUiRxBytes();
                        int uiRxUsrBytes = streamEntity.getUiRxUsrBytes();
                        int uiRxCount = streamEntity.getUiRxCount();
                        int uiRxUserCount = streamEntity.getUiRxUserCount();
                        int uiTxBytes = streamEntity.getUiTxBytes();
                        int uiTxUsrBytes = streamEntity.getUiTxUsrBytes();
                        int uiTxCount = streamEntity.getUiTxCount();
                        int uiTxUserCount = streamEntity.getUiTxUserCount();
                        // Statistics are logged for ucType 1 whether or not a check was posted
                        // above; other types are parsed and then dropped.
                        if (1 == ucType) {
                            StringBuilder received = androidx.appcompat.app.LogText.numbersBuilder(uiRxBytes, uiRxUsrBytes,
                                    "\u63a5\u6536:", "\u5b57\u8282,\u7528\u6237", "\u5b57\u8282,").append(uiRxCount)
                                    .append("\u6b21,\u7528\u6237").append(uiRxUserCount).append("\u6b21");
                            StringBuilder sent = androidx.appcompat.app.LogText.numbersBuilder(uiTxBytes, uiTxUsrBytes,
                                    "\u53d1\u9001:", "\u5b57\u8282,\u7528\u6237", "\u5b57\u8282,").append(uiTxCount)
                                    .append("\u6b21,\u7528\u6237").append(uiTxUserCount).append("\u6b21");
                            LogHelper.logMessage("displayStream:",
                                    received.toString() + " ; " + sent.toString(), "ham_MainMiniPageHelp");
                        }
                    }
                }
            }
        }
    }

    /**
     * The binder is cast to TalkBinder, which holds for a service running in this process. Giving
     * the service mainHandler routes its messages into handleMessage. The notification and widget
     * are then refreshed with the focused stage name and current state text, since notices sent
     * while talkService was null were dropped.
     */
    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        TalkBinder talkBinder = (TalkBinder) iBinder;
        this.talkService = talkBinder.service;
        this.talkService.pttHandler = this.mainHandler;
        CommonUtils.logInfo("ham_BasePttHelp", "onServiceConnected,服务已连接,service is " + this.talkService);
        MainV2Activity mainV2Activity = this.activity;
        if (mainV2Activity == null) {
            return;
        }
        int i = StageSession.focusedStage;
        String str = StageSession.groupNameA;
        String str2 = StageSession.groupNameB;
        GroupDisplayHelper cacheHelper = this.cacheHelper;
        String stageValue = cacheHelper.stageGroupName(mainV2Activity, str, 0);
        String stageValue2 = cacheHelper.stageGroupName(mainV2Activity, str2, 1);
        sendTalkInfo(i == 0 ? stageValue : i == 1 ? stageValue2 : "", StageSession.talkStateText);
        HamUtils.sendWidgetUpdate(mainV2Activity, stageValue, stageValue2, StageSession.talkStateText);
    }

    /**
     * Android calls this when the connection is lost unexpectedly, not after unbindService;
     * clearing the field turns sendTalkInfo into a no-op until the next connect.
     */
    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        this.talkService = null;
    }

    /**
     * Notification only; skipped while no service is connected.
     */
    public final void sendTalkInfo(String groupName, String stateText) {
        TalkService talkService = this.talkService;
        if (talkService != null) {
            talkService.showNotice(groupName, stateText);
        }
    }

    /**
     * No toast is shown without an activity.
     */
    public final void showToast(String str) {
        if (this.activity == null) {
            return;
        }
        HamUtils.showCustomToast(this.activity, str, 0);
    }

    public final void updateVolumeUi(double d) {
        Activity activity = this.activity;
        if (activity == null) {
            return;
        }
        // SDK volume callbacks may come off the main thread, so the view update is posted to the
        // UI thread. Both onDoubleValue and onDouble end up here.
        activity.runOnUiThread(new DbLineUpdateRunnable(this, d, 1));
    }

    /**
     * Does nothing while SessionFlags.loggedIn is false, which is the case after being pushed off by another
     * device.
     */
    public final void stopGroupCall() {
        if (!SessionFlags.loggedIn) {
            return;
        }
        // A half-duplex single call on top takes the PTT release itself: unless that call has
        // ended, its PTT state is reset, group mic control is released and the microphone muted,
        // and the group-call stop below is skipped.
        AppCompatActivity topActivity = ActivityStack.INSTANCE.topActivity();
        if (topActivity instanceof AudioHalfSingleCallActivity) {
            AudioHalfSingleCallActivity audioHalfSingleCallActivity = (AudioHalfSingleCallActivity) topActivity;
            if (audioHalfSingleCallActivity.callEnded) {
                return;
            }
            audioHalfSingleCallActivity.pttPressed = false;
            audioHalfSingleCallActivity.setPttNormal();
            CSAudio.getInstance().groupMicControl(false);
            HamUtils3.setMicrophoneMute(audioHalfSingleCallActivity, true);
            return;
        }
        // Ad hoc network, audio, video and meeting screens on top end the method with no action.
        if (ActivityStack.INSTANCE.topActivity() instanceof AdHocNetWorkActivity) {
            return;
        }
        if (topActivity instanceof AudioCallActivity) {
            return;
        }
        if (topActivity instanceof VideoCallActivity) {
            return;
        }
        if (topActivity instanceof MeetingCallActivity) {
            return;
        }
        // pendingStop consumes this call: only the tip tone's stream is stopped, and the flag is
        // cleared.
        if (this.pendingStop) {
            this.pendingStop = false;
            TipTonePlayer tonePlayer = HamUtils2.serviceRegistry;
            SoundPool soundPool = tonePlayer.soundPool;
            if (soundPool != null) {
                soundPool.stop(tonePlayer.streamId);
                return;
            }
            return;
        }
        String str = StageSession.currentGroupNumber;
        MainMiniPage groupPresenter = (MainMiniPage) this;
        MainV2Activity mainV2Activity = groupPresenter.activity;
        if (mainV2Activity != null) {
            // An empty group number resets the speaking view and the idle UI first; the count
            // lookups below still run with the empty number.
            if (TextUtils.isEmpty(str)) {
                CommonUtils.logInfo("ham_MainMiniPageHelp", "stopGroupCall,停止组呼前,检查到组呼号码为空,移除正在讲话视图!");
                groupPresenter.clearViews();
                groupPresenter.refreshGroupUi();
                groupPresenter.resetTalkUi(groupPresenter.cacheHelper.stageGroupName(mainV2Activity, StageSession.groupNameA, 0), groupPresenter.cacheHelper.stageGroupName(mainV2Activity, StageSession.groupNameB, 1));
            }
            // Example: getValueForKey returns 3, so speakCount is 3 and getMemberCount is not
            // consulted. If it returns 0 and getMemberCount returns 1, this account counts as the
            // only one online: the end-talk tone plays if the focused stage's preference allows
            // it, talk state resets and menuListener runs 300 ms later.
            int valueForKey = app.ham.dao.HamUtils.getValueForKey(str);
            groupPresenter.speakCount = valueForKey;
            if (valueForKey <= 1) {
                int memberCount = groupPresenter.getMemberCount(str);
                groupPresenter.speakCount = memberCount;
                if (memberCount <= 1) {
                    CommonUtils.logError("ham_MainMiniPageHelp", "stopGroupCall,群组" + str + "中只有自己在线,没有其它用户在线了");
                    // focusedStage 0 reads the stage A preference and any other value the stage B
                    // one, both defaulting to true.
                    if (StageSession.focusedStage == 0 ? CommonUtils.getBooleanPref("stage_a_is_end_talk_tone", true) : CommonUtils.getBooleanPref("stage_b_is_end_talk_tone", true)) {
                        PttTonePlayer pttTonePlayer = SharedHolder.instance;
                        Handler handler = pttTonePlayer.stopHandler;
                        MaintenanceTask maintenanceTask = pttTonePlayer.stopTask;
                        // The tone task is cleared before it is posted, so repeated stops leave
                        // only one pending run.
                        handler.removeCallbacks(maintenanceTask);
                        handler.removeCallbacksAndMessages(null);
                        handler.post(maintenanceTask);
                    }
                    groupPresenter.resetTalkState();
                    groupPresenter.uiHandler.removeCallbacksAndMessages(null);
                    groupPresenter.uiHandler.removeCallbacks(groupPresenter.menuListener);
                    groupPresenter.uiHandler.postDelayed(groupPresenter.menuListener, 300L);
                }
            }
            // The speaking views are cleared here unless LinkV7Manager.isReady is set.
            if (!LinkV7Manager.isReady) {
                CommonUtils.logWarning("ham_MainMiniPageHelp", "stopGroupCall,目前不是接收状态, 把界面变成空闲状态");
                groupPresenter.clearViews();
            }
            // The extra wake lock is released and nulled only when it is held; a non-null lock
            // that is not held is left in place.
            if (HamUtils.extraWakeLock != null && HamUtils.extraWakeLock.isHeld()) {
                HamUtils.extraWakeLock.release();
                HamUtils.extraWakeLock = null;
                CommonUtils.logInfo("ham_WakeLockUtil", "releaseWakeLockTime 释放电源锁");
            }
            // Group mic control is released on every path that reaches here with an activity; the
            // return code is only logged.
            androidx.appcompat.app.LogText.logInt(CSAudio.getInstance().groupMicControl(false), "releaseCallGroup groupMicControl(false) 申请释放组呼的麦克风控制,code is ", "ham_CallHelper");
        }
    }

    /**
     * Pushes the current talk state to the notification, the widget and the broadcast. Without an
     * activity only StageSession.talkStateText and the callback are updated.
     */
    public final void updateGroupNameAndCallState(FragmentActivity fragmentActivity) {
        String str = StageSession.currentGroupName;
        LogHelper.logMessage("updateGroupNameAndCallStateInfo groupNameStr=", str, "ham_BasePttHelp");
        String stateText = StageSession.talkStateText;
        // An empty state text is replaced with the idle string, or with "idle" when there is no
        // activity, and stored back in StageSession.talkStateText.
        if (TextUtils.isEmpty(stateText)) {
            stateText = fragmentActivity != null ? fragmentActivity.getString(StringResourceIds.str_speak_idle) : "idle";
            StageSession.talkStateText = stateText;
        }
        // The long-press key holder's target is cast to TalkStateCallback; when set, its
        // refreshTalkState updates the notification before the broadcast and widget below.
        TalkStateCallback talkStateCallback = (TalkStateCallback) KeyEventHolder.keyLongPress.target;
        if (talkStateCallback != null) {
            talkStateCallback.refreshTalkState();
        }
        if (fragmentActivity != null) {
            String str2 = StageSession.groupNameA;
            // Stage labels come from the static GroupDisplayHelper methods, not from cacheHelper,
            // so any FragmentActivity can be passed.
            String valueFromPrefs = GroupDisplayHelper.stageName(GroupDisplayHelper.stageLabel(0, fragmentActivity), str2);
            String str3 = StageSession.groupNameB;
            String valueFromPrefs2 = GroupDisplayHelper.stageName(GroupDisplayHelper.stageLabel(1, fragmentActivity), str3);
            String str4 = "";
            // The group name is sent only when StageSession.currentGroupName matches one of the two stages. Otherwise ""
            // is sent.
            if (str.equals(StageSession.groupNameA)) {
                str4 = valueFromPrefs;
            } else if (str.equals(StageSession.groupNameB)) {
                str4 = valueFromPrefs2;
            }
            MyTalkInfo myTalkInfo = new MyTalkInfo();
            myTalkInfo.setPackageName(fragmentActivity.getPackageName());
            myTalkInfo.setPttGroupName(str4);
            myTalkInfo.setTalkStateStr(stateText);
            myTalkInfo.setTalkDbValue(0.0d);
            myTalkInfo.setMaxDbValue(100.0d);
            myTalkInfo.setSender(false);
            myTalkInfo.setTalking(false);
            HamUtils.broadcastTalkInfo(fragmentActivity, myTalkInfo);
            // The widget takes its state text from myTalkInfo, the same value the broadcast
            // carries.
            HamUtils.sendWidgetUpdate(fragmentActivity, valueFromPrefs, valueFromPrefs2, myTalkInfo.getTalkStateStr());
        }
    }

    /**
     * Runs at the end of stopTalkService, whether or not an activity was attached.
     */
    public abstract void onTalkServiceStopped();

    /**
     * Called after a type 4 group rename and when stopGroupCall finds no current group number.
     */
    public abstract void refreshGroupUi();
}
