package com.zenlelio.ham.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.CommonUtils;

import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.service.MorseKeyDetectorService;

/**
 * CW 电键转摩尔斯码: MorseKeyDetectorService listens to the key on the microphone input and
 * reports through handler (ActivityMessageHandler kind 7) the bytes read, the average level and
 * each dot or dash it plays.
 */
public class CwKeyToMorseActivity extends BaseActivity implements View.OnClickListener {

    public AppCompatTextView statusText;
    public AppCompatTextView averageText;
    public final Handler handler = new Handler(Looper.getMainLooper(), new ActivityMessageHandler(7, this));

    public final com.bumptech.glide.ScreenCallback permissionCallback = new com.bumptech.glide.ScreenCallback(10, this);
    public final ActivityResultContracts.RequestMultiplePermissions permissionContract = new ActivityResultContracts.RequestMultiplePermissions();
    public ActivityResultLauncher permissionLauncher = null;

    public final ServiceConnectionHandler serviceConnection = new ServiceConnectionHandler(this, 1);
    /**
     * Set only by a bind that succeeded, so onDestroy unbinds only then.
     */
    public boolean serviceBound = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.actvitity_cw_to_morse);

        AppCompatImageView back = findViewById(ViewIds.cw_to_morse_image_view_back);
        back.setOnClickListener(this);
        statusText = findViewById(ViewIds.cw_to_morse_text_view_status);
        averageText = findViewById(ViewIds.cw_to_morse_text_view_read_byte);

        // Registered before the launch below, which must come after registration.
        permissionLauncher = registerForActivityResult(permissionContract, permissionCallback);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = {Manifest.permission.RECORD_AUDIO};
            try {
                permissionLauncher.launch(permissions);
            } catch (ActivityNotFoundException e) {
                CommonUtils.logException("ham_CwKeyToMorse", "Not found Activity can handle request permission!", e);
            }
        } else {
            onPermissionGranted();
        }
    }

    /**
     * With RECORD_AUDIO held: starts the detector service and binds it, so its handler becomes
     * this screen's.
     */
    public final void onPermissionGranted() {
        Intent intent = new Intent(this, MorseKeyDetectorService.class);
        ContextCompat.startForegroundService(this, intent);
        if (!serviceBound) {
            serviceBound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.cw_to_morse_image_view_back) {
            finish();
        }
    }

    @Override
    public final void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        stopService(new Intent(this, MorseKeyDetectorService.class));
        super.onDestroy();
    }
}
