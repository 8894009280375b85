package com.zenlelio.ham.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.renronor.idtma.jni.aidl.UserData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;



import app.LinkV7Manager;
import app.res.ViewIds;

/** Editing my profile: read from and saved to the user-information page (https, host file to 127.0.0.1). */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

    @Before
    public void setUp() throws Exception {
        LoginStandIns.start("user 2026000001 111111 Alpha");
        LoginStandIns.server.startHttps(443, JobTests.vendorTls());
        LoginStandIns.server.addAccount("2026000001", "Alpha", "BA1AA", "CN");
        UserData me = new UserData();
        me.setUcNum("2026000001");
        me.setUcName("BA1AA");
        me.setUcTitle("CN");
        LinkV7Manager.userData = me;
        JobTests.prefs().edit().putString("account", "2026000001").commit(); // logged in as this user
    }

    @After
    public void tearDown() {
        LinkV7Manager.userData = null;
        kotlin.collections.m.d = null;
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
}
