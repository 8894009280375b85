/*
 * Draws and switches the two stages of the group screen, stage A at position 0 and stage B at
 * position 1, each in frequency, channel or link mode, and shows who is sending. A mode switch
 * compares the stage's current group number with the target, then redraws, creates a group, or
 * leaves one group and joins another through request objects that report back on main-looper
 * Handlers. reGetGroupData rebuilds stage A and then stage B from stored picks and the SDK group
 * list and writes the result into StageSession, which setCurrentInfo, the click handlers and the
 * talk-info broadcast read. Shared listener pools are joined in onCreate and left in onDetach;
 * views are wired in onCreateView.
 */
package com.zenlelio.ham.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.LinkV7Manager;

import app.callback.IdsReceiverRegistry;

import app.group.GroupListHolder;

import app.callback2.AudioDataCallback;
import app.callback2.ChannelPickHandler;
import app.callback2.FragmentIntPair;
import callback.ChannelGroupCreateCallback;
import app.callback2.GroupChannelHandler;
import app.callback2.ChannelPickHandler2;
import app.callback2.FragmentUiTask;
import app.callback2.FrequencyPickHandler;
import app.callback2.GroupPositionHandler;
import app.callback2.GroupFrequencyHandler;
import app.callback2.GroupNumberChangeHandler;
import app.map.listener.GroupEventListener;
import app.callback2.GroupFragmentCallback;
import app.callback2.GroupSwitchResultHandler;
import app.callback2.LinkModeHandler;
import app.callback2.FragmentIndexPair;
import app.callback2.GroupFrequencyHandler2;
import app.callback2.GroupMessageHandler;
import callback.LinkToFrequencyCreateCallback;
import app.callback2.GroupLinkHandler;
import callback.MemberEventListener;
import app.callback2.DrawableIdHandler;
import app.callback2.GroupAuthHandler;
import app.callback2.FragmentHolder;
import app.callback2.GroupFragmentRef;
import app.callback2.VisibilityToggleTask;
import app.callback2.TextColorRunnable;
import app.callback2.ViewUpdateTask;
import app.callback2.GroupFragmentWrapper;
import app.callback2.GroupModeSwitchHandler;

import com.bumptech.glide.SessionFlags;
import com.bumptech.glide.PickStore;
import com.bumptech.glide.StageSession;
import com.renronor.idtma.jni.aidl.Member;
import com.renronor.idtma.jni.aidl.UserData;
import com.renronor.idtma.jni.aidl.UserGroupData;
import com.renronor.idtma.person.PersonCtrl;
import com.zenlelio.ham.activity.AdHocNetWorkActivity;
import com.zenlelio.ham.activity.MultiTouchListener;
import com.zenlelio.ham.activity.TaggedValue;
import com.zenlelio.ham.activity.ClickItem;
import com.zenlelio.ham.activity.GroupEditActivity;
import com.zenlelio.ham.activity.LogHelper;
import com.zenlelio.ham.activity.ProgressCallback;
import com.zenlelio.ham.activity.MainActivity;
import com.zenlelio.ham.activity.MemberListActivity;
import com.zenlelio.ham.activity.MyGroupListActivity;
import com.zenlelio.ham.activity.DownloadProgressAdapter;
import com.zenlelio.ham.activity.PerformClickTouchListener;
import com.zenlelio.ham.activity.PickContinentActivity;
import com.zenlelio.ham.activity.ToggleChangeListener;
import com.zenlelio.ham.activity.CallbackDispatcher;
import com.zenlelio.ham.activity.VoxGroupCallActivity;
import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.bean.ChannelPickInfoV6Bean;
import com.zenlelio.ham.bean.ChannelV6Bean;
import com.zenlelio.ham.bean.FrequencyV6Bean;
import com.zenlelio.ham.bean.LinkV7Bean;
import com.zenlelio.ham.bean.ModePickInfoV6Bean;
import com.zenlelio.ham.bean.MyTalkInfo;
import com.zenlelio.ham.help.StatusViewHelp;
import com.zenlelio.ham.view.MarQueenTextView;
import com.zenlelio.ham.view.PttView;
import com.zenlelio.ham.view.SigView;
import com.zenlelio.ham.view.SpectrogramView;
import com.zenlelio.ham.view.VisualizeViewV3;


import app.data2.UtcTimeSwitchListenersHolder;
import app.data2.BatteryVoltageSwitchListenersHolder;
import app.data2.VisualizeUiSwitchListenersHolder;
import app.data2.ChainLinkAddListenersHolder;
import app.data2.ChannelAddListenersHolder;
import app.data2.ChannelKeyGroupSwitchListenersHolder;
import app.data2.ChannelChangeListenersHolder;
import app.data2.ChannelRemoveListenersHolder;
import app.data2.Pool14Holder;
import app.data2.ReceiveVolumeListenersHolder;
import app.data2.SendVolumeListenersHolder;
import app.data2.MemberListRefreshListenersHolder;
import app.data2.IdsCallbackRegistryHolder;
import app.data2.LinkModifiedListenersHolder;
import app.data2.ReceivedAudioFrameListenersHolder;
import app.data2.SentAudioFrameListenersHolder;
import app.data2.LastSpeakPanelsHolder;
import app.data2.Pool29Holder;
import app.encode.ListenerHub;
import app.data2.KeyEventHolder;


import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import app.map.listener.CheckedChangeListener;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;
import app.map.listener.TalkStateCallback;

import net.galmiza.android.engine.sound.SoundEngine;

import app.data2.ListenerList;

import app.res.ColorIds;
import app.res.Drawable2;
import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;

import app.mapui.ActivityStack;

import app.util2.DataUtils;

import app.task.ServiceTask;

import app.login.GroupRowAnimator;
import app.login.GroupBuilder;
import app.login.GroupExitHelper;
import app.login.GroupJoinHelper;
import app.login.ModeUi;
import app.login.GroupSpeakInfoHandler;
import app.login.SpeakTimeTask;
import app.login.GroupSelector;
import app.login.AppNavHelper;
import app.login.CompoundVisibilityListener;

import util.AppEnv;
import app.util.LoadingDialogHelper2;
import util.HamUtils;
import app.util.HamUtils3;
import app.util.HamUtils2;
import app.util.CommonUtils;
import app.login.MyMemberInfoHelper;
import app.util.DelayedTaskGuard;
import app.util.OnlineMemberCounter;
import app.util.FrequencyTimer;
import app.util.CountryFlagUtil;
import app.util.LaunchCountdown;
import app.util.MarqueeController;
import app.util.VoiceProcessor;
import app.util.TtsHolder;

import app.digest.AppHelper;

/**
 * 群组页面: A/B 两个舞台的频率 / 信道 / 链路模式显示、切换与讲话状态显示
 */
public class GroupFragment3 extends Fragment implements View.OnClickListener {
    public View stageACenterView;
    public SigView stageASigView;
    public byte[] pcmBufferB;
    public AppCompatImageView stageAWaitIcon;
    public View volumeLayout;
    public MarQueenTextView stageAWaitCountText;
    public ProgressBar volumeProgressBar;
    public AppCompatTextView stageATxText;
    public View stageASpeakLayout;
    public AppCompatTextView changeWaitingText;
    public AppCompatImageView stageAHeadIcon;
    public MarQueenTextView vfoModeSwitchText;
    public AppCompatTextView stageASpeakTypeText;
    public AppCompatTextView lockScreenText;
    public AppCompatTextView stageASpeakerNameText;
    public AppCompatTextView muteVolumeText;
    public AppCompatImageView stageASpeakerAuthIcon;
    /**
     * True while the music stream is audible. onCreateView sets it when the stream volume is above
     * zero, and the mute button in onClick silences the stream when it is true and restores half
     * volume when it is false, flipping this flag and the button background together.
     */
    public boolean volumeMuted;
    public AppCompatTextView stageASpeakTimeText;
    public MarQueenTextView stageASignalPoorText;
    public IdsReceiverRegistry objectHolder;
    /**
     * Created on first use by showLoadingDialog and then kept for the fragment's life.
     * dismissLoadingDialog only hides its dialog, while onDetach also drops the dialog so that the
     * next showLoadingDialog builds a new one.
     */
    public LoadingDialogHelper2 loadingDialogHelper;
    public int whiteColor;
    public int darkColor;
    /**
     * Gradient end colours for the PTT button: showIdleState paints the normal pair and
     * showSendState the send pair. onCreateView loads all six from resources, and they stay 0 if
     * no activity was attached at that point.
     */
    public int pttNormalColor1;
    public int pttNormalColor2;
    public AppCompatTextView stageBPositionText;
    public int pttSendColor1;
    public AppCompatImageView stageBChar1;
    public int pttSendColor2;
    public AppCompatImageView stageBChar2;
    public int pttReceiveColor1;
    public AppCompatImageView stageBChar3;
    public int pttReceiveColor2;
    public AppCompatImageView stageBChar4;
    public AppCompatImageView stageBChar5;
    public AppCompatImageView stageBChar6;
    public AppCompatTextView stageBVcText;
    public AppCompatTextView stageBNumText;
    public View stageBLayout;
    public View stageBModeLayout;
    public MainActivity mainActivity;
    public MarQueenTextView stageBModeFlag;
    /**
     * Account id read in onCreate. It is the account key for the stored mode, frequency, channel
     * and link queries made by the click handlers, jumpToModeEdit, getStageData and
     * reGetGroupData.
     */
    public String userId;
    public AppCompatImageView stageBGroupIcon;
    public View stageBCenterView;
    public AppCompatImageView stageBWaitIcon;
    public MarQueenTextView stageBWaitCountText;
    public AppCompatTextView stageBTxText;
    public View stageBSpeakLayout;
    public AppCompatImageView stageBHeadIcon;
    public AppCompatTextView stageBSpeakTypeText;
    public AppCompatTextView stageBSpeakerNameText;
    public OnlineMemberCounter runtimeState;
    public AppCompatImageView stageBSpeakerAuthIcon;
    public AppCompatTextView stageAPositionText;
    public AppCompatTextView stageBSpeakTimeText;
    public AppCompatImageView stageAChar1;
    public MarQueenTextView stageBSignalPoorText;
    public AppCompatImageView stageAChar2;
    public AppCompatImageView stageAChar3;
    public AppCompatImageView stageAChar4;
    /**
     * PTT state as this class writes it: 0 after showIdleState and 1 after showSendState. Both
     * methods compare before writing, so the gradient, the logo and the vox call screen are only
     * repainted when the state actually changes; repeated idle calls skip that part.
     */
    public int pttState;
    public AppCompatImageView stageAChar5;
    public PttView pttView;
    public AppCompatImageView stageAChar6;
    public byte[] pcmBufferA;
    public AppCompatTextView stageAVcText;
    /**
     * Built in onCreateView only when the layout has a spectrogram view and the sound engine
     * initialises without throwing; otherwise it stays null.
     */
    public VoiceProcessor spectrogramHelper;
    public AppCompatTextView stageANumText;
    /**
     * Visualizer mode index, restored from the vis_view_selected_mode preference in onCreateView
     * and advanced by taps on the visualizer, which save the new value back to the same
     * preference.
     */
    public int visMode;
    public VisualizeViewV3 visualizeView;
    /**
     * Helper for the five-row recent-speaker panel, created in onCreateView. showIdleState submits
     * a ServiceTask to its scheduler, and onDestroyView takes it out of its pool and drops that
     * scheduler.
     */
    public GroupSpeakInfoHandler speakLogHelper;
    public View stageAModeLayout;
    public MarQueenTextView stageAModeFlag;
    public AppCompatImageView stageAGroupIcon;
    public View signalLayout;
    /**
     * Replaced in every onCreateView, which first releases any previous helper; onDetach
     * unregisters the current one and sets this back to null.
     */
    public StatusViewHelp statusViewHelper = null;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Handler refreshHandler = new Handler(Looper.getMainLooper());
    /**
     * Busy flags for the asynchronous group requests: the method that reads a flag returns early
     * while it is true, so repeated taps send one request. Which flag guards which path:
     * creatingGroupB guards group creation in switchChannelToFrequency, creatingGroupStage guards
     * exitChannelGroupForFrequency, creatingGroupFreq guards exitChannelGroupForLink,
     * creatingGroupA guards exitFrequencyGroupForChannel, creatingGroupFromLink guards
     * exitLinkGroupForFrequency and creatingWaitGroup guards enterWaitMode.
     */
    public boolean creatingGroupA = false;
    public boolean creatingGroupB = false;
    public boolean creatingGroupStage = false;
    public boolean creatingGroupFreq = false;
    public boolean creatingGroupFromLink = false;
    public boolean creatingWaitGroup = false;
    /**
     * Loads the user's own country drawable for the speak panel in showSendState; onDestroyView
     * clears its executor reference.
     */
    public final CountryFlagUtil selfInfoLoader = new CountryFlagUtil(1);
    /**
     * One holder for the views and colours of both stage rows, filled in onCreateView. All four
     * ModeUi objects and setCurrentInfo draw and animate the rows through it.
     */
    public final GroupRowAnimator commonModeUi = new GroupRowAnimator();
    public final ModeUi modeUiFrequency = new ModeUi();
    public final ModeUi modeUiChannel = new ModeUi();
    public final ModeUi modeUiLink = new ModeUi();
    public final ModeUi modeUiStage = new ModeUi();
    /**
     * Drives the two signal-poor marquees: onCreateView and showIdleState show stage A's and hide
     * stage B's.
     */
    public final HamUtils3 stageSignalHelper = new HamUtils3(false);
    /**
     * Clears the first and second signal-poor hints on the same two text views, at the same points
     * where stageSignalHelper is called.
     */
    public final MarqueeController signalPoorHelper = new MarqueeController();
    public SpectrogramView spectrogramView = null;
    /**
     * Volume ceiling, set to 50 in the constructor. It is both the max of the volume ProgressBar
     * and the clamp limit in updateVolumeProgress, so the bar is always full at the clamp value.
     */
    public final int maxVolume;
    /**
     * Mode names loaded from string resources in onCreateView. The show*Mode methods pass them to
     * TtsHolder and getStageData uses them as the stage tip, so before the view is built these are
     * empty strings.
     */
    public String frequencyModeLabel;
    public String channelModeLabel;
    public String linkModeLabel;
    public String defaultTip;
    public final MyMemberInfoHelper myMemberLoader;
    public final com.bumptech.glide.GroupDisplayHelper textFormatHelper;
    public final GroupSelector stageRefresher;
    public final FragmentHolder stageEventListener;
    /**
     * Started in showSendState and stopped in showIdleState and onDestroyView; onViewCreated
     * points its colorView at speakTimeDisplay.
     */
    public final FrequencyTimer sendTimer;
    /**
     * Receives the activity and both speak-time text views in onViewCreated. showSendState sets
     * its active flag, and showIdleState resets both text colours to white through it.
     */
    public final LaunchCountdown speakTimeDisplay;
    /**
     * Stopped together with sendTimer in showIdleState and onDestroyView; onViewCreated sets
     * talkTimeDisplay as its listener.
     */
    public final DelayedTaskGuard receiveTimer;
    public final com.bumptech.glide.load.engine.TalkTimeDisplay talkTimeDisplay;
    /**
     * Each of these main-looper Handlers carries a single runnable, so the
     * removeCallbacksAndMessages(null) calls made before reposting clear only that runnable and
     * cannot cancel work queued on another handler.
     */
    public final Handler groupDataHandler;
    public final FragmentUiTask groupDataRunnable;
    public final Handler stageAHandler;
    public final FragmentUiTask stageARunnable;
    /**
     * Set to true by the first getStageData pass that runs with main position 0 or 1 while the
     * activity is alive and not finishing.
     */
    public boolean stageNotified;
    public final Handler stageBHandler;
    public final FragmentUiTask stageBRunnable;
    public final HamUtils3 groupLookupHelper;
    /**
     * Spectrum callbacks handed to the send (stage A pair) and receive (stage B pair) analysis.
     */
    public final AudioDataCallback stageARunnableA = new AudioDataCallback(this, 0);
    public final AudioDataCallback stageARunnableB = new AudioDataCallback(this, 1);
    public final AudioDataCallback stageBRunnableA = new AudioDataCallback(this, 3);
    public final AudioDataCallback stageBRunnableB = new AudioDataCallback(this, 4);
    public final GroupFragmentRef talkEventListener;
    public final TaggedValue callEventListener;
    public final GroupEventListener groupEventListener;
    public final ClickItem groupDataListener;
    public final MemberEventListener memberEventListener;
    public final ProgressCallback loginStateListener;
    public final DownloadProgressAdapter netStateListener;
    /**
     * Runs fastRunnable: showSendState posts it with no delay when the visualizer UI is on, and
     * showIdleState and onDetach cancel it.
     */
    public final Handler fastHandler;
    public final FragmentUiTask fastRunnable;
    public final FragmentUiTask speakRefreshTask;
    public final FragmentUiTask speakClearTask;
    public final FragmentIndexPair linkEventListener;
    /**
     * Carries delayedRefreshRunnable; showIdleState and onDetach empty it together with
     * fastHandler.
     */
    public final Handler delayedHandler;
    public final FragmentUiTask delayedRefreshRunnable;
    public final FragmentUiTask waitRefreshTask;
    public final FragmentUiTask waitClearTask;
    public final FragmentIntPair channelEventListener;
    public final HamUtils3 signalEventHelper;
    public final ToggleChangeListener pttStateListener;
    public final MultiTouchListener pttTouchListener;
    public final CallbackDispatcher requestResultListener;
    public final GroupFragmentWrapper waitEventListener;

    /**
     * Builds the listener and task objects that onCreate registers and onDetach removes. Each
     * FragmentUiTask receives this fragment plus an int, and several share an int: fastRunnable
     * and speakRefreshTask both get 0, speakClearTask and delayedRefreshRunnable both get 1. They
     * are still separate objects, so removing one of them from a Handler leaves the other queued.
     */
    public GroupFragment3() {
        maxVolume = 50;
        frequencyModeLabel = "";
        channelModeLabel = "";
        linkModeLabel = "";
        defaultTip = "";
        // The member helper is the instance held in AppNavHelper.memberInfoHelper when the
        // fragment is built, so the account and load calls in onCreate act on that shared object
        // rather than on a private copy.
        myMemberLoader = AppNavHelper.memberInfoHelper;
        textFormatHelper = new com.bumptech.glide.GroupDisplayHelper(27);
        stageRefresher = new GroupSelector();
        stageEventListener = new FragmentHolder(this);
        sendTimer = new FrequencyTimer();
        speakTimeDisplay = new LaunchCountdown();
        receiveTimer = new DelayedTaskGuard();
        talkTimeDisplay = new com.bumptech.glide.load.engine.TalkTimeDisplay(3);
        groupDataHandler = new Handler(Looper.getMainLooper());
        groupDataRunnable = new FragmentUiTask(this, 7);
        stageAHandler = new Handler(Looper.getMainLooper());
        stageARunnable = new FragmentUiTask(this, 8);
        stageNotified = false;
        stageBHandler = new Handler(Looper.getMainLooper());
        stageBRunnable = new FragmentUiTask(this, 9);
        groupLookupHelper = new HamUtils3(false);
        talkEventListener = new GroupFragmentRef(this);
        callEventListener = new TaggedValue(1, this);
        groupEventListener = new GroupFragmentCallback(this);
        groupDataListener = new ClickItem(3, this);
        memberEventListener = new MemberEventListener();
        loginStateListener = new ProgressCallback(2, this);
        netStateListener = new DownloadProgressAdapter(2, this);
        fastHandler = new Handler(Looper.getMainLooper());
        fastRunnable = new FragmentUiTask(this, 0);
        speakRefreshTask = new FragmentUiTask(this, 0);
        speakClearTask = new FragmentUiTask(this, 1);
        linkEventListener = new FragmentIndexPair(this, 1);
        delayedHandler = new Handler(Looper.getMainLooper());
        delayedRefreshRunnable = new FragmentUiTask(this, 1);
        waitRefreshTask = new FragmentUiTask(this, 3);
        waitClearTask = new FragmentUiTask(this, 4);
        channelEventListener = new FragmentIntPair(this, 1);
        signalEventHelper = new HamUtils3(false);
        pttStateListener = new ToggleChangeListener(2, this);
        pttTouchListener = new MultiTouchListener(8, this);
        requestResultListener = new CallbackDispatcher(4, this);
        waitEventListener = new GroupFragmentWrapper(this);
    }

    /**
     * Static so that listener objects holding the fragment can post talk state for stage B; the
     * toggle runs on the UI thread with index 1, and a null activity drops the update.
     */
    public static void postStageBTalkState(GroupFragment3 fragment, MainActivity activity, boolean talking) {
        if (activity != null) {
            activity.runOnUiThread(new VisibilityToggleTask(fragment, talking, 1));
        }
    }

    /**
     * Stage A counterpart of postStageBTalkState, posting the toggle with index 0.
     */
    public static void postStageATalkState(GroupFragment3 fragment, MainActivity activity, boolean talking) {
        if (activity != null) {
            activity.runOnUiThread(new VisibilityToggleTask(fragment, talking, 0));
        }
    }

    // 双守候模式下, 非主舞台的操作被拦截
    public static boolean isOtherStageWaiting(int position) {
        // The stored waited mode is read on every call, with 0 when nothing was saved. Example:
        // waited mode 1 and StageSession.focusedStage 0 give true for position 1 and false for
        // position 0; waited mode 0 gives false for any position.
        int waitedMode = CommonUtils.getIntPref(0, "current_waited_mode");
        int notMain = position != StageSession.focusedStage ? 1 : 0;
        return waitedMode == 1 && notMain != 0;
    }

    /**
     * Clamps into 0..maxVolume before the bar is touched: 73 becomes 50, -5 becomes 0 and 20 stays
     * 20. The view change goes through runOnUiThread, so callers off the main thread can use it,
     * and with no activity the value is dropped.
     */
    public final void updateVolumeProgress(int volume) {
        Activity activity = mainActivity;
        if (activity == null) {
            return;
        }
        int max = maxVolume;
        if (volume > max) {
            volume = max;
        }
        int progress = volume < 0 ? 0 : volume;
        activity.runOnUiThread(new ViewUpdateTask(this, progress, 0));
    }

    /**
     * Returns the send display to idle: timers stop, the PTT button goes back to its normal
     * gradient, speaker texts and panels clear, the signal bar and volume drop to zero and queued
     * visualizer work is cancelled. Most views are null-checked, so calling it before onCreateView
     * only skips those steps.
     */
    public final void showIdleState() {
        // Both timers stop on every call, before the pttState check, so they stop even when the
        // button is already idle.
        sendTimer.stop();
        receiveTimer.stop();
        // The gradient runs diagonally from (0,0) to (500,500) in drawing coordinates and mirrors
        // beyond that, blending the two normal colours. Any VoxGroupCallActivity found on
        // ActivityStack is switched to idle in the same step.
        if (pttState != 0) {
            pttState = 0;
            if (pttView != null) {
                int[] colors = {pttNormalColor1, pttNormalColor2};
                LinearGradient gradient = new LinearGradient(0.0F, 0.0F, 500.0F, 500.0F, colors, null,
                        Shader.TileMode.MIRROR);
                pttView.setCircleShader(gradient);
                pttView.setImageViewId(Drawable2.ic_logo_60f9dd);
            }
            AppCompatActivity activity = ActivityStack.INSTANCE.findActivity(VoxGroupCallActivity.class);
            if (activity instanceof VoxGroupCallActivity) {
                ((VoxGroupCallActivity) activity).showIdle();
            }
        }
        TextView stageATimeText = stageASpeakTimeText;
        if (stageATimeText != null) {
            stageATimeText.setText("");
        }
        TextView stageBTimeText = this.stageBSpeakTimeText;
        if (stageBTimeText != null) {
            stageBTimeText.setText("");
        }
        TextView stageANameText = stageASpeakerNameText;
        if (stageANameText != null) {
            stageANameText.setText("");
        }
        TextView stageBNameText = this.stageBSpeakerNameText;
        if (stageBNameText != null) {
            stageBNameText.setText("");
        }
        // The speak log gets a ServiceTask(1) only while its scheduler exists and is not shut
        // down; after onDestroyView has set the scheduler to null this step is skipped.
        GroupSpeakInfoHandler logHelper = this.speakLogHelper;
        if (logHelper != null) {
            ExecutorService executor = logHelper.scheduler;
            if (executor != null && !executor.isShutdown()) {
                logHelper.scheduler.submit(new ServiceTask(1, logHelper));
            }
        }
        // Both SigView parts are stopped and zeroed: pending grow and random tasks are removed
        // from their handlers, both percents reset to 0, a redraw is requested with
        // postInvalidate, which works from any thread, and randomized is cleared.
        SigView sigView = stageASigView;
        if (sigView != null) {
            Handler signalHandler = sigView.handler;
            signalHandler.removeCallbacks(sigView.growTask);
            signalHandler.removeCallbacksAndMessages(null);
            sigView.part1Percent = 0;
            sigView.growStep = 0;
            sigView.postInvalidate();
            SigView sigView2 = stageASigView;
            Handler decayHandler = sigView2.randomHandler;
            decayHandler.removeCallbacks(sigView2.randomTask);
            decayHandler.removeCallbacksAndMessages(null);
            sigView2.part2Percent = 0;
            sigView2.postInvalidate();
            sigView2.randomized = false;
        }
        View stageALayout = stageASpeakLayout;
        if (stageALayout != null) {
            stageALayout.setVisibility(8);
        }
        View stageBLayout = this.stageBSpeakLayout;
        if (stageBLayout != null) {
            stageBLayout.setVisibility(8);
        }
        // The volume bar is posted to 0, then the fast and delayed handlers are emptied so that
        // nothing queued on them repaints the send display after this reset.
        updateVolumeProgress(0);
        Handler fast = this.fastHandler;
        fast.removeCallbacks(fastRunnable);
        fast.removeCallbacksAndMessages(null);
        Handler delayed = delayedHandler;
        delayed.removeCallbacks(delayedRefreshRunnable);
        delayed.removeCallbacksAndMessages(null);
        // The visualizer preference defaults to whether the screen is large; only when it is on is
        // the visualizer stopped and task 3 posted on the UI thread.
        if (CommonUtils.getBooleanPref("display_visualize_ui_v2", app.ham.dao.HamUtils.isLargeScreen(mainActivity))) {
            VisualizeViewV3 visView = this.visualizeView;
            if (visView != null) {
                visView.setRunningFlag(false);
            }
            Activity activity = mainActivity;
            if (activity != null) {
                activity.runOnUiThread(new FragmentUiTask(this, 3));
            }
        }
        // These are the static flags that showSendState sets, debugEnabled for main stage 0 and
        // compatEnabled otherwise; clearing both here ends either kind of send.
        DataUtils.debugEnabled = false;
        DataUtils.compatEnabled = false;
        MainActivity activity = mainActivity;
        // The marquee and hint calls restore the state onCreateView starts with: stage A's
        // signal-poor marquee shown, stage B's hidden and both hints cleared.
        MarQueenTextView stageASignalText = stageASignalPoorText;
        HamUtils3 signalHelper = this.stageSignalHelper;
        signalHelper.showMarquee(activity, stageASignalText);
        signalHelper.hideMarquee(mainActivity, stageBSignalPoorText);
        // Both talk-time flags are cleared, whichever stage was being timed.
        SessionFlags.talkTimeOnStageA = false;
        SessionFlags.talkTimeOnStageB = false;
        MainActivity activity2 = mainActivity;
        MarQueenTextView stageASignalText2 = stageASignalPoorText;
        MarqueeController poorHelper = this.signalPoorHelper;
        poorHelper.clearFirstHint(activity2, stageASignalText2);
        poorHelper.clearSecondHint(mainActivity, stageBSignalPoorText);
        // speakTimeDisplay.handler holds the activity set in onViewCreated and is cast to
        // BaseActivity here. When present, both speak-time colours are reset to white through two
        // TextColorRunnable tasks tagged 2 and 3.
        LaunchCountdown display = speakTimeDisplay;
        Activity displayActivity = (BaseActivity) display.handler;
        if (displayActivity != null) {
            int color = display.getColorCompat(ColorIds.color_white);
            displayActivity.runOnUiThread(new TextColorRunnable(display, color, 2));
            displayActivity.runOnUiThread(new TextColorRunnable(display, color, 3));
        }
    }

    /**
     * Switches the display to sending. The speak info appears on the stage that is not the main
     * one: with StageSession.focusedStage 0 it goes into stage B's panel, otherwise into stage
     * A's, each labelled with its band string. A null activity does nothing, not even starting the
     * timer.
     */
    public final void showSendState(MainActivity activity, String speakerName, String speakerId) {
        if (activity == null) {
            return;
        }
        // Unlike showIdleState, the PTT repaint and the vox call screen switch only happen on the
        // transition into state 1; the active flag and sendTimer.start run on every call.
        speakTimeDisplay.active = true;
        sendTimer.start();
        if (pttState != 1) {
            pttState = 1;
            if (pttView != null) {
                int[] colors = {pttSendColor1, pttSendColor2};
                LinearGradient gradient = new LinearGradient(0.0F, 0.0F, 500.0F, 500.0F, colors, null,
                        Shader.TileMode.MIRROR);
                pttView.setCircleShader(gradient);
                pttView.setImageViewId(Drawable2.ic_logo_f74924);
            }
            AppCompatActivity voxActivity = ActivityStack.INSTANCE.findActivity(VoxGroupCallActivity.class);
            if (voxActivity instanceof VoxGroupCallActivity) {
                ((VoxGroupCallActivity) voxActivity).showSending();
            }
        }
        // With the visualizer preference on, the visualizer UI is shown and started, and
        // fastRunnable is posted with no delay.
        if (CommonUtils.getBooleanPref("display_visualize_ui_v2", app.ham.dao.HamUtils.isLargeScreen(activity))) {
            showVisualizeUi();
            VisualizeViewV3 visView = this.visualizeView;
            if (visView != null) {
                visView.setRunningFlag(true);
            }
            fastHandler.postDelayed(fastRunnable, 0L);
        }
        // An empty or null speaker name falls back to the id: ("", "1001") shows "1001" while
        // ("X", "1001") shows "X".
        String shownName;
        if (TextUtils.isEmpty(speakerName)) {
            shownName = speakerId;
        } else {
            shownName = speakerName;
        }
        // Main stage 0 sets DataUtils.debugEnabled and any other value sets
        // DataUtils.compatEnabled. Stage A's SigView grows in both branches, since it is the only
        // SigView this fragment holds.
        int mainPosition = StageSession.focusedStage;
        CountryFlagUtil speakerLoader = HamUtils2.taskScheduler;
        CountryFlagUtil selfLoader = selfInfoLoader;
        if (mainPosition == 0) {
            DataUtils.debugEnabled = true;
            SigView sigView = stageASigView;
            if (sigView != null) {
                sigView.grow();
            }
            View stageALayout = stageASpeakLayout;
            if (stageALayout != null) {
                stageALayout.setVisibility(8);
            }
            View stageBLayout = this.stageBSpeakLayout;
            if (stageBLayout != null) {
                stageBLayout.setVisibility(0);
            }
            if (stageBSpeakTypeText != null) {
                String sendOut = activity.getString(StringResourceIds.str_a_band_send_out);
                stageBSpeakTypeText.setText(sendOut);
            }
            TextView stageBNameText = this.stageBSpeakerNameText;
            if (stageBNameText != null) {
                stageBNameText.setText(shownName);
            }
            // The index handed to DrawableIdHandler and GroupAuthHandler is 0 in this branch and 1
            // in the other; apart from the panel shown and the band string, this is the only
            // difference between the two branches.
            DrawableIdHandler selfCallback = new DrawableIdHandler(this, 0);
            selfLoader.showMyCountryDrawable(activity, userId, selfCallback);
            speakerLoader.checkCallSignAuth(activity, speakerId, speakerName, new GroupAuthHandler(this, activity, 0));
        } else {
            DataUtils.compatEnabled = true;
            SigView sigView = stageASigView;
            if (sigView != null) {
                sigView.grow();
            }
            View stageALayout = stageASpeakLayout;
            if (stageALayout != null) {
                stageALayout.setVisibility(0);
            }
            View stageBLayout = this.stageBSpeakLayout;
            if (stageBLayout != null) {
                stageBLayout.setVisibility(8);
            }
            if (stageASpeakTypeText != null) {
                String sendOut = activity.getString(StringResourceIds.str_b_band_send_out);
                stageASpeakTypeText.setText(sendOut);
            }
            TextView stageANameText = stageASpeakerNameText;
            if (stageANameText != null) {
                stageANameText.setText(shownName);
            }
            DrawableIdHandler selfCallback = new DrawableIdHandler(this, 1);
            selfLoader.showMyCountryDrawable(activity, userId, selfCallback);
            speakerLoader.checkCallSignAuth(activity, speakerId, speakerName, new GroupAuthHandler(this, activity, 1));
        }
    }

    /**
     * Posts task 2 on the UI thread instead of touching views itself, so it can be called from any
     * thread; with no activity nothing happens.
     */
    public final void showVisualizeUi() {
        Activity activity = mainActivity;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new FragmentUiTask(this, 2));
    }

    /**
     * Shows a loading dialog that cannot be closed by an outside touch, keeping one dialog per
     * helper. Nothing happens when mainActivity is missing or finishing, or when the helper's own
     * activity reference no longer resolves.
     */
    public final void showLoadingDialog() {
        Activity fragmentActivity = mainActivity;
        if (fragmentActivity == null) {
            return;
        }
        if (fragmentActivity.isFinishing()) {
            return;
        }
        // The helper is bound to mainActivity when it is first made; later calls reuse it even if
        // mainActivity has changed since, and the dialog is built on the helper's activity.
        if (loadingDialogHelper == null) {
            loadingDialogHelper = new LoadingDialogHelper2(mainActivity);
        }
        LoadingDialogHelper2 holder = loadingDialogHelper;
        Reference activityRef = holder.activityRef;
        Context context = (Activity) activityRef.get();
        if (context != null) {
            String loadingText = context.getString(StringResourceIds.str_loading);
            Activity activity = (Activity) activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                // An existing dialog only gets its text refreshed and is shown if hidden, so
                // repeated calls do not stack several dialogs.
                if (holder.dialog != null) {
                    TextView contentText = holder.contentText;
                    if (contentText != null) {
                        contentText.setText(loadingText);
                    }
                    if (!holder.dialog.isShowing()) {
                        holder.dialog.show();
                    }
                } else {
                    // First use inflates dialog_loading, keeps its two text views on the helper,
                    // hides the second one and disables closing by an outside touch; the dialog
                    // then goes away through dismissLoadingDialog or onDetach.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    View dialogView = activity.getLayoutInflater().inflate(LayoutIds.dialog_loading, null);
                    holder.contentText = (AppCompatTextView) dialogView.findViewById(ViewIds.dialog_waiting_text_view_content);
                    holder.contentText2 = (AppCompatTextView) dialogView.findViewById(ViewIds.dialog_waiting_text_view_content_2);
                    TextView contentText = holder.contentText;
                    if (contentText != null) {
                        contentText.setText(loadingText);
                    }
                    View contentText2 = holder.contentText2;
                    if (contentText2 != null) {
                        contentText2.setVisibility(8);
                    }
                    builder.setView(dialogView);
                    (holder.dialog = builder.create()).setCanceledOnTouchOutside(false);
                    Dialog dialog = holder.dialog;
                    if (dialog != null && !dialog.isShowing()) {
                        holder.dialog.show();
                    }
                }
            }
        }
    }

    /**
     * Moves a stage from channel mode to frequency mode. otherGroupNumber is the group held by the
     * other stage; the stage never joins it and only redraws. Example: channel group "100",
     * frequency group "200", other stage "300": the stage leaves 100 and then joins 200. With
     * frequency group "300" instead, only showFrequencyMode runs, with a null bean.
     */
    public final void switchChannelToFrequency(int position, FragmentActivity activity, ChannelV6Bean channelBean,
            FrequencyV6Bean frequencyBean, ModePickInfoV6Bean modeBean, String account, String otherGroupNumber) {
        String oldGroupNumber;
        if (channelBean != null) {
            oldGroupNumber = channelBean.getGroupNumber();
        } else {
            oldGroupNumber = "";
        }
        String newGroupNumber;
        if (frequencyBean != null) {
            newGroupNumber = frequencyBean.getGroupNumber();
        } else {
            newGroupNumber = "";
        }
        CommonUtils.logInfo("ham_ft_group3",
                "\u821e\u53f0\u4f4d\u7f6e==" + position
                + ",\u4ece \u4fe1\u9053\u6a21\u5f0f \u5207\u6362\u5230 \u9891\u7387\u6a21\u5f0f groupNumberOld="
                + oldGroupNumber);
        androidx.appcompat.app.LogText.logJoined("\u821e\u53f0\u4f4d\u7f6e==", position,
                ",\u4ece \u4fe1\u9053\u6a21\u5f0f \u5207\u6362\u5230 \u9891\u7387\u6a21\u5f0f groupNumberNew=",
                newGroupNumber, "ham_ft_group3");
        // An empty target with an empty source only redraws. An empty target with a source group
        // leaves that group, and this method draws nothing itself in that case.
        if (TextUtils.isEmpty(newGroupNumber)) {
            if (TextUtils.isEmpty(oldGroupNumber)) {
                showFrequencyMode(position, modeBean, null);
                return;
            }
            exitChannelGroupForFrequency(activity, position, account, oldGroupNumber, modeBean);
            return;
        }
        if (newGroupNumber.equals(otherGroupNumber)) {
            showFrequencyMode(position, modeBean, null);
            return;
        }
        // With no source group there is nothing to leave, so the frequency group is created
        // instead, with code 19 for stage A, 20 for stage B and -1 otherwise, and with its name
        // set to the number itself. creatingGroupB blocks a second creation while it is true, and
        // a missing activity or account skips the request without a log.
        if (TextUtils.isEmpty(oldGroupNumber)) {
            if (activity != null && !TextUtils.isEmpty(account) && !TextUtils.isEmpty(newGroupNumber) && !creatingGroupB) {
                creatingGroupB = true;
                GroupBuilder request = new GroupBuilder();
                IdsCallbackRegistryHolder.holder.addCallback(request);
                int code = position == 0 ? 19 : position == 1 ? 20 : -1;
                request.bindActivity(activity);
                request.previousPosition = position;
                GroupFrequencyHandler createCallback = new GroupFrequencyHandler(this, request,
                        newGroupNumber, activity, position, account, modeBean, frequencyBean);
                request.handler = new Handler(Looper.getMainLooper(), createCallback);
                String groupName = request.targetName = newGroupNumber.concat("");
                request.targetNumber = newGroupNumber;
                request.createGroup(code, newGroupNumber, groupName);
            }
            return;
        }
        // Same source and target group: no request is sent and the mode is redrawn with a null
        // frequency bean, so the row shows an empty number and name.
        if (newGroupNumber.equals(oldGroupNumber)) {
            showFrequencyMode(position, modeBean, null);
            return;
        }
        // The join is sent right after the exit call returns, without waiting for the exit's
        // handler; if creatingGroupStage makes the exit return early, the join is still sent.
        exitChannelGroupForFrequency(activity, position, account, oldGroupNumber, modeBean);
        enterFrequencyGroupFromChannel(activity, position, account, newGroupNumber, modeBean, frequencyBean);
    }

    /**
     * Moves a stage from channel mode to link mode. An empty target leaves the channel group if
     * there is one and otherwise just redraws; a target held by the other stage only redraws; the
     * same group redraws with the link bean and name; a different group is left and then joined
     * with myMemberLoader.myMemberBean as read at this moment.
     */
    public final void switchChannelToLink(FragmentActivity activity, int position, String account,
            ModePickInfoV6Bean modeBean, ChannelV6Bean channelBean, LinkV7Bean linkBean, String otherGroupNumber) {
        String emptyName = "";
        String oldGroupNumber;
        if (channelBean != null) {
            oldGroupNumber = channelBean.getGroupNumber();
        } else {
            oldGroupNumber = "";
        }
        String newGroupNumber;
        if (linkBean != null) {
            newGroupNumber = linkBean.getGroup_number();
        } else {
            newGroupNumber = "";
        }
        CommonUtils.logInfo("ham_ft_group3",
                "\u821e\u53f0\u4f4d\u7f6e==" + position
                + ",\u4ece \u4fe1\u9053\u6a21\u5f0f \u5207\u6362\u5230 \u94fe\u8def\u6a21\u5f0f groupNumberOld="
                + oldGroupNumber);
        androidx.appcompat.app.LogText.logJoined("\u821e\u53f0\u4f4d\u7f6e==", position,
                ",\u4ece \u4fe1\u9053\u6a21\u5f0f \u5207\u6362\u5230 \u94fe\u8def\u6a21\u5f0f groupNumberNew=",
                newGroupNumber, "ham_ft_group3");
        if (TextUtils.isEmpty(newGroupNumber)) {
            if (TextUtils.isEmpty(oldGroupNumber)) {
                showLinkMode(activity, position, modeBean, null, "");
                return;
            }
            exitChannelGroupForLink(activity, position, account, oldGroupNumber, modeBean);
            return;
        }
        if (newGroupNumber.equals(otherGroupNumber)) {
            showLinkMode(activity, position, modeBean, null, "");
            return;
        }
        boolean oldEmpty = TextUtils.isEmpty(newGroupNumber);
        MyMemberInfoHelper memberLoader = myMemberLoader;
        if (oldEmpty) {
            enterLinkGroupFromChannel(activity, position, account, newGroupNumber, modeBean, linkBean,
                    memberLoader.myMemberBean);
            return;
        }
        // The redraw passes the link's group name, or "" without a link bean, so the row keeps its
        // label without a new join.
        if (newGroupNumber.equals(oldGroupNumber)) {
            showLinkMode(activity, position, modeBean, linkBean, linkBean != null ? linkBean.getGroup_name() : emptyName);
            return;
        }
        // As in switchChannelToFrequency, the join follows the exit call at once; if
        // creatingGroupFreq makes the exit return early, the join is still sent.
        exitChannelGroupForLink(activity, position, account, oldGroupNumber, modeBean);
        enterLinkGroupFromChannel(activity, position, account, newGroupNumber, modeBean, linkBean,
                memberLoader.myMemberBean);
    }

    /**
     * Moves a stage from frequency mode to channel mode, with otherGroupNumber again the other
     * stage's group, which is only redrawn and never joined. Example: frequency group "200",
     * channel group "100", other stage "300": the stage leaves 200 and joins 100 with code 107 for
     * stage A or 110 for stage B.
     */
    public final void switchFrequencyToChannel(int position, FragmentActivity activity, ChannelV6Bean channelBean,
            FrequencyV6Bean frequencyBean, ModePickInfoV6Bean modeBean, String account, String otherGroupNumber) {
        String oldGroupNumber;
        if (frequencyBean != null) {
            oldGroupNumber = frequencyBean.getGroupNumber();
        } else {
            oldGroupNumber = "";
        }
        String newGroupNumber;
        if (channelBean != null) {
            newGroupNumber = channelBean.getGroupNumber();
        } else {
            newGroupNumber = "";
        }
        CommonUtils.logInfo("ham_ft_group3",
                "\u821e\u53f0\u4f4d\u7f6e " + position
                + ",\u4ece \u9891\u7387\u6a21\u5f0f \u5207\u6362\u5230 \u4fe1\u9053\u6a21\u5f0f frequencyValueOld="
                + oldGroupNumber);
        androidx.appcompat.app.LogText.logJoined("\u821e\u53f0\u4f4d\u7f6e ", position,
                ",\u4ece \u9891\u7387\u6a21\u5f0f \u5207\u6362\u5230 \u4fe1\u9053\u6a21\u5f0f frequencyValueNew=",
                newGroupNumber, "ham_ft_group3");
        if (TextUtils.isEmpty(newGroupNumber)) {
            if (TextUtils.isEmpty(oldGroupNumber)) {
                showChannelMode(position, modeBean, null);
                return;
            }
            exitFrequencyGroupForChannel(activity, position, account, oldGroupNumber, modeBean);
            return;
        }
        if (newGroupNumber.equals(otherGroupNumber)) {
            showChannelMode(position, modeBean, null);
            return;
        }
        // With no frequency group to leave, a group for the channel is created instead, with code
        // 7 for stage A, 10 for stage B and -1 otherwise. Unlike the creation in
        // switchChannelToFrequency, this one shows the loading dialog first and needs the member
        // bean.
        boolean oldEmpty = TextUtils.isEmpty(oldGroupNumber);
        MyMemberInfoHelper memberLoader = myMemberLoader;
        if (oldEmpty) {
            Member.MemberBean member = memberLoader.myMemberBean;
            if (activity != null && !TextUtils.isEmpty(account) && !TextUtils.isEmpty(newGroupNumber) && member != null) {
                showLoadingDialog();
                GroupBuilder request = new GroupBuilder();
                request.bindActivity(activity);
                request.previousPosition = position;
                int code;
                if (position == 0) {
                    code = 7;
                } else if (position == 1) {
                    code = 10;
                } else {
                    code = -1;
                }
                ChannelGroupCreateCallback createCallback = new ChannelGroupCreateCallback(this, code, request,
                        newGroupNumber, activity, position, account, modeBean, channelBean, member);
                request.handler = new Handler(Looper.getMainLooper(), createCallback);
                String groupName = newGroupNumber.concat("");
                androidx.appcompat.app.LogText.logJoined("\u821e\u53f0\u4f4d\u7f6e==", position,
                        ",\u9891\u7387 \u5207\u6362 \u4fe1\u9053 ,\u521b\u5efa\u7fa4\u7ec4", newGroupNumber,
                        "ham_ft_group3");
                request.targetNumber = newGroupNumber;
                request.targetName = groupName;
                IdsCallbackRegistryHolder.holder.addCallback(request);
                request.createGroup(code, newGroupNumber, groupName);
            }
            return;
        }
        // Same group: the channel row is redrawn with the channel bean itself, while the
        // same-group case in switchChannelToFrequency passes null.
        if (newGroupNumber.equals(oldGroupNumber)) {
            showChannelMode(position, modeBean, channelBean);
            return;
        }
        // exitFrequencyGroupForChannel sends code 10 for either stage, while the join code depends
        // on the position.
        exitFrequencyGroupForChannel(activity, position, account, oldGroupNumber, modeBean);
        enterChannelGroupFromFrequency(activity, position, account, newGroupNumber, modeBean, channelBean,
                memberLoader.myMemberBean);
    }

    /**
     * Moves a stage from link mode to frequency mode, checking in order: empty target, target held
     * by the other stage, no link group to leave, same group, and finally a different group.
     */
    public final void switchLinkToFrequency(FragmentActivity activity, int position, String account,
            ModePickInfoV6Bean modeBean, FrequencyV6Bean frequencyBean, LinkV7Bean linkBean, String otherGroupNumber) {
        String linkGroupNumber;
        if (linkBean != null) {
            linkGroupNumber = linkBean.getGroup_number();
        } else {
            linkGroupNumber = "";
        }
        String newGroupNumber;
        if (frequencyBean != null) {
            newGroupNumber = frequencyBean.getGroupNumber();
        } else {
            newGroupNumber = "";
        }
        CommonUtils.logInfo("ham_ft_group3",
                "\u821e\u53f0\u4f4d\u7f6e==" + position + ",\u4ece \u94fe\u8def \u5207\u6362\u5230 \u9891\u7387 groupNumNow="
                + linkGroupNumber + ",groupNumNew=" + newGroupNumber);
        if (TextUtils.isEmpty(newGroupNumber)) {
            if (TextUtils.isEmpty(linkGroupNumber)) {
                showFrequencyMode(position, modeBean, null);
            } else {
                exitLinkGroupForFrequency(activity, position, account, linkGroupNumber, modeBean);
            }
        } else if (newGroupNumber.equals(otherGroupNumber)) {
            showFrequencyMode(position, modeBean, null);
        } else {
            // No link group to leave: a group for the frequency is created with code 21 for either
            // stage, after the loading dialog, provided that activity, account and member are all
            // present.
            boolean linkEmpty = TextUtils.isEmpty(linkGroupNumber);
            MyMemberInfoHelper memberLoader = myMemberLoader;
            if (linkEmpty) {
                Member.MemberBean member = memberLoader.myMemberBean;
                if (activity != null && !TextUtils.isEmpty(account) && !TextUtils.isEmpty(newGroupNumber) && member != null) {
                    showLoadingDialog();
                    GroupBuilder request = new GroupBuilder();
                    request.bindActivity(activity);
                    request.previousPosition = position;
                    LinkToFrequencyCreateCallback createCallback = new LinkToFrequencyCreateCallback(this, request,
                            newGroupNumber, activity, position, account, modeBean, frequencyBean, member);
                    request.handler = new Handler(Looper.getMainLooper(), createCallback);
                    String groupName = newGroupNumber.concat("");
                    androidx.appcompat.app.LogText.logJoined("\u821e\u53f0\u4f4d\u7f6e==", position,
                            ",\u94fe\u8def \u5207\u6362\u5230 \u9891\u7387 ,\u521b\u5efa\u9891\u7387\u6a21\u5f0f\u5bf9\u5e94\u7684\u7fa4\u7ec4",
                            newGroupNumber, "ham_ft_group3");
                    request.targetNumber = newGroupNumber;
                    request.targetName = groupName;
                    IdsCallbackRegistryHolder.holder.addCallback(request);
                    request.createGroup(21, newGroupNumber, groupName);
                }
            } else if (newGroupNumber.equals(linkGroupNumber)) {
                showFrequencyMode(position, modeBean, frequencyBean);
            } else {
                // The exit uses code 18 and the join code 124, both independent of position; if
                // creatingGroupFromLink blocks the exit, the join is still sent.
                exitLinkGroupForFrequency(activity, position, account, linkGroupNumber, modeBean);
                enterFrequencyGroupFromLink(activity, position, account, newGroupNumber, modeBean, frequencyBean,
                        memberLoader.myMemberBean);
            }
        }
    }

    /**
     * Toast length 0 is Toast.LENGTH_SHORT; without an activity nothing is shown.
     */
    public final void showDoubleWaitToast() {
        Context context = mainActivity;
        if (context != null) {
            String tip = context.getString(StringResourceIds.str_change_to_double_wait_please);
            Toast.makeText(mainActivity, tip, 0).show();
        }
    }

    /**
     * The waited mode is saved as 0 before UI task 5 is posted; task 5 is also what reGetGroupData
     * posts when the stored waited mode is 0.
     */
    public final void exitWaitMode() {
        CommonUtils.saveInt(0, "current_waited_mode");
        Activity activity = mainActivity;
        if (activity != null) {
            activity.runOnUiThread(new FragmentUiTask(this, 5));
        }
    }

    /**
     * Publishes the current group and talk state to other listeners. An empty StageSession.talkStateText is replaced
     * with the idle string, or with the literal "idle" when there is no activity, and written back
     * so that later calls reuse it.
     */
    public final void updateGroupNameAndCallStateInfo(FragmentActivity activity) {
        String groupName = StageSession.currentGroupName;
        LogHelper.logMessage("updateGroupNameAndCallStateInfo groupNameStr=", groupName, "ham_ft_group3");
        String talkState = StageSession.talkStateText;
        if (TextUtils.isEmpty(talkState)) {
            if (activity != null) {
                talkState = activity.getString(StringResourceIds.str_speak_idle);
            } else {
                talkState = "idle";
            }
            StageSession.talkStateText = talkState;
        }
        // The object held by KeyEventHolder.keyLongPress.target is treated as a TalkStateCallback
        // and asked to refresh before the broadcast is built, when it is set.
        TalkStateCallback talkInfoCallback = (TalkStateCallback) KeyEventHolder.keyLongPress.target;
        if (talkInfoCallback != null) {
            talkInfoCallback.refreshTalkState();
        }
        if (activity != null) {
            String stageAName = StageSession.groupNameA;
            // Each stage's text joins its stage label with its group name through
            // GroupDisplayHelper; the two texts feed both the PTT group name and the widget
            // update.
            String stageAText = com.bumptech.glide.GroupDisplayHelper.stageName(com.bumptech.glide.GroupDisplayHelper.stageLabel(0, activity), stageAName);
            String stageBName = StageSession.groupNameB;
            String stageBText = com.bumptech.glide.GroupDisplayHelper.stageName(com.bumptech.glide.GroupDisplayHelper.stageLabel(1, activity), stageBName);
            // The PTT group label is stage A's text when the current group name equals stage A's
            // name, else stage B's text when it equals stage B's, else "". If both stages carry
            // the same name, stage A's text is used.
            String pttGroupName = groupName.equals(StageSession.groupNameA) ? stageAText : groupName.equals(StageSession.groupNameB) ? stageBText : "";
            MyTalkInfo info = new MyTalkInfo();
            info.setPackageName(activity.getPackageName());
            info.setPttGroupName(pttGroupName);
            info.setTalkStateStr(talkState);
            // This broadcast reports an idle state: level 0 out of 100, not sender and not
            // talking. The widget then gets both stage texts and the talk-state text.
            info.setTalkDbValue(0.0);
            info.setMaxDbValue(100.0);
            info.setSender(false);
            info.setTalking(false);
            HamUtils.broadcastTalkInfo(activity, info);
            HamUtils.sendWidgetUpdate(activity, stageAText, stageBText, info.getTalkStateStr());
        }
    }

    /**
     * Sets mode 1 on the bean before calling PickStore.updateModePick, so the bean keeps mode 1 even when PickStore.updateModePick
     * returns 0 or less and nothing is announced or drawn. Any position other than 0 or 1, a null
     * bean or no activity leaves everything untouched.
     */
    public final void showChannelMode(int position, ModePickInfoV6Bean modeBean, ChannelV6Bean channelBean) {
        ModeUi modeUi = modeUiChannel;
        if (position == 0) {
            if (modeBean != null && mainActivity != null) {
                modeBean.setCurrentMode(1);
                if (PickStore.updateModePick(mainActivity, modeBean) > 0) {
                    TtsHolder.instance.speak(channelModeLabel);
                    // The row is drawn on the row holder's hostActivity rather than on
                    // mainActivity; onCreateView sets both from the same activity, while
                    // onViewCreated later reassigns only mainActivity.
                    GroupRowAnimator ui = modeUi.modeUi;
                    if (ui == null) {
                        CommonUtils.logError("ham_ModeUiChannel",
                                "commonModeUi \u4e3a\u7a7a ,\u65e0\u6cd5\u663e\u793a A\u821e\u53f0 \u4fe1\u9053 \u6a21\u5f0f\u7684UI");
                    } else {
                        modeUi.showChannelMode(ui.hostActivity, 0, channelBean, ui.firstRowMarquee);
                    }
                }
            }
        } else if (position == 1 && modeBean != null && mainActivity != null) {
            modeBean.setCurrentMode(1);
            if (PickStore.updateModePick(mainActivity, modeBean) > 0) {
                TtsHolder.instance.speak(channelModeLabel);
                GroupRowAnimator ui = modeUi.modeUi;
                if (ui == null) {
                    CommonUtils.logError("ham_ModeUiChannel",
                            "commonModeUi \u4e3a\u7a7a ,\u65e0\u6cd5\u663e\u793a B\u821e\u53f0 \u4fe1\u9053 \u6a21\u5f0f\u7684UI");
                } else {
                    modeUi.showChannelMode(ui.hostActivity, 1, channelBean, ui.secondRowMarquee);
                }
            }
        }
    }

    public final void showFrequencyMode(int position, ModePickInfoV6Bean modeBean, FrequencyV6Bean frequencyBean) {
        // Frequency mode is stored as 0. A null frequency bean draws an empty number and name,
        // which is how the switch methods clear a stage's row while no group is held.
        ModeUi modeUi = modeUiFrequency;
        if (position == 0) {
            if (modeBean != null && mainActivity != null) {
                modeBean.setCurrentMode(0);
                if (PickStore.updateModePick(mainActivity, modeBean) > 0) {
                    TtsHolder.instance.speak(frequencyModeLabel);
                    String groupNumber;
                    String groupName;
                    if (frequencyBean != null) {
                        groupNumber = frequencyBean.getGroupNumber();
                        groupName = frequencyBean.getGroupName();
                    } else {
                        groupNumber = "";
                        groupName = "";
                    }
                    GroupRowAnimator ui = modeUi.modeUi;
                    if (ui == null) {
                        CommonUtils.logError("ham_ModeUiFrequency",
                                "commonModeUi \u4e3a\u7a7a ,\u65e0\u6cd5\u663e\u793a A\u821e\u53f0 \u9891\u7387 \u6a21\u5f0f\u7684UI");
                    } else {
                        // Stage A passes the first row's marquee, root, avatar, note and title,
                        // and stage B the matching second-row fields; in onCreateView these are
                        // each stage's mode flag, centre view, wait icon, wait-count text and TX
                        // text.
                        modeUi.showFrequencyMode(0, groupNumber, groupName, ui.firstRowMarquee, ui.firstRowRoot,
                                ui.firstRowAvatar, ui.firstRowNote, ui.firstRowTitle);
                    }
                }
            }
        } else if (position == 1 && modeBean != null && mainActivity != null) {
            modeBean.setCurrentMode(0);
            if (PickStore.updateModePick(mainActivity, modeBean) > 0) {
                TtsHolder.instance.speak(frequencyModeLabel);
                String groupNumber;
                String groupName;
                if (frequencyBean != null) {
                    groupNumber = frequencyBean.getGroupNumber();
                    groupName = frequencyBean.getGroupName();
                } else {
                    groupNumber = "";
                    groupName = "";
                }
                GroupRowAnimator ui = modeUi.modeUi;
                if (ui == null) {
                    CommonUtils.logError("ham_ModeUiFrequency",
                            "commonModeUi \u4e3a\u7a7a ,\u65e0\u6cd5\u663e\u793a B\u821e\u53f0 \u9891\u7387 \u6a21\u5f0f\u7684UI");
                } else {
                    modeUi.showFrequencyMode(1, groupNumber, groupName, ui.secondRowMarquee, ui.secondRowRoot,
                            ui.secondRowAvatar, ui.secondRowName, ui.secondRowCaption);
                }
            }
        }
    }

    /**
     * Link mode is stored as 2. Unlike the other two show methods, this one checks and writes
     * through the activity argument rather than mainActivity, and it also hands ModeUi the row
     * label, which is the stage's number text.
     */
    public final void showLinkMode(FragmentActivity activity, int position, ModePickInfoV6Bean modeBean,
            LinkV7Bean linkBean, String groupName) {
        ModeUi modeUi = modeUiLink;
        if (position == 0) {
            if (modeBean != null && activity != null) {
                modeBean.setCurrentMode(2);
                if (PickStore.updateModePick(activity, modeBean) > 0) {
                    TtsHolder.instance.speak(linkModeLabel);
                    GroupRowAnimator ui = modeUi.modeUi;
                    if (ui == null) {
                        CommonUtils.logError("ham_ModeUiLink",
                                "commonModeUi \u4e3a\u7a7a ,\u65e0\u6cd5\u663e\u793a A \u821e\u53f0 \u94fe\u8def\u6a21\u5f0f \u7684UI");
                    } else {
                        modeUi.showLinkV7Mode(0, linkBean, groupName, ui.firstRowLabel, ui.firstRowMarquee,
                                ui.firstRowRoot, ui.firstRowAvatar, ui.firstRowNote, ui.firstRowTitle);
                    }
                }
            }
        } else if (position == 1 && modeBean != null && activity != null) {
            modeBean.setCurrentMode(2);
            if (PickStore.updateModePick(activity, modeBean) > 0) {
                TtsHolder.instance.speak(linkModeLabel);
                GroupRowAnimator ui = modeUi.modeUi;
                if (ui == null) {
                    CommonUtils.logError("ham_ModeUiLink",
                            "commonModeUi \u4e3a\u7a7a ,\u65e0\u6cd5\u663e\u793a B \u821e\u53f0 \u94fe\u8def\u6a21\u5f0f \u7684UI");
                } else {
                    modeUi.showLinkV7Mode(1, linkBean, groupName, ui.secondRowLabel, ui.secondRowMarquee,
                            ui.secondRowRoot, ui.secondRowAvatar, ui.secondRowName, ui.secondRowCaption);
                }
            }
        }
    }

    /**
     * Starts watching a group on the given stage. An empty group number means there is nothing to
     * leave, so waited mode 1 is saved and UI task 6 is posted right away. Otherwise the user is
     * removed from that group with code 13 and GroupModeSwitchHandler gets the reply with the
     * position, account and group; creatingWaitGroup drops further calls while it is true.
     */
    public final void enterWaitMode(FragmentActivity activity, String account, String waitGroupNumber, int position) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(account)) {
            return;
        }
        if (TextUtils.isEmpty(waitGroupNumber)) {
            CommonUtils.saveInt(1, "current_waited_mode");
            Activity fragmentActivity = mainActivity;
            if (fragmentActivity != null) {
                fragmentActivity.runOnUiThread(new FragmentUiTask(this, 6));
            }
            return;
        }
        if (creatingWaitGroup) {
            return;
        }
        creatingWaitGroup = true;
        GroupExitHelper request = new GroupExitHelper();
        IdsCallbackRegistryHolder.holder.addCallback(request);
        request.bindActivity(activity);
        GroupModeSwitchHandler createCallback = new GroupModeSwitchHandler(this, request, position, activity,
                account, waitGroupNumber);
        request.handler = new Handler(Looper.getMainLooper(), createCallback);
        request.removeUser(13, waitGroupNumber, account);
    }

    /**
     * Makes position the main stage and redraws both rows using each stage's stored mode, 0 when
     * no pick exists. A missing activity or account returns before anything is read, and a
     * position other than 0 or 1 reads both modes and then does nothing.
     */
    public final void switchMainStage(FragmentActivity activity, String account, int position) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(account)) {
            return;
        }
        int stageAMode;
        ModePickInfoV6Bean stageAModeBean;
        if (!TextUtils.isEmpty(account) && (stageAModeBean = PickStore.queryModePick(activity, account, 0)) != null) {
            stageAMode = stageAModeBean.getCurrentMode();
        } else {
            stageAMode = 0;
        }
        int stageBMode;
        ModePickInfoV6Bean stageBModeBean;
        if (!TextUtils.isEmpty(account) && (stageBModeBean = PickStore.queryModePick(activity, account, 1)) != null) {
            stageBMode = stageBModeBean.getCurrentMode();
        } else {
            stageBMode = 0;
        }
        // getStageGroup returns the number at index 0 and the name at index 1. setCurrentInfo runs
        // before the redraw so that StageSession.focusedStage already holds the new main position. Only the chosen
        // stage is drawn with the main flag set.
        if (position == 0) {
            String[] groupInfo = HamUtils.getGroupInfo(activity, account, 0, stageAMode);
            String groupNumber = groupInfo[0];
            setCurrentInfo(groupInfo[1], 0, groupNumber, stageAMode, stageBMode);
            String stageANumber = StageSession.groupNumberA;
            String stageAName = StageSession.groupNameA;
            String stageAExtra = StageSession.groupValueA;
            commonModeUi.showFirstRow(activity, true, stageAMode, stageANumber, stageAName, stageAExtra);
            String stageBNumber = StageSession.groupNumberB;
            String stageBName = StageSession.groupNameB;
            String stageBExtra = StageSession.groupValueB;
            commonModeUi.showSecondRow(activity, false, stageBMode, stageBNumber, stageBName, stageBExtra);
            updateGroupNameAndCallStateInfo(activity);
            return;
        }
        if (position == 1) {
            String[] groupInfo = HamUtils.getGroupInfo(activity, account, 1, stageBMode);
            String groupNumber = groupInfo[0];
            setCurrentInfo(groupInfo[1], 1, groupNumber, stageAMode, stageBMode);
            String stageANumber = StageSession.groupNumberA;
            String stageAName = StageSession.groupNameA;
            String stageAExtra = StageSession.groupValueA;
            commonModeUi.showFirstRow(activity, false, stageAMode, stageANumber, stageAName, stageAExtra);
            String stageBNumber = StageSession.groupNumberB;
            String stageBName = StageSession.groupNameB;
            String stageBExtra = StageSession.groupValueB;
            commonModeUi.showSecondRow(activity, true, stageBMode, stageBNumber, stageBName, stageBExtra);
            updateGroupNameAndCallStateInfo(activity);
        }
    }

    /**
     * Hides the dialog but keeps it on the helper, so the next showLoadingDialog reuses the same
     * dialog.
     */
    public final void dismissLoadingDialog() {
        LoadingDialogHelper2 holder = loadingDialogHelper;
        if (holder != null) {
            AppCompatDialog dialog = holder.dialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Joins the channel group for a stage with code 120 for either stage, showing the loading
     * dialog first. Each missing input is logged and stops the call before the dialog appears.
     * ChannelPickHandler receives the reply on the main looper together with the position,
     * channel, pick and member.
     */
    public final void enterGroupChannelMode(FragmentActivity activity, String account, String groupNumber, int position,
            ChannelPickInfoV6Bean pickBean, ChannelV6Bean channelBean, Member.MemberBean member) {
        if (activity == null) {
            CommonUtils.logError("ham_ft_group3",
                    "enterGroupChannelMode,\u52a0\u5165\u7fa4\u7ec4\u5931\u8d25,\u4e0a\u4e0b\u6587\u73af\u5883\uff08activity\uff09\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        if (TextUtils.isEmpty(account)) {
            CommonUtils.logError("ham_ft_group3",
                    "enterGroupChannelMode,\u52a0\u5165\u7fa4\u7ec4\u5931\u8d25,\u7528\u6237\u7684id\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        if (TextUtils.isEmpty(groupNumber)) {
            CommonUtils.logError("ham_ft_group3",
                    "enterGroupChannelMode,\u52a0\u5165\u7fa4\u7ec4\u5931\u8d25,\u76ee\u6807\u7fa4\u7ec4\u7684id\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        if (member == null) {
            CommonUtils.logError("ham_ft_group3",
                    "enterGroupChannelMode,\u52a0\u5165\u7fa4\u7ec4\u5931\u8d25,\u81ea\u5df1\u7684\u4fe1\u606f\uff08Member.MemberBean\uff09 \u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        showLoadingDialog();
        GroupJoinHelper request = new GroupJoinHelper();
        IdsCallbackRegistryHolder.holder.addCallback(request);
        ChannelPickHandler enterCallback = new ChannelPickHandler(this, position, channelBean, request, activity,
                account, groupNumber, pickBean, member);
        Handler handler = new Handler(Looper.getMainLooper(), enterCallback);
        request.bindActivity(activity);
        request.handler = handler;
        request.joinGroup(120, member, groupNumber);
    }

    /**
     * Frequency counterpart of enterGroupChannelMode, using code 119 and FrequencyPickHandler; a
     * missing activity is logged at info level and the other missing inputs at error level.
     */
    public final void enterGroupFrequencyMode(FragmentActivity activity, String account, String groupNumber,
            int position, FrequencyV6Bean frequencyBean, Member.MemberBean member) {
        if (activity == null) {
            CommonUtils.logInfo("ham_ft_group3",
                    "enterGroupFrequencyMode,\u52a0\u5165\u7fa4\u7ec4\u5931\u8d25,\u4e0a\u4e0b\u6587\u73af\u5883\uff08activity\uff09\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        if (TextUtils.isEmpty(account)) {
            CommonUtils.logError("ham_ft_group3",
                    "enterGroupFrequencyMode,\u52a0\u5165\u7fa4\u7ec4\u5931\u8d25,\u7528\u6237\u7684id\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        if (TextUtils.isEmpty(groupNumber)) {
            CommonUtils.logError("ham_ft_group3",
                    "enterGroupFrequencyMode,\u52a0\u5165\u7fa4\u7ec4\u5931\u8d25,\u76ee\u6807\u7fa4\u7ec4\u7684id\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        if (member == null) {
            CommonUtils.logError("ham_ft_group3",
                    "enterGroupFrequencyMode,\u52a0\u5165\u7fa4\u7ec4\u5931\u8d25,\u81ea\u5df1\u7684\u4fe1\u606f\uff08Member.MemberBean\uff09 \u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        showLoadingDialog();
        GroupJoinHelper request = new GroupJoinHelper();
        IdsCallbackRegistryHolder.holder.addCallback(request);
        FrequencyPickHandler enterCallback = new FrequencyPickHandler(this, position, frequencyBean, groupNumber,
                request, activity, account, member);
        Handler handler = new Handler(Looper.getMainLooper(), enterCallback);
        request.bindActivity(activity);
        request.handler = handler;
        request.joinGroup(119, member, groupNumber);
    }

    /**
     * Joins the frequency group after leaving a channel group, with code 122 for stage A and 123
     * for stage B (-2 otherwise). The member sent is myMemberLoader.myMemberBean as it is at this
     * moment.
     */
    public final void enterFrequencyGroupFromChannel(FragmentActivity activity, int position, String account,
            String groupNumber, ModePickInfoV6Bean modeBean, FrequencyV6Bean frequencyBean) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(account)) {
            return;
        }
        if (TextUtils.isEmpty(groupNumber)) {
            return;
        }
        showLoadingDialog();
        GroupJoinHelper request = new GroupJoinHelper();
        request.bindActivity(activity);
        request.groupId = groupNumber;
        GroupFrequencyHandler2 joinCallback = new GroupFrequencyHandler2(this, request, position, modeBean, frequencyBean);
        request.handler = new Handler(Looper.getMainLooper(), joinCallback);
        IdsCallbackRegistryHolder.holder.addCallback(request);
        request.joinGroup(position == 0 ? 122 : position == 1 ? 123 : -2, myMemberLoader.myMemberBean, groupNumber);
    }

    /**
     * Joins a channel group after leaving a frequency group, with code 107 for stage A, 110 for
     * stage B and -1 otherwise. Account, group number and member are checked; the activity is
     * handed to bindActivity as given.
     */
    public final void enterChannelGroupFromFrequency(FragmentActivity activity, int position, String account,
            String groupNumber, ModePickInfoV6Bean modeBean, ChannelV6Bean channelBean, Member.MemberBean member) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        if (TextUtils.isEmpty(groupNumber)) {
            return;
        }
        if (member == null) {
            return;
        }
        showLoadingDialog();
        GroupJoinHelper request = new GroupJoinHelper();
        int code;
        if (position == 0) {
            code = 107;
        } else if (position == 1) {
            code = 110;
        } else {
            code = -1;
        }
        GroupChannelHandler joinCallback = new GroupChannelHandler(this, code, request, position, modeBean, channelBean);
        Handler handler = new Handler(Looper.getMainLooper(), joinCallback);
        request.bindActivity(activity);
        request.handler = handler;
        IdsCallbackRegistryHolder.holder.addCallback(request);
        request.joinGroup(code, member, groupNumber);
    }

    /**
     * Link counterpart of enterGroupChannelMode, using code 121; the group name goes to
     * LinkModeHandler along with the link bean.
     */
    public final void enterGroupLinkMode(FragmentActivity activity, String account, String groupNumber,
            String groupName, int position, LinkV7Bean linkBean, Member.MemberBean member) {
        if (activity == null) {
            CommonUtils.logError("ham_ft_group3",
                    "enterGroupLinkMode,\u52a0\u5165\u7fa4\u7ec4\u5931\u8d25,\u4e0a\u4e0b\u6587\u73af\u5883\uff08activity\uff09\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        if (TextUtils.isEmpty(account)) {
            CommonUtils.logError("ham_ft_group3",
                    "enterGroupLinkMode,\u52a0\u5165\u7fa4\u7ec4\u5931\u8d25,\u7528\u6237\u7684id\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        if (TextUtils.isEmpty(groupNumber)) {
            CommonUtils.logError("ham_ft_group3",
                    "enterGroupLinkMode,\u52a0\u5165\u7fa4\u7ec4\u5931\u8d25,\u76ee\u6807\u7fa4\u7ec4\u7684id\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        if (member == null) {
            CommonUtils.logError("ham_ft_group3",
                    "enterGroupLinkMode,\u52a0\u5165\u7fa4\u7ec4\u5931\u8d25,\u81ea\u5df1\u7684\u4fe1\u606f\uff08Member.MemberBean\uff09 \u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        showLoadingDialog();
        GroupJoinHelper request = new GroupJoinHelper();
        IdsCallbackRegistryHolder.holder.addCallback(request);
        LinkModeHandler enterCallback = new LinkModeHandler(this, position, linkBean, groupName, request, activity,
                account, groupNumber);
        Handler handler = new Handler(Looper.getMainLooper(), enterCallback);
        request.bindActivity(activity);
        request.handler = handler;
        request.joinGroup(121, member, groupNumber);
    }

    /**
     * Joins the link group after leaving a channel group with code 125 for either stage; missing
     * inputs return without logging, and groupId is set on the request before the handler is
     * attached.
     */
    public final void enterLinkGroupFromChannel(FragmentActivity activity, int position, String account,
            String groupNumber, ModePickInfoV6Bean modeBean, LinkV7Bean linkBean, Member.MemberBean member) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(account)) {
            return;
        }
        if (TextUtils.isEmpty(groupNumber)) {
            return;
        }
        if (member == null) {
            return;
        }
        showLoadingDialog();
        GroupJoinHelper request = new GroupJoinHelper();
        request.bindActivity(activity);
        request.groupId = groupNumber;
        GroupMessageHandler joinCallback = new GroupMessageHandler(this, request, activity, position, modeBean, linkBean,
                groupNumber);
        request.handler = new Handler(Looper.getMainLooper(), joinCallback);
        IdsCallbackRegistryHolder.holder.addCallback(request);
        request.joinGroup(125, member, groupNumber);
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        int switchABId = ViewIds.fragment_group_v3_frequency_tv_switch_a_b;
        // mode starts at 0 and groupId at ""; several branches below reuse these two locals, so a
        // branch that does not overwrite them works with these defaults.
        int mode = 0;
        // This is the A/B swap. Nothing happens while SessionFlags.sendingGroupCall is true, and the swap is refused
        // with a toast while waited mode is 1. Main position 0 switches to 1; any other value
        // switches to 0.
        if (id == switchABId) {
            MainActivity activity = mainActivity;
            String account = userId;
            if (!SessionFlags.sendingGroupCall) {
                if (CommonUtils.getIntPref(0, "current_waited_mode") == 1) {
                    showDoubleWaitToast();
                } else if (StageSession.focusedStage == 0) {
                    switchMainStage(activity, account, 1);
                } else {
                    switchMainStage(activity, account, 0);
                }
            }
        } else {
            int switchVfoMrId = ViewIds.fragment_group_v3_frequency_tv_switch_vfo_mr;
            String groupId = "";
            // V/M or V/M/L button. Both stages' stored picks are read, each stage's current group
            // is worked out from its mode, and the main stage then moves to its next mode:
            // frequency to channel, channel to link when links are allowed and to frequency
            // otherwise, and link to frequency. The other stage's group is passed along so the
            // main stage will not join it.
            if (id == switchVfoMrId) {
                MainActivity activity = mainActivity;
                String account = userId;
                if (activity != null && !SessionFlags.sendingGroupCall) {
                    // Link permission is checked with the account and the name from
                    // LinkV7Manager.userData, or "" when it is null. Without permission neither
                    // stage's link is read, so a stage in link mode resolves to an empty group.
                    UserData userData = LinkV7Manager.userData;
                    boolean linkEnabled = app.ham.dao.HamUtils.isAllowed(activity, account,
                            userData != null ? userData.getUcName() : "");
                    ModePickInfoV6Bean stageAModeBean = PickStore.queryModePick(activity, account, 0);
                    FrequencyV6Bean stageAFrequency = kotlin.collections.FrequencyStore.queryFrequency(activity, account, 0);
                    ChannelPickInfoV6Bean stageAPick = PickStore.queryChannelPick(activity, account, 0);
                    ChannelV6Bean stageAChannel = StageSession.queryChannel(activity, account,
                            stageAPick != null ? stageAPick.getChannelIdPicked() : -1);
                    LinkV7Bean stageALink;
                    if (linkEnabled) {
                        stageALink = LinkV7Manager.queryLink(activity, account, 0);
                    } else {
                        stageALink = null;
                    }
                    int stageAMode;
                    if (stageAModeBean != null) {
                        stageAMode = stageAModeBean.getCurrentMode();
                    } else {
                        stageAMode = 0;
                    }
                    // Mode 0 takes the frequency group, 1 the channel group and 2 the link group;
                    // any other mode, or a missing record, gives "". Example: stage A in channel
                    // mode on channel group "100" yields "100".
                    String stageAGroupId;
                    if (stageAMode == 0) {
                        if (stageAFrequency != null) {
                            stageAGroupId = stageAFrequency.getGroupNumber();
                        } else {
                            stageAGroupId = "";
                        }
                    } else if (stageAMode == 1) {
                        if (stageAChannel != null) {
                            stageAGroupId = stageAChannel.getGroupNumber();
                        } else {
                            stageAGroupId = "";
                        }
                    } else if (stageAMode == 2 && stageALink != null) {
                        stageAGroupId = stageALink.getGroup_number();
                    } else {
                        stageAGroupId = "";
                    }
                    ModePickInfoV6Bean stageBModeBean = PickStore.queryModePick(activity, account, 1);
                    FrequencyV6Bean stageBFrequency = kotlin.collections.FrequencyStore.queryFrequency(activity, account, 1);
                    ChannelPickInfoV6Bean stageBPick = PickStore.queryChannelPick(activity, account, 1);
                    ChannelV6Bean stageBChannel = StageSession.queryChannel(activity, account,
                            stageBPick != null ? stageBPick.getChannelIdPicked() : -1);
                    LinkV7Bean stageBLink;
                    if (linkEnabled) {
                        stageBLink = LinkV7Manager.queryLink(activity, account, 1);
                    } else {
                        stageBLink = null;
                    }
                    // Stage B's mode lands in the shared mode local and its group in groupId, both
                    // keeping their defaults when there is no record.
                    if (stageBModeBean != null) {
                        mode = stageBModeBean.getCurrentMode();
                    }
                    if (mode == 0) {
                        if (stageBFrequency != null) {
                            groupId = stageBFrequency.getGroupNumber();
                        }
                    } else if (mode == 1) {
                        if (stageBChannel != null) {
                            groupId = stageBChannel.getGroupNumber();
                        }
                    } else if (mode == 2 && stageBLink != null) {
                        groupId = stageBLink.getGroup_number();
                    }
                    CommonUtils.logInfo("ham_ft_group3", "stageACurrentGroupId is " + stageAGroupId);
                    CommonUtils.logInfo("ham_ft_group3", "stageBCurrentGroupId is " + groupId);
                    // Only main position 0 or 1 acts, and a main-stage mode outside 0..2 also does
                    // nothing. Example: main stage 1 in mode 1 with links allowed calls
                    // switchChannelToLink for position 1 with stage A's group as the one to avoid.
                    int mainPosition = StageSession.focusedStage;
                    if (mainPosition == 0) {
                        if (stageAMode != 0) {
                            if (stageAMode != 1) {
                                if (stageAMode == 2) {
                                    switchLinkToFrequency(activity, 0, account, stageAModeBean, stageAFrequency,
                                            stageALink, groupId);
                                }
                            } else if (linkEnabled) {
                                switchChannelToLink(activity, 0, account, stageAModeBean, stageAChannel, stageALink,
                                        groupId);
                            } else {
                                switchChannelToFrequency(0, activity, stageAChannel, stageAFrequency, stageAModeBean,
                                        account, groupId);
                            }
                        } else {
                            switchFrequencyToChannel(0, activity, stageAChannel, stageAFrequency, stageAModeBean,
                                    account, groupId);
                        }
                    } else if (mainPosition == 1) {
                        if (mode != 0) {
                            if (mode != 1) {
                                if (mode == 2) {
                                    switchLinkToFrequency(activity, 1, account, stageBModeBean, stageBFrequency,
                                            stageBLink, stageAGroupId);
                                }
                            } else if (linkEnabled) {
                                switchChannelToLink(activity, 1, account, stageBModeBean, stageBChannel, stageBLink,
                                        stageAGroupId);
                            } else {
                                switchChannelToFrequency(1, activity, stageBChannel, stageBFrequency, stageBModeBean,
                                        account, stageAGroupId);
                            }
                        } else {
                            switchFrequencyToChannel(1, activity, stageBChannel, stageBFrequency, stageBModeBean,
                                    account, stageAGroupId);
                        }
                    }
                }
            } else if (id == ViewIds.fragment_group_v3_frequency_tv_change_waiting) {
                // This is the watch toggle. With waited mode 0, watching starts on the stage that
                // is not the main one, using that stage's stored number: main 0 watches stage B
                // with StageSession.groupNumberB, and main 1 watches stage A with StageSession.groupNumberA. With any other waited mode,
                // the watch on the non-main stage is ended.
                MainActivity activity = mainActivity;
                String account = userId;
                if (!SessionFlags.sendingGroupCall) {
                    int mainPosition = StageSession.focusedStage;
                    boolean notWaiting = CommonUtils.getIntPref(0, "current_waited_mode") == 0;
                    String waitGroupId = StageSession.groupNumberA;
                    String stageBGroupId = StageSession.groupNumberB;
                    if (notWaiting) {
                        if (mainPosition == 0) {
                            enterWaitMode(activity, account, stageBGroupId, 1);
                        } else if (mainPosition == 1) {
                            enterWaitMode(activity, account, waitGroupId, 0);
                        }
                    } else {
                        // 守候中的舞台是主舞台之外的那一个
                        int waitPosition;
                        if (mainPosition == 0) {
                            waitPosition = 1;
                        } else if (mainPosition == 1) {
                            waitPosition = 0;
                        } else {
                            waitPosition = -1;
                        }
                        // The watched group starts as StageSession.groupNumberA and becomes
                        // StageSession.groupNumberB when stage B is the watched stage, or "" when
                        // the main position is neither 0 nor 1. The mode that follows is the
                        // watched stage's stored mode, left at 0 without a record.
                        if (waitPosition != 0) {
                            if (waitPosition == 1) {
                                waitGroupId = stageBGroupId;
                            } else {
                                waitGroupId = "";
                            }
                        }
                        if (waitPosition == 0) {
                            if (activity != null && !TextUtils.isEmpty(account)) {
                                ModePickInfoV6Bean modeBean = PickStore.queryModePick(activity, account, 0);
                                if (modeBean != null) {
                                    mode = modeBean.getCurrentMode();
                                }
                            }
                        } else if (waitPosition == 1 && activity != null && !TextUtils.isEmpty(account)) {
                            ModePickInfoV6Bean modeBean = PickStore.queryModePick(activity, account, 1);
                            if (modeBean != null) {
                                mode = modeBean.getCurrentMode();
                            }
                        }
                        MyMemberInfoHelper memberLoader = myMemberLoader;
                        // Ending a watch in frequency mode: if the watched group equals the
                        // stage's own frequency group, waited mode is simply cleared. Otherwise
                        // the stored old group number is joined with code 115, or the watch is
                        // cleared when there is no old number. Example: watched "300", own "200",
                        // old "150" sends a join for "150".
                        if (mode == 0) {
                            FrequencyV6Bean frequencyBean = kotlin.collections.FrequencyStore.queryFrequency(activity, account, waitPosition);
                            if (frequencyBean != null) {
                                String groupNumber = frequencyBean.getGroupNumber();
                                if (!TextUtils.isEmpty(waitGroupId) && waitGroupId.equals(groupNumber)) {
                                    exitWaitMode();
                                } else {
                                    String oldGroupNumber = frequencyBean.getOldGroupNumber();
                                    Member.MemberBean member = memberLoader.myMemberBean;
                                    if (activity != null && !TextUtils.isEmpty(account)) {
                                        if (TextUtils.isEmpty(oldGroupNumber)) {
                                            exitWaitMode();
                                        } else if (member != null) {
                                            showLoadingDialog();
                                            GroupJoinHelper request = new GroupJoinHelper();
                                            IdsCallbackRegistryHolder.holder.addCallback(request);
                                            GroupNumberChangeHandler exitCallback = new GroupNumberChangeHandler(this,
                                                    request, frequencyBean, oldGroupNumber, activity);
                                            Handler handler = new Handler(Looper.getMainLooper(), exitCallback);
                                            request.bindActivity(activity);
                                            request.handler = handler;
                                            request.joinGroup(115, member, oldGroupNumber);
                                        }
                                    }
                                }
                            }
                        } else if (mode == 1) {
                            // Channel mode follows the same pattern with the picked channel's
                            // group and the old channel id's group, join code 116. groupId comes
                            // from the old channel, so a missing old channel leaves it "" and the
                            // watch is just cleared.
                            ChannelPickInfoV6Bean pickBean = PickStore.queryChannelPick(activity, account, waitPosition);
                            if (pickBean != null) {
                                ChannelV6Bean channelBean = StageSession.queryChannel(activity, account, pickBean.getChannelIdPicked());
                                String channelGroupNumber = channelBean != null ? channelBean.getGroupNumber() : "";
                                if (!TextUtils.isEmpty(waitGroupId) && waitGroupId.equals(channelGroupNumber)) {
                                    exitWaitMode();
                                } else {
                                    ChannelV6Bean oldChannelBean = StageSession.queryChannel(activity, account,
                                            pickBean.getOldChannelIdPicked());
                                    if (oldChannelBean != null) {
                                        groupId = oldChannelBean.getGroupNumber();
                                    }
                                    Member.MemberBean member = memberLoader.myMemberBean;
                                    if (activity != null && !TextUtils.isEmpty(account)) {
                                        if (TextUtils.isEmpty(groupId)) {
                                            exitWaitMode();
                                        } else if (member != null) {
                                            showLoadingDialog();
                                            GroupJoinHelper request = new GroupJoinHelper();
                                            IdsCallbackRegistryHolder.holder.addCallback(request);
                                            ChannelPickHandler2 exitCallback = new ChannelPickHandler2(this,
                                                    request, pickBean, activity);
                                            Handler handler = new Handler(Looper.getMainLooper(), exitCallback);
                                            request.bindActivity(activity);
                                            request.handler = handler;
                                            request.joinGroup(116, member, groupId);
                                        }
                                    }
                                }
                            }
                        } else if (mode == 2) {
                            // Link mode uses the link's group and its stored old group number,
                            // join code 117; without a link record the old number stays "" and the
                            // watch is cleared.
                            LinkV7Bean linkBean = LinkV7Manager.queryLink(activity, account, waitPosition);
                            String linkGroupNumber = linkBean != null ? linkBean.getGroup_number() : "";
                            if (!TextUtils.isEmpty(waitGroupId) && waitGroupId.equals(linkGroupNumber)) {
                                exitWaitMode();
                            } else {
                                if (linkBean != null) {
                                    groupId = linkBean.getOld_group_number();
                                }
                                Member.MemberBean member = memberLoader.myMemberBean;
                                if (activity != null && !TextUtils.isEmpty(account)) {
                                    if (TextUtils.isEmpty(groupId)) {
                                        exitWaitMode();
                                    } else if (member != null) {
                                        showLoadingDialog();
                                        GroupJoinHelper request = new GroupJoinHelper();
                                        IdsCallbackRegistryHolder.holder.addCallback(request);
                                        GroupLinkHandler exitCallback = new GroupLinkHandler(this, request,
                                                linkBean, groupId, activity);
                                        Handler handler = new Handler(Looper.getMainLooper(), exitCallback);
                                        request.bindActivity(activity);
                                        request.handler = handler;
                                        request.joinGroup(117, member, groupId);
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (id == ViewIds.fragment_group_v3_frequency_view_open_system_launcher) {
                // Opens the home launcher: N56A, N57A and S86 devices use com.android.mylauncher,
                // all others Launcher3. If starting that component throws, for instance because it
                // is not installed, the task is moved to the back instead.
                Activity activity = mainActivity;
                String launcherPackage;
                String launcherClass;
                if (!HamUtils2.isN56A() && !HamUtils2.isN57A() && !HamUtils2.isS86()) {
                    launcherPackage = "com.android.launcher3";
                    launcherClass = "com.android.launcher3.Launcher";
                } else {
                    launcherPackage = "com.android.mylauncher";
                    launcherClass = "com.android.mylauncher.LauncherActivity";
                }
                ComponentName name = new ComponentName(launcherPackage, launcherClass);
                Intent intent = new Intent();
                intent.setComponent(name);
                if (activity != null) {
                    try {
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        activity.moveTaskToBack(true);
                    }
                }
            } else if (id == ViewIds.fragment_group_v3_frequency_text_view_change_volume_mute) {
                // Stream 3 is AudioManager.STREAM_MUSIC and flags 21 combine FLAG_SHOW_UI,
                // FLAG_PLAY_SOUND and FLAG_VIBRATE. With volumeMuted true the stream goes to 0;
                // otherwise the ringer is set to normal mode (2) and the stream to half its
                // maximum, so a maximum of 15 gives 7. Exceptions are swallowed; the first branch
                // clears the flag before the volume call, the second sets it only afterwards.
                Context context = mainActivity;
                if (context != null) {
                    try {
                        if (volumeMuted) {
                            volumeMuted = false;
                            AudioManager audioManager = (AudioManager) context.getSystemService("audio");
                            if (audioManager != null) {
                                audioManager.setStreamVolume(3, 0, 21);
                            }
                            AppCompatTextView muteText = muteVolumeText;
                            if (muteText != null) {
                                muteText.setBackgroundResource(Drawable2.shape_disable_music_volume);
                            }
                        } else {
                            AudioManager audioManager = (AudioManager) context.getSystemService("audio");
                            if (audioManager != null) {
                                audioManager.setRingerMode(2);
                                audioManager.setStreamVolume(3, audioManager.getStreamMaxVolume(3) / 2, 21);
                            }
                            volumeMuted = true;
                            AppCompatTextView muteText = muteVolumeText;
                            if (muteText != null) {
                                muteText.setBackgroundResource(Drawable2.selector_button);
                            }
                        }
                    } catch (Exception e) {}
                }
            } else if (id == ViewIds.fragment_group_v3_frequency_view_lock_screen) {
                // PerformClickTouchListener goes on the overlay before it becomes visible. The lock
                // button is highlighted through activity.groupFragment, which need not be this
                // instance. The unlock view is given the activity as its click listener even when
                // lockOverlayView is null.
                MainActivity activity = mainActivity;
                if (activity instanceof MainActivity) {
                    View lockView = activity.lockOverlayView;
                    if (lockView != null) {
                        lockView.setOnTouchListener(new PerformClickTouchListener());
                        activity.lockOverlayView.setVisibility(0);
                        GroupFragment3 fragment = activity.groupFragment;
                        if (fragment != null) {
                            AppCompatTextView lockText = fragment.lockScreenText;
                            if (lockText != null) {
                                lockText.setBackgroundResource(Drawable2.shape_waiting_light);
                            }
                        }
                    }
                    View unlockView = activity.unlockText;
                    if (unlockView != null) {
                        unlockView.setOnClickListener(activity);
                    }
                }
            } else if (id != ViewIds.fragment_group_v3_frequency_a_image_view_char_1
                    && id != ViewIds.fragment_group_v3_frequency_a_image_view_char_2
                    && id != ViewIds.fragment_group_v3_frequency_a_image_view_char_3
                    && id != ViewIds.fragment_group_v3_frequency_a_image_view_dot
                    && id != ViewIds.fragment_group_v3_frequency_a_image_view_char_4
                    && id != ViewIds.fragment_group_v3_frequency_a_image_view_char_5
                    && id != ViewIds.fragment_group_v3_frequency_a_image_view_char_6) {
                // Clicks on stage A's digit and dot images skip this block and reach the last
                // else, which opens the mode editor for position 0; stage B's digits and dot reach
                // the else just below it for position 1.
                if (id != ViewIds.fragment_group_v3_frequency_b_image_view_char_1
                        && id != ViewIds.fragment_group_v3_frequency_b_image_view_char_2
                        && id != ViewIds.fragment_group_v3_frequency_b_image_view_char_3
                        && id != ViewIds.fragment_group_v3_frequency_b_image_view_dot
                        && id != ViewIds.fragment_group_v3_frequency_b_image_view_char_4
                        && id != ViewIds.fragment_group_v3_frequency_b_image_view_char_5
                        && id != ViewIds.fragment_group_v3_frequency_b_image_view_char_6) {
                    if (id == ViewIds.fragment_group_v3_vis_view) {
                        if (visualizeView != null) {
                            // Cycles 0, 1, 2, 3, 5, 6, 7, 8, 9 and back to 0, skipping 4. A saved
                            // value outside that list, such as 4, is left unchanged but is still
                            // saved and applied.
                            int currentVisMode = visMode;
                            if (currentVisMode == 0) {
                                visMode = 1;
                            } else if (currentVisMode == 1) {
                                visMode = 2;
                            } else if (currentVisMode == 2) {
                                visMode = 3;
                            } else if (currentVisMode == 3) {
                                visMode = 5;
                            } else if (currentVisMode == 5) {
                                visMode = 6;
                            } else if (currentVisMode == 6) {
                                visMode = 7;
                            } else if (currentVisMode == 7) {
                                visMode = 8;
                            } else if (currentVisMode == 8) {
                                visMode = 9;
                            } else if (currentVisMode == 9) {
                                visMode = 0;
                            }
                            CommonUtils.saveInt(visMode, "vis_view_selected_mode");
                            visualizeView.setMode(visMode);
                        }
                    } else if (id != ViewIds.fragment_group_v3_frequency_a_image_view_wait
                            && id != ViewIds.fragment_group_v3_frequency_a_tv_num_of_wait) {
                        if (id != ViewIds.fragment_group_v3_frequency_b_image_view_wait
                                && id != ViewIds.fragment_group_v3_frequency_b_tv_num_of_wait) {
                            if (id == ViewIds.fragment_group_v3_frequency_view_ad_hoc) {
                                Activity activity = mainActivity;
                                if (activity != null) {
                                    activity.startActivity(new Intent(activity, AdHocNetWorkActivity.class));
                                }
                            }
                        } else {
                            // Stage B's wait icon and wait count open the member list with stage
                            // extra 1; stage A's, in the branch below, use 0.
                            Activity activity = mainActivity;
                            if (activity != null) {
                                Intent intent = new Intent(activity, MemberListActivity.class);
                                intent.putExtra("extra_key_care_member_of_stage_position", 1);
                                activity.startActivity(intent);
                            }
                        }
                    } else {
                        Activity activity = mainActivity;
                        if (activity != null) {
                            Intent intent = new Intent(activity, MemberListActivity.class);
                            intent.putExtra("extra_key_care_member_of_stage_position", 0);
                            activity.startActivity(intent);
                        }
                    }
                } else {
                    // Stage B's digits and dot open the editor for its current mode at position 1.
                    jumpToModeEdit(mainActivity, 1);
                }
            } else {
                // Stage A's digits and dot open the editor for its current mode at position 0.
                jumpToModeEdit(mainActivity, 0);
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        CommonUtils.logInfo("ham_ft_group3", "onCreate");
        // The host is cast to MainActivity here, and onViewCreated reads and casts it again,
        // replacing this value.
        mainActivity = (MainActivity) getActivity();
        String account = app.util.ContactUtils.getAccount();
        userId = account;
        MainActivity activity = mainActivity;
        // A mode pick of 0, frequency mode, is inserted for each stage that has no record, so
        // later queries for positions 0 and 1 find one; without an activity and account nothing is
        // stored or defaulted.
        if (activity != null && !TextUtils.isEmpty(account)) {
            if (!PickStore.hasModePickRecord(activity, account, 0)) {
                ModePickInfoV6Bean modeBean = new ModePickInfoV6Bean();
                modeBean.setPosition(0);
                modeBean.setAccount(account);
                modeBean.setIp(PickStore.getPickedIp());
                modeBean.setCurrentMode(0);
                PickStore.insertModePick(activity, modeBean);
            }
            if (!PickStore.hasModePickRecord(activity, account, 1)) {
                ModePickInfoV6Bean modeBean = new ModePickInfoV6Bean();
                modeBean.setPosition(1);
                modeBean.setAccount(account);
                modeBean.setIp(PickStore.getPickedIp());
                modeBean.setCurrentMode(0);
                PickStore.insertModePick(activity, modeBean);
            }
            PickStore.initPickDefaults(activity, account);
        }
        // Most pool registrations below check contains first, so running them again does not add
        // the same listener twice; the visualizer-switch listener is added without that check.
        ChannelChangeListenersHolder.pool.addChannelChangeListener(groupDataListener);
        ListenerHub groupEvents = ChannelKeyGroupSwitchListenersHolder.pool;
        GroupEventListener groupListener = groupEventListener;
        if (groupListener != null) {
            ArrayList listeners = groupEvents.listeners;
            if (!listeners.contains(groupListener)) {
                listeners.add(groupListener);
            }
        }
        ListenerHub memberEvents = ChannelRemoveListenersHolder.pool;
        MemberEventListener memberListener = this.memberEventListener;
        if (memberListener != null) {
            ArrayList listeners = memberEvents.listeners;
            if (!listeners.contains(memberListener)) {
                listeners.add(memberListener);
            }
        }
        ListenerHub callEvents = ChainLinkAddListenersHolder.pool;
        TaggedValue callListener = this.callEventListener;
        if (callListener != null) {
            ArrayList listeners = callEvents.listeners;
            if (!listeners.contains(callListener)) {
                listeners.add(callListener);
            }
        }
        ListenerHub talkEvents = ChannelAddListenersHolder.pool;
        GroupFragmentRef talkListener = this.talkEventListener;
        if (talkListener != null) {
            ArrayList listeners = talkEvents.listeners;
            if (!listeners.contains(talkListener)) {
                listeners.add(talkListener);
            }
        }
        ListenerHub linkEvents = SentAudioFrameListenersHolder.pool;
        FragmentIndexPair linkListener = this.linkEventListener;
        if (linkListener != null) {
            ArrayList listeners = linkEvents.listeners;
            if (!listeners.contains(linkListener)) {
                listeners.add(linkListener);
            }
        }
        ListenerHub channelEvents = ReceivedAudioFrameListenersHolder.pool;
        FragmentIntPair channelListener = channelEventListener;
        if (channelListener != null) {
            ArrayList listeners = channelEvents.listeners;
            if (!listeners.contains(channelListener)) {
                listeners.add(channelListener);
            }
        }
        ReceiveVolumeListenersHolder.pool.addValueListener(loginStateListener);
        SendVolumeListenersHolder.pool.addSampleListener(netStateListener);
        ListenerHub signalEvents = Pool14Holder.pool;
        HamUtils3 signalHelper = signalEventHelper;
        if (signalHelper != null) {
            ArrayList listeners = signalEvents.listeners;
            if (!listeners.contains(signalHelper)) {
                listeners.add(signalHelper);
            }
        }
        ListenerHub waitEvents = Pool29Holder.pool;
        GroupFragmentWrapper waitListener = waitEventListener;
        if (waitListener != null) {
            ArrayList listeners = waitEvents.listeners;
            if (!listeners.contains(waitListener)) {
                listeners.add(waitListener);
            }
        }
        ListenerHub stageEvents = LinkModifiedListenersHolder.pool;
        FragmentHolder stageListener = stageEventListener;
        if (stageListener != null) {
            ArrayList listeners = stageEvents.listeners;
            if (!listeners.contains(stageListener)) {
                listeners.add(stageListener);
            }
        }
        ListenerList pttEvents = VisualizeUiSwitchListenersHolder.listeners;
        ToggleChangeListener pttListener = pttStateListener;
        if (pttListener != null) {
            pttEvents.listeners.add(pttListener);
        }
        // The request bus gets requestResultListener and the shared member helper. The helper's
        // account is set before loadMemberInfo so the load runs for this user; onDetach removes
        // both from the bus.
        IdsReceiverRegistry requestBus = IdsCallbackRegistryHolder.holder;
        requestBus.addCallback(requestResultListener);
        MyMemberInfoHelper memberLoader = myMemberLoader;
        requestBus.addCallback(memberLoader);
        memberLoader.myAccount = userId;
        memberLoader.loadMemberInfo();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        View view = inflater.inflate(LayoutIds.fragment_group_v3, group, false);
        stageAPositionText = (AppCompatTextView) view.findViewById(ViewIds.fragment_group_v3_frequency_a_tv_position);
        stageAChar1 = (AppCompatImageView) view.findViewById(ViewIds.fragment_group_v3_frequency_a_image_view_char_1);
        stageAChar2 = (AppCompatImageView) view.findViewById(ViewIds.fragment_group_v3_frequency_a_image_view_char_2);
        stageAChar3 = (AppCompatImageView) view.findViewById(ViewIds.fragment_group_v3_frequency_a_image_view_char_3);
        this.stageAChar4 = (AppCompatImageView) view.findViewById(ViewIds.fragment_group_v3_frequency_a_image_view_char_4);
        stageAChar5 = (AppCompatImageView) view.findViewById(ViewIds.fragment_group_v3_frequency_a_image_view_char_5);
        stageAChar6 = (AppCompatImageView) view.findViewById(ViewIds.fragment_group_v3_frequency_a_image_view_char_6);
        this.stageAVcText = (AppCompatTextView) view.findViewById(ViewIds.fragment_group_v3_frequency_a_text_view_vc);
        // Every digit view on stage A routes to onClick, which opens the mode editor for position
        // 0.
        stageAChar1.setOnClickListener(this);
        stageAChar2.setOnClickListener(this);
        stageAChar3.setOnClickListener(this);
        this.stageAChar4.setOnClickListener(this);
        stageAChar5.setOnClickListener(this);
        stageAChar6.setOnClickListener(this);
        stageANumText = (AppCompatTextView) view.findViewById(ViewIds.fragment_group_v3_frequency_a_tv_vfo_or_channel_num);
        stageAModeLayout = view.findViewById(ViewIds.fragment_group_v3_frequency_a_layout_mode_and_wait_info);
        stageAModeFlag = (MarQueenTextView) view.findViewById(ViewIds.fragment_group_v3_frequency_a_tv_mode_flag);
        stageAGroupIcon = (AppCompatImageView) view.findViewById(ViewIds.fragment_group_v3_frequency_a_image_view_group);
        stageACenterView = view.findViewById(ViewIds.fragment_group_v3_frequency_a_center_view);
        (stageAWaitIcon = (AppCompatImageView) view.findViewById(ViewIds.fragment_group_v3_frequency_a_image_view_wait))
                .setOnClickListener(this);
        (stageAWaitCountText = (MarQueenTextView) view.findViewById(ViewIds.fragment_group_v3_frequency_a_tv_num_of_wait))
                .setOnClickListener(this);
        stageATxText = (AppCompatTextView) view.findViewById(ViewIds.fragment_group_v3_frequency_a_tv_tx);
        stageASpeakLayout = view.findViewById(ViewIds.fragment_group_v3_frequency_a_layout_speak);
        stageAHeadIcon = (AppCompatImageView) view.findViewById(ViewIds.fragment_group_v3_frequency_a_iv_head_icon);
        stageASpeakTypeText = (AppCompatTextView) view.findViewById(ViewIds.fragment_group_v3_frequency_a_tv_speak_type_info);
        stageASpeakerNameText = (AppCompatTextView) view.findViewById(ViewIds.fragment_group_v3_frequency_a_tv_speaker_name);
        stageASpeakerAuthIcon = (AppCompatImageView) view.findViewById(ViewIds.fragment_group_v3_frequency_a_image_view_speaker_call_sign_auth_flag);
        stageASpeakTimeText = (AppCompatTextView) view.findViewById(ViewIds.fragment_group_v3_frequency_a_tv_speak_time);
        // Signal-poor starting state: stage A's marquee is shown and its hint cleared, the same
        // state showIdleState restores.
        MarQueenTextView stageASignalText = stageASignalPoorText = (MarQueenTextView) view.findViewById(ViewIds.fragment_group_v3_frequency_a_tv_signal_poor);
        MainActivity activity = mainActivity;
        HamUtils3 signalHelper = this.stageSignalHelper;
        signalHelper.showMarquee(activity, stageASignalText);
        MainActivity activity2 = mainActivity;
        MarQueenTextView stageASignalText2 = stageASignalPoorText;
        MarqueeController poorHelper = this.signalPoorHelper;
        poorHelper.clearFirstHint(activity2, stageASignalText2);
        stageBPositionText = (AppCompatTextView) view.findViewById(ViewIds.fragment_group_v3_frequency_b_tv_position);
        stageBChar1 = (AppCompatImageView) view.findViewById(ViewIds.fragment_group_v3_frequency_b_image_view_char_1);
        stageBChar2 = (AppCompatImageView) view.findViewById(ViewIds.fragment_group_v3_frequency_b_image_view_char_2);
        stageBChar3 = (AppCompatImageView) view.findViewById(ViewIds.fragment_group_v3_frequency_b_image_view_char_3);
        stageBChar4 = (AppCompatImageView) view.findViewById(ViewIds.fragment_group_v3_frequency_b_image_view_char_4);
        stageBChar5 = (AppCompatImageView) view.findViewById(ViewIds.fragment_group_v3_frequency_b_image_view_char_5);
        stageBChar6 = (AppCompatImageView) view.findViewById(ViewIds.fragment_group_v3_frequency_b_image_view_char_6);
        stageBVcText = (AppCompatTextView) view.findViewById(ViewIds.fragment_group_v3_frequency_b_text_view_vc);
        stageBChar1.setOnClickListener(this);
        stageBChar2.setOnClickListener(this);
        stageBChar3.setOnClickListener(this);
        stageBChar4.setOnClickListener(this);
        stageBChar5.setOnClickListener(this);
        stageBChar6.setOnClickListener(this);
        stageBLayout = view.findViewById(ViewIds.fragment_group_v3_frequency_b_linear_layout);
        stageBNumText = (AppCompatTextView) view.findViewById(ViewIds.fragment_group_v3_frequency_b_tv_vfo_or_channel_num);
        stageBModeLayout = view.findViewById(ViewIds.fragment_group_v3_frequency_b_layout_mode_and_wait_info);
        stageBModeFlag = (MarQueenTextView) view.findViewById(ViewIds.fragment_group_v3_frequency_b_tv_mode_flag);
        stageBGroupIcon = (AppCompatImageView) view.findViewById(ViewIds.fragment_group_v3_frequency_b_image_view_group);
        stageBCenterView = view.findViewById(ViewIds.fragment_group_v3_frequency_b_center_view);
        (stageBWaitIcon = (AppCompatImageView) view.findViewById(ViewIds.fragment_group_v3_frequency_b_image_view_wait))
                .setOnClickListener(this);
        (stageBWaitCountText = (MarQueenTextView) view.findViewById(ViewIds.fragment_group_v3_frequency_b_tv_num_of_wait))
                .setOnClickListener(this);
        stageBTxText = (AppCompatTextView) view.findViewById(ViewIds.fragment_group_v3_frequency_b_tv_tx);
        stageBSpeakLayout = view.findViewById(ViewIds.fragment_group_v3_frequency_b_layout_speak);
        stageBHeadIcon = (AppCompatImageView) view.findViewById(ViewIds.fragment_group_v3_frequency_b_iv_head_icon);
        stageBSpeakTypeText = (AppCompatTextView) view.findViewById(ViewIds.fragment_group_v3_frequency_b_tv_speak_type_info);
        stageBSpeakerNameText = (AppCompatTextView) view.findViewById(ViewIds.fragment_group_v3_frequency_b_tv_speaker_name);
        stageBSpeakerAuthIcon = (AppCompatImageView) view.findViewById(ViewIds.fragment_group_v3_frequency_b_image_view_speaker_call_sign_auth_flag);
        stageBSpeakTimeText = (AppCompatTextView) view.findViewById(ViewIds.fragment_group_v3_frequency_b_tv_speak_time);
        MarQueenTextView stageBSignalText = stageBSignalPoorText = (MarQueenTextView) view.findViewById(ViewIds.fragment_group_v3_frequency_b_tv_signal_poor);
        signalHelper.hideMarquee(mainActivity, stageBSignalText);
        poorHelper.clearSecondHint(mainActivity, stageBSignalPoorText);
        // The saved visualizer mode is applied before the click listener is set, so the first tap
        // advances from the saved mode.
        if ((this.visualizeView = (VisualizeViewV3) view.findViewById(ViewIds.fragment_group_v3_vis_view)) != null) {
            int savedVisMode = visMode = CommonUtils.getIntPref(0, "vis_view_selected_mode");
            this.visualizeView.setMode(savedVisMode);
            this.visualizeView.setOnClickListener(this);
        }
        // The spectrogram view starts hidden; its sound engine and click listener are set further
        // down only when the view exists.
        SpectrogramView spectrogram = (SpectrogramView) view.findViewById(ViewIds.fragment_group_v3_spectrogram_view);
        spectrogramView = spectrogram;
        if (spectrogram != null) {
            spectrogram.setVisibility(8);
        }
        (pttView = (PttView) view.findViewById(ViewIds.fragment_group_v3_frequency_custom_ptt_view))
                .setImageViewId(Drawable2.ic_logo_60f9dd);
        // The PTT button starts with the idle logo that showIdleState restores, and its touches go
        // to pttTouchListener.
        pttView.setOnTouchListener(pttTouchListener);
        this.signalLayout = view.findViewById(ViewIds.fragment_group_v3_frequency_layout_signal);
        stageASigView = (SigView) view.findViewById(ViewIds.fragment_group_v3_frequency_speak_sig_view);
        volumeLayout = view.findViewById(ViewIds.fragment_group_v3_frequency_layout_vol);
        ProgressBar bar = (ProgressBar) view.findViewById(ViewIds.fragment_group_v3_frequency_speak_progress_bar_vol);
        volumeProgressBar = bar;
        if (bar != null) {
            bar.setMax(maxVolume);
        }
        // Screens shorter than 480 pixels hide the PTT button and raise the visualizer's spectrum
        // ratio from 2.0 to 2.8. Without an activity the logged size falls back to 240 by 320 and
        // the button stays visible. Example: a height of 240 hides the button, while exactly 480
        // shows it.
        AppCompatActivity compatActivity = mainActivity;
        int widthPixels;
        int heightPixels;
        boolean showPtt;
        if (compatActivity != null) {
            widthPixels = compatActivity.getResources().getDisplayMetrics().widthPixels;
            heightPixels = mainActivity.getResources().getDisplayMetrics().heightPixels;
            // 屏幕高度小于 480 时不显示 PTT 按钮
            if (mainActivity.getResources().getDisplayMetrics().heightPixels < 480) {
                showPtt = false;
            } else {
                showPtt = true;
            }
        } else {
            widthPixels = 240;
            heightPixels = 320;
            showPtt = true;
        }
        CommonUtils.logWarning("ham_ft_group3",
                "\u5c4f\u5e55\u5bbd\u5ea6 screenWidth:" + widthPixels + ",\u5c4f\u5e55\u9ad8\u5ea6 screenHeight:"
                + heightPixels);
        if (showPtt) {
            View ptt = pttView;
            if (ptt != null) {
                ptt.setVisibility(0);
            }
            VisualizeViewV3 visView = this.visualizeView;
            if (visView != null) {
                visView.setSpectrumRatio(2.0F);
            }
        } else {
            View ptt = pttView;
            if (ptt != null) {
                ptt.setVisibility(8);
            }
            VisualizeViewV3 visView = this.visualizeView;
            if (visView != null) {
                visView.setSpectrumRatio(2.8F);
            }
        }
        View signal = this.signalLayout;
        if (signal != null) {
            signal.setVisibility(0);
        }
        View volume = volumeLayout;
        if (volume != null) {
            volume.setVisibility(0);
        }
        // The same visualizer preference as in showIdleState chooses showVisualizeUi when on and
        // task 4 when off.
        if (CommonUtils.getBooleanPref("display_visualize_ui_v2", app.ham.dao.HamUtils.isLargeScreen(mainActivity))) {
            showVisualizeUi();
        } else {
            Activity uiActivity = mainActivity;
            if (uiActivity != null) {
                uiActivity.runOnUiThread(new FragmentUiTask(this, 4));
            }
        }
        ((AppCompatTextView) view.findViewById(ViewIds.fragment_group_v3_frequency_tv_switch_a_b)).setOnClickListener(this);
        (vfoModeSwitchText = (MarQueenTextView) view.findViewById(ViewIds.fragment_group_v3_frequency_tv_switch_vfo_mr))
                .setOnClickListener(this);
        // The switch button reads "V/M/L" when links are allowed, judged by the UserData number
        // and name, or by the account and "" when UserData is missing, and "V/M" otherwise.
        // onClick makes a similar check, with the account and name, to decide whether channel mode
        // moves to link.
        UserData userData = LinkV7Manager.userData;
        String account = userId;
        String userNum = userData != null ? userData.getUcNum() : account;
        String userName = userData != null ? userData.getUcName() : "";
        MainActivity linkActivity = mainActivity;
        String modeSwitchText = linkActivity != null && app.ham.dao.HamUtils.isAllowed(linkActivity, userNum, userName)
                ? "V/M/L" : "V/M";
        vfoModeSwitchText.setText(modeSwitchText);
        (changeWaitingText = (AppCompatTextView) view.findViewById(ViewIds.fragment_group_v3_frequency_tv_change_waiting))
                .setOnClickListener(this);
        View launcherView = (AppCompatTextView) view.findViewById(ViewIds.fragment_group_v3_frequency_view_open_system_launcher);
        if (launcherView != null) {
            launcherView.setOnClickListener(this);
        }
        (muteVolumeText = (AppCompatTextView) view.findViewById(ViewIds.fragment_group_v3_frequency_text_view_change_volume_mute))
                .setOnClickListener(this);
        AppCompatTextView lockText = (AppCompatTextView) view.findViewById(ViewIds.fragment_group_v3_frequency_view_lock_screen);
        lockScreenText = lockText;
        if (lockText != null) {
            lockText.setOnClickListener(this);
        }
        // The lock button's background shows whether the activity's lock overlay is visible right
        // now, using the same highlight that the lock click in onClick applies.
        MainActivity lockActivity = mainActivity;
        View lockView;
        if (lockActivity != null && (lockView = lockActivity.lockOverlayView) != null && lockView.getVisibility() == 0) {
            AppCompatTextView lockButton = lockScreenText;
            if (lockButton != null) {
                lockButton.setBackgroundResource(Drawable2.shape_waiting_light);
            }
        } else {
            AppCompatTextView lockButton = lockScreenText;
            if (lockButton != null) {
                lockButton.setBackgroundResource(Drawable2.selector_button);
            }
        }
        View adHocView = (AppCompatTextView) view.findViewById(ViewIds.fragment_group_v3_frequency_view_ad_hoc);
        if (adHocView != null) {
            adHocView.setOnClickListener(this);
        }
        // Caches the spoken mode names that getStageData and the show*Mode methods read.
        Context context = mainActivity;
        if (context != null) {
            frequencyModeLabel = context.getString(StringResourceIds.str_group_mode);
            channelModeLabel = context.getString(StringResourceIds.str_my_group_mode);
            linkModeLabel = context.getString(StringResourceIds.str_chain_link_mode);
            context.getString(StringResourceIds.str_ch);
            context.getString(StringResourceIds.str_people_wait);
        }
        // From API 23 each colour is read again with the activity's theme, replacing the first
        // value.
        MainActivity colorActivity = mainActivity;
        if (colorActivity != null) {
            whiteColor = colorActivity.getResources().getColor(ColorIds.color_white);
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= 23) {
                whiteColor = colorActivity.getResources().getColor(ColorIds.color_white, colorActivity.getTheme());
            }
            darkColor = colorActivity.getResources().getColor(ColorIds.color_dark);
            if (sdkInt >= 23) {
                darkColor = colorActivity.getResources().getColor(ColorIds.color_dark, colorActivity.getTheme());
            }
            pttNormalColor1 = colorActivity.getResources().getColor(ColorIds.color_ptt_normal_1);
            if (sdkInt >= 23) {
                pttNormalColor1 = colorActivity.getResources().getColor(ColorIds.color_ptt_normal_1, colorActivity.getTheme());
            }
            pttNormalColor2 = colorActivity.getResources().getColor(ColorIds.color_ptt_normal_2);
            if (sdkInt >= 23) {
                pttNormalColor2 = colorActivity.getResources().getColor(ColorIds.color_ptt_normal_2, colorActivity.getTheme());
            }
            pttSendColor1 = colorActivity.getResources().getColor(ColorIds.color_ptt_send_1);
            if (sdkInt >= 23) {
                pttSendColor1 = colorActivity.getResources().getColor(ColorIds.color_ptt_send_1, colorActivity.getTheme());
            }
            pttSendColor2 = colorActivity.getResources().getColor(ColorIds.color_ptt_send_2);
            if (sdkInt >= 23) {
                pttSendColor2 = colorActivity.getResources().getColor(ColorIds.color_ptt_send_2, colorActivity.getTheme());
            }
            pttReceiveColor1 = colorActivity.getResources().getColor(ColorIds.color_ptt_receive_1);
            if (sdkInt >= 23) {
                pttReceiveColor1 = colorActivity.getResources().getColor(ColorIds.color_ptt_receive_1, colorActivity.getTheme());
            }
            pttReceiveColor2 = colorActivity.getResources().getColor(ColorIds.color_ptt_receive_2);
            if (sdkInt >= 23) {
                pttReceiveColor2 = colorActivity.getResources().getColor(ColorIds.color_ptt_receive_2, colorActivity.getTheme());
            }
        }
        // An audible music stream marks the sound as on. Without an AudioManager the volume is
        // taken as 1, so the button shows the on state.
        Context audioContext = mainActivity;
        if (audioContext != null) {
            AudioManager audioManager = (AudioManager) audioContext.getSystemService("audio");
            if ((audioManager != null ? audioManager.getStreamVolume(3) : 1) > 0) {
                volumeMuted = true;
                AppCompatTextView muteText = muteVolumeText;
                if (muteText != null) {
                    muteText.setBackgroundResource(Drawable2.selector_button);
                }
            } else {
                volumeMuted = false;
                AppCompatTextView muteText = muteVolumeText;
                if (muteText != null) {
                    muteText.setBackgroundResource(Drawable2.shape_disable_music_volume);
                }
            }
        }
        // Both speak panels start hidden until showSendState makes one of them visible.
        stageASpeakLayout.setVisibility(8);
        stageBSpeakLayout.setVisibility(8);
        // The spectrogram's sound engine is set up inside a try that swallows exceptions, leaving
        // spectrogramHelper unset on failure.
        try {
            if (spectrogramView != null) {
                SoundEngine engine = new SoundEngine();
                engine.initFSin();
                (spectrogramHelper = new VoiceProcessor()).soundEngine = engine;
                spectrogramView.setOnClickListener(this);
            }
        } catch (Exception e) {}
        // screenSize is taken from the speak-log layout's tag, which the cast requires to be a
        // String; each of the five rows' views is looked up inside its own row layout, and only
        // when that row exists.
        GroupSpeakInfoHandler logHelper = new GroupSpeakInfoHandler();
        speakLogHelper = logHelper;
        logHelper.hostActivity = mainActivity;
        logHelper.screenSize = (String) view.findViewById(ViewIds.fragment_group_v3_speak_log_linear_layout).getTag();
        CommonUtils.logDebug("ham_SpeakLogHelp1", "\u8bb2\u8bdd\u8bb0\u5f55\u52a0\u8f7d\u4e86\u54ea\u4e2a Tag is " + logHelper.screenSize);
        logHelper.speakInfoLayout1 = view.findViewById(ViewIds.fragment_group_v3_layout_last_speak_info_1);
        logHelper.speakInfoLayout2 = view.findViewById(ViewIds.fragment_group_v3_layout_last_speak_info_2);
        logHelper.speakInfoLayout3 = view.findViewById(ViewIds.fragment_group_v3_layout_last_speak_info_3);
        logHelper.speakInfoLayout4 = view.findViewById(ViewIds.fragment_group_v3_layout_last_speak_info_4);
        logHelper.speakInfoLayout5 = view.findViewById(ViewIds.fragment_group_v3_layout_last_speak_info_5);
        logHelper.progressBar = (ProgressBar) view.findViewById(ViewIds.fragment_group_v3_progress_bar_after_b_linear_layout);
        View row1 = logHelper.speakInfoLayout1;
        if (row1 != null) {
            logHelper.stageText1 = (MarQueenTextView) row1.findViewById(ViewIds.fragment_group_v3_text_view_last_speak_stage_1);
            logHelper.countryIcon1 = (AppCompatImageView) logHelper.speakInfoLayout1.findViewById(ViewIds.fragment_group_v3_image_view_last_speaker_country_icon_1);
            logHelper.speakerNameText1 = (MarQueenTextView) logHelper.speakInfoLayout1.findViewById(ViewIds.fragment_group_v3_text_view_last_speaker_name_1);
            logHelper.authIcon1 = (AppCompatImageView) logHelper.speakInfoLayout1.findViewById(ViewIds.fragment_group_v3_image_view_last_speaker_auth_call_sign_1);
            logHelper.callDirectionIcon1 = (AppCompatImageView) logHelper.speakInfoLayout1.findViewById(ViewIds.fragment_group_v3_image_view_last_call_in_or_out_1);
            logHelper.speakTimeText1 = (MarQueenTextView) logHelper.speakInfoLayout1.findViewById(ViewIds.fragment_group_v3_text_view_last_speak_time_1);
        }
        View row2 = logHelper.speakInfoLayout2;
        if (row2 != null) {
            logHelper.stageText2 = (MarQueenTextView) row2.findViewById(ViewIds.fragment_group_v3_text_view_last_speak_stage_2);
            logHelper.countryIcon2 = (AppCompatImageView) logHelper.speakInfoLayout2.findViewById(ViewIds.fragment_group_v3_image_view_last_speaker_country_icon_2);
            logHelper.speakerNameText2 = (MarQueenTextView) logHelper.speakInfoLayout2.findViewById(ViewIds.fragment_group_v3_text_view_last_speaker_name_2);
            logHelper.authIcon2 = (AppCompatImageView) logHelper.speakInfoLayout2.findViewById(ViewIds.fragment_group_v3_image_view_last_speaker_auth_call_sign_2);
            logHelper.callDirectionIcon2 = (AppCompatImageView) logHelper.speakInfoLayout2.findViewById(ViewIds.fragment_group_v3_image_view_last_call_in_or_out_2);
            logHelper.speakTimeText2 = (MarQueenTextView) logHelper.speakInfoLayout2.findViewById(ViewIds.fragment_group_v3_text_view_last_speak_time_2);
        }
        View row3 = logHelper.speakInfoLayout3;
        if (row3 != null) {
            logHelper.stageText3 = (MarQueenTextView) row3.findViewById(ViewIds.fragment_group_v3_text_view_last_speak_stage_3);
            logHelper.countryIcon3 = (AppCompatImageView) logHelper.speakInfoLayout3.findViewById(ViewIds.fragment_group_v3_image_view_last_speaker_country_icon_3);
            logHelper.speakerNameText3 = (MarQueenTextView) logHelper.speakInfoLayout3.findViewById(ViewIds.fragment_group_v3_text_view_last_speaker_name_3);
            logHelper.authIcon3 = (AppCompatImageView) logHelper.speakInfoLayout3.findViewById(ViewIds.fragment_group_v3_image_view_last_speaker_auth_call_sign_3);
            logHelper.callDirectionIcon3 = (AppCompatImageView) logHelper.speakInfoLayout3.findViewById(ViewIds.fragment_group_v3_image_view_last_call_in_or_out_3);
            logHelper.speakTimeText3 = (MarQueenTextView) logHelper.speakInfoLayout3.findViewById(ViewIds.fragment_group_v3_text_view_last_speak_time_3);
        }
        View row4 = logHelper.speakInfoLayout4;
        if (row4 != null) {
            logHelper.stageText4 = (MarQueenTextView) row4.findViewById(ViewIds.fragment_group_v3_text_view_last_speak_stage_4);
            logHelper.countryIcon4 = (AppCompatImageView) logHelper.speakInfoLayout4.findViewById(ViewIds.fragment_group_v3_image_view_last_speaker_country_icon_4);
            logHelper.speakerNameText4 = (MarQueenTextView) logHelper.speakInfoLayout4.findViewById(ViewIds.fragment_group_v3_text_view_last_speaker_name_4);
            logHelper.authIcon4 = (AppCompatImageView) logHelper.speakInfoLayout4.findViewById(ViewIds.fragment_group_v3_image_view_last_speaker_auth_call_sign_4);
            logHelper.callDirectionIcon4 = (AppCompatImageView) logHelper.speakInfoLayout4.findViewById(ViewIds.fragment_group_v3_image_view_last_call_in_or_out_4);
            logHelper.speakTimeText4 = (MarQueenTextView) logHelper.speakInfoLayout4.findViewById(ViewIds.fragment_group_v3_text_view_last_speak_time_4);
        }
        View row5 = logHelper.speakInfoLayout5;
        if (row5 != null) {
            logHelper.stageText5 = (MarQueenTextView) row5.findViewById(ViewIds.fragment_group_v3_text_view_last_speak_stage_5);
            logHelper.countryIcon5 = (AppCompatImageView) logHelper.speakInfoLayout5.findViewById(ViewIds.fragment_group_v3_image_view_last_speaker_country_icon_5);
            logHelper.speakerNameText5 = (MarQueenTextView) logHelper.speakInfoLayout5.findViewById(ViewIds.fragment_group_v3_text_view_last_speaker_name_5);
            logHelper.authIcon5 = (AppCompatImageView) logHelper.speakInfoLayout5.findViewById(ViewIds.fragment_group_v3_image_view_last_speaker_auth_call_sign_5);
            logHelper.callDirectionIcon5 = (AppCompatImageView) logHelper.speakInfoLayout5.findViewById(ViewIds.fragment_group_v3_image_view_last_call_in_or_out_5);
            logHelper.speakTimeText5 = (MarQueenTextView) logHelper.speakInfoLayout5.findViewById(ViewIds.fragment_group_v3_text_view_last_speak_time_5);
        }
        logHelper.playLastVoiceView = view.findViewById(ViewIds.fragment_group_v3_frequency_view_play_last_voice);
        // The per-row fields are copied into five-slot arrays in row order, index 0 for row 1
        // through index 4 for row 5, so that the helper can loop over rows; a missing row leaves
        // null slots.
        MarQueenTextView stageText1 = logHelper.stageText1;
        MarQueenTextView[] stageTexts = logHelper.stageTexts;
        stageTexts[0] = stageText1;
        stageTexts[1] = logHelper.stageText2;
        stageTexts[2] = logHelper.stageText3;
        stageTexts[3] = logHelper.stageText4;
        stageTexts[4] = logHelper.stageText5;
        AppCompatImageView countryIcon1 = logHelper.countryIcon1;
        AppCompatImageView[] countryIcons = logHelper.countryIcons;
        countryIcons[0] = countryIcon1;
        countryIcons[1] = logHelper.countryIcon2;
        countryIcons[2] = logHelper.countryIcon3;
        countryIcons[3] = logHelper.countryIcon4;
        countryIcons[4] = logHelper.countryIcon5;
        int length = countryIcons.length;
        // Country icons are scaled CENTER_INSIDE, so the whole flag fits inside the view without
        // cropping.
        for (int index = 0; index < length; index++) {
            ImageView icon = countryIcons[index];
            if (icon != null) {
                icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        }
        MarQueenTextView speakerNameText1 = logHelper.speakerNameText1;
        MarQueenTextView[] speakerNameTexts = logHelper.speakerNameTexts;
        speakerNameTexts[0] = speakerNameText1;
        speakerNameTexts[1] = logHelper.speakerNameText2;
        speakerNameTexts[2] = logHelper.speakerNameText3;
        speakerNameTexts[3] = logHelper.speakerNameText4;
        speakerNameTexts[4] = logHelper.speakerNameText5;
        AppCompatImageView authIcon1 = logHelper.authIcon1;
        AppCompatImageView[] authIcons = logHelper.authIcons;
        authIcons[0] = authIcon1;
        authIcons[1] = logHelper.authIcon2;
        authIcons[2] = logHelper.authIcon3;
        authIcons[3] = logHelper.authIcon4;
        authIcons[4] = logHelper.authIcon5;
        AppCompatImageView callDirectionIcon1 = logHelper.callDirectionIcon1;
        AppCompatImageView[] callDirectionIcons = logHelper.callDirectionIcons;
        callDirectionIcons[0] = callDirectionIcon1;
        callDirectionIcons[1] = logHelper.callDirectionIcon2;
        callDirectionIcons[2] = logHelper.callDirectionIcon3;
        callDirectionIcons[3] = logHelper.callDirectionIcon4;
        callDirectionIcons[4] = logHelper.callDirectionIcon5;
        MarQueenTextView speakTimeText1 = logHelper.speakTimeText1;
        MarQueenTextView[] speakTimeTexts = logHelper.speakTimeTexts;
        speakTimeTexts[0] = speakTimeText1;
        speakTimeTexts[1] = logHelper.speakTimeText2;
        speakTimeTexts[2] = logHelper.speakTimeText3;
        speakTimeTexts[3] = logHelper.speakTimeText4;
        speakTimeTexts[4] = logHelper.speakTimeText5;
        SpeakTimeTask timeUpdater1 = logHelper.timeUpdater1;
        Runnable[] runnables = logHelper.updateRunnables;
        runnables[0] = timeUpdater1;
        runnables[1] = logHelper.timeUpdater2;
        runnables[2] = logHelper.timeUpdater3;
        runnables[3] = logHelper.timeUpdater4;
        runnables[4] = logHelper.timeUpdater5;
        // The row layouts, the first row's direction icon and time text, and the play-last-voice
        // view all forward their clicks to the helper.
        View layout1 = logHelper.speakInfoLayout1;
        if (layout1 != null) {
            layout1.setOnClickListener(logHelper);
        }
        View layout2 = logHelper.speakInfoLayout2;
        if (layout2 != null) {
            layout2.setOnClickListener(logHelper);
        }
        View layout3 = logHelper.speakInfoLayout3;
        if (layout3 != null) {
            layout3.setOnClickListener(logHelper);
        }
        View layout4 = logHelper.speakInfoLayout4;
        if (layout4 != null) {
            layout4.setOnClickListener(logHelper);
        }
        View layout5 = logHelper.speakInfoLayout5;
        if (layout5 != null) {
            layout5.setOnClickListener(logHelper);
        }
        View directionIcon = logHelper.callDirectionIcon1;
        if (directionIcon != null) {
            directionIcon.setOnClickListener(logHelper);
        }
        View timeText = logHelper.speakTimeText1;
        if (timeText != null) {
            timeText.setOnClickListener(logHelper);
        }
        View playView = logHelper.playLastVoiceView;
        if (playView != null) {
            playView.setOnClickListener(logHelper);
        }
        // The helper joins LastSpeakPanelsHolder.pool and gets a scheduler if it has none; a
        // ServiceTask(1) is scheduled 5500 ms later unless that scheduler is shut down.
        LastSpeakPanelsHolder.pool.listeners.add(logHelper);
        if (logHelper.scheduler == null) {
            logHelper.scheduler = SessionFlags.scheduler();
        }
        if (!logHelper.scheduler.isShutdown()) {
            logHelper.scheduler.schedule(new ServiceTask(1, logHelper), 5500L, TimeUnit.MILLISECONDS);
        }
        // All four ModeUi share this GroupRowAnimator. Before these assignments their commonModeUi is
        // null, and show*Mode logs an error instead of drawing.
        MainActivity uiActivity = mainActivity;
        GroupRowAnimator ui = commonModeUi;
        ui.hostActivity = uiActivity;
        ui.secondRowIndex = darkColor;
        ui.firstRowIndex = whiteColor;
        ui.firstRowDigit1 = stageAChar1;
        ui.firstRowDigit2 = stageAChar2;
        ui.firstRowDigit3 = stageAChar3;
        ui.firstRowDigit4 = this.stageAChar4;
        ui.firstRowDigit5 = stageAChar5;
        ui.firstRowDigit6 = stageAChar6;
        ui.firstRowStatus = this.stageAVcText;
        ui.firstRowModeIcon = stageAGroupIcon;
        ui.firstRowRoot = stageACenterView;
        ui.firstRowAvatar = stageAWaitIcon;
        ui.firstRowMarquee = stageAModeFlag;
        ui.firstRowLabel = stageANumText;
        ui.firstRowTitle = stageATxText;
        ui.firstRowNote = stageAWaitCountText;
        ui.secondRowDigit1 = stageBChar1;
        ui.secondRowDigit2 = stageBChar2;
        ui.secondRowDigit3 = stageBChar3;
        ui.secondRowDigit4 = stageBChar4;
        ui.secondRowDigit5 = stageBChar5;
        ui.secondRowDigit6 = stageBChar6;
        ui.secondRowTitle = stageBVcText;
        ui.secondRowBadge = stageBGroupIcon;
        ui.secondRowRoot = stageBCenterView;
        ui.secondRowAvatar = stageBWaitIcon;
        ui.secondRowMarquee = stageBModeFlag;
        ui.secondRowLabel = stageBNumText;
        ui.secondRowCaption = stageBTxText;
        ui.secondRowName = stageBWaitCountText;
        modeUiFrequency.modeUi = ui;
        modeUiChannel.modeUi = ui;
        modeUiLink.modeUi = ui;
        modeUiStage.modeUi = ui;
        // A previous status helper is released before the new one replaces it, so a recreated view
        // does not leave the old receiver and listeners behind.
        StatusViewHelp oldHelp = statusViewHelper;
        if (oldHelp != null) {
            releaseStatusViewHelper(oldHelp);
        }
        View statusView = view.findViewById(ViewIds.main_layout_status);
        StatusViewHelp help = new StatusViewHelp();
        statusViewHelper = help;
        // Setup runs only when both the activity and the status view exist. UTC time and voltage
        // each show according to their preference, both shown by default, and the whole status
        // area hides only when both are off.
        if ((help.activity = mainActivity) != null && statusView != null) {
            help.statusView = statusView;
            help.gpsSupported = AppEnv.supportsGps();
            help.bluetoothSupported = AppEnv.supportsBluetooth();
            help.simSupported = AppEnv.supportsSim();
            help.marqueeTop = (MarQueenTextView) statusView.findViewById(ViewIds.main_text_view_utc_time);
            help.marqueeBottom = (MarQueenTextView) statusView.findViewById(ViewIds.main_text_view_voltage_c);
            help.handler.post(help.statusRunnable);
            boolean showUtcTime = CommonUtils.getBooleanPref("show_utc_time", true);
            boolean showVoltage = CommonUtils.getBooleanPref("show_battery_voltage", true);
            View utcText = help.marqueeTop;
            if (utcText != null) {
                if (showUtcTime) {
                    utcText.setVisibility(0);
                } else {
                    utcText.setVisibility(8);
                }
            }
            View voltageText = help.marqueeBottom;
            if (voltageText != null) {
                if (showVoltage) {
                    voltageText.setVisibility(0);
                } else {
                    voltageText.setVisibility(8);
                }
            }
            if (!showUtcTime && !showVoltage) {
                help.setStatusVisible(false);
            } else {
                help.setStatusVisible(true);
            }
            help.statusView.setOnClickListener(help);
            ListenerList statusEvents = UtcTimeSwitchListenersHolder.listeners;
            CompoundVisibilityListener statusListener = help.onTickTask;
            if (statusListener != null) {
                statusEvents.listeners.add(statusListener);
            }
            ListenerList batteryEvents = BatteryVoltageSwitchListenersHolder.listeners;
            CompoundVisibilityListener batteryListener = help.onScrollTask;
            if (batteryListener != null) {
                batteryEvents.listeners.add(batteryListener);
            }
        }
        // The battery receiver is registered whenever an activity and a helper exist, even if the
        // status view was missing. BATTERY_CHANGED is a sticky broadcast, so the receiver gets the
        // current battery intent straight away.
        Context receiverContext = mainActivity;
        StatusViewHelp receiver = statusViewHelper;
        if (receiverContext != null && receiver != null) {
            receiverContext.registerReceiver(receiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        }
        return view;
    }

    /**
     * Undoes onCreateView's status setup for one helper: the battery receiver, the pending status
     * runnable and both switch listeners are removed.
     */
    private void releaseStatusViewHelper(StatusViewHelp help) {
        Context context = mainActivity;
        if (context != null) {
            context.unregisterReceiver(help);
        }
        help.handler.removeCallbacks(help.statusRunnable, null);
        if (help.onTickTask != null) {
            UtcTimeSwitchListenersHolder.listeners.listeners.remove(help.onTickTask);
        }
        if (help.onScrollTask != null) {
            BatteryVoltageSwitchListenersHolder.listeners.listeners.remove(help.onScrollTask);
        }
    }

    /**
     * Only logs; listener cleanup happens in onDetach and view-bound cleanup in onDestroyView.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        CommonUtils.logInfo("ham_ft_group3", "onDestroy");
    }

    /**
     * Undoes the view-bound work of onCreateView: the self-info loader loses its executor, the
     * speak-log helper leaves LastSpeakPanelsHolder.pool, its row time updaters are removed from
     * their views, its scheduler is dropped so the next onCreateView fetches a new one, and both
     * talk timers stop.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        CommonUtils.logInfo("ham_ft_group3", "onDestroyView");
        CountryFlagUtil loader = selfInfoLoader;
        if (loader.executor != null) {
            loader.executor = null;
        }
        GroupSpeakInfoHandler logHelper = this.speakLogHelper;
        if (logHelper != null) {
            // Every pool entry equal to the helper is removed, so duplicate registrations are
            // cleared as well.
            Iterator iterator = LastSpeakPanelsHolder.pool.listeners.iterator();
            while (iterator.hasNext()) {
                if (((GroupSpeakInfoHandler) iterator.next()).equals(logHelper)) {
                    iterator.remove();
                }
            }
            Runnable[] runnables = logHelper.updateRunnables;
            MarQueenTextView[] views = logHelper.speakTimeTexts;
            try {
                int length = views.length;
                if (length != 0) {
                    // Rows past the end of the runnable array are skipped, and any exception is
                    // logged under the speak-log tag instead of stopping the teardown.
                    int lastIndex = runnables.length - 1;
                    for (int index = 0; index < length; index++) {
                        View timeView = views[index];
                        if (timeView != null && index <= lastIndex) {
                            Runnable runnable = runnables[index];
                            if (runnable != null) {
                                timeView.removeCallbacks(runnable);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                CommonUtils.logException("ham_SpeakLogHelp1", "GroupSpeakInfoHandler releaseUpdateRunnable \u7d22\u5f15\u8d8a\u754c\u3002", e);
            }
            logHelper.scheduler = null;
        }
        sendTimer.stop();
        receiveTimer.stop();
    }

    /**
     * Undoes onCreate's registrations and the status helper from onCreateView: the battery
     * receiver is unregistered, the status runnable and listeners removed and the helper set to
     * null, the loading dialog is dismissed and dropped, and the fast and delayed handlers are
     * emptied before the listener pools are left.
     */
    @Override
    public final void onDetach() {
        super.onDetach();
        CommonUtils.logInfo("ham_ft_group3", "onDetach");
        Context context = mainActivity;
        StatusViewHelp receiver = statusViewHelper;
        if (context != null && receiver != null) {
            context.unregisterReceiver(receiver);
        }
        // Only the first matching entry is removed from each status listener list, matching the
        // single add in onCreateView.
        StatusViewHelp help = statusViewHelper;
        if (help != null) {
            help.handler.removeCallbacks(help.statusRunnable, null);
            ListenerList statusEvents = UtcTimeSwitchListenersHolder.listeners;
            CompoundVisibilityListener statusListener = help.onTickTask;
            if (statusListener != null) {
                Iterator iterator = statusEvents.listeners.iterator();
                while (iterator.hasNext()) {
                    if (((CheckedChangeListener) iterator.next()).equals(statusListener)) {
                        iterator.remove();
                        break;
                    }
                }
            }
            ListenerList batteryEvents = BatteryVoltageSwitchListenersHolder.listeners;
            CompoundVisibilityListener batteryListener = help.onScrollTask;
            if (batteryListener != null) {
                Iterator iterator = batteryEvents.listeners.iterator();
                while (iterator.hasNext()) {
                    if (((CheckedChangeListener) iterator.next()).equals(batteryListener)) {
                        iterator.remove();
                        break;
                    }
                }
            }
            statusViewHelper = null;
        }
        LoadingDialogHelper2 holder = loadingDialogHelper;
        if (holder != null) {
            AppCompatDialog dialog = holder.dialog;
            if (dialog != null) {
                dialog.dismiss();
                holder.dialog = null;
            }
        }
        Handler fast = this.fastHandler;
        fast.removeCallbacks(fastRunnable);
        fast.removeCallbacksAndMessages(null);
        Handler delayed = delayedHandler;
        delayed.removeCallbacks(delayedRefreshRunnable);
        delayed.removeCallbacksAndMessages(null);
        // Some pools are checked for emptiness before removal and others are removed from
        // directly; ArrayList.remove of an absent object just returns false, so either form leaves
        // the list unchanged when the listener is not there.
        ChannelChangeListenersHolder.pool.removeChannelChangeListener(groupDataListener);
        ListenerHub groupEvents = ChannelKeyGroupSwitchListenersHolder.pool;
        GroupEventListener groupListener = groupEventListener;
        if (groupListener != null) {
            ArrayList listeners = groupEvents.listeners;
            if (!listeners.isEmpty()) {
                listeners.remove(groupListener);
            }
        }
        ListenerHub memberEvents = ChannelRemoveListenersHolder.pool;
        MemberEventListener memberListener = this.memberEventListener;
        if (memberListener != null) {
            ArrayList listeners = memberEvents.listeners;
            if (!listeners.isEmpty()) {
                listeners.remove(memberListener);
            }
        }
        ListenerHub callEvents = ChainLinkAddListenersHolder.pool;
        TaggedValue callListener = this.callEventListener;
        if (callListener != null) {
            ArrayList listeners = callEvents.listeners;
            if (!listeners.isEmpty()) {
                listeners.remove(callListener);
            }
        }
        ListenerHub talkEvents = ChannelAddListenersHolder.pool;
        GroupFragmentRef talkListener = this.talkEventListener;
        if (talkListener != null) {
            talkEvents.listeners.remove(talkListener);
        }
        ListenerHub linkEvents = SentAudioFrameListenersHolder.pool;
        FragmentIndexPair linkListener = this.linkEventListener;
        if (linkListener != null) {
            linkEvents.listeners.remove(linkListener);
        }
        ListenerHub channelEvents = ReceivedAudioFrameListenersHolder.pool;
        FragmentIntPair channelListener = channelEventListener;
        if (channelListener != null) {
            channelEvents.listeners.remove(channelListener);
        }
        ReceiveVolumeListenersHolder.pool.removeValueListener(loginStateListener);
        SendVolumeListenersHolder.pool.removeSampleListener(netStateListener);
        ListenerHub signalEvents = Pool14Holder.pool;
        HamUtils3 signalHelper = signalEventHelper;
        if (signalHelper != null) {
            ArrayList listeners = signalEvents.listeners;
            if (!listeners.isEmpty()) {
                listeners.remove(signalHelper);
            }
        }
        ListenerHub waitEvents = Pool29Holder.pool;
        GroupFragmentWrapper waitListener = waitEventListener;
        if (waitListener != null) {
            Iterator iterator = waitEvents.listeners.iterator();
            while (iterator.hasNext()) {
                if (((GroupFragmentWrapper) iterator.next()).equals(waitListener)) {
                    iterator.remove();
                    break;
                }
            }
        }
        ListenerHub stageEvents = LinkModifiedListenersHolder.pool;
        FragmentHolder stageListener = stageEventListener;
        if (stageListener != null) {
            stageEvents.listeners.remove(stageListener);
        }
        // The visualizer-switch list loses only its first match, while onCreate adds to it without
        // a contains check.
        ListenerList pttEvents = VisualizeUiSwitchListenersHolder.listeners;
        ToggleChangeListener pttListener = pttStateListener;
        if (pttListener != null) {
            Iterator iterator = pttEvents.listeners.iterator();
            while (iterator.hasNext()) {
                if (((CheckedChangeListener) iterator.next()).equals(pttListener)) {
                    iterator.remove();
                    break;
                }
            }
        }
        // These removals match the two request-bus additions at the end of onCreate.
        IdsReceiverRegistry requestBus = IdsCallbackRegistryHolder.holder;
        requestBus.removeCallback(requestResultListener);
        requestBus.removeCallback(myMemberLoader);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        CommonUtils.logInfo("ham_ft_group3", "onViewCreated");
        MainActivity activity = (MainActivity) getActivity();
        mainActivity = activity;
        // speakTimeDisplay gets the activity and the speak-time views of stage A and stage B;
        // sendTimer draws through it, and receiveTimer reports to talkTimeDisplay, which is wired
        // here to the same activity and views.
        LaunchCountdown display = speakTimeDisplay;
        display.handler = activity;
        AppCompatTextView stageATimeText = (AppCompatTextView) (display.countdownTextView = stageASpeakTimeText);
        AppCompatTextView stageBTimeText = (AppCompatTextView) (display.pendingTask = stageBSpeakTimeText);
        sendTimer.colorView = display;
        com.bumptech.glide.load.engine.TalkTimeDisplay talkTimeDisplay = this.talkTimeDisplay;
        talkTimeDisplay.b = activity;
        talkTimeDisplay.c = stageATimeText;
        talkTimeDisplay.d = stageBTimeText;
        receiveTimer.listener = talkTimeDisplay;
        // The first group refresh is posted 2300 ms later and stageARunnable 6000 ms later, each
        // replacing any earlier pending post on its own handler.
        postGroupDataRefresh(2300L);
        Handler handler = this.stageAHandler;
        FragmentUiTask runnable = this.stageARunnable;
        handler.removeCallbacks(runnable);
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(runnable, 6000L);
    }

    /**
     * Joins the frequency group after leaving a link group, code 124 for either stage. The reply
     * goes to GroupFrequencyHandler2, the same handler type that enterFrequencyGroupFromChannel
     * uses.
     */
    public final void enterFrequencyGroupFromLink(FragmentActivity activity, int position, String account,
            String groupNumber, ModePickInfoV6Bean modeBean, FrequencyV6Bean frequencyBean, Member.MemberBean member) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(account)) {
            return;
        }
        if (TextUtils.isEmpty(groupNumber)) {
            return;
        }
        if (member == null) {
            return;
        }
        showLoadingDialog();
        GroupJoinHelper request = new GroupJoinHelper();
        request.bindActivity(activity);
        request.groupId = groupNumber;
        GroupFrequencyHandler2 joinCallback = new GroupFrequencyHandler2(this, request, position, modeBean,
                frequencyBean);
        request.handler = new Handler(Looper.getMainLooper(), joinCallback);
        IdsCallbackRegistryHolder.holder.addCallback(request);
        request.joinGroup(124, member, groupNumber);
    }

    /**
     * Leaves a channel group on the way to frequency mode, code 11 for stage A, 12 for stage B and
     * -1 otherwise; GroupSwitchResultHandler gets variant 1, and creatingGroupStage drops
     * overlapping calls.
     */
    public final void exitChannelGroupForFrequency(FragmentActivity activity, int position, String account,
            String groupNumber, ModePickInfoV6Bean modeBean) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(account)) {
            return;
        }
        if (TextUtils.isEmpty(groupNumber)) {
            return;
        }
        if (creatingGroupStage) {
            return;
        }
        creatingGroupStage = true;
        GroupExitHelper request = new GroupExitHelper();
        IdsCallbackRegistryHolder.holder.addCallback(request);
        request.bindActivity(activity);
        GroupSwitchResultHandler exitCallback = new GroupSwitchResultHandler(this, request, position, activity, modeBean, 1);
        request.handler = new Handler(Looper.getMainLooper(), exitCallback);
        request.removeUser(position == 0 ? 11 : position == 1 ? 12 : -1, groupNumber, account);
    }

    /**
     * Leaves a channel group on the way to link mode with code 19 for either stage;
     * GroupSwitchResultHandler gets variant 0, the group number is set on the request, and
     * creatingGroupFreq drops overlapping calls.
     */
    public final void exitChannelGroupForLink(FragmentActivity activity, int position, String account,
            String groupNumber, ModePickInfoV6Bean modeBean) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(account)) {
            return;
        }
        if (TextUtils.isEmpty(groupNumber)) {
            return;
        }
        if (creatingGroupFreq) {
            return;
        }
        creatingGroupFreq = true;
        GroupExitHelper request = new GroupExitHelper();
        request.bindActivity(activity);
        request.groupId = groupNumber;
        GroupSwitchResultHandler exitCallback = new GroupSwitchResultHandler(this, request, position, activity, modeBean, 0);
        request.handler = new Handler(Looper.getMainLooper(), exitCallback);
        IdsCallbackRegistryHolder.holder.addCallback(request);
        request.removeUser(19, groupNumber, account);
    }

    /**
     * Leaves a frequency group on the way to channel mode with code 10 for either stage; the reply
     * goes to GroupPositionHandler, and creatingGroupA drops overlapping calls.
     */
    public final void exitFrequencyGroupForChannel(FragmentActivity activity, int position, String account,
            String groupNumber, ModePickInfoV6Bean modeBean) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(account)) {
            return;
        }
        if (TextUtils.isEmpty(groupNumber)) {
            return;
        }
        if (creatingGroupA) {
            return;
        }
        creatingGroupA = true;
        GroupExitHelper request = new GroupExitHelper();
        request.bindActivity(activity);
        request.groupId = groupNumber;
        GroupPositionHandler exitCallback = new GroupPositionHandler(this, request, position, modeBean);
        request.handler = new Handler(Looper.getMainLooper(), exitCallback);
        IdsCallbackRegistryHolder.holder.addCallback(request);
        request.removeUser(10, groupNumber, account);
    }

    /**
     * Leaves a link group on the way to frequency mode with code 18 for either stage;
     * GroupSwitchResultHandler gets variant 2, and creatingGroupFromLink drops overlapping calls.
     */
    public final void exitLinkGroupForFrequency(FragmentActivity activity, int position, String account,
            String groupNumber, ModePickInfoV6Bean modeBean) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(account)) {
            return;
        }
        if (TextUtils.isEmpty(groupNumber)) {
            return;
        }
        if (creatingGroupFromLink) {
            return;
        }
        creatingGroupFromLink = true;
        GroupExitHelper request = new GroupExitHelper();
        IdsCallbackRegistryHolder.holder.addCallback(request);
        request.bindActivity(activity);
        GroupSwitchResultHandler exitCallback = new GroupSwitchResultHandler(this, request, position, activity, modeBean, 2);
        request.handler = new Handler(Looper.getMainLooper(), exitCallback);
        request.removeUser(18, groupNumber, account);
    }

    /**
     * Works out one stage's group from local storage and the SDK group list, draws it, and stores
     * the result: StageSession.groupNumberA and StageSession.groupNameA for position 0, StageSession.groupNumberB and StageSession.groupNameB for position 1. Mode numbers
     * follow the show*Mode setters: 0 is frequency, 1 is channel and 2 is link. Any other mode, or
     * a null modeBean, stores an empty name and number. groupCount is the SDK group count that the
     * caller read once; zero or less makes every mode send a join instead of looking the group up.
     */
    public final void getStageData(ModePickInfoV6Bean modeBean, int groupCount, int mainPosition, int position) {
        // groupNumber starts as "" and is only overwritten where a group is known, so a stage with
        // no usable record stores an empty number.
        String groupNumber = "";
        String groupName;
        String stageTip;
        if (modeBean != null) {
            int currentMode = modeBean.getCurrentMode();
            MyMemberInfoHelper memberLoader = myMemberLoader;
            // Link mode is checked in this order: no stored link, stage A already holding the same
            // group, no SDK groups at all, and finally the SDK lookup.
            if (currentMode != 0) {
                UserGroupData groupData = null;
                if (currentMode != 1) {
                    if (currentMode != 2) {
                        groupName = "";
                        stageTip = "";
                    } else {
                        stageTip = linkModeLabel;
                        MainActivity activity = mainActivity;
                        String account = userId;
                        LinkV7Bean linkBean = LinkV7Manager.queryLink(activity, account, position);
                        ModeUi modeUi = modeUiLink;
                        linkData: {
                            // Without a stored link the row is cleared and groupData stays null,
                            // so the stage stores an empty name and number.
                            if (linkBean == null) {
                                CommonUtils.logError("ham_ft_group3",
                                        "showStageLinkModeDataV2,\u821e\u53f0\u4f4d\u7f6e==" + position
                                        + ",\u94fe\u8def\u6a21\u5f0f,\u672c\u5730\u6570\u636e\u5e93\u6ca1\u6709 \u94fe\u8def \u4fe1\u606f");
                                modeUi.showLinkForSide(position, null, "");
                            } else {
                                String linkGroupNumber = linkBean.getGroup_number();
                                String linkGroupName = linkBean.getGroup_name();
                                androidx.appcompat.app.LogText.appendAndLog(new StringBuilder("showStageLinkModeDataV2,\u821e\u53f0\u4f4d\u7f6e==")
                                        .append(position)
                                        .append(",\u94fe\u8def\u6a21\u5f0f,\u672c\u5730\u6570\u636e\u5e93 \u94fe\u8def \u5bf9\u5e94\u7684\u7fa4\u7ec4\u53f7\u7801==")
                                        .append(linkGroupNumber).append(",\u7fa4\u7ec4\u540d\u79f0=="), linkGroupName,
                                        "ham_ft_group3");
                                // Stage B may not hold the group that stage A already holds. The
                                // check reads StageSession.groupNumberA, which the position 0 pass writes, so stage A
                                // has to be worked out before stage B. On a match the link pick is
                                // cleared through StageSettings and the stage shows empty.
                                if (position > 0) {
                                    String stageAGroupNumber = StageSession.groupNumberA;
                                    if (!TextUtils.isEmpty(linkGroupNumber) && linkGroupNumber.equals(stageAGroupNumber)) {
                                        CommonUtils.logInfo("ham_ft_group3",
                                                "showStageLinkModeDataV2,\u821e\u53f0\u4f4d\u7f6e==" + position
                                                + ",\u94fe\u8def\u6a21\u5f0f,\u524d\u9762\u7684\u821e\u53f0\uff08\u6bd4\u5982\u821e\u53f0A\uff09\u5df2\u7ecf\u5b88\u5019"
                                                + stageAGroupNumber + ",\u4e0d\u80fd\u91cd\u590d\u5b88\u5019");
                                        modeUi.showLinkForSide(position, null, "");
                                        AppNavHelper.clearChainLinkSelection(activity, position, account, linkBean);
                                        groupData = null;
                                        break linkData;
                                    }
                                }
                                // With no SDK groups at all, the row is cleared and a join is
                                // sent, but groupData stays null, so unlike the not-found case
                                // below nothing is stored for the stage in this pass.
                                if (groupCount <= 0) {
                                    androidx.appcompat.app.LogText.logJoined("showStageLinkModeDataV2,\u821e\u53f0\u4f4d\u7f6e==",
                                            position,
                                            ",\u94fe\u8def\u6a21\u5f0f,SDK \u6ca1\u6709\u8fd4\u56de\u7fa4\u7ec4\u4fe1\u606f,\u5c1d\u8bd5\u8fdb\u7ec4",
                                            linkGroupNumber, "ham_ft_group3");
                                    modeUi.showLinkForSide(position, null, "");
                                    enterGroupLinkMode(activity, account, linkGroupNumber, linkGroupName, position,
                                            linkBean, memberLoader.myMemberBean);
                                    groupData = null;
                                } else {
                                    // A found group is appended to GroupListHolder.groups.
                                    // reGetGroupData clears that list before the two stage passes,
                                    // so within one rebuild each stage adds at most one entry.
                                    groupData = HamUtils3.findGroupData(linkGroupNumber);
                                    if (groupData != null) {
                                        androidx.appcompat.app.LogText.logJoined("showStageLinkModeDataV2,\u821e\u53f0\u4f4d\u7f6e==",
                                                position,
                                                ",\u94fe\u8def\u6a21\u5f0f,\u6839\u636e\u672c\u5730\u6570\u636e\u5e93\u91cc\u8bb0\u4f4f\u7684\u94fe\u8def\u5bf9\u5e94\u7684\u7fa4\u7ec4\u53f7\u7801",
                                                linkGroupNumber, "ham_ft_group3");
                                        GroupListHolder.groups.add(groupData);
                                        modeUi.showLinkForSide(position, linkBean, groupData.getUcName());
                                    } else {
                                        androidx.appcompat.app.LogText.logJoined("showStageLinkModeDataV2,\u821e\u53f0\u4f4d\u7f6e==",
                                                position,
                                                ",\u94fe\u8def\u6a21\u5f0f,SDK \u8fd4\u56de\u7fa4\u7ec4\u53f7\u7801\u8ddf\u672c\u5730\u8bb0\u4f4f\u7684\u94fe\u8def\u7fa4\u7ec4\u53f7\u7801\u4e0d\u4e00\u6837,\u5c1d\u8bd5\u8fdb\u7ec4",
                                                linkGroupNumber, "ham_ft_group3");
                                        modeUi.showLinkForSide(position, null, "");
                                        enterGroupLinkMode(activity, account, linkGroupNumber, linkGroupName, position,
                                                linkBean, memberLoader.myMemberBean);
                                        // The SDK list lacks the link's group, so a join is sent
                                        // and a placeholder is built from the locally stored
                                        // number and name. StageSession therefore already carries the
                                        // link's values while the join is still pending. For
                                        // example, a stored link group "1234" that is missing from
                                        // the SDK list makes stage B store "1234" as StageSession.groupNumberB.
                                        groupData = new UserGroupData();
                                        groupData.setUcNum(linkGroupNumber);
                                        groupData.setUcName(linkGroupName);
                                    }
                                }
                            }
                        }
                        if (groupData == null) {
                            groupName = "";
                        } else {
                            groupName = groupData.getUcName();
                            groupNumber = groupData.getUcNum();
                        }
                    }
                } else {
                    // Channel mode resolves the picked channel id to a channel record; a missing
                    // pick or channel clears the row and stores nothing.
                    stageTip = channelModeLabel;
                    MainActivity activity = mainActivity;
                    String account = userId;
                    ChannelPickInfoV6Bean pickBean = PickStore.queryChannelPick(activity, account, position);
                    ChannelV6Bean channelBean;
                    if (pickBean != null) {
                        channelBean = StageSession.queryChannel(activity, account, pickBean.getChannelIdPicked());
                    } else {
                        channelBean = null;
                    }
                    ModeUi modeUi = modeUiChannel;
                    channelData: {
                        if (channelBean != null) {
                            String channelGroupNumber = channelBean.getGroupNumber();
                            androidx.appcompat.app.LogText.logJoined("showStageChannelModeData,\u821e\u53f0\u4f4d\u7f6e==", position,
                                    ",\u4fe1\u9053\u6a21\u5f0f,\u672c\u5730\u6570\u636e\u5e93 \u4fdd\u5b58\u7684\u7fa4\u7ec4\u53f7\u7801\u662f",
                                    channelGroupNumber, "ham_ft_group3");
                            if (position > 0) {
                                String stageAGroupNumber = StageSession.groupNumberA;
                                if (!TextUtils.isEmpty(channelGroupNumber) && channelGroupNumber.equals(stageAGroupNumber)) {
                                    CommonUtils.logInfo("ham_ft_group3",
                                            "showStageChannelModeData,\u821e\u53f0\u4f4d\u7f6e==" + position
                                            + ",\u4fe1\u9053\u6a21\u5f0f,\u524d\u9762\u7684\u821e\u53f0\uff08\u6bd4\u5982\u821e\u53f0A\uff09\u5df2\u7ecf\u5b88\u5019"
                                            + stageAGroupNumber + ",\u4e0d\u80fd\u91cd\u590d\u5b88\u5019");
                                    modeUi.showChannelForSide(position, null);
                                    ChannelPickInfoV6Bean emptyPick = new ChannelPickInfoV6Bean();
                                    emptyPick.setAccount(account);
                                    emptyPick.setPosition(position);
                                    emptyPick.setIp(PickStore.getPickedIp());
                                    emptyPick.setOldChannelIdPicked(pickBean != null ? pickBean.getOldChannelIdPicked() : -1);
                                    emptyPick.setChannelIdPicked(-1);
                                    PickStore.updateChannelPick(activity, emptyPick);
                                    CommonUtils.logWarning("ham_ChannelPickNothingHelp",
                                            "updateChannelPickNothing, \u821e\u53f0\u4f4d\u7f6e==" + position
                                            + ",\u4fe1\u9053\u6a21\u5f0f,\u66f4\u65b0\u6210\u4e0d\u9009\u4e2d\u4efb\u4f55\u4fe1\u9053\uff08\u53d8\u6210\u7a7a\u4fe1\u9053\uff09");
                                    channelBean = null;
                                    break channelData;
                                }
                            }
                            // With no SDK groups the row is cleared and a join is sent, but
                            // channelBean is kept, so StageSession still receives the channel's
                            // local name and number; the same holds when the SDK list lacks the
                            // group.
                            if (groupCount <= 0) {
                                CommonUtils.logInfo("ham_ft_group3",
                                        "showStageChannelModeData,\u821e\u53f0\u4f4d\u7f6e==" + position
                                        + ",\u4fe1\u9053\u6a21\u5f0f,SDK \u6ca1\u6709\u8fd4\u56de\u7fa4\u7ec4\u4fe1\u606f,\u6267\u884c\u8fdb\u7ec4"
                                        + channelGroupNumber + "\u64cd\u4f5c");
                                modeUi.showChannelForSide(position, null);
                                enterGroupChannelMode(activity, account, channelGroupNumber, position, pickBean,
                                        channelBean, memberLoader.myMemberBean);
                            } else {
                                UserGroupData channelGroup = HamUtils3.findGroupData(channelGroupNumber);
                                if (channelGroup != null) {
                                    CommonUtils.logInfo("ham_ft_group3",
                                            "showStageChannelModeData,\u821e\u53f0\u4f4d\u7f6e==" + position
                                            + ",\u4fe1\u9053\u6a21\u5f0f,\u670d\u52a1\u5668\u8fd4\u56de\u7684\u7fa4\u7ec4\u53f7\u7801\u8ddf\u672c\u5730\u6570\u636e\u5e93\u4fdd\u5b58\u7684\u9891\u7387\u503c \u662f\u76f8\u540c\u7684,\u76f4\u63a5\u663e\u793a.");
                                    GroupListHolder.groups.add(channelGroup);
                                    modeUi.showChannelForSide(position, channelBean);
                                } else {
                                    CommonUtils.logInfo("ham_ft_group3",
                                            "showStageChannelModeData,\u821e\u53f0\u4f4d\u7f6e==" + position
                                            + ",\u4fe1\u9053\u6a21\u5f0f,SDK\u4e0e\u672c\u5730\u6570\u636e\u4e0d\u540c\u6b65,\u6267\u884c\u8fdb\u7ec4"
                                            + channelGroupNumber + "\u64cd\u4f5c");
                                    modeUi.showChannelForSide(position, null);
                                    enterGroupChannelMode(activity, account, channelGroupNumber, position, pickBean,
                                            channelBean, memberLoader.myMemberBean);
                                }
                            }
                        } else {
                            CommonUtils.logInfo("ham_ft_group3",
                                    "showStageChannelModeData,\u821e\u53f0\u4f4d\u7f6e==" + position
                                    + ",\u4fe1\u9053\u6a21\u5f0f,\u672c\u5730\u6570\u636e\u5e93\u6ca1\u6709 \u8be5\u821e\u53f0 \u9009\u4e2d\u7684 \u4fe1\u9053 \u4fe1\u606f");
                            modeUi.showChannelForSide(position, null);
                            channelBean = null;
                        }
                    }
                    if (channelBean == null) {
                        groupName = "";
                    } else {
                        // The stored name is the channel's local group name, not the SDK name,
                        // even when the SDK group was found.
                        groupName = channelBean.getLocalGroupName();
                        groupNumber = channelBean.getGroupNumber();
                    }
                }
            } else {
                // Frequency mode fills groupInfo only when the SDK list holds the group, so a
                // missing record, a duplicate of stage A, an empty SDK list or a pending join all
                // store "" for both number and name.
                stageTip = frequencyModeLabel;
                MainActivity activity = mainActivity;
                String account = userId;
                String[] groupInfo = {"", ""};
                FrequencyV6Bean frequencyBean = kotlin.collections.FrequencyStore.queryFrequency(activity, account, position);
                ModeUi modeUi = modeUiFrequency;
                frequencyData: {
                    if (frequencyBean == null) {
                        CommonUtils.logInfo("ham_ft_group3",
                                "showFrequencyModeData,\u821e\u53f0\u4f4d\u7f6e==" + position
                                + ",\u9891\u7387\u6a21\u5f0f,\u6570\u636e\u5e93\u91cc\u8be5\u4f4d\u7f6e\u6ca1\u6709\u9891\u7387\u503c.");
                        modeUi.showFrequencyForSide(position, "", "");
                    } else {
                        String frequencyGroupNumber = frequencyBean.getGroupNumber();
                        androidx.appcompat.app.LogText.logJoined("showFrequencyModeData,\u821e\u53f0\u4f4d\u7f6e==", position,
                                ",\u9891\u7387\u6a21\u5f0f,\u6570\u636e\u5e93\u91cc\u8be5\u4f4d\u7f6e\u5bf9\u5e94\u7684\u7fa4\u7ec4\u53f7\u7801\u662f",
                                frequencyGroupNumber, "ham_ft_group3");
                        if (position > 0) {
                            String stageAGroupNumber = StageSession.groupNumberA;
                            if (!TextUtils.isEmpty(frequencyGroupNumber) && frequencyGroupNumber.equals(stageAGroupNumber)) {
                                CommonUtils.logInfo("ham_ft_group3",
                                        "showFrequencyModeData,\u821e\u53f0\u4f4d\u7f6e==" + position
                                        + ",\u9891\u7387\u6a21\u5f0f," + frequencyGroupNumber
                                        + ",\u5df2\u7ecf\u88ab\u5176\u4ed6\u821e\u53f0\u5b88\u5019\uff0c\u4e0d\u80fd\u91cd\u590d\u5b88\u5019.");
                                // The duplicate case writes back an empty frequency record that
                                // also clears the old number and name, so a later watch exit on
                                // this stage finds no old group and simply clears the watch.
                                modeUi.showFrequencyForSide(position, "", "");
                                FrequencyV6Bean emptyFrequency = new FrequencyV6Bean();
                                emptyFrequency.setAccount(account);
                                emptyFrequency.setPosition(position);
                                emptyFrequency.setIp(PickStore.getPickedIp());
                                emptyFrequency.setOldGroupName("");
                                emptyFrequency.setOldGroupNumber("");
                                emptyFrequency.setGroupName("");
                                emptyFrequency.setGroupNumber("");
                                kotlin.collections.FrequencyStore.updateFrequency(activity, emptyFrequency);
                                CommonUtils.logWarning("ham_FrequencyPickNothingHelp",
                                        "updateFrequencyPickNothing, \u821e\u53f0\u4f4d\u7f6e==" + position
                                        + ",\u9891\u7387\u6a21\u5f0f,\u66f4\u65b0\u6210 \u7a7a\u7fa4\u7ec4");
                                break frequencyData;
                            }
                        }
                        if (groupCount <= 0) {
                            androidx.appcompat.app.LogText.logJoined("showFrequencyModeData,\u821e\u53f0\u4f4d\u7f6e==", position,
                                    ",\u9891\u7387\u6a21\u5f0f,sdk \u6ca1\u6709\u8fd4\u56de \u7fa4\u7ec4\u6570\u636e,\u4e3b\u52a8\u8fdb\u5165",
                                    frequencyGroupNumber, "ham_ft_group3");
                            modeUi.showFrequencyForSide(position, "", "");
                            enterGroupFrequencyMode(activity, account, frequencyGroupNumber, position, frequencyBean,
                                    memberLoader.myMemberBean);
                        } else {
                            UserGroupData frequencyGroup = HamUtils3.findGroupData(frequencyGroupNumber);
                            if (frequencyGroup != null) {
                                GroupListHolder.groups.add(frequencyGroup);
                                CommonUtils.logInfo("ham_ft_group3",
                                        "showFrequencyModeData,\u821e\u53f0\u4f4d\u7f6e==" + position
                                        + ",\u9891\u7387\u6a21\u5f0f,\u5df2\u7ecf\u5728" + frequencyGroupNumber + "\u91cc\u4e86");
                                String ucNum = frequencyGroup.getUcNum();
                                String ucName = frequencyGroup.getUcName();
                                groupInfo[0] = ucNum;
                                groupInfo[1] = ucName;
                                modeUi.showFrequencyForSide(position, ucNum, ucName);
                            } else {
                                CommonUtils.logInfo("ham_ft_group3",
                                        "showFrequencyModeData,\u821e\u53f0\u4f4d\u7f6e==" + position
                                        + ",\u9891\u7387\u6a21\u5f0f,SDK \u548c\u672c\u5730\u6570\u636e\u4e0d\u540c\u6b65,\u91cd\u65b0\u8fdb"
                                        + frequencyGroupNumber + ".");
                                modeUi.showFrequencyForSide(position, "", "");
                                enterGroupFrequencyMode(activity, account, frequencyGroupNumber, position,
                                        frequencyBean, memberLoader.myMemberBean);
                            }
                        }
                    }
                }
                groupNumber = groupInfo[0];
                groupName = groupInfo[1];
                // When hasGroupCode accepts the number, the tip becomes the frequency label, a
                // space, and the group name formatted by formatGroupNumber.
                if (com.bumptech.glide.GroupDisplayHelper.hasGroupCode(groupNumber)) {
                    stageTip = frequencyModeLabel + " " + com.bumptech.glide.GroupDisplayHelper.formatGroupNumber(groupName);
                }
            }
        } else {
            groupName = "";
            stageTip = "";
        }
        // A position other than 0 or 1 still draws through the ModeUi calls above, but nothing is
        // stored in StageSession.
        if (position == 0) {
            CommonUtils.logInfo("ham_ft_group3",
                    "getStageData,\u8bbe\u7f6e A \u821e\u53f0\u4fe1\u606f \u53f7\u7801==" + groupNumber + ",\u540d\u79f0==" + groupName);
            StageSession.groupNameA = groupName;
            StageSession.groupNumberA = groupNumber;
        } else if (position == 1) {
            CommonUtils.logInfo("ham_ft_group3",
                    "getStageData,\u8bbe\u7f6e B \u821e\u53f0\u4fe1\u606f \u53f7\u7801==" + groupNumber + ",\u540d\u79f0==" + groupName);
            StageSession.groupNameB = groupName;
            StageSession.groupNumberB = groupNumber;
        }
        // The tip is only logged here; stageNotified turns true on the first pass with a live
        // activity and is not reset by this method.
        if (mainPosition == 0) {
            LogHelper.logMessage("getStageData,\u4e3b\u821e\u53f0\u8bed\u97f3\u64ad\u62a5\u63d0\u793a\u6587\u5b57,stageTipStr==",
                    stageTip, "ham_ft_group3");
            Activity activity = mainActivity;
            if (activity != null && !activity.isFinishing() && !this.stageNotified) {
                this.stageNotified = true;
            }
        } else if (mainPosition == 1) {
            LogHelper.logMessage("getStageData,\u4e3b\u821e\u53f0\u8bed\u97f3\u64ad\u62a5\u63d0\u793a\u6587\u5b57,stageTipStr==",
                    stageTip, "ham_ft_group3");
            Activity activity = mainActivity;
            if (activity != null && !activity.isFinishing() && !this.stageNotified) {
                this.stageNotified = true;
            }
        }
    }

    /**
     * Opens the editor for the stage's current mode: a group editor for frequency, the group list
     * for channel, and the continent picker for link. Nothing opens while SessionFlags.sendingGroupCall is true, and a
     * stage blocked by isOtherStageWaiting gets a toast instead.
     */
    public final void jumpToModeEdit(FragmentActivity activity, int position) {
        if (activity == null) {
            return;
        }
        if (SessionFlags.sendingGroupCall) {
            return;
        }
        String account = userId;
        // The mode stays 0 without an account or record, and a position other than 0 or 1 also
        // keeps 0, so such calls fall into the frequency branch.
        int mode = 0;
        if (position == 0) {
            if (!TextUtils.isEmpty(account)) {
                ModePickInfoV6Bean modeBean = PickStore.queryModePick(activity, account, 0);
                if (modeBean != null) {
                    mode = modeBean.getCurrentMode();
                }
            }
        } else if (position == 1 && !TextUtils.isEmpty(account)) {
            ModePickInfoV6Bean modeBean = PickStore.queryModePick(activity, account, 1);
            if (modeBean != null) {
                mode = modeBean.getCurrentMode();
            }
        }
        if (mode == 0) {
            if (isOtherStageWaiting(position)) {
                showDoubleWaitToast();
            } else {
                // The extras carry the values cached in StageSession, not the database values, which are
                // only logged. With no frequency record both extras are "".
                FrequencyV6Bean frequencyBean = kotlin.collections.FrequencyStore.queryFrequency(activity, userId, position);
                Intent intent = new Intent(activity, GroupEditActivity.class);
                String cachedGroupId = "";
                if (frequencyBean == null) {
                    intent.putExtra("extra_key_group_id_modified", "");
                    intent.putExtra("extra_key_group_name_modified", "");
                } else {
                    CommonUtils.logInfo("ham_ft_group3",
                            "jumpToFrequencyEdit,\u6570\u636e\u5e93\u4e2d,\u7fa4\u7ec4id=" + frequencyBean.getGroupNumber());
                    CommonUtils.logInfo("ham_ft_group3",
                            "jumpToFrequencyEdit,\u6570\u636e\u5e93\u4e2d,\u7fa4\u7ec4name=" + frequencyBean.getGroupName());
                    String cachedGroupName;
                    if (position == 0) {
                        cachedGroupId = StageSession.groupNumberA;
                        cachedGroupName = StageSession.groupNameA;
                    } else if (position == 1) {
                        cachedGroupId = StageSession.groupNumberB;
                        cachedGroupName = StageSession.groupNameB;
                    } else {
                        cachedGroupName = "";
                    }
                    CommonUtils.logInfo("ham_ft_group3", "jumpToFrequencyEdit,\u754c\u9762cache,\u7fa4\u7ec4id=" + cachedGroupId);
                    CommonUtils.logInfo("ham_ft_group3", "jumpToFrequencyEdit,\u754c\u9762cache,\u7fa4\u7ec4name=" + cachedGroupName);
                    intent.putExtra("extra_key_group_id_modified", cachedGroupId);
                    intent.putExtra("extra_key_group_name_modified", cachedGroupName);
                }
                intent.putExtra("extra_key_group_position_modified", position);
                activity.startActivity(intent);
            }
        } else if (mode == 1) {
            if (isOtherStageWaiting(position)) {
                showDoubleWaitToast();
            } else {
                Intent intent = new Intent(activity, MyGroupListActivity.class);
                intent.putExtra("extra_key_stage_position_of_operate", position);
                activity.startActivity(intent);
            }
        } else if (mode == 2) {
            if (isOtherStageWaiting(position)) {
                showDoubleWaitToast();
            } else {
                Intent intent = new Intent(activity, PickContinentActivity.class);
                intent.putExtra("extra_key_modify_position_of_link", position);
                activity.startActivity(intent);
            }
        }
    }

    public final void reGetGroupData() {
        if (mainActivity == null) {
            return;
        }
        // A negative stored main position is raised to 0; values above 1 are kept and written to
        // StageSession.focusedStage as they are.
        int mainPosition = CommonUtils.getIntPref(0, "last_time_focused_group_position");
        if (mainPosition < 0) {
            mainPosition = 0;
        }
        androidx.appcompat.app.LogText.logInt(mainPosition, "reGetGroupData,\u4e3b\u821e\u53f0\u7684\u4f4d\u7f6e==", "ham_ft_group3");
        StageSession.focusedStage = mainPosition;
        ModePickInfoV6Bean stageAModeBean = PickStore.queryModePick(mainActivity, userId, 0);
        ModePickInfoV6Bean stageBModeBean = PickStore.queryModePick(mainActivity, userId, 1);
        // The SDK group count is read once and given to both passes, so both stages judge the same
        // snapshot even if PersonCtrl.mGroupData changes in between.
        int groupCount = PersonCtrl.mGroupData.size();
        new AppHelper(2, '\0').printSrcGroupData();
        // GroupListHolder.groups is emptied before the two passes refill it with the groups found
        // for each stage.
        GroupListHolder.groups.clear();
        CommonUtils.logInfo("ham_ft_group3",
                "reGetGroupData,\u5148\u6e05\u7a7a\u672c\u5730\u7fa4\u7ec4\u6570\u636e\u96c6\u5408 GroupListHolder.groups.clear()");
        // Stage A must be worked out first, because stage B's duplicate check reads the StageSession.groupNumberA that
        // stage A's pass writes.
        getStageData(stageAModeBean, groupCount, mainPosition, 0);
        // SystemClock.sleep blocks the calling thread for 10 ms between the two passes.
        SystemClock.sleep(10L);
        getStageData(stageBModeBean, groupCount, mainPosition, 1);
        int stageAMode;
        if (stageAModeBean != null) {
            stageAMode = stageAModeBean.getCurrentMode();
        } else {
            stageAMode = 0;
        }
        int stageBMode;
        if (stageBModeBean != null) {
            stageBMode = stageBModeBean.getCurrentMode();
        } else {
            stageBMode = 0;
        }
        // A stored main position above 1 skips setCurrentInfo, and StageSession.focusedStage keeps the stored value.
        if (mainPosition == 0) {
            setCurrentInfo(StageSession.groupNameA, 0, StageSession.groupNumberA, stageAMode, stageBMode);
        } else if (mainPosition == 1) {
            setCurrentInfo(StageSession.groupNameB, 1, StageSession.groupNumberB, stageAMode, stageBMode);
        }
        // The waited-mode UI follows the stored preference: task 5, as in exitWaitMode, for 0, and
        // task 6, as in enterWaitMode, for any other value.
        if (CommonUtils.getIntPref(0, "current_waited_mode") == 0) {
            Activity activity = mainActivity;
            if (activity != null) {
                activity.runOnUiThread(new FragmentUiTask(this, 5));
            }
        } else {
            Activity activity = mainActivity;
            if (activity != null) {
                activity.runOnUiThread(new FragmentUiTask(this, 6));
            }
        }
        // stageBRunnable is reposted with no delay after any pending post on its handler is
        // cancelled.
        Handler handler = this.stageBHandler;
        FragmentUiTask runnable = stageBRunnable;
        handler.removeCallbacks(runnable);
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(runnable, 0L);
        updateGroupNameAndCallStateInfo(mainActivity);
        // Each non-null member-list listener is cast to MemberFragment2 and refreshed, so the
        // member lists follow the rebuilt stages.
        for (OnRefreshListener callback : (ArrayList<OnRefreshListener>) MemberListRefreshListenersHolder.pool.listeners) {
            if (callback != null) {
                ((MemberFragment2) callback).onRefresh();
            }
        }
    }

    /**
     * Debounces the rebuild by cancelling any pending post before posting anew. Example: a call
     * with 2300 ms at time 0 and another with 2300 ms at 1000 ms leave a single run at 3300 ms.
     */
    public final void postGroupDataRefresh(long delayMillis) {
        Handler handler = this.groupDataHandler;
        FragmentUiTask runnable = this.groupDataRunnable;
        handler.removeCallbacks(runnable);
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(runnable, delayMillis);
    }

    /**
     * Makes mainPosition the main stage in both StageSession.focusedStage and the stored preference that
     * reGetGroupData reads back. Position 0 highlights marker A in blue; any other value
     * highlights marker B.
     */
    public final void setCurrentInfo(String groupName, int mainPosition, String groupNumber, int stageAMode,
            int stageBMode) {
        androidx.appcompat.app.LogText.logInt(mainPosition, "setCurrentInfo MyCache.setMainFrequencyPosition=", "ham_ft_group3");
        StageSession.focusedStage = mainPosition;
        CommonUtils.saveInt(mainPosition, "last_time_focused_group_position");
        CommonUtils.logInfo("ham_ft_group3", "setCurrentInfo currentGroupNameStr=" + groupName);
        LogHelper.logMessage("setCurrentInfo currentGroupNumberStr=", groupNumber, "ham_ft_group3");
        if (StageSession.focusedStage == 0) {
            AppCompatTextView stageAPosition = this.stageAPositionText;
            if (stageAPosition != null) {
                stageAPosition.setBackgroundResource(Drawable2.shape_blue);
            }
            AppCompatTextView stageBPosition = stageBPositionText;
            if (stageBPosition != null) {
                stageBPosition.setBackgroundResource(Drawable2.shape_gray);
            }
        } else {
            AppCompatTextView stageAPosition = this.stageAPositionText;
            if (stageAPosition != null) {
                stageAPosition.setBackgroundResource(Drawable2.shape_gray);
            }
            AppCompatTextView stageBPosition = stageBPositionText;
            if (stageBPosition != null) {
                stageBPosition.setBackgroundResource(Drawable2.shape_blue);
            }
        }
        // updateGroupNameAndCallStateInfo compares StageSession.currentGroupName with the two stage names.
        StageSession.currentGroupName = groupName;
        StageSession.currentGroupNumber = groupNumber;
        // AppNavHelper.isIdle selects the warning variant of stage A's row animation and
        // AppNavHelper.isBusy that of stage B's; each row animates with its own stage's mode.
        boolean stageAAlt = AppNavHelper.isIdle();
        boolean stageBAlt = AppNavHelper.isBusy();
        GroupRowAnimator ui = commonModeUi;
        if (stageAAlt) {
            ui.startFirstRowAnimOrWarn(mainActivity, stageAMode);
        } else {
            ui.startFirstRowAnim(mainActivity, stageAMode);
        }
        if (stageBAlt) {
            ui.startSecondRowAnimOrWarn(mainActivity, stageBMode);
        } else {
            ui.startSecondRowAnim(mainActivity, stageBMode);
        }
    }
}
