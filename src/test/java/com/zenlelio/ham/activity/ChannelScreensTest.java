package com.zenlelio.ham.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.res.ViewIds;

/** Dialling a frequency, picking the frequency step, adding a memory channel and
 * listing the channels of a stage (the app's SQLite database). */
@RunWith(RobolectricTestRunner.class)
public class ChannelScreensTest {
    private static final String DIAL = "com.zenlelio.ham.activity.GroupEditActivity";
    private static final String STEP = "com.zenlelio.ham.activity.FrequencyStepActivity";
    private static final String ADD = "com.zenlelio.ham.activity.MyGroupAddMiniActivity";
    private static final String LIST = "com.zenlelio.ham.activity.MyGroupListActivity";

    @BeforeClass
    public static void compiled() {
        JobTests.assumeCompiled(DIAL, STEP, ADD, LIST);
    }

    @Before
    public void setUp() {
        JobTests.prefs().edit().putString("account", "2026000001").putString("ip_picked", "127.0.0.1").commit();
        JobTests.freshDatabase();
    }

    @After // the lists of this test stay open: a channel added by a later test would reload them
    public void tearDown() {
        JobTests.forgetChannelLists();
    }

    @Test
    public void keypadShowsTheDialledDigits() {
        Activity screen = JobTests.start(DIAL, null);
        screen.findViewById(ViewIds.frequency_edit_3_tv_num_4).performClick();
        screen.findViewById(ViewIds.frequency_edit_3_tv_num_3).performClick();
        screen.findViewById(ViewIds.frequency_edit_3_tv_num_9).performClick();
        assertEquals('4', screen.findViewById(ViewIds.frequency_edit_3_image_view_char_1).getTag());
        assertEquals('9', screen.findViewById(ViewIds.frequency_edit_3_image_view_char_3).getTag());
        assertEquals(' ', screen.findViewById(ViewIds.frequency_edit_3_image_view_char_4).getTag());
        screen.findViewById(ViewIds.frequency_edit_3_tv_del).performClick();
        assertEquals(' ', screen.findViewById(ViewIds.frequency_edit_3_image_view_char_3).getTag());

        screen.findViewById(ViewIds.frequency_edit_3_iv_more).performClick();
        assertEquals(STEP, shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickingAStepStoresIt() {
        Activity screen = JobTests.start(STEP, null);
        RecyclerView list = screen.findViewById(ViewIds.frequency_step_recycler_view);
        JobTests.waitFor(() -> list.findViewHolderForAdapterPosition(2) != null);
        assertEquals(9, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(2, JobTests.prefs().getInt("frequency_step_position_picked", -1));
    }

    @Test
    public void addingAChannelNeedsAName() {
        Activity screen = JobTests.start(ADD, null);
        ((TextView) screen.findViewById(ViewIds.my_group_add_mini_edit_text_group_name)).setText("");
        screen.findViewById(ViewIds.my_group_add_mini_tv_confirm).performClick();
        assertEquals("Please enter a group name", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aChannelCanBeAddedAfterAnUpgradeFromVersion5() {
        // the database file as version 5 of the app left it, with its download ranges table
        java.io.File file = org.robolectric.RuntimeEnvironment.getApplication().getDatabasePath("ham.db");
        file.getParentFile().mkdirs();
        android.database.sqlite.SQLiteDatabase old = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("create table threadInfo (id integer primary key autoincrement, threadId integer, url text)");
        old.setVersion(5);
        old.close();
        JobTests.addChannel("Club", "123", "4");
        assertEquals("Channel added", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addedChannelShowsInTheStageChannelList() {
        Activity add = JobTests.addChannel("Club", "123", "4");
        assertEquals("Channel added", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());

        Activity list = JobTests.start(LIST, new Intent().putExtra("extra_key_stage_position_of_operate", 0));
        RecyclerView channels = list.findViewById(ViewIds.my_group_list_recycler_view);
        JobTests.waitFor(() -> channels.findViewHolderForAdapterPosition(0) != null);
        assertEquals(1, channels.getAdapter().getItemCount());
        assertEquals("Club", ((TextView) channels.findViewHolderForAdapterPosition(0).itemView
                .findViewById(ViewIds.item_my_group_local_name)).getText().toString());
    }
}
