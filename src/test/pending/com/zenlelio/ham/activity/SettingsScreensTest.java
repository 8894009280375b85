package com.zenlelio.ham.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.renronor.idtma.IdtLib;
import com.renronor.idtma.util.Compat;
import com.zenlelio.ham.app.App;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.res.ViewIds;
import app.util.CommonUtils;
import app.util.IdtUtils;

/** Settings 5.1-5.3, 5.10-5.16, 5.25, 5.26: the hubs, work mode, device screens, log and engine parameters. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** The engine over its IDT.ini, copied from res/raw/idt as the app does. */
    static void startEngine() {
        IdtUtils.copyIdtIni(App.instance);
        IdtLib.init(App.instance, 2, new File(App.instance.getFilesDir(), "IDT.ini").getPath());
    }

    @Test
    public void hubsOpenTheSettingsScreens() {
        SettingV2Activity hub = start(SettingV2Activity.class);
        hub.findViewById(ViewIds.set_volume_set).performClick();
        assertEquals(SettingVolumeActivity.class.getName(), next(hub));
        hub.findViewById(ViewIds.set_transmission_set).performClick();
        assertEquals(SettingTransmissionActivity.class.getName(), next(hub));
        for (int i = 0; i < 5; i++) {
            hub.findViewById(ViewIds.set_tv_title).performClick();
        }
        assertEquals(SettingLogPrintActivity.class.getName(), next(hub));

        SettingActivity old = start(SettingActivity.class);
        old.findViewById(ViewIds.set_tv_work_mode_set).performClick();
        assertEquals(SettingWorkModeActivity.class.getName(), next(old));
    }

    @Test
    public void workModeSetsTheHeartbeatInTheEngineIni() {
        startEngine();
        try {
            SettingWorkModeActivity a = start(SettingWorkModeActivity.class);
            a.findViewById(ViewIds.setting_work_mode_layout_power_saving).performClick();
            assertEquals(2, CommonUtils.getIntPref(1, "heart_beat_index"));
            assertEquals("25000", Compat.readIni("SYSTEM", "NATTIME"));
        } finally {
            IdtLib.clear();
        }
    }

    @Test
    public void vibrationSwitchAndIntervalAreStored() {
        SettingVibratorActivity a = start(SettingVibratorActivity.class);
        a.recyclerView.getChildAt(0).performClick();
        assertEquals(60000L, CommonUtils.getLongPref("vibrator_value_picked", 900000L));
        a.findViewById(ViewIds.setting_vibrator_switch_enable).performClick();
        assertFalse(CommonUtils.getBooleanPref("enable_vibrator", true));
        assertEquals(android.view.View.GONE, a.recyclerView.getVisibility());
    }

    @Test
    public void customPttKeyIsStoredAndReadByTheScreens() {
        SettingPttActivity a = start(SettingPttActivity.class);
        a.findViewById(ViewIds.setting_ptt_tv_set_custom_ptt_key).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F1));
        assertFalse(dialog.isShowing());
        SettingStatusActivity other = Robolectric.buildActivity(SettingStatusActivity.class).setup().windowFocusChanged(true).get();
        assertTrue(other.onKeyDown(KeyEvent.KEYCODE_F1, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F1)));
        assertEquals(KeyEvent.KEYCODE_F1, other.pttKeyCode);
        a.findViewById(ViewIds.setting_ptt_tv_remove_custom_ptt_key).performClick();
        assertEquals(-1, CommonUtils.getIntPref(-1, "custom_ptt_key_code"));
    }

    @Test
    public void floatPttSizeGrowsAndIsStored() {
        SettingFloatPttSizeActivity a = start(SettingFloatPttSizeActivity.class);
        a.findViewById(ViewIds.set_float_ptt_radio_button_small).performClick();
        int small = CommonUtils.getIntPref(0, "float_ptt_view_width");
        a.findViewById(ViewIds.set_float_ptt_radio_tv_sub).performClick();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(ViewIds.view_toast_text);
        assertEquals(a.getString(app.res.StringResourceIds.str_reach_min_value), toast.getText().toString());
        assertEquals(small, CommonUtils.getIntPref(0, "float_ptt_view_width"));
        a.findViewById(ViewIds.set_float_ptt_radio_tv_add_5).performClick();
        assertEquals(small + 5, CommonUtils.getIntPref(0, "float_ptt_view_width"));
        assertEquals(small + 5, CommonUtils.getIntPref(0, "float_ptt_view_height"));
    }

    @Test
    public void statusAndCustomSwitchesAreStored() {
        start(SettingStatusActivity.class).findViewById(ViewIds.set_status_switch_show_utc_time).performClick();
        assertFalse(CommonUtils.getBooleanPref("show_utc_time", true));
        SettingCustomActivity c = start(SettingCustomActivity.class);
        c.findViewById(ViewIds.setting_custom_layout_screen_on_when_talk).performClick();
        assertTrue(CommonUtils.getBooleanPref("is_screen_on_when_talk", false));
        c.autoLaunchSwitch.performClick();
        assertFalse(CommonUtils.getBooleanPref("is_auto_launch_after_boot", true));
        c.findViewById(ViewIds.setting_custom_layout_float_talk_info).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                shadowOf(c).getNextStartedActivityForResult().intent.getAction());
    }

    /** Saving restarts the process (killProcess and System.exit), so only the question before it runs here. */
    @Test
    public void fontSizeChangeAsksBeforeTheRestart() {
        SettingFontSizeV2Activity a = start(SettingFontSizeV2Activity.class);
        a.findViewById(ViewIds.setting_font_size_text_view_add_size).performClick();
        assertEquals(1.05f, a.currentFontScale, 0.001f);
        a.findViewById(ViewIds.setting_font_size_image_view_back).performClick();
        assertTrue(a.alertDialog.isShowing());
        a.alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(1.0f, a.currentFontScale, 0f);
        assertTrue(a.isFinishing());
        assertEquals(1.0f, CommonUtils.getFontSizeScale(), 0f);
    }

    @Test
    public void batteryRowAsksToIgnoreOptimizations() {
        BatteryOptimizationActivity a = start(BatteryOptimizationActivity.class);
        a.findViewById(ViewIds.battery_layout_ignore_optimization).performClick();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                shadowOf(a).getNextStartedActivityForResult().intent.getAction());
        assertEquals(a.getString(app.res.StringResourceIds.str_not_ignore), a.stateText.getText().toString());
    }

    @Test
    public void logToFileSwitchTurnsFileAndEngineLoggingOn() {
        startEngine();
        try {
            SettingLogPrintActivity a = start(SettingLogPrintActivity.class);
            a.findViewById(ViewIds.set_log_print_switch_print).performClick();
            assertTrue(CommonUtils.getBooleanPref("is_save_log_to_file", false));
            assertTrue(CommonUtils.fileLogEnabled);
            assertEquals("1", Compat.readIni("DEBUG", "LOG"));
            a.findViewById(ViewIds.set_log_print_switch_print).performClick();
            assertFalse(CommonUtils.fileLogEnabled);
            assertEquals("0", Compat.readIni("DEBUG", "LOG"));
        } finally {
            IdtLib.clear();
        }
    }

    @Test
    public void engineParametersAreWrittenAndRestartIsOffered() {
        startEngine();
        try {
            IdtSetActivity a = start(IdtSetActivity.class);
            a.echoDelayEdit.setText("120");
            assertEquals("120", Compat.readIni("SYSTEM", "ECHODELAY"));
            a.findViewById(ViewIds.idt_set_image_view_back).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());

            IdtSetActivity unchanged = start(IdtSetActivity.class);
            assertEquals("120", unchanged.echoDelayEdit.getText().toString());
            unchanged.findViewById(ViewIds.idt_set_image_view_back).performClick();
            assertTrue(unchanged.isFinishing());

            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertEquals(WelcomeActivity.class.getName(), next(a));
        } finally {
            IdtLib.clear();
        }
    }
}
