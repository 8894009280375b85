package com.zenlelio.ham.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.renronor.idtma.IdtLib;
import com.renronor.idtma.media.CSMediaCtrl;
import com.zenlelio.ham.bean.FrequencyV6Bean;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import java.time.Duration;

import app.res.Drawable2;
import app.res.ViewIds;

/** Jobs 3.1, 3.2, 3.6 and 3.30: the dual-stage main screen, its service, menu, settings, lock
 * overlay, volume-key receiver and a PTT press heard by the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private static final String MAIN = "com.zenlelio.ham.activity.MainActivity";

    @BeforeClass
    public static void compiled() {
        JobTests.assumeCompiled(MAIN, "com.bumptech.glide.d_2", "com.zenlelio.ham.receiver.MyVolumeReceiver");
    }

    /** The login flag the app sets after a successful login (d_2.c). */
    private static void loggedIn(boolean value) throws Exception {
        Class.forName("com.bumptech.glide.d_2").getField("c").setBoolean(null, value);
    }

    @After
    public void tearDown() throws Exception {
        loggedIn(false);
        LoginStandIns.stop();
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

    /** Alice (1001) logged in to the engine stand-in, Bob (1002) on line, both in group 9001, which stage A holds as
     * the frequency record the app stores for a pick; then the main screen, as after a login. */
    private static Activity aliceWithTeamOnStageA(String moreState) throws Exception {
        LoginStandIns.start("user 1001 111111 Alice\nuser 1002 222222 Bob online\ngroup 9001 Team 1001 1002" + moreState);
        IdtLib.login("127.0.0.1", 10000, "1001", "111111");
        JobTests.prefs().edit().putString("account", "1001").putString("my_name", "Alice").commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        loggedIn(true);
        FrequencyV6Bean pick = new FrequencyV6Bean();
        pick.setAccount("1001");
        pick.setGroupNumber("9001");
        pick.setGroupName("Team");
        kotlin.collections.m.g(RuntimeEnvironment.getApplication(), pick);
        UpdateStandIns.bindable("com.zenlelio.ham.service.TalkService");
        Activity main = JobTests.start(MAIN, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2300)); // the first rebuild of the stages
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

    @Test
    public void pttPressTalksOnTheFocusedStage() throws Exception {
        Activity main = aliceWithTeamOnStageA("");
        View ptt = main.findViewById(ViewIds.fragment_group_v3_frequency_custom_ptt_view);
        ptt(ptt, MotionEvent.ACTION_DOWN);
        // the stand-in gives this account the floor of stage A's group and announces it as talker
        JobTests.waitFor(() -> "1001".equals(CSMediaCtrl.speakNum) && "Alice".equals(talker(main)));
        ptt(ptt, MotionEvent.ACTION_UP);
        JobTests.waitFor(() -> talker(main).isEmpty());
    }

    @Test
    public void aMemberTheStandInTalksShowsAsTalkerUntilReleased() throws Exception {
        // Bob takes the floor 6 s after the login, when the screen is up, for 1 s
        Activity main = aliceWithTeamOnStageA("\ntalk 9001 1002 6000 1000");
        JobTests.waitFor(() -> "Bob".equals(talker(main)));
        JobTests.waitFor(() -> talker(main).isEmpty());
    }
}
