/*
 * Holds three shared AppHelper instances, built once at class initialization with the ints 19, 20
 * and 21.
 */
package app.data2;

import app.digest.AppHelper;

public abstract class KeyEventHolder {
    public static final AppHelper keyDown = new AppHelper(19, '\0');
    public static final AppHelper keyUp = new AppHelper(20, '\0');
    public static final AppHelper keyLongPress = new AppHelper(21, '\0');
}
