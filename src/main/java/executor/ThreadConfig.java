package executor;

import java.util.concurrent.TimeUnit;

/**
 * Keep-alive unit of the pools made by ThreadPoolFactory. Callers read it before taking
 * ExecutorHolder.executor.
 */
public final class ThreadConfig {
    public static final TimeUnit timeUnit = TimeUnit.SECONDS;

    private ThreadConfig() {
    }
}
