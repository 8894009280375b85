/*
 * Shows a map screen whose content is a MapBaiDuFragment placed in a frame layout. The back button
 * finishes the activity, and the "more" button opens the fragment's popup anchored on that button.
 * When onPermissionsGranted is called, the shared LocationClient held in HamUtils2.stateHolder is
 * started if it is not already running.
 */
package com.zenlelio.ham.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.location.LocationClient;
import com.zenlelio.ham.base.BaseMapActivity;
import com.zenlelio.ham.fragment.MapBaiDuFragment;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.BaiduLocationUtil;
import app.util.CommonUtils;
import app.util.HamUtils2;

public class MapBaiDuActivity extends BaseMapActivity implements View.OnClickListener {

    public MapBaiDuFragment mapFragment;
    public AppCompatImageView moreImageView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_map);
        AppCompatImageView backImageView = findViewById(ViewIds.activity_map_image_view_back);
        backImageView.setOnClickListener(this);
        moreImageView = findViewById(ViewIds.activity_map_image_view_more);
        moreImageView.setOnClickListener(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // Leftover child views in the container are removed before the transaction. The fragment's
        // own view is attached later, when the committed transaction executes.
        FrameLayout frameLayout = findViewById(ViewIds.activity_map_frame_layout);
        if (frameLayout != null) {
            int childCount = frameLayout.getChildCount();
            if (childCount > 0) {
                frameLayout.removeAllViews();
            }
        }
        // The fragment is created and added only while none is held or restored by the fragment
        // manager. It gets no arguments.
        if (mapFragment == null) {
            mapFragment = (MapBaiDuFragment) fragmentManager.findFragmentById(ViewIds.activity_map_frame_layout);
        }
        if (mapFragment == null) {
            mapFragment = new MapBaiDuFragment();
            mapFragment.setArguments(null);
            fragmentTransaction.add(ViewIds.activity_map_frame_layout, mapFragment);
        }
        // commit runs even when nothing was added. In that case the transaction carries only the
        // fade transition.
        fragmentTransaction.commit();
    }

    @Override
    public final void onPermissionsGranted() {
        // Location starts only when the fragment exists and the client is present and not yet
        // started, so a repeated grant does not start it twice.
        if (mapFragment != null) {
            BaiduLocationUtil stateHolder = HamUtils2.stateHolder;
            LocationClient locationClient = stateHolder.locationClient;
            if (locationClient != null && !locationClient.isStarted()) {
                locationClient.start();
                CommonUtils.logInfo("ham_BaiDuLocationUtil", "开始请求定位");
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.activity_map_image_view_back) {
            finish();
        } else if (id == ViewIds.activity_map_image_view_more) {
            // The popup needs the fragment, so a click before one exists does nothing.
            if (mapFragment != null) {
                mapFragment.showMorePopup(moreImageView);
            }
        }
    }
}
