/*
 * Two untyped process-wide static maps, first and second, shared by callers.
 */
package app.ham.cache;

import java.util.HashMap;

public abstract class PairMap {
    public static final HashMap first = new HashMap();
    public static final HashMap second = new HashMap();
}
