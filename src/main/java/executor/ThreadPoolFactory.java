package executor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;

import app.thread.PriorityThreadFactory;

/**
 * Makes a new pool on each call, so a caller that shuts its pool down does not touch the shared
 * ExecutorHolder.executor.
 */
public final class ThreadPoolFactory {
    public static final int CORE_POOL_SIZE = 5;
    public static final long KEEP_ALIVE_TIME = 60L;

    private ThreadPoolFactory() {
    }

    /**
     * Up to CORE_POOL_SIZE worker threads with a background priority; further tasks wait in an
     * unbounded queue. Idle threads end after KEEP_ALIVE_TIME.
     */
    public static ThreadPoolExecutor create() {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, CORE_POOL_SIZE,
                KEEP_ALIVE_TIME, ThreadConfig.timeUnit, new LinkedBlockingQueue<Runnable>(),
                new PriorityThreadFactory());
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
