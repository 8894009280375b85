/*
 * Wraps a synchronized pool, so callers get a recycled object or a fresh one from the factory, and
 * each object is reset on release. For a Poolable object, acquire sets its released flag to false
 * and release sets it to true, so the flag shows which of the two happened last.
 */
package pool;

import android.util.Log;

import androidx.core.util.Pools;

import com.bumptech.glide.util.pool.FactoryPools.Resetter;

public final class FactoryPool implements Pools.Pool {
    public final ObjectFactory factory;
    public final Pools.SynchronizedPool pool;
    public final Resetter resetter;

    public FactoryPool(Pools.SynchronizedPool pool, ObjectFactory factory, Resetter resetter) {
        this.pool = pool;
        this.factory = factory;
        this.resetter = resetter;
    }

    @Override
    public final Object acquire() {
        Object acquire = this.pool.acquire();
        if (acquire == null) {
            acquire = this.factory.create();
            // Level 2 is Log.VERBOSE, and the StringBuilder's 12 matches the length of "Created
            // new ".
            if (Log.isLoggable("FactoryPools", 2)) {
                String valueOf = String.valueOf(acquire.getClass());
                StringBuilder sb = new StringBuilder(12 + valueOf.length());
                sb.append("Created new ");
                sb.append(valueOf);
                Log.v("FactoryPools", sb.toString());
            }
        }
        if (acquire instanceof Poolable) {
            ((Poolable) acquire).getPoolState().released = false;
        }
        return acquire;
    }

    @Override
    public final boolean release(Object obj) {
        if (obj instanceof Poolable) {
            ((Poolable) obj).getPoolState().released = true;
        }
        // The resetter runs before the pool is asked, so an object is cleared even when a full
        // pool rejects it and release returns false.
        this.resetter.reset(obj);
        return this.pool.release(obj);
    }
}
