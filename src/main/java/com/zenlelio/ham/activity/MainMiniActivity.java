/*
 * Main screen for push-to-talk group calls across two stages, A and B, hosting a GroupFragmentMini
 * that shows the per-stage counts and the current speaker. onCallMessage takes JSON messages from
 * the talk service: speaker tips (15), call releases (7) and media stream statistics (10). It
 * routes them into showSpeakingView2, which enters the talking or listening state, or into
 * resetToIdle and releaseTalkResources, which return to idle. startGroupCall and stopGroupCall
 * either go through CallHelper/CSAudio or, when at most one member is online, only play tones and
 * update the local views. State is shared through static flags in PttFlags, MiniSessionFlags,
 * MiniStageState and DataUtils.callInEntity. onCreate must run first because it wires the float
 * window and the fragment that later calls use.
 */
package com.zenlelio.ham.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.JsonSyntaxException;
import com.renronor.idtma.biz.core.proxy.IDSApiProxyMgr;
import com.renronor.idtma.jni.aidl.CallInEntity;
import com.renronor.idtma.jni.aidl.CallReleaseEntity;
import com.renronor.idtma.jni.aidl.CallTalkingEntity;
import com.renronor.idtma.jni.aidl.MediaStreamEntity;
import com.renronor.idtma.media.CSAudio;
import com.renronor.idtma.media.MediaState;
import com.zenlelio.ham.app.App;
import com.zenlelio.ham.base.BasePttActivity;
import com.zenlelio.ham.bean.MyTalkInfo;
import com.zenlelio.ham.fragment.GroupFragmentMini;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import callback.StreamErrorCallback;
import app.support.LifecycleHolder;
import app.support.AppLifecycleTracker;
import ptt.PttFlags;
import res.R;
import app.mapui.ActivityStack;
import tip.TipHelper;
import app.util.ContactUtils;
import util.DeviceHelper;
import util.HamUtils;
import app.util.HamUtils2;
import app.util.CallHelper;
import app.util.CommonUtils;
import app.util.SignalMonitorHolder;
import app.util.SignalCheckTask;
import app.util.SharedHolder;
import app.LinkV7Manager;

/**
 * 群呼通话首页
 */
public class MainMiniActivity extends BasePttActivity {
    /**
     * Log tag passed to the CommonUtils logging calls in this class.
     */
    private static final String TAG = "ham_MainMiniActivity";

    /**
     * Within this class it is only ever set to true, so after the first back-press tip every later
     * back press takes the exit branch in onKeyDown.
     */
    public boolean backPressed = false;

    /**
     * 当前组呼组内在线人数
     */
    public int onlineMemberCount = 1;

    /**
     * 正在讲话的状态:
     * 0,代表空闲状态
     * 1,代表自己正在讲话
     * 2,代表自己正在听其它人讲话
     */
    public int callState = 0;

    /**
     * Created or restored in onCreate; every reader null-checks it because messages and key events
     * can arrive before it is set.
     */
    public GroupFragmentMini groupFragment;

    /**
     * Filled from ContactUtils.getAccount in onCreate; showSpeakingView2 and startGroupCall fall
     * back to the same call while it is empty, so both compare against one account number.
     */
    public String localNumber;

    /**
     * 无网络时显示的 TextView
     */
    public AppCompatTextView noNetworkTextView;

    /**
     * 登录状态监听
     */
    public final MainStatusListener statusListener = new MainStatusListener(this, 1);
    /** Floating bar showing who talks while the PTT call runs. */
    public final app.util.FloatTalkerView floatWindow = new app.util.FloatTalkerView();
    /** Looks up the stage names (by group number and stage index) shown in the talk info. */
    public final com.bumptech.glide.GroupDisplayHelper stageNameHelper = new com.bumptech.glide.GroupDisplayHelper();

    /**
     * All four network callbacks null-check the view because it comes from findViewById in
     * onCreate and may be absent in the layout.
     */
    @Override
    public final void hideNoNetworkView() {
        if (noNetworkTextView != null) {
            noNetworkTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Calls the base handler first, then hides the banner, so the base class's own connection
     * handling still runs.
     */
    @Override
    public final void onNetworkConnected() {
        super.onNetworkConnected();
        if (noNetworkTextView != null) {
            noNetworkTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the banner without touching base-class state, unlike onNetworkDisconnected, which also
     * runs super.
     */
    @Override
    public final void showNoNetworkView() {
        if (noNetworkTextView != null) {
            noNetworkTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Base handling first, then the banner is made visible; the banner is the only UI change made
     * here.
     */
    @Override
    public final void onNetworkDisconnected() {
        super.onNetworkDisconnected();
        if (noNetworkTextView != null) {
            noNetworkTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 判断当前群组组内在线人数
     *
     * @param groupNumber 群组号码
     * @return 组内在线人数
     */
    public final int readOnlineCount(String groupNumber) {
        // The empty check comes before equals, so a null or empty group number returns 0 without
        // being compared.
        if (TextUtils.isEmpty(groupNumber)) {
            return 0;
        }
        int onlineCount = 0;
        String onlineCountString;
        // For group groupNumberA the method returns whenever the fragment exists, giving 0 if the view is
        // missing. Blank or non-numeric text also gives 0, while " 3 " gives 3.
        if (groupNumber.equals(com.bumptech.glide.MiniStageState.groupNumberA)) {
            if (groupFragment != null) {
                if (groupFragment.freqAWaitCount != null) {
                    onlineCountString = groupFragment.freqAWaitCount.getText().toString();
                    if (!TextUtils.isEmpty(onlineCountString.trim())) {
                        try {
                            onlineCount = Integer.parseInt(onlineCountString.trim());
                        } catch (NumberFormatException e) {
                        }
                    }
                }
                // Returning here means the B comparison is skipped for groupNumberA whenever the
                // fragment exists.
                return onlineCount;
            }
        }
        // Reached for groupNumberA only when the fragment is null, and for every other number; a
        // number matching neither stage keeps the initial 0.
        if (groupNumber.equals(com.bumptech.glide.MiniStageState.groupNumberB)) {
            if (groupFragment != null) {
                if (groupFragment.freqBWaitCount != null) {
                    onlineCountString = groupFragment.freqBWaitCount.getText().toString();
                    if (!TextUtils.isEmpty(onlineCountString.trim())) {
                        try {
                            onlineCount = Integer.parseInt(onlineCountString.trim());
                        } catch (NumberFormatException e) {
                        }
                    }
                }
            }
        }
        return onlineCount;
    }

    /**
     * 恢复到空闲状态
     */
    public final void resetToIdle() {
        // Both flags are cleared before the resources are released, so the talking and receiving
        // states both read false from here on.
        PttFlags.selfSpeaking = false;
        kotlin.reflect.MiniSessionFlags.groupCallReceiving = false;
        // Sets callState to 0, cancels the talk service tasks and removes the float window.
        releaseTalkResources();

        // Index 0 and 1 select the A and B stage names; both are recomputed so the stage labels
        // lose any talk text.
        String stageA = stageNameHelper.stageGroupName(this, com.bumptech.glide.MiniStageState.groupNameA, 0);
        String stageB = stageNameHelper.stageGroupName(this, com.bumptech.glide.MiniStageState.groupNameB, 1);
        refreshStageNames(stageA, stageB);

        if (groupFragment != null) {
            groupFragment.resetSpeakState();
        }
        // Media state 0, audio off and an empty group call number complete the idle state
        // alongside callState 0.
        MediaState.setCurrentState(0);
        MediaState.setAudioState(false);
        CSAudio.setGroupCallNum("");
    }

    public final void releaseTalkResources() {
        // 0 is the idle value listed in the callState field's own doc.
        callState = 0;
        // talkService comes from the base class and may not be bound yet; without it only the
        // local state is reset.
        if (talkService != null) {
            talkService.cancelMainTask();
            talkService.cancelAudioTask();
        }
        // Posts the level line update with 0.0 on the UI thread; the speaking paths post 10.0 with
        // the same third argument, 2.
        runOnUiThread(new DbLineUpdateRunnable(this, 0.0D, 2));
        // Undoes floatWindow.show from showSpeakingView2.
        floatWindow.removeView();
    }

    /**
     * 组呼通话时，显示讲话人信息的界面,在此方法中刷新界面信息
     *
     * @param context 要显示的context
     * @param speakName  讲话人姓名
     * @param speakNum   讲话人号码
     * @param stageAName 当前A组的名字
     * @param stageBName 当前B组的名字
     */
    public final void showSpeakingView2(final FragmentActivity context, final String speakName, final String speakNum
            , String stageAName, String stageBName) {

        String pttTalkStaeStr;
        // Starts empty and is always replaced by one of the two sources below.
        String pttGroupNumber = "";
        String pttGroupName = "";
        String stageAGroupNameFix = stageAName;
        String stageBGroupNameFix = stageBName;

        //设置当前正在讲话的人的信息
        LinkV7Manager.accountCache = speakNum;
        // accountCache receives the speaker number and ipCache the speaker name; the caches are
        // set before any branching, so both the talking and the listening paths publish them.
        LinkV7Manager.ipCache = speakName;

        // A stored PickStore.lastMessage takes precedence; only an empty one falls back to
        // currentGroupNumber.
        if (!TextUtils.isEmpty(com.bumptech.glide.PickStore.lastMessage)) {
            pttGroupNumber = com.bumptech.glide.PickStore.lastMessage;
        } else {
            //未进行设置，显示临时通话
            pttGroupNumber = com.bumptech.glide.MiniStageState.currentGroupNumber;
        }

        // The speaker is compared with localNumber, or with the account when localNumber is still
        // empty.
        String selfNumber = localNumber;
        if (TextUtils.isEmpty(selfNumber)) {
            selfNumber = ContactUtils.getAccount();
        }
        // A null speakNum gives false and the listening branch; onCallMessage only calls this
        // method with a non-empty number.
        boolean isSelfSpeaking = selfNumber.equals(speakNum);
        // When you speak yourself with 1 or fewer members online, currentGroupNumber replaces the configured
        // group number. This is the same value used when no group is set, so a single-member call
        // shows as temporary.
        if (isSelfSpeaking && onlineMemberCount <= 1) {
            pttGroupNumber = com.bumptech.glide.MiniStageState.currentGroupNumber;
        }

        // Published after the single-member override, so the cache holds the group number actually
        // shown.
        LinkV7Manager.groupCache = pttGroupNumber;

        // The talk state text is the speaker name, a space, then str_speaking. It is also stored
        // in talkStateText.
        pttTalkStaeStr = speakName + " " + context.getResources().getString(R.string.str_speaking);
        com.bumptech.glide.MiniStageState.talkStateText = pttTalkStaeStr;
        // The display name follows the group number: groupNumberA uses the A name, groupNumberB uses the B name.
        // Anything else, or an empty name, falls back to the default group name.
        if (com.bumptech.glide.MiniStageState.groupNumberA.equals(pttGroupNumber)) {
            pttGroupName = stageAGroupNameFix;
        } else if (com.bumptech.glide.MiniStageState.groupNumberB.equals(pttGroupNumber)) {
            pttGroupName = stageBGroupNameFix;
        }
        if (TextUtils.isEmpty(pttGroupName)) {
            // For example, a pttGroupNumber that matches neither stage, or a stage with an empty
            // name, shows the focused stage's name instead.
            pttGroupName = stageNameHelper.focusedStageName(context);
        }

        LinkV7Manager.nameCache = pttGroupName;

        // The log lists the chosen number and name next to both stage names, for checking which
        // branch picked the name.
        CommonUtils.logInfo(TAG, "showSpeakingView(.....)," +
                        "pttGroupNumber==" + pttGroupNumber +
                        ",pttGroupName==" + pttGroupName +
                        ",stageAGroupNameFix==" + stageAGroupNameFix +
                        ",stageBGroupNameFix==" + stageBGroupNameFix
        );

        // Both branches publish the same talk info and differ in the sender flag, callState (1
        // versus 2), which service flag is set and the LED code (1 versus 2).
        if (isSelfSpeaking) {
            if (talkService != null) {
                // The talking path sets enabled on the service and the listening path sets ready.
                talkService.enabled = true;
            }
            PttFlags.selfSpeaking = true;
            kotlin.reflect.MiniSessionFlags.groupCallReceiving = false;
            // callState 1 means this device is the speaker, per the field's doc.
            if (callState != 1) {
                callState = 1;
            }
            // The last argument true marks the float window as the sender's.
            floatWindow.show(true, speakNum, speakName, pttGroupNumber, pttGroupName, true);
            // Same level update as the listening path; releaseTalkResources later resets it to
            // 0.0.
            runOnUiThread(new DbLineUpdateRunnable(this, 10.0D, 2));

            // The broadcast info carries a fixed level of 20 out of a maximum of 100 and marks the
            // talk as active.
            MyTalkInfo myTalkInfo = new MyTalkInfo();
            myTalkInfo.setPackageName(getPackageName());
            myTalkInfo.setPttGroupName(pttGroupName);
            myTalkInfo.setTalkStateStr(pttTalkStaeStr);
            myTalkInfo.setTalkDbValue(20.0);
            myTalkInfo.setMaxDbValue(100.0);
            myTalkInfo.setSender(true);
            myTalkInfo.setTalking(true);
            // The local talk state is refreshed before the widget update and broadcast, which
            // reuse the same state text.
            refreshTalkState(pttGroupName, pttTalkStaeStr);
            HamUtils.sendWidgetUpdate(this, stageAName, stageBName, myTalkInfo.getTalkStateStr());
            HamUtils.broadcastTalkInfo(this, myTalkInfo);
            // LED code 1 marks transmitting; onCreate and the conflicting-call release use code 0.
            HamUtils2.setLedColor(this, 1, 1000, 0);
        } else {
            // The receiving path: MiniSessionFlags.groupCallReceiving becomes true, which the
            // media stream handler in onCallMessage requires before drawing stream errors.
            if (talkService != null) {
                talkService.ready = true;
            }
            PttFlags.selfSpeaking = false;
            kotlin.reflect.MiniSessionFlags.groupCallReceiving = true;
            // callState 2 means listening to another speaker.
            if (callState != 2) {
                callState = 2;
            }
            // Same as the sender path except the last argument is false.
            floatWindow.show(true, speakNum, speakName, pttGroupNumber, pttGroupName, false);
            runOnUiThread(new DbLineUpdateRunnable(this, 10.0D, 2));

            MyTalkInfo myTalkInfo = new MyTalkInfo();
            myTalkInfo.setPackageName(getPackageName());
            myTalkInfo.setPttGroupName(pttGroupName);
            myTalkInfo.setTalkStateStr(pttTalkStaeStr);
            myTalkInfo.setTalkDbValue(20.0);
            myTalkInfo.setMaxDbValue(100.0);
            myTalkInfo.setSender(false);
            myTalkInfo.setTalking(true);
            refreshTalkState(pttGroupName, pttTalkStaeStr);
            HamUtils.sendWidgetUpdate(this, stageAName, stageBName, myTalkInfo.getTalkStateStr());
            HamUtils.broadcastTalkInfo(this, myTalkInfo);
            // LED code 2 marks listening.
            HamUtils2.setLedColor(this, 2, 1000, 0);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The base onCreate runs before the layout is set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_mini);
        // The banner starts hidden; the network callbacks toggle it afterwards.
        noNetworkTextView = findViewById(R.id.main_mini_text_view_no_network);
        if (noNetworkTextView != null) {
            noNetworkTextView.setVisibility(View.GONE);
        }
        FrameLayout frameLayout = findViewById(R.id.main_mini_frame_layout_content);
        // Leftover child views in the container are cleared before the fragment is added to it.
        if (frameLayout != null && frameLayout.getChildCount() > 0) {
            frameLayout.removeAllViews();
        }
        // The window manager comes from the application context; the float window needs both
        // fields set before showSpeakingView2 calls show.
        WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        floatWindow.activity = MainMiniActivity.this;
        floatWindow.windowManager = windowManager;
        // The fragment is created once and kept across later onCreate calls on the same instance.
        // A fragment restored by the fragment manager is reused. Otherwise savedInstanceState,
        // possibly null, becomes the new fragment's arguments.
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (groupFragment == null && fragmentManager.findFragmentById(R.id.main_mini_frame_layout_content) instanceof GroupFragmentMini) {
            groupFragment = (GroupFragmentMini) fragmentManager.findFragmentById(R.id.main_mini_frame_layout_content);
        }
        if (groupFragment == null) {
            groupFragment = new GroupFragmentMini();
            groupFragment.setArguments(savedInstanceState);
        }
        // The isAdded check keeps a restored or already attached fragment from being added a
        // second time.
        if (!groupFragment.isAdded()) {
            FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
            beginTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            beginTransaction.add(R.id.main_mini_frame_layout_content, groupFragment);
            // commit is asynchronous, so the fragment's views may not exist right after onCreate;
            // this is one reason its readers null-check.
            beginTransaction.commit();
        }
        // LED code 0 at start, the same code used on the conflicting-call reset.
        HamUtils2.setLedColor(this, 0, 0, 0);

        // localNumber is set here. The speaking paths fall back to ContactUtils while it is empty.
        localNumber = ContactUtils.getAccount();
        CommonUtils.logInfo(TAG, "登录成功后,根据" + localNumber + "查询本人数据 ");
        // Queries this account's own data through the current proxy, as the log line before it
        // says.
        IDSApiProxyMgr.getCurProxy().IDT_UQuery(301L, localNumber);

        // Registers the application with AppLifecycleTracker before the listener is added to the
        // shared list.
        AppLifecycleTracker.register(App.instance);
        CopyOnWriteArrayList listeners = LifecycleHolder.instance.listeners;
        // The contains check stops a duplicate entry if onCreate runs again on this instance;
        // onDestroy removes the entry.
        if (!listeners.contains(statusListener)) {
            listeners.add(statusListener);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before super so the listener is not called during teardown.
        LifecycleHolder.instance.listeners.remove(statusListener);
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Logs each key together with its input device name.
        CommonUtils.logInfo(TAG, "keyCode:" + keyCode + ",event.getKeyCode():" + event.getKeyCode() + ",name:" + event.getDevice().getName());
        String msg = "" + keyCode;
        // Each key press also shows its key code as a short toast before being handled.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // First back press: only the tip is shown and the event is consumed.
            if (!backPressed) {
                backPressed = true;
                TipHelper.showBackTip(this);
            } else if (HamUtils2.isK39Board512()) {
                boolean isOrigHamRadio = HamUtils2.isRestrictedModel();
                String clsName = "com.android.launcher3.Launcher";
                String packageName = "com.android.launcher3";
                // Launcher3 names are the defaults; they switch to the mylauncher names when the
                // device is neither a restricted model nor a Launcher3 device. If that switch does
                // not apply, DeviceHelper.checkOtherDevice is called and the defaults stay.
                if (!isOrigHamRadio && !DeviceHelper.isLauncher3Device()) {
                    if (HamUtils2.isSpecialBuild() || HamUtils2.isK39Board512()) {
                        clsName = "com.android.mylauncher.LauncherActivity";
                        packageName = "com.android.mylauncher";
                    } else {
                        DeviceHelper.checkOtherDevice();
                    }
                }
                // 查询桌面应用,找到则使用其真实的包名和类名
                ResolveInfo launcherInfo = null;
                // Resolves HOME activities in the chosen package; the first match's real package
                // and class replace the guessed names, and any failure leaves the guesses in
                // place.
                try {
                    Intent homeIntent = new Intent("android.intent.action.MAIN");
                    homeIntent.addCategory("android.intent.category.HOME");
                    homeIntent.setPackage(packageName);
                    List<ResolveInfo> resolveInfos = getPackageManager().queryIntentActivities(homeIntent, 0);
                    int count = resolveInfos.size();
                    CommonUtils.logInfo("ham_OpenHelp", "getLauncherInfo, count= " + count);
                    if (count > 0) {
                        launcherInfo = resolveInfos.get(0);
                    }
                } catch (Exception e) {
                }
                // Starts the launcher as an explicit component; a failure is swallowed, so the
                // back press is still consumed.
                try {
                    if (launcherInfo != null) {
                        ActivityInfo activityInfo = launcherInfo.activityInfo;
                        packageName = activityInfo.packageName;
                        clsName = activityInfo.name;
                    }
                    CommonUtils.logInfo("ham_OpenHelp", "openSystemLauncher, pkg= " + packageName + " cls=" + clsName);
                    ComponentName componentName = new ComponentName(packageName, clsName);
                    Intent launcherIntent = new Intent();
                    launcherIntent.setComponent(componentName);
                    startActivity(launcherIntent);
                } catch (Exception e) {
                }
            } else {
                moveTaskToBack(true);
            }
            // Every back press is consumed, whichever branch ran.
            return true;
        } else {
            // DPAD_CENTER on special builds, and STAR, PERIOD or ENTER on isK39Board512 devices,
            // open MiniMenuActivity and consume the key; every other key goes to the base class.
            boolean mp01iv04Key = false;
            boolean mg30bdKey = false;
            if (HamUtils2.isSpecialBuild()) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    mp01iv04Key = true;
                }
            }
            if (HamUtils2.isK39Board512()) {
                if (keyCode == KeyEvent.KEYCODE_STAR
                        || keyCode == KeyEvent.KEYCODE_PERIOD || keyCode == KeyEvent.KEYCODE_ENTER) {
                    mg30bdKey = true;
                }
            }
            if (mp01iv04Key || mg30bdKey) {
                Intent intent = new Intent(MainMiniActivity.this, MiniMenuActivity.class);
                startActivity(intent);
                return true;
            }
        }
        // Unhandled keys fall through to BasePttActivity.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * TalkService中接收呼叫消息的回调
     *
     * @param msgId 呼叫消息
     * @param data  String类型的结果
     */
    @Override
    public final void onCallMessage(int msgId, final String data) {
        // While AdHocNetWorkActivity is on top, every call message is dropped, including releases.
        if (ActivityStack.INSTANCE.topActivity() instanceof AdHocNetWorkActivity) {
            return;
        }
        // 15 carries speaker tips: a number means someone is speaking, an empty number means the
        // talk ended.
        if (msgId == 15) {
            CallTalkingEntity speakTipEntity = null;
            try {
                //用json转换成 CallTalkingEntity 对象
                speakTipEntity = gson.fromJson(data, CallTalkingEntity.class);
            } catch (JsonSyntaxException jsonEx) {
                CommonUtils.logException(TAG, "speakTip 讲话人提示信息，用json转换成CallTalkingEntity 对象出错：", jsonEx);
            }
            // A failed parse leaves the entity null, and the message is ignored.
            if (speakTipEntity != null) {
                String speakName = speakTipEntity.getSpeakName();
                String speakNum = speakTipEntity.getSpeakNum();
                CommonUtils.logInfo(TAG, "speakTip speakName=" + speakName + ",speakNum=" + speakNum);
                // Both stage names are needed either way: for the idle labels or for the speaking
                // view.
                String stageAName = stageNameHelper.stageGroupName(this,
                        com.bumptech.glide.MiniStageState.groupNameA, 0);
                String stageBName = stageNameHelper.stageGroupName(this,
                        com.bumptech.glide.MiniStageState.groupNameB, 1);
                if (TextUtils.isEmpty(speakNum)) {//当讲话人号码为空时，证明讲话人讲话结束啦
                    // This end-of-talk path clears the flags and releases resources like
                    // resetToIdle, but leaves the fragment's speak state, MediaState and the
                    // CSAudio group number untouched.
                    app.util2.DataUtils.callInEntity = null;
                    PttFlags.selfSpeaking = false;
                    kotlin.reflect.MiniSessionFlags.groupCallReceiving = false;
                    releaseTalkResources();
                    refreshStageNames(stageAName, stageBName);
                } else {//讲话人正在讲话，显示讲话人信息
                    // During a phone call the speaker tip is dropped without changing any state.
                    if (HamUtils.isInCall(this)) {
                        CommonUtils.logInfo(TAG, "手机 正在 接听或拨打电话中，不显示讲话人弹窗");
                        return;
                    }
                    //设置网络上的讲话人信息
                    showSpeakingView2(MainMiniActivity.this, speakName, speakNum,
                            stageAName, stageBName);
                }
            }
        } else if (msgId == 7) {//组呼结束
            // 7 is a call release; an unparsable body is logged and ignored.
            CallReleaseEntity callReleaseEntity = null;
            try {
                callReleaseEntity = gson.fromJson(data, CallReleaseEntity.class);
            } catch (JsonSyntaxException jsonRelease) {
                CommonUtils.logException(TAG, "onCallRelease,收到呼叫挂断的消息,但数据转换成 CallReleaseEntity 出错了！", jsonRelease);
            }
            if (callReleaseEntity != null) {
                final int uiCause = callReleaseEntity.getUiCause();
                final long pUsrCtx = callReleaseEntity.getpUsrCtx();

                // Snapshot the call-in entity, the audio state and the PTT flags before any branch runs, because
                // resetToIdle clears PttFlags.selfSpeaking and MiniSessionFlags.groupCallReceiving and the branches null the entity.
                final CallInEntity groupCallInEntity = app.util2.DataUtils.callInEntity;
                boolean audioSession = MediaState.getAudioState();
                // PTT counts as held if either the key or the on-screen button is down.
                boolean flagPttPressing = PttFlags.pttKeyDown || PttFlags.pttButtonDown;
                // Receiving counts as true while a call-in entity exists even if the flag is
                // false.
                boolean flagIsGroupRxing = null != groupCallInEntity || kotlin.reflect.MiniSessionFlags.groupCallReceiving;

                CommonUtils.logInfo(TAG, "onCallRelease,收到呼叫挂断的消息,组呼实体 groupCallEntity==" + groupCallInEntity);
                CommonUtils.logInfo(TAG, "onCallRelease,收到呼叫挂断的消息,pUsrCtx==" + pUsrCtx
                        + ",MediaState.getAudioState()==" + audioSession
                        + ",PTT按钮是按住的状态吗？" + flagPttPressing
                        + ",处于接收状态吗？" + flagIsGroupRxing);

                // A release with cause 0 while the entity is null, MiniSessionFlags.groupCallReceiving is false and PTT is still held
                // is handled as a conflicting call. Talk mode 0 is sent, the state goes idle and
                // the busy-speech toast is shown instead of a silent reset.
                if (uiCause == 0
                        && !flagIsGroupRxing
                        && flagPttPressing) {
                    // LED back to code 0 before resetting.
                    HamUtils2.setLedColor(this, 0, 0, 0);
                    resetToIdle();
                    String msg = getString(R.string.str_conflicting_calls_busy_speech);
                    HamUtils.showCustomToast(this, msg, Toast.LENGTH_SHORT);
                } else {
                    // For example, cause 0 with no entity, not receiving and PTT released resets
                    // here and then resets again below, so resetToIdle may run twice for one
                    // release.
                    if (!flagIsGroupRxing && !flagPttPressing) {
                        CommonUtils.logInfo(TAG, "onCallRelease,收到呼叫挂断的消息,不是接收状态,PTT也没按住,需要变成空闲状态");
                        resetToIdle();
                    }

                    // Cause 0 clears the call-in entity and resets; any other cause takes the
                    // logged path below.
                    if (uiCause == 0) {
                        app.util2.DataUtils.callInEntity = null;
                        resetToIdle();
                    } else {
                        final int closeCallVoice = 22;//关闭已接入的远程来电的语音
                        if (closeCallVoice == uiCause) {
                            // Releases the audio call for the current CSAudio call id, passing 9L
                            // and the cause 22.
                            CallHelper.releaseAudioCall(CSAudio.getAudioCallId(), 9L, 22);
                        }
                        CommonUtils.logWarning(TAG, "onCallRelease,收到呼叫挂断的消息," +
                                "且不是正常结束的组呼,设置呼入实体为null," +
                                "GroupCallInFlag.setCallInEntityTypeOfGroupCall(null)");

                        // Every nonzero cause clears the entity and resets before its
                        // cause-specific follow-up.
                        app.util2.DataUtils.callInEntity = null;
                        resetToIdle();
                        // Logs the readable cause text from PttFlags.getReleaseCauseText.
                        CommonUtils.logWarning(TAG, "onCallRelease,收到呼叫挂断的消息,挂断原因==" + PttFlags.getReleaseCauseText(uiCause, this));
                        int dstAdCodeErr = 8;//错误的IP地址过来的呼叫
                        if (dstAdCodeErr == uiCause) {//错误的IP地址过来的呼叫,准备后套默默重新登录
                            CommonUtils.logInfo(TAG, "onCallRelease,错误的IP地址过来的呼叫,准备后套默默重新登录.");
                            // Cause 8 additionally schedules the signal monitor's delayed task
                            // after the reset.
                            SignalMonitorHolder.monitor.scheduleDelayed();
                        }
                    }
                }
            }
        } else if (msgId == 10) {//媒体上报媒体流统计信息
            // 10 carries media stream statistics.
            MediaStreamEntity mediaStreamEntity = null;
            try {
                mediaStreamEntity = gson.fromJson(data, MediaStreamEntity.class);
            } catch (JsonSyntaxException e) {
            }
            if (mediaStreamEntity != null) {
                // Stream errors are drawn only when the fragment shows a speaker and
                // MiniSessionFlags.groupCallReceiving is true. Stage A takes priority over B. Only ucType 1 reports are counted,
                // 1020 ms later.
                if (groupFragment != null && 1 == mediaStreamEntity.getUcType()
                        && !TextUtils.isEmpty(groupFragment.speakerNum)
                        && kotlin.reflect.MiniSessionFlags.groupCallReceiving) {//组呼接收中,请求组呼接收错误指示.
                    // One callback wraps the fragment and is shared by whichever stage task is
                    // posted.
                    StreamErrorCallback uiCallback = new StreamErrorCallback(groupFragment);
                    if (groupFragment.receivingA) {
                        // SignalCheckTask gets the received byte count and stage index 0, posted
                        // on the base class handler.
                        handler.postDelayed(new SignalCheckTask(groupFragment.signalPoorTracker, mediaStreamEntity.getUiRxBytes(), groupFragment.mainActivity,
                                groupFragment.freqASpeakLayout, groupFragment.freqASignalPoor, uiCallback, 0), 1020L);
                    } else {
                        if (groupFragment.receivingB) {
                            // Stage index 1 is used only when stage A is not receiving.
                            handler.postDelayed(new SignalCheckTask(groupFragment.signalPoorTracker, mediaStreamEntity.getUiRxBytes(), groupFragment.mainActivity,
                                    groupFragment.freqBSpeakLayout,
                                    groupFragment.freqBSignalPoor, uiCallback, 1), 1020L);
                        }
                    }
                }

                // All counters are read, but only ucType 1 reports are formatted and logged.
                int ucType = mediaStreamEntity.getUcType();
                int uiStreamRxOctets = mediaStreamEntity.getUiRxBytes();
                int uiStreamRxCount = mediaStreamEntity.getUiRxCount();
                int uiStreamRxOctetsForUser = mediaStreamEntity.getUiRxUsrBytes();
                int uiStreamRxCountForUser = mediaStreamEntity.getUiRxUserCount();

                int uiStreamTxOctets = mediaStreamEntity.getUiTxBytes();
                int uiStreamTxCount = mediaStreamEntity.getUiTxCount();
                int uiStreamTxOctetsForUser = mediaStreamEntity.getUiTxUsrBytes();
                int uiStreamTxCountForUser = mediaStreamEntity.getUiTxUserCount();

                // For example, rx 1000 bytes, user 800 bytes, 5 times, user 4 times logs as
                // "接收:1000字节,用户800字节,5次,用户4次 ; 发送:…" with the send side built the same way.
                int streamCalculateType = 1;
                if (streamCalculateType == ucType) {
                    StringBuilder rx = new StringBuilder();
                    rx.append("接收:").append(uiStreamRxOctets)
                            .append("字节,").append("用户").append(uiStreamRxOctetsForUser)
                            .append("字节,").append(uiStreamRxCount).append("次,")
                            .append("用户").append(uiStreamRxCountForUser).append("次");

                    StringBuilder tx = new StringBuilder();
                    tx.append("发送:");
                    tx.append(uiStreamTxOctets)
                            .append("字节,").append("用户")
                            .append(uiStreamTxOctetsForUser).append("字节,")
                            .append(uiStreamTxCount).append("次,")
                            .append("用户").append(uiStreamTxCountForUser).append("次");

                    String displayStream = rx.toString() + " ; " + tx.toString();
                    // The combined receive/send string goes only to LogHelper; nothing is shown on
                    // screen.
                    LogHelper.logMessage("displayStream:", displayStream, TAG);
                }
            }
        }
    }

    /**
     * 发起组呼,组内只有自己在线时只显示发射状态
     *
     * @param groupNumber 群组号码
     */
    @Override
    public final void startGroupCall(String groupNumber) {
        // The count comes from countOnlineMembers first, and the fragment's on-screen count is read only when
        // that gives 1 or less. For example, if countOnlineMembers gives 1 but the view shows "4", the count
        // becomes 4 and a real group call is requested. When both give 1 or less, only the local
        // transmit state is shown: tone, screen lock and speaking view, and GroupCallHelper is
        // never called.
        onlineMemberCount = com.bumptech.glide.MiniStageState.countOnlineMembers(groupNumber);
        if (onlineMemberCount <= 1) {
            onlineMemberCount = readOnlineCount(groupNumber);
        }
        //请求组呼发射
        if (onlineMemberCount <= 1) {
            CommonUtils.logWarning(TAG, "startGroupCall,群组" + groupNumber
                    + "中只有自己在线,没有其它用户在线了,为了满足只有一个人也要显示发射状态的需求,显示发射状态,但不调用组呼接口发组呼!");
            // Stage 0 reads the A start-tone preference and stage 1 the B one; any other stage
            // plays no tone. Start tones default to false.
            int stage = com.bumptech.glide.MiniStageState.focusedStage;
            boolean speechTip = false;
            if (stage == 0) {
                speechTip = CommonUtils.getBooleanPref("stage_a_is_start_talk_tone", false);
            } else if (stage == 1) {
                speechTip = CommonUtils.getBooleanPref("stage_b_is_start_talk_tone", false);
            }
            if (speechTip) {
                Handler toneHandler = SharedHolder.instance.startHandler;
                Runnable toneTask = SharedHolder.instance.startTask;
                // Clearing the task and every pending message on the handler before posting leaves
                // a single queued tone.
                toneHandler.removeCallbacks(toneTask);
                toneHandler.removeCallbacksAndMessages(null);
                toneHandler.post(toneTask);
            }
            // The keep-screen-on preference defaults to false.
            boolean mKeepScreenAlwaysOn = CommonUtils.getBooleanPref("is_screen_on_when_talk", false);
            if (mKeepScreenAlwaysOn) {
                PowerManager powerManager = (PowerManager)
                        getSystemService(Context.POWER_SERVICE);
                // The wake lock brightens the screen and wakes it.
                @SuppressLint("InvalidWakeLockTag")
                PowerManager.WakeLock wakeLock = powerManager.
                        newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                                "util:wakeLockTag");
                // The lock is not reference counted and times out after 5000 ms, so repeated
                // presses don't stack holds. It is separate from HamUtils.extraWakeLock, which
                // stopGroupCall releases.
                wakeLock.setReferenceCounted(false);
                wakeLock.acquire(5000L);
            }
            // Uses the same number fallback as showSpeakingView2, so the speaker matches self and
            // the talking branch runs. Because onlineMemberCount is at most 1 there,
            // currentGroupNumber is shown.
            String speakName = ContactUtils.getMyName();
            String speakNum = localNumber;
            if (TextUtils.isEmpty(speakNum)) {
                speakNum = ContactUtils.getAccount();
            }
            String stageAName = stageNameHelper.stageGroupName(this,
                    com.bumptech.glide.MiniStageState.groupNameA, 0);
            String stageBName = stageNameHelper.stageGroupName(this,
                    com.bumptech.glide.MiniStageState.groupNameB, 1);
            showSpeakingView2(this, speakName, speakNum, stageAName, stageBName);

            // Also marks the speaker in the fragment, since no network speaker tip arrives for a
            // call that was never sent.
            if (groupFragment != null) {
                groupFragment.showSpeaking(speakName, speakNum);
            }
            return;
        }
        // Error codes -3, -4 and -5 all show the same call-conflict toast; any other code shows
        // nothing.
        int errCode = CallHelper.startGroupCall(groupNumber);
        if (errCode == -3) {
            HamUtils.showCustomToast(MainMiniActivity.this, getResources().getString(R.string.str_case_call_conflict),
                    Toast.LENGTH_SHORT);
        } else if (errCode == -4) {
            HamUtils.showCustomToast(MainMiniActivity.this, getResources().getString(R.string.str_case_call_conflict),
                    Toast.LENGTH_SHORT);
        } else if (errCode == -5) {
            HamUtils.showCustomToast(MainMiniActivity.this, getResources().getString(R.string.str_case_call_conflict),
                    Toast.LENGTH_SHORT);
        }
    }

    /**
     * 请求把组呼释放了
     */
    @Override
    public final void stopGroupCall() {
        // Stopping always uses currentGroupNumber as the group number. When it is empty the views are cleared but
        // the method continues. readOnlineCount then returns 0, so if countOnlineMembers also gives 1 or less the
        // single-member path plays the end tone and resets again.
        String groupNumber = com.bumptech.glide.MiniStageState.currentGroupNumber;
        if (TextUtils.isEmpty(groupNumber)) {
            CommonUtils.logInfo(TAG, "stopGroupCall,停止组呼前,检查到组呼号码为空,移除正在讲话视图!");
            releaseTalkResources();
            String stageAName = stageNameHelper.stageGroupName(this,
                    com.bumptech.glide.MiniStageState.groupNameA, 0);
            String stageBName = stageNameHelper.stageGroupName(this,
                    com.bumptech.glide.MiniStageState.groupNameB, 1);
            refreshStageNames(stageAName, stageBName);
            if (groupFragment != null) {
                groupFragment.resetSpeakState();
            }
        }
        // Uses the same count fallback as startGroupCall, so start and stop choose the
        // single-member path consistently.
        onlineMemberCount = com.bumptech.glide.MiniStageState.countOnlineMembers(groupNumber);
        if (onlineMemberCount <= 1) {
            onlineMemberCount = readOnlineCount(groupNumber);
        }
        if (onlineMemberCount <= 1) {
            CommonUtils.logWarning(TAG, "stopGroupCall,群组" + groupNumber + "中只有自己在线,没有其它用户在线了");
            int stage = com.bumptech.glide.MiniStageState.focusedStage;
            boolean speechTip = false;
            if (stage == 0) {
                // End tones default to true, unlike start tones.
                speechTip = CommonUtils.getBooleanPref("stage_a_is_end_talk_tone", true);
            } else if (stage == 1) {
                speechTip = CommonUtils.getBooleanPref("stage_b_is_end_talk_tone", true);
            }
            if (speechTip) {
                Handler toneHandler = SharedHolder.instance.stopHandler;
                Runnable toneTask = SharedHolder.instance.stopTask;
                // Same clearing as the start tone: only one end tone stays queued.
                toneHandler.removeCallbacks(toneTask);
                toneHandler.removeCallbacksAndMessages(null);
                toneHandler.post(toneTask);
            }
            // With more members online, the views are not reset in this method.
            resetToIdle();
        }
        // The extra wake lock is released and cleared only if it is still held; the field is
        // nulled so the next stop skips it.
        if (HamUtils.extraWakeLock != null && HamUtils.extraWakeLock.isHeld()) {
            HamUtils.extraWakeLock.release();
            HamUtils.extraWakeLock = null;
            CommonUtils.logInfo("ham_WakeLockUtil", "releaseWakeLockTime 释放电源锁");
        }
        // Releasing the microphone control runs on every path, including the single-member path
        // where no group call was requested; the result code is logged.
        int code = CSAudio.getInstance().groupMicControl(false);
        androidx.appcompat.app.LogText.logInt(code, "releaseCallGroup 申请释放组呼的麦克风控制,code= ", "ham_CallHelper");
    }
}
