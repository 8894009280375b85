package com.zenlelio.ham.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.renronor.idtma.jni.aidl.UserData;
import com.zenlelio.ham.app.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.LinkV7Manager;
import app.data2.CountryPickListenersHolder;
import app.map.listener.ThreeStringCallback;
import app.res.StringResourceIds;
import app.res.ViewIds;

/** Account and security, switching account, cancelling the account, picking a country. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    private App app;

    @Before
    public void setUp() throws Exception {
        app = (App) RuntimeEnvironment.getApplication();
        LoginStandIns.start("user 2026000001 111111 Alpha");
        app.getSharedPreferences("ham_share", 0).edit().putString("account", "2026000001").putString("password", "111111")
                .putString("ip_picked", "203.0.113.2").commit();
        UserData me = new UserData();
        me.setUcNum("2026000001");
        me.setUcName("BA1AA");
        me.setUcTitle("CN");
        LinkV7Manager.userData = me;
    }

    @After
    public void tearDown() {
        LinkV7Manager.userData = null;
        LoginStandIns.stop();
    }

    @Test
    public void accountAndSecurityShowsAccountCallSignAndRegion() {
        AccountAndSecurityV2Activity activity = Robolectric.buildActivity(AccountAndSecurityV2Activity.class).setup().get();
        TextView account = activity.findViewById(ViewIds.account_security_v2_include_account).findViewById(ViewIds.item_user_info_tv_value);
        assertEquals("2026000001", account.getText().toString());
        assertEquals("BA1AA", ((TextView) activity.findViewById(ViewIds.account_security_v2_call_sign_tv_value)).getText().toString());
        assertEquals(app.getString(StringResourceIds.str_asia),
                ((TextView) activity.findViewById(ViewIds.account_security_v2_text_view_ip_picked_display)).getText().toString());
        activity.findViewById(ViewIds.account_security_v2_include_submit_auth_call_sign).performClick();
        assertEquals(AuthSubmitActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void switchingAccountOpensTheLoginInChangeMode() {
        AccountAndSecurityV2Activity activity = Robolectric.buildActivity(AccountAndSecurityV2Activity.class).setup().get();
        activity.findViewById(ViewIds.account_security_v2_include_log_out).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(Login2Activity.class.getName(), login.getComponent().getClassName());
        assertEquals(null, LinkV7Manager.userData);
    }

    @Test
    public void cancellingWithoutReadingTheReminderAsksFirst() {
        CancelAccountActivity activity = Robolectric.buildActivity(CancelAccountActivity.class).setup().get();
        activity.findViewById(ViewIds.cancel_account_text_view_apply_cancel).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("2026000001", app.getSharedPreferences("ham_share", 0).getString("account", ""));
    }

    @Test
    public void pickedCountryGoesToTheProfileEditor() {
        List<String> picked = new ArrayList<>();
        ThreeStringCallback editor = (name, code, phone) -> {
            picked.add(code);
            picked.add(phone);
        };
        CountryPickListenersHolder.pool.listeners.add(editor);
        try {
            CountryListActivity activity = Robolectric.buildActivity(CountryListActivity.class,
                    new Intent(app, CountryListActivity.class).putExtra("extra_key_country_code", "CN")).setup().get();
            ListView list = activity.findViewById(ViewIds.pick_country_list_view);
            int position = -1;
            for (int i = 0; i < activity.shownCountries.size(); i++) {
                if ("de".equalsIgnoreCase(activity.shownCountries.get(i).getNameCode())) {
                    position = i;
                }
            }
            list.performItemClick(null, position, position);
            assertEquals("DE", picked.get(0));
            assertEquals("49", picked.get(1));
            assertTrue(activity.isFinishing());
        } finally {
            CountryPickListenersHolder.pool.listeners.remove(editor);
        }
    }

    @Test
    public void cancellingTheAccountClearsItAndOpensTheLogin() {
        SecurityCenterActivity centre = Robolectric.buildActivity(SecurityCenterActivity.class).setup().get();
        centre.findViewById(ViewIds.security_center_text_view_cancel_account).performClick();
        Intent cancel = shadowOf(centre).getNextStartedActivity();
        CancelAccountActivity activity = Robolectric.buildActivity(CancelAccountActivity.class, cancel).setup().get();
        ((CheckBox) activity.findViewById(ViewIds.cancel_account_check_box_has_read_reminder)).setChecked(true);
        activity.findViewById(ViewIds.cancel_account_text_view_apply_cancel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the dialog hands the click to its handler
        assertEquals("", app.getSharedPreferences("ham_share", 0).getString("account", ""));
        assertEquals(Login2Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginScreenOpensDeviceInfoAndAccountApplication() {
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        shadowOf((android.telephony.TelephonyManager) app.getSystemService(android.content.Context.TELEPHONY_SERVICE)).setImei(0, "860000123456789");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class).putExtra("extra_key_hint_info", "")).setup().get();
        login.findViewById(ViewIds.login_text_view_device_info).performClick();
        DeviceInfoActivity info = Robolectric.buildActivity(DeviceInfoActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        info.findViewById(ViewIds.device_info_image_view_show_qr_code).performClick(); // the page gives way to the device's own numbers
        assertEquals("IMEI:860000123456789", ((TextView) info.findViewById(ViewIds.device_info_text_view_imei1)).getText().toString());
        login.findViewById(ViewIds.login_text_view_apply_for_account).performClick();
        HelpAndFeedBackActivity help = Robolectric.buildActivity(HelpAndFeedBackActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        assertEquals(app.getString(StringResourceIds.str_apply_for_account),
                ((TextView) help.findViewById(ViewIds.apply_account_text_view_title)).getText().toString());
    }
}
