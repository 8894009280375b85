/*
 * Screen that turns saving logs to a file on or off and shows the log directory given by
 * CommonUtils.getLogDirectory. The switch starts from "is_save_log_to_file" (default false) and is
 * set before this activity becomes its listener, so loading the value does not trigger a save.
 * Each toggle stores the preference, updates two static fields of CommonUtils and writes two DEBUG
 * entries through Compat.WriteIni.
 */
package com.zenlelio.ham.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import com.renronor.idtma.util.Compat;
import com.zenlelio.ham.base.BaseActivity;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.CommonUtils;

public class SettingLogPrintActivity extends BaseActivity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.set_log_print_iv_back) {
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_set_log_print);
        ((AppCompatImageView) findViewById(ViewIds.set_log_print_iv_back))
                .setOnClickListener(this);
        boolean saveLogToFile = CommonUtils.getBooleanPref("is_save_log_to_file", false);
        SwitchCompat switchCompat = (SwitchCompat) findViewById(
                ViewIds.set_log_print_switch_print);
        switchCompat.setChecked(saveLogToFile);
        switchCompat.setOnCheckedChangeListener(this);
        ((AppCompatTextView) findViewById(ViewIds.set_log_print_tv_log_save_path))
                .setText(CommonUtils.getLogDirectory(this));
        // Gives the switch initial focus, for example for navigation with keys.
        switchCompat.requestFocus();
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The ID check means only the log switch changes settings, even if other buttons share
        // this listener.
        if (compoundButton.getId() == ViewIds.set_log_print_switch_print) {
            CommonUtils.saveBoolean("is_save_log_to_file", isChecked);
            // On sets logLevel 1, turns file logging on and writes "1" to both ini keys; off sets
            // logLevel 6, turns it off and writes "0".
            if (isChecked) {
                CommonUtils.logLevel = 1;
                CommonUtils.fileLogEnabled = true;
                Compat.WriteIni("DEBUG", "LOG", "1");
                Compat.WriteIni("DEBUG", "SAVEFRAME", "1");
            } else {
                CommonUtils.logLevel = 6;
                CommonUtils.fileLogEnabled = false;
                Compat.WriteIni("DEBUG", "LOG", "0");
                Compat.WriteIni("DEBUG", "SAVEFRAME", "0");
            }
        }
    }
}
