package app.digest;

import app.common.BoundedCache;
import app.common.HexTable;
import app.option.CacheKey;
import pool.FactoryPool;
import pool.PoolFactory;

public final class DigestCache {
    public final BoundedCache cache = new BoundedCache(1000L);
    public final FactoryPool digestPool = PoolFactory.newPool(10, new com.bumptech.glide.c_2(25));

    public final String computeHash(CacheKey key) {
        // Each call hashes on its own borrowed digest; digest() also resets it, so the holder goes
        // back to the pool ready for reuse.
        DigestHolder holder = (DigestHolder) digestPool.acquire();
        String hash;
        try {
            key.updateDigest(holder.digest);
            byte[] bytes = holder.digest.digest();
            char[] hexChars = HexTable.hexBuffer;
            // the shared output buffer is guarded by its own monitor
            synchronized (hexChars) {
                for (int i = 0; i < bytes.length; i++) {
                    byte value = bytes[i];
                    int index = i * 2;
                    char[] digits = HexTable.hexDigits;
                    // Masking with 0xff keeps negative bytes positive: byte -85 gives 171, so
                    // digits[10] then digits[11].
                    hexChars[index] = digits[(value & 0xff) >>> 4];
                    hexChars[index + 1] = digits[value & 0xf];
                }
                // The buffer is copied into the String before the lock is released, since the next
                // caller overwrites it.
                hash = new String(hexChars);
            }
        } finally {
            digestPool.release(holder);
        }
        return hash;
    }

    public final String getHash(CacheKey key) {
        String hash;
        synchronized (cache) {
            hash = (String) cache.get(key);
        }

        // Hashing runs outside the cache lock, so two threads missing the same key may both
        // compute it; put also runs on hits.
        if (hash == null) {
            hash = computeHash(key);
        }

        synchronized (cache) {
            cache.put(key, hash);
        }

        return hash;
    }
}
