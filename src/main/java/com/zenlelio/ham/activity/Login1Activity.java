package com.zenlelio.ham.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatTextView;

import app.data2.IdsCallbackRegistryHolder;
import app.login.LoginByStringHelp;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.CommonUtils;
import app.util.HamUtils2;
import com.bumptech.glide.ScreenCallback;
import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.help.LoginByStringHelp$NetConnectChangeReceiver;

/**
 * 用 ID、IMEI、ICCID 登录: each identity of the device is tried as the account, in the order
 * LoginByStringHelp keeps; a button per identity tries that one alone.
 */
public class Login1Activity extends BaseActivity {
    public final LoginByStringHelp loginHelper = new LoginByStringHelp();
    // READ_PHONE_STATE result: ScreenCallback case 14 starts the login or tells the permission is missing
    public ActivityResultLauncher<String[]> permissionLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ScreenCallback(14, this));
        View view = getLayoutInflater().inflate(LayoutIds.activity_login1, null, false);
        setContentView(view);
        loginHelper.activity = this;
        loginHelper.savedState = savedInstanceState;
        loginHelper.loginById1Text = bind(view, ViewIds.login1_text_view_login_by_id1);
        loginHelper.loginById2Text = bind(view, ViewIds.login1_text_view_login_by_id2);
        loginHelper.loginImei1Text = bind(view, ViewIds.login1_text_view_login_by_imei1);
        loginHelper.loginImei2Text = bind(view, ViewIds.login1_text_view_login_by_imei2);
        loginHelper.loginIccid1Text = bind(view, ViewIds.login1_text_view_login_by_iccid1);
        loginHelper.loginIccid2Text = bind(view, ViewIds.login1_text_view_login_by_iccid2);
        loginHelper.changeAccountText = bind(view, ViewIds.login1_text_view_login_by_account_pwd);
        loginHelper.statusText = view.findViewById(ViewIds.login1_text_view_info);
        loginHelper.updateChangeAccountVisibility();
        IdsCallbackRegistryHolder.holder.addCallback(loginHelper);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        loginHelper.netChangeReceiver = new LoginByStringHelp$NetConnectChangeReceiver(loginHelper);
        registerReceiver(loginHelper.netChangeReceiver, filter);
        tryAutoLogin();
    }

    private AppCompatTextView bind(View view, int id) {
        AppCompatTextView textView = view.findViewById(id);
        textView.setOnClickListener(loginHelper);
        return textView;
    }

    /**
     * Asks for READ_PHONE_STATE first when it is missing (the identities are read with it); with
     * the permission the identities are tried at once.
     */
    public final void tryAutoLogin() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            try {
                permissionLauncher.launch(new String[]{Manifest.permission.READ_PHONE_STATE});
            } catch (ActivityNotFoundException e) {
                CommonUtils.logException("ham_Login1Activity", "Not found Activity can handle request permission!", e);
            }
            return;
        }
        if (HamUtils2.isNetworkAvailable(this)) {
            loginHelper.tryAllLoginOptions();
        }
    }

    @Override
    public void onDestroy() {
        loginHelper.cleanup();
        super.onDestroy();
    }
}
