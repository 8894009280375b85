/*
 * Holds two delayed actions for MyGroupEditActivity. Type 0 deletes the last digit and reposts the
 * activity's timeoutTask on mainHandler, while any other type clears the text of tipView.
 */
package com.zenlelio.ham.activity;

public final class MyGroupEditRunnable implements Runnable {
    public final int type;
    public final MyGroupEditActivity activity;

    public MyGroupEditRunnable(MyGroupEditActivity myGroupEditActivity, int i) {
        this.type = i;
        this.activity = myGroupEditActivity;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                MyGroupEditActivity myGroupEditActivity = this.activity;
                // Repeats every 200 ms while the flag stays set
                if (myGroupEditActivity.isSubmitting) {
                    myGroupEditActivity.deleteLastDigit();
                    // The loop stops on the first run that finds isSubmitting false, because
                    // nothing is reposted then; clearing that flag is the only way it ends.
                    myGroupEditActivity.mainHandler.postDelayed(myGroupEditActivity.timeoutTask, 200);
                    return;
                }
                return;
            default:
                // Sets empty text rather than hiding the view, so the tip keeps its place in the
                // layout.
                this.activity.tipView.setText("");
                return;
        }
    }
}
