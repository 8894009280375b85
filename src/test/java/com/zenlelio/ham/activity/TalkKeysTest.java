package com.zenlelio.ham.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothHeadset;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.renronor.idtma.IdtLib;
import com.renronor.idtma.codec.CSAudioSend;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import com.zenlelio.ham.view.FloatPttWindowView2;

import app.mapui.ActivityStack;
import app.res.StringResourceIds;
import app.res.ViewIds;
import app.util.HamUtils2;

/** The half-duplex single call on the engine stand-in, the floating PTT button and
 * talker card, the hardware PTT/channel/info keys TalkService listens to, and the SOS key. */
@RunWith(RobolectricTestRunner.class)
public class TalkKeysTest {
    private static final String MAIN = "com.zenlelio.ham.activity.MainActivity";
    private static final String HALF = "com.zenlelio.ham.activity.AudioHalfSingleCallActivity";

    @BeforeClass
    public static void compiled() {
        JobTests.assumeCompiled(MAIN, HALF, "com.zenlelio.ham.service.TalkService");
    }

    private static void loggedIn(boolean value) throws Exception {
        Class.forName("com.bumptech.glide.SessionFlags").getField("loggedIn").setBoolean(null, value);
    }

    /** Alice (1001) logged in to the stand-in, Bob (1002) online elsewhere; the main screen up and bound to TalkService. */
    private static ActivityController<MainActivity> main() throws Exception {
        LoginStandIns.start("user 1001 111111 Alice", "user 1002 222222 Bob online", "group 9001 Team 1001 1002");
        IdtLib.login("127.0.0.1", 10000, "1001", "111111");
        JobTests.prefs().edit().putString("account", "1001").putString("my_name", "Alice").commit();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        loggedIn(true);
        com.bumptech.glide.StageSession.pttKeyHeld = com.bumptech.glide.StageSession.pttTouchHeld = false;
        UpdateStandIns.bindable("com.zenlelio.ham.service.TalkService");
        com.bumptech.glide.StageSession.currentGroupNumber = "9001"; // the group of the focused stage
        ActivityStack.INSTANCE.activityStack.clear(); // screens earlier tests left open, and their stage listeners
        app.data2.ChannelKeyGroupSwitchListenersHolder.pool.listeners.clear();
        JobTests.forgetChannelLists(); // channel lists earlier tests left open (the channels added here would reload them)
        JobTests.freshDatabase();
        return Robolectric.buildActivity(MainActivity.class).setup().visible();
    }

    @After
    public void tearDown() throws Exception {
        loggedIn(false);
        LoginStandIns.stop();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void halfDuplexCall_ringsIsAnsweredAndTalksWithThePttKey() throws Exception {
        Activity main = main().get();
        Application app = RuntimeEnvironment.getApplication();
        JobTests.prefs().edit().putBoolean("can_initiate_half_duplex_single_call", false).commit();
        HamUtils2.startHalfDuplexCall(main, "1001", "1002", "Bob");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(main.getString(StringResourceIds.str_not_enable_half_single_call_function), ShadowToast.getTextOfLatestToast());

        JobTests.prefs().edit().putBoolean("can_initiate_half_duplex_single_call", true).commit();
        HamUtils2.startHalfDuplexCall(main, "1001", "1002", "Bob");
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(15, ((com.renronor.idtma.jni.aidl.CallOutEntity) open.getParcelableExtra("CallEntity")).getSrvType());
        open.setClassName(app, HALF);
        Activity half = Robolectric.buildActivity(AudioHalfSingleCallActivity.class, open).setup().visible().windowFocusChanged(true).get();
        assertTrue(text(half, ViewIds.half_call_incoming_number).endsWith("Bob"));
        assertEquals(View.GONE, half.findViewById(ViewIds.half_call_audio_mic_control).getVisibility());

        // Bob's phone rings, he answers; the engine gives the caller the floor and the screen releases it
        String idle = half.getString(StringResourceIds.str_speak_idle);
        JobTests.waitFor(() -> "Bob(1002)".equals(text(half, ViewIds.half_call_incoming_number)) && idle.equals(text(half, ViewIds.half_call_talking_state)));
        assertEquals(View.VISIBLE, half.findViewById(ViewIds.half_call_audio_mic_control).getVisibility());

        AudioManager audio = (AudioManager) app.getSystemService(android.content.Context.AUDIO_SERVICE);
        assertTrue(audio.isSpeakerphoneOn());
        half.findViewById(ViewIds.half_call_audio_iv_loud_speaker).performClick();
        assertFalse(audio.isSpeakerphoneOn());

        // the configured PTT key on the call screen takes and releases the floor of the call
        JobTests.prefs().edit().putInt("custom_ptt_key_code", KeyEvent.KEYCODE_F1).commit();
        half.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F1));
        JobTests.waitFor(() -> text(half, ViewIds.half_call_talking_state).startsWith(half.getString(StringResourceIds.str_this_machine)));
        half.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F1));
        JobTests.waitFor(() -> idle.equals(text(half, ViewIds.half_call_talking_state)));

        half.findViewById(ViewIds.half_call_btn_hangup_conned).performClick();
        assertTrue(half.isFinishing());
        JobTests.waitFor(() -> CSAudioSend.getInstance().getmAudioRecord() == null); // the engine's release stops the microphone
    }

    @Test
    public void halfDuplexCallToAnUnknownMemberShowsTheEnginesCause() throws Exception {
        Activity main = main().get();
        Application app = RuntimeEnvironment.getApplication();
        JobTests.prefs().edit().putBoolean("can_initiate_half_duplex_single_call", true).commit();
        HamUtils2.startHalfDuplexCall(main, "1001", "1009", "Nobody");
        Intent open = shadowOf(app).getNextStartedActivity().setClassName(app, HALF);
        Activity half = Robolectric.buildActivity(AudioHalfSingleCallActivity.class, open).setup().visible().windowFocusChanged(true).get();
        // the stand-in releases the call with cause 17, which the screen shows as the engine's cause text
        JobTests.waitFor(half::isFinishing);
        assertEquals("The user does not exist", toast());
    }

    /** The speaker shown on the main screen's two stages ("" when nobody talks). */
    private static String speaker(Activity main) {
        return text(main, ViewIds.fragment_group_v3_frequency_a_tv_speaker_name) + text(main, ViewIds.fragment_group_v3_frequency_b_tv_speaker_name);
    }

    private static void send(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static Intent headset(Object... args) {
        return new Intent(BluetoothHeadset.ACTION_VENDOR_SPECIFIC_HEADSET_EVENT).putExtra(BluetoothHeadset.EXTRA_VENDOR_SPECIFIC_HEADSET_EVENT_ARGS, args);
    }

    @Test
    public void pttKeysOfEveryDeviceTalkOnTheFocusedStage() throws Exception {
        Activity main = main().get();
        // talkpod keys, GP51-S, Tassta, a headset's TALK button and its AT commands (alone in the group: sending state, no call)
        Intent[][] keys = {{new Intent("com.talkpod.ptt.down"), new Intent("com.talkpod.ptt.up")},
                {new Intent("android.intent.action.ACTION_PTTKEY_DOWN"), new Intent("android.intent.action.ACTION_PTTKEY_UP")},
                {new Intent("android.intent.action.PTT.down"), new Intent("android.intent.action.PTT.up")},
                {headset("TALK", 1), headset("TALK", 0)}, {headset("PTT_DOWN"), headset("PTT_UP")}};
        for (Intent[] key : keys) {
            send(key[0]);
            assertEquals(key[0].getAction(), "Alice", speaker(main));
            send(key[1]);
            assertEquals(key[1].getAction(), "", speaker(main));
        }
    }

    @Test
    public void sosKeyPromptsOnlyWhenSosIsOn() throws Exception {
        UpdateStandIns.bindable("com.zenlelio.ham.service.TalkService");
        JobTests.prefs().edit().putBoolean("enable_sos", false).commit();
        send(new Intent("com.talkpod.sos.down"));
        assertNull(ShadowToast.getLatestToast());
        JobTests.prefs().edit().putBoolean("enable_sos", true).commit();
        send(new Intent("com.talkpod.sos.down"));
        assertEquals("Long press to send SOS", ShadowToast.getTextOfLatestToast());
        // the PR6K8's SOS key (p6) prompts whatever the setting
        ShadowToast.reset();
        JobTests.prefs().edit().putBoolean("enable_sos", false).commit();
        send(new Intent("unipro.hotkey.p6.down"));
        assertEquals("Long press to send SOS", ShadowToast.getTextOfLatestToast());
    }

    private static java.util.stream.Stream<View> windows() {
        return ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService("window"))).getViews().stream();
    }

    @Test
    public void floatPttAndTalkerCardShowOverOtherAppsWhenSetAndAllowed() throws Exception {
        JobTests.prefs().edit().putBoolean("is_show_float_ptt_button", true).putBoolean("is_show_float_talk_info", true).commit();
        ActivityController<MainActivity> main = main();
        main.pause().stop(); // the app goes to the background; without the overlay permission nothing floats
        assertTrue(windows().noneMatch(v -> v instanceof FloatPttWindowView2));
        main.restart();
        ShadowSettings.setCanDrawOverlays(true);
        main.stop();
        FloatPttWindowView2 ptt = (FloatPttWindowView2) windows().filter(v -> v instanceof FloatPttWindowView2).findFirst().get();

        ptt.rootLayout.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5f, 5f, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(FloatPttWindowView2.STATE_PRESS_DOWN, ptt.micState);
        View card = windows().filter(v -> v.findViewById(ViewIds.float_view_talker_info_user_name) != null).findFirst().get();
        assertEquals("Alice " + card.getContext().getString(StringResourceIds.str_speaking),
                ((TextView) card.findViewById(ViewIds.float_view_talker_info_user_name)).getText().toString());
        ptt.rootLayout.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 100, android.view.MotionEvent.ACTION_UP, 5f, 5f, 0));
        assertEquals(FloatPttWindowView2.STATE_NORMAL, ptt.micState);
    }

    @Test
    public void channelKeysStepTheFocusedStageInChannelMode() throws Exception {
        Activity main = main().get();
        // stage A in frequency mode (the default): a channel key only says so
        send(new Intent("com.talkpod.channel.right"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        assertEquals("Frequency mode", toast());

        JobTests.addChannel("Club", "123", "4");
        JobTests.addChannel("Net", "456", "4");
        com.zenlelio.ham.bean.ModePickInfoV6Bean pick = com.bumptech.glide.PickStore.queryModePick(main, "1001", 0);
        pick.setCurrentMode(1);
        com.bumptech.glide.PickStore.updateModePick(main, pick);
        send(headset("NEXT_CH")); // a headset's AT command, sent on as com.talkpod.channel.right
        JobTests.waitFor(() -> picked(main, 2, "45600040"));
        send(new Intent("com.talkpod.channel.left"));
        JobTests.waitFor(() -> picked(main, 1, "12300040"));
    }

    /** Runs the clock on; true once stage A is on the channel of that id and its group. */
    private static boolean picked(Activity main, int channelId, String group) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        return com.bumptech.glide.PickStore.queryChannelPick(main, "1001", 0).getChannelIdPicked() == channelId && group.equals(com.bumptech.glide.StageSession.groupNumberA);
    }

    @Test
    public void infoKeysSpeakUserGroupAndEverything() throws Exception {
        UpdateStandIns.bindable("com.zenlelio.ham.service.TalkService");
        JobTests.prefs().edit().putString("my_name", "Alice").commit();
        com.bumptech.glide.StageSession.currentGroupName = "Team"; // the name of the current group
        app.util.TtsHolder.instance.initListener.onInit(android.speech.tts.TextToSpeech.SUCCESS); // the system's speech engine is ready
        String[][] keys = {{"com.talkpod.b1.down", "Current user Alice"}, {"com.talkpod.b1.long", "Current group Team"},
                {"com.talkpod.b2.down", "Current user Alice Current group Team "}};
        for (String[] key : keys) {
            send(new Intent(key[0]));
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
            assertTrue(key[0], shadowOf(app.util.TtsHolder.instance.tts).getLastSpokenText().startsWith(key[1]));
        }
    }

    private static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        return t == null || t.getView() == null ? ShadowToast.getTextOfLatestToast() : ((TextView) t.getView().findViewById(ViewIds.view_toast_text)).getText().toString();
    }
}
