package app.digest;

import java.util.ArrayDeque;

import app.pool.Poolable;

import app.support.CharArrays;

public final class ObjectPool {

    public final ArrayDeque pool;

    @SuppressWarnings("unchecked")
    public ObjectPool(int pool) {
        switch (pool) {
            default:
                this.pool = new ArrayDeque<>();
                break;
            case 1:
                // 读取静态字段以加载CharArrays类
                char[] chars = CharArrays.CHARS;
                this.pool = new ArrayDeque(0);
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
    public synchronized void recycle(Poolable poolable) {
        poolable.key = null;
        poolable.value = null;

        pool.offer(poolable);
    }
}
