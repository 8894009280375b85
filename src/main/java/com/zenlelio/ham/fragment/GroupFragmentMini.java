/*
 * Displays two talk stages for the current account, A at position 0 and B at position 1. onCreate
 * seeds default stage rows and registers listeners. refreshStages reads each stage's stored
 * channel or chain link, checks it against the group list, and either draws it or starts a join
 * through GroupJoinHelper. The static fields of MiniStageState carry each stage's group name and
 * number, the focused stage and the current group between refreshStages, switchStage and
 * onGetData. onGetData edits the cached group list on SDK changes, schedules delayed refreshes and
 * moves the speak panels between sending, receiving and idle.
 */
package com.zenlelio.ham.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import callback.EnterChainLinkCallback;
import callback.EnterChannelCallback;
import app.util.LaunchCountdown;

import com.bumptech.glide.GroupDisplayHelper;
import com.bumptech.glide.MiniStageState;
import com.bumptech.glide.load.engine.StateHolder;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renronor.idtma.biz.core.IdsCallBack;
import com.renronor.idtma.biz.core.proxy.IDSApiProxyMgr;
import com.renronor.idtma.jni.aidl.CallReleaseEntity;
import com.renronor.idtma.jni.aidl.CallTalkingEntity;
import com.renronor.idtma.jni.aidl.Member;
import com.renronor.idtma.jni.aidl.OamGroupData;
import com.renronor.idtma.jni.aidl.UserData;
import com.renronor.idtma.jni.aidl.UserGroupData;
import com.renronor.idtma.media.CSAudio;
import com.renronor.idtma.person.PersonCtrl;
import com.renronor.idtma.util.Compat;
import com.zenlelio.ham.activity.AdHocNetWorkActivity;
import com.zenlelio.ham.activity.ProgressCallback;
import com.zenlelio.ham.activity.DownloadProgressAdapter;
import com.zenlelio.ham.activity.GroupEditActivity;
import com.zenlelio.ham.activity.GroupUpdateCallback;
import com.zenlelio.ham.activity.LogHelper;
import com.zenlelio.ham.activity.MainMiniActivity;
import com.zenlelio.ham.activity.MemberListActivity;
import com.zenlelio.ham.activity.MyGroupListActivity;
import com.zenlelio.ham.activity.VolumeTask;
import com.zenlelio.ham.base.BasePttActivity;
import com.zenlelio.ham.base.BasePttFragment;
import com.zenlelio.ham.bean.ChainLinkPickInfoV6Bean;
import com.zenlelio.ham.bean.ChainLinkV6Bean;
import com.zenlelio.ham.bean.ChannelPickInfoV6Bean;
import com.zenlelio.ham.bean.ChannelV6Bean;
import com.zenlelio.ham.bean.FrequencyV6Bean;
import com.zenlelio.ham.bean.ModePickInfoV6Bean;
import com.zenlelio.ham.view.MarQueenTextView;
import com.zenlelio.ham.view.SigView;

import app.mapui.ActivityStack;

import com.bumptech.glide.PickStore;

import app.data.BitmapFileEncoder;

import com.bumptech.glide.SessionFlags;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.MiniScreenState;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;
import listener.StageListener;

import app.data2.ReceiveVolumeListenersHolder;
import app.login.AppNavHelper;
import app.data2.SendVolumeListenersHolder;
import app.login.GroupJoinHelper;
import manager.GroupEvents;
import app.data2.MemberListRefreshListenersHolder;
import app.login.MyMemberInfoHelper;
import manager.StageListeners;
import app.data2.IdsCallbackRegistryHolder;
import app.data2.UserDataUpdateListenersHolder;

import app.digest.AppHelper;
import app.util.UserStatusUpdater;

import app.util.HamUtils2;
import app.display.ModeLabelUpdater;

import app.res.ColorIds;
import app.res.Drawable2;
import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;

import app.util.ContactUtils;
import app.util.CommonUtils;
import util.AvatarLoader;
import app.util.MarqueeController;
import app.util.DelayedTaskGuard;
import app.util.FrequencyTimer;
import com.bumptech.glide.ScreenCallback;
import app.util.HamUtils3;
import app.util2.DataUtils;
import util.HamUtils;

/**
 * Shows two stages side by side, A at position 0 and B at position 1, each in channel mode (1) or
 * chain link mode (2). SDK events arrive through onGetData. Every listener registered in onCreate
 * is unregistered in onDestroy, except stageCallback in IdsCallbackRegistryHolder.holder.
 */
public class GroupFragmentMini extends BasePttFragment implements View.OnClickListener, IdsCallBack, StageListener {

    private static final String TAG = "ham_ft_mini";

    /**
     * Set in onCreate by casting getActivity(). Most UI methods return early or skip work when it
     * is null. showStageData passes it unchecked to every database query, so refreshStages checks
     * it once before calling showStageData.
     */
    public MainMiniActivity mainActivity;

    public final HamUtils3 groupDataCache = new HamUtils3(false);

    /**
     * Used only in the chain link branch of showStageData. There it splits the SDK group name into
     * the chain link name and frequency value that are written back to the stored chain link row.
     */
    public final HamUtils3 chainLinkHelper = new HamUtils3(false);

    /**
     * Read once in onCreate from ContactUtils. Every stage row in the local database is keyed by
     * it. onGetData compares speaker and user numbers against it to tell this account's own events
     * from other users' events.
     */
    public String account;

    public View rootView;

    /**
     * Position badge of stage A. setCurrentInfo gives it the blue shape when stage A is focused
     * and the gray shape otherwise, and stage B's badge always gets the opposite shape.
     */
    public AppCompatTextView freqAPosition;

    /**
     * Container of stage A's six character images, which are looked up inside it rather than in
     * the root view. onClick maps a tap on this id, or on any of the six image ids, to
     * openGroupList(0).
     */
    public View freqALayout;
    /**
     * The six character images and freqALockImage are filled only by
     * frequencyPainter.showStageChars, which drawFrequencyA calls with stage index 0.
     */
    public AppCompatImageView freqAChar1Image;
    public AppCompatImageView freqAChar2Image;
    public AppCompatImageView freqAChar3Image;
    public AppCompatImageView freqAChar4Image;
    public AppCompatImageView freqAChar5Image;
    public AppCompatImageView freqAChar6Image;
    public AppCompatImageView freqALockImage;

    /**
     * setChainLinkView swaps this image between the focused and the gray chain link icon. The
     * ModeLabelUpdater instances built for stage A also receive it.
     */
    public AppCompatImageView freqAGroupImage;

    /**
     * Holds the channel's local group name in channel mode and the chain link name in chain link
     * mode. It is set to an empty string when the stage has no channel or link.
     */
    public MarQueenTextView freqAModeFlag;
    /**
     * Hidden by setChainLinkView in chain link mode. updateWaitCounts writes the count in the form
     * [ n ], and a tap on either view opens MemberListActivity for stage 0.
     */
    public AppCompatImageView freqAWaitImage;
    public MarQueenTextView freqAWaitCount;
    /**
     * setChainLinkView writes the fixed text LINK here. In channel mode it is only passed to
     * ModeLabelUpdater.
     */
    public AppCompatTextView freqAVfoText;

    /**
     * Speak panel of stage A. While a talk is shown, the methods here make this panel or
     * freqBSpeakLayout visible, never both, and resetSpeakState hides both.
     */
    public View freqASpeakLayout;
    public AppCompatImageView freqAHeadIcon;
    public AppCompatTextView freqASpeakType;
    public AppCompatTextView freqASpeakerName;
    public AppCompatTextView freqASpeakTime;
    /**
     * Made to marquee when the view is created and again on every resetSpeakState, while stage B's
     * counterpart gets hideMarquee at the same points.
     */
    public MarQueenTextView freqASignalPoor;
    /**
     * Stage B's views below match stage A's above one for one and use the stage B layout ids. Each
     * stage B method mirrors its stage A counterpart.
     */
    public AppCompatTextView freqBPosition;

    public View freqBLayout;
    public AppCompatImageView freqBChar1Image;
    public AppCompatImageView freqBChar2Image;
    public AppCompatImageView freqBChar3Image;
    public AppCompatImageView freqBChar4Image;
    public AppCompatImageView freqBChar5Image;
    public AppCompatImageView freqBChar6Image;
    public AppCompatImageView freqBLockImage;

    public AppCompatImageView freqBGroupImage;

    public MarQueenTextView freqBModeFlag;

    public AppCompatImageView freqBWaitImage;
    public MarQueenTextView freqBWaitCount;

    public AppCompatTextView freqBVfoText;

    public View freqBSpeakLayout;
    public AppCompatImageView freqBHeadIcon;
    public AppCompatTextView freqBSpeakType;
    public AppCompatTextView freqBSpeakerName;
    public AppCompatTextView freqBSpeakTime;
    public MarQueenTextView freqBSignalPoor;
    /**
     * One signal view shared by both stages. grow() is called when any talk starts, and
     * resetSpeakState empties both of its handlers and zeroes both of its percentages.
     */
    public SigView speakSigView;
    /**
     * Its maximum is set to 50 in onCreateView, which matches the clamp in setVolumeProgress, so
     * progress stays within 0 to 50.
     */
    public ProgressBar volumeBar;

    /**
     * Set true by showReceivingA and showReceivingB and set back to false by resetSpeakState. Both
     * can be true at once if receive events alternate between panels before a reset.
     */
    public boolean receivingA;
    public boolean receivingB;
    /**
     * Both colors are resolved in onCreate. colorWhite goes to the ModeLabelUpdater of a focused
     * stage and colorDark to that of a dimmed stage.
     */
    public int colorWhite;
    public int colorDark;

    /**
     * This is the same object as AppNavHelper.memberInfoHelper, so setting its account in onCreate
     * changes it for every other holder of that reference.
     */
    public final MyMemberInfoHelper stageCallback = AppNavHelper.memberInfoHelper;

    /**
     * Draws both stages' character and lock images. drawFrequencyA passes stage index 0 and
     * drawFrequencyB passes stage index 1.
     */
    public final AppHelper frequencyPainter = new AppHelper(21, '\0');

    /**
     * Both strings are loaded in onCreate. showStageData uses myGroupModeText as the stage tip in
     * mode 1 and chainLinkModeText in mode 2. Any other mode leaves the tip empty.
     */
    public String myGroupModeText;
    public String chainLinkModeText;

    /**
     * Passed to every ModeLabelUpdater, so focus and dim styling for both stages goes through this
     * one helper.
     */
    public final GroupDisplayHelper viewUpdater = new GroupDisplayHelper(1);

    /**
     * showSpeaking uses it to load this account's own avatar into the sending panel. The receive
     * methods use it to load the caller's avatar by caller number.
     */
    public final AvatarLoader avatarLoader = new AvatarLoader();

    /**
     * Updated on every talk event (id 15) before any other check. An empty value is the case
     * onGetData treats as talk ended.
     */
    public String speakerNum = "";

    /**
     * A fixed pair used at view creation and in resetSpeakState. The helper shows the marquee on
     * stage A's view and hides it on stage B's view, and the tracker clears the first hint on A
     * and the second hint on B.
     */
    public final HamUtils3 signalPoorHelper = new HamUtils3(false);
    public final MarqueeController signalPoorTracker = new MarqueeController();

    /**
     * 0 idle, 1 speaking, 2 receiving.
     */
    public int speakState;

    /**
     * Started by showSpeaking and stopped by resetSpeakState and onDestroy. onViewCreated sets its
     * colorView to speakTipHelper.
     */
    public final FrequencyTimer speakTimer = new FrequencyTimer();

    /**
     * onViewCreated wires it to the activity, this fragment and both speak time views. Its active
     * flag is set true by showSpeaking and false when another user starts talking.
     */
    public final LaunchCountdown speakTipHelper = new LaunchCountdown();

    /**
     * Started when another user talks and stopped with speakTimer. onViewCreated makes
     * speakTimeUpdater its listener.
     */
    public final DelayedTaskGuard speakTimeTicker = new DelayedTaskGuard();

    /**
     * onViewCreated hands it the activity and both speak time views. It is reached through
     * speakTimeTicker.
     */
    public final com.bumptech.glide.load.engine.TalkTimeDisplay speakTimeUpdater = new com.bumptech.glide.load.engine.TalkTimeDisplay(3);

    /**
     * Added to ReceiveVolumeListenersHolder.pool in onCreate and removed in onDestroy. The same
     * instance must be used for both calls, which is why it is a final field.
     */
    public final ProgressCallback callListener;

    /**
     * Added to SendVolumeListenersHolder.pool in onCreate and removed in onDestroy, as the same
     * final instance.
     */
    public final DownloadProgressAdapter channelListener;

    /**
     * Registered with GroupEvents.instance in onCreate and unregistered in onDestroy.
     */
    public final GroupUpdateCallback groupListener;

    /**
     * Creates the listener objects with this fragment as their target, so they already exist when
     * onCreate registers them and onDestroy can remove the same instances. The ScreenCallback
     * result is not kept in a field.
     */
    public GroupFragmentMini() {
        new ScreenCallback(29, this);
        callListener = new ProgressCallback(4, this);
        channelListener = new DownloadProgressAdapter(4, this);
        groupListener = new GroupUpdateCallback(2, this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.logInfo(TAG, "onCreate");
        // The cast needs a MainMiniActivity host; any other host type throws ClassCastException
        // here. mainActivity is used without a null check on the next lines, so onCreate needs an
        // attached host.
        mainActivity = (MainMiniActivity) getActivity();
        // The account is read before the seeding below, and the seeding block is skipped entirely
        // when the account is empty.
        account = ContactUtils.getAccount();

        myGroupModeText = mainActivity.getString(StringResourceIds.str_my_group_mode);
        chainLinkModeText = mainActivity.getString(StringResourceIds.str_chain_link_mode);

        MainMiniActivity activity = mainActivity;
        String acc = account;
        // Make sure both stages have default rows in the local database
        if (activity != null && !TextUtils.isEmpty(acc)) {
            // Each query-then-insert pair leaves an existing row as it is, so repeated onCreate
            // calls never add duplicates. New mode rows start in mode 1, the channel mode handled
            // by showStageData.
            if (PickStore.queryModePick(activity, acc, 0) == null) {
                ModePickInfoV6Bean bean = new ModePickInfoV6Bean();
                bean.setPosition(0);
                bean.setAccount(acc);
                bean.setIp("203.0.113.10");
                bean.setCurrentMode(1);
                PickStore.insertModePick(activity, bean);
            }
            if (PickStore.queryModePick(activity, acc, 1) == null) {
                ModePickInfoV6Bean bean = new ModePickInfoV6Bean();
                bean.setPosition(1);
                bean.setAccount(acc);
                bean.setIp("203.0.113.10");
                bean.setCurrentMode(1);
                PickStore.insertModePick(activity, bean);
            }
            // New frequency rows get empty strings for both the current and the old group name and
            // number. All four are written, so none of them is left null.
            if (kotlin.collections.FrequencyStore.queryFrequency(activity, acc, 0) == null) {
                FrequencyV6Bean bean = new FrequencyV6Bean();
                bean.setAccount(acc);
                bean.setIp("203.0.113.10");
                bean.setPosition(0);
                bean.setOldGroupName("");
                bean.setOldGroupNumber("");
                bean.setGroupName("");
                bean.setGroupNumber("");
                kotlin.collections.FrequencyStore.insertFrequency(activity, bean);
            }
            if (kotlin.collections.FrequencyStore.queryFrequency(activity, acc, 1) == null) {
                FrequencyV6Bean bean = new FrequencyV6Bean();
                bean.setAccount(acc);
                bean.setIp("203.0.113.10");
                bean.setPosition(1);
                bean.setOldGroupName("");
                bean.setOldGroupNumber("");
                bean.setGroupName("");
                bean.setGroupNumber("");
                kotlin.collections.FrequencyStore.insertFrequency(activity, bean);
            }
            // Rows of frequency_v6 that have a null account are deleted. An SQLException is
            // printed and ignored so the seeding continues, and close() sits outside the try, so
            // it runs whether or not the delete fails.
            BitmapFileEncoder dbHelper = BitmapFileEncoder.getInstance(activity);
            SQLiteDatabase database = dbHelper.open();
            try {
                database.execSQL("delete from frequency_v6 where account is null");
            } catch (SQLException e) {
                e.printStackTrace();
            }
            dbHelper.close();
            // A channel pick starts with -1 as both the current and the old picked id. -1 is also
            // the value showStageData writes when it clears stage B's duplicate pick.
            if (com.bumptech.glide.PickStore.queryChannelPick(activity, acc, 0) == null) {
                ChannelPickInfoV6Bean bean = new ChannelPickInfoV6Bean();
                bean.setAccount(acc);
                bean.setPosition(0);
                bean.setIp("203.0.113.10");
                bean.setOldChannelIdPicked(-1);
                bean.setChannelIdPicked(-1);
                com.bumptech.glide.PickStore.insertChannelPick(activity, bean);
            }
            if (com.bumptech.glide.PickStore.queryChannelPick(activity, acc, 1) == null) {
                ChannelPickInfoV6Bean bean = new ChannelPickInfoV6Bean();
                bean.setAccount(acc);
                bean.setPosition(1);
                bean.setIp("203.0.113.10");
                bean.setOldChannelIdPicked(-1);
                bean.setChannelIdPicked(-1);
                com.bumptech.glide.PickStore.insertChannelPick(activity, bean);
            }
            // Chain link picks for both positions are seeded the same way as the channel picks,
            // with -1 as both the current and the old picked id.
            if (app.LinkV7Manager.queryPickInfo(activity, acc, 0) == null) {
                ChainLinkPickInfoV6Bean bean = new ChainLinkPickInfoV6Bean();
                bean.setAccount(acc);
                bean.setPosition(0);
                bean.setIp("203.0.113.10");
                bean.setOldChainLinkIdPicked(-1);
                bean.setChainLinkIdPicked(-1);
                app.LinkV7Manager.insertLinkPick(activity, bean);
            }
            if (app.LinkV7Manager.queryPickInfo(activity, acc, 1) == null) {
                ChainLinkPickInfoV6Bean bean = new ChainLinkPickInfoV6Bean();
                bean.setAccount(acc);
                bean.setPosition(1);
                bean.setIp("203.0.113.10");
                bean.setOldChainLinkIdPicked(-1);
                bean.setChainLinkIdPicked(-1);
                app.LinkV7Manager.insertLinkPick(activity, bean);
            }
        }

        // The account is set on the shared helper before loadMemberInfo() is called. Its
        // myMemberBean is later passed to both join methods, and they return without joining when
        // it is null.
        stageCallback.myAccount = account;
        stageCallback.loadMemberInfo();

        // On API 23 and later the color is resolved again with the activity theme, and that value
        // replaces the first one. Older versions keep the theme-less result. The same two steps
        // follow for colorDark.
        colorWhite = mainActivity.getResources().getColor(ColorIds.color_white);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            colorWhite = mainActivity.getResources().getColor(ColorIds.color_white, mainActivity.getTheme());
        }
        colorDark = mainActivity.getResources().getColor(ColorIds.color_dark);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            colorDark = mainActivity.getResources().getColor(ColorIds.color_dark, mainActivity.getTheme());
        }
        // Both this fragment and stageCallback are registered for SDK events, and each event
        // arrives through onGetData.
        IdsCallbackRegistryHolder.holder.addCallback(this);
        IdsCallbackRegistryHolder.holder.addCallback(stageCallback);

        GroupEvents.instance.register(groupListener);
        // The contains check stops a repeated onCreate from adding this fragment twice. onDestroy
        // removes every entry equal to this fragment.
        ArrayList listeners = StageListeners.instance.listeners;
        if (!listeners.contains(this)) {
            listeners.add(this);
        }
        ReceiveVolumeListenersHolder.pool.addValueListener(callListener);
        SendVolumeListenersHolder.pool.addSampleListener(channelListener);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CommonUtils.logInfo(TAG, "onCreateView");
        // The view is inflated with attachToRoot false, so the container attaches the returned
        // rootView itself. Later methods null-check these view fields, so their calls do nothing
        // for views that are not yet set.
        rootView = inflater.inflate(LayoutIds.fragment_group_mini, container, false);
        freqAPosition = rootView.findViewById(ViewIds.fragment_group_mini_frequency_a_tv_position);
        freqALayout = rootView.findViewById(ViewIds.fragment_group_mini_frequency_a_linear_layout);
        // The six character images are looked up inside freqALayout. A missing freqALayout would
        // throw NullPointerException here.
        freqAChar1Image = freqALayout.findViewById(ViewIds.fragment_group_mini_frequency_a_image_view_char_1);
        freqAChar2Image = freqALayout.findViewById(ViewIds.fragment_group_mini_frequency_a_image_view_char_2);
        freqAChar3Image = freqALayout.findViewById(ViewIds.fragment_group_mini_frequency_a_image_view_char_3);
        freqAChar4Image = freqALayout.findViewById(ViewIds.fragment_group_mini_frequency_a_image_view_char_4);
        freqAChar5Image = freqALayout.findViewById(ViewIds.fragment_group_mini_frequency_a_image_view_char_5);
        freqAChar6Image = freqALayout.findViewById(ViewIds.fragment_group_mini_frequency_a_image_view_char_6);

        freqALockImage = rootView.findViewById(ViewIds.fragment_group_mini_frequency_a_image_view_lock);

        freqAGroupImage = rootView.findViewById(ViewIds.fragment_group_mini_frequency_a_image_view_group);

        freqAModeFlag = rootView.findViewById(ViewIds.fragment_group_mini_frequency_a_tv_mode_flag);

        freqAWaitImage = rootView.findViewById(ViewIds.fragment_group_mini_frequency_a_image_view_wait);
        freqAWaitCount = rootView.findViewById(ViewIds.fragment_group_mini_frequency_a_tv_num_of_wait);

        freqAVfoText = rootView.findViewById(ViewIds.fragment_group_mini_frequency_a_tv_vfo_or_channel_num);

        freqASpeakLayout = rootView.findViewById(ViewIds.fragment_group_mini_frequency_a_layout_speak);
        freqAHeadIcon = rootView.findViewById(ViewIds.fragment_group_mini_frequency_a_iv_head_icon);
        freqASpeakType = rootView.findViewById(ViewIds.fragment_group_mini_frequency_a_tv_speak_type_info);
        freqASpeakerName = rootView.findViewById(ViewIds.fragment_group_mini_frequency_a_tv_speaker_name);
        freqASpeakTime = rootView.findViewById(ViewIds.fragment_group_mini_frequency_a_tv_speak_time);
        freqASignalPoor = rootView.findViewById(ViewIds.fragment_group_mini_frequency_a_tv_signal_poor);
        // Sets stage A's signal poor view to its starting state. resetSpeakState repeats exactly
        // these calls, so after every talk the view returns to how it looked at creation.
        signalPoorHelper.showMarquee(mainActivity, freqASignalPoor);
        signalPoorTracker.clearFirstHint(mainActivity, freqASignalPoor);

        freqBPosition = rootView.findViewById(ViewIds.fragment_group_mini_frequency_b_tv_position);

        freqBLayout = rootView.findViewById(ViewIds.fragment_group_mini_frequency_b_linear_layout);
        freqBChar1Image = freqBLayout.findViewById(ViewIds.fragment_group_mini_frequency_b_image_view_char_1);
        freqBChar2Image = freqBLayout.findViewById(ViewIds.fragment_group_mini_frequency_b_image_view_char_2);
        freqBChar3Image = freqBLayout.findViewById(ViewIds.fragment_group_mini_frequency_b_image_view_char_3);
        freqBChar4Image = freqBLayout.findViewById(ViewIds.fragment_group_mini_frequency_b_image_view_char_4);
        freqBChar5Image = freqBLayout.findViewById(ViewIds.fragment_group_mini_frequency_b_image_view_char_5);
        freqBChar6Image = freqBLayout.findViewById(ViewIds.fragment_group_mini_frequency_b_image_view_char_6);

        freqBLockImage = rootView.findViewById(ViewIds.fragment_group_mini_frequency_b_image_view_lock);

        freqBGroupImage = rootView.findViewById(ViewIds.fragment_group_mini_frequency_b_image_view_group);

        freqBModeFlag = rootView.findViewById(ViewIds.fragment_group_mini_frequency_b_tv_mode_flag);

        freqBWaitImage = rootView.findViewById(ViewIds.fragment_group_mini_frequency_b_image_view_wait);
        freqBWaitCount = rootView.findViewById(ViewIds.fragment_group_mini_frequency_b_tv_num_of_wait);

        freqBVfoText = rootView.findViewById(ViewIds.fragment_group_mini_frequency_b_tv_vfo_or_channel_num);

        freqBSpeakLayout = rootView.findViewById(ViewIds.fragment_group_mini_frequency_b_layout_speak);
        freqBHeadIcon = rootView.findViewById(ViewIds.fragment_group_mini_frequency_b_iv_head_icon);
        freqBSpeakType = rootView.findViewById(ViewIds.fragment_group_mini_frequency_b_tv_speak_type_info);
        freqBSpeakerName = rootView.findViewById(ViewIds.fragment_group_mini_frequency_b_tv_speaker_name);
        freqBSpeakTime = rootView.findViewById(ViewIds.fragment_group_mini_frequency_b_tv_speak_time);
        freqBSignalPoor = rootView.findViewById(ViewIds.fragment_group_mini_frequency_b_tv_signal_poor);
        // Stage B gets hideMarquee and the second hint is cleared, the opposite of stage A's calls
        // above.
        signalPoorHelper.hideMarquee(mainActivity, freqBSignalPoor);
        signalPoorTracker.clearSecondHint(mainActivity, freqBSignalPoor);

        speakSigView = rootView.findViewById(ViewIds.fragment_group_mini_frequency_speak_sig_view);

        volumeBar = rootView.findViewById(ViewIds.fragment_group_mini_frequency_speak_progress_bar_vol);
        // The null check lets a layout without the progress bar inflate. setVolumeProgress still
        // posts a VolumeTask in that case.
        if (null != volumeBar) {
            volumeBar.setMax(50);
        }
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CommonUtils.logInfo(TAG, "onViewCreated");

        // The timer objects are wired here, not in onCreate, because they need freqASpeakTime and
        // freqBSpeakTime, which exist only after onCreateView.
        speakTipHelper.handler = mainActivity;
        speakTipHelper.listener = this;
        speakTipHelper.pendingTask = freqASpeakTime;
        speakTipHelper.countdownTextView = freqBSpeakTime;

        // speakTimer is given speakTipHelper after that helper's fields are filled, so the helper
        // is complete when the timer receives it.
        speakTimer.colorView = speakTipHelper;

        speakTimeUpdater.b = mainActivity;
        speakTimeUpdater.c = freqASpeakTime;
        speakTimeUpdater.d = freqBSpeakTime;

        speakTimeTicker.listener = speakTimeUpdater;

        // The first group query runs 3000 ms after the view is created. onGetData schedules later
        // queries with the shorter delays of 240, 400 and 1800 ms.
        queryGroupsDelayed(3000L);
    }

    @Override
    public final void syncGroups() {
        // Passes the host activity and the account to HamUtils2.keepTwoGroups.
        HamUtils2.keepTwoGroups(mainActivity, account);
    }

    @Override
    public final void refreshStages() {
        // Redraws both stages from the database and the group list, publishes their names and
        // numbers to MiniStageState, restores focus, and then asks every member list to refresh.
        if (null == mainActivity) {
            return;
        }

        // The saved focus defaults to 0, and a negative value becomes 0. A value above 1 is kept.
        // In that case setCurrentInfo below is skipped, and setChainLinkView and updateChannelView
        // treat any nonzero focus as stage B.
        int latestPosition = CommonUtils.getIntPref(0, "last_time_focused_group_position");
        if (latestPosition < 0) {
            latestPosition = 0;
        }
        MiniStageState.focusedStage = latestPosition;

        ModePickInfoV6Bean stageA = PickStore.queryModePick(mainActivity, account, 0);
        ModePickInfoV6Bean stageB = PickStore.queryModePick(mainActivity, account, 1);

        // The group count is read once for both stages. When it is 0, showStageData skips the
        // lookup and starts a join for each stage's stored group instead of drawing it.
        int dataSize = PersonCtrl.mGroupData.size();

        // Calls printSrcGroupData on a new AppHelper that is not kept.
        new AppHelper(2, '\0').printSrcGroupData();

        // Stage A must be shown before stage B: B's duplicate-group check reads MiniStageState.groupNumberA, which
        // showStageData writes only for position 0.
        showStageData(stageA, dataSize, latestPosition, 0);

        // Blocks the calling thread for 10 ms between drawing the two stages.
        SystemClock.sleep(10);
        showStageData(stageB, dataSize, latestPosition, 1);

        // A missing mode row counts as mode 0. setCurrentInfo passes that value on to
        // ModeLabelUpdater.
        int stageAMode = null == stageA ? 0 : stageA.getCurrentMode();
        int stageBMode = null == stageB ? 0 : stageB.getCurrentMode();
        // Only focus 0 or 1 calls setCurrentInfo, which saves focus, colors the badges and styles
        // both stages. Example: latestPosition 1 makes stage B's name and number the current
        // group.
        if (latestPosition == 0) {
            setCurrentInfo(MiniStageState.groupNameA, 0, MiniStageState.groupNumberA, stageAMode, stageBMode);
        } else if (latestPosition == 1) {
            setCurrentInfo(MiniStageState.groupNameB, 1, MiniStageState.groupNumberB, stageAMode, stageBMode);
        }

        // Removing pending callbacks before posting collapses a burst of refreshes into one
        // refreshTask run, 300 ms after the last call. removeCallbacksAndMessages(null) also drops
        // anything else queued on refreshHandler.
        refreshHandler.removeCallbacks(refreshTask);
        refreshHandler.removeCallbacksAndMessages(null);
        refreshHandler.postDelayed(refreshTask, 300L);
        updateStageTitle(mainActivity);

        ArrayList<OnRefreshListener> listeners = MemberListRefreshListenersHolder.pool.listeners;
        for (OnRefreshListener listener : listeners) {
            if (null == listener) {
                continue;
            }
            // Every non-null refresh listener is cast to MemberFragment2 (the member list registers itself there); any other implementation
            // would throw ClassCastException here.
            MemberFragment2 memberFragment = (MemberFragment2) listener;
            memberFragment.onRefresh();
        }
    }

    /**
     * Loads the stored mode of one stage and shows its channel or chain link.
     *
     * @param mode              the stage's mode pick, may be null
     * @param dataSize          number of groups returned by the SDK
     * @param stageIndexFocused index of the focused stage
     * @param position          index of the stage to show
     */
    public final void showStageData(ModePickInfoV6Bean mode,
                                    int dataSize,
                                    int stageIndexFocused,
                                    int position) {
        // All three strings start empty. A null mode, a mode other than 1 or 2, or a stage with no
        // usable pick therefore publishes an empty name and number to MiniStageState.
        String stageName = "";
        String stageNumber = "";
        String stageTipStr = "";
        if (mode != null) {
            int modeInt = mode.getCurrentMode();
            switch (modeInt) {
                case 1:
                    stageTipStr = myGroupModeText;
                    // Channel mode resolves in two steps: the pick row for this position gives a
                    // channel id, and that id selects the channel row. A seeded id of -1 matches
                    // no channel.
                    ChannelPickInfoV6Bean channelPick = com.bumptech.glide.PickStore.queryChannelPick(mainActivity, account, position);
                    ChannelV6Bean channel = null;
                    if (channelPick != null) {
                        channel = com.bumptech.glide.StageSession.queryChannel(mainActivity, account, channelPick.getChannelIdPicked());
                    }
                    if (channel != null) {
                        String groupNum = channel.getGroupNumber();
                        androidx.appcompat.app.LogText.logJoined("showStageChannelModeData,\u821e\u53f0\u4f4d\u7f6e==", position,
                                ",\u672c\u5730\u6570\u636e\u5e93 \u4fdd\u5b58\u7684\u7fa4\u7ec4\u53f7\u7801\u662f",
                                groupNum, TAG);
                        // MiniStageState.groupNumberA was set earlier in this refresh by the call for position 0. Example:
                        // stage A holds group 1001 and B's channel also holds 1001, so B is
                        // blanked and its pick cleared.
                        String groupOfStageA = MiniStageState.groupNumberA;
                        if (position > 0
                                && !TextUtils.isEmpty(groupNum)
                                && groupNum.equals(groupOfStageA)) {
                            // Stage A already waits on this group, so this stage cannot wait on it too
                            CommonUtils.logInfo(TAG,
                                    "showStageChannelModeData,\u821e\u53f0\u4f4d\u7f6e==" + position
                                            + ",\u524d\u9762\u7684\u821e\u53f0\uff08\u6bd4\u5982\u821e\u53f0A\uff09\u5df2\u7ecf\u5b88\u5019"
                                            + groupOfStageA + ",\u4e0d\u80fd\u91cd\u590d\u5b88\u5019");
                            updateChannelStage(position, null);
                            // The new pick keeps the old channel id, or -1 when the pick row was
                            // missing, and writes -1 as the current id. On the next refresh stage
                            // B therefore finds no channel and is drawn empty.
                            ChannelPickInfoV6Bean info = new ChannelPickInfoV6Bean();
                            info.setAccount(account);
                            info.setPosition(1);
                            info.setIp("203.0.113.10");
                            info.setOldChannelIdPicked(channelPick != null ? channelPick.getOldChannelIdPicked() : -1);
                            info.setChannelIdPicked(-1);
                            com.bumptech.glide.PickStore.updateChannelPick(mainActivity, info);
                            // Clearing channel keeps the name and number below empty, so
                            // MiniStageState.groupNumberB becomes empty for this refresh.
                            channel = null;
                        } else {
                            // With a non-empty group list that contains the channel's group, the
                            // channel is drawn at once. In every other case the stage is drawn
                            // empty and a join for the stored group starts. Its result reaches
                            // EnterChannelCallback later on the main looper.
                            if (dataSize > 0) {
                                if (HamUtils3.findGroupData(groupNum) != null) {
                                    androidx.appcompat.app.LogText.logInt("showStageChannelModeData,\u821e\u53f0\u4f4d\u7f6e==",
                                            position,
                                            ",\u670d\u52a1\u5668\u8fd4\u56de\u7684\u7fa4\u7ec4\u53f7\u7801\u8ddf\u672c\u5730\u6570\u636e\u5e93\u4fdd\u5b58\u7684\u9891\u7387\u503c \u662f\u76f8\u540c\u7684,\u76f4\u63a5\u663e\u793a.",
                                            TAG);
                                    updateChannelStage(position, channel);
                                } else {
                                    CommonUtils.logInfo(TAG,
                                            "showStageChannelModeData,\u821e\u53f0\u4f4d\u7f6e==" + position
                                                    + ",\u6267\u884c\u8fdb\u7ec4" + groupNum + "\u64cd\u4f5c");
                                    updateChannelStage(position, null);
                                    enterChannelMode(mainActivity, account,
                                            groupNum, position, channel, stageCallback.myMemberBean);
                                }
                            } else {
                                CommonUtils.logInfo(TAG,
                                        "showStageChannelModeData,\u821e\u53f0\u4f4d\u7f6e==" + position
                                                + ",SDK \u6ca1\u6709\u8fd4\u56de\u7fa4\u7ec4\u4fe1\u606f,\u6267\u884c\u8fdb\u7ec4"
                                                + groupNum + "\u64cd\u4f5c");
                                updateChannelStage(position, null);
                                enterChannelMode(mainActivity, account,
                                        groupNum, position, channel, stageCallback.myMemberBean);
                            }
                        }
                    } else {
                        androidx.appcompat.app.LogText.logInt("showStageChannelModeData,\u821e\u53f0\u4f4d\u7f6e==", position,
                                ",\u672c\u5730\u6570\u636e\u5e93\u6ca1\u6709 \u8be5\u821e\u53f0 \u9009\u4e2d\u7684 \u4fe1\u9053 \u4fe1\u606f",
                                TAG);
                        updateChannelStage(position, null);
                    }
                    // In both join branches channel is still non-null. Its local group name and
                    // number are published to MiniStageState even though the stage is drawn empty
                    // until the join answers.
                    if (channel != null) {
                        stageName = channel.getLocalGroupName();
                        stageNumber = channel.getGroupNumber();
                    }
                    break;
                case 2:
                    stageTipStr = chainLinkModeText;
                    // Chain link mode follows the same order as channel mode: pick row by
                    // position, then link row by picked id, then the duplicate check against stage
                    // A, then the group list lookup.
                    ChainLinkPickInfoV6Bean chainLinkPickInfoV6Bean = app.LinkV7Manager
                            .queryPickInfo(mainActivity, account, position);
                    UserGroupData userGroup = null;
                    if (chainLinkPickInfoV6Bean == null) {
                        androidx.appcompat.app.LogText.logInt("showStageLinkModeData,\u821e\u53f0\u4f4d\u7f6e==", position,
                                ",\u94fe\u8def \u6a21\u5f0f,\u672c\u5730\u6570\u636e\u5e93 \u6ca1\u6709 \u9009\u4e2d\u7684 \u94fe\u8def \u4fe1\u606f",
                                TAG);
                        updateChainLinkStage(position, null, "");
                    } else {
                        ChainLinkV6Bean chainLink = com.bumptech.glide.SessionFlags.queryChainLink(mainActivity, account,
                                chainLinkPickInfoV6Bean.getChainLinkIdPicked());
                        if (chainLink == null) {
                            androidx.appcompat.app.LogText.logInt("showStageLinkModeData,\u821e\u53f0\u4f4d\u7f6e==", position,
                                    ",\u94fe\u8def \u6a21\u5f0f,\u672c\u5730\u6570\u636e\u5e93 \u9009\u4e2d\u7684 \u94fe\u8def \u4fe1\u606f \u4e0d\u5b58\u5728",
                                    TAG);
                            updateChainLinkStage(position, null, "");
                        } else {
                            String groupNum = chainLink.getGroupNumber();
                            String groupName = chainLink.getGroupName();
                            androidx.appcompat.app.LogText.logJoined("showStageLinkModeData,\u821e\u53f0\u4f4d\u7f6e==", position,
                                    ",\u94fe\u8def \u6a21\u5f0f,\u672c\u5730\u6570\u636e\u5e93 \u9009\u4e2d\u7684 \u94fe\u8def \u5bf9\u5e94\u7684\u7fa4\u7ec4\u53f7\u7801==",
                                    groupNum, TAG);
                            String groupOfStageA = MiniStageState.groupNumberA;
                            if (position > 0
                                    && !TextUtils.isEmpty(groupNum)
                                    && groupNum.equals(groupOfStageA)) {
                                // Stage A already waits on this group, so this stage cannot wait on it too
                                CommonUtils.logInfo(TAG,
                                        "showStageLinkModeData,\u821e\u53f0\u4f4d\u7f6e==" + position
                                                + ",\u94fe\u8def \u6a21\u5f0f,\u524d\u9762\u7684\u821e\u53f0\uff08\u6bd4\u5982\u821e\u53f0A\uff09\u5df2\u7ecf\u5b88\u5019"
                                                + groupOfStageA + ",\u4e0d\u80fd\u91cd\u590d\u5b88\u5019");
                                updateChainLinkStage(position, null, "");
                                // The pick row is known to be non-null here, so its old id is
                                // copied directly. The current id is set to -1, which makes stage
                                // B draw empty on the next refresh.
                                ChainLinkPickInfoV6Bean info = new ChainLinkPickInfoV6Bean();
                                info.setPosition(1);
                                info.setAccount(account);
                                info.setIp("203.0.113.10");
                                info.setOldChainLinkIdPicked(chainLinkPickInfoV6Bean.getOldChainLinkIdPicked());
                                info.setChainLinkIdPicked(-1);
                                app.LinkV7Manager.updateLinkPick(mainActivity, info);
                            } else {
                                if (dataSize > 0) {
                                    // When the group list has this group, the stored link row is
                                    // rewritten from it. Id and account are kept. The link name
                                    // and frequency value are parsed from the group's name, and
                                    // the group number and name are replaced, before the refreshed
                                    // row is drawn with that name as the tip.
                                    userGroup = HamUtils3.findGroupData(groupNum);
                                    if (userGroup != null) {
                                        androidx.appcompat.app.LogText.logJoined("showStageLinkModeData,\u821e\u53f0\u4f4d\u7f6e==",
                                                position,
                                                ",\u94fe\u8def \u6a21\u5f0f,\u6839\u636e\u672c\u5730\u6570\u636e\u5e93\u91cc\u8bb0\u4f4f\u7684\u94fe\u8def\u5bf9\u5e94\u7684\u7fa4\u7ec4\u53f7\u7801",
                                                groupNum, TAG);
                                        String ucName = userGroup.getUcName();
                                        String ucNum = userGroup.getUcNum();
                                        ChainLinkV6Bean temp = new ChainLinkV6Bean();
                                        temp.setId(chainLink.getId());
                                        temp.setAccount(account);
                                        temp.setIp("203.0.113.10");
                                        temp.setChainLinkName(chainLinkHelper.parseChainLinkName(ucName));
                                        temp.setChainLinkFrequencyValue(chainLinkHelper.parseFrequencyValue(ucName));
                                        temp.setGroupNumber(ucNum);
                                        temp.setGroupName(ucName);
                                        com.bumptech.glide.SessionFlags.updateChainLink(mainActivity, temp);
                                        updateChainLinkStage(position, temp, ucName);
                                    } else {
                                        androidx.appcompat.app.LogText.logJoined("showStageLinkModeData,\u821e\u53f0\u4f4d\u7f6e==",
                                                position,
                                                ",\u94fe\u8def \u6a21\u5f0f,SDK \u8fd4\u56de\u7fa4\u7ec4\u53f7\u7801\u8ddf\u672c\u5730\u8bb0\u4f4f\u7684\u94fe\u8def\u7fa4\u7ec4\u53f7\u7801\u4e0d\u4e00\u6837,\u5c1d\u8bd5\u8fdb\u7ec4=",
                                                groupNum, TAG);
                                        updateChainLinkStage(position, null, "");
                                        enterChainLinkMode(position, mainActivity,
                                                stageCallback.myMemberBean, chainLink, account, groupNum, groupName);
                                        // userGroup is filled from the stored link's number and
                                        // name, so this stage still publishes them to
                                        // MiniStageState while the join is pending.
                                        userGroup = new UserGroupData();
                                        userGroup.setUcNum(groupNum);
                                        userGroup.setUcName(groupName);
                                    }
                                } else {
                                    androidx.appcompat.app.LogText.logJoined("showStageLinkModeData,\u821e\u53f0\u4f4d\u7f6e==",
                                            position,
                                            ",\u94fe\u8def \u6a21\u5f0f,SDK \u6ca1\u6709\u8fd4\u56de\u7fa4\u7ec4\u4fe1\u606f,\u5c1d\u8bd5\u8fdb\u7ec4:",
                                            groupNum, TAG);
                                    // Here userGroup stays null. Unlike the branch above, this
                                    // stage publishes an empty name and number while its join is
                                    // pending.
                                    updateChainLinkStage(position, null, "");
                                    enterChainLinkMode(position, mainActivity, stageCallback.myMemberBean, chainLink,
                                            account, groupNum, groupName);
                                }
                            }
                        }
                    }
                    if (userGroup != null) {
                        stageName = userGroup.getUcName();
                        stageNumber = userGroup.getUcNum();
                    }
                    break;
                default:
                    break;
            }
        }

        // Position 0 writes MiniStageState.groupNameA and MiniStageState.groupNumberA, position 1 writes MiniStageState.groupNameB and MiniStageState.groupNumberB; any other position writes
        // neither.
        if (position == 0) {
            CommonUtils.logInfo(TAG,
                    "getStageData,\u8bbe\u7f6e A \u821e\u53f0\u4fe1\u606f \u53f7\u7801==" + stageNumber
                            + ",\u540d\u79f0==" + stageName);
            MiniStageState.groupNameA = stageName;
            MiniStageState.groupNumberA = stageNumber;
        } else if (position == 1) {
            CommonUtils.logInfo(TAG,
                    "getStageData,\u8bbe\u7f6e B \u821e\u53f0\u4fe1\u606f \u53f7\u7801==" + stageNumber
                            + ",\u540d\u79f0==" + stageName);
            MiniStageState.groupNameB = stageName;
            MiniStageState.groupNumberB = stageNumber;
        }

        // Both focus branches do the same work: log the tip and set BasePttFragment.stageTipShown
        // to true once, when the host exists and is not finishing. A focus value other than 0 or 1
        // skips both.
        if (stageIndexFocused == 0) {
            LogHelper.logMessage("getStageData,\u4e3b\u821e\u53f0\u8bed\u97f3\u64ad\u62a5\u63d0\u793a\u6587\u5b57,stageTipStr==",
                    stageTipStr, TAG);
            Activity host = hostActivity;
            if (host != null && !host.isFinishing() && !BasePttFragment.stageTipShown) {
                BasePttFragment.stageTipShown = true;
            }
        } else if (stageIndexFocused == 1) {
            LogHelper.logMessage("getStageData,\u4e3b\u821e\u53f0\u8bed\u97f3\u64ad\u62a5\u63d0\u793a\u6587\u5b57,stageTipStr==",
                    stageTipStr, TAG);
            Activity host = hostActivity;
            if (host != null && !host.isFinishing() && !BasePttFragment.stageTipShown) {
                BasePttFragment.stageTipShown = true;
            }
        }
    }

    /**
     * Makes modePosition the focused stage. It stores the position in MiniStageState and in the
     * preference that refreshStages reads, recolors both badges, publishes the given name and
     * number as the current group, and restyles both stages. Any nonzero modePosition counts as
     * stage B.
     */
    public final void setCurrentInfo(String currentGroupNameStr,
                                     int modePosition,
                                     String currentGroupNumberStr,
                                     int stageAMode,
                                     int stageBMode) {
        androidx.appcompat.app.LogText.logInt(modePosition, "setCurrentInfo MyCache.setMainFrequencyPosition=", TAG);
        MiniStageState.focusedStage = modePosition;

        // Saving the position makes the next refreshStages restore this focus.
        CommonUtils.saveInt(modePosition, "last_time_focused_group_position");

        CommonUtils.logInfo(TAG, "setCurrentInfo currentGroupNameStr="
                + currentGroupNameStr);
        LogHelper.logMessage("setCurrentInfo currentGroupNumberStr=", currentGroupNumberStr, TAG);

        if (MiniStageState.focusedStage == 0) {
            if (null != freqAPosition) {
                freqAPosition.setBackgroundResource(Drawable2.shape_blue);
            }
            if (null != freqBPosition) {
                freqBPosition.setBackgroundResource(Drawable2.shape_gray);
            }
        } else {
            if (null != freqAPosition) {
                freqAPosition.setBackgroundResource(Drawable2.shape_gray);
            }
            if (null != freqBPosition) {
                freqBPosition.setBackgroundResource(Drawable2.shape_blue);
            }
        }

        // MiniStageState.currentGroupName and MiniStageState.currentGroupNumber get the focused stage's name and number; the Tx Follow check in onGetData
        // compares against MiniStageState.currentGroupNumber.
        MiniStageState.currentGroupName = currentGroupNameStr;
        MiniStageState.currentGroupNumber = currentGroupNumberStr;

        // The two flags are complements, so exactly one stage gets the focused style and the other
        // the dimmed style, whatever the value of MiniStageState.focusedStage.
        boolean focusedA = MiniStageState.focusedStage == 0;
        boolean focusedB = MiniStageState.focusedStage != 0;

        if (focusedA) {
            setStageAFocused(stageAMode);
        } else {
            setStageADimmed(stageAMode);
        }

        if (focusedB) {
            setStageBFocused(stageBMode);
        } else {
            setStageBDimmed(stageBMode);
        }
    }

    /**
     * Hands stage index 0, stage A's six character images and its lock image to showStageChars,
     * together with the mode, the focus flag and the three strings. The account argument is not
     * forwarded.
     */
    public final void drawFrequencyA(FragmentActivity fragmentActivity,
                                     String account,
                                     boolean isNeedFocused,
                                     int modePosition,
                                     String group,
                                     String groupName,
                                     String groupValue) {
        frequencyPainter.showStageChars(
                fragmentActivity,
                0,
                modePosition,
                isNeedFocused,
                group,
                groupName,
                groupValue,
                freqAChar1Image,
                freqAChar2Image,
                freqAChar3Image,
                freqAChar4Image,
                freqAChar5Image,
                freqAChar6Image,
                freqALockImage);
    }

    /**
     * Same as drawFrequencyA, with stage index 1 and stage B's images.
     */
    public final void drawFrequencyB(FragmentActivity fragmentActivity,
                                     String account,
                                     boolean isNeedFocused,
                                     int modePosition,
                                     String group,
                                     String groupName,
                                     String groupValue) {
        frequencyPainter.showStageChars(
                fragmentActivity,
                1,
                modePosition,
                isNeedFocused,
                group,
                groupName,
                groupValue,
                freqBChar1Image,
                freqBChar2Image,
                freqBChar3Image,
                freqBChar4Image,
                freqBChar5Image,
                freqBChar6Image,
                freqBLockImage);
    }

    /**
     * runOnUiThread runs the updater at once on the UI thread and posts it from any other thread,
     * so SDK callbacks can call this. The focused style uses colorWhite and a final argument of 0.
     * The wait image, count and mode are passed for the updater to style.
     */
    public final void setStageAFocused(int modePosition) {
        MainMiniActivity activity = mainActivity;
        if (activity != null) {
            activity.runOnUiThread(new ModeLabelUpdater(
                    viewUpdater,
                    activity,
                    colorWhite,
                    freqAVfoText,
                    freqAModeFlag,
                    freqAGroupImage,
                    modePosition,
                    freqAWaitImage,
                    freqAWaitCount,
                    null,
                    0));
        }
    }

    /**
     * Same as setStageAFocused, but with colorDark and a final argument of 1 for the dimmed style.
     */
    public final void setStageADimmed(int modePosition) {
        MainMiniActivity activity = mainActivity;
        if (activity != null) {
            activity.runOnUiThread(new ModeLabelUpdater(
                    viewUpdater,
                    activity,
                    colorDark,
                    freqAVfoText,
                    freqAModeFlag,
                    freqAGroupImage,
                    modePosition,
                    freqAWaitImage,
                    freqAWaitCount,
                    null,
                    1));
        }
    }

    /**
     * Stage B version of setStageAFocused, with stage B's views, colorWhite and a final argument
     * of 0.
     */
    public final void setStageBFocused(int modePosition) {
        MainMiniActivity activity = mainActivity;
        if (activity != null) {
            activity.runOnUiThread(new ModeLabelUpdater(
                    viewUpdater,
                    activity,
                    colorWhite,
                    freqBVfoText,
                    freqBModeFlag,
                    freqBGroupImage,
                    modePosition,
                    freqBWaitImage,
                    freqBWaitCount,
                    null,
                    0));
        }
    }

    /**
     * Stage B version of setStageADimmed, with stage B's views, colorDark and a final argument of
     * 1.
     */
    public final void setStageBDimmed(int modePosition) {
        MainMiniActivity activity = mainActivity;
        if (activity != null) {
            activity.runOnUiThread(new ModeLabelUpdater(
                    viewUpdater,
                    activity,
                    colorDark,
                    freqBVfoText,
                    freqBModeFlag,
                    freqBGroupImage,
                    modePosition,
                    freqBWaitImage,
                    freqBWaitCount,
                    null,
                    1));
        }
    }

    /**
     * Draws one stage in chain link mode. Focus is taken from MiniStageState.focusedStage, not from the caller, and the
     * style and frequency calls always use mode 2.
     */
    public final void setChainLinkView(int stageIdx,
                                       AppCompatImageView freqChar1Image,
                                       AppCompatImageView freqChar2Image,
                                       AppCompatImageView freqChar3Image,
                                       AppCompatImageView freqChar4Image,
                                       AppCompatImageView freqChar5Image,
                                       AppCompatImageView freqChar6Image,
                                       AppCompatImageView freqGroupImage,
                                       AppCompatTextView vfoOrChannelText,
                                       AppCompatTextView modeFlagText,
                                       AppCompatImageView waitImage,
                                       MarQueenTextView waitCountText,
                                       ChainLinkV6Bean chainLink,
                                       String stageTipStr) {
        // Every chain link draw makes all six character images visible, even when there is no
        // chain link.
        if (freqChar1Image != null) {
            freqChar1Image.setVisibility(View.VISIBLE);
        }
        if (freqChar2Image != null) {
            freqChar2Image.setVisibility(View.VISIBLE);
        }
        if (freqChar3Image != null) {
            freqChar3Image.setVisibility(View.VISIBLE);
        }
        if (freqChar4Image != null) {
            freqChar4Image.setVisibility(View.VISIBLE);
        }
        if (freqChar5Image != null) {
            freqChar5Image.setVisibility(View.VISIBLE);
        }
        if (freqChar6Image != null) {
            freqChar6Image.setVisibility(View.VISIBLE);
        }

        // Stage 0 is focused only when MiniStageState.focusedStage is 0; stage 1 is focused for any other MiniStageState.focusedStage.
        boolean isFocused = false;
        if (stageIdx == 0) {
            if (MiniStageState.focusedStage == 0) {
                isFocused = true;
            } else {
                isFocused = false;
            }
        } else if (stageIdx == 1) {
            if (MiniStageState.focusedStage == 0) {
                isFocused = false;
            } else {
                isFocused = true;
            }
        }
        if (freqGroupImage != null) {
            if (isFocused) {
                freqGroupImage.setImageResource(Drawable2.ic_chain_link);
            } else {
                freqGroupImage.setImageResource(Drawable2.ic_chain_link_999999);
            }
        }

        // The fixed text LINK marks chain link mode. updateChannelView leaves this view to
        // ModeLabelUpdater.
        if (null != vfoOrChannelText) {
            vfoOrChannelText.setText("LINK");
        }

        if (modeFlagText != null) {
            modeFlagText.setText(chainLink != null ? chainLink.getChainLinkName() : "");
        }
        // The wait indicators are hidden directly here. The ModeLabelUpdater posted next also
        // receives these views, with mode 2.
        if (waitImage != null) {
            waitImage.setVisibility(View.GONE);
        }
        if (waitCountText != null) {
            waitCountText.setVisibility(View.GONE);
        }

        // A null chain link gives an empty number and value, so the stage is drawn with blank
        // characters.
        String groupNumber = chainLink != null ? chainLink.getGroupNumber() : "";
        String chainLinkFrequencyValue = chainLink != null ? chainLink.getChainLinkFrequencyValue() : "";
        // For chain links the tip string goes into the name argument and the link's frequency
        // value into the value argument. Channels instead pass the local group name and the group
        // number.
        if (stageIdx == 0) {
            if (isFocused) {
                setStageAFocused(2);
            } else {
                setStageADimmed(2);
            }
            drawFrequencyA(
                    mainActivity,
                    account,
                    isFocused,
                    2,
                    groupNumber,
                    stageTipStr,
                    chainLinkFrequencyValue);
        } else if (stageIdx == 1) {
            if (isFocused) {
                setStageBFocused(2);
            } else {
                setStageBDimmed(2);
            }
            drawFrequencyB(mainActivity, account, isFocused,
                    2, groupNumber, stageTipStr, chainLinkFrequencyValue);
        }
    }

    /**
     * Shows a stage in chain link mode.
     */
    public final void updateChainLinkStage(int stageIdx, ChainLinkV6Bean chainLinkV6Bean, String stageTipStr) {
        // Passes the given stage's views to setChainLinkView. An index other than 0 or 1 does
        // nothing.
        if (stageIdx == 0) {
            setChainLinkView(stageIdx,
                    freqAChar1Image,
                    freqAChar2Image,
                    freqAChar3Image,
                    freqAChar4Image,
                    freqAChar5Image,
                    freqAChar6Image,
                    freqAGroupImage, freqAVfoText,
                    freqAModeFlag,
                    freqAWaitImage,
                    freqAWaitCount,
                    chainLinkV6Bean,
                    stageTipStr);
        } else if (stageIdx == 1) {
            setChainLinkView(stageIdx,
                    freqBChar1Image,
                    freqBChar2Image,
                    freqBChar3Image,
                    freqBChar4Image,
                    freqBChar5Image,
                    freqBChar6Image,
                    freqBGroupImage, freqBVfoText,
                    freqBModeFlag,
                    freqBWaitImage,
                    freqBWaitCount,
                    chainLinkV6Bean,
                    stageTipStr);
        }
    }

    /**
     * Channel-mode counterpart of setChainLinkView. It sets only the mode flag text itself and
     * leaves the group image, the vfo text and the wait views to the ModeLabelUpdater posted with
     * mode 1.
     */
    public final void updateChannelView(int stageIdx,
                                        ChannelV6Bean channelV6Bean,
                                        MarQueenTextView modeFlagText) {
        if (modeFlagText != null) {
            if (channelV6Bean != null) {
                modeFlagText.setText(channelV6Bean.getLocalGroupName());
            } else {
                modeFlagText.setText("");
            }
        }
        // Focus comes from MiniStageState.focusedStage: stage 0 when it is 0, stage 1 otherwise.
        if (stageIdx == 0) {
            boolean isFocused = MiniStageState.focusedStage == 0;
            if (isFocused) {
                setStageAFocused(1);
            } else {
                setStageADimmed(1);
            }
            if (channelV6Bean != null) {
                // The group number fills both the group and the value arguments. Example: a
                // channel with number 1001 and local name Team is drawn with group 1001, name Team
                // and value 1001.
                String groupNumber = channelV6Bean.getGroupNumber();
                drawFrequencyA(
                        mainActivity,
                        account,
                        isFocused,
                        1,
                        groupNumber,
                        channelV6Bean.getLocalGroupName(),
                        groupNumber);
            } else {
                // A null channel draws empty group, name and value, which blanks the stage's
                // characters.
                drawFrequencyA(
                        mainActivity,
                        account,
                        isFocused,
                        1,
                        "",
                        "",
                        "");
            }
        } else if (stageIdx == 1) {
            boolean isFocused = MiniStageState.focusedStage != 0;
            if (isFocused) {
                setStageBFocused(1);
            } else {
                setStageBDimmed(1);
            }
            if (channelV6Bean != null) {
                String groupNumber = channelV6Bean.getGroupNumber();
                drawFrequencyB(
                        mainActivity,
                        account,
                        isFocused,
                        1,
                        groupNumber,
                        channelV6Bean.getLocalGroupName(),
                        groupNumber);
            } else {
                drawFrequencyB(
                        mainActivity,
                        account,
                        isFocused,
                        1,
                        "",
                        "",
                        "");
            }
        }
    }

    /**
     * Shows a stage in channel mode.
     */
    public final void updateChannelStage(int stageIdx, ChannelV6Bean channelV6Bean) {
        // Passes the given stage's mode flag view to updateChannelView. An index other than 0 or 1
        // does nothing.
        if (stageIdx == 0) {
            updateChannelView(
                    0,
                    channelV6Bean,
                    freqAModeFlag);
        } else if (stageIdx == 1) {
            updateChannelView(
                    1,
                    channelV6Bean,
                    freqBModeFlag);
        }
    }

    /**
     * Only a stage in channel mode, mode 1, can open MyGroupListActivity. Chain link mode or a
     * missing mode row makes a tap do nothing. The intent carries no stage position.
     */
    public final void openGroupList(int position) {
        if (mainActivity == null) {
            return;
        }
        ModePickInfoV6Bean stageInfo = PickStore.queryModePick(mainActivity, account, position);
        int stateMode = stageInfo == null ?
                0 :
                stageInfo.getCurrentMode();
        if (stateMode == 1) {
            if (mainActivity != null) {
                // Example: with current_waited_mode 1 and focus on stage 0, a tap on stage B shows
                // the toast, and a tap on stage A opens the list. Any other wait mode opens the
                // list for either stage.
                int currentWaitMode =
                        CommonUtils.getIntPref(0,
                                "current_waited_mode");
                int focusedPosition = position;
                boolean notFocused = focusedPosition != MiniStageState.focusedStage;
                // In single wait mode only the focused stage may pick a group
                if (currentWaitMode == 1
                        && notFocused) {
                    String tip = mainActivity.getString(StringResourceIds.str_change_to_double_wait_please);
                    Toast.makeText(mainActivity, tip, Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent1 = new Intent(mainActivity,
                            MyGroupListActivity.class);
                    mainActivity.startActivity(intent1);
                }
            }
        }
    }

    @Override
    public final void onClick(View v) {
        // Stage A's container and its six character images open the group list for position 0, and
        // stage B's do so for position 1. The wait image or count of either stage opens its member
        // list.
        int id = v.getId();
        if (id == ViewIds.fragment_group_mini_frequency_a_linear_layout
                || id == ViewIds.fragment_group_mini_frequency_a_image_view_char_1
                || id == ViewIds.fragment_group_mini_frequency_a_image_view_char_2
                || id == ViewIds.fragment_group_mini_frequency_a_image_view_char_3
                || id == ViewIds.fragment_group_mini_frequency_a_image_view_char_4
                || id == ViewIds.fragment_group_mini_frequency_a_image_view_char_5
                || id == ViewIds.fragment_group_mini_frequency_a_image_view_char_6) {
            openGroupList(0);
        } else if (id == ViewIds.fragment_group_mini_frequency_b_linear_layout
                || id == ViewIds.fragment_group_mini_frequency_b_image_view_char_1
                || id == ViewIds.fragment_group_mini_frequency_b_image_view_char_2
                || id == ViewIds.fragment_group_mini_frequency_b_image_view_char_3
                || id == ViewIds.fragment_group_mini_frequency_b_image_view_char_4
                || id == ViewIds.fragment_group_mini_frequency_b_image_view_char_5
                || id == ViewIds.fragment_group_mini_frequency_b_image_view_char_6) {
            openGroupList(1);
        } else if (id == ViewIds.fragment_group_mini_frequency_a_image_view_wait
                || id == ViewIds.fragment_group_mini_frequency_a_tv_num_of_wait) {
            if (null != mainActivity) {
                Intent intent = new Intent(mainActivity, MemberListActivity.class);
                // The member list is told which stage's group to show through this extra, 0 for A
                // and 1 for B.
                intent.putExtra("extra_key_care_member_of_stage_position", 0);
                mainActivity.startActivity(intent);
            }
        } else if (id == ViewIds.fragment_group_mini_frequency_b_image_view_wait
                || id == ViewIds.fragment_group_mini_frequency_b_tv_num_of_wait) {
            if (null != mainActivity) {
                Intent intent = new Intent(mainActivity, MemberListActivity.class);
                intent.putExtra("extra_key_care_member_of_stage_position", 1);
                mainActivity.startActivity(intent);
            }
        }
    }

    /**
     * Returns the screen to idle. It stops both timers, clears speaker names and times, halts the
     * signal view, hides both speak panels, zeroes the volume bar, restores the signal poor views,
     * and clears every flag that routes talk time to a stage.
     */
    public final void resetSpeakState() {
        speakTimer.stop();
        speakTimeTicker.stop();

        if (speakState != 0) {
            speakState = 0;
        }

        if (null != freqASpeakTime) {
            freqASpeakTime.setText("");
        }
        if (null != freqBSpeakTime) {
            freqBSpeakTime.setText("");
        }

        if (null != freqASpeakerName) {
            freqASpeakerName.setText("");
        }
        if (null != freqBSpeakerName) {
            freqBSpeakerName.setText("");
        }

        SigView sigView = speakSigView;
        if (null != sigView) {
            // Stop both animations of the signal view and clear it
            Handler volumeHandler = sigView.handler;
            // Both handlers of the signal view are emptied before its percentages are zeroed, so a
            // queued grow or random task cannot redraw it after the clear. postInvalidate redraws
            // from any thread.
            volumeHandler.removeCallbacks(sigView.growTask);
            volumeHandler.removeCallbacksAndMessages(null);
            sigView.part1Percent = 0;
            sigView.growStep = 0;
            sigView.postInvalidate();
            Handler signalHandler = sigView.randomHandler;
            signalHandler.removeCallbacks(sigView.randomTask);
            signalHandler.removeCallbacksAndMessages(null);
            sigView.part2Percent = 0;
            sigView.postInvalidate();
            sigView.randomized = false;
        }

        if (null != freqASpeakLayout) {
            freqASpeakLayout.setVisibility(View.GONE);
        }
        if (null != freqBSpeakLayout) {
            freqBSpeakLayout.setVisibility(View.GONE);
        }

        // Goes through setVolumeProgress, so nothing is posted when the bar already reads 0.
        setVolumeProgress(0);

        signalPoorHelper.showMarquee(mainActivity, freqASignalPoor);
        signalPoorHelper.hideMarquee(mainActivity, freqBSignalPoor);

        receivingA = false;
        receivingB = false;
        // The shared flags pick which speak time view the send and receive timers write.
        DataUtils.debugEnabled = false;
        DataUtils.compatEnabled = false;
        SessionFlags.talkTimeOnStageA = false;
        SessionFlags.talkTimeOnStageB = false;

        signalPoorTracker.clearFirstHint(mainActivity, freqASignalPoor);
        signalPoorTracker.clearSecondHint(mainActivity, freqBSignalPoor);
    }

    /**
     * Clamps to the bar's maximum of 50, skips the update when the bar already shows the value,
     * and otherwise posts a VolumeTask to the UI thread. Example: 73 becomes 50, and nothing is
     * posted if the bar already reads 50. Values below 0 are not clamped.
     */
    public final void setVolumeProgress(int value) {
        if (null == mainActivity) {
            return;
        }
        if (value > 50) {
            value = 50;
        }
        if (null != volumeBar && volumeBar.getProgress() == value) {
            return;
        }
        mainActivity.runOnUiThread(
                new VolumeTask(this, value, 2));
    }

    /**
     * Returns silently unless activity, account, group number and member are all present.
     * Otherwise it shows the loading dialog, registers a new GroupJoinHelper, and sends join
     * request 121. The outcome reaches EnterChainLinkCallback through a main-looper Handler that
     * also holds the stage position, the link, the old group name, the helper and the group
     * number.
     */
    public final void enterChainLinkMode(int modePosition,
                                         FragmentActivity activity,
                                         Member.MemberBean member,
                                         ChainLinkV6Bean chainLinkV6Bean,
                                         String accountStr,
                                         String groupNumber,
                                         String oldGroupName) {
        if (null == activity) {
            return;
        }
        if (TextUtils.isEmpty(accountStr)) {
            return;
        }
        if (TextUtils.isEmpty(groupNumber)) {
            return;
        }
        if (member == null) {
            return;
        }
        // Here the loading dialog appears before the join request is sent. enterChannelMode shows
        // it after the request.
        if (null != mLoadingDialog) {
            mLoadingDialog.showLoading();
        }

        GroupJoinHelper timerAndHandler = new GroupJoinHelper();

        // Each call creates and registers its own helper. The same instance goes into the callback
        // below, so the callback can reach the helper that sent the request.
        IdsCallbackRegistryHolder.holder.addCallback(timerAndHandler);

        Handler handler = new Handler(Looper.getMainLooper(),
                new EnterChainLinkCallback(this, modePosition, chainLinkV6Bean, oldGroupName, timerAndHandler,
                        groupNumber));
        timerAndHandler.bindActivity(activity);

        // The handler is assigned before joinGroup() is called, so the task already holds its reply
        // handler when the request goes out.
        timerAndHandler.handler = handler;

        // Request code 121 is used here and 120 in enterChannelMode. The member bean and the
        // target group number complete both calls.
        timerAndHandler.joinGroup(121, member, groupNumber);
    }

    /**
     * Same flow as enterChainLinkMode, but each failed precondition is logged before returning.
     * The result reaches EnterChannelCallback with the stage position, the channel, the helper and
     * the group number.
     */
    public final void enterChannelMode(AppCompatActivity activity,
                                       String account,
                                       String groupNumber,
                                       int position,
                                       ChannelV6Bean newChannel,
                                       Member.MemberBean member) {
        if (null == activity) {
            CommonUtils.logInfo(TAG,
                    "enterGroupChannelMode,\u52a0\u5165\u7fa4\u7ec4\u5931\u8d25,\u4e0a\u4e0b\u6587\u73af\u5883\uff08activity\uff09\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        if (TextUtils.isEmpty(account)) {
            CommonUtils.logInfo(TAG,
                    "enterGroupChannelMode,\u52a0\u5165\u7fa4\u7ec4\u5931\u8d25,\u7528\u6237\u7684id\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        if (TextUtils.isEmpty(groupNumber)) {
            CommonUtils.logInfo(TAG,
                    "enterGroupChannelMode,\u52a0\u5165\u7fa4\u7ec4\u5931\u8d25,\u76ee\u6807\u7fa4\u7ec4\u7684id\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        if (member == null) {
            CommonUtils.logInfo(TAG,
                    "enterGroupChannelMode,\u52a0\u5165\u7fa4\u7ec4\u5931\u8d25,\u81ea\u5df1\u7684\u4fe1\u606f\uff08Member.MemberBean\uff09 \u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        GroupJoinHelper timerAndHandler = new GroupJoinHelper();

        IdsCallbackRegistryHolder.holder.addCallback(timerAndHandler);

        Handler handler = new Handler(Looper.getMainLooper(),
                new EnterChannelCallback(this, position, newChannel, timerAndHandler, groupNumber));
        timerAndHandler.bindActivity(activity);

        timerAndHandler.handler = handler;

        timerAndHandler.joinGroup(120, member, groupNumber);

        if (null != mLoadingDialog) {
            mLoadingDialog.showLoading();
        }
    }

    @Override
    public final void onDestroy() {
        // Stops both timers and undoes the onCreate registrations of this fragment, groupListener
        // and both volume listeners.
        super.onDestroy();
        CommonUtils.logInfo(TAG, "onDestroy");
        speakTimer.stop();
        speakTimeTicker.stop();
        IdsCallbackRegistryHolder.holder.removeCallback(this);
        GroupEvents.instance.unregister(groupListener);
        ArrayList listeners = StageListeners.instance.listeners;
        if (!listeners.isEmpty()) {
            // Removing through the iterator allows deletion while looping without
            // ConcurrentModificationException, and every entry equal to this fragment is removed,
            // not just the first.
            Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                if (((StageListener) iterator.next()).equals(this)) {
                    iterator.remove();
                }
            }
        }
        ReceiveVolumeListenersHolder.pool.removeValueListener(callListener);
        SendVolumeListenersHolder.pool.removeSampleListener(channelListener);
    }

    @Override
    public final void onDestroyView() {
        // Only logs. The view fields keep their old references until the next onCreateView
        // replaces them.
        super.onDestroyView();
        CommonUtils.logInfo(TAG, "onDestroyView");
    }

    @Override
    public final void onGetData(String message, int id) {
        // Ids 9 and 4 are handled before the ad hoc check below, so they still run when
        // AdHocNetWorkActivity is on top. The talk and query ids after that check do not run in
        // that case.
        if (id == 9) {
            CommonUtils.logInfo(TAG, "onGetData \u66f4\u65b0\u7528\u6237\u7684\u5728\u7ebf\u72b6\u6001 ");
            // After updating user status, the refresh is debounced to run 400 ms after the last
            // event of a burst.
            UserStatusUpdater.updateUserStatus(message);
            refreshHandler.removeCallbacks(refreshTask);
            refreshHandler.removeCallbacksAndMessages(null);
            refreshHandler.postDelayed(refreshTask, 400L);
        } else if (id == 4) {
            CommonUtils.logInfo(TAG,
                    "onGetData \u7ec4\u6216\u8005\u7528\u6237\u7684\u4e00\u4e9b\u589e\u5220\u6539\u7684\u64cd\u4f5c ");
            OamGroupData oamGroupData = null;
            try {
                // Malformed JSON is logged and leaves oamGroupData null, so the whole change is
                // skipped.
                oamGroupData = new Gson().fromJson(message, OamGroupData.class);
            } catch (JsonSyntaxException e) {
                CommonUtils.logException(TAG,
                        "oamModifyGroupData \u5b57\u7b26\u4e32\u8f6c OamGroupData \u51fa\u73b0\u5f02\u5e38.", e);
            }
            if (oamGroupData != null) {
                String groupNumber = oamGroupData.getPucGNum();
                CommonUtils.logInfo(TAG, "oamModifyGroupData \u7fa4\u7ec4\u7684\u53f7\u7801 pucGNum=" + groupNumber);
                String groupName = oamGroupData.getPucGName();
                CommonUtils.logInfo(TAG, "oamModifyGroupData \u7fa4\u7ec4\u7684\u540d\u79f0 pucGName=" + groupName);
                String userNumber = oamGroupData.getPucUNum();
                CommonUtils.logInfo(TAG, "oamModifyGroupData \u7528\u6237\u7684\u53f7\u7801 pucUNum=" + userNumber);
                String userName = oamGroupData.getPucUName();
                CommonUtils.logInfo(TAG, "oamModifyGroupData \u7528\u6237\u7684\u540d\u79f0 pucUName=" + userName);
                int operateCode = oamGroupData.getDwOptCode();
                androidx.appcompat.app.LogText.logInt(operateCode, "oamModifyGroupData \u64cd\u4f5c\u7801 dwOptCode=", TAG);
                // Operation codes 2 and 4 only log. Each of codes 6, 7, 9, 10 and 11 changes the
                // cache or queries the SDK.
                if (operateCode == 2) {
                    CommonUtils.logInfo(TAG, "oamModifyGroupData \u5220\u9664\u7528\u6237 ");
                } else if (operateCode == 4) {
                    CommonUtils.logInfo(TAG, "oamModifyGroupData \u67e5\u8be2\u7528\u6237 ");
                } else if (operateCode == 6) {
                    CommonUtils.logInfo(TAG, "oamModifyGroupData \u5220\u9664\u7ec4 ");
                    // Code 6 removes the first cached group with this number, deletes this
                    // account's stored channels of that group, then requests group data after 240
                    // ms and refreshes members. The break right after remove(i) keeps the index
                    // loop from skipping or overrunning.
                    if (!TextUtils.isEmpty(groupNumber)) {
                        if (null != mLoadingDialog) {
                            mLoadingDialog.showLoading();
                        }
                        if (PersonCtrl.mGroupData.size() > 0) {
                            for (int i = 0; i < PersonCtrl.mGroupData.size(); i++) {
                                UserGroupData userGroupData = PersonCtrl.mGroupData.get(i);
                                if (userGroupData.getUcNum().equals(groupNumber)) {
                                    PersonCtrl.mGroupData.remove(i);
                                    CommonUtils.logInfo(TAG,
                                            "oamModifyGroupData \u4ece\u539f\u59cb\u7fa4\u7ec4\u6570\u636e\u4e2d \u79fb\u9664"
                                                    + groupName + " " + groupNumber);
                                    break;
                                }
                            }
                        }
                        SessionFlags.deleteGroupChannels(mainActivity, account, groupNumber);
                        androidx.appcompat.app.LogText.appendAndLog(
                                new StringBuilder("oamModifyGroupData \u7fa4\u7ec4\u53f7\u7801==").append(groupNumber),
                                "\u7684\u7ec4\u88ab\u5220\u9664,\u5ef6\u8fdf\u8bf7\u6c42\u91cd\u65b0\u83b7\u53d6\u7fa4\u7ec4\u6570\u636e",
                                TAG);

                        queryGroupsDelayed(240L);
                        refreshMembers();
                    }
                } else if (operateCode == 7) {
                    CommonUtils.logInfo(TAG, "oamModifyGroupData \u66f4\u6539\u7fa4\u7ec4");
                    if (!TextUtils.isEmpty(groupNumber)) {
                        // A null name becomes empty, so the rename stores an empty name rather
                        // than null and the concat in the log below does not throw.
                        if (null == groupName) {
                            groupName = "";
                        }
                        // Code 7 renames the first cached group with this number and its stored
                        // channels. It then calls refreshStages at once instead of scheduling a
                        // delayed query.
                        int size = PersonCtrl.mGroupData.size();
                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                if (PersonCtrl.mGroupData.get(i).getUcNum().equals(groupNumber)) {
                                    PersonCtrl.mGroupData.get(i).setUcName(groupName);
                                    CommonUtils.logInfo(TAG,
                                            "oamModifyGroupData \u4ece\u539f\u59cb\u7fa4\u7ec4\u6570\u636e\u96c6\u4e2d \u66f4\u6539\u7ec4\u540d\u79f0\u4e3a:"
                                                    .concat(groupName));
                                    break;
                                }
                            }
                        }
                        SessionFlags.renameGroupChannels(mainActivity, account, groupNumber,
                                groupName);

                        refreshStages();
                    }
                } else if (operateCode == 9) {
                    // Code 9 asks the SDK to query the group's users with IDT_GQueryU. The query
                    // is skipped while GroupEditActivity is on top.
                    boolean isGroupEditActivity = ActivityStack.INSTANCE.topActivity() instanceof GroupEditActivity;
                    if (!isGroupEditActivity) {
                        CommonUtils.logInfo(TAG,
                                "oamModifyGroupData \u7fa4\u91cc\u52a0\u5165\u4e86\u7528\u6237(\u6709\u7528\u6237\u8fdb\u7fa4)");
                        CommonUtils.logInfo(TAG,
                                "oamModifyGroupData IDSApiProxyMgr.getCurProxy().IDT_GQueryU \u7fa4\u7ec4\u67e5\u8be2(\u5237\u65b0\u7fa4\u7ec4\u7684\u610f\u601d) ");
                        IDSApiProxyMgr.getCurProxy().IDT_GQueryU(1200L, groupNumber, 1, 1, 0);
                    }
                } else if (operateCode == 10) {
                    CommonUtils.logInfo(TAG,
                            "oamModifyGroupData \u7ec4\u91cc\u79fb\u9664\u4e00\u4e2a\u7528\u6237(\u6709\u7528\u6237\u9000\u51fa\u7fa4\u7ec4)");
                    // Code 10 needs both a group and a user number. isMe sets the scope: when the
                    // removed user is this account the whole group leaves the cache, otherwise
                    // only that member leaves. Example: account 2001 and user 2002 leaving group
                    // 1001 removes only member 2002.
                    if (!TextUtils.isEmpty(groupNumber)) {
                        if (TextUtils.isEmpty(userNumber)) {
                            CommonUtils.logWarning(TAG,
                                    "oamModifyGroupData \u5373\u5c06\u88ab\u79fb\u9664\u7684\u7528\u6237\u53f7\u7801\u4e3a\u7a7a, \u88ab\u79fb\u9664\u7684\u7528\u6237\u4e0d\u5b58\u5728 \u65e0\u6cd5\u79fb\u9664.");
                        } else {
                            if (null != mLoadingDialog) {
                                mLoadingDialog.showLoading();
                            }
                            if (PersonCtrl.mGroupData.size() > 0) {
                                androidx.appcompat.app.LogText.appendAndLog(new StringBuilder("oamModifyGroupData myAccount:"),
                                        account, TAG);
                                boolean isMe = userNumber.equals(account);
                                LogHelper.logFlag("oamModifyGroupData isMe:", TAG, isMe);

                                // Iterator removal lets both lists lose an entry during traversal.
                                // The inner break stops at the first matching member, and the
                                // outer break stops at the first matching group whether or not a
                                // member matched.
                                for (Iterator<UserGroupData> iterator = PersonCtrl.mGroupData.iterator(); iterator.hasNext(); ) {
                                    UserGroupData userGroupData = iterator.next();
                                    if (null == userGroupData) {
                                        continue;
                                    }
                                    if (userGroupData.getUcNum().equals(groupNumber)) {
                                        List<Member.MemberBean> members = userGroupData.getMemberBeen();
                                        if (null != members && !members.isEmpty()) {
                                            for (Iterator<Member.MemberBean> iterator2 =
                                                 members.iterator(); iterator2.hasNext();) {
                                                Member.MemberBean memberBean = iterator2.next();
                                                if (null == memberBean) {
                                                    continue;
                                                }
                                                boolean isTargetUser = memberBean.getNum().equals(userNumber);
                                                LogHelper.logFlag("oamModifyGroupData isTargetUser:", TAG, isTargetUser);
                                                if (isTargetUser) {
                                                    if (isMe) {
                                                        // I left the group, so the whole group goes
                                                        iterator.remove();
                                                        CommonUtils.logInfo(TAG,
                                                                "oamModifyGroupData \u4ece\u539f\u59cb\u7fa4\u7ec4\u6570\u636e\u96c6\u4e2d \u79fb\u9664\u7fa4\u7ec4"
                                                                        + userGroupData.getUcName());
                                                    } else {
                                                        iterator2.remove();
                                                        CommonUtils.logInfo(TAG,
                                                                "oamModifyGroupData \u4ece\u539f\u59cb\u7fa4\u7ec4\u6570\u636e\u96c6\u4e2d \u79fb\u9664\u7528\u6237"
                                                                        + memberBean.getName());
                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                            // Both outcomes end with a group query after 240 ms and a member
                            // refresh, even when no cached entry matched.
                            CommonUtils.logInfo(TAG,
                                    "oamModifyGroupData \u7528\u6237" + userNumber
                                            + "\u9000\u51fa\u7fa4\u7ec4" + groupNumber
                                            + ",\u5ef6\u8fdf\u8bf7\u6c42\u91cd\u65b0\u83b7\u53d6\u7fa4\u7ec4\u6570\u636e");
                            queryGroupsDelayed(240L);
                            refreshMembers();
                        }
                    }
                } else if (operateCode == 11) {
                    CommonUtils.logInfo(TAG,
                            "oamModifyGroupData \u66f4\u65b0\u7528\u6237\u4fe1\u606f");
                    // Code 11 needs a user number. When it is this account, the new name goes into
                    // MiniScreenState.userData, or a new UserData when that is null, is sent to
                    // UserDataUpdateListenersHolder.pool, and is saved both with Compat.WriteIni
                    // and in the my_name preference.
                    if (TextUtils.isEmpty(userNumber)) {
                        CommonUtils.logWarning(TAG,
                                "oamModifyGroupData \u5373\u5c06\u88ab\u66f4\u65b0\u7684\u7528\u6237\u53f7\u7801\u4e3a\u7a7a!! \u88ab\u66f4\u65b0\u7684\u7528\u6237\u4e0d\u5b58\u5728 \u65e0\u6cd5\u66f4\u65b0");
                    } else {
                        if (userNumber.equals(account)) {
                            LogHelper.logMessage("oamModifyGroupData \u6211\u81ea\u5df1\u7684\u540d\u5b57\u88ab\u6539\u4e3a:",
                                    userName, TAG);
                            UserData userData = MiniScreenState.userData;
                            if (userData == null) {
                                userData = new UserData();
                            }
                            userData.setUcName(userName);
                            UserDataUpdateListenersHolder.pool.onUserDataUpdated(userData);
                            Compat.WriteIni("SYSTEM", "UTNAME", userName);
                            CommonUtils.saveString("my_name", userName);
                        }
                        // In every cached group, the first member with this number whose name
                        // differs gets the new name. Groups with a null or empty member list are
                        // skipped.
                        int size = PersonCtrl.mGroupData.size();
                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                List<Member.MemberBean> memberBeans = PersonCtrl.mGroupData.get(i).getMemberBeen();
                                if (memberBeans != null) {
                                    if (memberBeans.isEmpty()) {
                                        continue;
                                    }
                                    for (Member.MemberBean bean : memberBeans) {
                                        if (bean.getNum().equals(userNumber) && !bean.getName().equals(userName)) {
                                            bean.setName(userName);
                                            CommonUtils.logInfo(TAG,
                                                    "oamModifyGroupData \u4ece\u539f\u59cb\u6570\u636e\u96c6\u5408\u4e2d \u66f4\u65b0\u7528\u6237\u540d\u5b57\u4e3a:"
                                                            + userName);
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

        if (mainActivity != null) {
            // The ad hoc network screen handles talk events itself
            if (ActivityStack.INSTANCE.topActivity() instanceof AdHocNetWorkActivity) {
                return;
            }
        }

        // A release resets the speak panels only when its uiCause is nonzero. Parse errors are
        // ignored, and no reset happens then.
        if (7 == id) {
            CallReleaseEntity callReleaseEntity = null;
            try {
                callReleaseEntity = new Gson().fromJson(message, CallReleaseEntity.class);
            } catch (JsonSyntaxException e) {
            }
            if (null != callReleaseEntity && 0 != callReleaseEntity.getUiCause()) {
                resetSpeakState();
            }
        } else if (15 == id) {
            // Any parse exception is ignored and the panels stay as they are. speakerNum is
            // assigned before the activity check, so it changes even when getActivity() returns
            // null and nothing else runs.
            CallTalkingEntity talkingEntity = null;
            try {
                talkingEntity = new Gson().fromJson(message, CallTalkingEntity.class);
            } catch (Exception e) {
            }
            if (talkingEntity != null) {
                String speakName = talkingEntity.getSpeakName();
                speakerNum = talkingEntity.getSpeakNum();
                CommonUtils.logInfo(TAG, "speakTip() speakName=" + speakName + ",speakNum=" + speakerNum);
                FragmentActivity activity = getActivity();
                String speakNum = speakerNum;
                if (null != activity) {
                    if (TextUtils.isEmpty(speakNum)) {
                        // Nobody talks any more
                        resetSpeakState();

                        // With Tx Follow on, focus the stage of the group last talked on
                        if (CommonUtils.getBooleanPref("tx_follow", false)) {
                            String checkGroup = app.LinkV7Manager.groupCache;
                            CommonUtils.logInfo(TAG, "checkTxFollow," + checkGroup);
                            // The switch happens only if the last talk group differs from the
                            // focused number in MiniStageState.currentGroupNumber and matches stage A or B; a group on neither
                            // stage changes nothing.
                            if (!TextUtils.isEmpty(checkGroup) && !checkGroup.equals(MiniStageState.currentGroupNumber)) {
                                // switchStage returns early when getActivity() is null or the
                                // account is empty, so in those cases the focus does not move.
                                CommonUtils.logInfo(TAG, "checkTxFollow,\u53bb\u5207\u6362\u821e\u53f0");
                                FragmentActivity fragmentActivity = getActivity();
                                String acc = account;
                                if (checkGroup.equals(MiniStageState.groupNumberA)) {
                                    switchStage(fragmentActivity, acc, 0);
                                } else if (checkGroup.equals(MiniStageState.groupNumberB)) {
                                    switchStage(fragmentActivity, acc, 1);
                                }
                            }
                        }

                    } else {
                        // While HamUtils.isInCall reports true, no speaker panel is shown for a
                        // non-empty speaker, and the event is only logged.
                        if (HamUtils.isInCall(activity)) {
                            CommonUtils.logInfo(TAG,
                                    "showSpeakerInfoByNameAndId\uff0c\u624b\u673a \u6b63\u5728 \u63a5\u542c\u6216\u62e8\u6253\u7535\u8bdd\u4e2d\uff0c\u4e0d\u663e\u793a\u8bb2\u8bdd\u4eba\u5f39\u7a97");
                        } else {
                            String acc = account;
                            // When the account field is empty, the account is read again from
                            // ContactUtils before comparing it with the speaker number.
                            if ((TextUtils.isEmpty(acc) ? ContactUtils.getAccount() : acc).equals(speakNum)) {
                                // The speaker is this account, so the send panel is shown.
                                showSpeaking(speakName, speakNum);
                            } else {
                                // Someone else talks
                                if (null != mainActivity) {
                                    // active is set false and the receive ticker is started, so
                                    // the receive timer, not the send timer, counts this call.
                                    speakTipHelper.active = false;
                                    speakTimeTicker.start();
                                    if (speakState != 2) {
                                        speakState = 2;
                                    }

                                    // The label is the speaker's name followed by the speaking
                                    // text, or the number when the name is empty. LogText.join
                                    // puts a single space between the two parts.
                                    String speakingText = mainActivity.getResources().getString(StringResourceIds.str_speaking);
                                    String speakerName;
                                    if (TextUtils.isEmpty(speakName)) {
                                        speakerName = androidx.appcompat.app.LogText.join(speakNum, " ", speakingText);
                                    } else {
                                        speakerName = androidx.appcompat.app.LogText
                                                .join(speakName, " ", speakingText);
                                    }

                                    String currentGroupNum = MiniScreenState.currentGroupNumber;
                                    CommonUtils.logInfo(TAG,
                                            "setViewReceiveState \u4e0a\u4e00\u6b21\u7684\u7ec4\u547c \u7fa4\u7ec4\u53f7\u7801=="
                                                    .concat(currentGroupNum));

                                    LogHelper.logMessage("setViewReceiveState csAudio\u91cc\u7684\u7ec4\u53f7\u7801==",
                                            CSAudio.getGroupCallNum(), TAG);

                                    if (null != speakSigView) {
                                        speakSigView.grow();
                                    }

                                    // The receive panel goes to the side opposite the stage that
                                    // holds the call's group: stage A's group shows in panel B,
                                    // stage B's in panel A. An empty or unknown group picks panel
                                    // B when stage 0 is focused. Example: A on 1001, B on 1002, a
                                    // call on 1002 lights panel A.
                                    int modePosition = MiniStageState.focusedStage;
                                    if (TextUtils.isEmpty(currentGroupNum)) {
                                        if (modePosition == 0) {
                                            showReceivingB(currentGroupNum, speakerName, speakNum);
                                        } else {
                                            showReceivingA(currentGroupNum, speakerName, speakNum);
                                        }
                                    } else {
                                        if (MiniStageState.groupNumberA.equals(currentGroupNum)) {
                                            showReceivingB(currentGroupNum, speakerName, speakNum);
                                        } else if (MiniStageState.groupNumberB.equals(currentGroupNum)) {
                                            showReceivingA(currentGroupNum, speakerName, speakNum);
                                        } else {
                                            if (modePosition == 0) {
                                                showReceivingB(currentGroupNum, speakerName, speakNum);
                                            } else {
                                                showReceivingA(currentGroupNum, speakerName, speakNum);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (id == 24) {
            CommonUtils.logInfo(TAG, "onGetData \u67e5\u8be2\u4e00\u4e2a\u7fa4\u7ec4");
            // Id 24 schedules a group query after 1800 ms and debounces memberTask to run 4000 ms
            // after the last such event.
            queryGroupsDelayed(1800L);
            memberHandler.removeCallbacks(memberTask);
            memberHandler.removeCallbacksAndMessages(null);
            memberHandler.postDelayed(memberTask, 4000L);
        } else if (id == 21) {
            CommonUtils.logInfo(TAG, "onGetData \u7ec4\u67e5\u8be2\u5b8c\u6bd5 ");
            // Id 21 schedules a group query after 400 ms.
            queryGroupsDelayed(400L);
        } else if (id == 16) {
            CommonUtils.logInfo(TAG,
                    "onGetData \u7528\u6237\u4fe1\u606f\u67e5\u8be2\u540e \u6216\u8005\u88ab\u4fee\u6539\u540e \u7684\u56de\u8c03 ");
            // Id 16 debounces memberTask to run 5000 ms after the last such event.
            memberHandler.removeCallbacks(memberTask);
            memberHandler.removeCallbacksAndMessages(null);
            memberHandler.postDelayed(memberTask, 5000L);
        }
    }

    @Override
    public final void updateWaitCounts() {
        // The counts come from waitCounter for the two group numbers in MiniStageState. With no
        // counter both stages show 0. Example: 3 online members in stage A's group shows [ 3 ] in
        // stage A's wait count.
        String tempGroup = MiniStageState.groupNumberA;
        int waitCount = 0;
        if (waitCounter != null) {
            waitCount = waitCounter.countOnlineMembers(tempGroup);
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[ ").append(waitCount).append(" ]");
        String leftWaitStr = stringBuilder.toString();
        if (freqAWaitCount != null) {
            freqAWaitCount.setText(leftWaitStr);
        }

        String tempGroup2 = MiniStageState.groupNumberB;
        int waitCount2 = 0;
        if (waitCounter != null) {
            waitCount2 = waitCounter.countOnlineMembers(tempGroup2);
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append("[ ").append(waitCount2).append(" ]");
        String righWaitStr = sb2.toString();
        if (freqBWaitCount != null) {
            freqBWaitCount.setText(righWaitStr);
        }
        // The two counts are also stored in MiniStageState.waitCountA and MiniStageState.waitCountB.
        MiniStageState.waitCountA = waitCount;
        MiniStageState.waitCountB = waitCount2;
    }

    /**
     * Shows this account's own transmission. The send panel appears on the stage opposite the
     * focused one and is labeled with the focused band's send text, and exactly one of
     * DataUtils.debugEnabled and compatEnabled is raised. resetSpeakState clears both.
     */
    public final void showSpeaking(String speakUserName,
                                   String speakUserNum) {
        if (null == mainActivity) {
            return;
        }

        // active is set true and speakTimer started, so the send timer runs instead of the
        // receive ticker.
        speakTipHelper.active = true;
        speakTimer.start();

        if (speakState != 1) {
            speakState = 1;
        }

        String s = mainActivity.getResources().getString(StringResourceIds.str_speaking);
        String speaker;
        if (TextUtils.isEmpty(speakUserName)) {
            speaker = androidx.appcompat.app.LogText.join(speakUserNum, " ", s);
        } else {
            speaker = androidx.appcompat.app.LogText
                    .join(speakUserName, " ", s);
        }
        // Example: with focus on stage 0, panel B shows the A band send text, the speaker label
        // and this account's avatar, and panel A is hidden.
        if (MiniStageState.focusedStage == 0) {
            // Stage A sends, shown in panel B
            DataUtils.debugEnabled = true;
            if (null != speakSigView) {
                speakSigView.grow();
            }
            if (null != freqASpeakLayout) {
                freqASpeakLayout.setVisibility(View.GONE);
            }
            if (null != freqBSpeakLayout) {
                freqBSpeakLayout.setVisibility(View.VISIBLE);
            }

            if (null != freqBSpeakType) {
                int sendASpeak = StringResourceIds.str_a_band_send_out;
                String text = null != mainActivity ?
                        mainActivity.getString(sendASpeak) : "A\u6bb5\u53d1\u5c04";
                freqBSpeakType.setText(text);
            }
            if (null != freqBSpeakerName) {
                freqBSpeakerName.setText(speaker);
            }
            // The avatar is loaded for this account's own number, not the speaker number carried
            // by the event.
            avatarLoader.loadOwnAvatar(mainActivity, account, freqBHeadIcon);
        } else {
            // Stage B sends, shown in panel A
            DataUtils.compatEnabled = true;
            if (null != speakSigView) {
                speakSigView.grow();
            }
            if (null != freqASpeakLayout) {
                freqASpeakLayout.setVisibility(View.VISIBLE);
            }
            if (null != freqBSpeakLayout) {
                freqBSpeakLayout.setVisibility(View.GONE);
            }

            if (null != freqASpeakType) {
                int sendBSpeak = StringResourceIds.str_b_band_send_out;
                String text = null != mainActivity ?
                        mainActivity.getString(sendBSpeak) : "B\u6bb5\u53d1\u5c04";
                freqASpeakType.setText(text);
            }

            if (null != freqASpeakerName) {
                freqASpeakerName.setText(speaker);
            }
            avatarLoader.loadOwnAvatar(mainActivity, account, freqAHeadIcon);
        }
    }

    /**
     * Shows a received call in stage A's panel and sets talkTimeOnStageA. The label names band A
     * when the call's group is stage A's and band B when it is stage B's. Otherwise it reads the
     * group name from ContactUtils followed by the receive text, for example the name of group
     * 3003, a space, and the receive text.
     */
    public final void showReceivingA(String receiveGroupNum, String callerName, String callerNum) {
        receivingA = true;
        SessionFlags.talkTimeOnStageA = true;
        if (null != freqASpeakLayout) {
            freqASpeakLayout.setVisibility(View.VISIBLE);
        }
        if (null != freqBSpeakLayout) {
            freqBSpeakLayout.setVisibility(View.GONE);
        }

        if (null != freqASpeakType) {
            String str;
            if (null != mainActivity) {
                String freqABReceive = mainActivity.getString(StringResourceIds.str_receive);
                String aBAReceive = mainActivity.getString(StringResourceIds.str_a_band_receive);
                String bBAReceive = mainActivity.getString(StringResourceIds.str_b_band_receive);
                if (MiniStageState.groupNumberA.equals(receiveGroupNum)) {
                    str = aBAReceive;
                } else if (MiniStageState.groupNumberB.equals(receiveGroupNum)) {
                    str = bBAReceive;
                } else {
                    String groupNamePrefix = ContactUtils
                            .getGroupName(receiveGroupNum);
                    StringBuilder ssb = new StringBuilder();
                    ssb.append(groupNamePrefix).append(" ").append(freqABReceive);
                    str = ssb.toString();
                }
            } else {
                str = "";
            }
            freqASpeakType.setText(str);
        }
        if (null != freqASpeakerName) {
            freqASpeakerName.setText(callerName);
        }
        // The caller's avatar is loaded by the caller number, not by this account.
        avatarLoader.loadAvatar(mainActivity, callerNum, freqAHeadIcon);
    }

    /**
     * Mirror of showReceivingA for stage B's panel. It sets receivingB and
     * SessionFlags.talkTimeOnStageB, and both methods pick the label text the same way.
     */
    public final void showReceivingB(String receiveGroupNum, String callerName, String callerNum) {
        receivingB = true;
        SessionFlags.talkTimeOnStageB = true;
        if (null != freqASpeakLayout) {
            freqASpeakLayout.setVisibility(View.GONE);
        }
        if (null != freqBSpeakLayout) {
            freqBSpeakLayout.setVisibility(View.VISIBLE);
        }

        if (null != freqBSpeakType) {
            String str;
            if (null != mainActivity) {
                String freqABReceive = mainActivity.getString(StringResourceIds.str_receive);
                String aBAReceive = mainActivity.getString(StringResourceIds.str_a_band_receive);
                String bBAReceive = mainActivity.getString(StringResourceIds.str_b_band_receive);
                if (MiniStageState.groupNumberA.equals(receiveGroupNum)) {
                    str = aBAReceive;
                } else if (MiniStageState.groupNumberB.equals(receiveGroupNum)) {
                    str = bBAReceive;
                } else {
                    String groupNamePrefix = ContactUtils
                            .getGroupName(receiveGroupNum);
                    StringBuilder ssb = new StringBuilder();
                    ssb.append(groupNamePrefix).append(" ").append(freqABReceive);
                    str = ssb.toString();
                }
            } else {
                str = "";
            }
            freqBSpeakType.setText(str);
        }
        if (null != freqBSpeakerName) {
            freqBSpeakerName.setText(callerName);
        }
        avatarLoader.loadAvatar(mainActivity, callerNum, freqBHeadIcon);
    }

    /**
     * Moves focus to stageIndex without reading channel or link rows. It reads both stage modes,
     * gets the target's number and name from HamUtils.getGroupInfo, makes them current, redraws
     * both frequency rows with the new focus, and updates the title. An index other than 0 or 1
     * does nothing.
     */
    public final void switchStage(FragmentActivity fragmentActivity, String account, int stageIndex) {
        if (null == fragmentActivity) {
            return;
        }
        if (TextUtils.isEmpty(account)) {
            return;
        }
        int stageAMode = 0;
        int stageBMode = 0;
        if (!TextUtils.isEmpty(account)) {
            ModePickInfoV6Bean stageA = PickStore
                    .queryModePick(fragmentActivity,
                            account,
                            0);
            if (stageA != null) {
                stageAMode = stageA.getCurrentMode();
            }
        }
        if (!TextUtils.isEmpty(account)) {
            ModePickInfoV6Bean stageB = PickStore
                    .queryModePick(fragmentActivity, account,
                            1);
            if (stageB != null) {
                stageBMode = stageB.getCurrentMode();
            }
        }
        if (stageIndex == 0) {
            String[] aTaskResult = HamUtils
                    .getGroupInfo(fragmentActivity,
                            account,
                            0,
                            stageAMode);
            // The result array holds the group number at index 0 and the name at index 1, and the
            // code needs it to have at least two entries.
            String groupNumber = aTaskResult[0];
            setCurrentInfo(
                    aTaskResult[1],
                    0,
                    groupNumber,
                    stageAMode,
                    stageBMode);
            // The frequency draws use the values already held in MiniStageState from the last showStageData;
            // setCurrentInfo changes only MiniStageState.focusedStage, MiniStageState.currentGroupName and MiniStageState.currentGroupNumber.
            drawFrequencyA(
                    fragmentActivity,
                    account, true,
                    stageAMode,
                    MiniStageState.groupNumberA,
                    MiniStageState.groupNameA,
                    MiniStageState.groupValueA);
            drawFrequencyB(
                    fragmentActivity,
                    account, false,
                    stageBMode,
                    MiniStageState.groupNumberB,
                    MiniStageState.groupNameB,
                    MiniStageState.groupValueB);

            updateStageTitle(fragmentActivity);
        } else if (stageIndex == 1) {
            // Same steps as the stage 0 branch with the roles swapped: stage B becomes current and
            // is drawn focused, and stage A is drawn dimmed.
            String[] bTaskResult = HamUtils
                    .getGroupInfo(fragmentActivity,
                            account,
                            1,
                            stageBMode);
            String groupNumber = bTaskResult[0];
            setCurrentInfo(
                    bTaskResult[1],
                    1,
                    groupNumber,
                    stageAMode,
                    stageBMode);

            drawFrequencyA(
                    fragmentActivity,
                    account,
                    false,
                    stageAMode,
                    MiniStageState.groupNumberA,
                    MiniStageState.groupNameA,
                    MiniStageState.groupValueA);
            drawFrequencyB(
                    fragmentActivity,
                    account,
                    true,
                    stageBMode,
                    MiniStageState.groupNumberB,
                    MiniStageState.groupNameB,
                    MiniStageState.groupValueB);

            updateStageTitle(fragmentActivity);
        }
    }
}
