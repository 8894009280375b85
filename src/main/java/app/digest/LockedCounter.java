/*
 * Holds a counter and a ReentrantLock, with no logic of its own; ObjectPool hands out and takes
 * back instances.
 */
package app.digest;

import java.util.concurrent.locks.ReentrantLock;

public final class LockedCounter {
    public final ReentrantLock lock = new ReentrantLock();

    public int count;
}
