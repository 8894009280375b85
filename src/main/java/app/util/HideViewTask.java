/*
 * Runnable posted to the UI thread by MarqueeController's clear methods: it resets one of the
 * controller's weak-signal counts and hides the marquee view. Hiding uses GONE, so the view gives
 * up its layout space, and MarqueeController posts no more clears for a view already GONE.
 */
package app.util;

import android.view.View;

import com.zenlelio.ham.view.MarQueenTextView;

public final class HideViewTask implements Runnable {
    /**
     * clearFirstHint passes 0 and clearSecondHint passes 1.
     */
    public final int mode;
    public final MarqueeController owner;
    public final MarQueenTextView view;

    public HideViewTask(MarqueeController owner, MarQueenTextView view, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.view = view;

    }

    @Override
    public final void run() {
        // Mode 0 clears the first weak-signal count, any other mode the second. The count is
        // cleared even when the view is null.
        switch (this.mode) {
            case 0:
                owner.firstCount = 0;
                MarQueenTextView marQueenTextView = this.view;
                if (marQueenTextView != null) {
                    marQueenTextView.setVisibility(View.GONE);
                }
                break;
            default:
                owner.secondCount = 0;
                MarQueenTextView marQueenTextView2 = this.view;
                if (marQueenTextView2 != null) {
                    marQueenTextView2.setVisibility(View.GONE);
                }
                break;
        }
    }
}
