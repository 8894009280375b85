/*
 * Shows the same map screen layout as the Baidu variant, but hosts a MapGoogleFragment. onCreate
 * clears the container and adds the fragment unless one is already held or restored. Back finishes
 * the activity, and "more" opens the fragment's popup anchored on that button. Granted permissions
 * start location updates through the fragment's gpsLocationUtil.
 */
package com.zenlelio.ham.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.manager.GpsLocationUtil;
import com.zenlelio.ham.base.BaseMapActivity;
import com.zenlelio.ham.fragment.MapGoogleFragment;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.CommonUtils;

public class MapGoogleActivity extends BaseMapActivity implements View.OnClickListener {

    public MapGoogleFragment mapFragment;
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
        // Leftover children of the container are removed before the transaction. The fragment's
        // view is attached when the commit executes, not during this method.
        FrameLayout frameLayout = findViewById(ViewIds.activity_map_frame_layout);
        if (frameLayout != null) {
            int childCount = frameLayout.getChildCount();
            if (childCount > 0) {
                frameLayout.removeAllViews();
            }
        }
        // A fragment restored by the fragment manager is reused; otherwise one is created and added. It gets no arguments.
        if (mapFragment == null && fragmentManager.findFragmentById(ViewIds.activity_map_frame_layout) instanceof MapGoogleFragment) {
            // The instanceof test keeps a different fragment type in the container from being
            // cast. Such a fragment stays in place and mapFragment remains null, so a new
            // MapGoogleFragment is added to the same container.
            mapFragment = (MapGoogleFragment) fragmentManager.findFragmentById(ViewIds.activity_map_frame_layout);
        }
        if (mapFragment == null) {
            mapFragment = new MapGoogleFragment();
            mapFragment.setArguments(null);
            fragmentTransaction.add(ViewIds.activity_map_frame_layout, mapFragment);
        }
        // commit is asynchronous, so the fragment is attached after onCreate returns, not by this
        // call.
        fragmentTransaction.commit();
        CommonUtils.logInfo("ham_MapGoogle", "onCreate,fragmentTransaction.add");
    }

    @Override
    public final void onPermissionsGranted() {
        // After permissions are granted, startUpdates() is called on the fragment's gpsLocationUtil; nothing
        // happens when the fragment or that object is null.
        if (mapFragment != null) {
            GpsLocationUtil gpsLocationUtil = mapFragment.gpsLocationUtil;
            if (gpsLocationUtil != null) gpsLocationUtil.startUpdates();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.activity_map_image_view_back) {
            finish();
        } else if (id == ViewIds.activity_map_image_view_more) {
            // Clicks that arrive before the fragment exists are ignored.
            if (mapFragment != null) {
                mapFragment.showMorePopup(moreImageView);
            }
        }
    }
}
