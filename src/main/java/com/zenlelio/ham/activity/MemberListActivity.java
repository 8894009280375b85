/*
 * Shows a MemberFragment2 in a frame layout, created with the int extra
 * "extra_key_care_member_of_stage_position" (0 when absent). The fragment is added only on a fresh
 * start.
 */
package com.zenlelio.ham.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.fragment.MemberFragment2;

import app.res.LayoutIds;
import app.res.ViewIds;

public class MemberListActivity extends BaseActivity {

    public MemberFragment2 memberFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_member_list);
        // After recreation the fragment manager restores the existing fragment.
        if (savedInstanceState != null) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        int position = getIntent().getIntExtra("extra_key_care_member_of_stage_position", 0);
        if (memberFragment == null) {
            // This is reached only when savedInstanceState is null, so newInstance always receives
            // null as its first argument. For example, an intent without the extra yields position
            // 0.
            memberFragment = MemberFragment2.newInstance(savedInstanceState, position);
        }

        fragmentTransaction.add(ViewIds.member_list_frame_layout, memberFragment);
        fragmentTransaction.commit();
    }
}
