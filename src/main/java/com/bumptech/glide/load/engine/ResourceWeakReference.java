package com.bumptech.glide.load.engine;

import com.bumptech.glide.load.Key;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * Weak reference to an active engine resource (Glide's ActiveResources.ResourceWeakReference): the
 * key, whether the resource may go back to the memory cache, and the resource kept for that.
 */
public final class ResourceWeakReference extends WeakReference<EngineResource<?>> {
    public final Key key;
    public final boolean isCacheable;
    public Resource<?> resource;

    public ResourceWeakReference(Key key, EngineResource<?> referent, ReferenceQueue<? super EngineResource<?>> queue, boolean isActiveResourceRetentionAllowed) {
        super(referent, queue);
        this.key = key;
        this.isCacheable = referent.isMemoryCacheable() && isActiveResourceRetentionAllowed;
        this.resource = this.isCacheable ? referent.getResource() : null;
    }
}
