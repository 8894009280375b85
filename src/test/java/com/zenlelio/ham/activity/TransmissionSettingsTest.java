package com.zenlelio.ham.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlelio.ham.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.res.ViewIds;

/** The transmission hubs, TOT, TX follow, visualiser, VOX, half-duplex single calls. */
@RunWith(RobolectricTestRunner.class)
public class TransmissionSettingsTest {
    private static final String P = "com.zenlelio.ham.activity.";

    @BeforeClass
    public static void compiled() {
        JobTests.assumeCompiled(P + "SettingTransmissionActivity", P + "TransmissionSetActivity", P + "SettingTotActivity",
                P + "SettingTxFollowActivity", P + "SettingVisualizeActivity", P + "SettingVoxActivity",
                P + "SettingVoxCustomActivity", P + "SettingVoiceControlGroupCallActivity", P + "SettingHalfSingleCallActivity");
    }

    static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    @Test
    public void transmissionHubsOpenTheirScreens() {
        Activity hub = JobTests.start(P + "SettingTransmissionActivity", null);
        hub.findViewById(ViewIds.set_transmission_tot_set).performClick();
        assertEquals(P + "SettingTotActivity", next(hub));
        hub.findViewById(ViewIds.set_transmission_vox_set).performClick();
        assertEquals(P + "SettingVoxActivity", next(hub));
        hub.findViewById(ViewIds.set_transmission_follow_set).performClick();
        assertEquals(P + "SettingTxFollowActivity", next(hub));
    }

    /** Its large-screen check runs in kotlin.collections.FrequencyStore, which HamConfigurer has the sandbox load. */
    @Test
    public void oldTransmissionHubOpensTheTimer() throws Exception {
        Activity old = JobTests.start(P + "TransmissionSetActivity", null);
        old.findViewById(ViewIds.set_transmission_tot_set).performClick();
        assertEquals(P + "SettingTotActivity", next(old));
    }

    /** FrequencyTimer reads the picked position as the TOT (10 s steps from 10 s). */
    @Test
    public void totPickIsStoredForTheTimerAndLeavesTheFrequencyStep() {
        JobTests.prefs().edit().putInt("frequency_step_position_picked", 7).commit();
        Activity a = JobTests.start(P + "SettingTotActivity", null);
        ((RecyclerView) a.findViewById(ViewIds.tot_recycler_view)).getChildAt(2).performClick();
        assertEquals(2, JobTests.prefs().getInt("tot_position_picked", 5));
        assertEquals(7, JobTests.prefs().getInt("frequency_step_position_picked", 0));
    }

    @Test
    public void switchesStoreTxFollowVisualiserAndHalfDuplex() {
        JobTests.start(P + "SettingTxFollowActivity", null).findViewById(ViewIds.set_tx_follow_switch).performClick();
        assertTrue(JobTests.prefs().getBoolean("tx_follow", false));
        Activity v = JobTests.start(P + "SettingVisualizeActivity", null);
        boolean shown = ((Checkable) v.findViewById(ViewIds.visualize_set_switch_display_visualize_ui)).isChecked();
        v.findViewById(ViewIds.visualize_set_switch_display_visualize_ui).performClick();
        assertEquals(!shown, JobTests.prefs().getBoolean("display_visualize_ui_v2", shown));
        JobTests.start(P + "SettingHalfSingleCallActivity", null)
                .findViewById(ViewIds.setting_half_single_call_switch_enable_half_call).performClick();
        assertFalse(JobTests.prefs().getBoolean("can_initiate_half_duplex_single_call", true));
    }

    @Test
    public void voxSwitchNeedsTheMicrophoneAndStoresTheSensitivity() {
        JobTests.start(P + "SettingVoxActivity", null).findViewById(ViewIds.setting_vox_tx_switch_enable).performClick();
        assertFalse(JobTests.prefs().getBoolean("enable_voice_control_launch", false));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity a = JobTests.start(P + "SettingVoxActivity", null);
        a.findViewById(ViewIds.setting_vox_tx_switch_enable).performClick();
        assertTrue(JobTests.prefs().getBoolean("enable_voice_control_launch", false));
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) a.findViewById(ViewIds.setting_vox_recycler_view)).getChildAt(2).performClick();
        assertEquals("LV3", JobTests.prefs().getString("vox_sensitive_value_picked", "custom"));
        assertEquals(35f, JobTests.prefs().getFloat("trigger_voice_control_launch_min_db", 40f), 0f);
    }

    @Test
    public void customVoxLevelsAreStoredAndRestored() {
        Activity a = JobTests.start(P + "SettingVoxCustomActivity", null);
        type(a, ViewIds.setting_vox_custom_edit_text_start_min_db, "55");
        type(a, ViewIds.setting_vox_custom_edit_text_stop_min_count, "30");
        assertEquals(55f, JobTests.prefs().getFloat("trigger_voice_control_launch_min_db", 40f), 0f);
        assertEquals(30f, JobTests.prefs().getFloat("count_stop_voice_control_launch_min_db", 60f), 0f);
        type(a, ViewIds.setting_vox_custom_edit_text_start_min_db, "120");
        assertEquals("100", text(a, ViewIds.setting_vox_custom_edit_text_start_min_db));
        a.findViewById(ViewIds.setting_vox_custom_text_view_restore_default_settings).performClick();
        assertEquals(40f, JobTests.prefs().getFloat("trigger_voice_control_launch_min_db", 0f), 0f);
        assertEquals("40", text(JobTests.start(P + "SettingVoxCustomActivity", null), ViewIds.setting_vox_custom_edit_text_start_min_db));
    }

    @Test
    public void oldVoiceControlScreenStoresLevels() {
        Activity a = JobTests.start(P + "SettingVoiceControlGroupCallActivity", null);
        type(a, R.id.setting_voice_control_edit_text_stop_min_db, "50");
        assertEquals(50f, JobTests.prefs().getFloat("stop_voice_control_launch_min_db", 42f), 0f);
        assertEquals("50", text(JobTests.start(P + "SettingVoiceControlGroupCallActivity", null),
                R.id.setting_voice_control_edit_text_stop_min_db));
    }
}
