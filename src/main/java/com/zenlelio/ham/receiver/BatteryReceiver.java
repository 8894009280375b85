/*
 * Turns battery level broadcasts into a status phrase and triggers periodic device state reports.
 * Each broadcast computes the charge percentage, loads the label strings and number names once per
 * receiver instance, and writes the phrase into the static statusText for other code to read. It
 * then hands signal strength and the percentage to a new DeviceReportScheduler when no report
 * timestamp is stored or at least thirty minutes have passed.
 */
package com.zenlelio.ham.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.res.ArrayIds;
import app.res.StringResourceIds;

import app.util.DeviceReportScheduler;
import app.util.HamUtils2;
import app.util.HamUtils3;
import app.util.CommonUtils;

public class BatteryReceiver extends BroadcastReceiver {

    public String powerLabel;
    public String percentLabel;
    public String[] numberNames;

    public static String statusText;

    public float lastPercent = 0.0f;
    public int level;

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.level = intent.getIntExtra("level", 0);
        int scale = intent.getIntExtra("scale", 100);
        // The level is scaled against scale, e.g. level 45 with scale 50 gives 90.0; scale
        // defaults to 100, so without that extra the percentage equals the level.
        float percent = 100.0f * this.level / scale;
        if (TextUtils.isEmpty(this.powerLabel)) {
            this.powerLabel = context.getResources().getString(StringResourceIds.str_battery_power);
        }
        if (TextUtils.isEmpty(this.percentLabel)) {
            this.percentLabel = context.getResources().getString(StringResourceIds.str_percent);
        }
        if (this.numberNames == null) {
            this.numberNames = context.getResources().getStringArray(ArrayIds.strNumToEnArr);
        }
        // English text spells the raw level through numberNames, so level 7 uses the entry at
        // index 7; other locales join the digits directly between the two labels.
        if (HamUtils2.isEnglishLocale(context)) {
            statusText = this.powerLabel + " " + this.numberNames[this.level] + " " + this.percentLabel + " ";
        } else {
            statusText = this.powerLabel + this.level + this.percentLabel;
        }
        // lastPercent moves only on a change of at least one point, so smaller fluctuations keep
        // the earlier value.
        if (Math.abs(this.lastPercent - percent) >= 1.0f) {
            this.lastPercent = percent;
        }
        long currentTimeMillis = System.currentTimeMillis();
        long lastTime = CommonUtils.getLongPref("last_time_report_device_status", 0L);
        DeviceReportScheduler reporter;
        if (lastTime == 0) {
            reporter = new DeviceReportScheduler();
            int signalDbm = HamUtils3.getSignalDbm(context);
            reporter.reportDeviceState(context, signalDbm, percent);
        } else if (currentTimeMillis - lastTime >= 30 * 60 * 1000L) {
            reporter = new DeviceReportScheduler();
            int signalDbm = HamUtils3.getSignalDbm(context);
            reporter.reportDeviceState(context, signalDbm, percent);
        }
    }

}
