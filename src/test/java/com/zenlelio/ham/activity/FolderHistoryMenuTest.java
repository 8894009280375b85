package com.zenlelio.ham.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.renronor.idtma.IdtLib;
import com.renronor.idtma.jni.IDTApi;
import com.renronor.idtma.jni.aidl.LoginResult;
import com.renronor.idtma.jni.aidl.UserGroupData;
import com.renronor.idtma.person.PersonCtrl;
import com.renronor.idtma.util.Compat;
import com.zenlelio.ham.fragment.SpeakLogFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.res.RawIds;
import app.res.ViewIds;

/** Channel folders, batch-built groups on the PTT stand-in, the talk
 * history of table speak_info (also in the older SpeakLogFragment) and the function menu. */
@RunWith(RobolectricTestRunner.class)
public class FolderHistoryMenuTest {
    private static final String FOLDERS = "com.zenlelio.ham.activity.ChannelGroupActivity";
    private static final String FOLDER = "com.zenlelio.ham.activity.ChannelListActivity";
    private static final String BATCH = "com.zenlelio.ham.activity.BatchBuildGroupActivity";
    private static final String HISTORY = "com.zenlelio.ham.activity.SpeakInfoListActivity";
    private static final String MENU = "com.zenlelio.ham.activity.MenuListActivity";

    @BeforeClass
    public static void compiled() {
        JobTests.assumeCompiled(FOLDERS, FOLDER, BATCH, HISTORY, MENU, "com.zenlelio.ham.activity.MyGroupAddMiniActivity");
    }

    @Before
    public void setUp() {
        JobTests.prefs().edit().putString("account", "2026000001").putString("ip_picked", "127.0.0.1").commit();
        // the app's database holder is a static singleton: a fresh one per test, on this test's files
        JobTests.freshDatabase();
        app.data.BitmapResourceWriter.instance = null; // and the talk-history one
        app.data.BitmapResourceWriter.m_nOpenCount = 0;
    }

    @Test
    public void batchBuildCreatesTheGroupsOnTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File state = new File(app.getFilesDir(), "svcapi-state.txt");
        Files.write(state.toPath(), "server 127.0.0.1 10000\nuser 2026000001 111111 Alpha\n".getBytes(StandardCharsets.UTF_8));
        File ini = new File(app.getFilesDir(), "IDT.ini");
        try (InputStream in = app.getResources().openRawResource(RawIds.idt); FileOutputStream out = new FileOutputStream(ini)) {
            in.transferTo(out);
        }
        IdtLib.init(app, 2, ini.getPath());
        Compat.WriteIni("STANDIN", "STATE", state.getPath());
        int[] login = {-1};
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getIntExtra("type", -1) == 1) {
                    login[0] = new Gson().fromJson(intent.getStringExtra("data"), LoginResult.class).getResult();
                }
            }
        }, new IntentFilter("IDT_ACTION"));
        IdtLib.login("127.0.0.1", 10000, "2026000001", "111111");
        JobTests.waitFor(() -> login[0] == 1);

        Activity batch = JobTests.start(BATCH, null);
        ((TextView) batch.findViewById(com.zenlelio.ham.R.id.batch_build_edit_text_groups)).setText("2026900005 North\n2026900006 South");
        batch.findViewById(com.zenlelio.ham.R.id.batch_build_btn_build).performClick();
        int[] polls = {0};
        JobTests.waitFor(() -> {
            if (polls[0]++ % 25 == 0) {
                IDTApi.IDT_GQueryU(1200, "2026900006", 1, 1, 0);
            }
            for (UserGroupData group : PersonCtrl.mGroupData) {
                if ("2026900006".equals(group.getUcNum())) {
                    return "South".equals(group.getUcName());
                }
            }
            return false;
        });
        IdtLib.clear();
    }

    @Test
    public void menuOffersItsThreeFunctions() {
        Activity menu = JobTests.start(MENU, null);
        ViewPager pager = menu.findViewById(ViewIds.menu_list_viewpager);
        JobTests.waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        RecyclerView page = (RecyclerView) pager.getChildAt(0);
        JobTests.waitFor(() -> page.findViewHolderForAdapterPosition(1) != null);
        assertEquals(3, page.getAdapter().getItemCount());
        assertEquals("TPRS map", ((TextView) page.findViewHolderForAdapterPosition(0).itemView
                .findViewById(ViewIds.item_function_tv_name)).getText().toString());

        page.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(shadowOf(menu).getNextStartedActivity().getComponent().getClassName().endsWith(".AnnouncementActivity"));
    }

    @Test
    public void foldersListTheirChannels() {
        JobTests.addChannel("Club", "123", "4");
        Activity folders = JobTests.start(FOLDERS, null);
        RecyclerView list = folders.findViewById(ViewIds.channel_group_recycler_view);
        // the unsorted folder first, then the default folder that now holds the channel
        JobTests.waitFor(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        TextView count = list.findViewHolderForAdapterPosition(1).itemView.findViewById(ViewIds.tv_channel_count);
        assertEquals("1", count.getText().toString());

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(ViewIds.card_view).performClick();
        Intent open = shadowOf(folders).getNextStartedActivity();
        assertEquals(FOLDER, open.getComponent().getClassName());
        Activity folder = JobTests.start(FOLDER, open);
        RecyclerView channels = folder.findViewById(ViewIds.channel_list_recycler_view);
        JobTests.waitFor(() -> channels.getAdapter() != null && channels.getAdapter().getItemCount() == 1);
    }

    @Test
    public void talkHistoryListsTheRowsOfSpeakInfo() throws Exception {
        insertTalks();
        Activity history = JobTests.start(HISTORY, null);
        assertNewestFirst(history.findViewById(ViewIds.speak_log_recycler_view));
    }

    @Test
    public void olderSpeakLogFragmentListsTheRowsOfSpeakInfo() throws Exception {
        insertTalks();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, SpeakLogFragment.newInstance(null)).commitNow();
        assertNewestFirst(host.get().findViewById(ViewIds.speak_log_recycler_view));
        host.destroy(); // the fragment leaves the speak-record listeners (NewSpeakRecordListenersHolder.pool)
    }

    private static void insertTalks() throws Exception {
        SQLiteOpenHelper helper = (SQLiteOpenHelper) Class.forName("app.data.HamDbHelper")
                .getConstructor(Context.class, int.class).newInstance(RuntimeEnvironment.getApplication(), 4);
        SQLiteDatabase db = helper.getWritableDatabase();
        for (String speaker : new String[]{"Bravo", "Charlie"}) {
            ContentValues row = new ContentValues();
            row.put("account", "2026000001");
            row.put("speaker_id", speaker.equals("Bravo") ? "2026000002" : "2026000003");
            row.put("speaker_name", speaker);
            row.put("speak_time", System.currentTimeMillis());
            row.put("group_id", "2026900001");
            row.put("group_name", "Net");
            row.put("speak_type", "in");
            row.put("speak_duration", 3);
            db.insert("speak_info", null, row);
        }
        helper.close();
    }

    private static void assertNewestFirst(RecyclerView list) {
        JobTests.waitFor(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(2, list.getAdapter().getItemCount());
        // GetSpeakInfoTask shows the rows in reverse: the newest (Charlie) first
        assertEquals("Charlie", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(ViewIds.item_speak_info_tv_speaker_name)).getText().toString());
    }
}
