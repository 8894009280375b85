package com.zenlelio.ham.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlelio.ham.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.res.ViewIds;
import app.util.CommonUtils;

/** Settings 5.17-5.24: the transmission hubs, TOT, TX follow, visualiser, VOX, half-duplex single calls. */
@RunWith(RobolectricTestRunner.class)
public class TransmissionSettingsTest {

    static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void transmissionHubsOpenTheirScreens() {
        SettingTransmissionActivity hub = start(SettingTransmissionActivity.class);
        hub.findViewById(ViewIds.set_transmission_tot_set).performClick();
        assertEquals(SettingTotActivity.class.getName(), next(hub));
        hub.findViewById(ViewIds.set_transmission_vox_set).performClick();
        assertEquals(SettingVoxActivity.class.getName(), next(hub));
        hub.findViewById(ViewIds.set_transmission_follow_set).performClick();
        assertEquals(SettingTxFollowActivity.class.getName(), next(hub));

        TransmissionSetActivity old = start(TransmissionSetActivity.class);
        old.findViewById(ViewIds.set_transmission_tot_set).performClick();
        assertEquals(SettingTotActivity.class.getName(), next(old));
    }

    @Test
    public void totPickIsStoredForTheTimer() {
        SettingTotActivity a = start(SettingTotActivity.class);
        ((RecyclerView) a.findViewById(ViewIds.tot_recycler_view)).getChildAt(2).performClick();
        assertEquals(2, CommonUtils.getIntPref(5, "frequency_step_position_picked"));
        app.util.FrequencyTimer timer = new app.util.FrequencyTimer();
        timer.start();
        timer.stop();
        assertEquals(30 * 1000, timer.intervalMillis);
    }

    @Test
    public void switchesStoreTxFollowVisualiserAndHalfDuplex() {
        start(SettingTxFollowActivity.class).findViewById(ViewIds.set_tx_follow_switch).performClick();
        assertTrue(CommonUtils.getBooleanPref("tx_follow", false));
        SettingVisualizeActivity v = start(SettingVisualizeActivity.class);
        boolean shown = ((android.widget.Checkable) v.findViewById(ViewIds.visualize_set_switch_display_visualize_ui)).isChecked();
        v.findViewById(ViewIds.visualize_set_switch_display_visualize_ui).performClick();
        assertEquals(!shown, CommonUtils.getBooleanPref("display_visualize_ui_v2", shown));
        start(SettingHalfSingleCallActivity.class).findViewById(ViewIds.setting_half_single_call_switch_enable_half_call).performClick();
        assertEquals(false, CommonUtils.getBooleanPref("can_initiate_half_duplex_single_call", true));
    }

    @Test
    public void voxSwitchAndSensitivityAreStored() {
        start(SettingVoxActivity.class).voxSwitch.performClick();
        assertFalse(CommonUtils.getBooleanPref("enable_voice_control_launch", false));
        shadowOf(App.instance).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SettingVoxActivity a = start(SettingVoxActivity.class);
        a.voxSwitch.performClick();
        assertTrue(CommonUtils.getBooleanPref("enable_voice_control_launch", false));
        shadowOf(Looper.getMainLooper()).idle();
        a.recyclerView.getChildAt(2).performClick();
        assertEquals("LV3", CommonUtils.getStringPref("vox_sensitive_value_picked", "custom"));
        assertEquals(35f, CommonUtils.getFloatPref("trigger_voice_control_launch_min_db", 40f), 0f);
    }

    @Test
    public void customVoxLevelsAreStoredAndRestored() {
        SettingVoxCustomActivity a = start(SettingVoxCustomActivity.class);
        a.startMinDbEdit.setText("55");
        a.stopMinCountEdit.setText("30");
        assertEquals(55f, CommonUtils.getFloatPref("trigger_voice_control_launch_min_db", 40f), 0f);
        assertEquals(30f, CommonUtils.getFloatPref("count_stop_voice_control_launch_min_db", 60f), 0f);
        a.startMinDbEdit.setText("120");
        assertEquals("100", a.startMinDbEdit.getText().toString());
        a.findViewById(ViewIds.setting_vox_custom_text_view_restore_default_settings).performClick();
        assertEquals(40f, CommonUtils.getFloatPref("trigger_voice_control_launch_min_db", 0f), 0f);
        assertEquals("40", start(SettingVoxCustomActivity.class).startMinDbEdit.getText().toString());
    }

    @Test
    public void oldVoiceControlScreenStoresLevels() {
        SettingVoiceControlGroupCallActivity a = start(SettingVoiceControlGroupCallActivity.class);
        ((EditText) a.findViewById(com.zenlelio.ham.R.id.setting_voice_control_edit_text_stop_min_db)).setText("50");
        assertEquals(50f, CommonUtils.getFloatPref("stop_voice_control_launch_min_db", 42f), 0f);
        assertEquals("50", ((EditText) start(SettingVoiceControlGroupCallActivity.class)
                .findViewById(com.zenlelio.ham.R.id.setting_voice_control_edit_text_stop_min_db)).getText().toString());
    }
}
