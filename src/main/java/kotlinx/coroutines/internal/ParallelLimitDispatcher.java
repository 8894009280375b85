package kotlinx.coroutines.internal;

import com.zenlelio.ham.activity.DispatchRunnable;

import java.util.ArrayDeque;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Runs its tasks on the given dispatcher, at most parallelism at a time. Each worker is a DispatchRunnable
 * of kind 17 that keeps taking tasks through nextTaskOrFreeWorker() until the queue is empty.
 */
public final class ParallelLimitDispatcher extends CoroutineDispatcher {
    public final CoroutineDispatcher dispatcher;
    public final int parallelism;
    public final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    public int runningWorkers;

    public ParallelLimitDispatcher(CoroutineDispatcher dispatcher, int parallelism) {
        this.dispatcher = dispatcher;
        this.parallelism = parallelism;
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        synchronized (queue) {
            if (runningWorkers >= parallelism) {
                queue.add(block);
                return;
            }
            runningWorkers++;
        }
        dispatcher.dispatch(this, new DispatchRunnable(17, this, block));
    }

    /**
     * The next queued task, or null once the queue is empty; a null also frees the worker's slot.
     */
    public Runnable nextTaskOrFreeWorker() {
        synchronized (queue) {
            Runnable next = queue.poll();
            if (next == null) {
                runningWorkers--;
            }
            return next;
        }
    }
}
