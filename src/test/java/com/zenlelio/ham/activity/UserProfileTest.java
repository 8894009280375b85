package com.zenlelio.ham.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;



import app.LinkV7Manager;
import app.callback.GlobalDataCallback;
import app.callback.IdsReceiverRegistry;
import app.res.StringResourceIds;
import app.res.ViewIds;

/** Editing my profile: read from and saved to the user-information page (https, host file to 127.0.0.1). */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

    @Before
    public void setUp() throws Exception {
        LoginStandIns.start("user 2026000001 111111 Alpha");
        LoginStandIns.server.startHttps(443, JobTests.vendorTls());
        LoginStandIns.server.addAccount("2026000001", "Alpha", "BA1AA", "CN");
        IdsReceiverRegistry.getInstance().addCallback(new GlobalDataCallback(RuntimeEnvironment.getApplication())); // as App.init does
        // logged in on the account/password page: the answer to its own-user query is the user's data
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.loginHelper.accountEditText.setText("2026000001");
        login.loginHelper.passwordEditText.setText("111111");
        login.findViewById(ViewIds.login_text_view_login).performClick();
        LoginStandIns.await(() -> LinkV7Manager.userData != null && "Alpha".equals(JobTests.prefs().getString("my_name", "")));
    }

    @After
    public void tearDown() {
        LinkV7Manager.userData = null;
        kotlin.collections.FrequencyStore.ownUserInfo = null;
        LoginStandIns.stop();
    }

    @Test
    public void profileIsLoadedAndTheChangeIsSaved() throws Exception {
        UserModifyActivity activity = Robolectric.buildActivity(UserModifyActivity.class).setup().get();
        EditText name = activity.findViewById(ViewIds.user_modify_edit_user_name);
        LoginStandIns.await(() -> "Alpha".equals(name.getText().toString()));
        name.setText("Alpha Bravo");
        activity.findViewById(ViewIds.user_modify_text_view_save_user_info).performClick();
        LoginStandIns.await(() -> "Alpha Bravo".equals(LoginStandIns.server.accounts.get("2026000001").get("name")));
    }

    @Test
    public void nameAndRegionChangeGoesToTheEngineAndIsStored() throws Exception {
        UpdateUserActivity activity = Robolectric.buildActivity(UpdateUserActivity.class).setup().get();
        activity.findViewById(ViewIds.update_user_layout_region).performClick();
        CountryListActivity countries = Robolectric.buildActivity(CountryListActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) countries.findViewById(ViewIds.pick_country_edit_text)).setText("Germany");
        ((ListView) countries.findViewById(ViewIds.pick_country_list_view)).performItemClick(null, 0, 0);
        activity.userNameInput.setText("DL1AB");
        activity.findViewById(ViewIds.update_user_text_view_submit).performClick();
        LoginStandIns.await(activity::isFinishing);
        assertEquals("DL1AB", JobTests.prefs().getString("my_name", ""));
        assertEquals("DE", JobTests.prefs().getString("region_code_picked", ""));
        assertEquals("49", JobTests.prefs().getString("region_phone_code_picked", ""));
        assertEquals("DE", LinkV7Manager.userData.getUcTitle());
    }

    @Test
    public void callSignChangeKeepsTheStoredRegion() throws Exception {
        JobTests.prefs().edit().putString("region_name_picked", "China").putString("region_phone_code_picked", "86").commit();
        UpdateUserActivity activity = Robolectric.buildActivity(UpdateUserActivity.class).setup().get();
        activity.userNameInput.setText("BA1ZZ");
        activity.findViewById(ViewIds.update_user_text_view_submit).performClick();
        LoginStandIns.await(activity::isFinishing);
        assertEquals("BA1ZZ", JobTests.prefs().getString("my_name", ""));
        assertEquals("China", JobTests.prefs().getString("region_name_picked", ""));
        assertEquals("86", JobTests.prefs().getString("region_phone_code_picked", ""));
    }

    @Test
    public void emptyCallSignIsNotSent() {
        UpdateUserActivity activity = Robolectric.buildActivity(UpdateUserActivity.class).setup().get();
        activity.userNameInput.setText(" ");
        activity.findViewById(ViewIds.update_user_text_view_submit).performClick();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(ViewIds.view_toast_text);
        assertEquals(activity.getString(StringResourceIds.str_input_call_sign_please), toast.getText().toString());
        assertNull(activity.editedUser);
    }
}
