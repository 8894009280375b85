/*
 * Holds one shared AppHelper, built once when the class initializes.
 */
package app.data2;

import app.digest.AppHelper;

public abstract class EventTypeHolder {
    public static final AppHelper pool = new AppHelper(18, (byte) 0);
}
