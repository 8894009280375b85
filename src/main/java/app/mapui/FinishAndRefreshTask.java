/*
 * A TimerTask that, when the timer fires, finishes the activity hosting a map fragment and then
 * calls releaseLoadingDialog on the fragment. A null host skips only the finish, so the loading
 * dialog is still released either way.
 */
package app.mapui;

import android.app.Activity;

import com.zenlelio.ham.base.BaseMapFragment;

import java.util.TimerTask;

/**
 * Finishes the fragment's host activity and releases the loading dialog.
 */
public final class FinishAndRefreshTask extends TimerTask {

    public final BaseMapFragment fragment;

    public FinishAndRefreshTask(BaseMapFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * Runs on the Timer's own thread, not the main thread.
     */
    @Override
    public final void run() {
        BaseMapFragment fragment = this.fragment;
        Activity host = fragment.hostActivity;
        if (host != null) {
            host.finish();
        }
        fragment.releaseLoadingDialog();
    }
}
