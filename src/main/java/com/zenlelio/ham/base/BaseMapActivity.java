/*
 * Base for map screens that need location access. onCreate registers the launcher for a
 * multi-permission request. requestLocationPermissions asks only for the fine and coarse location
 * permissions that are not yet granted. When none are missing it calls the subclass's
 * onPermissionsGranted directly; otherwise the outcome arrives through permissionCallback.
 */
package com.zenlelio.ham.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.util.ConnectionState;

import com.bumptech.glide.ScreenCallback;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMapActivity extends BaseActivity {
    public final ConnectionState locationHelper = new ConnectionState();

    public final ScreenCallback permissionCallback = new ScreenCallback(28, this);
    public final ActivityResultContracts.RequestMultiplePermissions requestPermissionsContract = new ActivityResultContracts.RequestMultiplePermissions();
    public ActivityResultLauncher permissionLauncher = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launcher is registered during creation, before the activity starts, as
        // registerForActivityResult requires.
        this.permissionLauncher = registerForActivityResult(requestPermissionsContract, permissionCallback);
    }

    public abstract void onPermissionsGranted();

    public final void requestLocationPermissions() {
        String[] permissions = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        List<String> toRequest = new ArrayList<>(2);
        for (String perm : permissions) {
            // Below Android M nothing is added, so onPermissionsGranted runs at once. For example,
            // on M or later with coarse granted and fine denied, only fine location is requested.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                toRequest.add(perm);
            }
        }
        int size = toRequest.size();
        if (size > 0) {
            String[] permArray = toRequest.toArray(new String[size]);
            try {
                // If launch throws, onPermissionsGranted is not called.
                permissionLauncher.launch(permArray);
            } catch (Exception ignored) {
                // Launch failures are ignored
            }
        } else {
            onPermissionsGranted();
        }
    }
}
