/*
 * Lets FactoryPool reach an object's ReleaseGuard to set its released flag.
 */
package pool;

import app.util.ReleaseGuard;

public interface Poolable {
    ReleaseGuard getPoolState();
}
