package com.zenlelio.ham.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.zenlelio.ham.bean.FileDownloadInfo;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.mapui.ActivityStack;
import app.res.ViewIds;
import stubs.server.VendorHttpServer;

/** The MQTT account is activated at the activation host (stand-in on 127.0.0.1),
 * the app connects to the broker (Moquette, checking the handed-out credentials), a pushed upgrade
 * command becomes a notification that opens the confirm page, and the version is reported. */
@RunWith(RobolectricTestRunner.class)
public class OtaPushTest {
    private static final String IMEI = "860000000000001";
    private final Application app = RuntimeEnvironment.getApplication();
    private VendorHttpServer server;
    private Server broker;
    private MqttClient vendor;

    @BeforeClass
    public static void compiled() {
        JobTests.assumeCompiled("app.util.HamUtils3", "mqtt.MqttManager", "app.login.MqttUpgradeListener",
                "com.zenlelio.ham.service.TalkService", "com.zenlelio.ham.activity.ConfirmUpgradeActivity",
                "app.ham.task.ReportVersionByMqttTask");
    }

    @Before
    public void setUp() throws Exception {
        server = UpdateStandIns.start(true);
        ActivityStack.INSTANCE.activityStack.clear(); // no screen is up (earlier tests leave theirs)
        Object manager = Class.forName("mqtt.MqttManager").getField("instance").get(null);
        manager.getClass().getMethod("disconnect").invoke(manager); // the app's one MQTT manager: an earlier test's
        manager.getClass().getField("reconnecting").setBoolean(manager, false); // attempt left it "reconnecting", ours was skipped
        Properties config = new Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", "1883");
        config.setProperty("allow_anonymous", "false");
        config.setProperty("persistence_enabled", "false");
        broker = new Server();
        broker.startServer(new MemoryConfig(config), null, null,
                (clientId, user, password) -> password != null && new String(password).equals(server.ota.issued.get(user)), null);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei(0, IMEI);
        // the vendor's own client, which pushes commands and reads reports
        server.ota.issued.put("vendor", "vendor-secret");
        vendor = new MqttClient("tcp://127.0.0.1:1883", "vendor", new MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        options.setUserName("vendor");
        options.setPassword("vendor-secret".toCharArray());
        vendor.connect(options);
    }

    @After
    public void tearDown() throws Exception {
        Object manager = Class.forName("mqtt.MqttManager").getField("instance").get(null);
        manager.getClass().getMethod("disconnect").invoke(manager);
        vendor.disconnect();
        broker.stopServer();
        server.stop();
    }

    @Test
    public void pushedUpgradeNotifiesOpensTheConfirmPageAndReportsTheVersion() throws Exception {
        MqttClient appClient = subscribe();
        assertTrue(server.ota.issued.containsKey("dev-" + IMEI));

        String apk = "http://updates.example/app/ham/VHAM_Pro_2.0.apk";
        vendor.publish("ota/android/VHAM_Pro/cmd", ("{\"cmd\":\"upgrade\",\"version_code\":2,\"version_name\":\"2.0\","
                + "\"download_url\":\"" + apk + "\",\"file_size\":300000,\"target\":\"" + IMEI + "\"}").getBytes(), 1, false);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        JobTests.waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("New version found", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // tapping the notification opens the confirm page; confirm opens the download
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        android.app.Activity confirm = JobTests.start("com.zenlelio.ham.activity.ConfirmUpgradeActivity", tap);
        assertEquals("2.0", ((TextView) confirm.findViewById(ViewIds.confirm_upgrade_tv_version_name)).getText().toString());
        confirm.findViewById(ViewIds.confirm_upgrade_tv_confirm).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("com.zenlelio.ham.activity.VersionDownLoadActivity", next.getComponent().getClassName());
        assertEquals(apk, ((FileDownloadInfo) next.getParcelableExtra("fileInfo")).getDownloadUrl());
        assertTrue(confirm.isFinishing());

        // The version report goes to the report topic handed out by the activation
        List<String> reports = new CopyOnWriteArrayList<>();
        vendor.subscribe("ota/android/VHAM_Pro/report", 1, (topic, message) -> reports.add(new String(message.getPayload())));
        Object report = Class.forName("app.ham.task.ReportVersionByMqttTask").getConstructor().newInstance();
        report.getClass().getField("appName").set(report, UpdateStandIns.ACCOUNT);
        report.getClass().getField("contextRef").set(report, new WeakReference<>(app));
        report.getClass().getMethod("call").invoke(report);
        JobTests.waitFor(() -> !reports.isEmpty());
        assertTrue(reports.get(0), reports.get(0).contains(IMEI));
        assertTrue(appClient.isConnected());
    }

    @Test
    public void refusedActivationLeavesTheBrokerClosed() throws Exception {
        server.ota.signKeys.clear();
        server.ota.signKeys.add("some-other-key");
        startTalkService();
        JobTests.waitFor(() -> server.requests.stream().anyMatch(r -> r.startsWith("/ota/activate")));
        Thread.sleep(500);
        JobTests.waitFor(() -> true);
        assertFalse(server.ota.issued.containsKey("dev-" + IMEI));
        Object manager = Class.forName("mqtt.MqttManager").getField("instance").get(null);
        MqttClient client = (MqttClient) UpdateStandIns.get(manager, "client");
        assertFalse(client != null && client.isConnected());
    }

    /** Runs the subscription MainV2Activity starts on first focus and waits for the broker connection. */
    private MqttClient subscribe() throws Exception {
        startTalkService();
        Object manager = Class.forName("mqtt.MqttManager").getField("instance").get(null);
        JobTests.waitFor(() -> {
            MqttClient c = (MqttClient) UpdateStandIns.get(manager, "client");
            return c != null && c.isConnected();
        });
        return (MqttClient) UpdateStandIns.get(manager, "client");
    }

    private void startTalkService() throws Exception {
        Class<? extends Service> talk = Class.forName("com.zenlelio.ham.service.TalkService").asSubclass(Service.class);
        Service service = Robolectric.buildService(talk).create().get();
        Class<?> utils = Class.forName("app.util.HamUtils3");
        Object helper = utils.getConstructor(boolean.class).newInstance(false);
        utils.getMethod("subscribeAppUpgradeEvent", talk).invoke(helper, service);
    }
}
