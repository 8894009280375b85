package executor;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * The app's one shared worker pool.
 */
public final class ExecutorHolder {
    public static final ThreadPoolExecutor executor = ThreadPoolFactory.create();

    private ExecutorHolder() {
    }
}
