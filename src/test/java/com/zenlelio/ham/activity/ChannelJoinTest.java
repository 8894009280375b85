package com.zenlelio.ham.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.PickStore;
import com.google.gson.Gson;
import com.renronor.idtma.IdtLib;
import com.renronor.idtma.jni.aidl.LoginResult;
import com.zenlelio.ham.R;
import com.zenlelio.ham.bean.CountryBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.data2.IdsCallbackRegistryHolder;
import app.ham.cache.PairMap;
import app.mapui.ActivityStack;

/** Channel and link steps that join a group on the PTT stand-in: the edited watched channel,
 * a channel entered from the compact list's menu, a picked internet link. */
@RunWith(RobolectricTestRunner.class)
public class ChannelJoinTest {
    private static final String ME = "2026000001";

    @Before
    public void loggedIn() throws Exception {
        LoginStandIns.start("user " + ME + " 111111 Alpha", "user 2026000002 111111 Bravo", "group 80012345 Berlin 2026000002");
        JobTests.prefs().edit().putString("account", ME).commit();
        JobTests.freshDatabase();
        ActivityStack.INSTANCE.activityStack.clear();
        JobTests.forgetChannelLists();
        PairMap.first.clear();
        kotlin.collections.FrequencyStore.lastGroupCreateMillis = 0; // the app creates no group twice in 2 s: an earlier test's create (same channel) skipped ours
        int[] login = {-1};
        IdsCallbackRegistryHolder.holder.addCallback((data, type) -> {
            if (type == 1) {
                login[0] = new Gson().fromJson(data, LoginResult.class).getResult();
            }
        });
        IdtLib.login("127.0.0.1", 10000, ME, "111111");
        JobTests.waitFor(() -> login[0] == 1);
    }

    @After
    public void tearDown() {
        JobTests.forgetChannelLists(); // the lists of this test (a channel added elsewhere would reload them)
        LoginStandIns.stop();
    }

    private static RecyclerView rows(Activity screen, int id) {
        RecyclerView rows = screen.findViewById(id);
        JobTests.waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        return rows;
    }

    @Test
    public void renumberingTheWatchedChannelJoinsTheNewGroup() {
        FragmentActivity add = (FragmentActivity) JobTests.addChannel("Club", "123", "4");
        JobTests.stages(add, ME, 1);
        Activity list = JobTests.start(MyGroupListActivity.class.getName(), new Intent().putExtra("extra_key_stage_position_of_operate", 0));
        rows(list, R.id.my_group_list_recycler_view).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_my_group_image_view_modify).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertTrue(edit.getBooleanExtra("extra_key_is_modify_wait_channel", false));
        Activity editor = JobTests.start(MyGroupEditActivity.class.getName(), edit);
        for (int key : new int[]{R.id.channel_v2_edit_tv_num_4, R.id.channel_v2_edit_tv_num_5, R.id.channel_v2_edit_tv_num_6}) {
            editor.findViewById(key).performClick();
        }
        editor.findViewById(R.id.channel_v2_edit_iv_complete).performClick();
        // stored only once the engine has created the group and taken me in
        JobTests.waitFor(() -> "45600000".equals(com.bumptech.glide.StageSession.queryChannel(add, ME, 1).getGroupNumber()));
        assertEquals(1, PickStore.queryModePick(add, ME, 0).getCurrentMode());
    }

    @Test
    public void enteringAChannelFromTheCompactMenuPutsItOnTheStage() {
        FragmentActivity add = (FragmentActivity) JobTests.addChannel("Club", "123", "4");
        JobTests.stages(add, ME, -1);
        Activity list = JobTests.start(MyGroupListMiniActivity.class.getName(), new Intent().putExtra("extra_key_stage_position_of_operate", 0));
        rows(list, R.id.my_group_list_mini_recycler_view).findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity menu = JobTests.start(MenuOfMyGroupListActivity.class.getName(), shadowOf(list).getNextStartedActivity());
        menu.findViewById(R.id.menu_of_my_group_enter).performClick();
        // stored once the engine has created the group and taken me in
        JobTests.waitFor(() -> PickStore.queryChannelPick(add, ME, 0).getChannelIdPicked() == 1);
        assertEquals(1, PickStore.queryModePick(add, ME, 0).getCurrentMode());
    }

    @Test
    public void pickingALinkJoinsItOnTheStage() {
        LoginStandIns.server.links.addLink("EU", "Europe", "DE", "Germany", "80012345", "Berlin", "800123", "DL0ABC");
        CountryBean germany = new CountryBean();
        germany.setContinentCode("EU");
        germany.setCountryCode("DE");
        FragmentActivity links = (FragmentActivity) JobTests.start(ChainListV2Activity.class.getName(),
                new Intent().putExtra("extra_key_link_bean_country", germany).putExtra("extra_key_modify_position_of_link", 0));
        JobTests.stages(links, ME, -1);
        rows(links, R.id.chain_list_recycler_view).findViewHolderForAdapterPosition(0).itemView.performClick();
        JobTests.waitFor(links::isFinishing);
        assertEquals("80012345", app.LinkV7Manager.queryLink(links, ME, 0).getGroup_number());
    }

    @Test
    public void aLinkWhoseGroupTheServerLacksIsRefused() {
        LoginStandIns.server.links.addLink("EU", "Europe", "FR", "France", "80012346", "Paris", "800124", "F1ABC");
        CountryBean france = new CountryBean();
        france.setContinentCode("EU");
        france.setCountryCode("FR");
        Activity links = JobTests.start(ChainListV2Activity.class.getName(), new Intent().putExtra("extra_key_link_bean_country", france));
        rows(links, R.id.chain_list_recycler_view).findViewHolderForAdapterPosition(0).itemView.performClick();
        JobTests.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(links.getString(R.string.str_enter_new_link_number_failed),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.view_toast_text)).getText().toString());
        assertFalse(links.isFinishing());
    }
}
