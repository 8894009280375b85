package kotlinx.coroutines.internal;

import com.zenlelio.ham.activity.DispatchRunnable;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * A dispatcher that runs at most c tasks of b at a time. Each worker is a DispatchRunnable kind 17
 * on b: it runs its task, then takes the next queued one from e() until the queue is empty.
 */
public final class e_2 extends CoroutineDispatcher {
    public final CoroutineDispatcher b;
    public final int c;
    public final ConcurrentLinkedQueue<Runnable> d = new ConcurrentLinkedQueue<>();
    public final AtomicInteger a = new AtomicInteger();

    public e_2(CoroutineDispatcher dispatcher, int parallelism) {
        this.b = dispatcher;
        this.c = parallelism;
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        d.add(block);
        if (!f()) {
            return;
        }
        Runnable task = e();
        if (task != null) {
            b.dispatch(this, new DispatchRunnable(17, this, task));
        }
    }

    /**
     * The next queued task for a running worker; null once the queue is empty, and the worker's
     * slot is then given back.
     */
    public Runnable e() {
        while (true) {
            Runnable task = d.poll();
            if (task != null) {
                return task;
            }
            a.decrementAndGet();
            if (d.isEmpty() || !f()) {
                return null;
            }
        }
    }

    /**
     * Takes a worker slot when fewer than c workers run.
     */
    public boolean f() {
        while (true) {
            int running = a.get();
            if (running >= c) {
                return false;
            }
            if (a.compareAndSet(running, running + 1)) {
                return true;
            }
        }
    }
}
