package com.zenlelio.ham.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.renronor.idtma.IdtLib;
import com.renronor.idtma.jni.aidl.UserGroupData;
import com.renronor.idtma.person.PersonCtrl;
import com.zenlelio.ham.fragment.GroupFragment4;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.data2.IdsCallbackRegistryHolder;
import app.group.GroupListHolder;
import app.res.ViewIds;
import common.MessageHelper;
import util.LoginState2;

/** The older group page (GroupFragment4) lists the account's groups from the PTT stand-in; a
 * tapped group is picked and its delete icon deletes it there. */
@RunWith(RobolectricTestRunner.class)
public class OlderGroupPageTest {
    @After
    public void tearDown() {
        MessageHelper.mode = 0;
        GroupListHolder.groups.clear();
        LoginStandIns.stop();
    }

    @Test
    public void listsTheEngineGroupsAndDeletesAPickedOne() throws Exception {
        LoginStandIns.start("user 2026000001 111111 Alpha", "group 2026900005 North 2026000001");
        JobTests.prefs().edit().putString("account", "2026000001").commit();
        int[] deleted = {-1};
        IdsCallbackRegistryHolder.holder.addCallback((data, type) -> {
            UserGroupData reply = type == 2 ? new Gson().fromJson(data, UserGroupData.class) : null;
            if (reply != null && reply.getDwSn() == 1400) {
                deleted[0] = reply.getwRes();
            }
        });
        IdtLib.login("127.0.0.1", 10000, "2026000001", "111111");
        JobTests.waitFor(() -> !PersonCtrl.mGroupData.isEmpty());
        GroupListHolder.groups.clear();

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new GroupFragment4()).commitNow();
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        ListView list = host.findViewById(ViewIds.fragment_group_4_list_view);
        shadowOf(list).populateItems();
        View row = list.getChildAt(0);
        assertEquals("North", ((TextView) row.findViewById(ViewIds.item_group_member_v3_name)).getText().toString());

        shadowOf(list).performItemClick(0);
        assertEquals("2026900005", LoginState2.selectedGroupNum);
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(ViewIds.item_group_member_v3_iv_del).performClick();
        JobTests.waitFor(() -> deleted[0] == 0);
    }
}
