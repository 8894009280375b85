/*
 * Shows whether the system exempts this app from battery optimization and lets the user open the
 * system request to grant that exemption. onCreate binds the back button, the ignore layout and
 * the state label to the single onClick handler, then fills the label through updateIgnoreState.
 * It also registers ignoreLauncher with resultCallback, which is where the settings screen's
 * result goes.
 */
package com.zenlelio.ham.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;
import app.util.CommonUtils;
import app.util.HamUtils3;

import com.bumptech.glide.ScreenCallback;
import com.zenlelio.ham.base.BaseActivity;

public class BatteryOptimizationActivity extends BaseActivity implements View.OnClickListener {

    public static final int DEFAULT_VALUE = 0;

    public AppCompatTextView stateText;

    public final HamUtils3 ignoreHelper = new HamUtils3(false);

    // Receives the result of the battery optimization settings screen
    public final ScreenCallback resultCallback = new ScreenCallback(5, this);
    public ActivityResultLauncher ignoreLauncher = null;

    /**
     * Returns early once the activity is finishing. It also returns early if the label is not
     * bound yet. Otherwise the label text comes from HamUtils3's check on this context: one string
     * when the app is already exempt, another when it is not.
     */
    public final void updateIgnoreState() {
        if (isFinishing()) {
            return;
        }
        if (stateText != null) {
            if (ignoreHelper.isIgnoringBatteryOptimizations2(this)) {
                stateText.setText(getString(StringResourceIds.str_has_ignored));
            } else {
                stateText.setText(getString(StringResourceIds.str_not_ignore));
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only two ids get their own branch. Any other view that routes here, including the state
        // label, falls through and does nothing.
        if (id == ViewIds.battery_image_view_back) {
            finish();
        } else if (id == ViewIds.battery_layout_ignore_optimization) {
            try {
                // ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS exists only from API 23, so on older
                // versions a tap on the ignore layout does nothing.
                if (Build.VERSION.SDK_INT >= 23) {
                    @SuppressLint("BatteryLife")
                    Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    // The "package:" URI names this app as the one the system dialog asks about.
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // ignoreLauncher is assigned at the end of onCreate, so it is set by the time
                    // any click can arrive.
                    ignoreLauncher.launch(intent);
                }
            } catch (Exception e) {
                // Any failure in building or launching the intent is logged under the
                // "ham_battery" tag and swallowed, so the tap simply has no visible effect.
                CommonUtils.logException("ham_battery", "忽略电池优化报错", e);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_battery);

        AppCompatImageView back = findViewById(ViewIds.battery_image_view_back);
        back.setOnClickListener(this);

        View ignoreButton = findViewById(ViewIds.battery_layout_ignore_optimization);
        ignoreButton.setOnClickListener(this);

        stateText = findViewById(ViewIds.battery_text_view_ignore_optimization_state);
        stateText.setOnClickListener(this);
        updateIgnoreState();

        // Registered in onCreate, before the activity starts, as the Activity Result API requires.
        // A registration made after the activity has started throws.
        ignoreLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), resultCallback);
    }

}
