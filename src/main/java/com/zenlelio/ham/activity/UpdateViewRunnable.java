/*
 * Applies one stored int to a view of MainMiniPage when run as a Runnable. Kind 0 sets iconB3's
 * image, kind 1 sets iconE1's image, and any other kind sets progressBar's progress.
 */
package com.zenlelio.ham.activity;

import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;

public final class UpdateViewRunnable implements Runnable {
    public final int kind;
    public final MainMiniPage page;
    // Image resource id or progress value, depending on kind
    public final int value;

    /**
     * The second argument is the value and the third the kind: new UpdateViewRunnable(page, 50, 2)
     * sets the progress bar to 50.
     */
    public UpdateViewRunnable(MainMiniPage mainMiniPage, int i, int i2) {
        this.kind = i2;
        this.page = mainMiniPage;
        this.value = i;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                AppCompatImageView appCompatImageView = this.page.iconB3;
                // A null view makes the run do nothing.
                if (appCompatImageView != null) {
                    appCompatImageView.setImageResource(this.value);
                    return;
                }
                return;
            case 1:
                AppCompatImageView appCompatImageView2 = this.page.iconE1;
                if (appCompatImageView2 != null) {
                    appCompatImageView2.setImageResource(this.value);
                    return;
                }
                return;
            default:
                ProgressBar progressBar = this.page.progressBar;
                if (progressBar != null) {
                    progressBar.setProgress(this.value);
                    return;
                }
                return;
        }
    }
}
