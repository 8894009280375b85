package com.zenlelio.ham.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.data2.IdsCallbackRegistryHolder;
import app.login.AccountLoginHelper;
import app.res.LayoutIds;
import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.bean.LoginState;

/**
 * 账号密码登录界面: the views and the login are AccountLoginHelper's. Openers pass the hint, auto
 * login and change-account flags as separate extras; they become the helper's LoginState.
 */
public class LoginActivity extends BaseActivity {
    public final AccountLoginHelper loginHelper = new AccountLoginHelper();
    // 扫码登录: the scanner's result goes to LoginResultCallback mode 0, the camera permission to mode 1
    public ActivityResultLauncher<Intent> scanLauncher;
    public ActivityResultLauncher<String[]> permissionLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scanLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new LoginResultCallback(this, 0));
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new LoginResultCallback(this, 1));
        View view = getLayoutInflater().inflate(LayoutIds.activity_login, null, false);
        setContentView(view);
        Intent intent = getIntent();
        LoginState loginState = new LoginState();
        loginState.setHintInfo(intent.getStringExtra("extra_key_hint_info"));
        loginState.setAutoLogin(intent.getBooleanExtra("extra_key_auto_login", false));
        loginState.setChangeAccount(intent.getBooleanExtra("extra_key_change_account", false));
        loginHelper.activity = this;
        loginHelper.loginState = loginState;
        loginHelper.initView(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Left without logging in: the helper stops receiving login results and network changes
        IdsCallbackRegistryHolder.holder.removeCallback(loginHelper);
        if (loginHelper.netChangeReceiver != null) {
            unregisterReceiver(loginHelper.netChangeReceiver);
            loginHelper.netChangeReceiver = null;
        }
        loginHelper.dismissLoading();
        loginHelper.dismissResetDialog();
        super.onDestroy();
    }
}
