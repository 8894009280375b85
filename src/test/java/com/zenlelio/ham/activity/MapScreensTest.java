package com.zenlelio.ham.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.util.HamUtils2;
import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.baidu.mapapi.SDKInitializer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.res.ViewIds;

/** Jobs 4.4 to 4.6 and 4.8: members on the Baidu and Google maps (my position from the location the
 * test feeds), the clustered map v3, the nearby ad-hoc group with its distance setting, and the map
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
    public void mapProviderChoiceIsStored() {
        Activity screen = JobTests.start(P + "SettingMapPickActivity", null);
        screen.findViewById(ViewIds.setting_map_pick_radio_button_google).performClick();
        assertEquals("google", JobTests.prefs().getString("map_picked_name", ""));
        screen.findViewById(ViewIds.setting_map_pick_radio_button_bai_du).performClick();
        assertEquals("baidu", JobTests.prefs().getString("map_picked_name", ""));
    }
}
