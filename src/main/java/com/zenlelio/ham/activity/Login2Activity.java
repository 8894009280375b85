package com.zenlelio.ham.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.data2.IdsCallbackRegistryHolder;
import app.login.Login2Presenter;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.CommonUtils;
import app.util.HamUtils2;
import app.util.LoadingDialogHelper2;
import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.bean.LoginState;

/**
 * 一键登录: logs in again with the stored account on the picked server, e.g. after the account was
 * logged in on another device. The account/password entry shows only when can_change_account is
 * set; five taps on the copyright toggle it.
 */
public class Login2Activity extends BaseActivity {
    public final Login2Presenter loginHelper = new Login2Presenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(LayoutIds.activity_login2, null, false);
        setContentView(view);
        LoginState loginState = getIntent().getParcelableExtra("extra_key_login_state");
        loginHelper.activity = this;
        loginHelper.loginState = loginState;
        loginHelper.savedState = savedInstanceState;
        loginHelper.account = CommonUtils.getStringPref("account", "");
        loginHelper.password = CommonUtils.getStringPref("password", "");
        loginHelper.serverIp = com.bumptech.glide.PickStore.getPickedIp();
        loginHelper.progressDialog = new LoadingDialogHelper2(this);
        ((AppCompatTextView) view.findViewById(ViewIds.login2_text_view_account_value)).setText(loginHelper.account);
        loginHelper.infoView = view.findViewById(ViewIds.login2_text_view_info);
        if (loginState != null && loginState.getHintInfo() != null) {
            loginHelper.infoView.setText(loginState.getHintInfo());
        }
        loginHelper.changeAccountView = view.findViewById(ViewIds.login2_text_view_login_by_account_pwd);
        loginHelper.changeAccountView.setVisibility(CommonUtils.getBooleanPref("can_change_account", false) ? View.VISIBLE : View.INVISIBLE);
        loginHelper.changeAccountView.setOnClickListener(loginHelper);
        view.findViewById(ViewIds.login2_text_view_immediate_conn).setOnClickListener(loginHelper);
        AppCompatTextView version = view.findViewById(ViewIds.login2_text_view_version_info);
        version.setText("V" + HamUtils2.getVersionName(this));
        version.setOnClickListener(loginHelper);
        AppCompatTextView copyRight = view.findViewById(ViewIds.login2_text_view_copy_right);
        copyRight.setText(HamUtils2.getCopyrightText());
        copyRight.setOnClickListener(loginHelper);
        IdsCallbackRegistryHolder.holder.addCallback(loginHelper);
        if (loginState != null && loginState.isAutoLogin()) {
            loginHelper.login();
        }
    }

    @Override
    public void onDestroy() {
        IdsCallbackRegistryHolder.holder.removeCallback(loginHelper);
        loginHelper.handler.removeCallbacks(loginHelper.loginTimeoutTask);
        super.onDestroy();
    }
}
