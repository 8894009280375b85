/*
 * Keeps one main-thread task, resetTask, from being scheduled twice. start clears lastTime,
 * empties the handler's queue, posts resetTask and asks the listener to reset its time colors. It
 * does this only when nothing is already scheduled. stop clears the flag and the queue so the next
 * start runs again. Both lock on the class object, so every instance shares one lock.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

public final class DelayedTaskGuard {
    public com.bumptech.glide.load.engine.TalkTimeDisplay listener;
    public long lastTime = 0L;
    /**
     * Set by start and cleared only by stop. While it is true, further start calls do nothing.
     */
    public volatile boolean scheduled = false;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final com.bumptech.glide.JobRunnable resetTask = new com.bumptech.glide.JobRunnable(20, this);

    public final void start() {
        synchronized (DelayedTaskGuard.class) {
            if (!scheduled) {
                lastTime = 0L;
                scheduled = true;
                handler.removeCallbacks(resetTask);
                // Passing null drops every pending callback and message on this handler, not just
                // resetTask.
                handler.removeCallbacksAndMessages(null);
                handler.post(resetTask);

                final com.bumptech.glide.load.engine.TalkTimeDisplay display = this.listener;
                if (display != null) {
                    display.resetTimeColors();
                }
            }
        }
    }

    public final void stop() {
        synchronized (DelayedTaskGuard.class) {
            scheduled = false;
            handler.removeCallbacks(resetTask);
            handler.removeCallbacksAndMessages(null);
        }
    }
}
