/*
 * Main settings screen: it shows the user's name, links each settings row to its own screen, and
 * keeps two listeners registered while the activity lives. onCreate reads the account number and
 * name from LinkV7Manager.userData when that is set, otherwise from the values ContactUtils has
 * stored, and displays only the name. It then adds connectionListener to
 * UserDataUpdateListenersHolder.pool and wifiListener to UserInfoUpdateCallbacksHolder.callbacks,
 * and onDestroy removes both. Last, it passes the account and name to
 * HamUtils2.taskScheduler.checkCallSignAuth along with a dispatcher built from the same account.
 */
package com.zenlelio.ham.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.LinkV7Manager;
import app.audio.WavHelper;
import app.data2.CallbackList;
import app.data2.UserInfoUpdateCallbacksHolder;
import app.data2.UserDataUpdateListenersHolder;
import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;
import app.util.ContactUtils;
import app.util.HamUtils2;

import com.renronor.idtma.jni.aidl.UserData;
import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.view.MarQueenTextView;

/**
 * 设置
 */

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    public final static int defaultCode = 0;

    public MarQueenTextView titleCallSignView;
    public AppCompatImageView authImageView;
    public final WavHelper userDataHolder = new WavHelper();

    /**
     * Created with this activity and added to UserInfoUpdateCallbacksHolder.callbacks in onCreate.
     * onDestroy removes this same instance, so the field must keep pointing at the object that was
     * added.
     */
    public final BaseActivityHolder wifiListener = new BaseActivityHolder(this, 3);
    
    /**
     * Added to UserDataUpdateListenersHolder.pool in onCreate and removed by the same reference in
     * onDestroy.
     */
    public final TypedPayload connectionListener = new TypedPayload(3, this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_set);

        AppCompatImageView backImageView = findViewById(ViewIds.set_iv_back);
        backImageView.setOnClickListener(this);

        AppCompatTextView titleTextView = findViewById(ViewIds.set_tv_title);
        titleTextView.setOnClickListener(this);

        findViewById(ViewIds.set_layout_call_sign).setOnClickListener(this);
        titleCallSignView = findViewById(ViewIds.set_marqueen_text_view_call_sign_value);
        String account = "";
        String realname = "";
        // The shared userData is used whenever it is non-null. Both branches assign account and
        // realname, so their initial values are never read.
        UserData userData = LinkV7Manager.userData;
        if (userData != null) {
            account = userData.getUcNum();
            realname = userData.getUcName();
        } else {
            //没有userData时，取本地保存的账号和名字
            account = ContactUtils.getAccount();
            realname = ContactUtils.getMyName();
        }
        
        // Only the name is displayed. The account is used only for the call-sign auth check at the
        // end of onCreate. The null check allows a layout without this view.
        if (titleCallSignView != null) {
            titleCallSignView.setText(realname);
        }
        //是否认证
        authImageView = findViewById(ViewIds.set_image_view_auth);


        //工作模式设置
        AppCompatTextView workModeSetTextView = findViewById(ViewIds.set_tv_work_mode_set);
        // Every settings row below uses this activity as its click listener, and onClick tells the
        // rows apart by view id.
        workModeSetTextView.setOnClickListener(this);
        //音量设置
        AppCompatTextView volumeSetTextView = findViewById(ViewIds.set_tv_volume_set);
        volumeSetTextView.setOnClickListener(this);
        //振动设置
        AppCompatTextView vibratorSetTextView = findViewById(ViewIds.set_tv_vibrator_set);
        vibratorSetTextView.setOnClickListener(this);
        //按键设置
        AppCompatTextView keySetTextView = findViewById(ViewIds.set_tv_ptt_set);
        keySetTextView.setOnClickListener(this);
        //传输设置
        AppCompatTextView transmissionSetTextView = findViewById(ViewIds.set_tv_transmission_set);
        transmissionSetTextView.setOnClickListener(this);
        //位置共享设置
        AppCompatTextView locationShareSetTextView = findViewById(ViewIds.set_tv_location_share);
        locationShareSetTextView.setOnClickListener(this);
        //状态设置
        AppCompatTextView statusSetTextView = findViewById(ViewIds.set_tv_status);
        statusSetTextView.setOnClickListener(this);
        //自定义设置
        AppCompatTextView customSetTextView = findViewById(ViewIds.set_tv_custom_set);
        customSetTextView.setOnClickListener(this);
        //字体设置
        AppCompatTextView fontSetTextView = findViewById(ViewIds.set_tv_font_set);
        fontSetTextView.setOnClickListener(this);

        //电池优化设置
        AppCompatTextView batteryOptimizationTextView = findViewById(ViewIds.set_tv_battery_optimization);
        batteryOptimizationTextView.setOnClickListener(this);

        //外部设备
        AppCompatTextView externalDeviceTextView = findViewById(ViewIds.set_tv_external_device);
        externalDeviceTextView.setOnClickListener(this);

        AppCompatTextView aboutSimTextView = findViewById(ViewIds.set_tv_about_sim);
        // The about-SIM row is optional. When the layout has it, it is made visible and clickable;
        // otherwise it gets no listener.
        if (aboutSimTextView != null) {
            aboutSimTextView.setVisibility(View.VISIBLE);
            aboutSimTextView.setOnClickListener(this);
        }
        
        AppCompatTextView aboutWeTextView = findViewById(ViewIds.set_tv_about_vham);
        // The label always comes from str_about_zenlelio, whatever text the layout gives it.
        aboutWeTextView.setText(getString(StringResourceIds.str_about_zenlelio));
        aboutWeTextView.setOnClickListener(this);

        // Each registration here is paired with a removal in onDestroy, so any listener added here
        // needs a matching removal there.
        UserDataUpdateListenersHolder.pool.addAccountListener(connectionListener);
       
        UserInfoUpdateCallbacksHolder.callbacks.addCallback(wifiListener);
        
        // The auth badge starts hidden, and no code in this class makes it visible again.
        if (authImageView != null) {
            authImageView.setVisibility(View.GONE);
        }

        // The dispatcher is built with the same account that is passed to checkCallSignAuth. The
        // check runs last, after the name is on screen and both listeners are registered.
        ActivityMessageDispatcher callSignListener = new ActivityMessageDispatcher(14, this, account);
        HamUtils2.taskScheduler.checkCallSignAuth(this, account, realname, callSignListener);
    }


    /**
     * Back closes the screen and the title goes to userDataHolder.onLogClick. Every other
     * row starts its own settings screen with no extras.
     */
    @Override
    public void onClick(View view) {
        // Each row id maps to exactly one branch; an id not listed falls through and does nothing.
        int id = view.getId();
        if (id == ViewIds.set_iv_back) {
            finish();
        } else if (id == ViewIds.set_tv_title) {
            userDataHolder.onLogClick(this);
        } else if (id == ViewIds.set_layout_call_sign) {
            // Account and security details open from the call-sign row; there is no separate row
            // for them.
            Intent intent = new Intent(SettingActivity.this, AccountAndSecurityActivity.class);
            startActivity(intent);
        }
        //工作模式
        else if (id == ViewIds.set_tv_work_mode_set) {
            Intent intent = new Intent(SettingActivity.this, SettingWorkModeActivity.class);
            startActivity(intent);
        }
        //音量设置
        else if (id == ViewIds.set_tv_volume_set) {
            Intent intent = new Intent(SettingActivity.this, SettingVolumeActivity.class);
            startActivity(intent);
        }
        //振动
        else if (id == ViewIds.set_tv_vibrator_set) {
            Intent intent = new Intent(SettingActivity.this, SettingVibratorActivity.class);
            startActivity(intent);
        }
        //按键设置
        else if (id == ViewIds.set_tv_ptt_set) {
            Intent intent = new Intent(SettingActivity.this, SettingPttActivity.class);
            startActivity(intent);
        }
        //状态设置
        else if (id == ViewIds.set_tv_status) {
            Intent intent = new Intent(SettingActivity.this, SettingStatusActivity.class);
            startActivity(intent);
        }
        //自定义设置
        else if (id == ViewIds.set_tv_custom_set) {
            Intent intent = new Intent(SettingActivity.this, SettingCustomActivity.class);
            startActivity(intent);
        }
        //字体设置
        else if (id == ViewIds.set_tv_font_set) {
            Intent intent = new Intent(SettingActivity.this, SettingFontSizeV2Activity.class);
            startActivity(intent);
        }
        else if (id == ViewIds.set_tv_battery_optimization) {
            Intent intent = new Intent(SettingActivity.this, BatteryOptimizationActivity.class);
            startActivity(intent);
        }
        //传输设置
        else if (id == ViewIds.set_tv_transmission_set) {
            Intent intent = new Intent(SettingActivity.this, SettingTransmissionActivity.class);
            startActivity(intent);
        }
        //位置共享
        else if (id == ViewIds.set_tv_location_share) {
            Intent intent = new Intent(SettingActivity.this, LocationShareActivity.class);
            startActivity(intent);
        }
        //外部设备
        else if (id == ViewIds.set_tv_external_device) {
            Intent intent = new Intent(SettingActivity.this, ExternalDeviceActivity.class);
            startActivity(intent);
        }
        //关于sim
        else if (id == ViewIds.set_tv_about_sim) {
            Intent intent = new Intent(SettingActivity.this, AboutSimActivity.class);
            startActivity(intent);
        }
        //关于we
        else if (id == ViewIds.set_tv_about_vham) {
            Intent intent = new Intent(SettingActivity.this, AboutWeActivity.class);
            startActivity(intent);
        }
    }


    @Override
    public final void onDestroy() {
        // super.onDestroy runs first. Then both listeners registered in onCreate are taken off the
        // holders they were added to.
        super.onDestroy();

        UserDataUpdateListenersHolder.pool.removeAccountListener(connectionListener);
 
        // wifiListener is removed directly from the callbacks collection of the same holder it was
        // added to in onCreate.
        CallbackList callbackList = UserInfoUpdateCallbacksHolder.callbacks;
        if (wifiListener != null) {
            callbackList.callbacks.remove(wifiListener);
        }
    }

}
