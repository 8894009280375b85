/*
 * Two process-wide static maps, where backward maps strings to integers.
 */
package app.ham.cache;

import java.util.HashMap;

public abstract class PairCache {
    public static final HashMap forward = new HashMap();
    public static final HashMap<String, Integer> backward = new HashMap<>();
}
