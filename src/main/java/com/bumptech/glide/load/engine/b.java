package com.bumptech.glide.load.engine;

import com.bumptech.glide.load.Key;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * Weak reference to an active engine resource (Glide's ActiveResources.ResourceWeakReference): a
 * the key, b whether the resource may go back to the memory cache, c the resource kept for that.
 */
public final class b extends WeakReference<EngineResource<?>> {
    public final Key a;
    public final boolean b;
    public Resource<?> c;

    public b(Key key, EngineResource<?> referent, ReferenceQueue<? super EngineResource<?>> queue, boolean isActiveResourceRetentionAllowed) {
        super(referent, queue);
        this.a = key;
        this.b = referent.isMemoryCacheable() && isActiveResourceRetentionAllowed;
        this.c = this.b ? referent.getResource() : null;
    }
}
