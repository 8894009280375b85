/*
 * Base screen for logging in by server address. Subclasses provide a LoginUseIpHelper. onCreate
 * inflates the layout, binds its text views to the helper, registers the helper for IDS callbacks
 * and connectivity broadcasts, and builds the list of server entries to try. It then asks the
 * concrete activity to check READ_PHONE_STATE. Once that permission is granted or not needed,
 * startLogin resets the helper's entry index and hands off to tryLogin.
 */
package com.zenlelio.ham.base;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatTextView;

import app.data2.IdsCallbackRegistryHolder;
import app.login.LoginUseIpHelper;
import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;
import app.util.HamUtils2;
import app.util.CommonUtils;

import com.bumptech.glide.ScreenCallback;
import com.renronor.idtma.biz.core.proxy.IDSApiProxyMgr;
import com.zenlelio.ham.activity.LoginUseIpVActivity;
import com.zenlelio.ham.activity.LoginUseThIpActivity;
import com.zenlelio.ham.bean.LoginTryEntry;
import com.zenlelio.ham.help.BaseLoginUseIpHelp$NetConnectChangeReceiver;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLoginUseIpActivity<T extends LoginUseIpHelper> extends BaseActivity {
    /**
     * The helper is created by createHelper in onCreate and is null before then, which onKeyDown
     * and startLogin check for.
     */
    public LoginUseIpHelper helper;
    /**
     * This callback receives the result of the permission request made through permissionLauncher.
     */
    public final ScreenCallback activityResultCallback = new ScreenCallback(27, this);
    public final ActivityResultContracts.RequestPermission requestPermissionContract =
            new ActivityResultContracts.RequestPermission();

    public ActivityResultLauncher permissionLauncher = null;

    public static final int DEFAULT_MODE = 0;

    /** 子类实现：返回对应的 Helper 实例 */
    public abstract LoginUseIpHelper createHelper();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View inflate = getLayoutInflater().inflate(LayoutIds.activity_login_use_ip, null, false);
        setContentView(inflate);
        // The launcher must be registered during creation, before the activity starts, so it
        // exists by the time checkReadPhoneStatePermission calls launch.
        this.permissionLauncher = registerForActivityResult(requestPermissionContract, activityResultCallback);
        helper = createHelper();
        // The back-reference is set first because the receiver registration and the permission
        // dispatch below both go through helper.activity.
        helper.activity = this;
        // All view binding and login setup is skipped when the activity is already finishing.
        if (inflate != null && !this.isFinishing()) {
            helper.accPwdTextView = (AppCompatTextView) inflate
                    .findViewById(ViewIds.login_use_ip_text_view_tip_info);
            helper.versionInfoTextView = (AppCompatTextView) inflate
                    .findViewById(ViewIds.login_use_ip_tv_acc_pwd);
            helper.versionInfoTextView.setOnClickListener(helper);
            // INVISIBLE keeps the view's space in the layout while hiding it.
            helper.versionInfoTextView.setVisibility(View.INVISIBLE);
            AppCompatTextView version = (AppCompatTextView) inflate
                    .findViewById(ViewIds.login_use_ip_tv_version_info);
            version.setText(HamUtils2.getVersionName(this));
            version.setOnClickListener(helper);
            IdsCallbackRegistryHolder.holder.addCallback(helper);
            // The status query is issued only after the helper has been added to the callback
            // registry.
            IDSApiProxyMgr.getCurProxy().IDT_GetStatus(null);
            // The null check on netChangeReceiver prevents a second connectivity receiver from
            // being registered for the same helper.
            if (helper.activity != null && helper.netChangeReceiver == null) {
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                helper.netChangeReceiver = new BaseLoginUseIpHelp$NetConnectChangeReceiver(helper);
                helper.activity.registerReceiver(helper.netChangeReceiver, filter);
            }
            // 按登录模式生成服务器尝试列表
            List<LoginTryEntry> entries;
            // Variant 0 yields three entries from the preferences login_ip_1 to login_ip_3, each
            // with a built-in default. The tags switch from the A suffix to the T suffix when
            // isSpecialRom or isSpecialBuild is true. For example, with both checks false the tags
            // are V1A, V2A and V3A, in that order. Any other variant yields a single login_ip_2
            // entry tagged T2T.
            switch (helper.variant) {
                case 0: {
                    entries = new ArrayList<>();
                    boolean deviceTypeT = HamUtils2.isSpecialRom();
                    boolean modelTypeT = HamUtils2.isSpecialBuild();
                    entries.add(new LoginTryEntry(app.util.CommonUtils.getStringPref("login_ip_1", "203.0.113.1"), !deviceTypeT && !modelTypeT ? "V1A" : "V1T"));
                    entries.add(new LoginTryEntry(app.util.CommonUtils.getStringPref("login_ip_2", "203.0.113.2"), !deviceTypeT && !modelTypeT ? "V2A" : "V2T"));
                    entries.add(new LoginTryEntry(app.util.CommonUtils.getStringPref("login_ip_3", "203.0.113.3"), !deviceTypeT && !modelTypeT ? "V3A" : "V3T"));
                    break;
                }
                default: {
                    entries = new ArrayList<>();
                    HamUtils2.isSpecialRom();
                    HamUtils2.isSpecialBuild();
                    entries.add(new LoginTryEntry(app.util.CommonUtils.getStringPref("login_ip_2", "203.0.113.2"), "T2T"));
                    break;
                }
            }
            helper.loginEntries = entries;
            // For any subclass other than these two, nothing is called here, so login does not
            // start from onCreate.
            BaseLoginUseIpActivity activity = helper.activity;
            if (activity instanceof LoginUseIpVActivity) {
                ((LoginUseIpVActivity) activity).checkReadPhoneStatePermission();
            } else if (activity instanceof LoginUseThIpActivity) {
                ((LoginUseThIpActivity) activity).checkReadPhoneStatePermission();
            }
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed while helper.loggingIn is true, so the screen cannot be left during an
        // attempt. Otherwise BaseActivity's push-to-talk handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && helper != null && helper.loggingIn) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void checkReadPhoneStatePermission() {
        // Below Android M there are no runtime permissions, so login starts immediately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkSelfPermission = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                try {
                    // While the permission is missing, login continues only through
                    // activityResultCallback. If launch throws, the error is logged and login does
                    // not start here.
                    this.permissionLauncher.launch(Manifest.permission.READ_PHONE_STATE);
                } catch (ActivityNotFoundException e) {
                    CommonUtils.logException("ham_BaseLoginUseIpActivity",
                            "checkReadPhoneStatePermissionForLogin,"
                                    + "Not found Activity can handle request permission!", e);
                }
            } else {
                this.startLogin();
            }
        } else {
            this.startLogin();
        }
    }

    public final void startLogin() {
        if (this.helper != null) {
            // With no network, HamUtils2.releaseWakeLock is called and an error message is shown;
            // no entry is tried.
            if (this.helper.activity != null && !HamUtils2.isNetworkAvailable(this.helper.activity)) {
                HamUtils2.releaseWakeLock(this.helper.activity);
                this.helper.showMessage(this.helper.getStringRes(StringResourceIds.str_net_work_error));
                return;
            }
            if (this.helper.loginEntries == null || this.helper.loginEntries.isEmpty()) {
                CommonUtils.logError("ham_BaseLoginUseIpHelp", "没有可用的登录尝试配置");
                return;
            }
            // Resetting entryIndex to 0 makes every login begin with the first entry of the list
            // built in onCreate.
            this.helper.entryIndex = 0;
            this.helper.tryLogin();
        }
    }

}
