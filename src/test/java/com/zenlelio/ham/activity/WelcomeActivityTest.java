package com.zenlelio.ham.activity;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.res.ViewIds;
import cache.Registry;

/** Splash and routing, the privacy dialog and the screen-too-small notice, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private static final String WELCOME = "com.zenlelio.ham.activity.WelcomeActivity";
    private static final String LOGGED_IN = "com.bumptech.glide.SessionFlags";

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void compiled() {
        JobTests.assumeCompiled("com.zenlelio.ham.app.App", WELCOME, LOGGED_IN);
    }

    private Activity launch() {
        return JobTests.start(WELCOME, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private String nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static void setLoggedIn(boolean loggedIn) throws Exception {
        Class.forName(LOGGED_IN).getField("loggedIn").setBoolean(null, loggedIn);
    }

    @After
    public void forgetLogin() throws Exception {
        setLoggedIn(false);
        Registry.items.clear();
    }

    @Test
    public void firstStartOpensTheGuideAfterHalfASecond() {
        Activity welcome = launch();
        assertNull(nextStarted());
        ShadowLooper.idleMainLooper(500, MILLISECONDS);
        assertEquals("com.zenlelio.ham.activity.WelcomeUseActivity", nextStarted());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void loggedInWithGroupsOpensTheMainScreenAtOnce() throws Exception {
        setLoggedIn(true);
        Registry.items.add(new Object());
        Activity welcome = launch();
        assertEquals("com.zenlelio.ham.activity.MainActivity", nextStarted());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void agreeingToPrivacyStoresItAndLogsIn() {
        JobTests.prefs().edit().putBoolean("show_welcome_use", false).commit();
        Activity welcome = launch();
        ShadowLooper.idleMainLooper(500, MILLISECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(ViewIds.dialog_privacy_text_view_agree).performClick();
        assertTrue(JobTests.prefs().getBoolean("agree_privacy", false));
        // No stored account: the login with the device identity.
        assertEquals("com.zenlelio.ham.activity.LoginUseIpVActivity", nextStarted());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void decliningPrivacyCloses() {
        JobTests.prefs().edit().putBoolean("show_welcome_use", false).commit();
        Activity welcome = launch();
        ShadowLooper.idleMainLooper(500, MILLISECONDS);
        ShadowDialog.getLatestDialog().findViewById(ViewIds.dialog_privacy_text_view_not_agree).performClick();
        assertTrue(welcome.isFinishing());
        assertFalse(JobTests.prefs().contains("agree_privacy"));
        assertNull(nextStarted());
    }

    @Test
    public void tooSmallScreenOpensNotSupport() {
        RuntimeEnvironment.setQualifiers("w120dp-h120dp");
        launch();
        assertEquals(NotSupportActivity.class.getName(), nextStarted());
    }
}
