/*
 * Custom settings screen with three switches: launch after boot, keep the screen on during a call,
 * and show floating talk info. Each switch first shows its stored preference, then passes changes
 * to one shared SettingSwitchListener. Tapping a row flips its switch, so the same listener runs.
 * The floating-info switch depends on overlay permission: without it the switch shows off and is
 * hidden, and tapping its row opens the system overlay-permission page through
 * overlayPermissionLauncher, whose result goes to overlayPermissionCallback.
 */
package com.zenlelio.ham.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.CommonUtils;
import util.HamUtils;
import com.zenlelio.ham.base.BaseActivity;

/**
 * 自定义设置
 */
public class SettingCustomActivity extends BaseActivity implements View.OnClickListener {

    public final static int defaultCode = 0;
    //开机自动启动程序
    public SwitchCompat autoLaunchSwitch;
    //呼叫屏幕常亮
    public SwitchCompat screenOnSwitch;
    //浮动对讲信息
    public SwitchCompat floatTalkSwitch;

    //浮动通话信息需要悬浮权限
    public final com.bumptech.glide.ScreenCallback overlayPermissionCallback = new com.bumptech.glide.ScreenCallback(19, this);
    public final ActivityResultContracts.StartActivityForResult startActivityContract = new ActivityResultContracts.StartActivityForResult();
    public ActivityResultLauncher overlayPermissionLauncher = null;
    
    /**
     * One listener serves all three switches and receives every change, including those made by
     * row taps.
     */
    public final SettingSwitchListener switchListener = new SettingSwitchListener(1);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_setting_custom);

        //返回按钮
        AppCompatImageView backImageView = findViewById(ViewIds.setting_custom_image_view_back);
        backImageView.setOnClickListener(this);

        //开机自动启动程序
        View autoLaunchView = findViewById(ViewIds.setting_custom_layout_auto_launch);
        //呼叫屏幕常亮
        View screenOnView = findViewById(ViewIds.setting_custom_layout_screen_on_when_talk);
        //浮动对讲信息
        View floatTalkView = findViewById(ViewIds.setting_custom_layout_float_talk_info);

        // The rows are clickable so that a tap anywhere on a row toggles its switch. The overlay
        // launcher below is registered inside onCreate because the Activity Result API requires
        // registration before the activity is started.
        autoLaunchView.setOnClickListener(this);
        screenOnView.setOnClickListener(this);
        floatTalkView.setOnClickListener(this);

        //悬浮权限设置页返回时的回调
        overlayPermissionLauncher = registerForActivityResult(startActivityContract, overlayPermissionCallback);

        autoLaunchSwitch = findViewById(ViewIds.setting_custom_switch_auto_launch_after_boot);
        // Defaults differ per key: auto launch and floating info are on when unset, and screen-on
        // is off.
        boolean isAutoLaunchAfterBoot = CommonUtils.getBooleanPref("is_auto_launch_after_boot", true);
        //回显
        autoLaunchSwitch.setChecked(isAutoLaunchAfterBoot);
        //设置选择事件监听
        autoLaunchSwitch.setOnCheckedChangeListener(switchListener);

        //呼叫屏幕常亮功能
        screenOnSwitch = findViewById(ViewIds.setting_custom_switch_screen_on_when_talk);
        boolean isOpenScreenOn = CommonUtils.getBooleanPref("is_screen_on_when_talk", false);
        // As with auto launch, the value is set before the listener is attached, so restoring it
        // does not fire switchListener.
        screenOnSwitch.setChecked(isOpenScreenOn);
        screenOnSwitch.setOnCheckedChangeListener(switchListener);

        //浮动对讲信息
        floatTalkSwitch = findViewById(ViewIds.setting_custom_switch_float_talk_info);
        boolean isShowFloatTalkInfo = CommonUtils.getBooleanPref("is_show_float_talk_info", true);

        //无权限时，显示为关闭
        if (!HamUtils.canDrawOverlay(this)) {
            // Without overlay permission the stored preference is overridden, so the switch shows
            // off whatever was saved.
            isShowFloatTalkInfo = false;
        }
        //回显
        floatTalkSwitch.setChecked(isShowFloatTalkInfo);

        // Permission is checked again here. With it, the switch is visible and listens; without
        // it, the listener is removed and the switch is hidden, leaving only the row tap.
        if (HamUtils.canDrawOverlay(this)) {
            //设置选择事件监听
            floatTalkSwitch.setOnCheckedChangeListener(switchListener);
            floatTalkSwitch.setVisibility(View.VISIBLE);
        } else {
            floatTalkSwitch.setOnCheckedChangeListener(null);
            floatTalkSwitch.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.setting_custom_image_view_back) {
            finish();
        }
        //开机自动启动程序
        else if (id == ViewIds.setting_custom_layout_auto_launch) {
            if (autoLaunchSwitch != null) {
                // setChecked with the inverted state fires switchListener, so a row tap takes the
                // same path as touching the switch.
                autoLaunchSwitch.setChecked(!autoLaunchSwitch.isChecked());
            }
        }
        //呼叫屏幕常亮
        else if (id == ViewIds.setting_custom_layout_screen_on_when_talk) {
            if (screenOnSwitch != null) {
                screenOnSwitch.setChecked(!screenOnSwitch.isChecked());
            }
        }
        //浮动对讲信息
        else if (id == ViewIds.setting_custom_layout_float_talk_info) {
            //无权限时，打开悬浮权限设置页
            if (!HamUtils.canDrawOverlay(this)) {
                //android6.0以上版本
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The package: URI points the system page at this app. Below API level M, a
                    // tap on this row does nothing.
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                    try {
                        // If no activity handles the intent, the exception is caught and the tap
                        // has no effect.
                        overlayPermissionLauncher.launch(intent);
                    } catch (ActivityNotFoundException e) {
                    }
                }
            } else {
                // With permission granted, the row toggles its switch like the other rows.
                if (floatTalkSwitch != null) {
                    //已经权限
                    floatTalkSwitch.setChecked(!floatTalkSwitch.isChecked());
                }
            }
        }
    }
}
