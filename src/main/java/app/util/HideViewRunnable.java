/*
 * Runnable that hides a marquee text view with View.GONE, so the view also stops taking layout
 * space; a null view makes run() do nothing.
 */
package app.util;

import android.view.View;

import com.zenlelio.ham.view.MarQueenTextView;

public final class HideViewRunnable implements Runnable {

    public final HamUtils3 owner;
    public final MarQueenTextView marqueeView;
    public final int mode;

    public HideViewRunnable(HamUtils3 owner, MarQueenTextView marqueeView, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.marqueeView = marqueeView;
    }

    @Override
    public final void run() {
        // Both branches hide the view in the same way, so mode does not change the result.
        switch (mode) {
            case 0: {
                if (marqueeView != null) {
                    marqueeView.setVisibility(View.GONE);
                }
                break;
            }
            default: {
                if (marqueeView != null) {
                    marqueeView.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

}
