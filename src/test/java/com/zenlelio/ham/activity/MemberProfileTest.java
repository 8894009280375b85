package com.zenlelio.ham.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import app.res.ViewIds;
import stubs.server.VendorHttpServer;

/** A member's profile and device data read from the user-and-device page, the
 * battery history chart from the device-state page (https hosts resolved to 127.0.0.1), and the older
 * member detail screen. */
@RunWith(RobolectricTestRunner.class)
public class MemberProfileTest {
    private static final String P = "com.zenlelio.ham.activity.";
    private static final String BRAVO = "2026000002";
    private VendorHttpServer server;

    @BeforeClass
    public static void compiled() {
        JobTests.assumeCompiled(P + "MemberListActivity", P + "UserInfoActivity", P + "DetailBatteryActivity", P + "MemberDetailActivity", P + "DispatchRunnable");
    }

    @Before
    public void setUp() throws Exception {
        server = new VendorHttpServer();
        // the app signs "userid|ts" with the key configured in its code; the stand-in checks it alike
        server.signKey = "YOUR_API_SIGN_KEY";
        JobTests.prefs().edit().putString("account", "2026000001").putString("ip_picked", "127.0.0.1").commit();
        server.startHttps(443, JobTests.vendorTls());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The extras MemberFragment2.openUserInfo sends for the tapped member. */
    private static Intent memberIntent(String account, String name) throws Exception {
        Object member = Class.forName("com.zenlelio.ham.bean.MemberEntity").getConstructor().newInstance();
        member.getClass().getMethod("setAccount", String.class).invoke(member, account);
        member.getClass().getMethod("setUserName", String.class).invoke(member, name);
        // GetMemberTask gives every member a flag, the white logo when the country is unknown
        member.getClass().getMethod("setCountryDrawableId", Integer.class).invoke(member, app.res.Drawable2.ic_logo_ffffff);
        return new Intent().putExtra("extra_key_member_entity", (Parcelable) member).putExtra("extra_key_member_position", 0);
    }

    private static View row(Activity screen, int rowId) {
        return screen.findViewById(rowId);
    }

    private static String value(Activity screen, int rowId) {
        return ((TextView) row(screen, rowId).findViewById(ViewIds.item_user_info_tv_value)).getText().toString();
    }

    @Test
    public void memberListOfTheStageOpensAndCloses() {
        Activity screen = JobTests.start(P + "MemberListActivity", new Intent().putExtra("extra_key_care_member_of_stage_position", 0));
        assertTrue(screen.findViewById(ViewIds.fragment_member_list_2_recycler_view) != null);
        screen.findViewById(ViewIds.fragment_member_list_2_iv_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void memberListOfTheStageKeepsOneListWhenRecreated() throws Exception {
        Class<? extends FragmentActivity> type = Class.forName(P + "MemberListActivity").asSubclass(FragmentActivity.class);
        ActivityController<? extends FragmentActivity> controller = Robolectric.buildActivity(type,
                new Intent().putExtra("extra_key_care_member_of_stage_position", 0)).setup();
        controller.recreate();
        FragmentActivity screen = controller.get();
        assertEquals(1, screen.getSupportFragmentManager().getFragments().size());
        screen.findViewById(ViewIds.fragment_member_list_2_iv_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void profileShowsTheMembersDeviceData() throws Exception {
        Map<String, String> account = server.addAccount(BRAVO, "Bravo", "BA2BB", "CN");
        account.put("device_brand", "Acme");
        account.put("city", "Harbin");
        account.put("email", "bravo@mail.example"); // with email and phone given, no engine look-up is needed
        account.put("contact_info", "555 0102");
        server.addDeviceState(BRAVO, 80, -90, "2026-12-15 10:00:00");
        Activity screen = JobTests.start(P + "UserInfoActivity", memberIntent(BRAVO, "Bravo"));
        JobTests.waitFor(() -> "Acme".equals(value(screen, ViewIds.include_brand)));
        assertEquals("Harbin", value(screen, ViewIds.include_city));
        assertEquals(View.VISIBLE, row(screen, ViewIds.include_battery).getVisibility());
        assertTrue(value(screen, ViewIds.include_battery).contains("80"));
        assertEquals("Bravo", ((TextView) screen.findViewById(ViewIds.user_info_text_view_user_name_value)).getText().toString());
        // the battery row opens its history for this member
        row(screen, ViewIds.include_battery).performClick();
        Intent next = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(BRAVO, next.getStringExtra("extra_key_user_id_show_battery"));
    }

    @Test
    public void unknownMemberKeepsTheDeviceRowsHidden() throws Exception {
        Activity screen = JobTests.start(P + "UserInfoActivity", memberIntent("2026000099", "Nobody"));
        JobTests.waitFor(() -> server.requests.stream().anyMatch(r -> r.startsWith("/online/static/app/user_device_info.jsp")));
        JobTests.waitFor(() -> row(screen, ViewIds.include_brand).getVisibility() == View.GONE);
        assertEquals(View.GONE, row(screen, ViewIds.include_battery).getVisibility());
    }

    @Test
    public void batteryHistoryIsDrawnFromTheReports() throws Exception {
        server.addDeviceState(BRAVO, 90, -80, "2026-12-15 09:00:00");
        server.addDeviceState(BRAVO, 70, -85, "2026-12-15 10:00:00");
        server.addDeviceState(BRAVO, 150, -85, "2026-12-15 11:00:00");
        Activity screen = JobTests.start(P + "DetailBatteryActivity", new Intent().putExtra("extra_key_user_id_show_battery", BRAVO));
        View chart = screen.findViewById(ViewIds.data_detail_line_chart);
        JobTests.waitFor(() -> UpdateStandIns.get(chart, "data") != null);
        List<?> sets = (List<?>) UpdateStandIns.get(UpdateStandIns.get(chart, "data"), "dataSets");
        // the reading of 150 % is out of range and left out
        assertEquals(2, ((List<?>) UpdateStandIns.get(sets.get(0), "values")).size());
    }

    @Test
    public void memberDetailShowsTheMember() throws Exception {
        Object bean = Class.forName("com.renronor.idtma.jni.aidl.Member$MemberBean").getConstructor().newInstance();
        bean.getClass().getMethod("setName", String.class).invoke(bean, "Charlie");
        bean.getClass().getMethod("setNum", String.class).invoke(bean, "2026000003");
        Activity screen = JobTests.start(P + "MemberDetailActivity", new Intent().putExtra("extra_key_member_bean_detail", (Serializable) bean));
        assertEquals("Charlie", ((TextView) screen.findViewById(ViewIds.member_detail_text_view_title)).getText().toString());
        screen.findViewById(ViewIds.member_detail_image_view_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void olderMemberListShowsTheGroupsOnlineMembers() throws Exception {
        LoginStandIns.start("user 2026000001 111111 Alpha", "user 2026000002 111111 Bravo online", "user 2026000003 111111 Charlie",
                "group 80012345 Berlin 2026000001 2026000002 2026000003");
        org.robolectric.android.controller.ActivityController<androidx.appcompat.app.AppCompatActivity> host =
                org.robolectric.Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup();
        try {
            com.renronor.idtma.IdtLib.login("127.0.0.1", 10000, "2026000001", "111111");
            JobTests.waitFor(() -> app.util.HamUtils3.findGroupData("80012345") != null);
            com.bumptech.glide.StageSession.groupNumberA = "80012345"; // the group of stage A, which type 0 lists
            host.get().getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, com.zenlelio.ham.fragment.MemberFragment.newInstance(null, 0)).commitNow();
            android.widget.ListView list = host.get().findViewById(ViewIds.fragment_member_list_list_view);
            JobTests.waitFor(() -> list.getAdapter() != null);
            // Charlie is offline
            assertEquals(2, list.getAdapter().getCount());
            assertEquals("Bravo", ((com.renronor.idtma.jni.aidl.Member.MemberBean) list.getAdapter().getItem(1)).getName());
        } finally {
            host.destroy(); // takes the fragment out of its registry and the engine's callbacks
            com.bumptech.glide.StageSession.groupNumberA = "";
            LoginStandIns.stop();
        }
    }
}
