package com.zenlelio.ham.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlelio.ham.bean.AnncmntBean2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputDevice;
import org.robolectric.shadows.ShadowInputEvent;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import app.data2.MainMiniPagesHolder;
import app.res.Drawable2;
import app.res.ViewIds;

/** The compact main screens of the small keypad models and their menus. */
@RunWith(RobolectricTestRunner.class)
public class CompactMainTest {
    @After
    public void tearDown() {
        LoginStandIns.stop();
        com.bumptech.glide.SessionFlags.loggedIn = false;
        com.bumptech.glide.SessionFlags.latestAnnouncement = null;
    }

    /** Presses a key of the device's keypad (a hardware key comes with its input device). */
    private static void press(Activity screen, int code) {
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent event = new KeyEvent(action, code);
            ((ShadowInputEvent) Shadow.extract(event)).setDevice(ShadowInputDevice.makeInputDeviceNamed("keypad"));
            screen.dispatchKeyEvent(event);
        }
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().visible().windowFocusChanged(true).get();
    }

    /** Taps the menu entry at position (the list lays out after 300 ms). */
    private static void tap(Activity menu, int position) {
        RecyclerView list = menu.findViewById(ViewIds.mini_menu_recycler_view);
        JobTests.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static int background(Activity screen, int id) {
        return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** The launcher on an N56A whose stored account logs in: the compact main screen, stage A on channel Club. */
    private static MainV2Activity loggedInOnN56a(String... moreState) throws Exception {
        ShadowBuild.setModel("N56A");
        LoginStandIns.start("user 2026000001 111111 Alpha", "group 12300040 Club 2026000001", String.join("\n", moreState));
        JobTests.prefs().edit().putString("account", "2026000001").putString("password", "111111")
                .putBoolean("show_welcome_use", false).putBoolean("is_save_ini_success_20251124", true).commit();
        // stage A watches a stored memory channel (number 123, virtual code 4: group 12300040)
        JobTests.freshDatabase();
        JobTests.stages((FragmentActivity) JobTests.addChannel("Club", "123", "4"), "2026000001", 1);
        UpdateStandIns.bindable("com.zenlelio.ham.service.TalkService");
        MainMiniPagesHolder.pool.listeners.clear(); // compact pages of earlier tests

        // launcher: the stored account logs in silently, then the model's main screen opens
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        LoginStandIns.await(() -> { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); return shadowOf(welcome).peekNextStartedActivity() != null; });
        MainV2Activity main = open(MainV2Activity.class, shadowOf(welcome).getNextStartedActivity());
        TextView stageA = main.findViewById(ViewIds.main_mini_frequency_a_tv_mode_flag);
        LoginStandIns.await(() -> { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); return "Club".equals(stageA.getText().toString()); });
        shadowOf(main).clearNextStartedActivities(); // the location permission request
        return main;
    }

    @Test
    public void loggedInStartOnN56aShowsTheCompactStagesAndTheMenuSwitchesThem() throws Exception {
        MainV2Activity main = loggedInOnN56a();
        assertEquals("A", ((TextView) main.findViewById(ViewIds.main_mini_frequency_a_tv_position)).getText().toString());
        assertEquals("B", ((TextView) main.findViewById(ViewIds.main_mini_frequency_b_tv_position)).getText().toString());
        assertEquals(Drawable2.shape_blue, background(main, ViewIds.main_mini_frequency_a_tv_position));

        // the keypad's centre key opens the compact menu; its A/B entry focuses stage B and closes it
        press(main, KeyEvent.KEYCODE_DPAD_CENTER);
        Activity menu = open(MenuMiniActivity.class, shadowOf(main).getNextStartedActivity());
        tap(menu, 2);
        assertEquals(1, JobTests.prefs().getInt("last_time_focused_group_position", 0));
        assertEquals(Drawable2.shape_blue, background(main, ViewIds.main_mini_frequency_b_tv_position));
        assertTrue(menu.isFinishing());
        // back goes to the model's own launcher
        press(main, KeyEvent.KEYCODE_BACK);
        assertEquals("com.android.mylauncher", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
    }

    /** Keys in six digits; Alpha's call sign is not authenticated: the app says so before the join, and the user answers
     * with button (OK goes on). */
    private static Dialog keyIn(MainV2Activity main, String digits, int button) {
        for (char digit : digits.toCharArray()) {
            press(main, KeyEvent.KEYCODE_0 + digit - '0');
        }
        ShadowLooper.idleMainLooper();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        ((AlertDialog) notice).getButton(button).performClick();
        return notice;
    }

    /** Dials six digits on the keypad; the stand-in creates (or has) the group of those digits and "00" and takes Alpha
     * into it, on the focused stage A, and the join's loading dialog closes. */
    private static void dial(MainV2Activity main, String digits) throws Exception {
        keyIn(main, digits, DialogInterface.BUTTON_POSITIVE);
        LoginStandIns.await(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return (digits + "00").equals(com.bumptech.glide.StageSession.groupNumberA) && !ShadowDialog.getLatestDialog().isShowing();
        });
    }

    @Test
    public void keypadDialsOneGroupAfterAnother() throws Exception {
        MainV2Activity main = loggedInOnN56a();
        dial(main, "456000");
        dial(main, "789000"); // the join's answer ended the first dial: the keys reach the keypad again
    }

    @Test
    public void aFailedCreateEndsTheDialToo() throws Exception {
        String[] more = new String[63]; // with Club, as many groups as the stand-in's server holds: no room for a new one
        more[0] = "group 45600000 Net";
        for (int i = 1; i < more.length; i++) {
            more[i] = "group " + (700000 + i) + " Full";
        }
        MainV2Activity main = loggedInOnN56a(more);
        Dialog notice = keyIn(main, "321000", DialogInterface.BUTTON_POSITIVE);
        LoginStandIns.await(() -> { // the create's loading dialog closes on the server's refusal
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return ShadowDialog.getLatestDialog() != notice && !ShadowDialog.getLatestDialog().isShowing();
        });
        dial(main, "456000"); // the refusal ended that dial: the keys reach the keypad again
    }

    @Test
    public void goingToAuthenticationEndsTheDial() throws Exception {
        MainV2Activity main = loggedInOnN56a();
        keyIn(main, "145250", DialogInterface.BUTTON_NEGATIVE);
        ShadowLooper.idleMainLooper();
        assertEquals(AuthSubmitActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        dial(main, "438500"); // back on the keypad: the notice shows again, and OK joins 43850000
    }

    @Test
    public void compactMenuListsItsEntriesAndOpensThem() {
        AnncmntBean2 news = new AnncmntBean2();
        news.setAnncmentVerCode(7);
        com.bumptech.glide.SessionFlags.latestAnnouncement = news;
        Activity menu = JobTests.start(MenuMiniActivity.class.getName(), null);
        RecyclerView list = menu.findViewById(ViewIds.mini_menu_recycler_view);
        tap(menu, 1);
        assertEquals(9, list.getAdapter().getItemCount());
        Intent channels = shadowOf(menu).getNextStartedActivity();
        assertEquals(MyGroupListMiniActivity.class.getName(), channels.getComponent().getClassName());
        assertEquals(1, channels.getIntExtra("extra_key_stage_position_of_operate", 0));

        // an unread announcement: its entry shows a dot; opening it stores the version as read
        View dot = list.findViewHolderForAdapterPosition(3).itemView.findViewById(ViewIds.item_function_mini_view_red_dot);
        assertEquals(View.VISIBLE, dot.getVisibility());
        tap(menu, 3);
        assertEquals(AnnouncementActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertEquals(7, JobTests.prefs().getLong("has_read_announcement_version_code", -1));
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(3).itemView.findViewById(ViewIds.item_function_mini_view_red_dot).getVisibility());
        tap(menu, 8);
        assertEquals(AboutWeActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void olderCompactMainOpensItsMenuWhoseAbEntrySwitchesTheStage() throws Exception {
        // the K39 keypad board
        ShadowBuild.setBoard("k39tv1_bsp_512");
        ShadowBuild.setFingerprint("alps/k39");
        ShadowBuild.setHardware("mt6739");
        ReflectionHelpers.setStaticField(android.os.Build.class, "CPU_ABI", "armeabi-v7a");
        ReflectionHelpers.setStaticField(android.os.Build.class, "CPU_ABI2", "armeabi");
        JobTests.prefs().edit().putString("account", "2026000001").putInt("last_time_focused_group_position", 1).commit();
        JobTests.freshDatabase();
        UpdateStandIns.bindable("com.zenlelio.ham.service.TalkService");
        MainMiniActivity main = Robolectric.buildActivity(MainMiniActivity.class).setup().visible().get();
        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
        assertEquals(Drawable2.shape_blue, background(main, ViewIds.fragment_group_mini_frequency_b_tv_position));

        press(main, KeyEvent.KEYCODE_ENTER);
        Activity menu = open(MiniMenuActivity.class, shadowOf(main).getNextStartedActivity());
        tap(menu, 2);
        assertEquals(0, JobTests.prefs().getInt("last_time_focused_group_position", 1));
        assertEquals(Drawable2.shape_blue, background(main, ViewIds.fragment_group_mini_frequency_a_tv_position));
        assertTrue(menu.isFinishing());
    }
}
