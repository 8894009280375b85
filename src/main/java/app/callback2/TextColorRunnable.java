/*
 * Sets a text color on one of two views held by a LaunchCountdown. Action 0 and any unknown action
 * use the countdown view; actions 1 and 2 use the pendingTask view. Both fields are cast to
 * AppCompatTextView.
 */
package app.callback2;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.util.LaunchCountdown;

public final class TextColorRunnable implements Runnable {
    public final int action;
    public final int color;
    public final LaunchCountdown holder;

    public TextColorRunnable(LaunchCountdown holder, int color, int action) {
        this.action = action;
        this.holder = holder;
        this.color = color;
    }

    @Override
    public void run() {

        switch (action) {
            default:
                // Casting null succeeds, so the check skips a missing view; an object that is not
                // an AppCompatTextView throws ClassCastException.
                TextView textView = (AppCompatTextView) holder.countdownTextView;
                if (textView != null) {
                    textView.setTextColor(color);
                }
                break;
            // Actions 1 and 0 do no null check, so their view must be set before they run.
            case 1:
                ((AppCompatTextView) holder.pendingTask).setTextColor(color);
                break;
            case 2:
               TextView pendingView = (AppCompatTextView) holder.pendingTask;
                if (pendingView != null) {
                    pendingView.setTextColor(color);
                }
                break;
            case 0:
               ((AppCompatTextView) holder.countdownTextView).setTextColor(color);
                break;
        }
    }
}
