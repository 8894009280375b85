package com.zenlelio.ham.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.zenlelio.ham.bean.LoginState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.LinkV7Manager;
import app.callback.GlobalDataCallback;
import app.callback.IdsReceiverRegistry;
import app.data.BitmapResourceWriter;
import app.res.ViewIds;

/** The welcome page, privacy dialog and login pages of MainV2Activity (the special models' main screen). */
@RunWith(RobolectricTestRunner.class)
public class MainV2LoginTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei(0, "860000123456789");
        // IMEI 860000123456789 gives the device account L012345678 on a server outside the regional three
        LoginStandIns.start("user L012345678 111111 Device", "user 2026000001 111111 Alpha");
        // the engine settings stay those of the stand-ins when the login path runs App.init
        JobTests.prefs().edit().putBoolean("agree_privacy", false).putBoolean("is_save_ini_success_20251124", true).commit();
    }

    @After
    public void tearDown() {
        com.bumptech.glide.SessionFlags.loggedIn = false;
        LinkV7Manager.userData = null;
        // the main page's delayed work on the shared scheduler and its database helper would serve a later test's app
        ((java.util.concurrent.ScheduledThreadPoolExecutor) com.bumptech.glide.SessionFlags.scheduler()).getQueue().clear();
        BitmapResourceWriter.instance = null;
        LoginStandIns.stop();
    }

    /** Starts the screen and lets the welcome page's 800 ms pass. */
    private static MainV2Activity start(Intent intent) {
        MainV2Activity activity = Robolectric.buildActivity(MainV2Activity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        return activity;
    }

    @Test
    public void welcomeThenPrivacyThenDeviceLoginShowsTheMainPage() throws Exception {
        ShadowBuild.setModel("N57A"); // a listed model may activate and log in with its device id
        UpdateStandIns.bindable("com.zenlelio.ham.service.TalkService"); // the main page binds the talk service
        IdsReceiverRegistry.getInstance().addCallback(new GlobalDataCallback(app)); // as App.init does
        MainV2Activity activity = start(null);
        ShadowDialog.getLatestDialog().findViewById(ViewIds.dialog_privacy_text_view_agree).performClick();
        assertTrue(JobTests.prefs().getBoolean("agree_privacy", false));
        assertEquals(2, activity.viewState);
        LoginStandIns.await(() -> activity.viewState == 6);
        assertEquals("L012345678", JobTests.prefs().getString("account", ""));
        // the main page's own-user query brings the user's data
        LoginStandIns.await(() -> LinkV7Manager.userData != null && "L012345678".equals(LinkV7Manager.userData.getUcNum()));
    }

    @Test
    public void decliningPrivacyCloses() {
        MainV2Activity activity = start(null);
        ShadowDialog.getLatestDialog().findViewById(ViewIds.dialog_privacy_text_view_not_agree).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(JobTests.prefs().getBoolean("agree_privacy", false));
    }

    @Test
    public void storedAccountLogsInSilently() throws Exception {
        ShadowBuild.setModel("N57A");
        JobTests.prefs().edit().putBoolean("agree_privacy", true).putString("account", "2026000001").putString("password", "111111").commit();
        MainV2Activity activity = start(null);
        LoginStandIns.await(activity::isFinishing);
        assertEquals(MainV2Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(com.bumptech.glide.SessionFlags.loggedIn);
    }

    @Test
    public void mainlandChineseWithoutAccountGetsTheAccountPage() {
        RuntimeEnvironment.setQualifiers("zh-rCN");
        JobTests.prefs().edit().putBoolean("agree_privacy", true).putBoolean("can_change_account", true).commit();
        MainV2Activity activity = start(null);
        assertEquals(4, activity.viewState);
        assertFalse(activity.accountLoginPage.loginState.isAutoLogin());
    }

    @Test
    public void smallScreenWithoutAccountGetsTheSilentPageWithoutLogin() {
        RuntimeEnvironment.setQualifiers("w200dp-h230dp");
        JobTests.prefs().edit().putBoolean("agree_privacy", true).commit();
        MainV2Activity activity = start(null);
        assertEquals(2, activity.viewState);
        assertFalse(activity.silentLoginPage.hasUsedIdLogin);
    }

    @Test
    public void accountChangeShowsTheLoginPageAtOnce() {
        JobTests.prefs().edit().putBoolean("can_change_account", true).commit();
        LoginState state = new LoginState();
        state.setChangeAccount(true);
        com.bumptech.glide.SessionFlags.loggedIn = true;
        MainV2Activity activity = start(new Intent(app, MainV2Activity.class).putExtra("extra_key_login_state", state));
        assertEquals(4, activity.viewState);
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
