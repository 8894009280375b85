/*
 * Runs one of two UI actions on GroupEditActivity. Kind 0 deletes the last digit and reposts
 * clearInputRunnable after 200 ms while passwordEnabled stays true; any other kind clears tipText.
 */
package com.zenlelio.ham.activity;

public final class GroupEditRunnable implements Runnable {
    public final int kind;
    public final GroupEditActivity activity;

    public GroupEditRunnable(GroupEditActivity groupEditActivity, int i) {
        this.kind = i;
        this.activity = groupEditActivity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                GroupEditActivity groupEditActivity = this.activity;
                // Setting passwordEnabled to false ends the repeat, because no further post is
                // made.
                if (groupEditActivity.passwordEnabled) {
                    groupEditActivity.deleteLastDigit();
                    // Repeat every 200 ms while still enabled
                    groupEditActivity.mainHandler.postDelayed(groupEditActivity.clearInputRunnable, 200L);
                    return;
                }
                return;
            default:
                this.activity.tipText.setText("");
                return;
        }
    }
}
