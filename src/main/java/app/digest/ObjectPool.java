package app.digest;

import java.util.ArrayDeque;

import com.bumptech.glide.util.ExceptionPassthroughInputStream;

import com.bumptech.glide.util.Util;

public final class ObjectPool {

    public final ArrayDeque pool;

    @SuppressWarnings("unchecked")
    public ObjectPool(int pool) {
        switch (pool) {
            default:
                this.pool = new ArrayDeque<>();
                break;
            case 1:
                // Glide's pool of passthrough streams, made by Util (which loads Util's class)
                this.pool = (ArrayDeque) Util.createQueue(0);
                break;
        }
    }

    /**
     * Reuses a pooled counter, or makes a new one when the pool is empty. Polling under the deque
     * lock gives each counter to only one caller.
     */
    public LockedCounter obtain() {
        LockedCounter object;
        synchronized (pool) {
            object = (LockedCounter) pool.poll();
        }
        if (object == null) {
            object = new LockedCounter();
        }
        return object;
    }

    @SuppressWarnings("unchecked")
    public void release(LockedCounter object) {
        synchronized (pool) {
            // Keeps at most 10 counters. Extra ones are dropped.
            if (pool.size() < 10) {
                pool.offer(object);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized void recycle(ExceptionPassthroughInputStream poolable) {
        // Glide's release clears the wrapped stream and the exception, then pools the stream.
        poolable.release();
    }
}
