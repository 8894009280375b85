package com.zenlelio.ham.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;

import com.zenlelio.ham.widget.NonSwipeableViewPager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.res.ViewIds;

/** The first-run guide and its link to the privacy policy, opened as WelcomeActivity opens the guide. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeUseActivityTest {
    private static final String GUIDE = "com.zenlelio.ham.activity.WelcomeUseActivity";

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void compiled() {
        JobTests.assumeCompiled("com.zenlelio.ham.app.App", GUIDE);
    }

    private static void click(Activity guide, int id) {
        guide.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NonSwipeableViewPager pager(Activity guide) {
        return guide.findViewById(ViewIds.welcome_use_view_pager);
    }

    @Test
    public void guideAgreesPicksRegionAndStarts() {
        Activity guide = JobTests.start(GUIDE, null);
        click(guide, ViewIds.pick_ip_ya);
        assertEquals("203.0.113.2", JobTests.prefs().getString("ip_picked", ""));
        click(guide, ViewIds.fragment_guide1_image_view_agree_privacy);
        assertTrue(JobTests.prefs().getBoolean("agree_privacy", false));
        click(guide, ViewIds.fragment_guide1_tv_start);
        assertEquals(1, pager(guide).getCurrentItem());
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(guide).getLastRequestedPermission().requestedPermissions[0]);
        click(guide, ViewIds.fragment_guide2_tv_next_step);
        assertEquals(2, pager(guide).getCurrentItem());
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(guide).getLastRequestedPermission().requestedPermissions[0]);
        click(guide, ViewIds.fragment_guide3_tv_next_step);
        assertFalse(JobTests.prefs().getBoolean("show_welcome_use", true));
        // No stored account: the login with the device identity.
        assertEquals("com.zenlelio.ham.activity.LoginUseIpVActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void guideStaysOnTheFirstPageUntilPrivacyIsAgreed() {
        Activity guide = JobTests.start(GUIDE, null);
        click(guide, ViewIds.fragment_guide1_tv_start);
        assertFalse(pager(guide).executeKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)));
        assertEquals(0, pager(guide).getCurrentItem());
        assertFalse(pager(guide).pagingEnabled);
    }

    @Test
    public void privacyLinkOpensThePolicy() {
        Activity guide = JobTests.start(GUIDE, null);
        click(guide, ViewIds.fragment_guide1_tv_privacy_link);
        assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
