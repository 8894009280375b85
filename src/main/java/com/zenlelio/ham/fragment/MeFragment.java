/*
 * Shows the signed-in user's name and account, and routes taps to profile editing, the security
 * center, account switching and app exit. onCreate captures the host activity and registers an
 * account listener, which onDestroy removes. initViews binds six views with this fragment as their
 * click listener, but onClick acts on only four of them: the name and account taps fall through.
 * BaseFragment inflates the layout that getLayoutId returns.
 */
package com.zenlelio.ham.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import app.res.ViewIds;
import app.res.LayoutIds;

import com.zenlelio.ham.activity.SecurityCenterActivity;
import com.zenlelio.ham.activity.UpdateUserActivity;
import com.zenlelio.ham.activity.TypedPayload;
import com.zenlelio.ham.base.BaseFragment;

import app.util.SessionCleanup;
import app.util.ContactUtils;
import app.util.CommonUtils;

import app.data2.UserDataUpdateListenersHolder;

public class MeFragment extends BaseFragment implements View.OnClickListener{
    public AppCompatTextView nickNameView;
    public SessionCleanup accountHelper;
    /**
     * Set in onCreate; onClick checks it for null before each action.
     */
    public AppCompatActivity activity;

    @Override
    public final void initViews(View rootView) {
        // Used only as a non-null guard, because the switch and exit calls are static and ignore
        // the instance.
        accountHelper = new SessionCleanup();
        nickNameView = rootView.findViewById(ViewIds.fragment_me_nick_name);
        // The name and account views get this listener, but onClick has no branch for their ids.
        nickNameView.setOnClickListener(this);
        String myName = ContactUtils.getMyName();
        nickNameView.setText(myName);
        AppCompatTextView accountTextView = rootView.findViewById(ViewIds.fragment_me_account);
        accountTextView.setOnClickListener(this);
        String account = ContactUtils.getAccount();
        accountTextView.setText(account);
        rootView.findViewById(ViewIds.fragment_me_tv_my_info).setOnClickListener(this);
        rootView.findViewById(ViewIds.fragment_me_tv_change_account).setOnClickListener(this);
        rootView.findViewById(ViewIds.fragment_me_tv_exit).setOnClickListener(this);
        rootView.findViewById(ViewIds.fragment_me_text_view_security_center).setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.fragment_me_tv_change_account) {
            // Switching and exiting are skipped while the activity is finishing.
            if (activity != null && !activity.isFinishing()) {
                if (accountHelper != null) {
                    SessionCleanup.switchAccount(activity);
                }
            }
        } else if (id == ViewIds.fragment_me_tv_my_info) {
            if (activity != null) {
                Intent userInfoIntent = new Intent(activity, UpdateUserActivity.class);
                activity.startActivity(userInfoIntent);
            }
        } else if (id == ViewIds.fragment_me_tv_exit) {
            if (activity != null && !activity.isFinishing()) {
                if (accountHelper != null) {
                    SessionCleanup.exitApp(activity);
                }
            }
        } else if (id == ViewIds.fragment_me_text_view_security_center) {
            if (activity != null) {
                Intent securityIntent = new Intent(activity, SecurityCenterActivity.class);
                activity.startActivity(securityIntent);
            }
        }
    }

    /**
     * One instance is both added and removed, so unregistering matches the registration.
     */
    public final TypedPayload eventListener = new TypedPayload(5, this);

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.logInfo("ham_ft_me", "onCreate");
        activity = (AppCompatActivity) getActivity();
        // Paired with removeAccountListener in onDestroy.
        UserDataUpdateListenersHolder.pool.addAccountListener(eventListener);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        CommonUtils.logInfo("ham_ft_me", "onDestroy");
        UserDataUpdateListenersHolder.pool.removeAccountListener(eventListener);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CommonUtils.logInfo("ham_ft_me", "onViewCreated");
    }

    @Override
    public final int getLayoutId() {
        return LayoutIds.fragment_me;
    }
}
