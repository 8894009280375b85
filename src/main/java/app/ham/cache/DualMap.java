/*
 * Two process-wide static maps, encodeMap and decodeMap, shared by all callers.
 */
package app.ham.cache;

import java.util.HashMap;

public abstract class DualMap {
    public static final HashMap encodeMap = new HashMap();
    public static final HashMap decodeMap = new HashMap();
}
