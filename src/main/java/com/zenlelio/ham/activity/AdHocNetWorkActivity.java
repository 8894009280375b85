/*
 * Ad hoc networking screen that hosts an AutoBuildGroupMapBaiDuFragment in a container view.
 * onCreate hands the fragment the temporary group number read from the launching Intent. The back
 * button and the back key both open a confirmation dialog instead of closing the screen. The
 * settings button opens one of two settings screens, depending on whether the device model appears
 * in DeviceModelRegistry. After permissions are granted, location updates are restarted through
 * the shared BaiduLocationUtil.
 */
package com.zenlelio.ham.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenlelio.ham.base.BaseMapActivity;
import com.zenlelio.ham.fragment.AutoBuildGroupMapBaiDuFragment;

import app.device.DeviceModelRegistry;
import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;
import app.util.BaiduLocationUtil;
import app.util.CommonUtils;
import app.util.HamUtils2;

//自组网
public class AdHocNetWorkActivity extends BaseMapActivity implements View.OnClickListener {

    /**
     * Container looked up in onCreate; it may be null if the layout lacks the id, and the code
     * checks for that.
     */
    public FragmentContainerView fragmentContainer;
    /**
     * Either the fragment restored by the FragmentManager or a new one; the group number is pushed
     * into it on every onCreate.
     */
    public AutoBuildGroupMapBaiDuFragment mapFragment;

    //附近的电台返回的临时组号，使用Intent传递过来
    public String tempGroupNum = "";

    /**
     * Runs only once the map fragment exists. It starts the shared location client only if one was
     * created and is not already running, so repeated grants do not start it twice.
     */
    @Override
    public final void onPermissionsGranted() {
        //重新开启定位
        if (mapFragment != null) {
            BaiduLocationUtil instance = HamUtils2.stateHolder;
            if (instance.locationClient != null
                    && !instance.locationClient.isStarted()) {
                instance.locationClient.start();
                CommonUtils.logInfo("ham_BaiDuLocationUtil", "开始请求定位");
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.ad_hoc_image_view_back) {
            showExitDialog(); //离开本界面
        } else if (id == ViewIds.ad_hoc_image_view_setting) {
            // ham_vip 和普通版的有差别
            if (DeviceModelRegistry.models.containsValue(Build.MODEL)) {
                startActivity(new Intent(this, SettingNearByVipActivity.class));
            } else {
                startActivity(new Intent(this, SettingNearByActivity.class));
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_ad_hoc);

        //返回
        AppCompatImageView iv_back = findViewById(ViewIds.ad_hoc_image_view_back);
        iv_back.setOnClickListener(this);

        //设置
        AppCompatImageView iv_setting = findViewById(ViewIds.ad_hoc_image_view_setting);
        iv_setting.setOnClickListener(this);

        //容器
        fragmentContainer = findViewById(ViewIds.ad_hoc_fragment_container_view);

        //获取附近的电台返回的临时组号，来使用Intent传递过来
        Intent i = getIntent();
        // Null when the extra is absent; the null is then passed on to the fragment unchanged.
        tempGroupNum = i.getStringExtra("extra_key_near_by_temp_group_num");

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

        // Clears views left in the container before the fragment transaction attaches content.
        if (fragmentContainer != null && fragmentContainer.getChildCount() > 0) {
            fragmentContainer.removeAllViews();
        }

        if (mapFragment == null) {
            // After recreation the FragmentManager has already restored the fragment; reusing it
            // avoids adding a second map on top.
            mapFragment = (AutoBuildGroupMapBaiDuFragment) manager.findFragmentById(ViewIds.ad_hoc_fragment_container_view);
        }
        if (mapFragment == null) {
            mapFragment = new AutoBuildGroupMapBaiDuFragment();
            mapFragment.setArguments(null);
            transaction.add(ViewIds.ad_hoc_fragment_container_view, mapFragment);
        }
        // Set on both a reused and a new fragment, before commit, so the fragment sees the current
        // Intent's value.
        mapFragment.tempGroupId = tempGroupNum;
        transaction.commit();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity is only left through the dialog.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void showExitDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(StringResourceIds.str_are_you_sure_to_exit));

        // Non-cancelable, and outside touches disabled after show, so only the two buttons close
        // the dialog.
        builder.setCancelable(false);
        final String str_cancel = getString(StringResourceIds.str_cancel);
        String str_confirm = getString(StringResourceIds.str_confirm);

        builder.setNegativeButton(str_cancel, new DismissDialogListener(0));
        // The positive-button listener receives this activity; the negative one does not.
        builder.setPositiveButton(str_confirm, new DialogClickListener(0, this));
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        HamUtils2.setDialogButtonFocus(dialog);
    }
}
