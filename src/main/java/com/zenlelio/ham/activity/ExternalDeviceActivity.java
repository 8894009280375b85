/*
 * Shows the external device menu. Each of its three controls is handled in onClick: the back image
 * finishes this screen, and the BLE and SPP text buttons open BtBleActivity and BtSppActivity.
 * This activity stays on the back stack beneath the opened screen, so returning from either
 * Bluetooth screen lands here again.
 */
package com.zenlelio.ham.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.zenlelio.ham.base.BaseActivity;

import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * 外接设备页面
 */
public class ExternalDeviceActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_external_device);

        // 返回按钮
        AppCompatImageView imageView = findViewById(ViewIds.external_device_iv_back);
        // 蓝牙ble按钮
        AppCompatTextView tvBtBle = findViewById(ViewIds.external_device_tv_bluetooth_ble);
        // 蓝牙spp按钮
        AppCompatTextView tvBtSpp = findViewById(ViewIds.external_device_tv_bluetooth_spp);

        // All three controls share one listener, and onClick tells them apart by view id.
        imageView.setOnClickListener(ExternalDeviceActivity.this);
        tvBtBle.setOnClickListener(ExternalDeviceActivity.this);
        tvBtSpp.setOnClickListener(ExternalDeviceActivity.this);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Any other id falls through every branch and is ignored.
        if (vId == ViewIds.external_device_iv_back) {
            finish();
        } else if (vId == ViewIds.external_device_tv_bluetooth_ble) {
            // 跳转到btBle页面
            Intent btIntent = new Intent(ExternalDeviceActivity.this, BtBleActivity.class);
            // Started without finishing this activity, so the back key returns to this menu.
            startActivity(btIntent);
        } else if (vId == ViewIds.external_device_tv_bluetooth_spp) {
            // 跳转到btspp页面
            Intent btIntent = new Intent(ExternalDeviceActivity.this, BtSppActivity.class);
            startActivity(btIntent);
        }
    }

}
