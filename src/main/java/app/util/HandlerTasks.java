package app.util;

import android.os.Handler;
import android.os.Looper;

/**
 * The main-thread handler and the one delayed task that the SOS key broadcasts schedule on it.
 */
public final class HandlerTasks {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static Runnable pendingTask;

    private HandlerTasks() {
    }

    /**
     * Drops pendingTask from mainHandler if it is still waiting; the task itself is kept.
     */
    public static void cancelPending() {
        Runnable task = pendingTask;
        if (task != null) {
            mainHandler.removeCallbacks(task);
        }
    }
}
