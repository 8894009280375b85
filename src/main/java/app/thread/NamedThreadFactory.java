/*
 * Wraps PriorityThreadFactory so each thread runs its task through a DispatchRunnable that also
 * holds this factory, and gets a numbered name. Names take the form "glide-" + threadName +
 * "-thread-" + n, where n counts from 0 for each factory, so the third thread of a factory named
 * "source" is "glide-source-thread-2". The daemon flag and policy are not applied here and reach
 * DispatchRunnable only through that factory reference.
 */
package app.thread;

import java.util.concurrent.ThreadFactory;
import com.bumptech.glide.load.engine.executor.GlideExecutor.UncaughtThrowableStrategy;
import java.util.concurrent.atomic.AtomicInteger;

import com.zenlelio.ham.activity.DispatchRunnable;

public final class NamedThreadFactory implements ThreadFactory {
    public final PriorityThreadFactory delegate;
    public final boolean daemon;
    public final UncaughtThrowableStrategy policy;
    public final String threadName;
    /**
     * getAndIncrement keeps the numbers unique when threads are created concurrently.
     */
    public final AtomicInteger threadCount;

    /**
     * policy is always UncaughtThrowableStrategy.DEFAULT; only the delegate, name and daemon flag come
     * from the caller.
     */
    public NamedThreadFactory(PriorityThreadFactory threadFactory, String threadName, boolean daemon) {
        UncaughtThrowableStrategy wifiStateListener = UncaughtThrowableStrategy.DEFAULT;
        this.threadCount = new AtomicInteger();
        this.delegate = threadFactory;
        this.threadName = threadName;
        this.policy = wifiStateListener;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread newThread =
                this.delegate.newThread(new DispatchRunnable(15, this, runnable));
        newThread.setName("glide-" + this.threadName + "-thread-" + this.threadCount.getAndIncrement());
        return newThread;
    }
}
