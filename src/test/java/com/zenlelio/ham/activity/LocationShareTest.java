package com.zenlelio.ham.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.res.ViewIds;
import stubs.server.VendorHttpServer;

/** The location sharing settings, my GPS fixes taken by the upload service, and the
 * device state reported in the background to the device-state page (https hosts on 127.0.0.1). */
@RunWith(RobolectricTestRunner.class)
public class LocationShareTest {
    private static final String P = "com.zenlelio.ham.activity.";
    private static final String ME = "2026000001";
    private final Application app = RuntimeEnvironment.getApplication();
    private VendorHttpServer server;

    @BeforeClass
    public static void compiled() {
        JobTests.assumeCompiled(P + "LocationShareActivity", P + "SettingGpsActivity", "com.zenlelio.ham.service.LocationGpsService",
                "app.util.DeviceReportScheduler");
    }

    @Before
    public void setUp() throws Exception {
        server = new VendorHttpServer();
        server.signKey = "YOUR_API_SIGN_KEY";
        server.startHttps(443, JobTests.vendorTls());
        JobTests.prefs().edit().putString("account", ME).putString("ip_picked", "127.0.0.1").commit();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        setStatic("com.bumptech.glide.SessionFlags", "loggedIn", false);
    }

    private static void setStatic(String className, String field, Object value) throws Exception {
        java.lang.reflect.Field f = Class.forName(className).getField(field);
        f.set(null, value);
    }

    private static Object getStatic(String className, String field) throws Exception {
        return Class.forName(className).getField(field).get(null);
    }

    @Test
    public void settingsSwitchTheHalfDuplexCallAndOpenTheSubScreens() {
        Activity screen = JobTests.start(P + "LocationShareActivity", null);
        screen.findViewById(ViewIds.set_location_share_switch_enable_half_single_call).performClick();
        assertFalse(JobTests.prefs().getBoolean("can_initiate_half_duplex_single_call", true));
        screen.findViewById(ViewIds.set_location_share_map_pick).performClick();
        assertEquals(P + "SettingMapPickActivity", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(ViewIds.set_location_share_share_set).performClick();
        assertEquals(P + "SettingGpsActivity", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gpsServiceReportsAnAccurateFixOnly() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        JobTests.prefs().edit().putInt("gps_up_interval", 0).commit();
        setStatic("app.util2.DataUtils", "timestamp", 0L);
        Class<? extends Service> type = Class.forName("com.zenlelio.ham.service.LocationGpsService").asSubclass(Service.class);
        Robolectric.buildService(type).create().startCommand(0, 1).get();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // 100 m is worse than the 40 m the setting asks for: not reported
        shadowOf(manager).simulateLocation(fix(100f));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0L, getStatic("app.util2.DataUtils", "timestamp"));
        JobTests.waitFor(() -> {
            shadowOf(manager).simulateLocation(fix(10f));
            try {
                return (Long) getStatic("app.util2.DataUtils", "timestamp") > 0L;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    private static Location fix(float accuracy) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(45.75);
        location.setLongitude(126.63);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void deviceStateIsReportedOnceLoggedIn() throws Exception {
        Object scheduler = Class.forName("app.util.DeviceReportScheduler").getConstructor().newInstance();
        java.lang.reflect.Method report = scheduler.getClass().getMethod("reportDeviceState", Context.class, int.class, float.class);
        // not logged in yet: nothing is sent
        report.invoke(scheduler, app, -80, 75f);
        assertTrue(server.deviceStates.isEmpty());
        setStatic("com.bumptech.glide.SessionFlags", "loggedIn", true);
        report.invoke(scheduler, app, -80, 75f);
        JobTests.waitFor(() -> !server.deviceStates.getOrDefault(ME, java.util.List.of()).isEmpty()); // the key is in before its state
        assertTrue(server.deviceStates.get(ME).get(0).contains("\"device_battery\":75"));
        assertTrue(server.deviceStates.get(ME).get(0).contains("\"signal_strength\":-80"));
    }
}
