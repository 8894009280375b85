/*
 * Runs on the UI thread to set the activity's new-version indicator. Type 0 hides it with GONE and
 * any other type shows it with VISIBLE. newVersionIndicator must be non-null when this runs.
 */
package com.zenlelio.ham.activity;

public final class VersionProgressUpdater implements Runnable {
    public final CheckVersionSetActivity activity;
    public final int type;

    public VersionProgressUpdater(CheckVersionSetActivity checkVersionSetActivity, int i) {
        this.type = i;
        this.activity = checkVersionSetActivity;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                this.activity.newVersionIndicator.setVisibility(8);
                break;
            default:
                this.activity.newVersionIndicator.setVisibility(0);
                break;
        }
    }
}
