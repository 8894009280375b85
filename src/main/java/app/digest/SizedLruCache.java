/*
 * Glide LRU cache of resources, sized by each resource's byte count, that tells the engine about
 * evictions and shrinks itself on memory trim levels.
 */
package app.digest;

import app.option.WifiStateListener;

import com.bumptech.glide.util.LruCache;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.Engine;

public final class SizedLruCache extends LruCache {

    public Engine engineCache;

    public SizedLruCache(long size) {
        super(size);
    }

    @Override
    public final int getSize(Object obj) {
        Resource resource = (Resource) obj;
        // A null value counts as size 1.
        return resource == null ? 1 : resource.getSize();
    }

    @Override
    public final void onItemEvicted(Object obj, Object value) {
        WifiStateListener wifiStateListener = (WifiStateListener) obj;
        Resource resource = (Resource) value;
        // Without an engine set, evicted resources are dropped with no notice.
        if ((this.engineCache != null) && (resource != null)) {
            this.engineCache.onResourceRemoved(resource);
        }
    }

    public final void trimMemory(int i) {
        // Level 40 or more empties the cache. Levels 20 to 39, and level 15, evict down to half
        // the max size, so a 100 MB maximum trims to 50 MB. Other levels do nothing.
        if (i >= 40) {
            trimToSize(0L);
        } else if (i >= 20 || i == 15) {
            long currentMax;
            synchronized (this) {
                currentMax = getMaxSize();
            }
            trimToSize(currentMax / 2);
        }
    }
}
