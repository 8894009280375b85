package com.zenlelio.ham.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.renronor.idtma.IdtLib;
import com.renronor.idtma.util.Compat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.res.RawIds;
import app.res.StringResourceIds;
import app.res.ViewIds;

/** The hubs, work mode, device screens, log and engine parameters. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    private static final String P = "com.zenlelio.ham.activity.";

    @BeforeClass
    public static void compiled() {
        JobTests.assumeCompiled(P + "SettingV2Activity", P + "SettingActivity", P + "SettingWorkModeActivity",
                P + "SettingVibratorActivity", P + "SettingPttActivity", P + "SettingFloatPttSizeActivity",
                P + "SettingStatusActivity", P + "SettingCustomActivity", P + "SettingFontSizeV2Activity",
                P + "BatteryOptimizationActivity", P + "SettingLogPrintActivity", P + "IdtSetActivity");
    }

    static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(ViewIds.view_toast_text)).getText().toString();
    }

    /** The engine over its IDT.ini, copied from res/raw/idt as the app does at its start. */
    static void startEngine() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File ini = new File(app.getFilesDir(), "IDT.ini");
        try (InputStream in = app.getResources().openRawResource(RawIds.idt); FileOutputStream out = new FileOutputStream(ini)) {
            in.transferTo(out);
        }
        IdtLib.init(app, 2, ini.getPath());
    }

    @Test
    public void hubsOpenTheSettingsScreens() {
        Activity hub = JobTests.start(P + "SettingV2Activity", null);
        hub.findViewById(ViewIds.set_volume_set).performClick();
        assertEquals(P + "SettingVolumeActivity", next(hub));
        hub.findViewById(ViewIds.set_transmission_set).performClick();
        assertEquals(P + "SettingTransmissionActivity", next(hub));
        for (int i = 0; i < 5; i++) {
            hub.findViewById(ViewIds.set_tv_title).performClick();
        }
        assertEquals(P + "SettingLogPrintActivity", next(hub));

        Activity old = JobTests.start(P + "SettingActivity", null);
        old.findViewById(ViewIds.set_tv_work_mode_set).performClick();
        assertEquals(P + "SettingWorkModeActivity", next(old));
    }

    @Test
    public void workModeSetsTheHeartbeatInTheEngineIni() throws Exception {
        startEngine();
        try {
            Activity a = JobTests.start(P + "SettingWorkModeActivity", null);
            a.findViewById(ViewIds.setting_work_mode_layout_power_saving).performClick();
            assertEquals(2, JobTests.prefs().getInt("heart_beat_index", 1));
            assertEquals("25000", Compat.readIni("SYSTEM", "NATTIME"));
        } finally {
            IdtLib.clear();
        }
    }

    @Test
    public void vibrationIntervalAndSwitchAreStored() {
        Activity a = JobTests.start(P + "SettingVibratorActivity", null);
        RecyclerView list = a.findViewById(ViewIds.setting_vibrator_recycler_view);
        list.getChildAt(0).performClick();
        assertEquals(60000L, JobTests.prefs().getLong("vibrator_value_picked", 900000L));
        a.findViewById(ViewIds.setting_vibrator_switch_enable).performClick();
        assertFalse(JobTests.prefs().getBoolean("enable_vibrator", true));
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void customPttKeyIsStoredAndUsedByTheScreens() throws Exception {
        Activity a = JobTests.start(P + "SettingPttActivity", null);
        a.findViewById(ViewIds.setting_ptt_tv_set_custom_ptt_key).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F1));
        assertFalse(dialog.isShowing());
        assertEquals(KeyEvent.KEYCODE_F1, JobTests.prefs().getInt("custom_ptt_key_code", -1));
        Activity other = Robolectric.buildActivity(Class.forName(P + "SettingStatusActivity").asSubclass(Activity.class))
                .setup().windowFocusChanged(true).get();
        assertTrue(other.onKeyDown(KeyEvent.KEYCODE_F1, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F1)));
        a.findViewById(ViewIds.setting_ptt_tv_remove_custom_ptt_key).performClick();
        assertEquals(-1, JobTests.prefs().getInt("custom_ptt_key_code", -1));
    }

    @Test
    public void floatPttSizeGrowsAndIsStored() {
        Activity a = JobTests.start(P + "SettingFloatPttSizeActivity", null);
        a.findViewById(ViewIds.set_float_ptt_radio_button_small).performClick();
        int small = JobTests.prefs().getInt("float_ptt_view_width", 0);
        a.findViewById(ViewIds.set_float_ptt_radio_tv_sub).performClick();
        assertEquals(a.getString(StringResourceIds.str_reach_min_value), toast());
        assertEquals(small, JobTests.prefs().getInt("float_ptt_view_width", 0));
        a.findViewById(ViewIds.set_float_ptt_radio_tv_add_5).performClick();
        assertEquals(small + 5, JobTests.prefs().getInt("float_ptt_view_width", 0));
        assertEquals(small + 5, JobTests.prefs().getInt("float_ptt_view_height", 0));
    }

    @Test
    public void statusAndCustomSwitchesAreStored() {
        JobTests.start(P + "SettingStatusActivity", null).findViewById(ViewIds.set_status_switch_show_utc_time).performClick();
        assertFalse(JobTests.prefs().getBoolean("show_utc_time", true));
        Activity c = JobTests.start(P + "SettingCustomActivity", null);
        c.findViewById(ViewIds.setting_custom_layout_screen_on_when_talk).performClick();
        assertTrue(JobTests.prefs().getBoolean("is_screen_on_when_talk", false));
        c.findViewById(ViewIds.setting_custom_switch_auto_launch_after_boot).performClick();
        assertFalse(JobTests.prefs().getBoolean("is_auto_launch_after_boot", true));
        c.findViewById(ViewIds.setting_custom_layout_float_talk_info).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(c).getNextStartedActivityForResult().intent.getAction());
    }

    /** Saving restarts the process (killProcess and System.exit), so only the question before it runs here. */
    @Test
    public void fontSizeChangeAsksBeforeTheRestart() {
        Activity a = JobTests.start(P + "SettingFontSizeV2Activity", null);
        a.findViewById(ViewIds.setting_font_size_text_view_add_size).performClick();
        a.findViewById(ViewIds.setting_font_size_image_view_back).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        assertEquals(1.0f, JobTests.prefs().getFloat("saved_font_size_scale", 1.0f), 0f);
    }

    @Test
    public void batteryRowAsksToIgnoreOptimizations() {
        Activity a = JobTests.start(P + "BatteryOptimizationActivity", null);
        assertEquals(a.getString(StringResourceIds.str_not_ignore), text(a, ViewIds.battery_text_view_ignore_optimization_state));
        a.findViewById(ViewIds.battery_layout_ignore_optimization).performClick();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                shadowOf(a).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void logToFileSwitchTurnsFileAndEngineLoggingOn() throws Exception {
        startEngine();
        try {
            Activity a = JobTests.start(P + "SettingLogPrintActivity", null);
            a.findViewById(ViewIds.set_log_print_switch_print).performClick();
            assertTrue(JobTests.prefs().getBoolean("is_save_log_to_file", false));
            assertEquals("1", Compat.readIni("DEBUG", "LOG"));
            a.findViewById(ViewIds.set_log_print_switch_print).performClick();
            assertEquals("0", Compat.readIni("DEBUG", "LOG"));
        } finally {
            IdtLib.clear();
        }
    }

    @Test
    public void engineParametersAreWrittenAndRestartIsOffered() throws Exception {
        startEngine();
        try {
            Activity a = JobTests.start(P + "IdtSetActivity", null);
            ((TextView) a.findViewById(ViewIds.idt_set_edit_echo_delay)).setText("120");
            assertEquals("120", Compat.readIni("SYSTEM", "ECHODELAY"));
            a.findViewById(ViewIds.idt_set_image_view_back).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());

            Activity unchanged = JobTests.start(P + "IdtSetActivity", null);
            assertEquals("120", text(unchanged, ViewIds.idt_set_edit_echo_delay));
            unchanged.findViewById(ViewIds.idt_set_image_view_back).performClick();
            assertTrue(unchanged.isFinishing());

            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(P + "WelcomeActivity", next(a));
        } finally {
            IdtLib.clear();
        }
    }

    @Test
    public void engineParameterEditedBackIsWrittenBack() throws Exception {
        startEngine();
        try {
            Compat.WriteIni("SYSTEM", "ECHODELAY", "100");
            Activity a = JobTests.start(P + "IdtSetActivity", null);
            TextView echoDelay = a.findViewById(ViewIds.idt_set_edit_echo_delay);
            echoDelay.setText("120");
            echoDelay.setText("100");
            assertEquals("100", Compat.readIni("SYSTEM", "ECHODELAY"));
        } finally {
            IdtLib.clear();
        }
    }
}
