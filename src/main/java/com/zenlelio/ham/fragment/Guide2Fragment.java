/*
 * Shows the second welcome-guide page, whose next-step button moves the host activity's pager to
 * the third page. onCreate stores the WelcomeUseActivity that onClick later uses to change pages.
 */
package com.zenlelio.ham.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import app.res.LayoutIds;
import app.res.ViewIds;

import com.zenlelio.ham.activity.WelcomeUseActivity;

public class Guide2Fragment extends Fragment implements View.OnClickListener {

    public WelcomeUseActivity activity;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_guide2, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //下一步 获取焦点
        AppCompatTextView tvNextStep = view.findViewById(ViewIds.fragment_guide2_tv_next_step);
        tvNextStep.setOnClickListener(this);
        // The next-step button gets focus as soon as the view exists, so key input lands on it
        // without a touch first.
        tvNextStep.requestFocus();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the view is created, so the activity is stored before any click can happen.
        activity = (WelcomeUseActivity) getActivity();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.fragment_guide2_tv_next_step) {
            if (activity != null) {
                // Page index 2 is the third guide page. Nothing happens if the pager is missing or
                // holds fewer than three pages.
                if (activity.viewPager != null && activity.fragments.size() >= 3) {
                    activity.viewPager.setCurrentItem(2, true);
                }
            }
        }
    }
}
