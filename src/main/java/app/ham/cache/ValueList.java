/*
 * One process-wide static list, values, shared by every caller.
 */
package app.ham.cache;

import java.util.ArrayList;

public abstract class ValueList {
    public static final ArrayList values = new ArrayList();
}
