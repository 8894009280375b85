/*
 * Single-switch screen for the "tx_follow" flag, which defaults to false. The switch is loaded
 * from the saved preference and writes the preference again on every change.
 */
package com.zenlelio.ham.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;

import com.zenlelio.ham.R;
import com.zenlelio.ham.base.BaseActivity;

import app.util.CommonUtils;

public class SettingTxFollowActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_tx_follow);

        AppCompatImageView back = findViewById(R.id.set_tx_follow_iv_back);
        back.setOnClickListener(this);

        SwitchCompat switchCompat = findViewById(R.id.set_tx_follow_switch);

        boolean txFollow = CommonUtils.getBooleanPref("tx_follow", false);

        // The saved value is applied before the listener is attached, so loading it does not
        // trigger a save.
        switchCompat.setChecked(txFollow);

        switchCompat.setOnCheckedChangeListener(this);
        // Gives the switch initial focus, so key-based navigation starts on it rather than on the
        // back button.
        switchCompat.requestFocus();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.set_tx_follow_iv_back) {
            finish();
        }
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        CommonUtils.saveBoolean("tx_follow", isChecked);
    }
}
