package com.bumptech.glide.load.engine.bitmap_recycle;

/**
 * A pooled key (Glide's bitmap_recycle Poolable): a() gives it back to its key pool.
 */
public interface i_2 {
    void a();
}
