/*
 * Runs the silent-login screen. onCreate inflates the layout and registers two READ_PHONE_STATE
 * permission launchers. It then hands the activity, the saved state and the LoginState extra to a
 * LoginSilentHelper, which builds the view. The two check methods start the helper's login or
 * account activation at once when the permission is held, and otherwise launch a permission
 * request that goes to the matching callback. The back key is swallowed while the helper reports a
 * login in progress.
 */
package com.zenlelio.ham.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.bean.LoginState;

import app.login.LoginSilentHelper;
import app.res.LayoutIds;
import app.util.CommonUtils;
import app.util.ConnectionState;

/**
 * 静默登录
 */
public class LoginSilentActivity extends BaseActivity {

    public static final int DEFAULT_FLAG = 0;
    public final ConnectionState silentLoginHelper = new ConnectionState();
    public final LoginSilentHelper loginController = new LoginSilentHelper();

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true only while loginController.loginInProgress is set, so
        // the screen cannot be left mid-login. Other keys, and back when idle, go to the default
        // handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (loginController != null) {
                boolean hasInProgress = loginController.loginInProgress;
                if (hasInProgress) {
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        View loginView = inflater.inflate(LayoutIds.activity_login_silent_v2, null, false);
        setContentView(loginView);

        // for login
        phoneStatePermissionLauncher = registerForActivityResult(phoneStatePermissionContract, phoneStatePermissionCallback);

        // for active account
        activePermissionLauncher = registerForActivityResult(activePermissionContract, activePermissionCallback);

        // When the starter put no extra, loginState is null and is handed to the helper unchecked.
        Intent intent = getIntent();
        LoginState loginState = intent.getParcelableExtra("extra_key_login_state");

        loginController.activity = this;
        loginController.savedState = savedInstanceState;
        loginController.loginState = loginState;

        // The three helper fields are assigned first so they are in place when initView runs.
        loginController.initView(loginView, savedInstanceState);
    }

    /**
     * The two callbacks share this activity and differ only in the int they are built with: 0 for
     * login and 1 for activation. The launchers stay null until onCreate registers them, and
     * AndroidX allows registration only before the activity is started. The check methods must
     * therefore not run earlier.
     */
    public final LoginSilentPermissionCallback phoneStatePermissionCallback = new LoginSilentPermissionCallback(this, 0);
    public final ActivityResultContracts.RequestPermission phoneStatePermissionContract = new ActivityResultContracts.RequestPermission();
    public ActivityResultLauncher phoneStatePermissionLauncher = null;
    public final LoginSilentPermissionCallback activePermissionCallback = new LoginSilentPermissionCallback(this, 1);
    public final ActivityResultContracts.RequestPermission activePermissionContract = new ActivityResultContracts.RequestPermission();
    public ActivityResultLauncher activePermissionLauncher = null;

    /**
     * 检查权限并执行登录操作
     */
    public final void checkReadPhoneStatePermission() {
        // 检查权限
        boolean needShowDialog = false;
        // Runtime permissions do not exist below API M, so needShowDialog stays false there and
        // the helper runs directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkReadPhoneState = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            boolean isGranted = checkReadPhoneState == PackageManager.PERMISSION_GRANTED;
            needShowDialog = !isGranted;
        }

        if (needShowDialog) {
            try {
                // The grant result is delivered to phoneStatePermissionCallback. If no activity
                // can handle the request, the failure is only logged and login does not start
                // here.
                phoneStatePermissionLauncher.launch(Manifest.permission.READ_PHONE_STATE);
            } catch (ActivityNotFoundException e) {
                CommonUtils.logException("ham_LoginSilentActivity", "checkReadPhoneStatePermissionForLogin,Not found Activity can handle request permission!", e);
            }
        } else {
            loginController.loginByAccount();
        }
    }

    /**
     * 检查权限并执行账号激活操作
     */
    public final void checkActiveAccountPermission() {
        // 检查权限
        boolean needShowDialog = false;
        // This is the same test as in checkReadPhoneStatePermission, but the outcome goes to
        // activePermissionLauncher or startActivateAccount.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkReadPhoneState = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            boolean isGranted = checkReadPhoneState == PackageManager.PERMISSION_GRANTED;
            needShowDialog = !isGranted;
        }
        // 未获得权限
        if (needShowDialog) {
            try {
                activePermissionLauncher.launch(Manifest.permission.READ_PHONE_STATE);
            } catch (ActivityNotFoundException e) {
                CommonUtils.logException("ham_LoginSilentActivity", "checkPermissionForActiveAccount,Not found Activity can handle request permission!", e);
            }
        } else {
            // 执行账号激活
            if (loginController != null) {
                loginController.startActivateAccount();
            }
        }
    }
}
