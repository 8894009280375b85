/*
 * Keeps a map from a model, data and resource class triple to a Glide LoadPath, filled through
 * register. One shared placeholder LoadPath is built when the class loads. It is stored in place
 * of any null loader, so the map never holds a null value.
 */
package app.registry;

import androidx.collection.ArrayMap;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import com.bumptech.glide.load.resource.transcode.UnitTranscoder;

import com.bumptech.glide.util.MultiClassKey;

public final class
LoaderRegistry
{
    public static final LoadPath emptyLoader;
    /**
     * Keyed by MultiClassKey; ArrayMap is not thread-safe, so the write in register locks on this
     * map.
     */
    public final ArrayMap entries                    = new ArrayMap();
    public final AtomicReference pendingKey    = new AtomicReference();

    // Placeholder stored in place of a missing loader
    static {
        // The placeholder's only DecodePath has an empty decoder list and the unit transcoder over
        // Object types, so it holds no real decoding step.
        List noDecoders = Collections.emptyList();
        DecodePath emptyPath = new DecodePath(Object.class,
                                              Object.class,
                                              Object.class,
                                              noDecoders,
                                              UnitTranscoder.get(),
                                              null);
        emptyLoader = new LoadPath(Object.class,
                                   Object.class,
                                   Object.class,
                                   Collections.singletonList(emptyPath),
                                   null);
    }

    public final void
    register(Class modelClass,
             Class dataClass,
             Class resourceClass,
             LoadPath loader) {

        synchronized (this.entries) {
            // Registering the same three classes again replaces the earlier value, because
            // MultiClassKey compares the classes. A null loader is stored as emptyLoader, so a
            // registered combination with no loader differs from a key that is absent.
            this.entries.put(new MultiClassKey(modelClass,
                             dataClass,
                             resourceClass),
                             loader == null
                             ?
                             emptyLoader
                             : loader);
        }

    }
}
