package com.zenlelio.ham.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatImageView;

import app.data.UserAndDeviceDbManager;
import app.res.LayoutIds;
import app.res.ViewIds;
import com.zenlelio.ham.base.BaseActivity;

/**
 * 隐藏的服务器 IP 选择页 (3 s hold on the login logo): one radio button per server address; the
 * choice is saved as ip_picked at once (IpPickListener).
 */
public class PickIpActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_pick_ip);
        AppCompatImageView back = findViewById(ViewIds.pick_ip_image_view_back);
        back.setOnClickListener(this);
        UserAndDeviceDbManager selector = new UserAndDeviceDbManager();
        selector.helper = (RadioGroup) findViewById(ViewIds.pick_ip_radio_group);
        // In the order of the address list in setupIpSelector
        selector.database = new int[]{ViewIds.pick_ip_radio_button_mei_zhou, ViewIds.pick_ip_radio_button_ya_zhou,
                ViewIds.pick_ip_radio_button_dong_ya, ViewIds.pick_ip_radio_button_60, ViewIds.pick_ip_radio_button_61};
        selector.setupIpSelector();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.pick_ip_image_view_back) {
            finish();
        }
    }
}
