package com.zenlelio.ham.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.Manifest;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.renronor.idtma.IdtLib;
import com.renronor.idtma.media.CSMediaCtrl;
import com.renronor.idtma.util.Compat;

import com.zenlelio.ham.receiver.MyVolumeReceiver;
import com.zenlelio.ham.service.TalkService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.res.RawIds;
import app.res.ViewIds;

/** 3.1/3.6: the dual-stage main screen, its service, menu, settings and lock overlay. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @After
    public void tearDown() {
        com.bumptech.glide.d_2.c = false;
        IdtLib.clear();
    }

    @Test
    public void withoutLoginGoesBackToWelcome() {
        com.bumptech.glide.d_2.c = false;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loggedInStartsTalkServiceAndOpensMenuSettingsAndLock() {
        com.bumptech.glide.d_2.c = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(TalkService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        main.findViewById(mw.setting.appxm.R.id.main_image_view_menu).performClick();
        assertEquals(MenuListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(mw.setting.appxm.R.id.main_image_view_setting).performClick();
        assertEquals(SettingV2Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.groupFragment.getView().findViewById(ViewIds.fragment_group_v3_frequency_view_lock_screen).performClick();
        assertEquals(View.VISIBLE, main.lockOverlayView.getVisibility());
        main.unlockText.performClick();
        assertEquals(View.GONE, main.lockOverlayView.getVisibility());

        // 3.30: the volume keys' media-volume change reaches the mute button through MyVolumeReceiver.
        Intent volume = new Intent("android.media.VOLUME_CHANGED_ACTION")
                .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", 3).putExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", 0);
        new MyVolumeReceiver().onReceive(main, volume);
        assertFalse(main.groupFragment.volumeMuted);
        new MyVolumeReceiver().onReceive(main, volume.putExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", 7));
        assertTrue(main.groupFragment.volumeMuted);
    }

    /** 3.2: pressing the on-screen PTT makes the engine stand-in give this account the floor of the stage's group. */
    @Test
    public void pttPressTalksOnTheFocusedStage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File state = new File(app.getFilesDir(), "svcapi-state.txt");
        Files.write(state.toPath(), "server 127.0.0.1 10000\nuser 1001 111111 Alice\nuser 1002 222222 Bob\ngroup 9001 Team 1001 1002\n"
                .getBytes(StandardCharsets.UTF_8));
        File ini = new File(app.getFilesDir(), "IDT.ini");
        try (InputStream in = app.getResources().openRawResource(RawIds.idt); FileOutputStream out = new FileOutputStream(ini)) {
            in.transferTo(out);
        }
        IdtLib.init(app, 2, ini.getPath());
        Compat.WriteIni("STANDIN", "STATE", state.getPath());
        IdtLib.login("127.0.0.1", 10000, "1001", "111111");
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        com.bumptech.glide.d_2.c = true;
        com.bumptech.glide.f_2.k = "9001";
        CSMediaCtrl.speakNum = "";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        View ptt = main.groupFragment.getView().findViewById(ViewIds.fragment_group_v3_frequency_custom_ptt_view);
        long now = SystemClock.uptimeMillis();
        ptt.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0));
        for (long end = System.currentTimeMillis() + 5000; !"1001".equals(CSMediaCtrl.speakNum) && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("1001", CSMediaCtrl.speakNum);
        ptt.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 10f, 10f, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
