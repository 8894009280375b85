package app.mapui;

import android.os.MessageQueue;
import android.view.Window;

/**
 * Installs {@link StatusBarLayoutListener} on the decor view once the main queue is idle.
 * Returns {@code false} so it runs only once.
 */
public final class StatusBarIdleHandler implements MessageQueue.IdleHandler {

    public final Window window;
    public final StatusBarLayoutListener listener;

    public StatusBarIdleHandler(Window window, StatusBarLayoutListener listener) {
        this.window = window;
        this.listener = listener;
    }

    @Override
    public final boolean queueIdle() {
        // Attaching when the queue is idle defers this until the messages already queued on this
        // thread have run.
        window.getDecorView().addOnLayoutChangeListener(listener);
        // Returning false removes this handler from the queue after this single call.
        return false;
    }
}
