/*
 * Holds one shared AppHelper constant, built once when the class loads.
 */
package app.util2;

import app.digest.AppHelper;

public abstract class AppConstants {
    public static final AppHelper ENTRY_LIMIT = new AppHelper(17, (byte) 0);
}
