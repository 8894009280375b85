/*
 * Shows the last welcome-guide page. Its next-step button ends the guide and starts the app's
 * session. It clears the "show_welcome_use" flag, initializes the application, then reads the
 * saved account and password. If either is empty it opens the login screen and closes the guide;
 * otherwise a SilentLoginHelper tied to the guide activity logs in with the saved values.
 */
package com.zenlelio.ham.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import app.res.LayoutIds;
import app.res.ViewIds;

import com.zenlelio.ham.activity.LoginUseIpVActivity;
import com.zenlelio.ham.activity.WelcomeUseActivity;
import com.zenlelio.ham.app.App;

import app.util.CommonUtils;

import app.login.SilentLoginHelper;

public class Guide3Fragment extends Fragment implements View.OnClickListener {
    public WelcomeUseActivity activity;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_guide3, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (WelcomeUseActivity) getActivity();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //获取焦点
        AppCompatTextView tvNextStep = view.findViewById(ViewIds.fragment_guide3_tv_next_step);
        tvNextStep.setOnClickListener(this);
        tvNextStep.requestFocus();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.fragment_guide3_tv_next_step) {
            if (activity != null) {
                // The flag is cleared before either branch, so the guide is marked as done whether
                // the user goes to the login screen or is logged in silently.
                CommonUtils.saveBoolean("show_welcome_use", false);
                // Application setup runs at this point, after the guide, and before any login path
                // begins.
                App.instance.init();
                String account = CommonUtils.getStringPref("account", "");
                String pwd = CommonUtils.getStringPref("password", "");
                // An empty account or an empty password each sends the user to the login screen;
                // only a pair with both values set tries the silent login.
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
                    activity.startActivity(new Intent(activity, LoginUseIpVActivity.class));
                    // Finishing the guide activity removes it from the back stack, so Back from
                    // the login screen does not return to the guide.
                    activity.finish();
                } else {
                    //登录到主页
                    SilentLoginHelper silentLoginHelper = new SilentLoginHelper();
                    silentLoginHelper.activity = activity;
                    // register is called before loginWithAccount on the same helper, which is
                    // given the guide activity to work with.
                    silentLoginHelper.register();
                    silentLoginHelper.loginWithAccount(account, pwd);
                }
            }

        }
    }
}
