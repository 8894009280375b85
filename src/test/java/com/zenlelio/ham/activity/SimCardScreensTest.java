package com.zenlelio.ham.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;

import app.ham.cache.KeyMap;
import app.util.CommonUtils;
import app.res.StringResourceIds;
import app.res.ViewIds;
import stubs.server.VendorHttpServer;

/** The IoT SIM card of this phone checked, its data and plans read from the vendor's
 * pages and a plan ordered, served by the stand-in on 127.0.0.1 with the app's server settings
 * pointed there; WeChat Pay has no WeChat app here, so no payment is made. */
@RunWith(RobolectricTestRunner.class)
public class SimCardScreensTest {
    private static final String P = "com.zenlelio.ham.activity.";
    private static final String CARD = "89860012345678901234";
    private final VendorHttpServer server = new VendorHttpServer();
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void compiled() {
        JobTests.assumeCompiled(P + "AboutSimActivity", P + "IccidActivity", P + "WlCardActivity", P + "WlCard2Activity",
                P + "SimDataActivity", P + "TestWkwlActivity", P + "DispatchRunnable");
    }

    @Before
    public void setUp() throws Exception {
        JobTests.prefs().edit().putString("ip_picked", "127.0.0.1").commit();
        KeyMap.keys.clear();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(SubscriptionManager.class))
                .setActiveSubscriptionInfos(SubscriptionInfoBuilder.newBuilder().setId(1).setIccId(CARD).buildSubscriptionInfo());
        server.addSimCard(CARD, 2, 0, "Plan 1G", 1024, 256, "2027-01-01");
        server.addSimPlan(CARD, "7", "Renew 1G", "month", "9.90", "30 days");
        server.start(8081);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(ViewIds.view_toast_text)).getText().toString();
    }

    @Test
    public void aboutSimOpensTheIccidAndDataPages() {
        Activity about = JobTests.start(P + "AboutSimActivity", null);
        about.findViewById(ViewIds.about_sim_text_view_iccid).performClick();
        assertEquals(P + "IccidActivity", shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        about.findViewById(ViewIds.about_sim_text_view_sim_data).performClick();
        assertEquals(P + "WlCardActivity", shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void iccidPageShowsTheCardAndItsAuthorization() {
        Activity screen = JobTests.start(P + "IccidActivity", null);
        assertEquals(CARD, text(screen, ViewIds.iccid_1_value));
        JobTests.waitFor(() -> "Authorized SIM card".equals(text(screen, ViewIds.iccid_card_auth_state)));
        assertEquals("/comm/wlcard/card?iccid=" + CARD, server.requests.get(0));
    }

    @Test
    public void iccidPageWithoutSimAsksNothing() {
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos();
        Activity screen = JobTests.start(P + "IccidActivity", null);
        assertEquals("", text(screen, ViewIds.iccid_1_value));
        assertEquals(screen.getString(StringResourceIds.str_not_find_imei_or_iccid), text(screen, ViewIds.iccid_card_auth_state));
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void simDataPageShowsStatusPlanAndData() {
        Activity screen = JobTests.start(P + "WlCardActivity", null);
        assertEquals(CARD, text(screen, ViewIds.sim_data_edit_text));
        JobTests.waitFor(() -> "1024.0M".equals(text(screen, ViewIds.sim_data_total_value)));
        assertEquals("\u5df2\u6fc0\u6d3b", text(screen, ViewIds.sim_data_card_status));
        assertEquals("\u6b63\u5e38", text(screen, ViewIds.sim_data_card_net_status));
        assertEquals("Plan 1G", text(screen, ViewIds.sim_data_current_tao_can_name));
        assertEquals("256.0M", text(screen, ViewIds.sim_data_used_value));
        assertEquals("768.0M", text(screen, ViewIds.sim_data_remain_value));
        assertEquals("2027-01-01", text(screen, ViewIds.sim_data_expiry_time_value));
    }

    @Test
    public void simDataPageRejectsAShortIccidAndFlagsAnUnknownCard() {
        Activity screen = JobTests.start(P + "WlCardActivity", null);
        JobTests.waitFor(() -> server.requests.size() >= 2);
        int asked = server.requests.size();
        ((TextView) screen.findViewById(ViewIds.sim_data_edit_text)).setText("898600123");
        screen.findViewById(ViewIds.sim_data_button_search).performClick();
        assertEquals("ICCID\u4f4d\u6570\u4e0d\u523019\u4f4d,\u8bf7\u68c0\u67e5", toast());
        assertEquals(asked, server.requests.size());
        ((TextView) screen.findViewById(ViewIds.sim_data_edit_text)).setText("8986009999999999999");
        screen.findViewById(ViewIds.sim_data_button_search).performClick();
        JobTests.waitFor(() -> screen.findViewById(ViewIds.sim_data_not_an_official_sim_card).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(ViewIds.sim_data_scroll_view).getVisibility());
    }

    @Test
    public void simDataPageShowsNothingWhenTheServerDoesNotAnswer() {
        server.stop();
        Activity screen = JobTests.start(P + "WlCardActivity", null);
        JobTests.waitFor(() -> {
            Dialog loading = ShadowDialog.getLatestDialog();
            return loading != null && !loading.isShowing();
        });
        assertEquals("", text(screen, ViewIds.sim_data_card_status));
        assertEquals(View.GONE, screen.findViewById(ViewIds.sim_data_not_an_official_sim_card).getVisibility());
    }

    // Needs -Djdk.net.hosts.file (src/test/resources/hosts): the order page is www.vendor.example.
    @Test
    public void orderingAPlanReachesWeChatPayWhichIsNotInstalled() throws Exception {
        server.start(80);
        Activity screen = JobTests.start(P + "WlCard2Activity", null);
        RecyclerView list = screen.findViewById(ViewIds.wl_card_recycler_view);
        JobTests.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        View plan = list.getChildAt(1);
        assertEquals("Renew 1G", ((TextView) plan.findViewById(ViewIds.item_tao_can_name)).getText().toString());
        plan.performClick();
        JobTests.waitFor(() -> ("\u672a\u5b89\u88c5\u5fae\u4fe1\u6216\u5fae\u4fe1\u7248\u672c\u592a\u4f4e,"
                + "\u8bf7\u4f7f\u7528\u5fae\u4fe1\u6700\u65b0\u7248\u672c").equals(toast()));
        assertEquals("990", server.orders.get(0).get("total"));
        assertEquals("\u8ba2\u8d2d(\u7eed\u8d39)\u5957\u9910 Renew 1G", server.orders.get(0).get("description"));
    }

    @Test
    public void olderTrafficPagesQueryTheCard() {
        Activity screen = JobTests.start(P + "SimDataActivity", null);
        JobTests.waitFor(() -> "768.0M".equals(text(screen, ViewIds.sim_data_remain_value)));
        assertEquals("1024.0M", text(screen, ViewIds.sim_data_total_value));
        JobTests.start(P + "TestWkwlActivity", null);
        JobTests.waitFor(() -> server.requests.contains("/comm/wlcard/card?iccid=8986000000000000000"));
    }

    @Test
    public void uploadsThisDevicesIccidAndImeiOnce() throws Exception {
        shadowOf(app.getSystemService(TelephonyManager.class)).setImei(0, "861234567890123");
        Runnable upload = (Runnable) Class.forName(P + "DispatchRunnable").getConstructor(int.class, Object.class, Object.class)
                .newInstance(12, "2026000001", new WeakReference<Context>(app));
        upload.run();
        assertEquals(CARD, server.iccids.get("2026000001"));
        assertEquals("861234567890123", server.imeis.get("2026000001"));
        assertEquals("NUM=2026000001&ICCID=" + CARD + "&IMEI=861234567890123", JobTests.prefs().getString("last_upload_args", ""));
        upload.run();
        assertEquals(1, server.requests.size());
    }

    @Test
    public void uploadWithLoggingOnLogsNeitherIccidNorImei() throws Exception {
        shadowOf(app.getSystemService(TelephonyManager.class)).setImei(0, "861234567890123");
        CommonUtils.logLevel = 1;
        try {
            ((Runnable) Class.forName(P + "DispatchRunnable").getConstructor(int.class, Object.class, Object.class)
                    .newInstance(12, "2026000001", new WeakReference<Context>(app))).run();
        } finally {
            CommonUtils.logLevel = 6;
        }
        assertEquals("861234567890123", server.imeis.get("2026000001"));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains(CARD) || item.msg.contains("861234567890123"));
        }
    }
}
