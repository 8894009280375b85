/*
 * A Runnable with two jobs chosen by mode: it deletes digits again and again while input is
 * enabled, or it clears the tip text.
 */
package com.zenlelio.ham.activity;

public final class MyGroupAddRunnable implements Runnable {
    public final int mode;
    public final MyGroupAddActivity activity;

    public MyGroupAddRunnable(MyGroupAddActivity act, int mode) {
        this.mode = mode;
        this.activity = act;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                MyGroupAddActivity act = this.activity;
                // Keeps deleting while the key is held
                if (act.inputEnabled) {
                    // When inputEnabled is false, no digit is deleted and clearRunnable is not
                    // posted again.
                    act.deleteDigit();
                    act.mainHandler.postDelayed(act.clearRunnable, 200);
                }
                return;
            default:
                activity.tipText.setText("");
                return;
        }
    }
}
