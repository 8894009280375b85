/*
 * Creates a PriorityThread for each task, so every thread it makes runs at priority 9;
 * NamedThreadFactory uses it as its delegate.
 */
package app.thread;

import java.util.concurrent.ThreadFactory;

public final class PriorityThreadFactory implements ThreadFactory {
    public PriorityThreadFactory() {
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new PriorityThread(runnable);
    }
}
