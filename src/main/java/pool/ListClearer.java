/*
 * Resetter that empties the list it is given; any argument that is not a List throws
 * ClassCastException.
 */
package pool;

import java.util.List;

import com.bumptech.glide.util.pool.FactoryPools.Resetter;

public final class ListClearer implements Resetter {
    @Override
    public final void reset(Object obj) {
        ((List) obj).clear();
    }
}
