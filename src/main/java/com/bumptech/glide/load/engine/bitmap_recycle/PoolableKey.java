package com.bumptech.glide.load.engine.bitmap_recycle;

/**
 * A pooled key (Glide's bitmap_recycle Poolable): offer() gives it back to its key pool.
 */
public interface PoolableKey {
    void offer();
}
