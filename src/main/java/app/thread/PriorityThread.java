/*
 * A thread that sets its own Android priority to 9, below the default of 0, before running its
 * task.
 */
package app.thread;

import android.os.Process;

public final class PriorityThread extends Thread {
    public PriorityThread(Runnable runnable) {
        super(runnable);
    }

    @Override
    public final void run() {
        // This runs on the new thread, so the priority change affects this thread and not the one
        // that created it.
        Process.setThreadPriority(9);
        super.run();
    }
}
