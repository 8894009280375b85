/*
 * Receives hardware-button broadcasts, and the kind fixed at construction chooses which actions it
 * handles: 3 for b2, 2 for b1, 1 for channel left and right, 0 for PTT, and any other kind for
 * SOS. Each branch does nothing unless the owning ReceiverState has a service, then logs the
 * action. It either calls the service at once or re-posts a delayed task, so repeated broadcasts
 * within the delay restart the wait and only the last one runs. Actions a branch does not
 * recognise are only logged.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import app.res.StringResourceIds;

import com.bumptech.glide.JobRunnable;
import com.zenlelio.ham.service.TalkService;

import app.util.CommonUtils;
import util.HamUtils;
import app.util.HamUtils2;
import app.util.HandlerTasks;
import app.util.InfoCopyTask;
import app.util.ShareInfoHelper;
import app.util.TtsHolder;

public final class TalkReceiver extends BroadcastReceiver {

    public final int kind;
    public final ReceiverState owner;

    public TalkReceiver(ReceiverState owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        ReceiverState owner = this.owner;
        switch (kind) {
            // b2 down asks the service to schedule its cleanup; b2 long calls HamUtils2.isN56A,
            // and its return value is not used.
            case 3: {
                if (owner.service != null) {
                    String action = intent.getAction();
                    CommonUtils.logInfo("ham_bcast_Talkpod", "收到广播:" + action);
                    if ("com.talkpod.b2.down".equals(action)) {
                        owner.service.scheduleCleanup();
                    } else if ("com.talkpod.b2.long".equals(action)) {
                        HamUtils2.isN56A();
                    }
                }
                break;
            }

            case 2: {
                if (owner.service != null) {
                    String action = intent.getAction();
                    CommonUtils.logInfo("ham_bcast_Talkpod", "收到广播:" + action);
                    // isUp is true for the b1 down action, which schedules the user task; the b1
                    // long action schedules the group task instead.
                    boolean isUp = "com.talkpod.b1.down".equals(action);
                    TalkService service = owner.service;
                    if (isUp) {
                        ShareInfoHelper tasks = service.cleanupTasks;
                        // The handler and task are created on first use and then reused from the
                        // service's ShareInfoHelper, with InfoCopyTask kind 1 here and kind 2 on
                        // the group path.
                        if (tasks.userHandler == null) {
                            tasks.userHandler = new Handler();
                        }
                        if (tasks.userTask == null) {
                            tasks.userTask = new InfoCopyTask(tasks, 1);
                        }
                        tasks.userHandler.removeCallbacks(tasks.userTask);
                        // Clearing every pending callback and message before re-posting restarts
                        // the 500 ms wait; for example, presses at 0 ms and 300 ms run the task
                        // once, at 800 ms.
                        tasks.userHandler.removeCallbacksAndMessages(null);
                        tasks.userHandler.postDelayed(tasks.userTask, 500L);
                    } else if ("com.talkpod.b1.long".equals(action)) {
                        ShareInfoHelper tasks = service.cleanupTasks;
                        if (tasks.groupHandler == null) {
                            tasks.groupHandler = new Handler();
                        }
                        if (tasks.groupTask == null) {
                            tasks.groupTask = new InfoCopyTask(tasks, 2);
                        }
                        tasks.groupHandler.removeCallbacks(tasks.groupTask);
                        tasks.groupHandler.removeCallbacksAndMessages(null);
                        tasks.groupHandler.postDelayed(tasks.groupTask, 500L);
                    }
                }
                break;
            }

            // Channel left and right each restart a 390 ms delay on their own handler, so a burst
            // of presses triggers a single group refresh; here only that task is removed, not
            // other posts.
            case 1: {
                if (owner.service != null && intent != null) {
                    String action = intent.getAction();
                    if (action != null) {
                        CommonUtils.logInfo("ham_bcast_Talkpod", "收到广播:" + action);
                        if (!action.equals("com.talkpod.channel.left")) {
                            if (action.equals("com.talkpod.channel.right")) {
                                // Stored on the owner before posting, where GroupRefreshTask reads
                                // it when it runs.
                                owner.rightContext = context;
                                Handler handler = owner.rightHandler;
                                GroupRefreshTask task = owner.rightTask;
                                handler.removeCallbacks(task);
                                handler.postDelayed(task, 390L);
                            }
                        } else {
                            owner.leftContext = context;
                            Handler handler = owner.leftHandler;
                            GroupRefreshTask task = owner.leftTask;
                            handler.removeCallbacks(task);
                            handler.postDelayed(task, 390L);
                        }
                    }
                }
                break;
            }

            // PTT down and up call the service straight away with no delay, so every broadcast
            // acts immediately.
            case 0: {
                if (owner.service != null && intent != null) {
                    String action = intent.getAction();
                    if (action != null) {
                        CommonUtils.logInfo("ham_bcast_Talkpod", "收到广播:" + action);
                        if (!action.equals("com.talkpod.ptt.down")) {
                            if (action.equals("com.talkpod.ptt.up")) {
                                owner.service.handlePttUp();
                            }
                        } else {
                            owner.service.handlePttDown();
                        }
                    }
                }
                break;
            }

            // Any kind outside 0 to 3 handles SOS; ReceiverState uses 4.
            default: {
                if (owner.service != null) {
                    String action = intent.getAction();
                    CommonUtils.logInfo("ham_bcast_Talkpod", "收到广播:" + action);
                    if ("com.talkpod.sos.down".equals(action)) {
                        // The spoken and toasted prompt depends on the enable_sos preference, with
                        // HamUtils.isModelAllowed() passed as the default; the LED call below runs
                        // either way.
                        if (CommonUtils.getBooleanPref("enable_sos", HamUtils.isModelAllowed())) {
                            String string = context.getString(StringResourceIds.str_long_press_to_send_sos);
                            TtsHolder.instance.speak(string);
                            // A duration of 0 is Toast.LENGTH_SHORT.
                            Toast.makeText(context, string, 0).show();
                        }
                        HamUtils2.setLedColor(context, 1, 1000, 500);
                    } else if ("com.talkpod.sos.long".equals(action)) {
                        HamUtils2.setLedColor(context, 1, 100, 100);
                    } else if ("com.talkpod.sos.up".equals(action)) {
                        if (HandlerTasks.pendingTask == null) {
                            // The job is created once with the first context it sees and then
                            // reused, so later contexts are not handed to it.
                            HandlerTasks.pendingTask = new JobRunnable(18, context);
                        }
                        Handler handler = HandlerTasks.mainHandler;
                        handler.removeCallbacks(HandlerTasks.pendingTask);
                        // Clearing all callbacks and messages on the shared main handler also
                        // drops its other pending posts; the job then runs 2000 ms after the last
                        // SOS up.
                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(HandlerTasks.pendingTask, 2000L);
                    }
                }
                break;
            }
        }
    }
}
