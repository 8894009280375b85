/*
 * Builds FactoryPools that keep up to i idle objects, all sharing one HamUtils3 resetter.
 */
package pool;

import androidx.core.util.Pools;

import app.util.HamUtils3;

public abstract class PoolFactory {
    public static final HamUtils3 resetter = new HamUtils3(false);

    public static FactoryPool newPool(int i, ObjectFactory objectFactory) {
        return new FactoryPool(new Pools.SynchronizedPool(i), objectFactory, resetter);
    }
}
