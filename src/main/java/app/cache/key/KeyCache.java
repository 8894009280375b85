/*
 * Holds one static, untyped ConcurrentHashMap that any code may read and write from several
 * threads.
 */
package app.cache.key;

import java.util.concurrent.ConcurrentHashMap;

public abstract class KeyCache {
    public static final ConcurrentHashMap cache = new ConcurrentHashMap();
}
