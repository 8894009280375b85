package com.zenlelio.ham.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.zenlelio.ham.app.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import app.res.StringResourceIds;
import app.res.ViewIds;

/** Logging in with the device identity over the regional servers, and activating the device account. */
@RunWith(RobolectricTestRunner.class)
public class DeviceLoginTest {
    // IMEI 860000123456789: the account is the server prefix and characters 5 to 14, a leading 0 made L
    private static final String SUFFIX = "L012345678";
    private App app;

    @Before
    public void setUp() {
        app = (App) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei(0, "860000123456789");
    }

    @After
    public void tearDown() {
        LoginStandIns.stop();
    }

    private static String startedClass(Activity activity) throws InterruptedException {
        LoginStandIns.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void activationRegistersTheDeviceAndItsAccount() throws Exception {
        LoginStandIns.start();
        String account = "V1A" + SUFFIX;
        Robolectric.buildActivity(ActivateAccountV2Activity.class,
                new Intent(app, ActivateAccountV2Activity.class).putExtra("extra_key_account_will_activate", account)).setup();
        LoginStandIns.await(() -> LoginStandIns.server.iccids.containsKey(account));
        assertEquals(account, LoginStandIns.server.devices.get(account));
        assertTrue(new String(Files.readAllBytes(LoginStandIns.state.toPath())).contains("user " + account + " 111111"));
    }

    @Test
    public void activationRefusedShowsWhyAndCallsNoServer() throws Exception {
        RuntimeEnvironment.setQualifiers("zh-rCN");
        LoginStandIns.start();
        ActivateAccountV2Activity activity = Robolectric.buildActivity(ActivateAccountV2Activity.class,
                new Intent(app, ActivateAccountV2Activity.class).putExtra("extra_key_account_will_activate", "V1A" + SUFFIX)).setup().get();
        assertEquals(app.getString(StringResourceIds.str_language_zh_not_support_active_account),
                ((TextView) activity.findViewById(ViewIds.activate_v2_tv_hint)).getText().toString());
        assertTrue(LoginStandIns.server.requests.isEmpty());
    }

    @Test
    public void deviceLogsInOnTheSecondRegionalServer() throws Exception {
        LoginStandIns.start("user V2A" + SUFFIX + " 111111 Device");
        LoginUseIpVActivity activity = Robolectric.buildActivity(LoginUseIpVActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), startedClass(activity));
        assertEquals("V2A" + SUFFIX, app.getSharedPreferences("ham_share", 0).getString("account", ""));
    }

    @Test
    public void thaiBuildUsesItsOwnPrefix() throws Exception {
        LoginStandIns.start("user T2T" + SUFFIX + " 111111 Device");
        LoginUseThIpActivity activity = Robolectric.buildActivity(LoginUseThIpActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), startedClass(activity));
    }

    @Test
    public void unknownDeviceGoesToActivation() throws Exception {
        LoginStandIns.start();
        LoginUseIpVActivity activity = Robolectric.buildActivity(LoginUseIpVActivity.class).setup().get();
        assertEquals(LoginSilentActivity.class.getName(), startedClass(activity));
    }

    @Test
    public void activationIsRefusedInMainlandChinese() throws Exception {
        RuntimeEnvironment.setQualifiers("zh-rCN");
        LoginStandIns.start();
        LoginUseIpVActivity activity = Robolectric.buildActivity(LoginUseIpVActivity.class).setup().get();
        assertEquals(Login2Activity.class.getName(), startedClass(activity));
    }

    @Test
    public void silentLoginUsesTheDeviceIdOnThePickedServer() throws Exception {
        LoginStandIns.start("user " + SUFFIX + " 111111 Device");
        LoginSilentActivity activity = Robolectric.buildActivity(LoginSilentActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), startedClass(activity));
    }

    @Test
    public void silentLoginOfAnInactiveDeviceOffersActivation() throws Exception {
        LoginStandIns.start();
        LoginSilentActivity activity = Robolectric.buildActivity(LoginSilentActivity.class).setup().get();
        String inactive = app.getString(StringResourceIds.str_case_inactive_account);
        TextView tip = activity.findViewById(ViewIds.login_silent_v2_text_view_tip_info);
        LoginStandIns.await(() -> tip.getText().toString().contains(inactive));
        activity.findViewById(ViewIds.login_silent_v2_text_view_go_to_activate).performClick();
        Intent activate = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivateAccountV2Activity.class.getName(), activate.getComponent().getClassName());
        assertEquals(SUFFIX, activate.getStringExtra("extra_key_account_will_activate"));
    }

    @Test
    public void activationWithoutServerRegistersNothing() throws Exception {
        LoginStandIns.start();
        LoginStandIns.server.stop();
        ActivateAccountV2Activity activity = Robolectric.buildActivity(ActivateAccountV2Activity.class,
                new Intent(app, ActivateAccountV2Activity.class).putExtra("extra_key_account_will_activate", "V1A" + SUFFIX)).setup().get();
        // the screen closes 2.5 s after the failed request: the paused looper's clock is moved on
        LoginStandIns.await(() -> { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); return activity.isFinishing(); });
        assertFalse(LoginStandIns.server.devices.containsKey("V1A" + SUFFIX));
    }

    @Test
    public void identitiesAreTriedInTurnUntilOneIsAnAccount() throws Exception {
        LoginStandIns.start("user 860000123456789 111111 Device");
        Login1Activity activity = Robolectric.buildActivity(Login1Activity.class).setup().get();
        // the main screen opens 1 s after the login answer: the paused looper's clock is moved on
        LoginStandIns.await(() -> { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); return shadowOf(activity).peekNextStartedActivity() != null; });
        assertEquals(MainActivity.class.getName(), startedClass(activity));
        assertTrue(activity.loginHelper.hasUseId1Login && activity.loginHelper.hasUseImei1Login);
    }

    @Test
    public void login1HandsOverToTheAccountPageWhenNoIdentityIsAnAccount() throws Exception {
        LoginStandIns.start();
        Login1Activity activity = Robolectric.buildActivity(Login1Activity.class).setup().get();
        LoginStandIns.await(() -> { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); return shadowOf(activity).peekNextStartedActivity() != null; });
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("extra_key_auto_login", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void olderSilentPageLogsInWithTheDeviceId() throws Exception {
        LoginStandIns.start("user " + SUFFIX + " 111111 Device");
        LoginSilentV2Activity activity = Robolectric.buildActivity(LoginSilentV2Activity.class).setup().get();
        assertEquals(MainActivity.class.getName(), startedClass(activity));
        assertEquals(SUFFIX, app.getSharedPreferences("ham_share", 0).getString("account", ""));
    }

    @Test
    public void olderSilentPageSendsAnInactiveDeviceToWebActivation() throws Exception {
        LoginStandIns.start();
        LoginSilentV2Activity silent = Robolectric.buildActivity(LoginSilentV2Activity.class).setup().get();
        LoginStandIns.await(() -> shadowOf(silent).peekNextStartedActivity() != null);
        Intent intent = shadowOf(silent).getNextStartedActivity();
        assertEquals(ActivateAccountActivity.class.getName(), intent.getComponent().getClassName());
        ActivateAccountActivity activity = Robolectric.buildActivity(ActivateAccountActivity.class, intent).setup().get();
        assertEquals("http://127.0.0.1:8081/online/app/register.jsp?num=" + SUFFIX + "&flag=1", shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void webActivationIsRefusedInMainlandChinese() throws Exception {
        RuntimeEnvironment.setQualifiers("zh-rCN");
        LoginStandIns.start();
        ActivateAccountActivity activity = Robolectric.buildActivity(ActivateAccountActivity.class,
                new Intent(app, ActivateAccountActivity.class).putExtra("extra_key_account_will_activate", SUFFIX)).setup().get();
        assertEquals(app.getString(StringResourceIds.str_language_zh_not_support_active_account), activity.hintText.getText().toString());
        assertNull(shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void olderSilentPageTellsOfAServerThatDoesNotAnswer() throws Exception {
        LoginStandIns.start();
        Files.write(LoginStandIns.state.toPath(), "server 127.0.0.2 10000\n".getBytes()); // the engine's server is elsewhere
        LoginSilentV2Activity activity = Robolectric.buildActivity(LoginSilentV2Activity.class).setup().get();
        String timeOut = app.getString(StringResourceIds.str_server_time_out);
        LoginStandIns.await(() -> timeOut.equals(activity.tipInfoView.getText().toString()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
