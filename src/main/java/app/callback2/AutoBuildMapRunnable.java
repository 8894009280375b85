/*
 * Runs one of several small jobs for the auto-build map fragment, chosen by the action code given
 * at construction. Action 0 re-posts a new instance with action 2 on the UI thread, and action 2
 * refreshes the online-member count text. Action 1 hands the temporary group id to a
 * DispatchRunnable on the UI thread. Any other action builds a BaiduMarkerTask from the fragment's
 * fields and submits it to the fragment's executor.
 */
package app.callback2;

import android.os.Handler;

import app.util.OnlineMemberCounter;
import app.ham.task.BaiduMarkerTask;
import com.zenlelio.ham.activity.DispatchRunnable;
import com.zenlelio.ham.fragment.AutoBuildGroupMapBaiDuFragment;

import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

public final class AutoBuildMapRunnable implements Runnable {
    public final int action;
    public final AutoBuildGroupMapBaiDuFragment fragment;
    public AutoBuildMapRunnable(AutoBuildGroupMapBaiDuFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        switch (action) {
            case 0: {
                AutoBuildGroupMapBaiDuFragment f0 = fragment;
                if (f0.activity != null) {
                    // Action 2 sets view text, so it is sent through runOnUiThread rather than run
                    // in place. Nothing happens if the fragment has no activity.
                    f0.activity.runOnUiThread(new AutoBuildMapRunnable(f0, 2));
                }
                break;
            }
            case 1: {
                AutoBuildGroupMapBaiDuFragment f = fragment;
                // The group id is read when this runnable runs, not when it is built, so a later
                // change to tempGroupId is picked up.
                String groupId = fragment.tempGroupId;
                if (f.activity != null) {
                    f.activity.runOnUiThread(new DispatchRunnable(19, f, groupId));
                }
                break;
            }
            case 2: {
                if (fragment.onlineUserNumberView != null) {
                    StringBuilder b_s = new StringBuilder().append("(");
                    AutoBuildGroupMapBaiDuFragment f = fragment;
                    if (f.locationHolder == null) {
                        // The counter is created lazily on first use and kept on the fragment for
                        // later refreshes.
                        f.locationHolder = new OnlineMemberCounter();
                    }
                    // Produces text such as "(5)" when five members of the temporary group are
                    // counted.
                    String content = b_s.append(f.locationHolder.countOnlineMembers(f.tempGroupId)).append(")").toString();
                    fragment.onlineUserNumberView.setText(content);
                }
                break;
            }
            default: {
                Handler h0 = fragment.mainHandler3;
                Map map = fragment.gpsReceptionCache;
                ThreadPoolExecutor executor = fragment.executor;
                // Once the executor is shut down, marker refreshes are dropped without notice. The
                // task receives the fragment's gpsReceptionCache map reference itself, so it sees
                // that map as it stands when the task runs.
                if (!executor.isShutdown()) {
                    BaiduMarkerTask task = new BaiduMarkerTask();
                    task.activity = fragment.activity;
                    task.handler = h0;
                    task.inflater = fragment.layoutInflater;
                    task.speakerNum = fragment.speakerNum;
                    task.entities = map;
                    executor.submit(task);
                }
                break;
            }
        }
    }
}
