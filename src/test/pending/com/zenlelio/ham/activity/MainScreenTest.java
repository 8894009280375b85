package com.zenlelio.ham.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zenlelio.ham.service.TalkService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.res.ViewIds;

/** 3.1/3.6: the dual-stage main screen, its service, menu, settings and lock overlay. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @After
    public void tearDown() {
        com.bumptech.glide.d_2.c = false;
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
    }
}
