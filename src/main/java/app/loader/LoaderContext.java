/*
 * Holds an item list, a cache, an array pool and a content resolver exactly as passed, in final
 * fields.
 */
package app.loader;

import android.content.ContentResolver;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.util.ArrayList;

public final class LoaderContext {

    static {
        // Runs once when the class loads; the object is built and discarded.
        new com.bumptech.glide.GroupDisplayHelper(23);
    }

    public final AppLogHelper memoryCache;
    public final ArrayPool bitmapPool;
    public final ContentResolver resolver;
    public final ArrayList items;

    public LoaderContext(ArrayList items, AppLogHelper cache, ArrayPool pool, ContentResolver resolver) {
        this.memoryCache = cache;
        this.bitmapPool = pool;
        this.resolver = resolver;
        this.items = items;
    }

}
