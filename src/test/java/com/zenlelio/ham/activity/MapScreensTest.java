package com.zenlelio.ham.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.util.HamUtils2;
import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PointF;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.StageSession;
import com.renronor.idtma.IdtLib;
import com.renronor.idtma.jni.IDTApi;
import com.renronor.idtma.jni.aidl.GpsReceptionEntity;
import com.zenlelio.ham.bean.MarkerItemBaiDu;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.callback.GlobalDataCallback;
import app.callback.IdsReceiverRegistry;
import app.ham.cache.DualMap;
import app.res.StringResourceIds;
import app.res.ViewIds;
import cache.Registry;

/** Members on the Baidu and Google maps (my position from the location the
 * test feeds; the members' positions from the engine stand-in, clustered, a tap calling one), the
 * clustered map v3, the nearby ad-hoc group with its members and distance setting, and the map
 * provider choice. */
@RunWith(RobolectricTestRunner.class)
public class MapScreensTest {
    private static final String P = "com.zenlelio.ham.activity.";
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void compiled() {
        JobTests.assumeCompiled(P + "MapBaiDuActivity", P + "MapGoogleActivity", P + "AdHocNetWorkActivity",
                P + "SettingNearByActivity", P + "SettingMapPickActivity", "com.zenlelio.ham.fragment.MapBaiDuFragmentV3");
    }

    @Before
    public void setUp() {
        SDKInitializer.setAgreePrivacy(app, true);
        SDKInitializer.initialize(app);
        HamUtils2.stateHolder.locationClient = null; // an earlier test's client listens to its own application
        JobTests.prefs().edit().putString("account", "2026000001").commit();
    }

    @Test
    public void baiduMapCentresOnMyPosition() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity screen = JobTests.start(P + "MapBaiDuActivity", null);
        ViewGroup frame = screen.findViewById(ViewIds.fragment_map_frame_layout);
        assertTrue(frame.getChildAt(0) instanceof com.baidu.mapapi.map.MapView);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(45.75);
        fix.setLongitude(126.63);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = app.getSystemService(LocationManager.class);
        Object fragment = UpdateStandIns.get(screen, "mapFragment");
        JobTests.waitFor(() -> {
            shadowOf(manager).simulateLocation(fix);
            return UpdateStandIns.get(fragment, "myLatLng") != null;
        });
    }

    /** Logs in as Alpha over the engine stand-in with Bravo and Charlie online near each other, all three with a
     * known position, and puts their group on the focused stage (GroupFragment3 keeps its number in StageSession.currentGroupNumber). */
    private static void loggedInWithMembers(String... more) throws Exception {
        LoginStandIns.start("user 2026000001 111111 Alpha", "user 2026000002 1 Bravo online", "user 2026000003 1 Charlie online",
                "group 9001 Club 2026000001 2026000002 2026000003",
                "gps 2026000001 126.63 45.75", "gps 2026000002 126.70 45.80", "gps 2026000003 126.71 45.80", String.join("\n", more));
        IdsReceiverRegistry.getInstance().addCallback(new GlobalDataCallback(RuntimeEnvironment.getApplication()));
        IdtLib.login("127.0.0.1", 10000, "2026000001", "111111");
        LoginStandIns.await(() -> !Registry.items.isEmpty());
        StageSession.currentGroupNumber = "9001";
    }

    @After
    public void tearDown() {
        LoginStandIns.stop();
        Registry.items.clear();
        ((List<?>) IdsReceiverRegistry.getInstance().callbacks).clear(); // this test's screens stay alive
        StageSession.currentGroupNumber = "";
    }

    /** Runs the main looper and its clock until ok holds (the map gathers GPS indications for 1.5 s). */
    private static void awaitOnMap(java.util.function.BooleanSupplier ok) {
        JobTests.waitFor(() -> {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            return ok.getAsBoolean();
        });
    }

    @Test
    public void baiduMapShowsTheMembersClusteredAndATapCallsOne() throws Exception {
        loggedInWithMembers();
        JobTests.prefs().edit().putBoolean("can_initiate_half_duplex_single_call", false).commit();
        Activity screen = JobTests.start(P + "MapBaiDuActivity", null);
        Object fragment = UpdateStandIns.get(screen, "mapFragment");
        MapView mapView = (MapView) UpdateStandIns.get(fragment, "mapView");
        List<?> markers = (List<?>) UpdateStandIns.get(mapView.getMap(), "markers");
        // Bravo and Charlie, 800 m apart, share one cluster marker at zoom 12; two steps closer they part
        awaitOnMap(() -> markers.size() == 2);
        screen.findViewById(ViewIds.fragment_map_image_view_zoom_in).performClick();
        screen.findViewById(ViewIds.fragment_map_image_view_zoom_in).performClick();
        assertEquals(3, markers.size());
        // a tap on Bravo's marker opens its info window with the call button
        LatLng bravo = ((MarkerItemBaiDu) ((Map<?, ?>) UpdateStandIns.get(fragment, "allItems")).get("2026000002")).getLatLng();
        java.lang.reflect.Method point = MapView.class.getDeclaredMethod("point", LatLng.class);
        point.setAccessible(true);
        PointF at = (PointF) point.invoke(mapView, bravo);
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at.x, at.y, 0));
        View call = mapView.findViewById(ViewIds.map_info_iv_half_single_call);
        assertEquals(View.VISIBLE, call.getVisibility());
        shadowOf(screen).clearNextStartedActivities();
        call.performClick(); // refused while half-duplex calls are switched off
        assertEquals(screen.getString(StringResourceIds.str_not_enable_half_single_call_function), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        JobTests.prefs().edit().putBoolean("can_initiate_half_duplex_single_call", true).commit();
        call.performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(P + "AudioHalfSingleCallActivity", started.getComponent().getClassName());
        assertEquals("2026000002", started.getStringExtra("callee"));
        assertEquals("Bravo", started.getStringExtra("calleeName"));
    }

    @Test
    public void baiduMapFocusesOnTheSpeaker() throws Exception {
        loggedInWithMembers("talk 9001 2026000002 3000 500"); // Bravo talks 3 s after login, for 0.5 s
        JobTests.prefs().edit().putBoolean("focus_on_speaker", true).commit();
        Activity screen = JobTests.start(P + "MapBaiDuActivity", null);
        Object fragment = UpdateStandIns.get(screen, "mapFragment");
        com.baidu.mapapi.map.BaiduMap map = ((MapView) UpdateStandIns.get(fragment, "mapView")).getMap();
        awaitOnMap(() -> UpdateStandIns.get(fragment, "speakerMarker") != null);
        Object speaker = UpdateStandIns.get(fragment, "speakerMarker");
        LatLng bravo = ((MarkerItemBaiDu) ((Map<?, ?>) UpdateStandIns.get(fragment, "allItems")).get("2026000002")).getLatLng();
        assertEquals(bravo, ((com.baidu.mapapi.map.Marker) speaker).getPosition());
        assertEquals(bravo, map.getMapStatus().target);
        assertEquals(21, map.getMapStatus().zoom, 0);
        // the release takes the speaker's mark away
        awaitOnMap(() -> !((List<?>) UpdateStandIns.get(map, "markers")).contains(speaker));
    }

    @Test
    public void baiduMapClearsGpsAndExits() throws Exception {
        loggedInWithMembers();
        List<String> gps = new java.util.concurrent.CopyOnWriteArrayList<>();
        IdsReceiverRegistry.getInstance().addCallback((data, type) -> gps.add(type == 18 ? data : ""));
        ActivityController<?> map = Robolectric.buildActivity(Class.forName(P + "MapBaiDuActivity").asSubclass(Activity.class)).setup().visible();
        Activity screen = map.get();
        awaitOnMap(() -> gps.stream().anyMatch(g -> g.contains("2026000001"))); // subscribed to my own position too
        screen.findViewById(ViewIds.activity_map_image_view_more).performClick();
        ((View) UpdateStandIns.get(UpdateStandIns.get(screen, "mapFragment"), "clearGpsInfoText")).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(StringResourceIds.str_clearing_location_data),
                ((TextView) loading.findViewById(ViewIds.dialog_waiting_text_view_content)).getText().toString());
        JobTests.waitFor(() -> screen.isFinishing() && !loading.isShowing()); // its Timer closes the screen 2 s later
        map.pause().stop().destroy(); // leaving, the map drops every GPS subscription it made
        awaitOnMap(() -> DualMap.encodeMap.isEmpty() && DualMap.decodeMap.isEmpty());
        gps.clear();
        // my next position goes to no one: Bravo's, asked for after it, comes alone
        IDTApi.IDT_GpsReport(126.64f, 45.76f, 0, 0, 0, 0, 0, 0, 0, 0);
        IDTApi.IDT_GpsSubs("2026000002", 1);
        awaitOnMap(() -> gps.stream().anyMatch(g -> g.contains("2026000002")));
        assertTrue(gps.stream().noneMatch(g -> g.contains("2026000001")));
    }

    @Test
    public void baiduMapIsShownOnceWhenRecreated() throws Exception {
        Class<? extends Activity> type = Class.forName(P + "MapBaiDuActivity").asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup().visible();
        AppCompatActivity screen = (AppCompatActivity) controller.recreate().get();
        assertEquals(1, screen.getSupportFragmentManager().getFragments().size());
        assertEquals(1, ((ViewGroup) screen.findViewById(ViewIds.activity_map_frame_layout)).getChildCount());
    }

    @Test
    public void googleMapGathersTheMembersPositionsOnRefresh() throws Exception {
        loggedInWithMembers();
        Activity screen = JobTests.start(P + "MapGoogleActivity", null);
        // without Google Play services the map never gets ready (no markers can be drawn); refresh still subscribes
        screen.findViewById(ViewIds.fragment_map_image_view_refresh).performClick();
        Map<?, ?> positions = (Map<?, ?>) UpdateStandIns.get(UpdateStandIns.get(screen, "mapFragment"), "lastGpsEntities");
        awaitOnMap(() -> positions.size() == 3);
        assertEquals(45.80f, ((GpsReceptionEntity) positions.get("2026000002")).getLatitude(), 1e-4);
    }

    @Test
    public void googleMapShowsItsMapAndMorePopup() {
        Activity screen = JobTests.start(P + "MapGoogleActivity", null);
        ViewGroup frame = screen.findViewById(ViewIds.fragment_map_frame_layout);
        assertTrue(frame.getChildCount() > 0);
        screen.findViewById(ViewIds.fragment_map_image_view_change_menu).performClick();
        assertEquals(android.view.View.INVISIBLE, screen.findViewById(ViewIds.fragment_map_image_view_refresh).getVisibility());
    }

    @Test
    public void clusteredMapV3HostsItsMap() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment v3 = (Fragment) Class.forName("com.zenlelio.ham.fragment.MapBaiDuFragmentV3").getConstructor().newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, v3).commitNow();
        assertNotNull(UpdateStandIns.get(v3, "baiduMap"));
        // the refresh button asks for the members' positions
        host.findViewById(ViewIds.fragment_map_image_view_refresh).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MarkerItemBaiDu member(String num, boolean online) {
        MarkerItemBaiDu item = new MarkerItemBaiDu();
        item.setUserId(num);
        item.setUserOnline(online);
        return item;
    }

    /** Bravo, online in one marker batch and offline in the next, is shown by the offline filter only. */
    @Test
    public void clusteredMapV3FiltersAMemberByItsLastStatus() throws Exception {
        Object v3 = Class.forName("com.zenlelio.ham.fragment.MapBaiDuFragmentV3").getConstructor().newInstance();
        android.os.Handler batch = (android.os.Handler) UpdateStandIns.get(v3, "memberHandler");
        batch.obtainMessage(2, member("2026000002", true)).sendToTarget();
        batch.obtainMessage(2, member("2026000002", false)).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((Map<?, ?>) UpdateStandIns.get(v3, "onlineMembers")).isEmpty());
        assertEquals(1, ((Map<?, ?>) UpdateStandIns.get(v3, "offlineMembers")).size());
    }

    /** The marker and geocode tasks walk the cached positions and the members on their workers; a first
     * report or a member the main thread takes meanwhile is kept. */
    @Test
    public void clusteredMapV3TakesMembersWhileItsTasksWalkThem() throws Exception {
        Object v3 = Class.forName("com.zenlelio.ham.fragment.MapBaiDuFragmentV3").getConstructor().newInstance();
        java.lang.reflect.Method report = v3.getClass().getMethod("onGpsReception", GpsReceptionEntity.class);
        Map<?, ?> cache = (Map<?, ?>) UpdateStandIns.get(v3, "gpsCache");
        for (String num : new String[] {"2026000001", "2026000002"}) {
            report.invoke(v3, new GpsReceptionEntity(num, 0, 126.63f, 45.75f, 0, 0, 2026, 1, 1, 0, 0, 0));
        }
        for (Object walked : cache.values()) {
            report.invoke(v3, new GpsReceptionEntity("2026000003", 0, 126.71f, 45.80f, 0, 0, 2026, 1, 1, 0, 0, 0));
        }
        assertEquals(3, cache.size());
        android.os.Handler batch = (android.os.Handler) UpdateStandIns.get(v3, "memberHandler");
        Map<?, ?> members = (Map<?, ?>) UpdateStandIns.get(v3, "allMembers");
        batch.obtainMessage(2, member("2026000001", true)).sendToTarget();
        batch.obtainMessage(2, member("2026000002", true)).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        for (Object walked : members.values()) {
            batch.obtainMessage(2, member("2026000003", true)).sendToTarget();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, members.size());
    }

    @Test
    public void nearbyGroupOpensItsDistanceSetting() {
        Activity screen = JobTests.start(P + "AdHocNetWorkActivity", new Intent().putExtra("extra_key_near_by_temp_group_num", "9001"));
        screen.findViewById(ViewIds.ad_hoc_image_view_setting).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().startsWith(P + "SettingNearBy"));
        Activity setting = JobTests.start(P + "SettingNearByActivity", null);
        ((Spinner) setting.findViewById(ViewIds.near_by_spinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10000, JobTests.prefs().getInt("near_by_temp_group_distance", 0));
    }

    @Test
    public void nearbyGroupMapsTheMembersAndInvitesThem() throws Exception {
        loggedInWithMembers();
        Activity screen = JobTests.start(P + "AdHocNetWorkActivity", null); // as GroupFragment3 opens it
        Object fragment = UpdateStandIns.get(screen, "mapFragment");
        List<?> markers = (List<?>) UpdateStandIns.get(((MapView) UpdateStandIns.get(fragment, "mapView")).getMap(), "markers");
        // the online members nearby are marked; a temporary group is built and taken for talking
        awaitOnMap(() -> markers.size() == 2 && StageSession.currentGroupNumber.startsWith("AdHoc_"));
        // Bravo, logging in next, gets the invitation to it
        List<String> texts = new java.util.concurrent.CopyOnWriteArrayList<>();
        IdsReceiverRegistry.getInstance().addCallback((data, type) -> texts.add(type + data));
        IdtLib.login("127.0.0.1", 10000, "2026000002", "1");
        awaitOnMap(() -> texts.stream().anyMatch(t -> t.startsWith("5") && t.contains(StageSession.currentGroupNumber)));
    }

    @Test
    public void mapProviderChoiceIsStored() {
        Activity screen = JobTests.start(P + "SettingMapPickActivity", null);
        screen.findViewById(ViewIds.setting_map_pick_radio_button_google).performClick();
        assertEquals("google", JobTests.prefs().getString("map_picked_name", ""));
        screen.findViewById(ViewIds.setting_map_pick_radio_button_bai_du).performClick();
        assertEquals("baidu", JobTests.prefs().getString("map_picked_name", ""));
    }
}
