package com.zenlelio.ham.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renronor.idtma.IdtLib;
import com.renronor.idtma.codec.CSAudioSend;
import com.renronor.idtma.media.CSMediaCtrl;
import com.bumptech.glide.PickStore;
import com.bumptech.glide.StageSession;
import com.zenlelio.ham.R;
import com.zenlelio.ham.bean.FrequencyV6Bean;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;


import java.time.Duration;

import app.callback.GlobalDataCallback;
import app.callback.IdsReceiverRegistry;
import app.res.ColorIds;
import app.res.Drawable2;
import app.res.ViewIds;
import app.util2.DataUtils;

/** The dual-stage main screen, its service, menu, settings, lock overlay, volume-key
 * receiver, a PTT press heard by the engine stand-in, a member it lets talk, the stage swap, mode and watch
 * buttons, the launcher and mute buttons and the replay of the last received voice. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private static final String MAIN = "com.zenlelio.ham.activity.MainActivity";
    private static android.app.Service talkService;

    @BeforeClass
    public static void compiled() {
        JobTests.assumeCompiled(MAIN, "com.bumptech.glide.SessionFlags", "com.zenlelio.ham.receiver.MyVolumeReceiver");
    }

    /** The login flag the app sets after a successful login (SessionFlags.loggedIn). */
    private static void loggedIn(boolean value) throws Exception {
        Class.forName("com.bumptech.glide.SessionFlags").getField("loggedIn").setBoolean(null, value);
    }

    @Before
    public void setUp() {
        // the app's database holders are static singletons: fresh ones per test, on this test's files
        JobTests.freshDatabase();
        app.data.BitmapResourceWriter.instance = null;
        app.data.BitmapResourceWriter.m_nOpenCount = 0;
    }

    @After
    public void tearDown() throws Exception {
        loggedIn(false);
        LoginStandIns.stop();
        StageSession.focusedStage = 0; // the focused stage, as at the start of the process
        StageSession.currentGroupNumber = "";
        cache.Registry.items.clear();
    }

    @Test
    public void withoutLoginGoesBackToWelcome() throws Exception {
        loggedIn(false);
        Activity main = JobTests.start(MAIN, null);
        assertTrue(main.isFinishing());
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.zenlelio.ham.activity.WelcomeActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startsTalkServiceAndOpensMenuSettingsLockAndVolume() throws Exception {
        loggedIn(true);
        UpdateStandIns.bindable("com.zenlelio.ham.service.TalkService"); // the screen binds the talk service
        Activity main = JobTests.start(MAIN, null);
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.zenlelio.ham.service.TalkService", shadowOf(app).getNextStartedService().getComponent().getClassName());

        main.findViewById(ViewIds.main_image_view_menu).performClick();
        assertEquals("com.zenlelio.ham.activity.MenuListActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(ViewIds.main_image_view_setting).performClick();
        assertEquals("com.zenlelio.ham.activity.SettingV2Activity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(ViewIds.fragment_group_v3_frequency_view_lock_screen).performClick();
        assertEquals(View.VISIBLE, main.findViewById(ViewIds.main_layout_lock_overlay).getVisibility());
        main.findViewById(ViewIds.main_text_View_unlock).performClick();
        assertEquals(View.GONE, main.findViewById(ViewIds.main_layout_lock_overlay).getVisibility());

        // Media volume turned down to 0 with the volume keys: the mute button shows muted.
        BroadcastReceiver volume = (BroadcastReceiver) Class.forName("com.zenlelio.ham.receiver.MyVolumeReceiver").newInstance();
        volume.onReceive(main, new Intent("android.media.VOLUME_CHANGED_ACTION")
                .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", 3).putExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", 0));
        View mute = main.findViewById(ViewIds.fragment_group_v3_frequency_text_view_change_volume_mute);
        assertEquals(Drawable2.shape_disable_music_volume, shadowOf(mute.getBackground()).getCreatedFromResId());
    }

    /** The announcement check the main screen starts fetches the announcement page 8 s later; a version
     * newer than the one read shows the red dot on the menu icon at once, the version read doesn't. */
    @Test
    public void aNewerAnnouncementShowsTheMenuDot() throws Exception {
        stubs.server.VendorHttpServer server = new stubs.server.VendorHttpServer();
        server.ota.addAnnouncement("1", "Repeater maintenance", "2026-12-01");
        server.start(80);
        JobTests.prefs().edit().putLong("has_read_announcement_version_code", 5).commit();
        loggedIn(true);
        UpdateStandIns.bindable("com.zenlelio.ham.service.TalkService");
        try {
            for (int version = 5; version <= 6; version++) {
                server.ota.announcementVersion = version;
                com.bumptech.glide.SessionFlags.latestAnnouncement = null; // nothing fetched yet in this run, nor in these settings
                JobTests.prefs().edit().remove("last_time_query_announcement").commit();
                app.data2.EventTypeHolder.pool.target = new androidx.lifecycle.MutableLiveData<>(false); // no post left by earlier tests
                Activity main = JobTests.start(MAIN, null);
                Thread.sleep(7000);
                JobTests.waitFor(() -> com.bumptech.glide.SessionFlags.latestAnnouncement != null);
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(version == 6 ? View.VISIBLE : View.GONE, main.findViewById(ViewIds.main_view_red_dot).getVisibility());
            }
        } finally {
            server.stop();
        }
    }

    /** The main screen after a login as Alice (1001), its stages rebuilt as at the start. */
    private static Activity mainOfAlice() throws Exception {
        JobTests.prefs().edit().putString("account", "1001").putString("my_name", "Alice").commit();
        loggedIn(true);
        talkService = UpdateStandIns.bindable("com.zenlelio.ham.service.TalkService");
        Activity main = JobTests.start(MAIN, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2300)); // the first rebuild of the stages
        return main;
    }

    /** Alice logged in to the engine stand-in, Bob (1002) on line; stage A holds group 9001, stage B 9002, as the
     * frequency records the app stores for a pick. */
    private static Activity aliceOnTwoStages(String moreState) throws Exception {
        LoginStandIns.start("user 1001 111111 Alice\nuser 1002 222222 Bob online\ngroup 9001 Team 1001 1002\ngroup 9002 Net 1001" + moreState);
        IdtLib.login("127.0.0.1", 10000, "1001", "111111");
        // the engine's answers to the login (both groups, Bob on line) are in before the screen's first rebuild, whose
        // clock is the paused looper's: an answer that comes later (a busy run) is never counted
        JobTests.waitFor(() -> new app.util.OnlineMemberCounter().countOnlineMembers("9001") == 2 && app.util.HamUtils3.findGroupData("9002") != null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        for (int stage = 0; stage < 2; stage++) {
            FrequencyV6Bean pick = new FrequencyV6Bean();
            pick.setAccount("1001");
            pick.setPosition(stage);
            pick.setGroupNumber("900" + (stage + 1));
            kotlin.collections.FrequencyStore.insertFrequency(RuntimeEnvironment.getApplication(), pick);
        }
        Activity main = mainOfAlice();
        TextView online = main.findViewById(ViewIds.fragment_group_v3_frequency_a_tv_num_of_wait);
        JobTests.waitFor(() -> online.getText().toString().contains("2")); // Alice and Bob on line in stage A's group
        return main;
    }

    private static void ptt(View ptt, int action) {
        long now = SystemClock.uptimeMillis();
        ptt.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10f, 10f, 0));
    }

    /** The talker shown on the screen (the name on the other stage's row). */
    private static String talker(Activity main) {
        return "" + ((TextView) main.findViewById(ViewIds.fragment_group_v3_frequency_a_tv_speaker_name)).getText()
                + ((TextView) main.findViewById(ViewIds.fragment_group_v3_frequency_b_tv_speaker_name)).getText();
    }

    /** The colour of a stage's texts (its mode, online count and group name are drawn alike). */
    private static int colour(Activity main, int id) {
        return ((TextView) main.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void pttPressTalksOnTheFocusedStage() throws Exception {
        Activity main = aliceOnTwoStages("");
        View ptt = main.findViewById(ViewIds.fragment_group_v3_frequency_custom_ptt_view);
        ptt(ptt, MotionEvent.ACTION_DOWN);
        // the stand-in gives this account the floor of stage A's group and announces it as talker
        JobTests.waitFor(() -> "1001".equals(CSMediaCtrl.speakNum) && "Alice".equals(talker(main)) && CSAudioSend.getInstance().getmAudioRecord() != null);
        main.findViewById(ViewIds.fragment_group_v3_frequency_tv_switch_a_b).performClick();
        assertEquals("no swap while sending", 0, StageSession.focusedStage);
        ptt(ptt, MotionEvent.ACTION_UP);
        JobTests.waitFor(() -> talker(main).isEmpty() && CSAudioSend.getInstance().getmAudioRecord() == null); // the microphone stops sending
    }

    /** Only the first connect after a network drop hangs up: a talk begun after it keeps its call through a later
     * connect broadcast (a hang-up while the PTT is held would place a new call). */
    @Test
    public void onlyTheFirstConnectAfterADropEndsATalk() throws Exception {
        MainActivity main = (MainActivity) aliceOnTwoStages("");
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        Intent change = new Intent("android.net.conn.CONNECTIVITY_CHANGE");
        for (android.net.NetworkInfo.State state : new android.net.NetworkInfo.State[] {
                android.net.NetworkInfo.State.CONNECTED, android.net.NetworkInfo.State.DISCONNECTED, android.net.NetworkInfo.State.CONNECTED}) {
            shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(null, 0, 0, true, state));
            main.netConnectReceiver.onReceive(main, change); // start-up, drop, reconnect
        }
        View ptt = main.findViewById(ViewIds.fragment_group_v3_frequency_custom_ptt_view);
        ptt(ptt, MotionEvent.ACTION_DOWN);
        JobTests.waitFor(() -> "Alice".equals(talker(main)));
        int call = com.renronor.idtma.media.CSAudio.getAudioCallId();
        main.netConnectReceiver.onReceive(main, change);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(call, com.renronor.idtma.media.CSAudio.getAudioCallId());
        ptt(ptt, MotionEvent.ACTION_UP);
        JobTests.waitFor(() -> talker(main).isEmpty());
    }

    /** With TX follow on, a member talking in the group of the stage behind brings that stage to the front. */
    @Test
    public void txFollowBringsTheStageAMemberTalksInToTheFront() throws Exception {
        // Bob talks in stage A's group 9001 6 s after the login and again 3 s later, each time for 1 s
        Activity main = aliceOnTwoStages("\ntalk 9001 1002 6000 1000\ntalk 9001 1002 9000 1000");
        IdsReceiverRegistry.getInstance().addCallback(new GlobalDataCallback(main.getApplication())); // App.init's, which the launcher runs
        main.findViewById(ViewIds.fragment_group_v3_frequency_tv_switch_a_b).performClick(); // stage B to the front
        JobTests.waitFor(() -> "Bob".equals(talker(main)));
        JobTests.waitFor(() -> talker(main).isEmpty());
        assertEquals("TX follow off: B stays in front", 1, StageSession.focusedStage);
        JobTests.prefs().edit().putBoolean("tx_follow", true).commit();
        JobTests.waitFor(() -> "Bob".equals(talker(main)));
        JobTests.waitFor(() -> talker(main).isEmpty() && StageSession.focusedStage == 0);
    }

    /** The incoming group call is kept (DataUtils.callInEntity) until its end returns the screen to idle; while an
     * all-call (peer "0") comes in, a PTT press places no call and starts no busy tone. */
    @Test
    public void aMemberTheStandInTalksShowsAsTalkerUntilReleasedAndAnAllCallBlocksThePtt() throws Exception {
        // Bob takes the floor 6 s after the login, when the screen is up, for 1 s; at 9 s he calls everyone (group 0)
        MainActivity main = (MainActivity) aliceOnTwoStages("\ngroup 0 All 1001 1002\ntalk 9001 1002 6000 1000\ntalk 0 1002 9000 2000");
        IdsReceiverRegistry.getInstance().addCallback(new GlobalDataCallback(main.getApplication())); // App.init's
        JobTests.waitFor(() -> "Bob".equals(talker(main)));
        assertEquals("9001", DataUtils.callInEntity.getPcPeerNum());
        JobTests.waitFor(() -> talker(main).isEmpty());
        assertNull(DataUtils.callInEntity);
        JobTests.waitFor(() -> DataUtils.callInEntity != null && app.LinkV7Manager.isReady); // the all-call is received
        View ptt = main.findViewById(ViewIds.fragment_group_v3_frequency_custom_ptt_view);
        ptt(ptt, MotionEvent.ACTION_DOWN);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("no busy tone", main.playLoopPending);
        assertEquals("1002", CSMediaCtrl.speakNum); // Bob keeps the floor: no call of Alice's
        ptt(ptt, MotionEvent.ACTION_UP);
        JobTests.waitFor(() -> talker(main).isEmpty() && DataUtils.callInEntity == null);
    }

    @Test
    public void lastSpeakersShowHowLongAgoTheySpoke() throws Exception {
        android.content.ContentValues row = new android.content.ContentValues();
        row.put("account", "1001");
        row.put("speaker_id", "1002");
        row.put("speaker_name", "Bob");
        row.put("speak_time", System.currentTimeMillis() - 13 * 3600_000L - 60_000L);
        row.put("group_id", "9001");
        row.put("group_name", "Team");
        row.put("speak_type", "in");
        row.put("speak_duration", 3);
        app.data.HamDbHelper db = new app.data.HamDbHelper(RuntimeEnvironment.getApplication(), 4);
        db.getWritableDatabase().insert("speak_info", null, row);
        db.close();
        TextView time = mainOfAlice().findViewById(ViewIds.fragment_group_v3_text_view_last_speak_time_1);
        JobTests.waitFor(() -> "13 hours ago".equals(time.getText().toString())); // the rows load 5.5 s after the screen
    }

    /** The older group page, in the screen that would host it (it takes MainActivity): it lists the
     * stand-in's groups of Alice, creates a group there with her in it, and a tapped group becomes the talk group. */
    @Test
    public void olderGroupPageCreatesAGroupAndPicksOne() throws Exception {
        androidx.fragment.app.FragmentActivity main = (androidx.fragment.app.FragmentActivity) aliceOnTwoStages("");
        java.lang.reflect.Constructor<com.zenlelio.ham.fragment.GroupFragment> make = com.zenlelio.ham.fragment.GroupFragment.class.getDeclaredConstructor();
        make.setAccessible(true); // private, no opener in the app
        com.zenlelio.ham.fragment.GroupFragment page = make.newInstance();
        cache.Registry.items.addAll(com.renronor.idtma.person.PersonCtrl.mGroupData); // as App's GlobalDataCallback keeps it
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        JobTests.waitFor(() -> page.groupAdapter.getCount() == 2);
        View net = page.listView.getAdapter().getView(1, null, page.listView);
        assertEquals("Net", ((TextView) net.findViewById(ViewIds.item_group_member_v3_name)).getText().toString());
        page.listView.performItemClick(net, 1, 1);
        assertEquals("9002", StageSession.currentGroupNumber);
        assertEquals("9002", page.groupNumberText.getText().toString());
        page.groupNameInput.setText("Hike");
        page.groupNumInput.setText("9100");
        page.buildGroupButton.performClick();
        JobTests.waitFor(() -> "用户进组成功".equals(ShadowToast.getTextOfLatestToast())); // the stand-in took Alice into 9100
        assertEquals("9100", page.groupNumberText.getText().toString()); // (the main screen below resets StageSession.currentGroupNumber to its stage)
    }

    /** The older member page, hosted in the main screen, lists stage A's online members and stays through the
     * screen's next stage rebuild (the watch button leaves stage B's group), which refreshes the newer member lists. */
    @Test
    public void olderMemberPageStaysThroughAStageRebuild() throws Exception {
        androidx.fragment.app.FragmentActivity main = (androidx.fragment.app.FragmentActivity) aliceOnTwoStages("");
        com.zenlelio.ham.fragment.MemberFragment page = com.zenlelio.ham.fragment.MemberFragment.newInstance(null, 0);
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        JobTests.waitFor(() -> page.listView.getAdapter() != null);
        main.findViewById(ViewIds.fragment_group_v3_frequency_tv_change_waiting).performClick();
        JobTests.waitFor(() -> JobTests.prefs().getInt("current_waited_mode", 0) == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the rebuild on the leave's notice
        assertTrue(page.isAdded());
        assertEquals("[Alice, Bob]", page.members.stream().map(com.renronor.idtma.jni.aidl.Member.MemberBean::getName).sorted().collect(java.util.stream.Collectors.toList()).toString());
        assertEquals(2, page.listView.getAdapter().getCount());
        main.getSupportFragmentManager().beginTransaction().remove(page).commitNow(); // out of the engine's callbacks
    }

    @Test
    public void swapsTheMainStageButNotInSingleWatch() throws Exception {
        Activity main = mainOfAlice();
        int white = main.getColor(ColorIds.color_white);
        int dark = main.getColor(ColorIds.color_dark);
        // the stage in front draws its texts white, the other dark
        assertEquals(white, colour(main, ViewIds.fragment_group_v3_frequency_a_tv_vfo_or_channel_num));
        assertEquals(dark, colour(main, ViewIds.fragment_group_v3_frequency_b_tv_vfo_or_channel_num));
        View swap = main.findViewById(ViewIds.fragment_group_v3_frequency_tv_switch_a_b);
        swap.performClick();
        assertEquals(1, StageSession.focusedStage);
        assertEquals(1, JobTests.prefs().getInt("last_time_focused_group_position", 0));
        View markerB = main.findViewById(ViewIds.fragment_group_v3_frequency_b_tv_position);
        assertEquals(Drawable2.shape_blue, shadowOf(markerB.getBackground()).getCreatedFromResId());
        assertEquals(dark, colour(main, ViewIds.fragment_group_v3_frequency_a_tv_mode_flag));
        assertEquals(white, colour(main, ViewIds.fragment_group_v3_frequency_b_tv_mode_flag));

        JobTests.prefs().edit().putInt("current_waited_mode", 1).commit();
        swap.performClick();
        assertEquals(1, StageSession.focusedStage);
        assertEquals(main.getString(R.string.str_change_to_double_wait_please), ShadowToast.getTextOfLatestToast());
    }

    /** Alice is a member of the group on the stand-in (the engine's group data the app keeps). */
    private static boolean aliceIn(String group) {
        com.renronor.idtma.jni.aidl.UserGroupData data = app.util.HamUtils3.findGroupData(group);
        return data != null && data.getMemberBeen().stream().anyMatch(member -> "1001".equals(member.getNum()));
    }

    /** After a step back Alice is in the stage's group again, and still after the app's two-group clean-up (7 s after
     * the last group query), with no failure toast. */
    private static void staysIn(String group) throws Exception {
        JobTests.waitFor(() -> aliceIn(group));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        Thread.sleep(500); // the stand-in's answer to a leave the clean-up sent
        JobTests.waitFor(() -> aliceIn(group));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void modeButtonLeavesTheFrequencyGroupForChannelModeAndStepsBack() throws Exception {
        Activity main = aliceOnTwoStages("");
        TextView mode = main.findViewById(ViewIds.fragment_group_v3_frequency_tv_switch_vfo_mr);
        assertEquals("V/M", mode.getText().toString()); // link mode only for an authenticated call sign
        mode.performClick(); // V -> M: stage A has no channel picked, so it leaves 9001
        JobTests.waitFor(() -> PickStore.queryModePick(main, "1001", 0).getCurrentMode() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the rebuild on its own exit notice
        assertFalse("left, not joined again", aliceIn("9001"));
        mode.performClick(); // M -> V: joins 9001 again
        JobTests.waitFor(() -> PickStore.queryModePick(main, "1001", 0).getCurrentMode() == 0);
        staysIn("9001");
        assertEquals("9001", StageSession.groupNumberA);
    }

    @Test
    public void watchButtonLeavesTheOtherStagesGroupAndJoinsItAgain() throws Exception {
        Activity main = aliceOnTwoStages("");
        TextView watch = main.findViewById(ViewIds.fragment_group_v3_frequency_tv_change_waiting);
        assertEquals(main.getString(R.string.str_double_waiting), watch.getText().toString());
        watch.performClick(); // single watch: leaves stage B's group 9002
        JobTests.waitFor(() -> JobTests.prefs().getInt("current_waited_mode", 0) == 1);
        assertEquals(main.getString(R.string.str_single_waiting), watch.getText().toString());
        assertEquals("9002", kotlin.collections.FrequencyStore.queryFrequency(main, "1001", 1).getOldGroupNumber());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse("left, not joined again", aliceIn("9002"));
        watch.performClick(); // dual watch again: joins 9002
        JobTests.waitFor(() -> JobTests.prefs().getInt("current_waited_mode", 1) == 0);
        assertEquals("9002", kotlin.collections.FrequencyStore.queryFrequency(main, "1001", 1).getGroupNumber());
        staysIn("9002");
    }

    @Test
    public void opensTheSystemLauncherAndMutesTheMediaVolume() throws Exception {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
        Activity main = mainOfAlice();
        main.findViewById(ViewIds.fragment_group_v3_frequency_view_open_system_launcher).performClick();
        assertEquals("com.android.launcher3.Launcher", shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        View mute = main.findViewById(ViewIds.fragment_group_v3_frequency_text_view_change_volume_mute);
        mute.performClick();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        mute.performClick();
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void replaysTheLastReceivedVoice() throws Exception {
        Activity main = aliceOnTwoStages("\ntalk 9001 1002 6000 1500");
        View play = main.findViewById(ViewIds.fragment_group_v3_frequency_view_play_last_voice);
        ProgressBar progress = main.findViewById(ViewIds.fragment_group_v3_progress_bar_after_b_linear_layout);
        play.performClick(); // nothing received yet: nothing to play
        JobTests.waitFor(() -> "Bob".equals(talker(main)));
        JobTests.waitFor(() -> talker(main).isEmpty());
        // the voice the service keeps at the end of a received talk (the stand-in sends no voice frames)
        talkService.getClass().getMethod("saveVoice", byte[].class, boolean.class).invoke(talkService, new byte[1600], false);
        String wav = app.util2.DataUtils.getLatestVoicePath(main, "1001", "9001");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav), new ShadowMediaPlayer.MediaInfo(1000, 0));

        play.performClick();
        JobTests.waitFor(() -> progress.getMax() == 1000);
        play.performClick(); // a second press stops it
        assertEquals(0, progress.getProgress());
    }
}
