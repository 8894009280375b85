/*
 * Requests permissions as the user pages through WelcomeUseActivity. Selecting page 1 asks for
 * phone state if it is not granted, and selecting page 2 asks for whichever of coarse and fine
 * location are not granted. Every selection then refreshes paging through updatePagingEnabled.
 * Requests happen only on Android M and later, where runtime permissions exist.
 */
package com.zenlelio.ham.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * Requests the phone-state permission on page 1 and the location permissions
 * on page 2 of the welcome pager.
 */
public final class WelcomePageChangeListener implements ViewPager.OnPageChangeListener {

    public final WelcomeUseActivity activity;

    public WelcomePageChangeListener(WelcomeUseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // No action
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 1) {
            WelcomeUseActivity activity = this.activity;

            activity.getClass();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    try {
                        // A launch failure is ignored, so paging goes on without a prompt.
                        activity.permissionLauncher.launch(Manifest.permission.READ_PHONE_STATE);
                    } catch (ActivityNotFoundException ignored) {
                    }
                }
            }
        } else if (position == 2) {
            WelcomeUseActivity activity = this.activity;

            activity.getClass();
            String[] locationPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
            ArrayList<String> list = new ArrayList<>(locationPermissions.length);
            // Only ungranted permissions are collected. With both granted, or below M, the list
            // stays empty and no request is made.
            for (String permission : locationPermissions) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        list.add(permission);
                    }
                }
            }

            if (list.size() > 0) {
                // Any exception here is ignored, a wider catch than the single exception type
                // caught for page 1.
                try {
                    String[] array = list.toArray(new String[list.size()]);
                    activity.multiPermissionLauncher.launch(array);
                } catch (Exception ignored) {
                }
            }
        }
        // Runs for every selected page, including pages that request nothing, and after any launch
        // attempt.
        this.activity.updatePagingEnabled();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // No action
    }
}
