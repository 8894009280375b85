package com.zenlelio.ham.activity;

import android.widget.TextView;

/**
 * Runnable that writes text into one of SettingGpsActivity's views. Mode 0 targets
 * lastLocationInfoView; any other mode targets upIntervalValueView and then calls
 * scheduleLocationRefresh.
 */
public final class SettingGpsTextUpdater implements Runnable {
    public final int mode;
    public final SettingGpsActivity activity;
    public final String text;

    public SettingGpsTextUpdater(SettingGpsActivity settingGpsActivity, String str, int i) {
        this.mode = i;
        this.activity = settingGpsActivity;
        this.text = str;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                TextView view = this.activity.lastLocationInfoView;
                if (view != null) {
                    view.setText(this.text);
                    break;
                }
                break;
            default:
                TextView view2 = this.activity.upIntervalValueView;
                if (view2 != null) {
                    view2.setText(this.text);
                }
                // Runs even when the view is null, so the refresh is scheduled whether or not the
                // text could be shown.
                this.activity.scheduleLocationRefresh();
                break;
        }
    }
}
