/*
 * One process-wide static map from string keys to Boolean values.
 */
package app.ham.cache;

import java.util.HashMap;

public abstract class ValueMap {
    public static final HashMap<String, Boolean> values = new HashMap<>();
}
