/*
 * Maps a key to a hex digest string, keeping up to 1000 results in a shared LRU cache and
 * borrowing pooled DigestHolder objects to compute misses. getHash is the entry point, and
 * computeHash does the hashing with a borrowed holder.
 */
package app.digest;

import com.bumptech.glide.util.LruCache;
import com.bumptech.glide.util.Util;
import app.option.WifiStateListener;
import pool.FactoryPool;
import pool.PoolFactory;

public final class DigestCache {
    public final LruCache cache = new LruCache(1000L);
    public final FactoryPool digestPool = PoolFactory.newPool(10, new com.bumptech.glide.GroupDisplayHelper(25));

    public final String computeHash(WifiStateListener key) {
        DigestHolder holder = (DigestHolder) digestPool.acquire();
        String hash;
        try {
            key.updateDigest(holder.digest);
            byte[] bytes = holder.digest.digest();
            // Glide's hex conversion fills its shared output buffer under that buffer's lock.
            hash = Util.sha256BytesToHex(bytes);
        } finally {
            // Releasing in finally returns the holder to the pool even when updateDigest or the
            // hex conversion throws.
            digestPool.release(holder);
        }
        return hash;
    }

    public final String getHash(WifiStateListener key) {
        String hash;
        synchronized (cache) {
            hash = (String) cache.get(key);
        }

        // The miss is computed outside the lock, so concurrent misses for one key may each compute
        // it.
        if (hash == null) {
            hash = computeHash(key);
        }

        synchronized (cache) {
            cache.put(key, hash);
        }

        return hash;
    }
}
