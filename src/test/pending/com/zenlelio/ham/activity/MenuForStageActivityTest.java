package com.zenlelio.ham.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zenlelio.ham.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 3.26: the stage menu opens the channel list or the members of the stage it was given. */
@RunWith(RobolectricTestRunner.class)
public class MenuForStageActivityTest {

    @Test
    public void opensChannelListAndStageMembers() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MenuForStageActivity.class)
                .putExtra("extra_key_care_member_of_stage_position", 1);
        MenuForStageActivity menu = Robolectric.buildActivity(MenuForStageActivity.class, open).setup().get();

        menu.findViewById(R.id.menu_for_stage_layout_group_list).performClick();
        assertEquals(MyGroupListActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        menu.findViewById(R.id.menu_for_stage_layout_online_members).performClick();
        Intent members = shadowOf(menu).getNextStartedActivity();
        assertEquals(MemberListActivity.class.getName(), members.getComponent().getClassName());
        assertEquals(1, members.getIntExtra("extra_key_care_member_of_stage_position", 0));
    }
}
