/*
 * Posts its JobRunnable to the main thread 1.5 seconds after each scheduleDelayed call.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

public final class TaskScheduler {

    public volatile boolean running = true;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final com.bumptech.glide.JobRunnable delayedTask = new com.bumptech.glide.JobRunnable(19, this);


    public final void scheduleDelayed() {
        Handler handlerLocal = handler;
        com.bumptech.glide.JobRunnable taskLocal = delayedTask;
        handlerLocal.removeCallbacks(taskLocal);
        // Clearing every pending callback and message first means repeated calls restart the 1500
        // ms wait instead of queueing several runs.
        handlerLocal.removeCallbacksAndMessages(null);
        handlerLocal.postDelayed(taskLocal, 1500L);
    }

}
