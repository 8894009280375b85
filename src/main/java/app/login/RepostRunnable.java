/*
 * Re-posts a task onto a MarQueenTextView's queue when run: pending posts of the same task on that
 * view are removed first, so one copy stays queued and it runs after messages already waiting.
 * Both mode values run identical code, and a null view or task does nothing.
 */
package app.login;

import android.view.View;

import com.zenlelio.ham.view.MarQueenTextView;

public final class RepostRunnable implements Runnable {
    public final int mode;

    public final MarQueenTextView view;

    public final Runnable task;

    public RepostRunnable(MarQueenTextView view, Runnable task, int mode) {
        this.mode = mode;
        this.view = view;
        this.task = task;
    }

    @Override
    public final void run() {
        switch(mode) {
            case 0:
                {
                    View v = view;
                    if (v != null && task != null) {
                        v.removeCallbacks(task);
                        v.post(task);
                    }
                    return;
                }
            default:
                {
                    MarQueenTextView tv = view;
                    if (tv != null && task != null) {
                        tv.removeCallbacks(task);
                        tv.post(task);
                    }
                    return;
                }
        }
    }
}
