package com.zenlelio.ham.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlelio.ham.R;
import com.zenlelio.ham.bean.ChannelV6Bean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.data.ChannelGroupDao;
import app.mapui.ActivityStack;

/** Editing, reordering and the compact list of the memory channels (the app's SQLite database). */
@RunWith(RobolectricTestRunner.class)
public class ChannelEditTest {
    private static final String ME = "2026000001";

    @Before
    @After // screens of a test are never destroyed: their listeners (a channel added reloads every open list) go with the test
    public void setUp() {
        JobTests.forgetChannelLists();
        JobTests.prefs().edit().putString("account", ME).putString("ip_picked", "127.0.0.1").commit();
        JobTests.freshDatabase();
        ActivityStack.INSTANCE.activityStack.clear();
    }

    private static RecyclerView rows(Activity screen, int id, int count) {
        RecyclerView rows = screen.findViewById(id);
        JobTests.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == count
                && (count == 0 || rows.findViewHolderForAdapterPosition(count - 1) != null));
        return rows;
    }

    /** Starts the compact list and opens the menu of its first channel with a row tap. */
    private static Activity[] compactListMenu() {
        Activity list = JobTests.start(MyGroupListMiniActivity.class.getName(), new Intent().putExtra("extra_key_stage_position_of_operate", 0));
        rows(list, R.id.my_group_list_mini_recycler_view, 1).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent menu = shadowOf(list).getNextStartedActivity();
        assertEquals(MenuOfMyGroupListActivity.class.getName(), menu.getComponent().getClassName());
        return new Activity[]{list, JobTests.start(MenuOfMyGroupListActivity.class.getName(), menu)};
    }

    /** The menu's modify opens the list's editor for the channel; returns the editor started with that Intent. */
    private static Activity modifyFromCompactMenu(Class<?> editor) {
        Activity[] screens = compactListMenu();
        screens[1].findViewById(R.id.menu_of_my_group_modify).performClick();
        Intent edit = shadowOf(screens[0]).getNextStartedActivity();
        assertEquals(editor.getName(), edit.getComponent().getClassName());
        assertEquals(0, edit.getIntExtra("extra_key_channel_position_modified_in_channel_list", -1));
        return JobTests.start(editor.getName(), edit);
    }

    @Test
    public void compactMenuModifyRenamesAndRenumbersTheStoredChannel() {
        JobTests.addChannel("Club", "123", "4");
        Activity editor = modifyFromCompactMenu(MyGroupEditMiniActivity.class);
        ((TextView) editor.findViewById(R.id.my_group_edit_mini_edit_text_group_name)).setText("Net");
        ((TextView) editor.findViewById(R.id.my_group_edit_mini_edit_text_group_number)).setText("456");
        editor.findViewById(R.id.my_group_edit_mini_tv_confirm).performClick();
        assertTrue(editor.isFinishing());
        ChannelV6Bean stored = com.bumptech.glide.StageSession.queryChannel(editor, ME, 1);
        assertEquals("Net", stored.getLocalGroupName());
        assertEquals("45600040", stored.getGroupNumber());
    }

    @Test
    public void keyEditorOnAnN57aRenumbersTheChannel() {
        String[] build = {"MODEL", "N57A", "DISPLAY", "TP.N57A.A11", "BOARD", "k39tv1_bsp_1g", "FINGERPRINT", "X-TIG",
                "CPU_ABI", "armeabi-v7a", "CPU_ABI2", "armeabi", "HARDWARE", "mt6739"};
        for (int i = 0; i < build.length; i += 2) {
            ReflectionHelpers.setStaticField(Build.class, build[i], build[i + 1]);
        }
        JobTests.addChannel("Club", "123", "4");
        Activity editor = modifyFromCompactMenu(MyGroupEditMiniV2Activity.class);
        // the six digits are full, so a digit starts them over; the dial key confirms
        editor.onKeyDown(KeyEvent.KEYCODE_7, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_7));
        editor.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertTrue(editor.isFinishing());
        ChannelV6Bean stored = com.bumptech.glide.StageSession.queryChannel(editor, ME, 1);
        assertEquals("70000040", stored.getGroupNumber());
        assertEquals("Club", stored.getLocalGroupName());
    }

    @Test
    public void backOnTheKeyEditorOfAnN50aClosesIt() {
        String[] build = {"MODEL", "N50A", "DISPLAY", "TP.N50A.A11", "BOARD", "k39tv1_bsp_1g", "FINGERPRINT", "X-TIG",
                "CPU_ABI", "armeabi-v7a", "CPU_ABI2", "armeabi", "HARDWARE", "mt6739"};
        for (int i = 0; i < build.length; i += 2) {
            ReflectionHelpers.setStaticField(Build.class, build[i], build[i + 1]);
        }
        JobTests.addChannel("Club", "123", "4");
        Activity editor = modifyFromCompactMenu(MyGroupEditMiniV2Activity.class);
        // no key input off the N57A: Back gets the default handling
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void editorsRefuseAnEmptyNameAndABadNumber() {
        Activity add = JobTests.addChannel("Club", "123", "4");
        ChannelV6Bean club = com.bumptech.glide.StageSession.queryChannel(add, ME, 1);
        Intent edit = new Intent().putExtra("extra_key_channel_modified", club).putExtra("extra_key_channel_position_modified_in_channel_list", 0);
        Activity keypad = JobTests.start(MyGroupEditActivity.class.getName(), edit);
        ((TextView) keypad.findViewById(R.id.channel_v2_edit_edit_text_local_group_name)).setText("");
        keypad.findViewById(R.id.channel_v2_edit_iv_complete).performClick();
        assertEquals("Please enter a group name", ShadowToast.getTextOfLatestToast());
        assertFalse(keypad.isFinishing());

        Activity mini = JobTests.start(MyGroupEditMiniActivity.class.getName(), edit);
        TextView number = mini.findViewById(R.id.my_group_edit_mini_edit_text_group_number);
        number.setText("0123");
        mini.findViewById(R.id.my_group_edit_mini_tv_confirm).performClick();
        assertEquals(mini.getString(R.string.str_can_not_start_with_0), ShadowToast.getTextOfLatestToast());
        number.setText("1234567");
        mini.findViewById(R.id.my_group_edit_mini_tv_confirm).performClick();
        assertEquals(mini.getString(R.string.str_the_length_of_the_group_number_cannot_exceed_6_digits), ShadowToast.getTextOfLatestToast());
        assertFalse(mini.isFinishing());
        assertEquals("12300040", com.bumptech.glide.StageSession.queryChannel(add, ME, 1).getGroupNumber());
    }

    @Test
    public void compactMenuDeleteRemovesTheChannel() {
        JobTests.addChannel("Club", "123", "4");
        Activity[] screens = compactListMenu();
        screens[1].findViewById(R.id.menu_of_my_group_delete).performClick();
        assertTrue(screens[1].isFinishing());
        rows(screens[0], R.id.my_group_list_mini_recycler_view, 0);
        assertNull(com.bumptech.glide.StageSession.queryChannel(screens[0], ME, 1));
    }

    @Test
    public void compactMenuOfTheWatchedChannelShowsItsMembers() {
        JobTests.stages((FragmentActivity) JobTests.addChannel("Club", "123", "4"), ME, 1);
        Activity menu = compactListMenu()[1];
        View members = menu.findViewById(R.id.menu_of_my_group_show_group_members);
        assertEquals(View.VISIBLE, members.getVisibility());
        members.performClick();
        Intent open = shadowOf(menu).getNextStartedActivity();
        assertEquals(MemberListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(0, open.getIntExtra("extra_key_care_member_of_stage_position", -1));
    }

    @Test
    public void movedChannelOrderIsSavedAndReadBack() {
        JobTests.addChannel("Club", "123", "4");
        JobTests.addChannel("Net", "456", "0");
        Activity list = JobTests.start(MyGroupListActivity.class.getName(), new Intent().putExtra("extra_key_stage_position_of_operate", 0));
        rows(list, R.id.my_group_list_recycler_view, 2);
        list.findViewById(R.id.my_group_list_iv_sort).performClick();
        Intent sortIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(SortChannelActivity.class.getName(), sortIntent.getComponent().getClassName());
        SortChannelActivity sort = (SortChannelActivity) JobTests.start(SortChannelActivity.class.getName(), sortIntent);
        RecyclerView sortRows = rows(sort, R.id.sort_channel_recycler_view, 2);
        // the drag of the second row above the first, as ItemTouchHelper reports it
        new ChannelSortCallback(sort).onMove(sortRows, sortRows.findViewHolderForAdapterPosition(1), sortRows.findViewHolderForAdapterPosition(0));
        sort.findViewById(R.id.sort_channel_iv_save).performClick();
        assertTrue(sort.isFinishing());
        assertEquals("Net", new ChannelGroupDao(list).queryDefaultGroupChannels(ME).get(0).getLocalGroupName());
        assertEquals("Net", ((MyGroupListActivity) list).channelList.get(0).getLocalGroupName());
    }
}
