package com.zenlelio.ham.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenlelio.ham.app.App;
import com.zenlelio.ham.bean.LoginState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import app.res.StringResourceIds;
import app.res.ViewIds;

/** Logging in with account and password (LoginActivity), one key (Login2Activity), and the hidden server picker. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {
    private App app;

    @Before
    public void setUp() throws Exception {
        app = (App) RuntimeEnvironment.getApplication();
        LoginStandIns.start("user 2026000001 111111 Alpha", "user 2026000002 246810 Bravo", "user 2026000003 111111 Charlie expired");
    }

    @After
    public void tearDown() {
        LoginStandIns.stop();
    }

    private LoginActivity loginWith(String account, String password) {
        Intent intent = new Intent(app, LoginActivity.class).putExtra("extra_key_hint_info", "").putExtra("extra_key_auto_login", false);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        activity.loginHelper.accountEditText.setText(account);
        activity.loginHelper.passwordEditText.setText(password);
        activity.findViewById(ViewIds.login_text_view_login).performClick();
        return activity;
    }

    private static String startedClass(Activity activity) throws InterruptedException {
        LoginStandIns.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private void awaitInfo(LoginActivity activity, int stringId) throws InterruptedException {
        String expected = app.getString(stringId);
        LoginStandIns.await(() -> expected.equals(activity.loginHelper.infoTextView.getText().toString()));
    }

    @Test
    public void accountAndPasswordOpenTheMainScreen() throws Exception {
        LoginActivity activity = loginWith("2026000001", "111111");
        assertEquals(MainActivity.class.getName(), startedClass(activity));
        assertEquals("2026000001", app.getSharedPreferences("ham_share", 0).getString("account", ""));
    }

    @Test
    public void loggingInLightsTheLedOfALedModel() throws Exception {
        ShadowBuild.setModel("N50A"); // its LED is driven through a notification on this API level
        loginWith("2026000001", "111111");
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification led = shadowOf(manager).getNotification(933062);
        assertNotNull(led.getSmallIcon());
        assertEquals(Color.GREEN, manager.getNotificationChannel(led.getChannelId()).getLightColor());
    }

    @Test
    public void cancellingTheResetToTheOriginalPasswordGoesOnWithTheLogin() throws Exception {
        LoginActivity activity = loginWith("2026000002", "246810");
        LoginStandIns.await(() -> activity.loginHelper.resetPasswordDialog != null && activity.loginHelper.resetPasswordDialog.dialog.isShowing());
        activity.loginHelper.resetPasswordDialog.dialog.findViewById(ViewIds.reset_to_ori_pwd_tv_cancel).performClick();
        assertEquals(MainActivity.class.getName(), startedClass(activity));
        assertEquals("2026000002", app.getSharedPreferences("ham_share", 0).getString("account", ""));
    }

    @Test
    public void aSecondLoginResultShowsTheResetDialogAgain() throws Exception {
        LoginActivity activity = loginWith("2026000002", "246810");
        LoginStandIns.await(() -> activity.loginHelper.resetPasswordDialog != null && activity.loginHelper.resetPasswordDialog.dialog.isShowing());
        android.app.Dialog first = activity.loginHelper.resetPasswordDialog.dialog;
        activity.loginHelper.loginByAccount();
        LoginStandIns.await(() -> activity.loginHelper.resetPasswordDialog.dialog != first && activity.loginHelper.resetPasswordDialog.dialog.isShowing());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        awaitInfo(loginWith("2026000001", "123456"), StringResourceIds.str_account_or_password_error);
    }

    @Test
    public void expiredAccountIsRefused() throws Exception {
        awaitInfo(loginWith("2026000003", "111111"), StringResourceIds.str_case_user_expire);
    }

    @Test
    public void emptyAccountAsksForOne() throws Exception {
        LoginActivity activity = loginWith("", "111111");
        awaitInfo(activity, StringResourceIds.str_input_user_name_please);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void serverThatDoesNotAnswerTimesOut() throws Exception {
        app.getSharedPreferences("ham_share", 0).edit().putString("ip_picked", "127.0.0.9").commit();
        awaitInfo(loginWith("2026000001", "111111"), StringResourceIds.str_server_time_out);
    }

    @Test
    public void accountOfAnotherUnitIsRefused() throws Exception {
        Files.write(LoginStandIns.state.toPath(), "server 127.0.0.1 10000\norg 1\nuser 2026000001 111111 Alpha\n".getBytes());
        LoginActivity activity = loginWith("2026000001", "111111");
        String expected = app.getString(StringResourceIds.str_not_belong_to);
        LoginStandIns.await(() -> activity.loginHelper.infoTextView.getText().toString().contains(expected));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void oneKeyLoginUsesTheStoredAccount() throws Exception {
        app.getSharedPreferences("ham_share", 0).edit().putString("account", "2026000001").putString("password", "111111").commit();
        LoginState state = new LoginState();
        state.setHintInfo(app.getString(StringResourceIds.str_account_is_logged_on_another_device));
        Login2Activity activity = Robolectric.buildActivity(Login2Activity.class,
                new Intent(app, Login2Activity.class).putExtra("extra_key_login_state", state)).setup().get();
        assertEquals("2026000001", ((TextView) activity.findViewById(ViewIds.login2_text_view_account_value)).getText().toString());
        activity.findViewById(ViewIds.login2_text_view_immediate_conn).performClick();
        assertEquals(MainActivity.class.getName(), startedClass(activity));
    }

    @Test
    public void oneKeyLoginOfAnUnknownAccountIsRefused() throws Exception {
        app.getSharedPreferences("ham_share", 0).edit().putString("account", "2026000099").putString("password", "111111").commit();
        Login2Activity activity = Robolectric.buildActivity(Login2Activity.class).setup().get();
        activity.findViewById(ViewIds.login2_text_view_immediate_conn).performClick();
        String expected = app.getString(StringResourceIds.str_account_not_exist);
        LoginStandIns.await(() -> expected.equals(activity.loginHelper.infoView.getText().toString()));
    }

    @Test
    public void pickedServerIsSaved() {
        PickIpActivity activity = Robolectric.buildActivity(PickIpActivity.class).setup().get();
        ((RadioButton) activity.findViewById(ViewIds.pick_ip_radio_button_ya_zhou)).performClick();
        SharedPreferences prefs = app.getSharedPreferences("ham_share", 0);
        assertEquals("203.0.113.2", prefs.getString("ip_picked", ""));
        assertTrue(((RadioButton) activity.findViewById(ViewIds.pick_ip_radio_button_ya_zhou)).isChecked());
    }

    @Test
    public void launcherLogsInSilentlyWithTheStoredAccount() throws Exception {
        app.getSharedPreferences("ham_share", 0).edit().putString("account", "2026000001").putString("password", "111111")
                .putBoolean("show_welcome_use", false).putBoolean("is_save_ini_success_20251124", true).commit();
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // the welcome screen and the login answer post their next steps later: the paused looper's clock is moved on
        LoginStandIns.await(() -> { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); return shadowOf(activity).peekNextStartedActivity() != null; });
        assertEquals(MainActivity.class.getName(), startedClass(activity));
    }
}
