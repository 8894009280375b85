package com.zenlelio.ham.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.renronor.idtma.IdtLib;
import com.renronor.idtma.media.CSMediaCtrl;
import com.renronor.idtma.util.Compat;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.res.Drawable2;
import app.res.RawIds;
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
        IdtLib.clear();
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
}
