/*
 * Shows a two-item stage menu: one item opens the group list, the other opens the member list and
 * passes along the stage position from this screen's launch intent, defaulting to 0.
 */
package com.zenlelio.ham.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenlelio.ham.R;
import com.zenlelio.ham.base.BaseActivity;

public class MenuForStageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set once in onCreate and read on each click, so a tap forwards the value received at
     * creation.
     */
    public int stagePosition = 0;


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.menu_for_stage_layout_group_list) {
            startActivity(new Intent(this, MyGroupListActivity.class));
        } else if (id == R.id.menu_for_stage_layout_online_members) {
            Intent intent = new Intent(this, MemberListActivity.class);
            // Uses the key read in onCreate, so the position passes through unchanged; for
            // example, 3 in gives 3 out.
            intent.putExtra("extra_key_care_member_of_stage_position", stagePosition);
            startActivity(intent);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_for_stage);
        View groupListItem = findViewById(R.id.menu_for_stage_layout_group_list);
        View onlineTeamMembersItem = findViewById(R.id.menu_for_stage_layout_online_members);

        Intent intent = getIntent();
        stagePosition = intent.getIntExtra("extra_key_care_member_of_stage_position", 0);

        // A listener is attached only when the layout holds that view; a missing item stays inert.
        if (groupListItem != null) {
            groupListItem.setOnClickListener(this);
        }
        if (onlineTeamMembersItem != null) {
            onlineTeamMembersItem.setOnClickListener(this);
        }
    }
}
